/*
 * Function type taking four Object arguments and returning one Object result.
 */
package app.functions;

import app.lambda.FunctionBase;

public interface FourArgFunction extends FunctionBase {
    Object invoke(Object a, Object b, Object cc, Object d);
}
