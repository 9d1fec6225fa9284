package com.belvovio.signature.internal.c.a.pd.internal.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Class Base64Codec
 */
class Base64Codec {
    /**
     * Not instantiable
     */
    private Base64Codec() {
    }

    /**
     * Encode a byte array into a String using the Base64 algorithm. No line
     * breaks are inserted.
     *
     * @param data need to encode
     * @return encoded ASCII String
     */
    public static String encodeToString(byte[] data) {
        return encodeToStringWrapped(data, false);
    }

    /**
     * Encode a byte array into a String using the Base64 algorithm.
     * An optional flag allows formatting as PEM-style encapsulation
     * lines at 76 characters.
     *
     * @param data      need to encode
     * @param multiline Whether to use multi-line formatting or not.
     */
    public static String encodeToStringWrapped(byte[] data, boolean multiline) {
        try {
            return new String(encodeBytesWrapped(data, multiline), "ASCII");
        } catch (java.io.UnsupportedEncodingException e) { // shouldn't happen.
            throw new RuntimeException(e);
        }
    }

    /**
     * Encode a byte array into a byte array. No line breaks are inserted.
     *
     * @param data need to encode
     * @return encoded data
     */
    public static byte[] encodeBytes(byte[] data) {
        return encodeBytesWrapped(data, false);
    }

    /**
     * Encode a byte array into a byte array. An optional flag allows
     * formatting as PEM-style encapsulation lines at 76 characters.
     *
     * @param data      need to encode
     * @param multiline Whether to use multi-line formatting or not.
     * @return encoded data
     */
    public static byte[] encodeBytesWrapped(byte[] data, boolean multiline) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        // Capacity estimate: round up to a multiple of 3, then take 4 chars per 3 bytes. For
        // example, 10 bytes become 12, giving 16 chars. Newlines in multiline mode only grow the
        // buffer.
        int l = data.length;
        int r = l % 3;
        if (r != 0) {
            l += 3 - r;
        }
        l = l * 4 / 3;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(l);
        try {
            encodeStream(in, baos, multiline);
        } catch (java.io.IOException e) { // very unexpected
            throw new RuntimeException(e);
        }
        return baos.toByteArray();
    }

    /**
     * Encodes bytes from input stream and writes to output stream using algorithm.
     *
     * @param in        source stream of bytes
     * @param out       destination stream
     * @param multiline flag
     */
    public static void encodeStream(InputStream in, OutputStream out, boolean multiline) throws IOException {
        int[] buf = new int[3];
        boolean done = false;
        int charCount = 0;
        // Reads up to three bytes per group. -1 marks a byte missing at the end of input.
        while (!done && (buf[0] = in.read()) != -1) {
            buf[1] = in.read();
            buf[2] = in.read();
            // The top 6 bits of the first byte.
            out.write(ENCODE_TABLE[buf[0] >> 2]);
            if (buf[1] != -1) {
                out.write(ENCODE_TABLE[((buf[0] << 4) & 0x30) | (buf[1] >> 4)]); //  (buf[0] %4)*16 + buf[1]/16
                if (buf[2] != -1) {
                    out.write(ENCODE_TABLE[((buf[1] << 2) & 0x3c) | (buf[2] >> 6)]); // 4*(buf[1]%16) + buf[2]/64
                    out.write(ENCODE_TABLE[(buf[2] & 0x3f)]); // buf[2] % 64
                } else {
                    // Two bytes give three chars and one '='. done stops reading, because padding
                    // ends the output.
                    out.write(ENCODE_TABLE[((buf[1] << 2) & 0x3c)]); // 4*(buf[1]%16)
                    out.write('=');
                    done = true;
                }
            } else {
                // One byte gives two chars and "==".
                out.write(ENCODE_TABLE[((buf[0] << 4) & 0x30)]); // (buf[0]%4) * 16
                out.write('=');
                out.write('=');
                done = true;
            }
            // A newline follows every 19 groups (76 chars).
            if (multiline) {
                charCount += 4;
                if (charCount >= 76) {
                    out.write('\n');
                    charCount = 0;
                }
            }
        }
        // Ends a partial last line. Empty input, or output that filled its last line exactly, gets
        // no extra newline.
        if (multiline && charCount >= 1) {
            out.write('\n');
        }
        out.flush();
    }

    /**
     * Decode a Base64 String into a byte array.
     *
     * @param str String must use the MIME-specified base64 alphabet
     * @return decoded bytes
     * @throws NullPointerException <code>str</code> was null
     */
    public static byte[] decodeToBytes(String str) {
        return decodeBytes(str.getBytes());
    }

    /**
     * Decode a Base64 String into a byte array, reading the String with a specified charset name.
     * The String must use the MIME-specified base64 alphabet.
     *
     * @throws NullPointerException         if str or name is null
     * @throws UnsupportedEncodingException if jvm does not support provided charset
     */
    public static byte[] decodeToBytesWithCharset(String str, String charsetName) throws UnsupportedEncodingException {
        return decodeBytes(str.getBytes(charsetName));
    }

    /**
     * Decode byte array containing Base64-encoded characters to byte array.
     * Ignores all other data in the array.
     *
     * @param encoded containing Base64-encoded characters
     * @return decoded bytes
     * @throws NullPointerException <code>encoded</code> is null
     */
    public static byte[] decodeBytes(byte[] encoded) {
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        // Capacity estimate: round up to a multiple of 4, then take 3 bytes per 4 chars. For
        // example, 10 chars become 12, giving 9 bytes. Whitespace and padding make this an
        // overestimate.
        int l = encoded.length;
        int r = l % 4;
        if (r != 0) {
            l += 4 - r;
        }
        l = l * 3 / 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(l);
        try {
            decodeStream(in, baos, false);
        } catch (java.io.IOException e) { // very unlikely
            throw new RuntimeException(e);
        }
        return baos.toByteArray();
    }

    /**
     * @param in     stream with encoded data
     * @param strict mode
     * @return the decoded character or <code>EOF</code>
     */
    private static final int readDecodedChar(InputStream in, boolean strict) throws IOException {
        // Counts '=' seen in this call. In strict mode, an invalid char throws, and so does any
        // alphabet char after a '='.
        int count = 0;
        while (true) {
            int b = in.read();
            if (b == -1) {
                return -1;
            }
            // Input bytes range from 0 to 255, matching the 256-entry table.
            byte d = DECODE_TABLE[b];
            if (strict && (d == INVALID_CHAR || (count > 0 && d > INVALID_CHAR))) {
                // can only have skip chars and eq chars in non-empty padding
                throw new IOException("Unexpected character");
            }
            if (d == PAD_CHAR) {
                count++;
            }
            // Only alphabet values 0 to 63 are returned. Whitespace, '=' and, outside strict mode,
            // invalid chars are skipped, so -1 means only end of input.
            if (d > INVALID_CHAR) {
                return d;
            }
        }
    }

    /**
     * Decode bytes from input stream and writes to output stream according to
     * algorithm.
     *
     * @param in     source stream
     * @param out    destination stream
     * @param strict flag
     */
    public static void decodeStream(InputStream in, OutputStream out, boolean strict) throws IOException {
        int b0, b1, b2, b3;
        boolean done = false;
        // A group needs at least two chars; a single leftover char yields nothing.
        while (!done && (b0 = readDecodedChar(in, strict)) != -1
                && (b1 = readDecodedChar(in, strict)) != -1) {
            b2 = readDecodedChar(in, strict);
            b3 = readDecodedChar(in, strict);
            // Two chars give one byte, three give two bytes and four give three bytes. A missing
            // char ends decoding.
            out.write((b0 << 2) | (b1 >> 4));
            if (b2 != -1) {
                out.write(((b1 << 4) & 0xf0) | (b2 >> 2));
                if (b3 != -1) {
                    out.write(((b2 << 6) & 0xc0) | b3);
                } else {
                    done = true;
                }
            } else {
                done = true;
            }
        }
        out.flush();
    }

    /**
     * invalid char flag - char is ignored
     */
    private static final int INVALID_CHAR = -1;

    /**
     * end of data flag
     */
    private static final int END_OF_DATA = -1;

    /**
     * whitespace flag - char is skipped
     */
    private static final int SKIP_CHAR = -2;

    /**
     * padding char flag
     */
    private static final int PAD_CHAR = -3;

    /**
     * Base64alphabet
     */
    protected static final byte[] ENCODE_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '+', '/'
    };

    /**
     * decode lookup table
     */
    protected static final byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = INVALID_CHAR;
        }
        // Maps each alphabet char back to its index 0 to 63. A byte counter suffices since the
        // table has 64 entries.
        for (byte i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = i;
        }
        // Whitespace is skipped even in strict mode.
        DECODE_TABLE[' '] = SKIP_CHAR;
        DECODE_TABLE['\n'] = SKIP_CHAR;
        DECODE_TABLE['\r'] = SKIP_CHAR;
        DECODE_TABLE['\t'] = SKIP_CHAR;
        DECODE_TABLE['\f'] = SKIP_CHAR;
        DECODE_TABLE['='] = PAD_CHAR;
    }
}
