/*
 * Reads and writes a fill path as a 32-bit byte length followed by a path handled by PathCodec. On
 * read, that length goes straight to PathCodec.readPath. On write, the path is first encoded into
 * a memory stream so its length can be written ahead of its bytes.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusFillPath;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class FillPathCodec {
    public static EmfPlusFillPath read(BinaryReader reader) {
        EmfPlusFillPath result = new EmfPlusFillPath();
        result.setFillPath(PathCodec.readPath(reader, true, reader.readInt32()));
        return result;
    }

    public static void write(EmfPlusFillPath value, BinaryWriter writer) {
        MemoryStream pathStream = new MemoryStream();
        try {
            BinaryWriter pathWriter = new BinaryWriter(pathStream);
            try {
                PathCodec.writePath(value.getFillPath(), pathWriter, true);
                // The length is taken from the buffered stream after writePath returns, so a
                // 40-byte path produces a prefix of 40 and then those 40 bytes.
                writer.writeInt32((int) pathStream.getLength());
                writer.write(pathStream.toArray());
            } finally {
                // Both the temporary writer and its stream are released in finally blocks, even if
                // encoding fails.
                pathWriter.dispose();
            }
        } finally {
            pathStream.dispose();
        }
    }

    // Prevents instantiating this class
    private FillPathCodec() {
    }
}
