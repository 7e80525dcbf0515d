package execution;

/**
 * The context a piece of work runs in, made of elements each registered under its key.
 */
public interface ExecutionContext {

    /** Identifies one kind of element. */
    interface Key {
    }
}
