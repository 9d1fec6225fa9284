/*
 * Carries a border's type, size and space as plain ints (defaults 0, 1 and 1) and turns them into
 * a Table2 border, checking each value only at conversion time. Equality needs the same runtime
 * class and all three fields equal, and the hash XORs the fields, so equal borders hash alike.
 * Subclasses use copyFrom and toNativeBorder.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Table2;

abstract class BorderSpec2 {
    private int size = 1;
    private int type = 0;
    private int space = 1;

    /**
     * The argument is the target: this instance's size, space and type are written into it, and
     * this instance is not changed.
     */
    protected final void copyFrom(BorderSpec2 border) {
        border.size = size;
        border.space = space;
        border.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!ObjectUtil.haveSameClass(this, obj))
            return false;

        BorderSpec2 other;
        if ((other = (BorderSpec2) obj).type != type)
            return false;
        if (other.size != size)
            return false;
        if (other.space != space)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // XOR lets different borders collide: type 1, size 2, space 0 and type 2, size 1, space 0
        // both hash to 3. equals still tells them apart.
        return type
            ^ size
            ^ space;
    }

    /**
     * Setters accept any int, so a bad value surfaces only here. Type must be 0 to 5 and size and
     * space 0 to 2; otherwise IllegalArgumentException is thrown, for example after setSize(3).
     */
    protected final Table2 toNativeBorder() {
        Table2 border;
        (border = new Table2()).setType(validateType(type));
        border.setSize(validateSize(size));
        border.setSpace(validateSpace(space));
        return border;
    }

    private static int validateType(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
        }
    }

    private static int validateSize(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }
    }

    private static int validateSpace(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }
    }

    final int getLength() {
        return size;
    }

    final void setSize(int value) {
        size = value;
    }

    final int getSpace() {
        return space;
    }

    final void setSpace(int value) {
        space = value;
    }

    final int getType() {
        return type;
    }

    final void setType(int value) {
        type = value;
    }
}
