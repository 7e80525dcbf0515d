/*
 * A concurrent queue that keeps its current TaskQueueCore in a volatile field and replaces it by
 * compare-and-set. add, close and removeFirst each loop: when the current core cannot complete the
 * call, they advance the field to that core's next() and try again. In add, a core result of 0
 * means success, 2 means failure, and 1 means advance and retry.
 */
package dispatcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeSet {
    private static final AtomicReferenceFieldUpdater STATE_UPDATER;

    static {
        STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeSet.class, Object.class, "_cur");
    }

    private volatile Object _cur;
    
    public LockFreeSet(boolean singleConsumer) {
        super();
        this._cur = new TaskQueueCore(8, singleConsumer);
    }

    public final boolean add(Object e) {
        while (true) {
            Object cur = STATE_UPDATER.get(this);
            TaskQueueCore cur2 = (TaskQueueCore) cur;
            int res = cur2.add(e);
            if (res == 0) {
                return true;
            } else if (res == 1) {
                // move on to the next core and retry
                STATE_UPDATER.compareAndSet(this, cur, cur2.next());
            } else if (res == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            Object cur = STATE_UPDATER.get(this);
            TaskQueueCore cur2 = (TaskQueueCore) cur;
            if (cur2.close()) {
                return;
            }
            STATE_UPDATER.compareAndSet(this, cur, cur2.next());
        }
    }

    public final int size() {
        // Counts only the core that is currently installed.
        return ((TaskQueueCore) STATE_UPDATER.get(this)).size();
    }

    public final Object removeFirst() {
        while (true) {
            Object cur = STATE_UPDATER.get(this);
            TaskQueueCore cur2 = (TaskQueueCore) cur;
            Object removeFirst = cur2.removeFirst();
            if (removeFirst != TaskQueueCore.RETRY) {
                return removeFirst;
            }
            STATE_UPDATER.compareAndSet(this, cur, cur2.next());
        }
    }
}
