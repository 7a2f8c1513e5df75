package host;

/** Released when its screen is destroyed. */
public interface Releasable {
    void release();
}
