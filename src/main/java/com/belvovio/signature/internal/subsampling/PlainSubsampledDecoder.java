/*
 * Expands chroma-subsampled blocks without extra samples into interleaved Y, Cb, Cr pixels of
 * three bytes each. Each block holds subsampleX*subsampleY luma bytes followed by one Cb and one
 * Cr byte, the layout SubsampledEncoder writes. Every pixel of a block gets its own luma byte and
 * the block's shared chroma pair, placed by its image coordinates.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

class PlainSubsampledDecoder extends SubsampledImage implements PixelDecoder
    {
        public PlainSubsampledDecoder(TiffOptions2 options)
        {
            super(options);
        }

        public PlainSubsampledDecoder(TiffOptions2 options, int xsize, int ysize)
        {
            super(options, xsize, ysize);
        }

        public final byte[] decode(byte[] data)
        {
            final int bpp = 3;
            // Offset of the chroma pair within a block: it follows all the luma bytes.
            int hdr_offset = subsampleX * subsampleY;
            long expectedByteLength = (long) blocksAcross * blocksDown * getSize();

            if (data == null) throw new ArgumentNullException2("data");
            if (data.length < expectedByteLength)
                throw new CodedException(ErrorText.format("Invalid data buffer lenght {0}. Must be at least {1}", new Object[]{data.length, expectedByteLength}));

            int srcPos = 0;
            byte[] dst = new byte[bpp * width * height];

            for (int ypos = 0; ypos < blocksDown; ypos++)
                for (int xpos = 0; xpos < blocksAcross; xpos++)
                {
                    // srcPos is at the start of the block here; for 2x1 subsampling a block reads
                    // Y0 Y1 Cb Cr, so Cb is at srcPos+2.
                    byte cb = data[srcPos + hdr_offset + 0];
                    byte cr = data[srcPos + hdr_offset + 1];

                    for (int yoffset = 0; yoffset < subsampleY; yoffset++)
                        for (int xoffset = 0; xoffset < subsampleX; xoffset++)
                        {
                            int x = subsampleX * xpos + xoffset;
                            int y = subsampleY * ypos + yoffset;
                            int dst_offset = bpp * (x + width * y);
                            // Luma bytes are consumed in row-major order inside the block, so
                            // srcPos ends just before the chroma pair.
                            dst[dst_offset + 0] = data[srcPos++];
                            dst[dst_offset + 1] = cb;
                            dst[dst_offset + 2] = cr;
                        }

                    // Steps over the chroma pair to the start of the next block.
                    srcPos += headerBytes;
                }

            return dst;
        }

        public final int getSize()
        {
            // For 2x2, 4 luma bytes plus 2 chroma bytes make 6 bytes per block.
            return subsampleX * subsampleY + headerBytes;
        }

        public final long getByteLength()
        {
            return blocksAcross * blocksDown * getSize();
        }
    }
