package androidx.appcompat.widget;

/** App code: preference values to a chime's intervalType (f) and timeOption (c); identity maps. */
public class i0_2 {
    public static int f(int value) {
        if (value < 1 || value > 5) throw new IllegalArgumentException("intervalType " + value);
        return value;
    }

    public static int c(int value) {
        if (value < 1 || value > 3) throw new IllegalArgumentException("timeOption " + value);
        return value;
    }
}
