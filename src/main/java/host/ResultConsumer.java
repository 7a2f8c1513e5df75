package host;

import tags.Tag;

/** Receives a result addressed by tag. */
public interface ResultConsumer {
    void deliverResult(Tag tag, Object first, Object second);
}
