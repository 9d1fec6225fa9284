// Stand-in for the spreadsheet engine's ShadowEffect (internal.shapes4): the outer shadow of a
// shape, or of its letters when it comes from TextOptions, written into the Apache POI drawing.
package com.belvovio.signature.internal.shapes4;

/** An outer shadow: distance in points, angle in degrees, colour and transparency (0 to 1). */
public class ShadowEffect {
    private final Shape owner;
    private final boolean ofText;
    private double distance;
    private double angle;
    private double transparency;
    private EffectColor color;
    private boolean set;

    ShadowEffect(Shape owner, boolean ofText) {
        this.owner = owner;
        this.ofText = ofText;
    }

    public void setDistance(double value) {
        distance = value;
        apply();
    }

    public void setAngle(double value) {
        angle = value;
        apply();
    }

    public void setTransparency(double value) {
        transparency = Math.max(0, Math.min(1, value));
        apply();
    }

    /** The colour of the shadow. */
    public EffectColor getColor() {
        if (color == null) {
            color = new EffectColor(this);
        }
        return color;
    }

    double getDistance() {
        return distance;
    }

    double getAngle() {
        return angle;
    }

    double getTransparency() {
        return transparency;
    }

    int getArgb() {
        return color == null ? 0xFF000000 : color.getArgb();
    }

    boolean isSet() {
        return set;
    }

    void apply() {
        set = true;
        if (ofText) {
            owner.applyText();
        } else {
            owner.applyShadow(this);
        }
    }
}
