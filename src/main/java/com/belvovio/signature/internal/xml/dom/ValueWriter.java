/*
 * Appends compact field records to a CharBuffer: each value written is preceded by its field
 * number, and a value equal to its default is skipped entirely. A string also carries its length,
 * formatted with the invariant culture, between the field number and the text.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class ValueWriter {
    public static void write(CharBuffer text, int field, String value) {
        write(text, field, value, null);
    }

    public static void write(CharBuffer text, int field, String value, String defaultValue) {
        // Example: field 2 with "abc" appends "2", then "3", then "abc", giving "23abc"; a value
        // equal to its default writes nothing.
        if (!StringUtils.areEqual(value, defaultValue)) {
            text.appendText(Integer.toString(field));
            text.appendText(NumberFormatter.format(value.length(), Culture.getInvariant()));
            text.appendText(value);
        }
    }

    public static void write(CharBuffer text, int field, boolean value) {
        write(text, field, value, false);
    }

    public static void write(CharBuffer text, int field, boolean value, boolean defaultValue) {
        // A boolean is recorded by presence alone: the field number is written only when the value
        // differs from its default.
        if (value != defaultValue) {
            text.appendText(Integer.toString(field));
        }
    }

    public static void write(CharBuffer text, int field, int value, int defaultValue) {
        if (value != defaultValue) {
            text.appendText(Integer.toString(field));
            text.appendText(NumberFormatter.format(value, Culture.getInvariant()));
        }
    }

    /**
     * A type is written whenever it is non-null, as its toString text with no length prefix.
     */
    public static void write(CharBuffer text, int field, RuntimeType value) {
        if (value != null) {
            text.appendText(NumberFormatter.format(field, Culture.getInvariant()));
            text.appendText(value.toString());
        }
    }
}
