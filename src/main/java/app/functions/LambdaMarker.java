/*
 * Marker type: it inherits FunctionBase and adds no methods of its own.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface LambdaMarker extends FunctionBase {
}
