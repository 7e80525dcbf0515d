package execution;

/**
 * Base of an element of an ExecutionContext, registered under its key.
 */
public abstract class ContextElement {
    private final ExecutionContext.Key key;

    protected ContextElement(ExecutionContext.Key key) {
        this.key = key;
    }
}
