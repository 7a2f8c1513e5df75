package security;

/** Decodes nothing: returns what it is given. */
public class StringDecoder {
    public String key;

    public String decode(String s) {
        return s;
    }
}
