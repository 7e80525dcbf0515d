/*
 * Function type taking a single Object argument and returning one Object.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface OneArgFunction extends FunctionBase {
    Object invoke(Object o);
}
