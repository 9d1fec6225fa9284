/*
 * Reads and writes a custom end cap as a 32-bit byte size followed by a line cap encoded by
 * CustomLineCapCodec. Writing encodes the cap into a memory buffer first, so its length is known
 * before the size prefix goes out. Reading measures how far the stream moved while the cap was
 * parsed and requires that distance to match the declared size.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomEndCapData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class CustomEndCapCodec {
    public static EmfPlusCustomEndCapData read(BinaryReader reader) {
        EmfPlusCustomEndCapData result = new EmfPlusCustomEndCapData();
        int size = reader.readInt32();
        // The position is taken after the size field, so the measured span covers only the cap
        // body. A declared size of 60 with 56 bytes consumed throws EmfException.
        long pos = reader.getBaseStream().getPosition();
        result.setCustomEndCap(CustomLineCapCodec.read(reader));
        if (size != (int) (reader.getBaseStream().getPosition() - pos)) {
            throw new EmfException("Read bytes count is greater than the object size.");
        }
        return result;
    }

    public static void write(EmfPlusCustomEndCapData value, BinaryWriter writer) {
        MemoryStream ms = new MemoryStream();
        BinaryWriter binaryWriter = new BinaryWriter(ms);
        try {
            CustomLineCapCodec.write(value.getCustomEndCap(), binaryWriter);
        } finally {
            // The temporary writer is disposed even if encoding throws, and the buffered bytes are
            // read only afterwards.
            binaryWriter.dispose();
        }
        byte[] bytes = ms.toArray();
        writer.writeInt32(bytes.length);
        writer.write(bytes, 0, bytes.length);
    }

    // Prevents instantiating this class
    private CustomEndCapCodec() {
    }
}
