/*
 * Mutable holder of hidden, wrapped and enabled flags, a spacing and a scale; copy duplicates it
 * through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

final class StyleSettings implements Cloneable {
    private boolean enabled;
    private boolean hidden;
    private boolean wrapped;
    private int spacing;
    private double scale;

    /**
     * All fields are primitives, so the clone shares nothing with the original.
     */
    final StyleSettings copy() {
        return (StyleSettings) memberwiseClone();
    }

    final boolean getEnabled() {
        return enabled;
    }

    final void setEnabled(boolean value) {
        enabled = value;
    }

    final boolean getHidden() {
        return hidden;
    }

    final void setHidden(boolean value) {
        hidden = value;
    }

    final boolean getWrapped() {
        return wrapped;
    }

    final void setWrapped(boolean value) {
        wrapped = value;
    }

    final int getSpacing() {
        return spacing;
    }

    final void setSpacing(int value) {
        spacing = value;
    }

    final double getScale() {
        return scale;
    }

    /**
     * Zero, negative and NaN values are ignored (NaN > 0 is false), so scale stays 0.0 until a
     * positive value is set.
     */
    final void setScale(double value) {
        if (value > 0) {
            scale = value;
        }
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented above, so this is unreachable in practice.
            throw new IllegalStateException(e);
        }
    }
}
