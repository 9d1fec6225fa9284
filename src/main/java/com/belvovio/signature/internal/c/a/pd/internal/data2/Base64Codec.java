/*
 * Converts between raw bytes and base64 text using the standard alphabet with '=' padding, either
 * on whole arrays or between streams. The array and String methods wrap their input in a
 * ByteArrayInputStream, size a ByteArrayOutputStream, and delegate to encode or decode, turning
 * IOException into RuntimeException. Encoding turns each three input bytes into four output
 * characters and can break lines every 76 characters. Decoding looks each input byte up in
 * DECODE_TABLE through readDecodableByte, which skips whitespace and padding, so decode only sees
 * digit values or EOF.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

class Base64Codec {
    /**
     * INVALID and EOF share the value -1; readDecodableByte never returns an INVALID entry (it
     * skips it, or throws in strict mode), so -1 from it always means end of stream.
     */
    private static final int INVALID = -1;
    private static final int EOF = -1;
    private static final int WHITESPACE = -2;
    private static final int PADDING = -3;

    protected static final byte[] ENCODE_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
            'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9',
            '+', '/',
    };
    /**
     * Indexed by the unsigned byte from InputStream.read(), so 256 entries cover every input; each
     * holds a digit value 0..63 or one of the negative markers set below.
     */
    protected static final byte[] DECODE_TABLE = new byte[256];

    private Base64Codec() {
    }

    static {
        // Marks every byte invalid first, so only the alphabet, whitespace and '=' end up with
        // other values.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = INVALID;
        }

        for (byte i = 0; i < ENCODE_TABLE.length; i++) {
            // Inverse of ENCODE_TABLE: 'T' sits at index 19, so DECODE_TABLE['T'] becomes 19.
            DECODE_TABLE[ENCODE_TABLE[i]] = i;
        }

        DECODE_TABLE[' '] = WHITESPACE;
        DECODE_TABLE['\n'] = WHITESPACE;
        DECODE_TABLE['\r'] = WHITESPACE;
        DECODE_TABLE['\t'] = WHITESPACE;
        DECODE_TABLE['\f'] = WHITESPACE;
        DECODE_TABLE['='] = PADDING;
    }


    public static String encodeToString(byte[] binaryData) {
        return encodeToString(binaryData, false);
    }


    public static String encodeToString(byte[] binaryData, boolean breakLines) {
        try {
            return new String(encodeBytes(binaryData, breakLines), "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    public static byte[] encodeBytes(byte[] binaryData) {
        return encodeBytes(binaryData, false);
    }


    public static byte[] encodeBytes(byte[] binaryData, boolean breakLines) {
        ByteArrayInputStream in = new ByteArrayInputStream(binaryData);
        int expectedSize = binaryData.length;

        int d;
        if ((d = expectedSize % 3) != 0) {
            expectedSize += 3 - d;
        }

        // Rounds up to whole groups of three, then four characters per group: 5 bytes become 6,
        // then 8. This is only an initial capacity; line breaks can make the output longer.
        expectedSize = expectedSize * 4 / 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream(expectedSize);

        try {
            encode(in, out, breakLines);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return out.toByteArray();
    }


    public static void encode(InputStream in, OutputStream out, boolean breakLines) throws IOException {
        int[] quad = new int[3];
        int wroteOnCurrentLine = 0;
        boolean finished = false;

        // Each pass takes up to three bytes. A read past the end leaves EOF in quad[1] or quad[2],
        // which selects one or two '=' and ends the loop: "Ma" (77, 97) gives digits 19, 22, 4 and
        // one '=', i.e. "TWE=".
        while (!finished && (quad[0] = in.read()) != EOF) {
            quad[1] = in.read();
            quad[2] = in.read();

            out.write(ENCODE_TABLE[quad[0] >> 2]);

            if (quad[1] != EOF) {
                out.write(ENCODE_TABLE[((quad[0] << 4) & 0x30) | (quad[1] >> 4)]);

                if (quad[2] != EOF) {
                    out.write(ENCODE_TABLE[((quad[1] << 2) & 0x3c) | (quad[2] >> 6)]);
                    out.write(ENCODE_TABLE[quad[2] & 0x3f]);
                } else {
                    out.write(ENCODE_TABLE[(quad[1] << 2) & 0x3c]);
                    out.write('=');
                    finished = true;
                }
            } else {
                out.write(ENCODE_TABLE[(quad[0] << 4) & 0x30]);
                out.write('=');
                out.write('=');
                finished = true;
            }

            wroteOnCurrentLine += 4;

            // Four characters are written per group, so a newline follows every 19 groups, i.e. 76
            // characters.
            if (breakLines && wroteOnCurrentLine >= 76) {
                out.write('\n');
                wroteOnCurrentLine = 0;
            }
        }

        // Ends a partly filled last line; when the count was just reset after 76 characters, no
        // second newline is added.
        if (breakLines && wroteOnCurrentLine >= 1) {
            out.write('\n');
            wroteOnCurrentLine = 0;
        }
        out.flush();
    }


    public static byte[] decodeToBytes(String encodedData) {
        // Uses the platform default charset to turn the text into bytes.
        return decodeBytes(encodedData.getBytes());
    }


    public static byte[] decodeToBytes(String encodedData, String encoding) throws UnsupportedEncodingException {
        return decodeBytes(encodedData.getBytes(encoding));
    }


    public static byte[] decodeBytes(byte[] encodedFileData) {
        ByteArrayInputStream in = new ByteArrayInputStream(encodedFileData);
        int expectedSize = encodedFileData.length;
        int d;

        if ((d = expectedSize % 4) != 0) {
            expectedSize += 4 - d;
        }

        // Rounds up to whole groups of four, then three bytes per group: 10 characters become 12,
        // then 9. Whitespace and padding make the real output smaller.
        expectedSize = expectedSize * 3 / 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(expectedSize);

        try {
            decode(in, out, false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return out.toByteArray();
    }

    // Reads the next base64 digit, skipping whitespace and padding; returns EOF at end of stream
    private static final int readDecodableByte(InputStream in, boolean strict) throws IOException {
        byte b;
        int readFromStream;
        int paddingCount = 0;

        // Loops past padding (counting it), past whitespace and, outside strict mode, past any
        // byte not in the alphabet. Strict mode instead throws on such a byte, or on a digit read
        // after '=' within this same call.
        do {
            readFromStream = in.read();

            if (readFromStream == EOF) {
                return EOF;
            }

            b = DECODE_TABLE[readFromStream];

            if (strict && (b == INVALID || paddingCount > 0 && b > (byte) INVALID)) {
                throw new IOException("Unexpected character");
            }
        } while (b == PADDING ? ++paddingCount != 0 && b <= (byte) EOF : b <= (byte) INVALID);

        return b;
    }


    public static void decode(InputStream in, OutputStream out, boolean strict) throws IOException {
        int[] quad = new int[4];
        boolean finished = false;

        // A group needs at least two digits to yield a byte, so a single trailing digit is
        // dropped. OutputStream.write keeps only the low 8 bits: "TWE=" gives 19<<2|22>>4 = 77 and
        // (22<<4|4>>2) & 0xFF = 97.
        while (!finished && (quad[0] = readDecodableByte(in, strict)) != EOF && (quad[1] = readDecodableByte(in, strict)) != EOF) {
            quad[2] = readDecodableByte(in, strict);
            quad[3] = readDecodableByte(in, strict);

            out.write((quad[0] << 2) | (quad[1] >> 4));

            // A missing third or fourth digit marks the final, padded group and stops decoding.
            if (quad[2] != EOF) {
                out.write((quad[1] << 4) | (quad[2] >> 2));
                if (quad[3] != EOF) {
                    out.write((quad[2] << 6) | quad[3]);
                } else {
                    finished = true;
                }
            } else {
                finished = true;
            }
        }
        out.flush();
    }
}
