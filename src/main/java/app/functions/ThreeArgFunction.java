/*
 * Function type taking three Object arguments and returning one Object result.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface ThreeArgFunction extends FunctionBase {
    Object invoke(Object a, Object b, Object c);
}
