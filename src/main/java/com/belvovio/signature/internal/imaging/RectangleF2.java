/*
 * Float rectangle with location and size fields, right and bottom edges derived from them, value
 * equality, and copying through copyTo. Unlike the int rectangle, it has no edge setters or
 * intersection, so every change goes through the four plain setters.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

@Serializable2
public class RectangleF2 extends CloneableBase {
    private static final RectangleF2 empty = new RectangleF2();

    private float height;

    private float width;

    private float x;

    private float y;

    public RectangleF2() {
    }

    public RectangleF2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float value) {
        x = value;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        y = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        // There is no check, so a negative width is kept as given and makes getRight smaller than
        // getX.
        width = value;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        height = value;
    }

    public float getRight() {
        // Computed on each call, so it follows any later change to x or width.
        return this.getX() + this.getWidth();
    }

    public float getBottom() {
        return this.getY() + this.getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RectangleF2)) {
            return false;
        }

        RectangleF2 comp = ((RectangleF2) (obj)).copy();
        // Compares with float ==, so 0f and -0f coordinates count as equal.
        return ((comp.getX() == this.getX()) &&
                (comp.getY() == this.getY()) &&
                (comp.getWidth() == this.getWidth()) &&
                (comp.getHeight() == this.getHeight()));
    }

    /**
     * Fractions are lost, so (1.2, 0, 0, 0) and (1.9, 0, 0, 0) both hash to 1, and a width of 1
     * adds 1 << 26 = 67108864.
     */
    @Override
    public int hashCode() {
        // Components are truncated to long and rotated within 32 bits before being combined.
        return (int) (((long) this.getX())
                ^ ((((long) this.getY()) << 13) & 0xFFFFFFFFL | (((long) this.getY()) >> 19))
                ^ ((((long) this.getWidth()) << 26) & 0xFFFFFFFFL | (((long) this.getWidth()) >> 6))
                ^ ((((long) this.getHeight()) << 7) & 0xFFFFFFFFL | (((long) this.getHeight()) >> 25)));
    }

    @Override
    public String toString() {
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", new Object[]{(x), (y), (width), (height)});
    }

    public void copyTo(RectangleF2 target) {
        target.height = this.height;
        target.width = this.width;
        target.x = this.x;
        target.y = this.y;
    }

    /**
     * Returns a separate instance filled by copyTo, so edits to it do not affect this one.
     */
    public RectangleF2 copy() {
        RectangleF2 dst = new RectangleF2();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException for any target that is not a RectangleF2.
        this.copyTo(((RectangleF2) (target)));
    }
}
