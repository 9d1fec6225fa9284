/*
 * Holds a rectangle in float coordinates as x, y, width and height, with right and bottom derived
 * as x + width and y + height. Value semantics come from equals and hashCode over the four fields.
 * copyTo is the single copy routine that duplicate, clone, Clone and CloneTo all go through.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@Metadata
public class ByteSink extends TypedBase {
    private static final ByteSink EMPTY = new ByteSink();

    private float x;
    private float y;
    private float width;
    private float height;

    public ByteSink() {
    }

    public ByteSink(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float a) {
        x = a;
    }

    public float getY() {
        return y;
    }

    public void setY(float a) {
        y = a;
    }

    /**
     * Getting a Value that indicate the width of the rectangle.
     */
    public float getWidth() {
        return width;
    }

    public void setWidth(float a) {
        width = a;
    }

    /**
     * Getting a Value that indicate the height of the rectangle.
     */
    public float getHeight() {
        return height;
    }

    public void setHeight(float a) {
        height = a;
    }

    public float getRight() {
        return getX() + getWidth();
    }

    public float getBottom() {
        return getY() + getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ByteSink)) {
            return false;
        }

        ByteSink a = (ByteSink) obj;
        // Uses float ==, so a NaN field makes a rectangle unequal even to itself, while 0.0 and
        // -0.0 compare equal.
        return a.getX() == this.getX() && a.getY() == this.getY() && a.getWidth() == this.getWidth() && a.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode() {
        // Each float is truncated to a long before mixing, so its fractional part is dropped: an x
        // of 1.2 and an x of 1.9 both contribute 1. Equal rectangles therefore hash alike, but
        // nearby ones collide.
        return (int) ((long) this.getX() ^ ((long) this.getY() << 13 & 0xffffffffL | (long) this.getY() >> 19)
                ^ ((long) this.getWidth() << 26 & 0xffffffffL | (long) this.getWidth() >> 6)
                ^ ((long) this.getHeight() << 7 & 0xffffffffL | (long) this.getHeight() >> 25));
    }

    @Override
    public String toString() {
        return StringUtils.format(Culture.getCurrent(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", new Object[]{x, y, width, height});
    }

    /**
     * Writes the target's private fields directly; a null target throws NullPointerException.
     */
    public void copyTo(ByteSink value) {
        value.height = this.height;
        value.width = this.width;
        value.x = this.x;
        value.y = this.y;
    }

    public ByteSink duplicate() {
        ByteSink result = new ByteSink();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object value) {
        // The cast throws ClassCastException when the target is not a ByteSink.
        this.copyTo((ByteSink) value);
    }
}
