/*
 * Text helpers that throw ArgumentException for null or empty input. One splits text into its
 * non-empty lines; the other parses a hexadecimal byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;

import java.util.LinkedList;
import java.util.List;

public final class StringHelper {
    public static String[] splitLines(String text) {
        if (StringFormatter.isNullOrEmpty(text)) {
            throw new ArgumentException("text");
        }

        // Exclude all empty lines with zero length.
        List<String> list = new LinkedList<String>();
        // The pattern matches a single \n or \r, so "a\r\nb" splits into "a", "", "b". The check
        // below drops the empty piece, giving ["a", "b"].
        for (String s : text.split("[\n\r]")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list.toArray(new String[0]);
    }

    public static byte parseHexByte(String hexValue) {
        if (StringFormatter.isNullOrEmpty(hexValue)) {
            throw new ArgumentException("hexValue");
        }

        // Parses in base 16; for example, "1F" gives 31.
        return Convert2.parseByte(hexValue, 16);
    }

    private StringHelper() {
    }
}
