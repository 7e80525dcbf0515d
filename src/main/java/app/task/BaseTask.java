package app.task;

/**
 * A named piece of work that may be switched off. execute runs it once; a result of -1 means it
 * is not to run again.
 */
public abstract class BaseTask {
    private final String tag;
    private final boolean enabled;

    protected BaseTask(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public abstract long execute();
}
