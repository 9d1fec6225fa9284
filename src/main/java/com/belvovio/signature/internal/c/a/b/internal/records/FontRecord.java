/*
 * Font record whose reported sizes depend on the wide flag in bit 14: 28 when the flag is set and
 * 36 when it is clear. getLength and getDataSize return the same pair of numbers. setLength and
 * assignErrorCode accept only the number that matches the current flag and throw DecodingException
 * for any other value. Because of this check, set the wide flag before assigning a length. The
 * width, height and style fields are held apart from the register.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.DecodingException;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class FontRecord extends AbstractFlagRecord {
    private static final int LargeHeaderSize = 36;
    private static final int SmallHeaderSize = 28;

    public FontRecord(Register record) {
        super(record);
    }

    @Override
    public int getLength() {
        // The wide flag selects the smaller size. For example, with bit 14 set the result is 28.
        return isWide() ? SmallHeaderSize : LargeHeaderSize;
    }

    @Override
    public void setLength(int value) {
        // The check reads the current flag. With bit 14 clear, 36 passes and 28 throws.
        if (isWide() && value == SmallHeaderSize || !isWide() && value == LargeHeaderSize) {
            // Calls the superclass method directly, so this record's own assignErrorCode check is
            // skipped and the value is not validated a second time.
            super.assignErrorCode(value);
            return;
        }

        throw new DecodingException("Invalid value");
    }

    public final boolean isWide() {
        return isBitSet(14);
    }

    public final void setWide(boolean value) {
        setBit(14, value);
    }

    public final byte getFlagsByte() {
        return getLowByteValue();
    }

    public final void setFlagsByte(byte value) {
        setLowByteValue(value);
    }

    private static final int LargeRecordSize = 36;
    private static final int SmallRecordSize = 28;

    @Override
    public int getDataSize() {
        return isWide() ? SmallRecordSize : LargeRecordSize;
    }

    @Override
    public void assignErrorCode(int value) {
        // This uses the same numbers as setLength, so both methods accept exactly the same values.
        if (isWide() && value == SmallRecordSize || !isWide() && value == LargeRecordSize) {
            super.assignErrorCode(value);
            return;
        }

        throw new DecodingException("Invalid value");
    }

    private float width;

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    private float height;

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Created here and never reassigned, so getStyle never returns null.
     */
    private RectangleF2 style = new RectangleF2();

    public final RectangleF2 getStyle() {
        return style;
    }

    /**
     * Calls copyTo on the argument with this record's style object as the target, so the argument
     * must not be null.
     */
    public final void copyStyleTo(RectangleF2 value) {
        value.copyTo(style);
    }
}
