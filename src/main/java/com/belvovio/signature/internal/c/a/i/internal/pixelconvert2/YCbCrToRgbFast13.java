/*
 * Converts three-byte luma/chroma pixels to three bytes, using 13-bit fixed-point chroma tables
 * and the shared DctTables byte table. Bytes are written in order: blue delta, then green, then
 * red. Because it runs from index 0 to rawData.length in steps of three and writes result from
 * index 0, result needs at least rawData.length bytes and rawData's length is expected to be a
 * multiple of three.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpeg3.BitUtils;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpegtables.DctTables;

public class YCbCrToRgbFast13 extends PixelConverter {
    /**
     * Coefficients are scaled by 8192 (2^13), and ROUNDING_BIAS is half of that, so values round
     * to the nearest whole unit.
     */
    private static final int SHIFT = 13;
    private static final int ROUNDING_BIAS = 4096;

    private final DctTable lookupBuffer = DctTables.getTable();

    private int[] cbToBlueTable;
    private int[] cbToGreenTable;
    private int[] crToGreenTable;
    private int[] crToRedTable;

    public YCbCrToRgbFast13(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 destPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, sourceStride, sourcePixelFormat, sourceRect.getBounds(), destPixelFormat, targetStride);
        initTables();
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartIndex, int targetStride) {
        // converts the whole buffer; position and stride arguments are not used
        int table = lookupBuffer.getOffset();
        byte[] lookupBuffer = this.lookupBuffer.getBuffer();

        int len = rawData.length;
        int targetIndex = 0;
        int y1;
        int switchVariable;
        for (int i = 0; i < len; i += 3) {
            switchVariable = i;
            y1 = (short) (rawData[(switchVariable++)] & 255);

            int cb = (short) (rawData[(switchVariable++)] & 255);
            int cr = (short) (rawData[switchVariable] & 255);
            result[(targetIndex++)] = lookupBuffer[(table + y1 + cbToBlueTable[cb])];
            // The green sum is shifted by 13 to match the 8192 scale. With cb = cr = 128, it is
            // (4096 + 0) >> 13 = 0, so green reads the entry for luma alone.
            result[(targetIndex++)] = lookupBuffer[(table + y1 + BitUtils.shiftRight(cbToGreenTable[cb] + crToGreenTable[cr], 13))];
            result[(targetIndex++)] = lookupBuffer[(table + y1 + crToRedTable[cr])];
        }
    }

    private static int toFixed(double a) {
        return (int) (a * 8192 + 0.5D);
    }

    private void initTables() {
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];
        int cb = -128;
        // Index i covers chroma i, with cb = i - 128. For example, toFixed(1.402) is (int)
        // (11485.184 + 0.5) = 11485. The red and blue entries are brought to whole units here,
        // while the green entries stay scaled for the later sum.
        for (int i = 0; i <= 255; i++) {
            crToRedTable[i] = BitUtils.shiftRight((toFixed(1.402) * cb + 4096), 13);
            cbToBlueTable[i] = BitUtils.shiftRight((toFixed(1.772) * cb + 4096), 13);
            crToGreenTable[i] = (-toFixed(0.71414) * cb);
            cbToGreenTable[i] = (-toFixed(0.34414) * cb + 4096);
            cb++;
        }
    }
}
