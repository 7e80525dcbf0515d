/*
 * Adapts a NoArgFunction to BaseTask: execute invokes the callback on the calling thread and
 * returns -1, and the task keeps its own copies of tag and enabled.
 */
package app.task;

import app.functions.NoArgFunction;

public final class TimedTask extends BaseTask{
    final String tag;
    final boolean enabled;
    final NoArgFunction callback;
    public TimedTask(String tag, boolean enabled, final NoArgFunction callback) {
        super(tag,enabled);
        this.tag = tag;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public long execute() {
        callback.invoke();
        return -1;
    }
}
