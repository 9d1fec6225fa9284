/*
 * Plain mutable holder with no checks: each setter stores its argument unchanged, and until set
 * the identifier is null and width and height are zero.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Value holder for the identifier, width and height of a chart element.
 */
class ChartElementSize {
    private String identifier;
    private double width;
    private double height;

    final String getId() {
        return this.identifier;
    }

    final void setId(String identifier) {
        this.identifier = identifier;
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
}
