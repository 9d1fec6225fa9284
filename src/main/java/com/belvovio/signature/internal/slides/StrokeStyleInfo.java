/*
 * Holds a stroke weight and style on top of a picture frame's colour effect format. They start as
 * NaN and -1, and each setter stores its value and then calls notifyChanged.
 */
package com.belvovio.signature.internal.slides;

class StrokeStyleInfo extends ColorEffectFormat {
    private double weight;
    private byte style;

    StrokeStyleInfo(final IPictureFrame pictureFrame) {
        super(pictureFrame);
        this.weight = Double.NaN;
        this.style = -1;
    }

    public final double getWeight() {
        return this.weight;
    }

    public final void setWeight(final double value) {
        this.weight = value;
        this.notifyChanged();
    }

    public final byte getStyle() {
        return this.style;
    }

    public final void setStyle(final byte value) {
        this.style = value;
        this.notifyChanged();
    }
}
