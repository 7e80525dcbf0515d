/*
 * Marker interface extending FunctionBase, adding no methods to that base type.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface CallableMarker extends FunctionBase {
}
