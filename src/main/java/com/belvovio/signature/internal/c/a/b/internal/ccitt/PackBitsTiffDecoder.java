/*
 * Expands run-length coded strips. initDecoder wraps the strip bitstream in a PackBitsReader, and
 * decodeStrip reads the whole current strip through it and unpacks it into the caller's buffer.
 * The byte count, or the reader's error, comes back in an ImageOptions, and output stops at the
 * end of the buffer passed in.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitstreamReader;
import com.belvovio.signature.internal.callbacks.RendererProvider;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RendererResult;

public class PackBitsTiffDecoder extends TiffStripDecoder {

    private PackBitsReader packBits;

    public PackBitsTiffDecoder(TiffOptions2 options, int rowStride, int rowCount, ImageData2 stripSource) {
        super(options, rowStride, rowCount, stripSource);
    }

    @Override
    protected void initDecoder(BitstreamReader stream) {
        // The BitstreamReader is passed as the RendererProvider that the reader pulls raw strip
        // bytes from.
        packBits = new PackBitsReader(stream);
    }

    @Override
    protected ImageOptions decodeStrip(byte[] data, int count) {
        return packBits.decode(data);
    }


    private static class PackBitsReader {
        private RendererProvider rawDecoder;

        public PackBitsReader(RendererProvider decoder) {
            rawDecoder = decoder;
        }

        /**
         * Reads one strip's raw bytes through the provider's renderer and unpacks them at the
         * start of output. A non-zero errorCode returns success=false with the renderer's message
         * and leaves output untouched.
         */
        public ImageOptions decode(byte[] output) {
            ImageOptions result = new ImageOptions();
            RendererResult originalStripData = rawDecoder.getRenderer().readData();

            if (originalStripData.errorCode != 0) {

                ImageOptions result2 = new ImageOptions();
                result2.success = false;
                result2.message = originalStripData.errorMessage;
                return result2;
            }

            // count in the result is the number of bytes actually written, which is below
            // output.length when the source runs out first.
            int newLength = unpackBits(originalStripData.data, 0, output, 0);

            ImageOptions result3 = new ImageOptions();
            result3.success = true;
            result3.count = newLength;
            return result3;
        }

        /**
         * Each control byte is read as signed: 0..127 copies the next code+1 bytes, -1..-127
         * repeats the next byte -code+1 times, and -128 is skipped. Example: source {2, a, b, c,
         * -3, x} yields a b c x x x x, which is 7 bytes. Stops when the buffer is full or the
         * source is used up, and returns the bytes written since destinationIndex.
         */
        private static int unpackBits(byte[] source, int offset, byte[] buffer, int destinationIndex) {
            int outputOffset = destinationIndex;
            int sourceOffset = offset;
            int maxLength = buffer.length;
            int maxSource = source.length;

            while (outputOffset < maxLength) {

                if (sourceOffset < maxSource) {
                    // Java bytes are signed, so stored values 128..255 arrive here as -128..-1,
                    // which the run tests below rely on.
                    int code = source[sourceOffset++];

                    if ((code >= 0) && (code <= 127)) {
                        // literal run of code + 1 bytes
                        for (int i = 0; i < code + 1; i++) {
                            // A literal run cut short by the end of either array copies only what
                            // fits.
                            if ((outputOffset < maxLength) && (sourceOffset < maxSource)) {
                                buffer[(outputOffset++)] = (source[(sourceOffset++)]);
                            }
                        }
                    } else if ((code <= -1) && (code >= -127)) {
                        // next byte repeated -code + 1 times
                        if (sourceOffset >= maxSource) {
                            // A repeat code with no byte after it ends decoding.
                            break;
                        }
                        byte fill = source[(sourceOffset++)];
                        for (int i = 0; i < -code + 1; i++) {
                            if (outputOffset < maxLength) {
                                buffer[(outputOffset++)] = (fill);
                            }
                        }
                    } else {
                        // -128: no-op
                    }
                } else {
                    break;
                }
            }

            return outputOffset - destinationIndex;
        }

    }

}
