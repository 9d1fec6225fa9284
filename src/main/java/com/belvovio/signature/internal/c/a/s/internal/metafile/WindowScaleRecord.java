/*
 * Extends AbstractRecord with horizontal and vertical scale ratios, each stored as an int
 * numerator and denominator. The setters accept any value, zero denominators included, and nothing
 * here divides by them. The four ints join the inherited fields in equality, in hashing and in the
 * text from toString.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WindowScaleRecord extends AbstractRecord {
    private int xNum;
    private int xDenom;
    private int yNum;
    private int yDenom;

    public WindowScaleRecord(RecordHeader recordHeader) {
        super(recordHeader);
    }

    public final int getXNum() {
        return xNum;
    }

    public final void setXNum(int value) {
        xNum = value;
    }

    public final int getXDenom() {
        return xDenom;
    }

    public final void setXDenom(int value) {
        xDenom = value;
    }

    public final int getYNum() {
        return yNum;
    }

    public final void setYNum(int value) {
        yNum = value;
    }

    public final int getYDenom() {
        return yDenom;
    }

    public final void setYDenom(int value) {
        yDenom = value;
    }

    @Override
    public String toString() {
        // Appends the four values after the inherited text, each under its own label.
        return StringHelper.format("{0}, XNum: {1}, XDenom: {2}, YNum: {3}, YDenom: {4}", new Object[]{super.toString(), getXNum(), getXDenom(), getYNum(), getYDenom()});
    }

    protected final boolean equalsFields(WindowScaleRecord value) {
        return super.equalsFields(value) && xNum == value.xNum && xDenom == value.xDenom && yNum == value.yNum && yDenom == value.yDenom;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((WindowScaleRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The ints are mixed directly in field order. With 397 between steps, swapping the x and y
        // ratios generally changes the hash.
        result = (result * 397) ^ xNum;
        result = (result * 397) ^ xDenom;
        result = (result * 397) ^ yNum;
        result = (result * 397) ^ yDenom;
        return result;
    }
}
