/*
 * Entry record whose size and offset are fixed by flag 14 rather than stored: 16 and 28 when the
 * flag is set, 24 and 36 when it is clear, so the offset is always 12 past the size. The setters
 * accept only the matching value, so flag 14 must be in its final state before either is called.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.engine.core.drawing.graphics.exceptions.common.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.engine.core.drawing.graphics.text.StringHelper;

public final class Transform extends BaseEntry {
    public Transform(BaseRecord2 o) {
        super(o);
    }

    @Override
    public int getSize() {
        return isWide() ? 16 : 24;
    }

    @Override
    public void setSize(int value) {
        // A mismatch throws InvalidOperationException with the value appended to the message, so
        // passing 24 while flag 14 is set fails.
        if (isWide() && value == 16)
            super.setOffset(value);
        else if (!isWide() && value == 24)
            super.setOffset(value);
        else
            throw new InvalidOperationException(StringHelper.concat(new String[]{"Invalid value: ", NumberFormatter.format(value)}));
    }

    public boolean isWide() { return hasFlag(14); }

    @Override
    public int getOffset() { return isWide() ? 28 : 36; }

    @Override
    public void setOffset(int value) {
        // The same rule applies to offsets: 28 with flag 14 set, 36 without, and any other value
        // throws with a fixed message.
        if (isWide() && value == 28)
            super.setOffset(value);
        else if (!isWide() && value == 36)
            super.setOffset(value);
        else
            throw new InvalidOperationException("Invalid value");
    }

    /**
     * The two ratios and the matrix are independent of flag 14 and unchecked.
     */
    private float ratioX;
    public float getRatioX() { return ratioX; }
    public void setRatioX(float value) { ratioX = value; }

    private float ratioY;
    public float getRatioY() { return ratioY; }
    public void setRatioY(float value) { ratioY = value; }

    private RectangleF2 matrix = new RectangleF2();
    public RectangleF2 getMatrix() { return matrix; }
    public void copyMatrixTo(RectangleF2 target) { target.copyTo(matrix); }
}
