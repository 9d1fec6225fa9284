/*
 * Reconstructs image blocks in two ways: it adds inverse-transformed coefficient residuals into a
 * frame, and it forms sub-pixel predictions of a block from a reference area. The transform
 * routines treat a short array as a 4x4 block, add rounded results to four rows of four pixels,
 * and zero each coefficient they consume so the array can be refilled. The constructor builds two
 * tables of BlockFilter objects indexed by block size, vertical filter choice and horizontal
 * filter choice. Every entry receives the row count, the horizontal selector and the vertical
 * selector as its last three apply arguments. The filtering entries of predictors use tap kernels
 * and the clamp table from CodecTables, and its two-axis entries stage rows in a scratch buffer
 * from the shared MemoryScope; the simplePredictors entries weigh two neighbours in eighths.
 * Except for the plain copies, the prediction routines read source pixels outside the block, so
 * the source area needs a margin around it.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.tables.CodecTables;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.bundled.vendor.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.bundled.vendor.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.bundled.vendor.imaging.system.MulticastDelegate;

/**
 * Sub-pixel prediction filters and inverse transforms for decoded blocks.
 */
public class Vp8Predictor {

    /**
     * Common shape of every prediction routine in the tables: destination and source each come as
     * accessor, offset and row stride, followed by the row count, horizontal selector and vertical
     * selector under the names intraMode, background1 and background2. The subclasses here are
     * anonymous and each forwards to one routine of the enclosing class.
     */
    abstract static class BlockFilter extends MulticastDelegate {
        public abstract void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2);

        /**
         * Dispatches apply through AsyncDispatcher with the arguments captured at the time of the
         * call and returns the handle that endApply takes. Nothing is written to dst by this
         * method itself; the write happens when the dispatched operation runs apply.
         */
        public final IAsyncResult beginApply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2, AsyncCallback callback, Object state) {
            return AsyncDispatcher.beginInvoke(new AsyncOperation<IAsyncResult>(this, callback, state) {
                @Override
                public void run() {
                    BlockFilter.this.apply(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
                }
            });
        }

        /**
         * Pairs the handle obtained from beginApply with this filter when calling
         * AsyncDispatcher.endInvoke.
         */
        public final void endApply(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
        }
    }

    /**
     * Fixed-point product: x times 20091 shifted right by 16, plus x itself, so the factor is 1 +
     * 20091/65536. For x = 100, 2009100 >> 16 = 30, giving 130; for x = -100 the arithmetic shift
     * floors -30.66 to -31, giving -131.
     */
    private static int mulCosPi8Sqrt2(int x) {
        return ((x * 20091) >> 16) + x;
    }

    /**
     * Fixed-point product with the factor 35468/65536: for x = 100, 3546800 >> 16 = 54. The shift
     * floors, so negative inputs round away from zero, e.g. x = -100 gives -55.
     */
    private static int mulSinPi8Sqrt2(int x) {
        return (x * 35468) >> 16;
    }

    /**
     * Adds the inverse transform of a 4x4 coefficient block to four rows of four pixels starting
     * at dstOffset. coef is always read from index 0 to 15; coefOffset is used only as the
     * distance between destination rows. With only coef[0] = 80 set, the first pass puts 80 in
     * tmp[0] to tmp[3], the second gives (80 + 4) >> 3 = 10 for every output, so each of the 16
     * pixels grows by 10, the same result dcOnlyAdd gives.
     */
    public static void inverseDctAdd(ByteAccessor dst, int dstOffset, short[] coef, int coefOffset) {
        // inverse transform: columns into tmp, then rows added to the destination with clamping
        short[] tmp = new short[16];
        // First pass takes column i, entries i, i + 4, i + 8 and i + 12, and stores its four
        // outputs as row i of tmp, so tmp holds the intermediate block transposed. Sums and
        // differences are computed in int and narrowed to short only when stored.
        for (int i = 0; i < 4; ++i) {
            int a = coef[i] + coef[i + 8];
            int b = coef[i] - coef[i + 8];
            int c = mulSinPi8Sqrt2(coef[i + 4]) - mulCosPi8Sqrt2(coef[i + 12]);
            int d = mulCosPi8Sqrt2(coef[i + 4]) + mulSinPi8Sqrt2(coef[i + 12]);
            // The column's four entries are no longer needed once a, b, c and d hold them; after
            // the loop the whole coefficient array is zero.
            coef[i] = 0;
            coef[i + 4] = 0;
            coef[i + 8] = 0;
            coef[i + 12] = 0;

            // Row i of tmp receives a + d, b + c, b - c and a - d in that order.
            tmp[i * 4] = (short) (a + d);
            tmp[i * 4 + 1] = (short) (b + c);
            tmp[i * 4 + 2] = (short) (b - c);
            tmp[i * 4 + 3] = (short) (a - d);
        }
        // Second pass reads column i of tmp, which gathers output i of every first-pass column,
        // and turns it into destination row i.
        for (int i = 0; i < 4; ++i) {
            int a = tmp[i] + tmp[i + 8];
            int b = tmp[i] - tmp[i + 8];
            int c = mulSinPi8Sqrt2(tmp[i + 4]) - mulCosPi8Sqrt2(tmp[i + 12]);
            int d = mulCosPi8Sqrt2(tmp[i + 4]) + mulSinPi8Sqrt2(tmp[i + 12]);

            // Each result is rounded by adding 4 before the arithmetic shift by 3: a sum of 76
            // gives 80 >> 3 = 10, a sum of -13 gives -9 >> 3 = -2. The current pixel is read
            // unsigned through & 0xFF before the residual is added.
            dst.set(dstOffset, BinaryConverter.toClampedByte((dst.get(dstOffset) & 0xFF) + (a + d + 4 >> 3)));
            dst.set(dstOffset + 1, BinaryConverter.toClampedByte((dst.get(dstOffset + 1) & 0xFF) + (b + c + 4 >> 3)));
            dst.set(dstOffset + 2, BinaryConverter.toClampedByte((dst.get(dstOffset + 2) & 0xFF) + (b - c + 4 >> 3)));
            dst.set(dstOffset + 3, BinaryConverter.toClampedByte((dst.get(dstOffset + 3) & 0xFF) + (a - d + 4 >> 3)));
            // advance one destination row
            dstOffset += coefOffset;
        }
    }

    /**
     * Shortcut that adds one rounded value derived from coef[0] to all 16 pixels of a 4x4 block
     * whose rows are coefOffset apart. Only coef[0] is read and cleared; the other entries stay as
     * they are.
     */
    static void dcOnlyAdd(ByteAccessor dst, int dstOffset, short[] coef, int coefOffset) {
        // For coef[0] = 80 the shift gives 10; for coef[0] = -20 it gives -16 >> 3 = -2.
        int a = (coef[0] + 4 >> 3);
        coef[0] = 0;
        for (int i = 0; i < 4; ++i) {
            dst.set(dstOffset, BinaryConverter.toClampedByte((dst.get(dstOffset) & 0xFF) + a));
            dst.set(dstOffset + 1, BinaryConverter.toClampedByte((dst.get(dstOffset + 1) & 0xFF) + a));
            dst.set(dstOffset + 2, BinaryConverter.toClampedByte((dst.get(dstOffset + 2) & 0xFF) + a));
            dst.set(dstOffset + 3, BinaryConverter.toClampedByte((dst.get(dstOffset + 3) & 0xFF) + a));
            // advance one destination row
            dstOffset += coefOffset;
        }
    }

    /**
     * Applies dcOnlyAdd to the four 4x4 quarters of an 8x8 area: coef[0] at the top-left, coef[1]
     * four pixels to the right, coef[2] four rows down (lineStep << 2), coef[3] four rows down and
     * four to the right. Each inner array has its first entry cleared.
     */
    static void addDctBlocks8x8(ByteAccessor frame, int frameOffset, short[][] coef, int lineStep) {
        dcOnlyAdd(frame, frameOffset, coef[0], lineStep);
        dcOnlyAdd(frame, frameOffset + 4, coef[1], lineStep);
        dcOnlyAdd(frame, frameOffset + (lineStep << 2), coef[2], lineStep);
        dcOnlyAdd(frame, frameOffset + (lineStep << 2) + 4, coef[3], lineStep);
    }

    /**
     * Applies dcOnlyAdd to four 4x4 blocks side by side at column offsets 0, 4, 8 and 12 of the
     * same four rows, so it covers a strip 16 pixels wide and 4 rows tall, using coef[0] to
     * coef[3] in left-to-right order.
     */
    static void addDctBlocks16x16(ByteAccessor frame, int frameOffset, short[][] coef, int lineStep) {
        dcOnlyAdd(frame, frameOffset, coef[0], lineStep);
        dcOnlyAdd(frame, frameOffset + 4, coef[1], lineStep);
        dcOnlyAdd(frame, frameOffset + 8, coef[2], lineStep);
        dcOnlyAdd(frame, frameOffset + 12, coef[3], lineStep);
    }

    /**
     * Four-tap filter along one axis at pos: filter[1] to filter[4] weigh the samples at pos -
     * step, pos, pos + step and pos + 2 * step, with the outer two subtracted; filter[0] and
     * filter[5] are not read. The step is 1 for a horizontal pass and a row stride for a vertical
     * one.
     */
    private static byte fourTapFilter(ByteAccessor src, int srcOffset, byte[] clampTable, int clampTableOffset, byte[] filter, int step, int pos) {
        // Kernel bytes and pixels are read unsigned and the signs come from the expression. The
        // sum plus 64 is shifted right by 7, since addition binds tighter than the shift, and then
        // offset by clampTableOffset to index clampTable; callers pass 1 << 10, so results down to
        // -1024 still give a non-negative index. If all four samples equal v and filter[2] +
        // filter[3] - filter[1] - filter[4] is 128, the index before the offset is v.
        return clampTable[clampTableOffset + (((filter[2] & 0xFF) * (src.get(srcOffset + pos) & 0xFF)
                - (filter[1] & 0xFF) * (src.get(srcOffset + pos - step) & 0xFF)
                + (filter[3] & 0xFF) * (src.get(srcOffset + pos + step) & 0xFF)
                - (filter[4] & 0xFF) * (src.get(srcOffset + pos + 2 * step) & 0xFF))
                + 64 >> 7)];
    }

    /**
     * Six-tap form: filter[0] to filter[5] weigh the samples from pos - 2 * step to pos + 3 * step
     * with signs +, -, +, +, -, +, so it reaches two samples before pos and three after. Rounding
     * and the clamp lookup match fourTapFilter.
     */
    private static byte sixTapFilter(ByteAccessor src, int srcOffset, byte[] clampTable, int clampTableOffset, byte[] filter, int step, int pos) {
        return clampTable[clampTableOffset + (((filter[2] & 0xFF) * (src.get(srcOffset + pos) & 0xFF)
                - (filter[1] & 0xFF) * (src.get(srcOffset + pos - step) & 0xFF)
                + (filter[0] & 0xFF) * (src.get(srcOffset + pos - 2 * step) & 0xFF)
                + (filter[3] & 0xFF) * (src.get(srcOffset + pos + step) & 0xFF)
                - (filter[4] & 0xFF) * (src.get(srcOffset + pos + 2 * step) & 0xFF)
                + (filter[5] & 0xFF) * (src.get(srcOffset + pos + 3 * step) & 0xFF))
                + 64 >> 7)];
    }

    /**
     * Chooses by tap count: 4 selects the four-tap filter, and any other value, not only 6,
     * selects the six-tap one. The clamp table offset is fixed at 1 << 10 for both.
     */
    private static byte filterSample(int length, ByteAccessor src, int srcOffset, byte[] clampTable, byte[] filter, int step, int pos) {
        switch (length) {
            case 4:
                return fourTapFilter(src, srcOffset, clampTable, 1 << 10, filter, step, pos);
            default:
                return sixTapFilter(src, srcOffset, clampTable, 1 << 10, filter, step, pos);
        }
    }

    /**
     * Bilinear horizontal interpolation of a 16-pixel-wide block.
     */
    private static void horizontalFilter16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        // Through this wrapper the caller's intraMode reaches bilinearRows as its row count,
        // background1 as the horizontal weight, and background2 is dropped.
        bilinearRows(16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }

    private static void horizontalFilter4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        bilinearRows(4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }

    private static void horizontalFilter8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        bilinearRows(8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }

    /**
     * Horizontal two-neighbour blend over length pixels per row. The parameter named blockSize is
     * the number of rows, intraMode is the weight of the right-hand neighbour in eighths, and the
     * last parameter is not read. Each row reads length + 1 source pixels.
     */
    private static void bilinearRows(int length, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int blockSize, int intraMode, int unused) {
        // The left pixel gets the remaining weight, so the two weights sum to 8; with intraMode 0
        // the left pixel has weight 8 and (8 * p + 4) >> 3 reproduces the source exactly.
        int subAMode = 8 - intraMode;
        for (int i = 0; i < blockSize; i++) {
            for (int j = 0; j < length; j++) {
                // For intraMode 2 and neighbours 100 and 120: (6 * 100 + 2 * 120 + 4) >> 3 = 844
                // >> 3 = 105. While intraMode stays within 0 to 8 the result stays within 0 to
                // 255, so the byte cast keeps the unsigned pixel value.
                dst.set(dstOffset + j, (byte) ((subAMode * (src.get(srcOffset + j) & 0xFF)
                        + intraMode * (src.get(srcOffset + j + 1) & 0xFF)
                        + 4) >> 3));
            }
            dstOffset += dstLineStep;
            srcOffset += srcLineStep;
        }
    }

    /**
     * Tap filter along rows only: output pixel j of each row comes from the kernel centred on
     * source pixel j with step 1, reaching one pixel left and two right for four taps, two left
     * and three right for six. width is pixels per row, height is the row count, and background is
     * not read. The kernel is filterKernels[intraMode - 1], so intraMode must be at least 1 here.
     */
    private static void sixTapPredictBlock(int length, int width, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        byte[] filter = CodecTables.filterKernels[intraMode - 1];
        byte[] clampTable = CodecTables.clampTable;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // A length other than 4 or 6 writes nothing, while the offsets still advance row
                // by row.
                switch (length) {
                    case 4:
                        dst.set(dstOffset + j, fourTapFilter(src, srcOffset, clampTable, 1 << 10, filter, 1, j));
                        break;
                    case 6:
                        dst.set(dstOffset + j, sixTapFilter(src, srcOffset, clampTable, 1 << 10, filter, 1, j));
                        break;
                    default:
                        break;
                }
            }
            dstOffset += dstLineStep;
            srcOffset += srcLineStep;
        }
    }

    /**
     * Two-pass bilinear prediction: a horizontal blend with weight intraMode into temp, then a
     * vertical blend with weight background from temp into dst, both in eighths. With intraMode 0
     * and background 4, temp is a copy of the source rows and each output is the rounded mean of a
     * pixel and the one below it.
     */
    private static void bilinearPredict(int length, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        int xoffset = intraMode;
        int yoffset = background;
        int subAMode = 8 - xoffset;
        int subCMode = 8 - yoffset;
        // Room for 2 * length + 1 rows of length bytes, so the first pass fits while height is at
        // most 2 * length; a 16-wide block of 16 rows uses 17 of the 33 rows.
        byte[] temp = new byte[(2 * (length) + 1) * (length)];
        int tempOffset = 0;
        // One row more than the output is filtered, because each output row also blends the row
        // below it; every row reads length + 1 source pixels.
        for (int i = 0; i < height + 1; i++) {
            for (int j = 0; j < (length); j++) {
                temp[tempOffset + j] = (byte) ((subAMode * (src.get(srcOffset + j) & 0xFF)
                        + xoffset * (src.get(srcOffset + j + 1) & 0xFF)
                        + 4) >> 3);
            }
            tempOffset += (length);
            srcOffset += srcLineStep;
        }
        // the vertical pass reads the horizontally filtered rows from the start
        tempOffset = 0;
        // Output row i blends temp row i with temp row i + 1, which lies length bytes further on;
        // bytes read back from temp are masked with 0xFF to restore their unsigned value.
        for (int i = 0; i < (height); i++) {
            for (int j = 0; j < (length); j++) {
                dst.set(dstOffset + j, (byte) ((subCMode * (temp[tempOffset + j] & 0xFF)
                        + yoffset * (temp[tempOffset + j + (length)] & 0xFF)
                        + 4) >> 3));
            }
            dstOffset += dstLineStep;
            tempOffset += (length);
        }
    }

    /**
     * Row-only four-tap filtering 16 pixels wide; through the filter16 entry of predictors the
     * caller's intraMode is the row count and background1 picks the kernel.
     */
    private static void filterPass16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(4, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void filterPass4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(4, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void filterPass8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(4, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Arguments are tap counts for the horizontal pass and for the row-spanning pass, then the
     * width. The caller's intraMode becomes height, background1 selects the horizontal kernel, and
     * background2 the vertical one.
     */
    private void predictBlock4x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 4, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlock4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 4, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlock4x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 4, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Four taps across and six down: the vertical pass needs two rows above the block and three
     * below, so the first pass filters height + 5 rows.
     */
    private void predictBlockSixTap4x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 6, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockSixTap4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 6, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockSixTap4x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(4, 6, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Six-tap counterpart of filterPass16x16; each output reads two pixels left and three right of
     * its own column.
     */
    private static void filterPassSix16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(6, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void filterPassSix4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(6, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void filterPassSix8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        sixTapPredictBlock(6, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Six taps across and four down: first-pass rows read two pixels left and three right of each
     * output column, and height + 3 rows are filtered.
     */
    private void predictBlockAlt4x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 4, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockAlt4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 4, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockAlt4x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 4, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Six taps on both axes, the widest reach: two rows and columns before each output and three
     * after, with height + 5 rows filtered in the first pass.
     */
    private void predictBlockAltSixTap4x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 6, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockAltSixTap4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 6, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private void predictBlockAltSixTap8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        predictBlock(6, 6, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Four-tap filtering down the columns, 16 pixels per row, with the kernel chosen by the
     * vertical selector.
     */
    private static void bilinearPass4x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(4, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void bilinearPass4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(4, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void bilinearPass4x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(4, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void bilinearPass6x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(6, 16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void bilinearPass6x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(6, 4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void bilinearPass6x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        bilinearPass(6, 8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Copies height rows of length bytes each, stepping each offset by its own stride, so source
     * and destination may have different row strides; the last two parameters are not read.
     */
    private static void copyBlock(int length, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        int i;
        for (i = 0; i < height; i++) {
            ByteBuffer2.copyRange(src, srcOffset, dst, dstOffset, length);
            dstOffset += dstLineStep;
            srcOffset += srcLineStep;
        }
    }

    private static void copyBlock16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        copyBlock(16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void copyBlock4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        copyBlock(4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void copyBlock8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        copyBlock(8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Vertical two-neighbour blend: each pixel is mixed with the one srcLineStep below it, weight
     * background for the lower pixel and 8 - background for the upper, in eighths. intraMode is
     * not read, height + 1 source rows are read, and background 0 reproduces the source rows.
     */
    private static void averageBlock(int length, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        int yoffset = background;
        int subCMode = 8 - yoffset;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < length; j++) {
                // For background 3, upper pixel 40 and lower pixel 80: (5 * 40 + 3 * 80 + 4) >> 3
                // = 444 >> 3 = 55.
                dst.set(dstOffset + j, (byte) ((subCMode * (src.get(srcOffset + j) & 0xFF)
                        + yoffset * (src.get(srcOffset + j + srcLineStep) & 0xFF)
                        + 4) >> 3));
            }
            dstOffset += dstLineStep;
            srcOffset += srcLineStep;
        }
    }

    private static void averageBlock16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        averageBlock(16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void averageBlock4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        averageBlock(4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    private static void averageBlock8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        averageBlock(8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, height, intraMode, background);
    }

    /**
     * Tap filter down the columns: length selects four or six taps, blockSize is the number of
     * pixels per row, and the step handed to filterSample is srcLineStep, so each output mixes
     * vertically adjacent samples. The kernel is filterKernels[background - 1], so background must
     * be at least 1; intraMode is not read.
     */
    private static void bilinearPass(int length, int blockSize, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        byte[] filter = CodecTables.filterKernels[background - 1];
        byte[] clampTable = CodecTables.clampTable;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < blockSize; j++) {
                // With six taps and srcLineStep 32, output row 0 column j reads source offsets
                // from srcOffset + j - 64 to srcOffset + j + 96, two rows above and three below.
                dst.set(dstOffset + j, filterSample(length, src, srcOffset, clampTable, filter, srcLineStep, j));
            }
            dstOffset += dstLineStep;
            srcOffset += srcLineStep;
        }
    }

    /**
     * Separable sub-pixel prediction. length is the tap count of the first, horizontal pass.
     * blockSize is the tap count of the second pass and also sets how many extra rows the first
     * pass produces. The first pass uses the kernel chosen by intraMode and the second the one
     * chosen by background. Each call allocates a
     * scratch buffer from context.
     */
    private void predictBlock(int length, int blockSize, int width, ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int height, int intraMode, int background) {
        // Both kernel indexes subtract 1 from their selector, so intraMode and background must
        // each be at least 1 for this routine.
        byte[] filter = CodecTables.filterKernels[intraMode - 1];
        byte[] verticalFilter = CodecTables.filterKernels[background - 1];
        byte[] clampTable = CodecTables.clampTable;
        // Buffer of 2 * width + blockSize - 1 rows of width bytes; the first pass writes height +
        // blockSize - 1 rows, so it fits while height is at most 2 * width. For width 16,
        // blockSize 6 and height 16 that is 592 bytes with 336 written. A fresh buffer is
        // requested from context on every call.
        ByteAccessor tmp = context.createByteBuffer((2 * width + blockSize - 1) * width);
        ByteAccessor tmpTemp = tmp;
        int tempOffset = 0;
        // first pass starts one or two source rows above the block
        srcOffset = srcOffset - (2 - Convert2.toInt32(blockSize == 4)) * srcLineStep;
        // height + blockSize - 1 rows span the vertical kernel's reach: for four taps from one row
        // above the block to two below its last row, for six taps from two above to three below.
        // Each row is filtered horizontally with step 1 into consecutive width-byte rows of tmp.
        for (int i = 0; i < height + blockSize - 1; i++) {
            for (int j = 0; j < width; j++) {
                tmpTemp.set(tempOffset + j, filterSample(length, src, srcOffset, clampTable, filter, 1, j));
            }
            tempOffset += width;
            srcOffset += srcLineStep;
        }

        // Skips the leading rows filtered above the block, so tempOffset is the block's first row.
        // The row count must match the one used when moving srcOffset up.
        tempOffset = (2 - Convert2.toInt32(blockSize == 4)) * width;

        // Second pass runs down the columns of tmp from the block's first row with the blockSize
        // kernel and writes height rows to dst.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // The step passed here is width, the row stride of tmp, so the taps run down a
                // column; for width 8 with six vertical taps, output row 0 column j reads tmp rows
                // 0 to 5 at column j.
                dst.set(dstOffset + j, filterSample(blockSize, tmp, tempOffset, clampTable, verticalFilter, width, j));
            }
            dstOffset += dstLineStep;
            tempOffset += width;
        }

    }

    /**
     * Source of the scratch buffers that predictBlock requests on each call; the two-axis filters
     * in predictors reach it through this instance.
     */
    private final MemoryScope context;
    /**
     * Tap-kernel filters indexed [size][vertical choice][horizontal choice]: size 0, 1 and 2 are
     * 16, 8 and 4 pixels wide, and on each axis choice 0 means no filtering, 1 four taps and 2 six
     * taps. Filled once by initPredictors during construction.
     */
    private BlockFilter[][][] predictors;
    /**
     * Table of the same shape filled by initSimplePredictors, where each axis uses a two-neighbour
     * blend in eighths instead of a tap kernel.
     */
    private BlockFilter[][][] simplePredictors;

    /**
     * Stores context before the tables are built; the filters only touch it when applied, which
     * happens after construction.
     */
    public Vp8Predictor(MemoryScope context) {
        this.context = context;
        initPredictors();
        initSimplePredictors();
    }

    /**
     * Returns the table itself rather than a copy, so changes made through it affect every later
     * lookup on this predictor.
     */
    BlockFilter[][][] getPredictors() {
        return predictors;
    }

    /**
     * Like getPredictors, returns the table itself.
     */
    BlockFilter[][][] getSimplePredictors() {
        return simplePredictors;
    }


    /**
     * Builds twelve filters, four kinds at three sizes: copy, horizontal blend, vertical blend and
     * two-axis blend. Each forwards its apply arguments in order, so intraMode becomes the row
     * count, background1 the horizontal weight and background2 the vertical weight of the routine
     * it calls.
     */
    private void initSimplePredictors() {
        BlockFilter copy16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        // Horizontal-only blend; background2 reaches bilinearRows as its unread last parameter.
        BlockFilter filter16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                horizontalFilter16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        // Vertical-only blend; background1 is passed on but averageBlock does not read it.
        BlockFilter avg16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                averageBlock16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter predict16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPredict16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter copy8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filter8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                horizontalFilter8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter avg8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                averageBlock8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter predict8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPredict8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter copy4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filter4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                horizontalFilter4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter avg4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                averageBlock4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter predict4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPredict4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        // Indexed [size][vertical][horizontal]. Size 0, 1 and 2 are 16, 8 and 4 pixels wide. Along
        // each axis, 0 means no filtering. In every group 1 and 2 select the same bilinear entry.
        simplePredictors = new BlockFilter[][][]{
                {
                        {
                                copy16,
                                filter16,
                                filter16
                        },
                        {
                                avg16,
                                predict16,
                                predict16
                        },
                        {
                                avg16,
                                predict16,
                                predict16
                        }
                },
                {
                        {
                                copy8,
                                filter8,
                                filter8
                        },
                        {
                                avg8,
                                predict8,
                                predict8
                        },
                        {
                                avg8,
                                predict8,
                                predict8
                        }
                },
                {
                        {
                                copy4,
                                filter4,
                                filter4
                        },
                        {
                                avg4,
                                predict4,
                                predict4
                        },
                        {
                                avg4,
                                predict4,
                                predict4
                        }
                }
        };
    }

    /**
     * Builds 27 filters, one per table cell at three sizes: a copy, horizontal-only filtering with
     * four or six taps, vertical-only filtering with four or six taps, and four two-axis
     * combinations. The two-axis filters call instance methods and so use this predictor's
     * context; the others call static routines.
     */
    private void initPredictors() {
        // The anonymous filters reach predictBlock and its wrappers through this reference.
        Vp8Predictor predictor = this;
        BlockFilter copy16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        // Entry [0][0][1]: four-tap horizontal-only filtering, with the kernel from background1;
        // background2 is not read.
        BlockFilter filter16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPass16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filterSix16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPassSix16x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        // Entry [0][1][0]: four-tap vertical-only filtering, with the kernel from background2;
        // background1 is passed on but not read.
        BlockFilter bilinear4x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass4x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        // Entry [0][1][1]: four taps on both axes over 16 pixels per row; background1 picks the
        // horizontal kernel and background2 the vertical one.
        BlockFilter predict4x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlock4x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        // Entry [0][1][2]: six taps across and four down.
        BlockFilter predictAlt4x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAlt4x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter bilinear6x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass6x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        // Entry [0][2][1]: four taps across and six down.
        BlockFilter predictSix4x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockSixTap4x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictAltSix4x16 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAltSixTap4x16(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter copy8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filter8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPass8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filterSix8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPassSix8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter bilinear4x8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass4x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter predict4x8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlock4x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictAlt4x8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAlt4x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter bilinear6x8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass6x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictSix4x8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockSixTap4x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictAltSix8 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAltSixTap8x8(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter copy4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                copyBlock4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filter4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPass4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter filterSix4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                filterPassSix4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter bilinear4x4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }


        };
        BlockFilter predict4x4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlock4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictAlt4x4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAlt4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter bilinear6x4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                bilinearPass6x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictSix4x4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockSixTap4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };
        BlockFilter predictAltSix4 = new BlockFilter() {
            @Override
            public void apply(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
                predictor.predictBlockAltSixTap4x4(dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
            }

        };

        // Within each size, the first inner array holds the copy and the horizontal-only filters,
        // the first entry of each other inner array is a vertical-only filter, and the remaining
        // four cells filter both axes with the tap counts of their position. For a 16-wide block
        // filtered with six taps across and four down the entry is predictors[0][1][2].
        predictors = new BlockFilter[][][]{
                {
                        {
                                copy16,
                                filter16,
                                filterSix16
                        },
                        {
                                bilinear4x16,
                                predict4x16,
                                predictAlt4x16
                        },
                        {
                                bilinear6x16,
                                predictSix4x16,
                                predictAltSix4x16
                        }
                },
                {
                        {
                                copy8,
                                filter8,
                                filterSix8
                        },
                        {
                                bilinear4x8,
                                predict4x8,
                                predictAlt4x8
                        },
                        {
                                bilinear6x8,
                                predictSix4x8,
                                predictAltSix8
                        }
                },
                {
                        {
                                copy4,
                                filter4,
                                filterSix4
                        },
                        {
                                bilinear4x4,
                                predict4x4,
                                predictAlt4x4
                        },
                        {
                                bilinear6x4,
                                predictSix4x4,
                                predictAltSix4
                        }
                }
        };
    }

    /**
     * Passes intraMode as the row count, background1 as the horizontal weight and background2 as
     * the vertical weight; at this width the temp buffer in bilinearPredict holds up to 32 output
     * rows.
     */
    private static void bilinearPredict16x16(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        bilinearPredict(16, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }

    private static void bilinearPredict4x4(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        bilinearPredict(4, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }

    private static void bilinearPredict8x8(ByteAccessor dst, int dstOffset, int dstLineStep, ByteAccessor src, int srcOffset, int srcLineStep, int intraMode, int background1, int background2) {
        bilinearPredict(8, dst, dstOffset, dstLineStep, src, srcOffset, srcLineStep, intraMode, background1, background2);
    }
}
