/*
 * Function type that takes no arguments and returns one Object result.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface NoArgFunction extends FunctionBase {
    Object invoke( );
}
