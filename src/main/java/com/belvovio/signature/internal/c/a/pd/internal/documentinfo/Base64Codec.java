package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

/**
 Base64 codec implementation for encoding and decoding data to/from Base64 format.
 Does not depend on any third party libs.
 */
public final class Base64Codec {
    /** Size of lookup tables */
    private static final int TABLE_SIZE = 255;
    /**
     Size of the Base64 alphabet
     */
    private static final int ALPHABET_SIZE = 64;
    /**
     Number of bits per encoded block
     */
    private static final int BITS_PER_BLOCK = 24;
    /**
     Byte size in bits
     */
    private static final int BYTE_BITS = 8;
    /**
     Double byte size in bits
     */
    private static final int TWO_BYTE_BITS = 16;
    /**
     Number of chars per encoded group
     */
    private static final int CHARS_PER_GROUP = 4;
    /**
     Sign bit mask
     */
    private static final int SIGN_MASK = 0xFFFFFF80;
    /**
     Padding character used in Base64
     */
    private static final char PAD_CHAR = '=';
    /** Lookup table for Base64 alphabet to byte conversion */
    private static final byte[] DECODE_TABLE = new byte[TABLE_SIZE];
    /** Lookup table for byte to Base64 alphabet conversion */
    private static final char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    static {
        // Every slot starts at -1 so any character outside the alphabet, '=' included, reads as
        // invalid. isBase64Char relies on this. The table covers character codes 0 to 254.
        for (int i = 0; i < TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        // Map Base64 alphabet characters to their index values
        for (int i = 'Z'; i >= 'A'; i--) {
            // 'A'..'Z' map to 0..25, for example 'C' maps to 2.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            // 'a'..'z' map to 26..51, for example 'c' maps to 28.
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            // '0'..'9' map to 52..61, for example '5' maps to 57.
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Map uppercase letters
        for (int i = 0; i <= 25; i++) {
            // ENCODE_TABLE is the exact inverse of DECODE_TABLE for all 64 alphabet characters.
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // Map lowercase letters
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // Map digits
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        // Map special characters
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     Checks if the character is a whitespace character.
     * @param c the character to check
     * @return true if whitespace, false otherwise
     */
    protected static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    /**
     Checks if the character is a padding character.
     * @param c the character to check
     * @return true if padding character, false otherwise
     */
    protected static boolean isPad(char c) {
        return (c == PAD_CHAR);
    }

    /**
     * Checks if the character is a valid Base64 alphabet character.
     * @param c the character to check
     * @return true if valid Base64 character, false otherwise
     */
    protected static boolean isBase64Char(char c) {
        // The range check must come first so characters at or above 255 never index the table.
        return (c < TABLE_SIZE) && (DECODE_TABLE[c] != -1);
    }

    /**
     Checks if the character is allowed in Base64 encoded data.
     * @param c the character to check
     * @return true if character is allowed, false otherwise
     */
    protected static boolean isAllowedChar(char c) {
        return isWhitespace(c) || isPad(c) || isBase64Char(c);
    }

    /**
     Encodes a byte array to a Base64 string.
     * @param binaryData input bytes to encode
     * @return Base64 string representation of the input
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        int byteLength = binaryData.length;
        // This is a bit count, not a block count. An empty array returns "" with no trailing
        // newline.
        int totalBlocks = byteLength * BYTE_BITS;
        if (totalBlocks == 0) {
            return "";
        }

        // Calculate output size including line breaks
        int extraBits = totalBlocks % BITS_PER_BLOCK;
        // Example: 10 bytes give 80 bits, which is 3 full groups plus 8 extra bits, so 4 output
        // groups.
        int fullBlocks = totalBlocks / BITS_PER_BLOCK;
        int totalLines = extraBits != 0 ? fullBlocks + 1 : fullBlocks;
        // There is one newline per 19 groups (76 characters), counting the last line. For example,
        // 40 groups give (39 / 19) + 1 = 3 newlines.
        int newlineCount = (totalLines - 1) / 19 + 1;
        int outputSize = totalLines * CHARS_PER_GROUP + newlineCount;

        Object encodedObject = null;
        char[] encodedData = new char[outputSize];
        int i = 0;
        int encodedValue1 = 0;
        int encodedValue2 = 0;
        int encodedValue3 = 0;
        int encodedValue4 = 0;
        int outputIndex = 0;
        int inputIndex = 0;
        int completeGroups = 0;

        // Encode main blocks
        for (int lineCount = 0; lineCount < newlineCount - 1; lineCount++) {
            for (int groupInLine = 0; groupInLine < 19; groupInLine++) {
                byte b1 = binaryData[inputIndex++];
                byte b2 = binaryData[inputIndex++];
                byte b3 = binaryData[inputIndex++];

                byte l1 = (byte) (b2 & 0xf);
                byte l2 = (byte) (b1 & 3);

                // Java's >> sign-extends negative bytes, and the XOR clears the copied sign bits.
                // Example: 0xFF >> 2 gives -1, and after the XOR and the cast to byte the value is
                // 63, so the index stays within 0..63.
                byte he1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                // The same masking applies here. It leaves the high nibble of b2 in the range
                // 0..15.
                byte he2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
                // The same masking applies here. It leaves the top two bits of b3 in the range
                // 0..3.
                byte he3 = ((b3 & SIGN_MASK) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

                encodedData[outputIndex++] = ENCODE_TABLE[he1];
                // The low two bits of b1 become bits 4-5, joined with the high nibble of b2.
                encodedData[outputIndex++] = ENCODE_TABLE[(he2) | (l2 << 4)];
                // The low nibble of b2 becomes bits 2-5, joined with the top two bits of b3.
                encodedData[outputIndex++] = ENCODE_TABLE[(l1 << 2) | (he3)];
                encodedData[outputIndex++] = ENCODE_TABLE[b3 & 0x3f];
                completeGroups++;
            }
            // Add line break every 19 groups (76 characters)
            encodedData[outputIndex++] = '\n';
        }

        // Process remaining groups
        for (; completeGroups < fullBlocks; completeGroups++) {
            byte b1 = binaryData[inputIndex++];
            byte b2 = binaryData[inputIndex++];
            byte b3 = binaryData[inputIndex++];

            byte l1 = (byte) (b2 & 0xf);
            byte l2 = (byte) (b1 & 3);

            byte he1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte he2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte he3 = ((b3 & SIGN_MASK) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);
            encodedData[outputIndex++] = ENCODE_TABLE[he1];
            encodedData[outputIndex++] = ENCODE_TABLE[(he2) | (l2 << 4)];
            encodedData[outputIndex++] = ENCODE_TABLE[(l1 << 2) | (he3)];
            encodedData[outputIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // Handle padding if needed
        if (extraBits == BYTE_BITS) {
            byte b1 = binaryData[inputIndex];
            byte l2 = (byte) (b1 & 3);
            byte he1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

            encodedData[outputIndex++] = ENCODE_TABLE[he1];
            encodedData[outputIndex++] = ENCODE_TABLE[l2 << 4];
            encodedData[outputIndex++] = PAD_CHAR;
            encodedData[outputIndex++] = PAD_CHAR;
        } else if (extraBits == TWO_BYTE_BITS) {
            byte b1 = binaryData[inputIndex];
            byte b2 = binaryData[inputIndex + 1];

            byte l1 = (byte) (b2 & 0xf);
            byte l2 = (byte) (b1 & 3);

            byte he1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte he2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[outputIndex++] = ENCODE_TABLE[he1];
            encodedData[outputIndex++] = ENCODE_TABLE[(he2) | (l2 << 4)];
            encodedData[outputIndex++] = ENCODE_TABLE[l1 << 2];
            encodedData[outputIndex++] = PAD_CHAR;
        }
        // This fills the last slot counted by newlineCount, so non-empty output always ends with
        // '\n'.
        encodedData[outputIndex] = '\n';
        return new String(encodedData);
    }

    /**
     Decodes a Base64 string to a byte array.
     * @param base64Data Base64 encoded string
     * @return decoded byte array
     */
    public static byte[] decode(String base64Data) {
        // A null input returns null. Every other failure also returns null instead of throwing.
        if (base64Data == null)
            return null;
        char[] inputChars = base64Data.toCharArray();
        // Whitespace is compacted in place on a copy of the string. Characters past totalLen are
        // leftovers and are never read.
        int totalLen = stripWhitespace(inputChars);

        // After whitespace is removed, the length must be a multiple of 4, otherwise the result is
        // null.
        if (totalLen % CHARS_PER_GROUP != 0) {
            return null;
        }
        int totalGroups = totalLen / CHARS_PER_GROUP;
        // Empty or whitespace-only input decodes to an empty array.
        if (totalGroups == 0) {
            return new byte[0];
        }
        Object decodedObject = null;
        int charValue0 = 0;
        int charValue1 = 0;
        int charValue2 = 0;
        int charValue3 = 0;
        int byteValue0 = 0;
        int byteValue1 = 0;
        int byteValue2 = 0;
        int byteValue3 = 0;

        int group = 0;
        int outputIndex = 0;
        int inputIndex = 0;
        // The buffer is sized for full groups and is trimmed below when the last group is padded.
        byte[] decodedBytes = new byte[totalGroups * 3];

        // Decode all groups except the last
        for (; group < totalGroups - 1; group++) {
            char c0 = inputChars[inputIndex++];
            char c1 = inputChars[inputIndex++];
            char c2 = inputChars[inputIndex++];
            char c3 = inputChars[inputIndex++];

            if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)) {
                return null;
            }

            byte bVal0 = DECODE_TABLE[c0];
            byte bVal1 = DECODE_TABLE[c1];
            byte bVal2 = DECODE_TABLE[c2];
            byte bVal3 = DECODE_TABLE[c3];

            // The first byte is the six bits of c0 plus the top two bits of c1.
            decodedBytes[outputIndex++] = (byte) ((bVal0 << 2) | (bVal1 >> 4));
            // The second byte is the low nibble of c1 plus the top four bits of c2.
            decodedBytes[outputIndex++] = (byte) (((bVal1 & 0xf) << 4) | ((bVal2 >> 2) & 0xf));
            // The cast keeps only the low two bits of c2 as the top bits, then adds the six bits
            // of c3.
            decodedBytes[outputIndex++] = (byte) (bVal2 << 6 | bVal3);
        }

        // Process the last group, considering padding
        char c0 = inputChars[inputIndex++];
        char c1 = inputChars[inputIndex++];

        if (!isBase64Char(c0) || !isBase64Char(c1)) {
            return null;
        }

        byte bVal0 = DECODE_TABLE[c0];
        byte bVal1 = DECODE_TABLE[c1];

        char c2 = inputChars[inputIndex++];
        char c3 = inputChars[inputIndex++];

        if (isBase64Char(c2) && isBase64Char(c3)) {
            byte bVal2 = DECODE_TABLE[c2];
            byte bVal3 = DECODE_TABLE[c3];

            decodedBytes[outputIndex++] = (byte) ((bVal0 << 2) | (bVal1 >> 4));
            decodedBytes[outputIndex++] = (byte) (((bVal1 & 0xf) << 4) | ((bVal2 >> 2) & 0xf));
            decodedBytes[outputIndex++] = (byte) (bVal2 << 6 | bVal3);
        } else if (isPad(c2) && isPad(c3)) {
            // "xx==" yields one byte. The unused low four bits of c1 must be zero, otherwise the
            // result is null.
            if ((bVal1 & 0xf) != 0) {
                return null;
            }

            // outputIndex equals group * 3 here, so the single byte lands right after the copied
            // full groups.
            byte[] result = new byte[(group) * 3 + 1];
            System.arraycopy(decodedBytes, 0, result, 0, group * 3);
            result[outputIndex] = (byte) ((bVal0 << 2) | (bVal1 >> 4));
            return result;
        } else if (isBase64Char(c2) && isPad(c3)) {
            byte bVal2 = DECODE_TABLE[c2];
            // "xxx=" yields two bytes. The unused low two bits of c2 must be zero.
            if ((bVal2 & 3) != 0) {
                return null;
            }

            byte[] result = new byte[(group) * 3 + 2];
            System.arraycopy(decodedBytes, 0, result, 0, group * 3);
            result[outputIndex++] = (byte) ((bVal0 << 2) | (bVal1 >> 4));
            result[outputIndex] = (byte) (((bVal1 & 0xf) << 4) | ((bVal2 >> 2) & 0xf));
            return result;
        } else {
            return null;
        }
        // This is reached only when the final group had no padding, so the full buffer is used.
        return decodedBytes;
    }

    /**
     Removes whitespace characters from input character array.
     * @param data input character array
     * @return length of data without whitespace
     */
    protected static int stripWhitespace(char[] data) {
        // A null array counts as length 0.
        if (data == null) {
            return 0;
        }
        int bytesCopied = 0;
        int length = data.length;

        // The write index never passes the read index, so only slots already read get overwritten.
        // The order of characters is kept.
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(data[i])) {
                data[bytesCopied++] = data[i];
            }
        }
        return bytesCopied;
    }
}
