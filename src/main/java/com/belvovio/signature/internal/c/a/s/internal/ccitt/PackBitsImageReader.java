/*
 * Decodes PackBits-compressed TIFF raster data. initialize wraps the strip or tile reader in a
 * PackBitsDecoder, and each decodeBlock call fills the caller's buffer from it. The decoder pulls
 * coded chunks from the provider on demand. It keeps its position and run state between calls, so
 * a run cut off by a full buffer resumes on the next call.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.StripTileReader;
import com.belvovio.signature.internal.pathcallbacks.Provider;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelSpec;
import com.belvovio.signature.internal.pixels2.SettingsState;

public class PackBitsImageReader extends TiffRasterLoader {
    private PackBitsDecoder decoder;

    public PackBitsImageReader(TiffOptions2 options, int planeIndex, int pixelsPerLine, OptionsSource optionsSource) {
        super(options, planeIndex, pixelsPerLine, optionsSource);
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.ccitt.TiffRasterLoader
    protected void initialize(StripTileReader streamProvider) {
        this.decoder = new PackBitsDecoder(streamProvider);
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.ccitt.TiffRasterLoader
    protected SettingsState decodeBlock(byte[] buffer, int i) {
        return this.decoder.decode(buffer);
    }

    private static class PackBitsDecoder {
        private byte[] coded = null;
        /**
         * Count of valid bytes in coded, taken from the chunk's width rather than from the array
         * length.
         */
        private int codedLimit;
        private int codedStart;
        // 0 = expecting a header byte, 1 = copying literal bytes, 2 = repeating one byte
        private int decoded = 0;
        private Provider provider;
        private int runCount;
        private int runLength;

        public PackBitsDecoder(Provider provider) {
            this.provider = provider;
        }

        public final SettingsState decode(byte[] buffer) {
            int decodedIndex = 0;
            SettingsState state = new SettingsState();
            int userEnd = buffer.length;
            while (decodedIndex < userEnd) {
                // A refill happens when no chunk has been read yet or the current one is used up.
                // A height of 1 ends decoding early, keeping the bytes written so far. A height of
                // 2 aborts with a disabled state labelled with the spec's name.
                if (this.coded == null || this.codedStart > this.codedLimit - 1) {
                    PixelSpec pixelSpec = this.provider.provide().duplicate();
                    if (pixelSpec.height == 1) {
                        break;
                    } else if (pixelSpec.height == 2) {
                        SettingsState innterState = new SettingsState();
                        innterState.enabled = false;
                        innterState.label = pixelSpec.name;
                        return innterState;
                    } else {
                        this.coded = pixelSpec.data;
                        this.codedLimit = pixelSpec.width;
                        this.codedStart = 0;
                    }
                }
                if (this.decoded == 0) {
                    byte runByte = this.coded[this.codedStart];
                    int i2 = this.codedStart + 1;
                    this.codedStart = i2;
                    // A header n from 0 to 127 starts a literal run of n+1 bytes, so 2 copies the
                    // next 3 bytes. A header n from -1 to -127 repeats the next byte -n+1 times,
                    // so -3 gives 4 copies. A header of -128 matches neither branch and is
                    // skipped.
                    if (runByte >= 0 && runByte <= Byte.MAX_VALUE) {
                        this.decoded = 1;
                        this.runLength = runByte + 1;
                        this.runCount = 0;
                    } else if (runByte <= -1 && runByte >= -127) {
                        this.decoded = 2;
                        this.runLength = (-runByte) + 1;
                        this.runCount = 0;
                    }
                } else if (this.decoded == 1) {
                    // Copying stops at the end of the run, the chunk or the buffer. Because
                    // runCount is kept, a run split across chunks or calls picks up where it
                    // stopped.
                    while (this.runCount < this.runLength && this.codedStart < this.codedLimit && decodedIndex < userEnd) {
                        buffer[decodedIndex] = this.coded[this.codedStart];
                        decodedIndex++;
                        this.codedStart++;
                        this.runCount++;
                    }
                    if (this.runCount == this.runLength) {
                        this.decoded = 0;
                    }
                } else if (this.decoded == 2) {
                    // The repeated byte stays at codedStart until its run completes, so a resumed
                    // run reads it again; it is consumed only afterwards.
                    byte run = this.coded[this.codedStart];
                    while (this.runCount < this.runLength && decodedIndex < userEnd) {
                        buffer[decodedIndex] = run;
                        decodedIndex++;
                        this.runCount++;
                    }
                    if (this.runCount == this.runLength) {
                        this.codedStart++;
                        this.decoded = 0;
                    }
                }
            }
            // index is the number of bytes written. It is below the buffer length only when the
            // provider signalled the end.
            SettingsState innterState2 = new SettingsState();
            innterState2.enabled = true;
            innterState2.index = decodedIndex;
            return innterState2;
        }
    }
}
