/*
 * Forward-transforms and quantizes 8x8 sample blocks for JPEG encoding, using the frame components
 * and quantization tables held by a JpegScanState. prepareTables must run first: it builds integer
 * divisor tables and records which table each block position uses, in component order, then sets
 * ready. quantize level-shifts each block by the sample precision, runs the in-place integer
 * forwardDct and divides each coefficient by its divisor with symmetric rounding, overwriting the
 * input blocks.
 */
package com.belvovio.signature.internal.imaging.jpeg.dct;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;

public class DctQuantizer {

    public static final int DCT_13 = 13;
    public static final int DCT_2446 = 2446;
    public static final int DCT_3196 = 3196;
    public static final int DCT_4433 = 4433;
    public static final int DCT_6270 = 6270;
    public static final int DCT_7373 = 7373;
    public static final int DCT_9633 = 9633;
    public static final int DCT_12299 = 12299;
    public static final int DCT_15137 = 15137;
    public static final int DCT_16069 = 16069;
    public static final int DCT_16819 = 16819;
    public static final int DCT_20995 = 20995;
    public static final int DCT_25172 = 25172;
    public static final int SHIFT_2 = 2;
    /**
     * Jpg source information.
     */
    private final JpegScanState source;
    /**
     * Quant tables.
     */
    private final int[][] quantTables = new int[4][];
    /**
     * Block tables.
     */
    private final QuantizationTable[] blockTables = (QuantizationTable[]) BaseArray.unbox(
            BaseArray.createInstance(TypeHelper.getType(QuantizationTable.class), 10));
    /**
     * Flag to indicate whether quantizer is ready.
     */
    private boolean ready = false;

    public DctQuantizer(JpegScanState source) {
        this.source = source;
    }

    /**
     * ready is changed only by prepareTables and setReady; quantize does not check it.
     */
    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public void prepareTables() {
        // read tables

        int frameNo = 0;

        // Components are visited in frame order; each one's table id, read through getPredictor,
        // selects a table from the block list.
        for (FrameComponent frameComponent : source.getFrameHeader().getComponents()) {
            byte tableId = frameComponent.getPredictor();
            QuantizationTable tbl = source.getBlockList().getTable(tableId);

            // A table id is converted only once, even when several components share it, and a
            // table already converted is kept on later calls. Entries are multiplied by 8 (<< 3)
            // because forwardDct's output is eight times the orthonormal DCT. Ids must be 0 to 3
            // to index quantTables.
            if ((quantTables[tableId & 0xFF] == null)) {
                quantTables[tableId & 0xFF] = new int[64];

                // Convert table to integer
                for (int i = 0; i < 64; i++) {
                    final int[] values = tbl.getValues();
                    quantTables[tableId & 0xFF][i] = values[i] << 3;
                }
            }

            // frameNo runs on across components, giving one slot per h×v sampling block. For
            // example, components sampled 2x2, 1x1 and 1x1 fill slots 0 to 3 with the first table
            // and slots 4 and 5 with the others. Only 10 slots exist.
            for (int i = 0; i < (frameComponent.getHorizontalSampling() & 0xFF); i++) {
                for (int j = 0; j < (frameComponent.getVerticalSampling() & 0xFF); j++) {
                    tbl.copyTo(this.blockTables[frameNo]);
                    frameNo++;
                }
            }
        }

        ready = true;
    }

    /**
     * blocks[i] is paired with blockTables[i], so there can be no more blocks than the slots
     * prepareTables filled. Each block is overwritten in place with its quantized coefficients,
     * and the same array is returned.
     */
    public short[][] quantize(short[][] blocks) {
        byte bitsSignificancy = 8;
        // Precision defaults to 8 bits when the scan has no Huffman table.
        if (this.source.getHuffmanTable() != null) {
            bitsSignificancy = this.source.getHuffmanTable().getBitsPerChannel();
        }

        final int[][] quantTables = this.quantTables;
        for (int blockNo = 0; blockNo < blocks.length; blockNo++) {
            short[] block = blocks[blockNo];
            int[] buffer = new int[64];

            // Level shift to a signed range: 8-bit samples 0..255 become -128..127 (200 becomes
            // 72), and 12-bit samples 0..4095 become -2048..2047. The byte and short casts wrap
            // anything outside those ranges.
            if ((bitsSignificancy & 0xFF) == 8) {
                for (int i = 0; i < 64; i++) {
                    buffer[i] = (byte) (block[i] - 128);
                }
            } else if ((bitsSignificancy & 0xFF) == 12) {
                for (int i = 0; i < 64; i++) {
                    buffer[i] = (short) (block[i] - 2048);
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12-bit per sample.");
            }

            // The table id is read before the transform, and the divisors come from quantTables,
            // not from the stored table's raw values.
            int tableId = this.blockTables[blockNo].getId() & 0xFF;
            forwardDct(buffer);

            int[] qt = quantTables[tableId];
            for (int i = 0; i < 64; i++) {
                int factor = qt[i];
                int cell = buffer[i];
                // Adding half the divisor to the magnitude before dividing rounds to nearest, and
                // the sign is restored afterwards, so rounding is symmetric around zero. For
                // example, cell -100 with factor 128 (entry 16 × 8) gives t = 164 and 164 / 128 =
                // 1, so -1, while -60 gives t = 124, below 128, so 0.
                if (cell < 0) {
                    var t = -cell + (factor >> 1);
                    if (t >= factor) {
                        t /= factor;
                    } else {
                        t = 0;
                    }

                    cell = -t;
                } else {
                    var t = cell + (factor >> 1);
                    if (t >= factor) {
                        t /= factor;
                    } else {
                        t = 0;
                    }

                    cell = t;
                }

                // The short cast writes the coefficient back over the sample it came from.
                block[i] = (short) cell;
            }
        }
        return blocks;
    }

    /**
     * Separable integer 8x8 DCT done in place: eight row passes, then eight column passes over the
     * same 64-entry row-major buffer, with roundShift(v, n) scaling v down by n bits. The result
     * is 8 times the orthonormal DCT: the DC term ends as the plain sum of all 64 inputs,
     * multiplied by 4 in the row pass and divided by 4 in the column pass.
     */
    private static void forwardDct(int[] buffer) {
        // Horizontal.
        int offset = 0;
        // counter counts the eight rows down from 7 to 0, while offset steps by 8 to the start of
        // each row.
        int counter = 7;
        while (counter >= 0) {
            // Butterflies pair sample i with 7 - i: the sums feed the even coefficients and the
            // differences the odd ones.
            int t0 = buffer[offset + 0] + buffer[offset + 7];
            int t7 = buffer[offset + 0] - buffer[offset + 7];
            int t1 = buffer[offset + 1] + buffer[offset + 6];
            int t6 = buffer[offset + 1] - buffer[offset + 6];
            int t2 = buffer[offset + 2] + buffer[offset + 5];
            int t5 = buffer[offset + 2] - buffer[offset + 5];
            int t3 = buffer[offset + 3] + buffer[offset + 4];
            int t4 = buffer[offset + 3] - buffer[offset + 4];

            // Even part
            int t10 = t0 + t3; // Phase 2
            int t13 = t0 - t3;
            int t11 = t1 + t2;
            int t12 = t1 - t2;

            // In both passes, terms built from multipliers are shifted 13 bits more than outputs 0
            // and 4 (11 against a left shift of 2 in rows, 15 against 2 in columns), so all 64
            // outputs share one scale.
            buffer[offset + 0] = (t10 + t11) << SHIFT_2; // Phase 3
            buffer[offset + 4] = (t10 - t11) << SHIFT_2;

            int z1 = (t12 + t13) * DCT_4433;
            buffer[offset + 2] = IntMath.roundShift(z1 + (t13 * DCT_6270), 11);
            buffer[offset + 6] = IntMath.roundShift(z1 + (t12 * (-DCT_15137)), 11);

            // Odd part
            t10 = t4 + t7;
            t11 = t5 + t6;
            t12 = t4 + t6;
            t13 = t5 + t7;

            // z5 is added to both t12 and t13 after their own multipliers, so outputs 1, 3, 5 and
            // 7 each combine three products.
            int z5 = (t12 + t13) * DCT_9633; // Sqrt(2) * c3

            t4 *= DCT_2446; // Sqrt(2) * (-c1 + c3 + c5 - c7)
            t5 *= DCT_16819; // Sqrt(2) * (c1 + c3 - c5 + c7)
            t6 *= DCT_25172; // Sqrt(2) * ( c1 + c3 + c5 - c7)
            t7 *= DCT_12299; // Sqrt(2) * ( c1 + c3 - c5 - c7)
            t10 *= -DCT_7373; // Sqrt(2) * (c7 - c3)
            t11 *= -DCT_20995; // Sqrt(2) * (-c1 - c3)
            t12 *= -DCT_16069; // Sqrt(2) * (-c3 - c5)
            t13 *= -DCT_3196; // Sqrt(2) * (c5 - c3)
            t12 += z5;
            t13 += z5;
            buffer[offset + 7] = IntMath.roundShift(t4 + t10 + t12, 11);
            buffer[offset + 5] = IntMath.roundShift(t5 + t11 + t13, 11);
            buffer[offset + 3] = IntMath.roundShift(t6 + t11 + t12, 11);
            buffer[offset + 1] = IntMath.roundShift(t7 + t10 + t13, 11);

            offset += 8;
            counter--;
        }

        // Vertical.
        offset = 0;
        // Column pass: offset picks columns 0 to 7 and steps by 1, with rows addressed in strides
        // of 8 over the row-pass results.
        counter = 7;
        while (counter >= 0) {
            int t0 = buffer[offset + (0 * 8)] + buffer[offset + (7 * 8)];
            int t7 = buffer[offset + (0 * 8)] - buffer[offset + (7 * 8)];
            int t1 = buffer[offset + (1 * 8)] + buffer[offset + (6 * 8)];
            int t6 = buffer[offset + (1 * 8)] - buffer[offset + (6 * 8)];
            int t2 = buffer[offset + (2 * 8)] + buffer[offset + (5 * 8)];
            int t5 = buffer[offset + (2 * 8)] - buffer[offset + (5 * 8)];
            int t3 = buffer[offset + (3 * 8)] + buffer[offset + (4 * 8)];
            int t4 = buffer[offset + (3 * 8)] - buffer[offset + (4 * 8)];

            // Even part
            int t10 = t0 + t3; // Phase 2
            int t13 = t0 - t3;
            int t11 = t1 + t2;
            int t12 = t1 - t2;

            // Dividing by 4 here removes the factor 4 that the row pass put on outputs 0 and 4,
            // leaving the DC equal to the sum of all inputs.
            buffer[offset + (0 * 8)] = IntMath.roundShift(t10 + t11, 2); // ( /4) for 8x8
            // result
            // accuracy
            buffer[offset + (4 * 8)] = IntMath.roundShift(t10 - t11, 2);

            int z1 = (t12 + t13) * DCT_4433;
            buffer[offset + (2 * 8)] = IntMath.roundShift(z1 + (t13 * DCT_6270), 15);
            buffer[offset + (6 * 8)] = IntMath.roundShift(z1 + (t12 * (-DCT_15137)), 15);

            // Odd part
            t10 = t4 + t7;
            t11 = t5 + t6;
            t12 = t4 + t6;
            t13 = t5 + t7;

            int z5 = (t12 + t13) * DCT_9633; // Sqrt(2) * c3

            t4 *= DCT_2446; // Sqrt(2) * (-c1 + c3 + c5 - c7)
            t5 *= DCT_16819; // Sqrt(2) * (c1 + c3 - c5 + c7)
            t6 *= DCT_25172; // Sqrt(2) * ( c1 + c3 + c5 - c7)
            t7 *= DCT_12299; // Sqrt(2) * ( c1 + c3 - c5 - c7)
            t10 *= -DCT_7373; // Sqrt(2) * (c7 - c3)
            t11 *= -DCT_20995; // Sqrt(2) * (-c1 - c3)
            t12 *= -DCT_16069; // Sqrt(2) * (-c3 - c5)
            t13 *= -DCT_3196; // Sqrt(2) * (c5 - c3)
            t12 += z5;
            t13 += z5;
            buffer[offset + (7 * 8)] = IntMath.roundShift(t4 + t10 + t12, 15);
            buffer[offset + (5 * 8)] = IntMath.roundShift(t5 + t11 + t13, 15);
            buffer[offset + (3 * 8)] = IntMath.roundShift(t6 + t11 + t12, 15);
            buffer[offset + (1 * 8)] = IntMath.roundShift(t7 + t10 + t13, 15);

            offset += 1;
            counter--;
        }
    }
}
