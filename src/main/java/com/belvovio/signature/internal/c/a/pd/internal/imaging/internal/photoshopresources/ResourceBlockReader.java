/*
 * Recognizes a resource by two fixed 32-bit signature values and builds a color balance record
 * from the raw content bytes. load seeks to offset 8 from origin 0, reads a 32-bit length and then
 * that many bytes, so the stream ends right after the content. How those bytes are interpreted is
 * left to the record's constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ColorBalance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class ResourceBlockReader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream dataStream, int numOfChannels) {
        boolean canRead = false;
        byte[] buffer = new byte[8];
        if (dataStream.read(buffer) == 8) {
            int mebc = ByteConverter.readInt32(buffer, 0);
            int mebc2 = ByteConverter.readInt32(buffer, 4);
            // Both values must match; if fewer than 8 bytes are read, canRead stays false.
            canRead = (mebc == 943868237 && 1651273315 == mebc2);
        }
        return canRead;
    }

    @Override
    public final SignatureRecord load(ImageStream dataStream, int numOfChanObject) {
        dataStream.seek((long)8, 0); // skip format read
        byte[] buffer = new byte[4];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        // Widened to long for the long-length read; a value with its sign bit set stays negative
        // and is rejected below.
        long length = ByteConverter.readInt32(buffer, 0);
        if (length < 0) {
            throw new DescriptorException("Invalid resource length.");
        }
        buffer = BinaryIo.readBytes(dataStream, length);
        SignatureRecord record;

        record = new ColorBalance(buffer);
        return record;
    }
}
