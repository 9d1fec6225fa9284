/*
 * Stores two ColorValue objects created with the pair. The getters return copy() of them, and the
 * copy methods call copyTo on the argument with a stored object as target, so the same instances
 * stay in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.drawing8.ColorValue;

public final class ColorPair {
    private ColorValue first = new ColorValue();
    private ColorValue second = new ColorValue();

    public ColorValue getFirst() {
        return this.first.copy();
    }

    public void copyFirstTo(ColorValue color) {
        color.copyTo(this.first);
    }

    public ColorValue getSecond() {
        return this.second.copy();
    }

    public void copySecondTo(ColorValue color) {
        color.copyTo(this.second);
    }
}
