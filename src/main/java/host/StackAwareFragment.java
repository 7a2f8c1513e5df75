package host;

/** Optional hooks for a fragment pushed onto or restored from the back stack. */
public interface StackAwareFragment {
    void onPushedToStack();

    void onRestoredFromStack();
}
