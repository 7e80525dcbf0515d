/*
 * Marker type extending FunctionBase; it declares no methods of its own.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface FunctionMarker extends FunctionBase {
}
