/*
 * Typed read view over StyleProperties2 that reads the left, top, right and bottom edges and a
 * scale from fixed property keys and casts each value.
 */
package com.belvovio.signature.internal.layout5;

final class PropertyView extends AbstractValueAccessor {
    public PropertyView(StyleProperties2 properties) {
        super(properties);
        new ChartOptions(properties);
    }

    final int getLeft() {
        // The cast unboxes the stored value, so a missing or null value throws a
        // NullPointerException and a value that is not an Integer throws a ClassCastException.
        return (Integer) this.getValueAt(40);
    }

    final int getTop() {
        return (Integer) this.getValueAt(48);
    }

    final int getRight() {
        return (Integer) this.getValueAt(53);
    }

    final int getBottom() {
        return (Integer) this.getValueAt(54);
    }

    final double getScale() {
        return (Double) this.getValueAt(55);
    }
}
