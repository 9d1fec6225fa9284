/*
 * Chooses a pixel buffer for writing raw raster data, based on the TIFF photometric value and the
 * pixel format held by the ContextState's clipper. Rgb48Loader widens packed RGB ints and copies
 * byte data that is already wide into the buffer inherited from PixelPacker.RgbPacker16, advancing
 * bufferPos by six bytes per pixel.
 */
package com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders;

import com.belvovio.signature.internal.c.a.b.internal.colorconversion.AlphaColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.PixelPacker;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class LoaderFactory {
    public static class Rgb48Loader extends PixelPacker.RgbPacker16 {
        public Rgb48Loader(TiffOptions2 options, int imageWidth, int imageHeight, int rowSize) {
            super(options, imageWidth, imageHeight, rowSize);
        }

        /**
         * Packs a strip.
         *
         * @param input  Input array.
         * @param offset Scan-line offset.
         * @param count  Length of valuable data.
         */
        @Override
        protected void packSamples(int[] input, int offset, int count) {
            // Two bytes per channel and three channels give six bytes per pixel; for input
            // 0x00123456 the bytes written are 0x12, 0, 0x34, 0, 0x56, 0.
            final int bps = 2;
            byte[] data = buffer;
            int dataPos = bufferPos;
            for (int i = 0; i < count; ++i) {
                final int c = input[offset++];
                // Only the low 24 bits are read, so any value in the top byte is dropped.
                final int r = c >> 16 & 0xff;
                final int g = c >> 8 & 0xff;
                final int b = c & 0xff;
                //r
                data[dataPos + 0] = (byte) r;
                data[dataPos + 1] = 0;
                //g
                data[dataPos + 2] = (byte) g;
                data[dataPos + 3] = 0;
                //b
                data[dataPos + 4] = (byte) b;
                data[dataPos + 5] = 0;
                dataPos += bps * 3;
            }

            this.bufferPos = dataPos;
        }

        @Override
        protected void packBytes(byte[] input, int offset, int count) {
            final int bps = 2;
            byte[] data = buffer;
            int dataPos = bufferPos;
            // Offset and count are in pixels and are scaled by six; offset 10 with count 4 copies
            // input bytes 60 to 83.
            System.arraycopy(input, offset * bps * 3, data, dataPos, count * bps * 3);
            bufferPos = dataPos + count * bps * 3;
        }
    }

    public static PixelPacker.PixelBuffer createLoader(TiffOptions2 options, int imageWidth, int imageHeight, int dataLength, ContextState state) {
        // The checks run in order and the first match wins; photometric 5 needs either of the two
        // CMYK formats.
        if (options.getPhotometric() == 5 && (PixelFormat2.equal(state.getClipper(), PixelFormat2.createCmyk5()) || PixelFormat2.equal(state.getClipper(), PixelFormat2.getCmyk()))) {
            return new AlphaColorConverter(options, imageWidth, imageHeight, dataLength, state);
        }
        if (options.getPhotometric() == 2 && PixelFormat2.equal(state.getClipper(), PixelFormat2.ofRgb(16))) {
            return new Rgb48Loader(options, imageWidth, imageHeight, dataLength);
        }

        // Any other pairing of photometric value and format throws.
        throw new NotSupportedException2("Color format not supported of the raw loader");
    }
}
