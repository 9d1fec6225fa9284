/*
 * Converts three-byte luma/chroma pixels to three output bytes, using chroma offset tables built
 * in the constructor and a shared byte table from DctTables. convert does not use its position or
 * size arguments. It walks the whole rawData array in steps of three and writes result from index
 * 0, so result needs at least rawData.length bytes and rawData's length is expected to be a
 * multiple of three.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpeg3.BitUtils;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpegtables.DctTables;

public class YCbCrToBgr extends PixelConverter {
    private static final int SHIFT = 16;
    private static final int HALF_RANGE = 32768;

    private final DctTable lookupBuffer = DctTables.getTable();

    private int[] cbToBlueTable;
    private int[] cbToGreenTable;
    private int[] crToGreenTable;
    private int[] crToRedTable;

    public YCbCrToBgr(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, sourceStride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride);
        initTables();
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartingIndex, int targetStride) {
        int table = lookupBuffer.getOffset();
        byte[] lookupBuffer = this.lookupBuffer.getBuffer();
        int targetIndex;
        int len = rawData.length;
        int y1;
        int switchVariable;
        targetIndex = 0;
        for (int i = 0; i < len; i += 3) {
            switchVariable = i;
            y1 = (short) (rawData[(switchVariable++)] & 255);
            int cb = (short) (rawData[(switchVariable++)] & 255);
            int cr = (short) (rawData[switchVariable] & 255);
            // Each byte is read from the shared buffer at its offset plus luma plus a chroma
            // delta, written in order red, green, then blue. With cb and cr both at 128, every
            // delta is 0 (green gets (32768 + 0) >> 16 = 0), so all three bytes equal the buffer
            // entry for luma alone.
            result[(targetIndex++)] = lookupBuffer[(table + y1 + crToRedTable[cr])];
            result[(targetIndex++)] = lookupBuffer[(table + y1 + BitUtils.shiftRight(cbToGreenTable[cb] + crToGreenTable[cr], 16))];
            result[(targetIndex++)] = lookupBuffer[(table + y1 + cbToBlueTable[cb])];
        }
    }

    private static int toFixed(double a) {
        return (int) (a * 65536 + 0.5);
    }

    private void initTables() {
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];
        // Index i covers chroma value i, centred as cb = i - 128. The red and blue entries are
        // rounded and brought to whole units here. The green entries stay 16-bit scaled and are
        // shifted in convert after the two are added.
        int cb = -128;
        for (int i = 0; i <= 255; i++) {
            crToRedTable[i] = BitUtils.shiftRight((toFixed(1.402) * cb + HALF_RANGE), 16);
            cbToBlueTable[i] = BitUtils.shiftRight((toFixed(1.772) * cb + HALF_RANGE), 16);
            crToGreenTable[i] = (-toFixed(0.71414) * cb);
            cbToGreenTable[i] = (-toFixed(0.34414) * cb + HALF_RANGE);
            cb++;
        }
    }

}
