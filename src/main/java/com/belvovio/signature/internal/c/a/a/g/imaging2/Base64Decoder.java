/*
 * Decodes standard Base64 text into bytes with a 256-entry lookup table and skips any character
 * outside the alphabet. decode returns an empty array for null or empty input. It returns null
 * when the count of usable characters is not a multiple of four. Otherwise it sizes the output
 * from that count minus the trailing '=' padding.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.util.Arrays;

final class Base64Decoder {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Maps each char code below 256 to its 6-bit value, or to -1 for characters that decode skips;
     * '=' maps to 0.
     */
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0, iS = ALPHABET.length; i < iS; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }

        DECODE_TABLE['='] = 0;
    }

    public static byte[] decode(String encoded) {
        byte[] result = null;
        int lengthMod4 = encoded != null ? encoded.length() : 0;
        if (lengthMod4 != 0) {
            int invalidCharCount = 0;
            for (int i = 0; i < lengthMod4; i++) {
                if (DECODE_TABLE[encoded.charAt(i)] < 0) {
                    invalidCharCount++;
                }
            }

            int lengthMod4Remainder = (lengthMod4 - invalidCharCount) % 4;
            if (lengthMod4Remainder == 0) {
                // Count trailing padding, stopping at the last data character
                int padding = 0;
                // Walks back over trailing characters whose table value is 0 or below, counting
                // only the '=' ones.
                for (int i = lengthMod4; i > 1 && DECODE_TABLE[encoded.charAt(--i)] <= 0; ) {
                    if (encoded.charAt(i) == '=') {
                        padding++;
                    }
                }

                // Four usable characters carry 24 bits, or three bytes; e.g. 8 usable characters
                // with one '=' give (8*6>>3)-1 = 5 bytes.
                int length = ((lengthMod4 - invalidCharCount) * 6 >> 3) - padding;
                result = new byte[length];
                for (int s = 0, d = 0; d < length; ) {
                    int i = 0;
                    for (int j = 0; j < 4; j++) {
                        int c = DECODE_TABLE[encoded.charAt(s++)];
                        if (c >= 0) {
                            i |= c << (18 - j * 6);
                        } else {
                            // A skipped character fills no slot, so the same sextet position is
                            // retried with the next character.
                            j--;
                        }
                    }

                    result[d++] = (byte) (i >> 16);
                    // The last group may yield only one or two bytes when padding shortened the
                    // output.
                    if (d < length) {
                        result[d++] = (byte) (i >> 8);
                        if (d < length) {
                            result[d++] = (byte) i;
                        }
                    }
                }
            }
        } else {
            result = com.belvovio.signature.internal.imaging.core.drawing.engine.constants.ByteArrays.EMPTY;
        }

        return result;
    }
}
