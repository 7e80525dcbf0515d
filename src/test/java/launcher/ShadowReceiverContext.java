package launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host as Android has it: each activity has a context of its own, and a receiver gets the
 * context it was registered on (an activity's receiver gets the activity) where Robolectric hands
 * it the sender's; and each delivery finishes its own pending result, where Robolectric sets it on
 * the sending thread before posting the delivery, so that two broadcasts sent at once from two
 * background threads shared one and the second finish failed.
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {

    static {
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @RealObject
    private BroadcastReceiver realReceiver;

    private final Queue<BroadcastReceiver.PendingResult> deliveries = new ConcurrentLinkedQueue<>();

    /** A delivery's result waits for its delivery; a sticky one, and the reset after it, go straight on. */
    @Implementation
    protected void setPendingResult(BroadcastReceiver.PendingResult result) {
        if (result == null || ReflectionHelpers.<Boolean>getField(result, "mInitialStickyHint")) {
            ReflectionHelpers.setField(realReceiver, "mPendingResult", result);
        } else {
            deliveries.add(result);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == realReceiver) {
                context = ReflectionHelpers.callInstanceMethod(wrapper.context, "getOuterContext");
            }
        }
        ReflectionHelpers.setField(realReceiver, "mPendingResult", deliveries.poll());
        super.onReceive(context, intent, abort);
    }
}
