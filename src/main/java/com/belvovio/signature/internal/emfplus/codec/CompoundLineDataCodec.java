/*
 * Reads and writes compound line data as a 32-bit element count followed by an array that
 * DataArrayCodec reads or writes. On read, the count is checked against the bytes left in the
 * underlying stream before any element is read. On write, the count is taken from the array's own
 * length, so the prefix and the payload written after it agree.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCompoundLineData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;

public final class CompoundLineDataCodec {
    public static EmfPlusCompoundLineData read(BinaryReader reader) {
        EmfPlusCompoundLineData result = new EmfPlusCompoundLineData();
        result.setCompoundLineData(DataArrayCodec.readArray(readCount(reader), reader));
        return result;
    }

    /**
     * Rejects a negative count, or one larger than the number of bytes left after the count field.
     * For example, a count of 50 with 40 bytes remaining throws EmfException before DataArrayCodec
     * allocates or reads anything.
     */
    private static int readCount(BinaryReader reader) {
        int count = reader.readInt32();
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (count < 0 || count > remaining) {
            throw new EmfException("Invalid compound line data count.");
        }
        return count;
    }

    public static void write(EmfPlusCompoundLineData value, BinaryWriter writer) {
        writer.writeInt32(value.getCompoundLineData().length);
        DataArrayCodec.writeArray(value.getCompoundLineData(), writer);
    }

    // Prevents instantiating this class
    private CompoundLineDataCodec() {
    }
}
