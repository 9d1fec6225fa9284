/*
 * Mutable holder that pairs an integer type code with a float minimum width. The width starts at
 * positive infinity until it is set, so an unset width is never mistaken for zero.
 */
package com.belvovio.signature.internal.layout5;

final class BorderWidth
{
    private int type;
    private float minimumWidth;

    BorderWidth() {
        // Every finite float compares smaller than positive infinity.
        this.minimumWidth = Float.POSITIVE_INFINITY;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final float getMinimumWidth() {
        return this.minimumWidth;
    }

    public final void setMinimumWidth(final float minimumWidth) {
        this.minimumWidth = minimumWidth;
    }
}
