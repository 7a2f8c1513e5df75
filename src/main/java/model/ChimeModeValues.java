package model;

/** A chime's intervalType or timeOption to its preference value (identity; ChimeModes inverts it). */
public class ChimeModeValues {
    public static int toPreference(int value) {
        return value;
    }
}
