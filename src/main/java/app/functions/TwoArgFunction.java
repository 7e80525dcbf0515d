/*
 * Function type taking two Object arguments and returning one Object result.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface TwoArgFunction extends FunctionBase {
    Object invoke(Object a, Object b);
}
