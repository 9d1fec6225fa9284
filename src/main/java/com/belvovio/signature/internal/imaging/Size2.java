/*
 * Width and height pair with value equality. equals compares both fields and hashCode XORs them.
 * All copying and cloning go through copy and copyTo, which write the two fields into a new or a
 * given instance. EMPTY is the 0 by 0 size.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.core.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.core.shared.ms.System.StringHelper;

@Serializable2
public class Size2 extends CloneableBase {
    private static final Size2 EMPTY = new Size2();
    private int width;
    private int height;

    public Size2() {
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Size2)) {
            return false;
        }
        Size2 otherSize = ((Size2) other).copy();
        return otherSize.width == this.width && otherSize.height == this.height;
    }

    @Override
    public int hashCode() {
        // Swapped sizes share a hash: 3 by 5 and 5 by 3 both give 6, while equals still tells them
        // apart.
        return this.width ^ this.height;
    }

    @Override
    public String toString() {
        String format = "{{Width={0}, Height={1}}}";
        Object[] args = new Object[]{this.width, this.height};

        return StringHelper.format(CultureInfo2.getInvariantCulture(), format, args);
    }

    public void copyTo(Size2 target) {
        target.width = this.width;
        target.height = this.height;
    }

    public Size2 copy() {
        Size2 clone = new Size2();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a Size2 fails the cast with a ClassCastException.
        copyTo((Size2) target);
    }
}
