/*
 * Turns sample blocks into quantized coefficients in place. prepareTables must run first: it
 * builds one scale array per quantization table id, eight times each table entry, and records each
 * component's table once per block it owns, in component order. dequantize then level-shifts each
 * segment by 128 and runs it through the fixed-point 8x8 transform in inverseDct. It divides each
 * result by the scale of the table recorded for that segment's position, rounding to nearest.
 */
package com.belvovio.signature.internal.lib.shared.core.imaging.quantization;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.SegmentHolder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;

/**
 * Applies the block transform and quantization to segments.
 */
public class Dequantizer {

    /**
     * Scale arrays by quantization table id; with four slots, ids must be 0 to 3.
     */
    private final int[][] blockScales = new int[4][];
    /**
     * Table per block position within a group, up to 10 blocks; segment i of a holder uses entry
     * i.
     */
    private final QuantizationTable[] blockTables = new QuantizationTable[10];
    private final FrameState frame;

    /**
     * Creates the engine for the given frame.
     *
     * @param frame the frame to process
     */
    public Dequantizer(FrameState frame) {
        this.frame = frame;
        for (int idx = 0; idx < 4; idx++) {
            blockScales[idx] = null;
        }
    }

    /**
     * Prepares the quantization scales and the table of every block.
     */
    public void prepareTables() {
        int mcuIdx = 0;
        for (int compIdx = 0; compIdx < frame.getFrameHeader().getComponents().length; compIdx++) {
            FrameComponent comp = frame.getFrameHeader().getComponents()[compIdx];
            byte quantTblId = comp.getQuantTableId();
            // Looked up by table id in the frame state's getHuffmanTable map; the entry must be a
            // QuantizationTable.
            QuantizationTable quantTbl = (QuantizationTable) frame.getHuffmanTable().get_Item(quantTblId);
            // Computed once per id, so components sharing a table share one scale array.
            if (this.blockScales[quantTblId & 0xff] == null) {
                this.blockScales[quantTblId & 0xff] = new int[CodecLimits.bufferSize];
                for (int idx = 0; idx < CodecLimits.bufferSize; idx++) {
                    // The entry is read as an unsigned 16-bit value and multiplied by 8: an entry
                    // of 16 gives a scale of 128.
                    this.blockScales[quantTblId & 0xff][idx] = (quantTbl.coefficients[idx] & 0xffff) << 3;
                }
            }
            // Each component takes horizontal times vertical consecutive positions: factors 2x2,
            // 1x1 and 1x1 give positions 0 to 3 to the first component's table and 4 and 5 to the
            // others.
            for (int idx = 0; idx < (comp.getHorizontalFactor() & 0xff); idx++) {
                for (int i = 0; i < (comp.getVerticalFactor() & 0xff); i++) {
                    this.blockTables[mcuIdx] = quantTbl;
                    mcuIdx++;
                }
            }
        }
    }

    /**
     * Transforms and quantizes the segments of the given <code>SegmentHolder</code> in place.
     *
     * @param segHold the given holder to process
     * @return the segments of the holder
     */
    public ShortTable[] dequantize(SegmentHolder segHold) {
        for (int i = 0; i < segHold.getSegments().length; i++) {
            int[] coeffBlock = new int[CodecLimits.bufferSize];
            for (int j = 0; j < CodecLimits.bufferSize; j++) {
                // Level shift: an entry of 138 becomes 10.
                coeffBlock[j] = segHold.getSegments()[i].getEntries()[j] - 128;
            }
            coeffBlock = inverseDct(coeffBlock);
            for (int j = 0; j < CodecLimits.bufferSize; j++) {
                int scale = this.blockScales[this.blockTables[i].getIndex() & 0xff][j];
                int coeff = coeffBlock[j];
                int down;
                // Half the scale is added to the magnitude before dividing, so results round to
                // nearest with halves away from zero: with scale 128, 200 gives 2, -200 gives -2
                // and 50 gives 0.
                if (coeff < 0) {
                    coeff = -coeff + (scale >> 1);
                    if (coeff >= scale) {
                        down = coeff / scale;
                        down = -down;
                    } else {
                        down = 0;
                    }
                } else {
                    coeff += (scale >> 1);
                    if (coeff >= scale) {
                        down = (coeff / scale);
                    } else {
                        down = 0;
                    }
                }
                // The holder's own entries are overwritten, and the cast keeps the low 16 bits.
                segHold.getSegments()[i].getEntries()[j] = (short) down;
            }
        }
        return segHold.getSegments();
    }

    /**
     * Applies the 8x8 integer transform in place, first to the rows, then to the columns.
     *
     * @param coeffBuffer the 64 values of a block
     * @return the same array holding the transformed values
     */
    private static int[] inverseDct(int[] coeffBuffer) {
        // Rows are processed top to bottom: rowStart runs 0, 8, ..., 56 while row only counts the
        // eight passes down.
        int rowStart = 0;
        // Row pass.
        for (int row = 7; row >= 0; row--, rowStart += 8) {
            // Mirrored inputs are paired into sums, tmp0 to tmp3, for the even outputs and
            // differences, tmp4 to tmp7, for the odd outputs.
            int tmp0 = coeffBuffer[rowStart + 0] + coeffBuffer[rowStart + 7];
            int tmp7 = coeffBuffer[rowStart + 0] - coeffBuffer[rowStart + 7];
            int tmp1 = coeffBuffer[rowStart + 1] + coeffBuffer[rowStart + 6];
            int tmp6 = coeffBuffer[rowStart + 1] - coeffBuffer[rowStart + 6];
            int tmp2 = coeffBuffer[rowStart + 2] + coeffBuffer[rowStart + 5];
            int tmp5 = coeffBuffer[rowStart + 2] - coeffBuffer[rowStart + 5];
            int tmp3 = coeffBuffer[rowStart + 3] + coeffBuffer[rowStart + 4];
            int tmp4 = coeffBuffer[rowStart + 3] - coeffBuffer[rowStart + 4];
            int tmp10 = tmp0 + tmp3;
            int tmp13 = tmp0 - tmp3;
            int tmp11 = tmp1 + tmp2;
            int tmp12 = tmp1 - tmp2;
            // A constant row of c gives tmp10 = tmp11 = 4c, so position 0 becomes 32c, and every
            // other output is computed from zero sums or differences.
            coeffBuffer[rowStart + 0] = (tmp10 + tmp11) << 2;
            coeffBuffer[rowStart + 4] = (tmp10 - tmp11) << 2;
            // Positions 2 and 6 share the product even, each adding its own term.
            int even = (tmp12 + tmp13) * 4433;
            coeffBuffer[rowStart + 2] = IntMath.roundShift(even + tmp13 * 6270, 11);
            coeffBuffer[rowStart + 6] = IntMath.roundShift(even + tmp12 * -15137, 11);
            // The odd outputs mix the four differences through z1 to z5; z5 is added to both z3
            // and z4 after their own products.
            int z1 = tmp4 + tmp7;
            int z2 = tmp5 + tmp6;
            int z3 = tmp4 + tmp6;
            int z4 = tmp5 + tmp7;
            int z5 = (z3 + z4) * 9633;
            int odd4 = tmp4 * 2446;
            int odd5 = tmp5 * 16819;
            int odd6 = tmp6 * 25172;
            int odd7 = tmp7 * 12299;
            z1 *= -7373;
            z2 *= -20995;
            z3 *= -16069;
            z4 *= -3196;
            z3 += z5;
            z4 += z5;
            coeffBuffer[rowStart + 7] = IntMath.roundShift(odd4 + z1 + z3, 11);
            coeffBuffer[rowStart + 5] = IntMath.roundShift(odd5 + z2 + z4, 11);
            coeffBuffer[rowStart + 3] = IntMath.roundShift(odd6 + z2 + z3, 11);
            coeffBuffer[rowStart + 1] = IntMath.roundShift(odd7 + z1 + z4, 11);
        }
        // Column pass.
        for (int col = 0; col < 8; col++) {
            int tmp0 = coeffBuffer[col + 8 * 0] + coeffBuffer[col + 8 * 7];
            int tmp7 = coeffBuffer[col + 8 * 0] - coeffBuffer[col + 8 * 7];
            int tmp1 = coeffBuffer[col + 8 * 1] + coeffBuffer[col + 8 * 6];
            int tmp6 = coeffBuffer[col + 8 * 1] - coeffBuffer[col + 8 * 6];
            int tmp2 = coeffBuffer[col + 8 * 2] + coeffBuffer[col + 8 * 5];
            int tmp5 = coeffBuffer[col + 8 * 2] - coeffBuffer[col + 8 * 5];
            int tmp3 = coeffBuffer[col + 8 * 3] + coeffBuffer[col + 8 * 4];
            int tmp4 = coeffBuffer[col + 8 * 3] - coeffBuffer[col + 8 * 4];
            int tmp10 = tmp0 + tmp3;
            int tmp13 = tmp0 - tmp3;
            int tmp11 = tmp1 + tmp2;
            int tmp12 = tmp1 - tmp2;
            coeffBuffer[col + 8 * 0] = IntMath.roundShift(tmp10 + tmp11, 2);
            coeffBuffer[col + 8 * 4] = IntMath.roundShift(tmp10 - tmp11, 2);
            int even = (tmp12 + tmp13) * 4433;
            coeffBuffer[col + 8 * 2] = IntMath.roundShift(even + tmp13 * 6270, 15);
            coeffBuffer[col + 8 * 6] = IntMath.roundShift(even + tmp12 * -15137, 15);
            int z1 = tmp4 + tmp7;
            int z2 = tmp5 + tmp6;
            int z3 = tmp4 + tmp6;
            int z4 = tmp5 + tmp7;
            int z5 = (z3 + z4) * 9633;
            int odd4 = tmp4 * 2446;
            int odd5 = tmp5 * 16819;
            int odd6 = tmp6 * 25172;
            int odd7 = tmp7 * 12299;
            z1 *= -7373;
            z2 *= -20995;
            z3 *= -16069;
            z4 *= -3196;
            z3 += z5;
            z4 += z5;
            coeffBuffer[col + 8 * 7] = IntMath.roundShift(odd4 + z1 + z3, 15);
            coeffBuffer[col + 8 * 5] = IntMath.roundShift(odd5 + z2 + z4, 15);
            coeffBuffer[col + 8 * 3] = IntMath.roundShift(odd6 + z2 + z3, 15);
            coeffBuffer[col + 8 * 1] = IntMath.roundShift(odd7 + z1 + z4, 15);
        }
        // The input array itself is returned.
        return coeffBuffer;
    }
}
