/*
 * Packs interleaved three-byte Y, Cb, Cr pixels into blocks of subsampleX*subsampleY luma bytes
 * followed by the block's averaged Cb and Cr. Blocks are written left to right and top to bottom,
 * so PlainSubsampledDecoder reads them back with the same factors and block size.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

class SubsampledEncoder extends SubsampledImage implements PixelEncoder
    {
        public SubsampledEncoder(TiffOptions2 options)
        {
            super(options);
        }

        public SubsampledEncoder(TiffOptions2 options, int xsize, int ysize)
        {
            super(options, xsize, ysize);
        }

        public final byte[] encode(byte[] data)
        {
            final int bpp = 3;
            // Input must hold three bytes for each of width*height pixels; extra samples are not
            // handled here.
            int expectedByteLength = width * height * bpp;

            if (data == null) throw new ArgumentNullException2("data");
            if (data.length < expectedByteLength)
                throw new CodedException(ErrorText.format("Invalid data buffer lenght {0}. Must be at least {1}", new Object[]{data.length, expectedByteLength}));

            int dstPos = 0;
            byte[] dst = new byte[getSize() * blocksAcross * blocksDown];

            for (int ypos = 0; ypos < blocksDown; ypos++)
                for (int xpos = 0; xpos < blocksAcross; xpos++)
                {
                    int cb = 0, cr = 0, count = 0;
                    for (int yoffset = 0; yoffset < subsampleY; yoffset++)
                    {
                        int y = subsampleY * ypos + yoffset;

                        // Rows and columns past the image end the block early; with the dimensions
                        // checked in the base constructor every block is full.
                        if (y >= height)
                            break;

                        for (int xoffset = 0; xoffset < subsampleX; xoffset++)
                        {
                            int x = subsampleX * xpos + xoffset;

                            if (x >= width)
                                break;

                            int offset = bpp * (x + width * y);
                            // Luma is copied per pixel in row-major order within the block.
                            dst[dstPos++] = data[offset];

                            // Accumulate the chroma sample.
                            cb += data[offset + 1] & 0xff;
                            cr += data[offset + 2] & 0xff;
                            // count tracks the pixels actually visited, which the divisions below
                            // use.
                            count++;
                        }
                    }

                    // Write the final chroma values
                    byte cbValue = (byte) (cb / count);
                    byte crValue = (byte) (cr / count);
                    // The truncated means follow the luma bytes: Cr samples 100, 101, 101, 101 sum
                    // to 403 and store 100.
                    dst[dstPos++] = cbValue;
                    dst[dstPos++] = crValue;
                }

            return dst;
        }

        public final int getSize()
        {
            // Block size is luma bytes plus the two chroma bytes, so 4x1 gives 6.
            return subsampleX * subsampleY + headerBytes;
        }

        public final long getByteLength()
        {
            return blocksAcross * blocksDown * getSize();
        }
    }
