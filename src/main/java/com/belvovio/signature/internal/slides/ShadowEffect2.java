package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

// Shadow effect.
class ShadowEffect2 {
    // Specifies whether the shadow should rotate with the shape.
    boolean rotateWithShape;

    // Blur radius.
    long blurRadius;

    // Distance.
    long distance;

    // Shadow direction.
    long direction;

    // Horizontal scaling factor
    long scaleX;

    // Vertical scaling factor
    long scaleY;

    // Angle of skew
    long skew;

    // Offset
    ConnectionSite offset;

    // Creates an object of the shadow effect.
    // rotateShapeWith Specifies whether the shadow should rotate with the shape.
    // blurRadius Blur radius.
    // shadowDistance Distance.
    // shadowDirection Direction.
    // hScalingFactor Horizontal scaling factor
    // vScalingFactor Vertical scaling factor
    // skewX Angle of skew
    // x Horizontal offset
    // y Vertical offset
    public ShadowEffect2(boolean rotateShapeWith, long blurRadius, long shadowDistance, long shadowDirection, long hScalingFactor, long vScalingFactor, long skewX, long x, long y) {
        // Values are stored exactly as given, with no range checks; the two offset coordinates go
        // into one ConnectionSite.
        this.rotateWithShape = rotateShapeWith;
        this.blurRadius = blurRadius;
        this.distance = shadowDistance;
        this.direction = shadowDirection;
        this.scaleX = hScalingFactor;
        this.scaleY = vScalingFactor;
        this.skew = skewX;
        this.offset = new ConnectionSite(x, y);
    }

    /**
     * Each string goes through PresetGeometry.parseFormula with the same valueTable and formuls,
     * so every value, and both offset coordinates, resolve against one shared set of named values
     * and guide formulas.
     */
    public ShadowEffect2(boolean rotateShapeWith, String blurRadius, String shadowDistance, String shadowDirection, String hScalingFactor, String vScalingFactor, String skewX, String x, String y, Dictionary<String, Integer> valueTable, List<GuideFormula> formuls) {
        this.rotateWithShape = rotateShapeWith;
        this.blurRadius = PresetGeometry.parseFormula(blurRadius, valueTable, formuls);
        this.distance = PresetGeometry.parseFormula(shadowDistance, valueTable, formuls);
        this.direction = PresetGeometry.parseFormula(shadowDirection, valueTable, formuls);
        this.scaleX = PresetGeometry.parseFormula(hScalingFactor, valueTable, formuls);
        this.scaleY = PresetGeometry.parseFormula(vScalingFactor, valueTable, formuls);
        this.skew = PresetGeometry.parseFormula(skewX, valueTable, formuls);
        // The offset is resolved with the same tables, so x and y can refer to the same names as
        // the other values.
        this.offset = new ConnectionSite(x, y, valueTable, formuls);
    }
}
