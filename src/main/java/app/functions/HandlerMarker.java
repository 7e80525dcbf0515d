/*
 * Marker interface extending FunctionBase, with no methods declared here at all.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface HandlerMarker extends FunctionBase {
}
