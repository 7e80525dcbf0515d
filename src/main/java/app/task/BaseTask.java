package app.task;

/**
 * A named piece of work that may be switched off. execute runs it once.
 */
public abstract class BaseTask {

    protected BaseTask(String tag, boolean enabled) {
    }

    public abstract long execute();
}
