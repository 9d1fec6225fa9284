/*
 * Describes a schema value type for Base64 text. parseValue turns the string into bytes with
 * StringEncoder and decodes them with Base64Decoder. getLength works out the decoded byte count
 * without decoding anything. getLength depends on isBase64Char, which reads decodeTable, so the
 * static initializer has to fill that table before any length check runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.codec.Base64Decoder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text.StringEncoder;

class Base64Type extends StringValueType {
    @Override
    public int getTypeCode() {
        return 27;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(byte[].class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        byte[] data = new StringEncoder().getBytes(value);

        return new Base64Decoder().decode(data, 0, data.length);
    }

    /**
     * Whitespace is skipped, and alphabet characters and '=' are counted separately; any other
     * character yields -1, and so do more than two '='. Each group of four data characters gives
     * three bytes, and a padded tail adds 3 minus the pad count. For example, "QUI=" has 3 data
     * characters and 1 pad, giving (3/4)*3 + (3-1) = 2, and "QQ==" gives 0 + 1 = 1.
     */
    @Override
    int getLength(String value) {
        int padding = 0;
        int dataChars = 0;
        int length = value.length();

        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);

            if (CharConverter.isWhiteSpace(ch)) {
                continue;
            }

            if (isBase64Char(ch)) {
                dataChars++;
            } else if (isPadding(ch)) {
                padding++;
            } else {
                return -1;
            }
        }

        if (padding > 2) {
            return -1;
        }

        if (padding > 0) {
            padding = 3 - padding;
        }

        return (dataChars / 4) * 3 + padding;
    }

    private static String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static byte[] decodeTable;

    protected static boolean isPadding(char ch) {
        return ch == '=';
    }

    /**
     * The ch <= 'z' test keeps the index inside decodeTable, whose last slot is 'z'. Characters
     * whose slot holds -1, such as '=', do not count as alphabet characters.
     */
    protected static boolean isBase64Char(char ch) {        
        return ch <= 'z' && decodeTable[ch] != -1;
    }

    @Override
    NullableChecks parseValueType(String content, NameTable nameTable, NamespaceResolver resolver) {
        Object result = parseValue(content, nameTable, resolver);
        return new StringValue(result instanceof String ? (String) result : null);
    }

    static {
        final int alphabetLength = BASE64_ALPHABET.length();

        // Sized 123 so that 'z', the highest alphabet character, is the last index. Every slot
        // starts at -1 ((byte)0xff), and the second loop overwrites each alphabet character's slot
        // with its position 0 to 63.
        decodeTable = new byte[123];

        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte)'\u00ff';
        }

        for (int i = 0; i < alphabetLength; i++) {
            char ch = BASE64_ALPHABET.charAt(i);
            decodeTable[ch] = (byte)i;
        }
    }
}
