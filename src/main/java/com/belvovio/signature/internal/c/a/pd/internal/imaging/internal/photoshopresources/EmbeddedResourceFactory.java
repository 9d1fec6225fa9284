/*
 * Builds an embedded resource record for one of two bit depths chosen at construction, reading a
 * 12-byte header and then the content that the header announces. The depth fixes the record type
 * that every createResource call produces. For 16 the record is created without a length; for 32
 * the length is passed to the record before the bytes are attached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ImageResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Resource16;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Resource32;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

public class EmbeddedResourceFactory {
    /**
     * Only 16 and 32 are usable; any other value makes every createResource call throw, after the
     * 12-byte header has already been read.
     */
    private final int bitDepth;

    public EmbeddedResourceFactory(int bits) {
        this.bitDepth = bits;
    }

    protected SignatureRecord createResource(ImageStream dataStream, int numOfChannels) {
        // 12-byte header, data length at offset 8
        byte[] dataLen = new byte[12];
        dataLen = BinaryIo.readBytes(dataStream, dataLen.length);
        int dataLength = ByteConverter.readInt32(dataLen, 8);
        // This check runs before the depth switch, so a negative length is reported even when the
        // depth is unsupported.
        if (dataLength < 0) {
            throw new DescriptorException("Invalid resource length.");
        }
        SignatureRecord result = null;
        switch (bitDepth) {
            case 16:
                result = new Resource16();
                break;
            case 32:
                result = new Resource32(dataLength);
                break;
            default:
                throw new DescriptorException("Can create only Lr32 and Lr16 embedded resources");
        }

        ((ImageResource) result).setData(BinaryIo.readBytes(dataStream, (long) dataLength));
        return result;
    }
}
