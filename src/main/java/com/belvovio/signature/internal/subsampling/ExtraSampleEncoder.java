/*
 * Packs interleaved pixels of 3+extraSamples bytes (Y, Cb, Cr, extras) into the block layout that
 * ExtraSampleDecoder reads. For each block it averages Cb and Cr over the block's pixels, copies
 * luma and extra bytes per pixel, and places the averaged pair between the luma bytes and the
 * extra planes. Output length is getSize() times the block count, both derived from the
 * SubsampledImage fields.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

class ExtraSampleEncoder extends SubsampledImage implements PixelEncoder
    {
        public ExtraSampleEncoder(TiffOptions2 options)
        {
            super(options);
        }

        public ExtraSampleEncoder(TiffOptions2 options, int xsize, int ysize)
        {
            super(options, xsize, ysize);
        }

        public final byte[] encode(byte[] data)
        {
            int bpp = 3 + extraSamples;
            // Input must hold a full pixel of bpp bytes for each of the width*height positions.
            int expectedByteLength = width * height * bpp;
            int subsampledBlockSize = subsampleX * subsampleY;
            int dstPos = 0;

            if (data == null) throw new ArgumentNullException2("data");
            if (data.length < expectedByteLength)
                throw new CodedException(ErrorText.format("Invalid data buffer lenght {0}. Must be at least {1}", new Object[]{data.length, expectedByteLength}));

            byte[] dst = new byte[getSize() * blocksAcross * blocksDown];

            for (int ypos = 0; ypos < blocksDown; ypos++)
                for (int xpos = 0; xpos < blocksAcross; xpos++)
                {
                    // Write color plane for chroma subsampling
                    short cb = 0; // sum of samples
                    short cr = 0; // sum of samples
                    short count = 0; // number of samples
                    for (int yoffset = 0; yoffset < subsampleY; yoffset++)
                        for (int xoffset = 0; xoffset < subsampleX; xoffset++)
                        {
                            int x = subsampleX * xpos + xoffset;
                            int y = subsampleY * ypos + yoffset;

                            // The base constructor requires width and height to be multiples of
                            // the factors, so this test holds for every pixel of a block.
                            if (y < height && x < width)
                            {
                                count++;
                                int src_offset = bpp * (x + width * y);
                                cb += data[src_offset + 1] & 0xff;
                                cr += data[src_offset + 2] & 0xff;
                            }
                        }

                    // Integer division truncates: Cb samples 10, 20, 30, 41 sum to 101 and give
                    // 25.
                    byte cbValue = (byte) (cb / count);
                    byte crValue = (byte) (cr / count);

                    // Write samples
                    for (int yoffset = 0; yoffset < subsampleY; yoffset++)
                        for (int xoffset = 0; xoffset < subsampleX; xoffset++)
                        {
                            int x = subsampleX * xpos + xoffset;
                            int y = subsampleY * ypos + yoffset;
                            int srcPos = bpp * (x + width * y);

                            // dstPos counts luma bytes within the block; after this loop it has
                            // moved past all subsampleX*subsampleY of them, which is where the
                            // chroma pair is written next.
                            dst[dstPos] = data[srcPos + 0];
                            for (int i = 0; i < extraSamples; ++i)
                                dst[dstPos + (i + 1) * subsampledBlockSize + 2] = data[srcPos + 3 + i];
                            ++dstPos;
                        }

                    // Write the final chroma values
                    dst[dstPos++] = cbValue;
                    dst[dstPos++] = crValue;

                    // Skip the extra sample planes to the next block.
                    dstPos += extraSamples * subsampledBlockSize;
                }

            return dst;
        }

        public final int getSize()
        {
            // Bytes per block: luma plus one plane per extra sample, plus the two chroma bytes.
            return subsampleX * subsampleY * (1 + extraSamples) + headerBytes;
        }

        public final long getByteLength()
        {
            return blocksAcross * blocksDown * getSize();
        }
    }
