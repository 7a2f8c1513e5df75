package androidx.datastore.preferences.protobuf;

/** App code: a chime's intervalType or timeOption to its preference value (identity; i0_2 inverts it). */
public class t_2 {
    public static int b(int value) {
        return value;
    }
}
