/*
 * Provides percent-encoding helpers for URLs. It defines nested encode sets: the C0 control set,
 * then the query set built on it, then the path set built on that. It also encodes single bytes as
 * %XX, decodes percent escapes in a byte list, and encodes one code point when a filter asks for
 * it. EncodeFilter can also run shouldEncode as an async task that pushes its boolean result,
 * which evaluate then waits for and reads back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.TextEncodings;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public class UrlEncoder {
    public static abstract class EncodeFilter extends ResultStackBase {
        public abstract boolean shouldEncode(int codePoint);

        /**
         * Runs shouldEncode(codePoint) through AsyncRunner and pushes the boolean onto this
         * filter's result stack. Pass the returned AsyncResult to evaluate to read it.
         */
        public AsyncResult createResultTask(final int codePoint, FileMode fileMode, Object state) {
            return AsyncRunner.startAsync(new AsyncAction(this, fileMode, state) {
                @Override
                public void invoke() {
                    EncodeFilter.this.pushResult(EncodeFilter.this.shouldEncode(codePoint));
                }
            });
        }

        /**
         * Waits for the task and rethrows any failure, then peeks rather than pops, so the result
         * stays on the stack.
         */
        public boolean evaluate(AsyncResult asyncResult) {
            AsyncRunner.waitAndRethrow(this, asyncResult);
            return TypeConverter.unboxTo(peekResult(), boolean.class).booleanValue();
        }
    }

    public static boolean isC0ControlEncodeSet(int codePoint) {
        // The bound includes DEL (127) and every non-ASCII code point. For example, '~' (126) is
        // left as is, while 'é' (233) is encoded.
        return CharUtils.isC0Control(codePoint) || codePoint > 126;
    }

    public static boolean isQueryEncodeSet(int codePoint) {
        // Adds space and " # < > ? ` { } to the C0 control set.
        return isC0ControlEncodeSet(codePoint)
                || codePoint == ' '
                || codePoint == '"'
                || codePoint == '#'
                || codePoint == '<'
                || codePoint == '>'
                || codePoint == '?'
                || codePoint == '`'
                || codePoint == '{'
                || codePoint == '}';
    }

    public static boolean isPathEncodeSet(int codePoint) {
        // Builds on the query set, so every code point encoded in a query is also encoded here,
        // plus / : ; = @ [ \ ] ^ |.
        return isQueryEncodeSet(codePoint)
                || codePoint == '/'
                || codePoint == ':'
                || codePoint == ';'
                || codePoint == '='
                || codePoint == '@'
                || codePoint == '['
                || codePoint == '\\'
                || codePoint == ']'
                || codePoint == '^'
                || codePoint == '|';
    }

    public String percentEncodeByte(byte b) {
        // The capacity of 3 fits '%' plus the two hex characters from byteToHexChars.
        TextBuilder2 sb = new TextBuilder2(3);
        sb.append('%');
        sb.append(CommonUtils.byteToHexChars(b));
        return sb.toString();
    }

    /**
     * Percent decodes the ASCII URL encoded string.
     *
     * @param input The bytes to decode.
     */
    public GenericList<Byte> percentDecode(GenericList<Byte> input) {
        GenericList<Byte> output = new GenericList<Byte>();

        for (int i = 0; i < input.size(); i++) {
            // Masks with 0xFF because Java bytes are signed and the byte must be compared as
            // 0-255.
            if ((input.get_Item(i) & 0xFF) != '%') {
                output.addItem(input.get_Item(i));
                continue;
            }

            // A '%' without two hex digits after it is copied literally. For "a%4" (size 3), at
            // i=1 the index i+2=3 is out of range, so '%' stays as is.
            if (i + 2 >= input.size() || !CharUtils.isAsciiHexDigit(input.get_Item(i + 1) & 0xFF)
                    || !CharUtils.isAsciiHexDigit(input.get_Item(i + 2) & 0xFF)) {
                output.addItem(input.get_Item(i));
                continue;
            }

            final char[] hex = TextEncodings.getDefault().getChars(new byte[] { input.get_Item(i + 1), input.get_Item(i + 2) });
            // For "%41" this gives 4*16+1=65. Values from 128 to 255 wrap to negative bytes in the
            // cast.
            final byte hexCode = (byte) (CharUtils.hexDigitValue(hex[0]) * 16 + CharUtils.hexDigitValue(hex[1]));

            output.addItem(hexCode);
            // Skips the two hex digits just consumed, and the loop's i++ then moves past the
            // escape.
            i += 2;
        }

        return output;
    }

    /**
     * Returns the code point unchanged unless the filter asks to encode it. Otherwise it encodes
     * the character with the default text encoding and writes one %XX triple per byte, so a
     * multi-byte character gives several triples.
     */
    public String encodeCodePoint(int cp, EncodeFilter encodeFilter) {
        if (!encodeFilter.shouldEncode(cp)) {
            return CharUtil.fromCodePoint(cp);
        }

        byte[] buf = TextEncodings.getDefault().getBytes(CharUtil.fromCodePoint(cp));

        TextBuilder2 sb = new TextBuilder2();
        for (byte b : buf) {
            sb.append(percentEncodeByte(b));
        }

        return sb.toString();
    }
}
