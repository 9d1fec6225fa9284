/*
 * Recognizes a resource by two fixed 32-bit signature values in its first eight bytes and turns
 * its content into a descriptor record. canRead consumes the eight signature bytes. load does not
 * rely on where canRead stopped: it seeks to offset 8 from origin 0, reads a 32-bit content length
 * and buffers the whole content. It then seeks back to offset 12 to parse a version and a
 * descriptor from the stream. Finally it seeks to just past the content, so the stream ends where
 * the resource ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class BlwhResourceReader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream dataStream, int numOfChannels) {
        boolean canRead = false;
        byte[] buffer = new byte[8];
        if (dataStream.read(buffer) == 8) {
            int mebc = ByteConverter.readInt32(buffer, 0);
            int mebc2 = ByteConverter.readInt32(buffer, 4);
            // Both signature values must match; if fewer than 8 bytes are read, canRead stays
            // false.
            canRead = (mebc == 943868237 && 1651275624 == mebc2);
        }
        return canRead;
    }

    @Override
    public final SignatureRecord load(ImageStream dataStream, int numOfChanels) {
        // Skips the 8 signature bytes; the 4-byte content length follows them.
        dataStream.seek(8, 0);
        byte[] lengthBuffer = new byte[4];
        lengthBuffer = BinaryIo.readBytes(dataStream, lengthBuffer.length);
        int blackwhiteLength = ByteConverter.readInt32(lengthBuffer, 0);
        // A negative length cannot be buffered, so it is rejected before any content is read.
        if (blackwhiteLength < 0) {
            throw new DescriptorException("Invalid resource length.");
        }
        long itemStart = dataStream.getPosition();

        // Only the length of this array is used later, as the end position for the final seek; the
        // descriptor itself is parsed from the stream.
        byte[] blackWhiteSettings = BinaryIo.readBytes(dataStream, (long) blackwhiteLength);
        // Returns to the first content byte (8 signature bytes plus 4 length bytes) so the version
        // can be read.
        dataStream.seek(12, 0);
        byte[] buffer = new byte[4];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        int version = ByteConverter.readInt32(buffer, 0);
        // Only descriptor version 16 is accepted.
        if (version != 16) {
            throw new DescriptorException("Wrong descriptor version specified for Blwh resource");
        }

        DescriptorResource record = new DescriptorResource();
        // The one-element arrays act as out parameters, and load never reads the values they are
        // filled with.
        readDescriptor(dataStream, new String[] {null}, new DescriptorString[] {null}, record);
        // Moves to itemStart plus the content length, for example 12 + 40 = 52 for a 40-byte
        // content, however far the descriptor parse went.
        dataStream.seek(itemStart + blackWhiteSettings.length, 0);
        return record;
    }

    /**
     * Reads a prefixed UTF-16 name, a prefixed byte key and a 32-bit item count, then builds that
     * many items from the base stream; a count of zero or less adds no items.
     */
    private static void readDescriptor(ImageStream dataStream, String[] typeName, DescriptorString[] typeNameId, DescriptorResource record) {
        typeName[0] = BinaryIo.readPrefixedUtf16String(dataStream);
        typeNameId[0] = new DescriptorString(BinaryIo.readPrefixedBytes(dataStream));
        byte[] buffer = new byte[4];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        int numOfItems = ByteConverter.readInt32(buffer, 0);
        for (int i = 0; i < numOfItems; i++) {
            ((DescriptorResource) record).addItem(ResourceItemFactory.create(dataStream.getBaseStream()));
        }
    }
}
