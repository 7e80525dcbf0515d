package execution;

/**
 * Base of an element of an ExecutionContext, registered under its key.
 */
public abstract class ContextElement {

    protected ContextElement(ExecutionContext.Key key) {
    }
}
