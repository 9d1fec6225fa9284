/*
 * Accepts a stream as TIFF when its first four bytes hold a byte-order mark followed by the value
 * 42, read in that byte order. The mark must also be a defined TiffByteOrder value. On success the
 * descriptor creates TiffImageLoader instances.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.media.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.media.imaging.fileformats.tiff.enums.TiffByteOrder;
import com.belvovio.signature.internal.core.media.imaging.internal.binary.endian.BigEndianByteUtils;
import com.belvovio.signature.internal.core.media.imaging.internal.binary.endian.ByteUtils;
import com.belvovio.signature.internal.core.media.imaging.system.Enum;

/**
 * The descriptor for TIFF image loader.
 *
 */
public class TiffLoaderDescriptor implements IImageLoaderDescriptor {
    @Override
    public long getSupportedFormat() {
        return 32;
    }

    @Override
    public boolean canLoad(StreamContainer streamContainer, LoadOptions options) {
        boolean canLoad = false;
        try {
            if (streamContainer.getLength() < 4L) {
                return false;
            }

            // The caller's position is saved and restored after the header bytes are read.
            long pos = streamContainer.getStream().getPosition();
            streamContainer.setPosition(0L);

            byte[] buffer = new byte[4];
            streamContainer.read(buffer, 0, 4);

            // Read little-endian. The marks II and MM each consist of two equal bytes, so either
            // reads the same in both orders.
            int byteOrder = ByteUtils.toInt16(buffer, 0) & 0xffff;
            short magicNumber;
            if (byteOrder == 0x4D4D) {
                magicNumber = BigEndianByteUtils.toInt16(buffer, 2);
            } else {
                magicNumber = ByteUtils.toInt16(buffer, 2);
            }

            // Example: bytes 49 49 2A 00 give order 0x4949 and a little-endian magic of 0x002A,
            // which is 42, so the magic check passes.
            canLoad = Enum.isDefined(TiffByteOrder.class, byteOrder) && magicNumber == 42;
            streamContainer.getStream().setPosition(pos);
        } catch (ImageLoadException ex) {
            canLoad = false;
        }

        return canLoad;
    }

    @Override
    public IImageLoader createInstance() {
        return new TiffImageLoader();
    }
}
