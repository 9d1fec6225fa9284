package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 * Decoder for content transfer encodings.
 *
 */
final class TransferEncodingDecoder {
    // Table of supported transfer encodings
    private static final KeywordTable ENCODINGS =
            new KeywordTable("quoted-printable", "base64");

    /**
     * Decodes data from the source string using the specified encoding.
     *
     * @param output the output to write decoded data to
     * @param source the source string containing encoded data
     * @param offset the starting offset in the source
     * @param length the length of data to decode
     * @param encoding the content transfer encoding type
     * @throws Exception if decoding fails
     */
    static void decode(XmlInput output, String source, int offset, int length, String encoding)
            throws Exception {
        // Invoke appropriate decoding based on supported types
        switch (ENCODINGS.indexOf(encoding)) {
            // Any name not in ENCODINGS, including null-free but unknown values, is copied byte
            // for byte by copyLiteral.
            case 0: // quoted-printable
                decodeQuotedPrintable(output, source, offset, length);
                break;
            case 1: // base64
                // Base64 is cut to whole four-character groups first, so text after the data or a
                // partial final group never reaches the decoder.
                decodeBase64(output, source, offset, validBase64Length(source, offset, length));
                break;
            default: // any other encoding is copied as is
                copyLiteral(output, source, offset, length);
                break;
        }
    }

    /**
     * Decodes quoted-printable encoded data.
     *
     * @param output the output to write decoded data to
     * @param source the source string containing encoded data
     * @param offset the starting offset in the source
     * @param length the length of data to decode
     * @throws Exception if decoding fails
     */
    static void decodeQuotedPrintable(XmlInput output, String source, int offset, int length)
            throws Exception {
        for (int end = offset + length; offset < end; ) {
            char c = source.charAt(offset++);

            // Handle soft line breaks and escape sequences
            if (c != '=' || offset + 1 >= end) {
                // The cast keeps only the low 8 bits, so characters above U+00FF are truncated.
                output.writeByte((byte) c);
            } else {
                char c1 = source.charAt(offset);
                char c2 = source.charAt(offset + 1);
                offset += 2;

                // "=\r\n" is a soft line break and produces no output.
                if (c1 == '\r' && c2 == '\n') {
                    continue; // Soft line break
                }

                if (!StringUtil2.isHexDigit(c1) ||
                        !StringUtil2.isHexDigit(c2)) {
                    // For a malformed escape such as "=ZZ" only the '=' byte is written, and the
                    // two characters after it are consumed.
                    output.writeByte((byte) 0x3D);
                } else {
                    // Hex encoded character
                    output.writeByte((byte) ((StringUtil2.hexValue(c1) << 4) + StringUtil2.hexValue(c2)));
                }
            }
        }
    }

    /**
     * Decodes base64 encoded data.
     *
     * @param output the output to write decoded data to
     * @param source the source string containing encoded data
     * @param offset the starting offset in the source
     * @param length the length of data to decode
     * @throws Exception if decoding fails
     */
    static void decodeBase64(XmlInput output, String source, int offset, int length)
            throws Exception {
        byte[] data = ObjectUtil.fromBase64(source.substring(offset, offset + length));
        output.write(data, 0, data.length);
    }

    /**
     * Tries to parse a text encoding from a content type string.
     *
     * @param contentType the content type string to parse
     * @return the parsed TextEncoding, or null if parsing fails
     */
    static TextEncoding tryParseContentType(String contentType) {
        TextEncoding encoding = null;
        // An empty content type returns null without calling parse. Only IllegalArgumentException
        // is turned into null; other exceptions propagate.
        if (contentType.length() != 0) {
            try {
                encoding = TextEncoding.parse(contentType);
            } catch (IllegalArgumentException e) {
                // Loose handling of invalid content types
            }
        }
        return encoding;
    }

    /**
     * Determines the length of the leading base64 data that forms complete groups of four characters.
     *
     * @param source the source string containing base64 data
     * @param offset the starting offset in the source
     * @param length the initial length of data
     * @return the adjusted length that covers only complete base64 groups
     */
    private static int validBase64Length(String source, int offset, int length) {
        int i = 0, chars = 0;
        char c;
        // Scanning stops at the first non-base64 character, at a third '=', or at any non-'='
        // character after padding has begun, including a line break. CR and LF are not counted as
        // data characters.
        for (int pads = 0; i < length &&
                isBase64Char(c = source.charAt(offset + i)) &&
                (c == '=' ? ++pads <= 2 : pads <= 0); i++) {
            if (!isLineBreak(c)) {
                chars++;
            }
        }

        // Drop trailing characters that do not form a complete group, skipping line breaks
        for (int extra = chars % 4; extra > 0 && i > 0; ) {
            char c2 = source.charAt(offset + i - 1);
            i--;
            if (!isLineBreak(c2)) {
                extra--;
            }
        }

        return i;
    }

    /**
     * Checks if a character is valid in base64 encoding.
     *
     * @param c the character to check
     * @return true if the character is valid in base64
     */
    private static boolean isBase64Char(char c) {
        return StringUtil2.isAsciiLetterOrDigit(c) || c == '+' || c == '/' || c == '=' || isLineBreak(c);
    }

    /**
     * Copies literal data without any decoding.
     *
     * @param output the output to write data to
     * @param source the source string
     * @param offset the starting offset in the source
     * @param length the length of data to copy
     * @throws Exception if writing fails
     */
    private static void copyLiteral(XmlInput output, String source, int offset, int length)
            throws Exception {
        for (int end = offset + length; offset < end; ) {
            // Each char becomes one byte by truncation to its low 8 bits.
            output.writeByte((byte) source.charAt(offset++));
        }
    }

    /**
     * Checks if a character is a line break (CR or LF).
     *
     * @param c the character to check
     * @return true if the character is CR or LF
     */
    private static boolean isLineBreak(char c) {
        return c == '\r' || c == '\n';
    }
}
