/*
 * Decodes run-length coded strips. initialize wraps the strip reader in a PackBitsDecoder, and
 * decodeBlock asks it to fill the caller's byte array. The decoder pulls input buffers from the
 * source on demand and keeps its buffer position and current run in fields, so a run cut off by a
 * full output array or an exhausted buffer resumes on the next call. initialize must run before
 * decodeBlock.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.drawing.callbacks.StreamSource2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.raster2.Settings;
import com.belvovio.signature.internal.lzw.StripReader;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/**
 * Image Decoder
 */
public class TiffPackBitsImage extends TiffStripImageBase {
    private PackBitsDecoder decoder;

    public TiffPackBitsImage(TiffOptions2 ifd, int samplesPerPixel, int bpp, FillSettings stream) {
        super(ifd, samplesPerPixel, bpp, stream);
    }

    @Override
    protected void initialize(StripReader s) {
        this.decoder = new PackBitsDecoder(s);
    }

    @Override
    protected Settings decodeBlock(byte[] bytes, int index) {
        return this.decoder.decode(bytes);
    }

    private static class PackBitsDecoder {
        private byte[] buffer = null;
        private int bufferLength;
        private int bufferPos;
        // The current run type
        private int state = RunKind.NUMBER;
        /**
         * Bytes already produced for the current run; the run ends when this reaches runLength.
         */
        private int runRemaining;
        private int runLength;
        private StreamSource2 source;

        public PackBitsDecoder(StreamSource2 s) {
            this.source = s;
        }

        /**
         * Fills bytes from the start and returns an enabled Settings whose index is the count
         * written. A fresh buffer whose height is 1 stops filling early, so the index can be less
         * than the array length; height 2 returns a disabled Settings labelled with the buffer's
         * name instead.
         */
        public final Settings decode(byte[] bytes) {
            Settings cb = new Settings();
            int val; // The byte to be processed
            int i = 0, length = bytes.length;
            while (i < length) {
                // A new buffer is fetched when none is loaded or every byte of the current one,
                // whose valid length is its width, has been used.
                if (this.buffer == null || this.bufferPos > this.bufferLength - 1) {
                    PixelSpec sb = this.source.open().copy();
                    if (sb.height == 1)
                        break;
                    if (sb.height == 2) {
                        Settings fidx = new Settings();
                        fidx.enabled = false;
                        fidx.label = sb.name;
                        return fidx;
                    }
                    this.buffer = sb.bytes;
                    this.bufferLength = sb.width;
                    this.bufferPos = 0;
                }

                switch (this.state) {
                    case RunKind.NUMBER:
                        // The header byte is read signed: 3 starts a copy of the next 4 bytes, -3
                        // repeats the next byte 4 times, and -128 is skipped.
                        val = this.buffer[this.bufferPos++];
                        if (val >= 0 && val <= 127) {
                            // Copying run
                            this.state = RunKind.COPYING;
                            this.runLength = val + 1;
                            this.runRemaining = 0;
                        } else if (val <= -1 && val >= -127) {
                            // Repeating run
                            this.state = RunKind.REPEATING;
                            this.runLength = (-val) + 1;
                            this.runRemaining = 0;
                        } else {
                            // val == -128: no-op
                        }
                        break;
                    case RunKind.COPYING:
                        // reading first, then check if we have to reset.
                        while (this.runRemaining < this.runLength && this.bufferPos < this.bufferLength && i < length) {
                            bytes[i++] = this.buffer[this.bufferPos++];
                            this.runRemaining++;
                        }
                        if (this.runRemaining == this.runLength) {
                            this.state = RunKind.NUMBER;
                        }
                        break;
                    case RunKind.REPEATING:
                        // Read a byte, and repeat it (-run + 1) times
                        val = this.buffer[this.bufferPos];
                        while (this.runRemaining < this.runLength && i < length) {
                            bytes[i++] = (byte) val;
                            this.runRemaining++;
                        }
                        if (this.runRemaining == this.runLength) {
                            // The position moves past the repeated byte only once the whole run
                            // has been written.
                            this.bufferPos++;
                            this.state = RunKind.NUMBER;
                        }
                        break;
                }
            }
            Settings fidx = new Settings();
            fidx.enabled = true;
            fidx.index = i;
            return fidx;
        }

        /**
         * Integer run states, registered with EnumBase under readable names; the decoder switches
         * on the plain int values.
         */
        private static final class RunKind extends EnumBase {
            public static final int NUMBER = 0;
            public static final int COPYING = 1;
            public static final int REPEATING = 2;

            static {
                EnumBase.register(new EnumBase.ValueEnumInfo(RunKind.class, Integer.class) {
                    {
                        addValue("Number", 0L);
                        addValue("Copying", 1L);
                        addValue("Repeating", 2L);
                    }
                });
            }
        }
    }
}
