package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the serializers of line-based text formats (vCard, Wi-Fi): it writes one property per
 * line, each ended by the separator, and reads a property value back with a pattern.
 */
abstract class LineSerializer {

    private final String separator;

    /**
     * @param separator The text that ends every written line.
     */
    protected LineSerializer(String separator) {
        this.separator = separator;
    }

    /**
     * Gets the text that ends every written line.
     */
    protected final String getSeparator() {
        return separator;
    }

    /**
     * Formats one line ("{0}"-style placeholders, a null argument as empty text) and ends it with
     * the separator.
     */
    protected final String formatLine(String format, Object... args) {
        return StringExtensions.format(format, args) + getSeparator();
    }

    /**
     * Finds the first match of the pattern in the data, ignoring letter case, and returns its
     * group named DATA; an empty string when nothing matches.
     *
     * @param data    The text read.
     * @param pattern A regular expression with a group named DATA.
     * @return The value, or an empty string.
     */
    protected final String getProperty(String data, String pattern) {
        if (data == null) {
            return StringExtensions.Empty;
        }
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(data);
        if (matcher.find()) {
            String value = matcher.group("DATA");
            return value != null ? value : StringExtensions.Empty;
        }
        return StringExtensions.Empty;
    }
}
