/*
 * Rebuilds full-resolution pixels from chroma-subsampled blocks that also carry extra sample
 * planes. Each block holds subsampleX*subsampleY luma bytes, then one Cb and one Cr byte, then one
 * plane of that many bytes per extra sample. decode gives every pixel of a block its own luma and
 * extra bytes plus the block's shared Cb/Cr pair, and writes pixels of 3+extraSamples bytes in
 * row-major order. Block counts, dimensions and the extra sample count come from the
 * SubsampledImage fields.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

class ExtraSampleDecoder extends SubsampledImage implements PixelDecoder
    {
        public ExtraSampleDecoder(TiffOptions2 options)
        {
            super(options);
        }

        public ExtraSampleDecoder(TiffOptions2 options, int xsize, int ysize)
        {
            super(options, xsize, ysize);
        }

        public final byte[] decode(byte[] data)
        {
            // Output bytes per pixel: Y, Cb, Cr, then one byte per extra sample.
            int bpp = 3 + extraSamples;
            int subsampledBlockSize = subsampleX * subsampleY;
            long expectedByteLength = (long) blocksAcross * blocksDown * getSize();

            if (data == null) throw new ArgumentNullException2("data");
            if (data.length < expectedByteLength)
                throw new CodedException(ErrorText.format("Invalid data buffer lenght {0}. Must be at least {1}", new Object[]{data.length, expectedByteLength}));

            int srcPos = 0;
            byte[] dst = new byte[bpp * width * height];

            for (int ypos = 0; ypos < blocksDown; ypos++)
                for (int xpos = 0; xpos < blocksAcross; xpos++)
                {
                    // The chroma pair sits right after the block's luma bytes; for 2x2 with one
                    // extra sample a block reads Y0 Y1 Y2 Y3 Cb Cr E0 E1 E2 E3.
                    byte cb = data[srcPos + subsampledBlockSize + 0];
                    byte cr = data[srcPos + subsampledBlockSize + 1];

                    for (int yoffset = 0; yoffset < subsampleY; yoffset++)
                        for (int xoffset = 0; xoffset < subsampleX; xoffset++)
                        {
                            int x = subsampleX * xpos + xoffset;
                            int y = subsampleY * ypos + yoffset;
                            int dstPos = bpp * (x + width * y);
                            dst[dstPos + 0] = data[srcPos];
                            dst[dstPos + 1] = cb;
                            dst[dstPos + 2] = cr;
                            for (int i = 0; i < extraSamples; ++i)
                                dst[dstPos + 3 + i] = data[srcPos + (i + 1) * subsampledBlockSize + 2];
                            ++srcPos;
                        }

                    // The luma loop has already advanced srcPos by one block of luma bytes; this
                    // moves it past the chroma pair and the extra planes to the next block.
                    srcPos += extraSamples * subsampledBlockSize + 2;
                }

            return dst;
        }

        public final int getSize()
        {
            // For 2x2 with one extra sample, 4*2+2 = 10 bytes per block.
            return subsampleX * subsampleY * (1 + extraSamples) + headerBytes;
        }

        public final long getByteLength()
        {
            return blocksAcross * blocksDown * getSize();
        }
    }
