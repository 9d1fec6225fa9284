/*
 * Validates a length-prefixed binary blob and returns the payload bytes at its end, or null
 * whenever any check fails. extract reads four leading int32 values (declared total length,
 * payload size, method and flags) and maps the method through getCompressionType. It then walks
 * past fixed and length-prefixed fields, and how many depends on that type. The blob is accepted
 * only when exactly size bytes remain and the encrypted bit is clear; the payload is then read
 * and, if the masked bit is set, XORed in place by applyXorMask. The reader and the stream are
 * disposed in finally blocks on every exit path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extract;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class ZipEntryExtractor {
    /**
     * Bit 2 of flags (value 4); when set, extract returns null instead of the payload.
     */
    private static final int encryptedFlag = 1 << 2;
    /**
     * When this bit is set in flags, the returned bytes are XORed with xorKey.
     */
    private static final int maskedFlag = 0x10000000;

    /**
     * Compared with the int16 read right after the 18-byte skip; any other value aborts with null.
     */
    private static final short zipSignature = 0x504C;

    /**
     * Only these three method values are accepted; getCompressionType maps them to types 1, 2 and
     * 3.
     */
    private static final int methodStored = 0x00010000;
    private static final int methodDeflated = 0x00020001;
    private static final int methodDeflate64 = 0x00020002;

    private static final byte xorKey = 0x50;

    public static byte[] extract(byte[] data) {
        // Null or empty input returns null before any stream is created.
        if ((data == null) || (data.length == 0))
            return null;

        MemoryStream2 ms = new MemoryStream2(data);
        try {
            BinaryReader reader = new BinaryReader(ms);
            try {
                // the first value must equal the total length
                if (reader.readInt32() != reader.getBaseStream().getLength())
                    return null;

                // read content size
                int size = reader.readInt32();

                // read header version
                int method = reader.readInt32();

                // Type 0 means the method matched none of the three constants, so the blob is
                // rejected before flags are read.
                int compressionType = getCompressionType(method);
                if (compressionType == 0)
                    return null;

                int flags = reader.readInt32();

                // skip fixed-size header fields
                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 18);

                // check magic number
                if (reader.readInt16() != zipSignature)
                    return null;

                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 46);

                // Each of these three length fields is followed by a skip of its length plus 2; a
                // fileNameLength of 10 moves the position 12 bytes past that field.
                short fileNameLength = reader.readInt16();
                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + (fileNameLength + 2));

                short extraFieldLength = reader.readInt16();
                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + (extraFieldLength + 2));

                short commentLength = reader.readInt16();
                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + (commentLength + 2));

                // The last length in this group is skipped without the extra 2 bytes.
                short endFileNameLength = reader.readInt16();
                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + endFileNameLength);

                // Types 2 and 3 skip 2 more bytes and then an int16-prefixed field; type 1 goes
                // straight to the size check.
                if (compressionType == 2 || compressionType == 3) {
                    reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 2);
                    short fieldLength = reader.readInt16();
                    reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + fieldLength);

                    // Type 3 additionally skips 10 bytes, an int16-prefixed block, 4 more bytes
                    // and then an int32-prefixed block.
                    if (compressionType == 3) {
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 10);
                        short fileName = reader.readInt16();
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + fileName);
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 4);
                        int bytes = reader.readInt32();
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + bytes);
                    }
                }

                // The payload must end exactly at the stream end: at position 100 with size 20,
                // the length must be 120, or null is returned.
                if ((reader.getBaseStream().getPosition() + size) != reader.getBaseStream().getLength())
                    return null;

                // Checked only after the layout walk, so an encrypted blob with a valid layout
                // still yields null.
                if (BitUtils.testBits(flags, encryptedFlag))
                    return null;

                byte[] result = reader.readBytes(size);
                // The mask is applied in place to result, the array that is returned.
                if (BitUtils.testBits(flags, maskedFlag))
                    applyXorMask(result);

                return result;
            } finally {
                // The reader is disposed before the stream on every exit, including the early null
                // returns.
                reader.dispose();
            }
        } finally {
            ms.dispose();
        }
    }

    /**
     * Maps the raw method int to 1, 2 or 3; any other value yields 0, which extract treats as a
     * rejection.
     */
    private static int getCompressionType(int method) {
        switch (method) {
            case methodStored:
                return 1;
            case methodDeflated:
                return 2;
            case methodDeflate64:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * XORs every byte with xorKey in place, so applying it twice restores the original bytes; the
     * & 0xFF avoids sign extension before the cast keeps only the low 8 bits.
     */
    private static void applyXorMask(byte[] data) {
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) ((data[i] & 0xFF) ^ xorKey);
    }
}
