/*
 * Decodes PackBits-compressed TIFF data into raw bytes, one destination buffer at a time.
 * initialize wraps the strip reader in a PackBitsState, and each decodeRow call lets that state
 * fill the buffer. The state keeps the current input chunk, the read position and any unfinished
 * run between calls, so a run that spans two rows or two chunks resumes where it stopped.
 * initialize must run before decodeRow, because the state exists only after it.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DataChunkSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LookupKey;
import com.belvovio.signature.internal.c.a.i.internal.strips.StripDataReader;
import com.belvovio.signature.internal.c.a.i.system.Enum;

public class PackBitsDecoder extends TiffDecoderBase {
    private PackBitsState state;

    public PackBitsDecoder(TiffOptions imageOptions, int width, int height, LoadOptions loadOptions) {
        super(imageOptions, width, height, loadOptions);
    }

    @Override
    public void initialize(StripDataReader reader) {
        state = new PackBitsState(reader);
    }

    @Override
    public CacheKey decodeRow(ByteAccessor foregroundCache, int width) {
        // The width argument is not used; how much gets written is bounded by the destination's
        // own length.
        return state.decodeInto(foregroundCache);
    }

    private static class PackBitsState {
        private final DataChunkSource source;
        private byte[] data = null; // current buffer
        private int dataLength; // length of the data in the buffer
        private int dataPos; // position in buffer
        private int mode = PackBitsOp.NUMBER; // reading number of repeats or run length, or doing run / repeat
        private int runLength; // length of current run / repeating
        private int runPos; // current pos in the run / repeating

        public PackBitsState(DataChunkSource source) {
            this.source = source;
        }

        /**
         * Fills dst and returns a key with negative set and the number of bytes written as index.
         * If a refill reports rank 2, it returns at once a key that carries the source's name,
         * with negative cleared, and leaves in dst whatever was already written.
         */
        public final CacheKey decodeInto(ByteAccessor dst) {
            CacheKey ck;
            int writeOffset = 0; // current position in the destination
            final int dstLength = dst.getLength();
            // writing data loop:
            while (writeOffset < dstLength) {
                // Refilling is checked before every step, so a header byte that was the last in a
                // chunk takes its literal or repeated bytes from the next chunk.
                if (data == null || dataPos > dataLength - 1) { // read new data
                    LookupKey newBuffer = source.readNext();
                    // Rank 1 ends decoding early, and the returned index can then be smaller than
                    // dst's length.
                    if (newBuffer.rank == 1)
                    {
                        break;
                    } else if (newBuffer.rank == 2) {
                        ck = new CacheKey();
                        ck.setNegative(false);
                        ck.setLabel(newBuffer.name);
                        return ck;
                    }

                    data = newBuffer.data;
                    // The chunk's valid length comes from mask, not from the array length.
                    dataLength = newBuffer.mask;
                    dataPos = 0;
                }

                if (mode == PackBitsOp.NUMBER) {
                    byte direction = data[dataPos++];
                    // A header n from 0 to 127 copies the next n + 1 bytes unchanged; for example,
                    // 2 copies three bytes.
                    if (direction >= 0) {
                        mode = PackBitsOp.COPYING;
                        runLength = direction + 1;
                        runPos = 0;
                        continue;
                    } else if (direction >= -0x7f) // exclude mode == -128
                    {
                        // A header from -1 to -127 repeats the next byte 1 - n times, so -3 gives
                        // four copies; -128 reaches the else branch and is skipped.
                        mode = PackBitsOp.REPEATING;
                        runLength = 1 - direction;
                        runPos = 0;
                        continue;
                    } else {
                        continue; // just skip the value
                    }
                }

                if (mode == PackBitsOp.COPYING) {
                    // Stops when the run, the chunk or dst ends, whichever comes first; the outer
                    // loop then refills or returns, and runPos keeps the progress for the next
                    // pass.
                    while (runPos < runLength && dataPos < dataLength && writeOffset < dstLength) {
                        dst.setByte(writeOffset++, data[dataPos++]);
                        runPos++;
                    }

                    if (runPos == runLength) {
                        mode = PackBitsOp.NUMBER;
                    }

                    continue;
                }

                if (mode == PackBitsOp.REPEATING) {
                    // The byte is read without advancing dataPos, so if dst fills mid-run the next
                    // call reads the same byte again; dataPos moves past it only once the run is
                    // complete.
                    byte direction = data[dataPos];
                    while (runPos < runLength && writeOffset < dstLength) {
                        dst.setByte(writeOffset++, direction);
                        runPos++;
                    }

                    if (runPos == runLength) {
                        dataPos++;
                        mode = PackBitsOp.NUMBER;
                    }
                }
            }

            ck = new CacheKey();
            ck.setNegative(true);
            ck.setIndex(writeOffset);
            return ck;
        }

        private final static class PackBitsOp extends Enum {
            public final static int NUMBER = 0;
            public final static int COPYING = 1;
            public final static int REPEATING = 2;

            static {
                register(new PackBitsOpRegistry());
            }

            private final static class PackBitsOpRegistry extends SimpleEnum {
                PackBitsOpRegistry() {
                    super(PackBitsOp.class, Integer.class);
                    addConstant("Number", NUMBER);
                    addConstant("Copying", COPYING);
                    addConstant("Repeating", REPEATING);
                }
            }
        }
    }
}
