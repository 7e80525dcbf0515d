/*
 * Static entry points that hand their arguments straight to Dispatcher or ServiceBridgeBase and
 * return whatever those return, adding no logic of their own.
 */
package app.bluetooth.bridge;

import app.functions.TwoArgFunction;
import app.service.ServiceBase;

/**
 * <p>Bridging class forwarding to the dispatcher.</p>
 */
public abstract class ServiceBridge extends ServiceBridgeBase {

    public static ServiceBase dispatch(TwoArgFunction dispatcher, Object handler, ServiceBase context) {
        return Dispatcher.dispatch(dispatcher, handler, context);
    }

    /**
     * Passes the context through unchanged to Dispatcher.forward.
     */
    public static ServiceBase forward(ServiceBase context) {
        return Dispatcher.forward(context);
    }

    public static Object createEmpty() {
        return ServiceBridgeBase.createEmpty();
    }
}
