package com.belvovio.signature.internal.layout5;

/**
 * Typed property access for shape style options.
 */
final class ShapeOptions extends AbstractValueAccessor {
    public ShapeOptions(StyleProperties2 source) {
        super(source);
    }

    /**
     * Whether the shape is locked.
     */
    final boolean isLocked() {
        // The value is unboxed, so a missing value throws NullPointerException and a value of
        // another type throws ClassCastException.
        return (Boolean) getValueAt(10);
    }

    /**
     * Z-order position of the shape.
     */
    final int getZOrder() {
        return (Integer) getValueAt(25);
    }

    /**
     * Whether the shape is hidden.
     */
    final boolean isHidden() {
        return (Boolean) getValueAt(41);
    }

    /**
     * Whether rotation is locked.
     */
    final boolean isRotationLocked() {
        return (Boolean) getValueAt(44);
    }

    /**
     * Whether the shape is anchored.
     */
    final boolean isAnchored() {
        return (Boolean) getValueAt(51);
    }

    /**
     * Whether the shape is printable.
     */
    final boolean isPrintable() {
        return (Boolean) getValueAt(57);
    }

    /**
     * Whether the shape is decorative only.
     */
    final boolean isDecorative() {
        return (Boolean) getValueAt(64);
    }
}
