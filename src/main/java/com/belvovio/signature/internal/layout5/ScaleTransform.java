/*
 * Holds a scale factor and a translation that start at the identity values 1.0 and 0.0.
 */
package com.belvovio.signature.internal.layout5;

class ScaleTransform extends ShallowCopyable {
    private double scale = 1.0;
    private double translation = 0.0;

    final double getScale() {
        return scale;
    }

    final void setScale(double value) {
        scale = value;
    }

    final double getTranslation() {
        return translation;
    }

    final void setTranslation(double value) {
        this.translation = value;
    }
}
