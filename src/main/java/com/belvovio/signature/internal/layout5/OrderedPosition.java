/*
 * A single gradient stop that pairs a position with a colour, sortable by position and then by an
 * assigned index. Stops convert to GradientStop objects by resolving their colour against a theme
 * provider and navigator. The colour is created lazily, so equality, hashing, cloning and
 * conversion always have one to work with.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.GradientStop;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class OrderedPosition implements Comparable {
    private ColorSpec color;
    private double position;
    /**
     * Tie-breaker for stops at equal positions; it is left out of equals, hashCode and deepClone,
     * so a clone starts at index 0.
     */
    private int index;

    OrderedPosition() {
    }

    OrderedPosition(final double position, final ColorSpec color) {
        this.position = position;
        this.color = color;
    }

    // Orders by position first, then by index.
    private int compareWith(final OrderedPosition other) {
        // A null argument is rejected with NullPointerException rather than being ordered.
        if (other == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: obj");
        }
        final int result = ObjectUtil.compareDoubles(this.position, other.position);
        if (result == 0) {
            return ObjectUtil.compareInts(this.index, other.index);
        }
        return result;
    }

    public final OrderedPosition deepClone() {
        final OrderedPosition copy = new OrderedPosition();
        copy.color = this.getFill().deepClone();
        copy.position = this.position;
        return copy;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!ObjectUtil.haveSameType(this, obj)) {
            return false;
        }
        final OrderedPosition other = (OrderedPosition) obj;
        // Positions are compared with MathUtils.areClose, so two stops whose positions are nearly
        // equal and whose colours match count as equal even when their indexes differ.
        return ObjectUtil.areEqual(other.getFill(), this.getFill()) && MathUtils.areClose(other.position, this.position);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // The hash combines the colour hash and the position hash by XOR.
        hash ^= this.getFill().hashCode();
        hash ^= BooleanHash.hashOf(this.position);
        return hash;
    }

    final GradientStop createGradientStop(final ThemeStyleProvider themeProvider, final ContentNavigator navigator) {
        final Color2 resolved = this.getFill().resolveColor(themeProvider, navigator);
        // The double position is narrowed to float for the GradientStop.
        return new GradientStop(resolved, (float) this.position);
    }

    final GradientStop createGradientStopAt(final float stopPosition, final ThemeStyleProvider themeProvider, final ContentNavigator navigator) {
        final Color2 resolved = this.getFill().resolveColor(themeProvider, navigator);
        return new GradientStop(resolved, stopPosition);
    }

    final ColorSpec getFill() {
        // A missing colour becomes a new ColorName on first access, so this method never returns
        // null.
        if (this.color == null) {
            this.color = new ColorName();
        }
        return this.color;
    }

    final void setFill(final ColorSpec color) {
        this.color = color;
    }

    final double getPosition() {
        return this.position;
    }

    final void setPosition(final double position) {
        this.position = position;
    }

    final void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public final int compareTo(final Object obj) {
        // An argument of another type fails the cast with ClassCastException.
        return this.compareWith((OrderedPosition) obj);
    }
}
