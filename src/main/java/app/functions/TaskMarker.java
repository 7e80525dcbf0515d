/*
 * Marker type extending FunctionBase, declaring no methods beyond that base type.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface TaskMarker extends FunctionBase {
}
