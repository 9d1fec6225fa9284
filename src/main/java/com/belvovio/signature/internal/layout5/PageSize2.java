/*
 * A mutable named page size with width and height that can be copied through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

final class PageSize2 implements Cloneable {
    private String name;
    private double width;
    private double height;

    PageSize2() {
    }

    PageSize2(String name, double width, double height) {
        this.name = name;
        // The passed dimensions are applied.
        this.width = width;
        this.height = height;
    }

    /**
     * A shallow field copy: the name string is shared, and changing the copy's width or height
     * leaves the original unchanged.
     */
    final PageSize2 copy() {
        return (PageSize2) memberwiseClone();
    }

    final String getName() {
        return this.name;
    }

    final void setName(String name) {
        this.name = name;
    }

    final double getWidth() {
        return this.width;
    }

    final void setWidth(double width) {
        this.width = width;
    }

    final double getHeight() {
        return this.height;
    }

    final void setHeight(double height) {
        this.height = height;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so clone is not expected to throw here; the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
