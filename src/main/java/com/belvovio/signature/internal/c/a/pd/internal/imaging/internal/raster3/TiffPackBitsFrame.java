/*
 * Decodes PackBits-compressed TIFF strip data row by row. initDecoder must run before readRow: it
 * creates a decoder for the strip, and readRow passes each row's BitReader to that decoder. The
 * decoder pulls byte buffers from the strip's result source as it needs them. Its buffer, position
 * and run state carry over between calls, so a run that crosses a row or buffer boundary resumes
 * on the next call. Each row is filled up to the reader's length, or less when the source reports
 * no more data or returns status 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ResultSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stripstate.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Tiff frame, using PackBits compression.
 * 
 */
public class TiffPackBitsFrame extends TiffStripFrame {

    /**
     * Null until initDecoder runs, so readRow before initDecoder throws NullPointerException.
     */
    private PackBitsDecoder decoder;

    /**
     * Initializes a new instance of the {@link TiffPackBitsFrame} class.
     *
     * @param image        The image.
     * @param width        The width.
     * @param height       The height.
     * @param decodeOptions The decode options.
     */
    public TiffPackBitsFrame(TiffOptions2 image, int width, int height, DecodeOptions decodeOptions) {
        super(image, width, height,decodeOptions);
    }

    @Override
    public void initDecoder(TiffStripState strip) {
        // A fresh decoder per strip drops any half-finished run and leftover bytes from the
        // previous strip.
        decoder = new PackBitsDecoder(strip);
    }

    @Override
    public ReadResult readRow(BitReader bitAccessor, int row) {
        // The row index is ignored; rows come out in the order decode is called.
        return decoder.decode(bitAccessor);
    }

    private static class PackBitsDecoder {

        /**
         * States of the decode loop: expecting a header byte, copying literal bytes, or repeating
         * one byte.
         */
        private static final class RunType extends EnumBase {

            public final static int NUMBER = 0;
            public final static int COPYING = 1;
            public final static int REPEATING = 2;

            static {
                EnumBase.register(new RunTypeInfo());
            }

            private static final class RunTypeInfo extends ConstantBinding {
                RunTypeInfo() {
                    super(RunType.class, Integer.class);

                    addConstant("Number", 0L);
                    addConstant("Copying", 1L);
                    addConstant("Repeating", 2L);
                }
            }
        }

        /**
         * The current buffer from the source. dataLimit counts its valid bytes, and dataPos is the
         * next unread index.
         */
        private byte[] data = null;

        private int dataLimit;

        private int dataPos;

        /**
         * Kept between decode calls, so a run cut off by the end of a row continues in the next
         * row.
         */
        private int runState = RunType.NUMBER;

        /**
         * runLength is the run's total byte count, and runCount is how many of those bytes have
         * been written so far.
         */
        private int runCount;
        private int runLength;

        private final ResultSource source;

        public PackBitsDecoder(ResultSource source) {
            this.source = source;
        }

        public final ReadResult decode(BitReader bitAccessor) {
            int count = 0;
            int length = bitAccessor.getLength();
            while (count < length) {
                // Runs before every state step, and loads a buffer when none is held or all
                // dataLimit bytes are used.
                if ((this.data == null) || (dataPos > (dataLimit - 1))) {
                    DecodeResult res = source.getBuffer().nextResult();
                    // Status 1 ends the loop, and the method returns end-of-row with the bytes
                    // written so far. Status 2 returns at once with endOfRow false and res.value
                    // as the count. Any other status swaps in the new buffer.
                    if (res.status == 1) {
                        // no more data
                        break;
                    } else if (res.status == 2) {
                        ReadResult result = new ReadResult();
                        result.setEndOfRow(false);
                        result.setCount(res.value);
                        return result;
                    } else // a new data buffer
                    {
                        this.data = res.data;
                        this.dataLimit = res.dataLimit;
                        this.dataPos = 0;
                    }
                }

                switch (runState) {
                    case RunType.NUMBER: {
                        // Header byte n: 0..127 copies n+1 literal bytes, and -1..-127 repeats the
                        // next byte 1-n times. For example, 3 copies 4 bytes and -3 repeats one
                        // byte 4 times. -128 is skipped.
                        byte nextValue = this.data[this.dataPos++];
                        if (nextValue >= 0) {
                            runState = RunType.COPYING;
                            runLength = nextValue + 1;
                            runCount = 0;
                        } else if (nextValue >= -127) {
                            runState = RunType.REPEATING;
                            runLength = (-nextValue) + 1;
                            runCount = 0;
                        } else {
                            // no-op header byte, already consumed
                            runState = RunType.NUMBER;
                        }
                        break;
                    }
                    case RunType.COPYING: {
                        // Stops at the end of the run, the end of the buffer, or a full row,
                        // whichever comes first. A run cut short resumes after a refill or on the
                        // next call.
                        while ((runCount < runLength) && (dataPos < dataLimit) && (count < length)) {
                            bitAccessor.setByte(count++, this.data[this.dataPos++]);
                            ++runCount;
                        }
                        if (runCount == runLength) {
                            runState = RunType.NUMBER;
                        }
                        break;
                    }

                    case RunType.REPEATING: {
                        // The repeated byte stays unconsumed until its run finishes, so a run
                        // split by a row end reads the same byte again on the next call.
                        byte repeatedValue = this.data[this.dataPos];
                        while ((runCount < runLength) && (count < length)) {
                            bitAccessor.setByte(count++, repeatedValue);
                            ++runCount;
                        }
                        if (runCount == runLength) {
                            ++dataPos;
                            runState = RunType.NUMBER;
                        }
                        break;
                    }
                }
            }
            // Reached when the row is full or the source had no more data; in the second case
            // count can be below length.
            ReadResult result1 = new ReadResult();
            result1.setEndOfRow(true);
            result1.setCount(count);
            return result1;
        }
    }
}
