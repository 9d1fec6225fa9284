/*
 * Takes 8x8 blocks of JPEG samples, level-shifts each sample by half its range, runs a two-pass
 * fixed-point butterfly transform over rows and then columns, and divides every result by a
 * per-table value with rounding to nearest. The results are written back into the caller's arrays.
 * initQuantTables must run first: it builds the scaled divisor tables and fills one
 * QuantizationTable slot per block of each scan component, in component order. dequantizeBlocks
 * then picks the divisor table for block n from slot n.
 */
package com.belvovio.signature.internal.core.engine.runtime.internal.jpegdct;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.core.engine.runtime.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

public class JpegBlockDecoder {

    private final FrameState frame;
    /**
     * Divisor tables are indexed by a component's table kind, so kinds must be 0 to 3. Each table
     * holds 64 entries scaled by 8.
     */
    private final int[][] quantTables = new int[4][];
    /**
     * Ten slots, filled one per component block in order. Slot n is paired with input block n.
     */
    private final QuantizationTable[] dctTables = (QuantizationTable[]) (QuantizationTable[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(QuantizationTable.class), 10));

    static {
        // Registers a factory that builds an empty QuantizationTable, so TypeHelper can construct
        // this type from its class.
        TypeHelper.registerFactory(QuantizationTable.class, new Factory() {

            @Override
            public Object newInstance() {
                return create();
            }

            public QuantizationTable create() {
                return new QuantizationTable();
            }
        });
    }
    private boolean initialized = false;

    public JpegBlockDecoder(FrameState frame) {
        this.frame = frame;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public final void initQuantTables() {
        int n = 0;
        for (int ci = 0; ci < frame.getStream().getComponents().length; ci++) {
            JpegScanComponent scanComp = frame.getStream().getComponents()[ci];
            byte tableIndex = scanComp.getKind();
            QuantizationTable qt = frame.getColorTables().get_Item(tableIndex).duplicate();

            // Only the first component using a table index builds its divisors; later components
            // sharing that index reuse them.
            if (quantTables[tableIndex & 0xFF] == null) {
                quantTables[tableIndex & 0xFF] = new int[64];

                for (int i = 0; i < 64; i++) {
                    // Entries are read as unsigned 16-bit values and multiplied by 8 to match the
                    // transform's output scale. For example, 64 equal inputs v give a first
                    // coefficient of 64v, eight times their sum over 8.
                    quantTables[tableIndex & 0xFF][i] = (qt.values[i] & 0xFFFF) << 3;
                }
            }

            // copy the component's table into a slot for each of its blocks
            for (int i = 0; i < (scanComp.getFlagsHighNibble() & 0xFF); i++) {
                // A component takes high nibble times low nibble slots; for example, 2 and 2 take
                // four consecutive slots. The total over all components must stay within the 10
                // slots.
                for (int b = 0; b < (scanComp.getFlagsLowNibble() & 0xFF); b++) {
                    qt.copyInto(dctTables[n]);
                    n++;
                }
            }
        }

        setInitialized(true);
    }

    public final short[][] dequantizeBlocks(short[][] blocks) {
        // Precision defaults to 8 when the frame has no table. Any other value than 8 or 12 throws
        // NotSupportedException on the first block, before any block is changed.
        byte bitDepth = 8;

        if (frame.getTable() != null) {
            bitDepth = frame.getTable().getPrecision();
        }

        int[][] localQuantTables = quantTables;

        for (int blockI = 0; blockI < blocks.length; blockI++) {
            short[] block = blocks[blockI];

            int[] blockI32 = new int[64];

            if ((bitDepth & 0xFF) == 8) {
                for (int i = 0; i < 64; i++) {
                    // 8-bit samples 0 to 255 become -128 to 127, which fits the byte cast; 12-bit
                    // samples shifted by 2048 fit the short cast.
                    blockI32[i] = (byte) (block[i] - 128);
                }
            } else if ((bitDepth & 0xFF) == 12) {
                for (int i = 0; i < 64; i++) {
                    blockI32[i] = (short) (block[i] - 2048);
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12-bit per sample.");
            }

            // The table id comes from slot blockI, so there must be no more blocks than slots
            // filled by initQuantTables. For example, 64 samples of 130 at 8 bits shift to 2 each,
            // giving a first coefficient of 128; a table entry of 16 gives a divisor of 128, and
            // (128+64)/128 = 1.
            byte ct = dctTables[blockI].getId();
            blockI32 = inverseDct(blockI32);

            int val;

            for (int k = 0; k < 64; k++) {
                int dctTable = localQuantTables[ct & 0xFF][k];
                int blockVal = blockI32[k];

                // Rounds half away from zero by dividing the magnitude: for -200 with divisor 128,
                // 200+64 = 264, 264/128 = 2, giving -2. Sums below the divisor give 0 without
                // dividing.
                if (blockVal < 0) {
                    val = -blockVal + (dctTable >> 1);
                    val = (val < dctTable) ? 0 : (val / dctTable);
                    val = -val;
                } else {
                    val = blockVal + (dctTable >> 1);
                    val = (val < dctTable) ? 0 : (val / dctTable);
                }

                // Results overwrite the caller's block, and the same outer array is returned.
                block[k] = (short) val;
            }
        }

        return blocks;
    }

    /**
     * Transforms the 64 values in place and returns the same array, first row by row and then
     * column by column, using sums and differences of mirrored pairs.
     */
    private static int[] inverseDct(int[] blockI32) {
        int i0;
        int i1;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int x5;
        int x6;
        int r;

        int offset = 0;
        for (int i = 7; i >= 0; i--) {
            // dct rows
            i0 = blockI32[offset + 0] + blockI32[offset + 7];
            // All eight row values are read into temporaries before any is written, which is what
            // allows the row to be overwritten in place.
            i1 = blockI32[offset + 0] - blockI32[offset + 7];
            i2 = blockI32[offset + 1] + blockI32[offset + 6];
            i3 = blockI32[offset + 1] - blockI32[offset + 6];
            i4 = blockI32[offset + 2] + blockI32[offset + 5];
            i5 = blockI32[offset + 2] - blockI32[offset + 5];
            i6 = blockI32[offset + 3] + blockI32[offset + 4];
            i7 = blockI32[offset + 3] - blockI32[offset + 4];

            i8 = i0 + i6;
            i9 = i0 - i6;
            x5 = i2 + i4;
            x6 = i2 - i4;

            // Outputs 0 and 4 are multiplied by 4 instead of shifted down, so every row output
            // carries 2 extra bits that the column pass removes.
            blockI32[offset + 0] = (i8 + x5) << 2;
            blockI32[offset + 4] = (i8 - x5) << 2;

            r = (x6 + i9) * 4433;
            // Adding 1024, half of 2^11, before shifting rounds to nearest instead of toward
            // negative infinity.
            blockI32[offset + 2] = (r + i9 * 6270 + 1024) >> 11;
            blockI32[offset + 6] = (r + x6 * (-15137) + 1024) >> 11;

            // The same temporaries are reused for cross sums of the differences, and each is then
            // multiplied by its own constant.
            i0 = i7 + i1;
            i2 = i5 + i3;
            i4 = i7 + i3;
            i6 = i5 + i1;
            r = (i4 + i6) * 9633;

            i7 = i7 * 2446;
            i5 = i5 * 16819;
            i3 = i3 * 25172;
            i1 = i1 * 12299;
            i0 = i0 * (-7373);
            i2 = i2 * (-20995);
            i4 = i4 * (-16069);
            i6 = i6 * (-3196);

            x5 = i4 + r;
            x6 = i6 + r;

            blockI32[offset + 7] = (i7 + i0 + x5 + 1024) >> 11;
            blockI32[offset + 5] = (i5 + i2 + x6 + 1024) >> 11;
            blockI32[offset + 3] = (i3 + i2 + x5 + 1024) >> 11;
            blockI32[offset + 1] = (i1 + i0 + x6 + 1024) >> 11;

            // offset steps to the next row of 8; i only counts the eight passes.
            offset += 8;
        }

        offset = 0;

        for (int i = 7; i >= 0; i--) {
            // dct columns
            i0 = blockI32[offset] + blockI32[offset + 56];
            // Columns are read at a stride of 8 (offsets 0 to 56), and offset advances by 1 per
            // column.
            i1 = blockI32[offset] - blockI32[offset + 56];
            i2 = blockI32[offset + 8] + blockI32[offset + 48];
            i3 = blockI32[offset + 8] - blockI32[offset + 48];
            i4 = blockI32[offset + 16] + blockI32[offset + 40];
            i5 = blockI32[offset + 16] - blockI32[offset + 40];
            i6 = blockI32[offset + 24] + blockI32[offset + 32];
            i7 = blockI32[offset + 24] - blockI32[offset + 32];

            i8 = i0 + i6;
            i9 = i0 - i6;
            x5 = i2 + i4;
            x6 = i2 - i4;

            // Adding 2 and shifting by 2 removes, with rounding, the factor of 4 the row pass gave
            // these outputs.
            blockI32[offset] = (i8 + x5 + 2) >> 2;
            blockI32[offset + 32] = (i8 - x5 + 2) >> 2;

            r = (x6 + i9) * 4433;

            // 16384 is half of 2^15, so this shift also rounds to nearest while dropping the row
            // pass's extra bits.
            blockI32[offset + 16] = (r + i9 * 6270 + 16384) >> 15;
            blockI32[offset + 48] = (r + x6 * (-15137) + 16384) >> 15;

            i0 = i7 + i1;
            i2 = i5 + i3;
            i4 = i7 + i3;
            i6 = i5 + i1;
            r = (i4 + i6) * 9633;

            i7 = i7 * 2446;
            i5 = i5 * 16819;
            i3 = i3 * 25172;
            i1 = i1 * 12299;
            i0 = i0 * (-7373);
            i2 = i2 * (-20995);
            i4 = i4 * (-16069);
            i6 = i6 * (-3196);

            x5 = i4 + r;
            x6 = i6 + r;

            blockI32[offset + 56] = (i7 + i0 + x5 + 16384) >> 15;
            blockI32[offset + 40] = (i5 + i2 + x6 + 16384) >> 15;
            blockI32[offset + 24] = (i3 + i2 + x5 + 16384) >> 15;
            blockI32[offset + 8] = (i1 + i0 + x6 + 16384) >> 15;

            offset++;
        }

        return blockI32;
    }
}
