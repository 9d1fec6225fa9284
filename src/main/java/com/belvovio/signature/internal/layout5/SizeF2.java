/*
 * Holds a width and height pair. isLargerThan is true when either dimension exceeds the other's,
 * so (5,1) and (3,4) each count as larger than the other; isEmpty needs both dimensions to pass
 * DoubleUtil.isZero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DoubleUtil;

final class SizeF2 {
    private double width;
    private double height;

    SizeF2(double width, double height) {
        this.width = width;
        this.height = height;
    }

    SizeF2() {
    }

    final boolean isLargerThan(SizeF2 other) {
        return this.width > other.width || this.height > other.height;
    }

    final boolean isEmpty() {
        return DoubleUtil.isZero(this.width) && DoubleUtil.isZero(this.height);
    }

    final double getWidth() {
        return this.width;
    }

    final void setWidth(double value) {
        this.width = value;
    }

    final double getHeight() {
        return this.height;
    }

    final void setHeight(double value) {
        this.height = value;
    }
}
