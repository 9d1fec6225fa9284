/*
 * Brush record that packs three values into its register words and keeps an index and a brush
 * object as plain Java fields. Bit 15 is the filled flag, bits 8 to 14 of the second word hold the
 * shade, and the low byte holds the alpha. Shade and alpha share a word with other bits, so their
 * setters change only their own bits. The index and brush are never read from or written to the
 * register.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Annotated;

public class BrushRecord extends BaseBlock {

    public BrushRecord(Register record) {
        super(record);
    }

    public final boolean isFilled() {
        return isBitSet(15);
    }

    public final void setFilled(boolean value) {
        setBit(15, value);
    }

    /**
     * Masks the second word with 0x7F00 and shifts right by 8, so the result is always 0 to 127.
     * For example, a second word of 0x8A3C gives 0x0A00, then 10.
     */
    public final byte getShade() {
        return (byte) ((getSecond() & 0x7F00) >> 8);
    }

    public final void setShade(byte value) {
        // the shade occupies bits 8-14; clear them, then store the new value
        setSecond((short) (getSecond() & ~0x7F00));
        // Only the low seven bits of the converted value survive the 0x7F mask, so a shade above
        // 127 wraps. For example, shade 5 ORs in 0x0500 and leaves the other bits as they were
        // after the clear.
        setSecond((short) (getSecond() | (short) ((TypeHelper.castToInt32(value, 0x6) & 0x7F) << 8)));
    }

    /**
     * Alpha is the low byte, so it is independent of the shade bits, which sit in the high byte.
     */
    public final byte getAlpha() {
        return getLowByteValue();
    }

    public final void setAlpha(byte value) {
        setLowByteValue(value);
    }

    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    private Annotated brush;

    public final Annotated getBrush() {
        return brush;
    }

    public final void setBrush(Annotated value) {
        brush = value;
    }
}
