/*
 * Recognizes a resource by its eight-byte header and keeps its body as raw bytes in a RawDataBlock
 * after checking its version. createResource takes the length from offset 12 and buffers the block
 * starting at offset 16. It rewinds to read the first word of that block as the version, and ends
 * by seeking past the block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RawDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class DescriptorResourceLoader2 implements ResourceHandler {
    // Check whether stream can be processed with this handler
    @Override
    public final boolean canRead(ImageStream stream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // A read shorter than eight bytes gives false.
        if (stream.read(buffer) == buffer.length) {
            int code = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = code == 0x3842494D && 0x636D6C73 == key;
        }

        return result;
    }

    // Create SignatureRecord basing on stream
    @Override
    public final SignatureRecord createResource(ImageStream imageStream, int i) {
        imageStream.seek(8, 0);

        // Read unknown block length
        int unknownBlockLength = ByteConverter.readInt(BinaryIo.readBytes(imageStream, 8), 4);

        // Unknown block
        long position = imageStream.getPosition();
        byte[] bunknown = BinaryIo.readBytes(imageStream, unknownBlockLength);
        // Rewinds to offset 16 so the version word is the block's first four bytes.
        imageStream.seek(position, 0);

        // Read version
        int version = ByteConverter.readInt(BinaryIo.readBytes(imageStream, 4), 0);
        // Version 16 is accepted for any block length, and version 1 only when the block is
        // exactly 16 bytes. Example: version 1 with a 20-byte block throws, while version 1 with a
        // 16-byte block passes.
        if (version != 16 && (version != 1 || bunknown.length != 16)) {
            throw new DescriptorException("Wrong descriptor version specified for Cmls resource");
        }

        SignatureRecord result = new RawDataBlock(bunknown);
        // The stream is left at offset 16 plus the block length.
        imageStream.seek(position + bunknown.length, 0);
        return result;
    }
}
