/*
 * Splits URL query strings into name/value pairs and exposes static encode, decode and transcode
 * helpers over strings and byte arrays. parseQuery scans the text one '&'-separated segment at a
 * time, passes each name and value through transcode with the chosen charset, and collects them in
 * a private QueryParams collection whose keys are compared with an ordinal ignore-case comparer.
 * The other methods forward to UrlCodecCore, either directly or after turning a string into bytes
 * with a CharsetHolder and reading the result bytes back through its ASCII charset. Many wrappers
 * return null for null input, while parseQuery throws ArgumentNullException2 instead.
 */
package com.belvovio.signature.internal.c.a.b.internal.urlcodec;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.common.api.base.internal.codec.UrlCodecCore;
import com.belvovio.signature.internal.collections.NameValueCollection;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.api.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.common.api.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.common.api.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.common.api.base.internal.arrayutil.ComparerBase;

public final class UrlQueryCodec {
    /**
     * Parses with the UTF-8 CharsetHolder; the two-argument overload holds the splitting rules.
     */
    public static NameValueCollection parseQuery(String query) {
        return parseQuery(query, CharsetHolder.getUTF8());
    }

    /**
     * Both arguments are required. Trace for "?a=1&b": the '?' is skipped, the first segment gives
     * name "a" and value "1", and the second segment has no '=', so it is stored with a null name
     * and value "b".
     */
    public static NameValueCollection parseQuery(String query, CharsetHolder encoding) {
        if (query == null) {
            throw new ArgumentNullException2("query");
        }

        if (encoding == null) {
            throw new ArgumentNullException2("encoding");
        }

        QueryParams result = new QueryParams();

        int querylength = query.length();

        // A leading '?' is skipped
        int start = (querylength > 0 && query.charAt(0) == '?') ? 1 : 0;
        // An empty string or a lone "?" yields an empty collection without entering the loop.
        if (querylength == start) {
            return result;
        }

        // The condition uses <= so a trailing '&' still runs one more pass over an empty segment:
        // "a=1&" adds a second, null-named entry built from the empty text after the pair a=1.
        while (start <= querylength) {
            int equalIndex = -1;
            int endIndex = -1;
            // Only the first '=' in a segment is recorded, with equalIndex pointing just past it,
            // so "k=a=b" keeps "a=b" as the value; the first '&' ends the segment.
            for (int ind = start; ind < querylength; ind++) {
                if (equalIndex == -1 && query.charAt(ind) == '=') {
                    equalIndex = ind + 1;
                } else {
                    if (query.charAt(ind) == '&') {
                        endIndex = ind;
                        break;
                    }
                }
            }

            String attributeName = null;
            // Without an '=' the whole segment becomes the value and the name stays null.
            if (equalIndex == -1) {
                equalIndex = start;
            } else {
                // The name is the text from start up to, but not including, the '='.
                attributeName = UrlQueryCodec.transcode(ErrorText.substring(query, start, equalIndex - start - 1), encoding);
            }

            if (endIndex < 0) {
                endIndex = query.length();
            }

            // Moves past the '&'; when no '&' was found, start becomes length + 1 and the loop
            // ends after this entry.
            start = endIndex + 1;

            String attributeValue = UrlQueryCodec.transcode(ErrorText.substring(query, equalIndex, endIndex - equalIndex), encoding);
            result.addValue(attributeName, attributeValue);
        }

        return result;
    }

    public static String decodeString(String query) {
        return UrlCodecCore.decodeString(query);
    }

    public static void decodeTo(String query, TextWriter output) {
        UrlCodecCore.decodeTo(query, output);
    }

    public static String encodeString(String query) {
        return UrlCodecCore.encodeString(query);
    }

    /**
     * Null stays null; any other object is first turned into text with the current culture, then
     * encoded.
     */
    public static String toEncodedString(Object query) {
        return query == null
                ? null
                : encodeString(TypeConverter.convertToString(query, CultureHelper.getCulture()));
    }

    public static void encodeTo(String query, TextWriter buffer) {
        UrlCodecCore.encodeTo(query, buffer);
    }

    public static String normalizeString(String query) {
        return UrlCodecCore.normalizeString(query);
    }

    public static void unescapeTo(String query, TextWriter output) {
        UrlCodecCore.unescapeTo(query, output);
    }

    public static String decodeUtf8(String input) {
        return input == null ? (String) null : decodeWith(input, CharsetHolder.getUTF8());
    }

    public static String canonicalize(String query) {
        return UrlCodecCore.canonicalize(query);
    }

    /**
     * The string is turned into bytes by the given charset, passed to UrlCodecCore.convertBytes
     * with false as the last argument, and the result is read back as ASCII.
     */
    public static String decodeWith(String input, CharsetHolder charset) {
        return input == null ? null : CharsetHolder.getASCII().getString(encodeBytesWith(input, charset));
    }

    public static String bytesToAscii(byte[] input) {
        return input == null ? null : CharsetHolder.getASCII().getString(decodeBytes(input));
    }

    public static String bytesToAscii(byte[] input, int offset, int length) {
        return input == null ? null : CharsetHolder.getASCII().getString(decodeBytesRange(input, offset, length));
    }

    public static byte[] toUtf8Bytes(String input) {
        return input == null ? null : encodeBytesWith(input, CharsetHolder.getUTF8());
    }

    public static byte[] decodeBytes(byte[] input) {
        return input == null ? null : decodeBytesRange(input, 0, input.length);
    }

    @Deprecated
    public static byte[] toAsciiBytes(String input) {
        return null == input ? (byte[]) null : CharsetHolder.getASCII().getBytes(asciiString(input));
    }

    public static String transcodeUtf8(String input) {
        return input == null ? null : transcode(input, CharsetHolder.getUTF8());
    }

    public static String bytesToString(byte[] input, CharsetHolder encoding) {
        return input == null ? null : bytesToString(input, 0, input.length, encoding);
    }

    public static byte[] encodeUtf8Bytes(String input) {
        return input == null ? null : encodeWith(input, CharsetHolder.getUTF8());
    }

    public static byte[] encodeWith(String input, CharsetHolder charset) {
        return input == null ? null : encodeBytes(charset.getBytes(input));
    }

    public static byte[] encodeBytes(byte[] input) {
        return input == null ? null : encodeBytesRange(input, 0, input.length);
    }

    public static byte[] encodeBytesWith(String input, CharsetHolder charset) {
        if (input == null) {
            return null;
        }
        byte[] bytes = charset.getBytes(input);
        return UrlCodecCore.convertBytes(bytes, 0, bytes.length, false);
    }

    /**
     * Makes the same convertBytes call as encodeBytesWith but with true as the last argument.
     */
    public static byte[] decodeBytesRange(byte[] arr, int offset, int size) {
        return UrlCodecCore.convertBytes(arr, offset, size, true);
    }

    @Deprecated
    public static String asciiString(String input) {
        return UrlCodecCore.asciiString(input);
    }

    public static String transcode(String input, CharsetHolder encoding) {
        return UrlCodecCore.transcode(input, encoding);
    }

    public static String bytesToString(byte[] input, int offset, int size, CharsetHolder encoding) {
        return UrlCodecCore.bytesToString(input, offset, size, encoding);
    }

    public static byte[] encodeBytesRange(byte[] input, int offset, int size) {
        return UrlCodecCore.encodeBytesRange(input, offset, size);
    }

    public static String compactString(String input) {
        return UrlCodecCore.compactString(input);
    }

    /**
     * Wraps the compacted text in double quotes only when quotes is true.
     */
    public static String quote(String input, boolean quotes) {
        String result = UrlCodecCore.compactString(input);
        return quotes ? ErrorText.concat4(new String[]{"\"", result, "\""}) : result;
    }

    /**
     * Collection returned by parseQuery; keys are compared with the ordinal ignore-case comparer,
     * and toString rebuilds a query string from the entries.
     */
    private static final class QueryParams extends NameValueCollection {
        public QueryParams() {
            super(ComparerBase.getOrdinalIgnoreCase());
        }

        @Override
        public String toString() {
            // Returns an empty string when there are no entries; otherwise joins key=value pairs
            // with '&', passing each value through decodeUtf8.
            int count = size();
            if (count == 0) {
                return "";
            }

            StringBuilderHelper sb = new StringBuilderHelper();

            String[] keys = getAllKeys();
            for (int i = 0; i < count; i++) {
                sb.appendFormat("{0}={1}&", new Object[]{keys[i], decodeUtf8(getValue(keys[i]))});
            }

            // Drop the trailing '&'
            return sb.toString(0, sb.length() - 1);
        }
    }
}
