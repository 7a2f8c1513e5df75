package model;

/** Preference values to a chime's intervalType and timeOption; identity maps. */
public class ChimeModes {
    public static int intervalType(int value) {
        if (value < 1 || value > 5) throw new IllegalArgumentException("intervalType " + value);
        return value;
    }

    public static int timeOption(int value) {
        if (value < 1 || value > 3) throw new IllegalArgumentException("timeOption " + value);
        return value;
    }
}
