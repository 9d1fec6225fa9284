/*
 * Checks a password against a stored 32-bit hash and, when it matches, XORs three named streams of
 * a compound storage with a 16-byte key derived from that password. The password becomes at most
 * 15 single-byte codes. computeCheckWord and computeKeyHash each reduce those codes to 16 bits,
 * and the check word also drives buildKeyBlock. The key is built only after the hash test passes,
 * so a wrong password changes no stream.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class DocPasswordEncryptor {
    /**
     * Seeds the check word and is indexed by password length minus one; the next table supplies
     * per-bit XOR terms and the last supplies key block padding.
     */
    private static short[] keyTableA = new short[]{-7696, 7439, -13156, -31552, 4364, 3600, -3634, 12606, 6258, -7879, -11249, -31495, 10252, -22166, 20163};
    private static short[] keyTableB = new short[]{-20740, 19929, -25678, 10053, 20106, -25324, 10761, 31585, -2366, -603, -5269, -14601, -25137, 11199, 17763, -30010, 1453, 2906, 5812, 11624, 23248, 885, 1770, 3540, 7080, 14160, 28320, -8896, -10167, -24397, 20807, -23922, 21821, -21894, 17621, 28485, -8566, -21195, 19019, -27498, 14605, 29210, -5341, -14745, -25361, 10751, 21502, -22532, 24537, 18387, -28762, 3949, 7898, 15796, 31592, -2352, -18335, 24803, -15930, -27731, 14203, 28406, -8724, 17824, -29888, 1697, 3394, 6788, 13576, 27152, -21935, 17539, -30458, 557, 1114, 2228, 4456, 30388, -4760, -13583, -31293, 7079, 14158, 28316, 14128, 28256, -9024, -22111, 17251, -31034, 7597, 13105, 26210, -13116, -30295, 883, 1766, 3532, 4129, 8258, 16516, -32504, 4657, 9314, 18628};
    private static byte[] keyTableC = new byte[]{-69, -1, -1, -70, -1, -1, -71, -128, 0, -66, 15, 0, -65, 15, 0};

    static void encryptDocument(CompoundStorage storage, int expectedHash, String tableStreamName, String password) throws Exception {
        byte[] passwordData = passwordBytes(password);
        int hash = hashPassword(passwordData);
        if (((long)hash & 4294967295L) != ((long)expectedHash & 4294967295L)) {
            throw new IncorrectPasswordException("The document password is incorrect.");
        } else {
            byte[] keyBlock = buildKeyBlock(passwordData);
            // WordDocument keeps its first 68 bytes, while the table and Data streams are
            // processed from byte zero; an absent stream is skipped.
            xorStream(keyBlock, storage.getRoot().getStream("WordDocument"), 68);
            xorStream(keyBlock, storage.getRoot().getStream(tableStreamName), 0);
            xorStream(keyBlock, storage.getRoot().getStream("Data"), 0);
        }
    }

    private static void xorStream(byte[] key, MemoryStream2 stream, int headerLength) throws Exception {
        if (stream == null) {
            return;
        }

        // The first headerLength bytes are restored unchanged after the pass.
        byte[] header = new byte[headerLength];
        stream.seek(0L);
        stream.read(header, 0, headerLength);
        stream.seek(0L);

        // keyIndex advances for skipped bytes too, so the byte at position p is always combined
        // with key[p % 16].
        for(int keyIndex = 0; stream.getPosition() < stream.getLength(); keyIndex %= 16) {
            byte value ;
        	value = (byte)stream.readByte();
            // For example, 0x41 against key byte 0x41 gives 0, so that byte stays 0x41.
            byte xored = (byte)((value & 255) ^ key[keyIndex] & 255);
            // Zero bytes and bytes that would become zero are left as they are.
            if (value != 0 && xored != 0) {
                stream.seek(stream.getPosition() - 1L);
                stream.writeByte((byte)((value & 255) ^ key[keyIndex] & 255));
            }

            ++keyIndex;
        }

        stream.seek(0L);
        stream.write(header, 0, headerLength);
    }

    private static byte[] passwordBytes(String password) {
        int length ;
        length = Math.min(password.length(), 15);
        byte[] result = new byte[length];
        char[] chars = password.toCharArray();

        for(int index = 0; index < length; ++index) {
            byte[] encoded = TextEncoding.getDefaultEncoding().encode(chars, index, 1);
            // Characters past the 15th are dropped; when a character encodes to several bytes and
            // the first is zero, the last byte is used.
            result[index] = encoded[0] != 0 ? encoded[0] : encoded[encoded.length - 1];
        }

        return result;
    }

    private static int hashPassword(byte[] password) {
        short checkWord ;
        checkWord = computeCheckWord(password);
        short keyHash = computeKeyHash(password);
        // The check word fills the upper 16 bits and the key hash the lower 16; 0x1234 and 0xCE88
        // give 0x1234CE88.
        return (int)(((long)(checkWord & '\uffff') << 16 & 4294967295L) + (long)(keyHash & '\uffff'));
    }

    private static short computeKeyHash(byte[] password) {
        // The length byte goes first so that it is mixed in last.
        byte[] lengthAndPassword = new byte[password.length + 1];
        lengthAndPassword[0] = (byte)password.length;
        ArrayUtil2.arraycopy(password, 0, lengthAndPassword, 1, password.length);

        short hash = 0;
        for(int index = lengthAndPassword.length - 1; index >= 0; --index) {
            // Rotate the 15-bit value left by one, then mix in the next byte.
            short highBit = (short)((hash & '\uffff' & 0x4000) == 0 ? 0 : 1);
            // The shift drops bit 15 and the XOR touches only bits 0-7, so the hash stays within
            // 15 bits.
            short shifted = (short)(((hash & '\uffff') << 1) & 0x7fff);
            hash = (short)((highBit | shifted) & '\uffff' ^ lengthAndPassword[index] & 255);
        }

        // For the single byte 0x61 the loop gives 0x61, then (0x61 << 1) ^ 1 = 0xC3, and 0xC3 ^
        // 0xCE4B returns 0xCE88.
        return (short)((hash & '\uffff') ^ 0xce4b);
    }

    /**
     * Even positions use the low byte of the check word and odd positions the high byte, and each
     * result is rotated right one bit. For length 3, positions 0-2 take the password, position 3
     * takes keyTableC[0], and positions 15 down to 4 take keyTableC[12] down to keyTableC[1], so
     * all 16 positions are filled.
     */
    private static byte[] buildKeyBlock(byte[] password) {
        short checkWord ;
        checkWord = computeCheckWord(password);
        byte[] keyBlock = new byte[16];
        int index = password.length;
        if (password.length % 2 == 1) {
            keyBlock[index] = xorBytes(keyTableC[0], (byte)((checkWord & '\uffff') >>> 8));
            --index;
            keyBlock[index] = xorBytes(password[password.length - 1], (byte)(checkWord & '\uffff'));
        }

        while(index > 0) {
            --index;
            keyBlock[index] = xorBytes(password[index], (byte)((checkWord & '\uffff') >>> 8));
            --index;
            keyBlock[index] = xorBytes(password[index], (byte)(checkWord & '\uffff'));
        }

        int blockIndex = 15;

        // padIndex falls by two per pass; for length 2 it starts at 13 and fills positions 15 down
        // to 2.
        for(int padIndex = 15 - password.length; padIndex > 0; --padIndex) {
            keyBlock[blockIndex] = xorBytes(keyTableC[padIndex], (byte)((checkWord & '\uffff') >>> 8));
            --blockIndex;
            --padIndex;
            keyBlock[blockIndex] = xorBytes(keyTableC[padIndex], (byte)(checkWord & '\uffff'));
            --blockIndex;
        }

        return keyBlock;
    }

    private static short computeCheckWord(byte[] password) {
        // The password must hold 1 to 15 bytes, since its length picks the seed entry.
        short checkWord = keyTableA[password.length - 1];

        int tableIndex = 104;

        // Only bits 6 to 0 of each byte are tested, so bit 7 never matters, and the last byte
        // always uses entries 104 to 98 whatever the length.
        for(int index = password.length - 1; index >= 0; --index) {
            byte current = password[index];

            for(int bit = 0; bit < 7; ++bit) {
                if ((current & 255 & 64) != 0) {
                    checkWord = (short)(checkWord & '\uffff' ^ keyTableB[tableIndex] & '\uffff');
                }

                current = (byte)((current & 255) << 1);
                --tableIndex;
            }
        }

        return checkWord;
    }

    private static byte xorBytes(byte first, byte second) {
        return rotateBitsRight((byte)((first & 255) ^ second & 255));
    }

    private static byte rotateBitsRight(byte value) {
        // For example, 0x03 becomes 0x81; % 256 keeps the low eight bits of the combined value.
        return (byte)(((value & 255) >>> 1 | (value & 255) << 7) % 256);
    }
}
