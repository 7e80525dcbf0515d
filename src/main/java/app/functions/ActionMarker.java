/*
 * Marker type: extends FunctionBase and declares no methods of its own.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface ActionMarker extends FunctionBase {
}
