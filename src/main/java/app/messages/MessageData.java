package app.messages;

import android.os.Bundle;

/** A screen's message: the arguments for the screen it asks for. */
public class MessageData {
    public Bundle args;
}
