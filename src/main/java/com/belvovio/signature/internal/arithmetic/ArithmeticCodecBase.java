/*
 * Holds the shared state and context arithmetic for a context-indexed bit decoder over bitmaps.
 * Subclasses implement the abstract decode steps and read or replace per-kind BitCell state
 * through the ctx getters and setters. CodecHelpers grows the three context lists together with
 * phase. The static encodeContext methods pack neighbouring pixel bits into an integer, which a
 * subclass uses as an index into bufferSmall or bufferLarge, so each neighbourhood pattern keeps
 * its own stored byte between calls.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bounds;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.BitCell;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.ByteCell;
import com.belvovio.signature.internal.external.library.imaging.internal.drawing.FillStyle;
import com.belvovio.signature.internal.external.library.imaging.system.collections.Generic.List;

public abstract class ArithmeticCodecBase {
    // <summary>
    // Maximum code value
    // </summary>
    public static final int MAX_CODE_VALUE = 0x3FFFE;

    // <summary>
    // Min code value
    // </summary>
    public static final int MIN_CODE_VALUE = -262143;

    // <summary>
    // Code chars
    // </summary>
    public static final byte CODE_ZERO = 0, CODE_ELEVEN = 11, CODE_ONE = 1, CODE_TWO = 2, CODE_THREE = 3, CODE_FOUR = 4,
            CODE_FIVE = 5, CODE_SIX = 6, CODE_SEVEN = 7, CODE_EIGHT = 8, CODE_NINE = 9, CODE_TEN = 10;

    // <summary>
    // The no data value
    // </summary>
    public static final int NO_VALUE = -1;

    /**
     * Entry n is the cell that CodecHelpers.decideContext hands back when its decision is false.
     * secondaryContexts holds the cell for a true decision at the same index, and byteContexts
     * holds the cell used to decode that decision.
     */
    protected final List<BitCell> primaryContexts = new List<BitCell>(2);
    protected final List<Bounds> tables = new List<Bounds>(2);

    protected final ByteCell byteContext = new ByteCell((byte) 0);

    protected final BitCell sideA = new BitCell(0);
    protected final BitCell sideB = new BitCell(0);
    protected final BitCell sideC = new BitCell(0);

    protected final List<BitCell> secondaryContexts = new List<BitCell>(2);

    protected final FillStyle lookupW = new FillStyle(2);
    protected final int[] intCache = new int[3];

    protected final boolean forward;

    protected final List<ByteCell> byteContexts = new List<ByteCell>(2);

    protected final ByteCell byteScratch = new ByteCell((byte) 0);
    protected final BitCell sideD = new BitCell(0);

    /**
     * Starts at 1, next to the single seed entry in each context list. CodecHelpers.appendDecision
     * stamps the current value into the caller's cell, then increments it while appending one
     * entry to each list, so along that path phase and the list sizes advance together.
     */
    private int phase;

    /**
     * ctxC through ctxT are separate cells, one per kind of value that ImageDecoder decodes, so
     * one kind never disturbs the state of another. ctxP is the exception: it is shared by the two
     * image-size values and the two dictionary checks.
     */
    protected BitCell ctxC = new BitCell(0);

    protected BitCell ctxD = new BitCell(0);

    protected BitCell ctxE = new BitCell(0);

    protected BitCell ctxF = new BitCell(0);

    /**
     * Holds one stored byte per context from encodeContextSimple or encodeContextRow. Those
     * contexts are 10 bits wide when the bits read are 0 or 1, so 1024 entries cover every index
     * they produce.
     */
    protected byte[] bufferSmall = new byte[1024];

    /**
     * Indexed by the 11-bit contexts of encodeContextPoint and encodeContextTwoPlane, so 2048
     * entries match that width.
     */
    protected byte[] bufferLarge = new byte[2048];

    protected BitCell ctxI = new BitCell(0);

    protected BitCell ctxJ = new BitCell(0);

    protected BitCell ctxK = new BitCell(0);

    protected BitCell ctxL = new BitCell(0);

    /**
     * ImageDecoder.checkStarted raises an exception until this is true.
     */
    protected boolean flushed;

    /**
     * In ImageDecoder, beginImage stores the decoded height here, and writeRow uses it as the
     * upper bound of its first value. limit holds the width and bounds the second value.
     */
    protected int position;

    protected int limit;

    protected BitCell ctxP = new BitCell(0);

    protected BitCell ctxQ = new BitCell(0);

    protected FillStyle lookupR = new FillStyle(2);

    protected BitCell ctxS = new BitCell(0);

    protected BitCell ctxT = new BitCell(0);

    protected int width;
    protected int height;
    protected int stride;
    protected int offsetX;
    protected int offsetY;
    protected boolean done;
    protected int depth;

    /**
     * Each context list gets one seed entry, so index 0 is valid for decideContext before
     * appendDecision adds any more. phase starts at 1 to match that single entry.
     */
    protected ArithmeticCodecBase(boolean forward) {
        this.forward = forward;
        byteContexts.addItem(new ByteCell((byte) 0));
        primaryContexts.addItem(new BitCell(0));
        secondaryContexts.addItem(new BitCell(0));
        this.phase = 1;
    }

    // <summary>
    // Gets the maximum code value.
    // </summary>
    protected static int getMaxCodeValue() {
        // 0x3FFFE is 262142, and MIN_CODE_VALUE is its negation minus one, so a signed range
        // between the two spans 524286 values.
        return MAX_CODE_VALUE;
    }

    // <summary>
    // Gets the minimum code value.
    // </summary>
    protected static int getMinCodeValue() {
        return MIN_CODE_VALUE;
    }

    // <summary>
    // Gets the code zero.
    // </summary>
    protected static byte getCodeZero() {
        return CODE_ZERO;
    }

    protected static byte getCodeEleven() {
        return CODE_ELEVEN;
    }

    protected BitCell getCtxC() {
        return ctxC;
    }

    protected void setCtxC(BitCell value) {
        ctxC = value;
    }

    protected BitCell getCtxD() {
        return ctxD;
    }

    protected void setCtxD(BitCell value) {
        ctxD = value;
    }

    protected BitCell getCtxE() {
        return ctxE;
    }

    protected void setCtxE(BitCell value) {
        ctxE = value;
    }

    protected BitCell getCtxF() {
        return ctxF;
    }

    protected void setCtxF(BitCell value) {
        ctxF = value;
    }

    protected byte[] getBufferSmall() {
        return bufferSmall;
    }

    protected void setBufferSmall(byte[] value) {
        bufferSmall = value;
    }

    protected byte[] getBufferLarge() {
        return bufferLarge;
    }

    protected void setBufferLarge(byte[] value) {
        bufferLarge = value;
    }

    protected BitCell getCtxI() {
        return ctxI;
    }

    protected void setCtxI(BitCell value) {
        ctxI = value;
    }

    protected BitCell getCtxJ() {
        return ctxJ;
    }

    protected void setCtxJ(BitCell value) {
        ctxJ = value;
    }

    protected BitCell getCtxK() {
        return ctxK;
    }

    protected void setCtxK(BitCell value) {
        ctxK = value;
    }

    protected BitCell getCtxL() {
        return ctxL;
    }

    protected void setCtxL(BitCell value) {
        ctxL = value;
    }

    protected boolean isFlushed() {
        return flushed;
    }

    protected void setFlushed(boolean value) {
        flushed = value;
    }

    protected int getPosition() {
        return position;
    }

    protected void setPosition(int value) {
        position = value;
    }

    protected int getLimit() {
        return limit;
    }

    protected void setLimit(int value) {
        limit = value;
    }

    protected BitCell getCtxP() {
        return ctxP;
    }

    protected void setCtxP(BitCell value) {
        ctxP = value;
    }

    protected BitCell getCtxQ() {
        return ctxQ;
    }

    protected void setCtxQ(BitCell value) {
        ctxQ = value;
    }

    protected FillStyle getLookupR() {
        return lookupR;
    }

    protected void setLookupR(FillStyle value) {
        lookupR = value;
    }

    protected BitCell getCtxS() {
        return ctxS;
    }

    protected void setCtxS(BitCell value) {
        ctxS = value;
    }

    protected BitCell getCtxT() {
        return ctxT;
    }

    protected void setCtxT(BitCell value) {
        ctxT = value;
    }

    // <summary>
    // Gets a value indicating whether this instance is forward.
    // </summary>
    public boolean isForward() {
        return this.forward;
    }

    public List<ByteCell> getByteContexts() {
        return byteContexts;
    }

    public final int getPhase() {
        return phase;
    }

    public final void setPhase(int phase) {
        this.phase = phase;
    }

    public List<BitCell> getSecondaryContexts() {
        return secondaryContexts;
    }

    public List<BitCell> getPrimaryContexts() {
        return primaryContexts;
    }

    public abstract boolean decodeBit(boolean flag, ByteCell context);

    protected abstract void writeRow(Cell2 w, int sideA, int sideB);

    protected abstract void decodeRegion(Bitmap2 lookupR, Bitmap2 lookupS, Rectangle side, Rectangle result,
                                         int w);

    protected abstract void decodeStripe(Bitmap2 lookupT, int minW, int columns, int maxW, int lookupU, int delta);

    protected abstract void applyDictionary(ImageNode button);

    protected abstract void decodeLine(Bitmap2 lookupP, int properties);

    protected abstract void decodeBlock(Bitmap2 source, int buffer, int comp, int font);

    protected abstract int decodeSymbol(int count, BitCell first);

    protected abstract int decodeBytes(boolean level, byte[] source, int left);

    protected abstract String decodeString(String newCol);

    protected abstract int decodeWithDictionary(int index, ImageNode secondary);

    protected abstract int decodeCount(int itemIndex);

    // Builds the next context value from the previous context and neighbouring bits of two bitmaps.
    protected static int encodeContextTwoPlane(Bitmap2 offset, Bitmap2 columns, Rectangle secondary, int count,
                                               int state, int bounds) {
        // Shift binds tighter than &, so the previous context in secondary's X is shifted left one
        // place before the mask. The mask 0x636 clears bits 0, 3, 6, 7 and 8. Those bits then
        // receive secondary's Y at bit 7 and four neighbour bits from the two bitmaps, each read
        // relative to bounds, which keeps the value within 11 bits.
        int base1 = secondary.getX() << 1 & 0x636;
        int base2 = offset.getBit(secondary.getWidth() + bounds + 1) << 8;
        int base3 = columns.getBit(secondary.getHeight() + bounds) << 6;
        int base4 = columns.getBit(count + bounds + 1) << 3;
        int base5 = columns.getBit(state + bounds + 1);
        int base6 = secondary.getY() << 7;

        return base1 | base2 | base3 | base4 | base5 | base6;
    }

    // Builds the next context value from the previous context, the last bit and neighbouring bits.
    protected static int encodeContextRow(Bitmap2 offset, int state, int letter, int count, int page, int r,
                                          int bounds) {
        // Applies the same scheme to one bitmap. The mask 0x37a clears bits 0, 2 and 7 of the
        // shifted state. Those bits take the new bit, the page-row bit two places past bounds and
        // the count-row bit one place past bounds, leaving a 10-bit index for bufferSmall.
        int base1 = state << 1 & 0x37a;
        int base3 = offset.getBit(page + bounds + 2) << 2;
        int base4 = offset.getBit(count + bounds + 1) << 7;

        return base1 | base3 | base4 | letter;
    }

    // Builds an initial context value from neighbouring bits of two bitmaps.
    protected static int encodeContextPoint(Bitmap2 bitmap2d, Bitmap2 plane, Point delta, int dx, int dy, int ecd,
                                        int sign) {
        // Bits 10 to 8 are three adjacent positions around sign at delta's X offset in the first
        // bitmap, and bit 7 is the position left of sign at delta's Y offset. Bit 6 comes from
        // plane at dx. Bits 5 to 3 and 2 to 0 are three positions each at plane's dy and ecd
        // offsets.
        int base1 = bitmap2d.getBit(delta.getX() + sign - 1) << 10;
        int base2 = bitmap2d.getBit(delta.getX() + sign) << 9;
        int base3 = bitmap2d.getBit(delta.getX() + sign + 1) << 8;
        int base4 = bitmap2d.getBit(delta.getY() + sign - 1) << 7;
        int base5 = plane.getBit(dx + sign) << 6;
        int base6 = plane.getBit(dy + sign - 1) << 5;
        int base7 = plane.getBit(dy + sign) << 4;
        int base8 = plane.getBit(dy + sign + 1) << 3;
        int base9 = plane.getBit(ecd + sign - 1) << 2;
        int base10 = plane.getBit(ecd + sign) << 1;
        int base11 = plane.getBit(ecd + sign + 1);
        return base1 | base2 | base3 | base4 | base5 | base6 | base7 | base8 | base9 | base10 | base11;
    }

    // Builds an initial context value from bits of three rows of one bitmap.
    protected static int encodeContextSimple(Bitmap2 bitmap2d, int dx, int dy, int ecd, int lookup) {
        // Bits 9 to 7 are three positions around lookup at offset dx, and bits 6 to 2 are five
        // positions at offset dy. Bits 1 and 0 are the two positions left of lookup at offset ecd,
        // which in decodeStripe is the row being filled.
        int base1 = bitmap2d.getBit(dx + lookup - 1) << 9;
        int base2 = bitmap2d.getBit(dx + lookup) << 8;
        int base3 = bitmap2d.getBit(dx + lookup + 1) << 7;
        int base4 = bitmap2d.getBit(dy + lookup - 2) << 6;
        int base5 = bitmap2d.getBit(dy + lookup - 1) << 5;
        int base6 = bitmap2d.getBit(dy + lookup) << 4;
        int base7 = bitmap2d.getBit(dy + lookup + 1) << 3;
        int base8 = bitmap2d.getBit(dy + lookup + 2) << 2;
        int base9 = bitmap2d.getBit(ecd + lookup - 2) << 1;
        int base10 = bitmap2d.getBit(ecd + lookup - 1);
        return base1 | base2 | base3 | base4 | base5 | base6 | base7 | base8 | base9 | base10;
    }
}
