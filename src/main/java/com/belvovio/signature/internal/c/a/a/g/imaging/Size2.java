/*
 * Holds an integer width and height with value equality. There are no setters, so only copyTo
 * changes an instance after construction, and copyTo is the one copy routine behind duplicate,
 * clone, Clone and CloneTo.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@Metadata
public class Size2 extends TypedBase {
    private static final Size2 EMPTY = new Size2();

    private int width;
    private int height;

    public Size2() {
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Getting a Value that indicate the width of the size.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Getting a Value that indicate the height of the size.
     */
    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Size2)) {
            return false;
        }

        Size2 a = (Size2) obj;
        return a.width == this.width && a.height == this.height;
    }

    @Override
    public int hashCode() {
        // XOR of the two fields, so swapped sizes collide: 3 by 5 and 5 by 3 both hash to 6, and
        // any square hashes to 0.
        return this.width ^ this.height;
    }

    @Override
    public String toString() {
        return StringUtils.format(Culture.getCurrent(), "{{Width={0}, Height={1}}}", new Object[]{this.width, this.height});
    }

    public void copyTo(Size2 value) {
        // Writes the target's fields directly, since there are no setters; a null target throws
        // NullPointerException.
        value.width = this.width;
        value.height = this.height;
    }

    public Size2 duplicate() {
        Size2 result = new Size2();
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
        // Throws ClassCastException when the target is not a Size2.
        this.copyTo((Size2) value);
    }
}
