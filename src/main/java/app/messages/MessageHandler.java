package app.messages;

/** Receives a screen's message for the host. */
public interface MessageHandler {
    void onMessageReceived(int id, MessageData data);
}
