/*
 * Leaves pixel data unchanged for images that createDecoder does not subsample; sizes count 1 +
 * extraSamples + 2 bytes per pixel.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

class PassthroughDecoder extends SubsampledImage implements PixelDecoder
    {
        public PassthroughDecoder(TiffOptions2 options)
        {
            super(options);
        }

        public final byte[] decode(byte[] data)
        {
            // Returns the same array reference, so caller and result share one buffer.
            return data;
        }

        public final int getSize()
        {
            return 1 + extraSamples + headerBytes;
        }

        public final long getByteLength()
        {
            return width * height * getSize();
        }
    }
