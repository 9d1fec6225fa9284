/*
 * Reads and writes a custom start cap as a 32-bit byte size followed by a line cap encoded by
 * CustomLineCapCodec. Writing builds the cap in a memory buffer first to learn its size.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomStartCapData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class CustomStartCapCodec {
    public static EmfPlusCustomStartCapData read(BinaryReader reader) {
        EmfPlusCustomStartCapData result = new EmfPlusCustomStartCapData();
        // The size prefix is read and discarded. The cap body is parsed from its own structure,
        // and the number of bytes consumed is not compared with the prefix.
        reader.readInt32();
        result.setCustomStartCap(CustomLineCapCodec.read(reader));
        return result;
    }

    public static void write(EmfPlusCustomStartCapData value, BinaryWriter writer) {
        MemoryStream ms = new MemoryStream();
        BinaryWriter binaryWriter = new BinaryWriter(ms);
        try {
            CustomLineCapCodec.write(value.getCustomStartCap(), binaryWriter);
        } finally {
            binaryWriter.dispose();
        }
        // The prefix is the exact length of the buffered body, so 52 bytes of encoded cap produce
        // a prefix of 52 followed by those 52 bytes.
        byte[] bytes = ms.toArray();
        writer.writeInt32(bytes.length);
        writer.write(bytes, 0, bytes.length);
    }

    // Prevents instantiating this class
    private CustomStartCapCodec() {
    }
}
