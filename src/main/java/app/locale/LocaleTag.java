package app.locale;

/** A stored locale code such as "en_US". */
public class LocaleTag {
    private final String code;

    public LocaleTag(String code) {
        this.code = code;
    }

    public String getTag() {
        return code;
    }
}
