/*
 * Returns the trimmed text after the first colon, or the whole trimmed string when there is no
 * colon, since indexOf gives -1.
 */
package com.belvovio.signature.internal.shapes4;

class KeyValueParser {
    static final char[] quoteChars = {'\'', '=', '"'};

    public static String parseValue(String s) {
        return s.substring(s.indexOf(":") + 1).trim();
    }
}
