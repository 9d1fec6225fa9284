/*
 * Reads a generic resource block from the current stream position when it starts with one of two
 * accepted 32-bit signatures. It stores the signature, a second 32-bit value and the raw content
 * bytes in a block record. canRead returns false for every stream, so load makes its own signature
 * test. When the signature does not match, load seeks back to its starting position and returns
 * null, so the stream is left as it was found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RawResourceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class ContainerFormatReader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream dataStream, int numOfChannels) {
        return false;
    }

    @Override
    public final SignatureRecord load(ImageStream dataStream, int numOfChanels) {
        // Remembered so that an unrecognized block can be put back.
        long position = dataStream.getPosition();
        byte[] container = new byte[4];
        container = BinaryIo.readBytes(dataStream, container.length);
        int fmt = ByteConverter.readInt32(container, 0);
        if (fmt == 943868237 || fmt == 943863348) {
            byte[] contentLength = new byte[4];
            contentLength = BinaryIo.readBytes(dataStream, contentLength.length);
            // The second 32-bit field is kept as the record's version.
            int version = ByteConverter.readInt32(contentLength, 0);
            RawResourceBlock record = new RawResourceBlock(fmt, version);
            long length = 0;
            // this signature stores a 64-bit length, the other a 32-bit one
            if (fmt == 943863348) {
                byte[] lengthBytes = new byte[8];
                lengthBytes = BinaryIo.readBytes(dataStream, lengthBytes.length);
                length = ByteConverter.readInt64(lengthBytes, 0);
            } else {
                byte[] lengthBytes = new byte[4];
                lengthBytes = BinaryIo.readBytes(dataStream, lengthBytes.length);
                length = ByteConverter.readInt32(lengthBytes, 0);
            }

            // The length must fit a non-negative int because the read below takes an int; for
            // example, a 64-bit length of 3,000,000,000 is rejected.
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new DescriptorException("Invalid resource length.");
            }

            record.setData(BinaryIo.readBytes(dataStream, (int) length));
            return record;
        }

        dataStream.seek(position, 0);
        return null;
    }
}
