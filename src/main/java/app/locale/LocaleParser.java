package app.locale;

import java.util.Locale;

/** Turns "en", "en_US" or "en-US" into a Locale; empty means the default locale. */
public class LocaleParser {
    public Locale parse(LocaleTag tag) {
        String code = tag.getTag();
        if (code == null || code.isEmpty()) return Locale.getDefault();
        return Locale.forLanguageTag(code.replace('_', '-'));
    }
}
