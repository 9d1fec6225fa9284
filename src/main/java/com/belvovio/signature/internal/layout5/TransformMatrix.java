/*
 * Fills one transform either from a WeightedScale resolved against a theme provider or from a
 * shape's stored integers. The first constructor derives offsets from a distance and an angle and
 * otherwise uses unit scale, no skew or perspective, and a centred origin. The shape constructor
 * scales its integers to doubles and, for type 1, switches to the glow color and other insets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MatrixBase;

/**
 * Transformation with color and offsets, built either from a shadow effect
 * or from a shape's shadow properties.
 */
class TransformMatrix extends MatrixBase {
    TransformMatrix(WeightedScale shadow, ThemeStyleProvider provider) {
        this.setType(0);
        this.setColor(shadow.getWeightFunction().resolveColor(provider, null));
        // Offsets come from the negated polar form: rotation 10 with angle 0 gives offsetX -10 and
        // offsetY 0.
        double alpha = (-shadow.getRotation() * Math.cos(shadow.getScale().toRadians()));
        double beta = (-shadow.getRotation() * Math.sin(shadow.getScale().toRadians()));
        this.getOffsetX().setValue(alpha);
        this.getOffsetY().setValue(beta);
        this.setScaleX(1.0);
        this.setSkewX(0.0);
        this.setSkewY(0.0);
        this.setScaleY(1.0);
        this.setOriginX(0.5);
        this.setOriginY(0.5);
        this.setPerspectiveY(0.0);
        this.setPerspectiveX(0.0);
    }

    public TransformMatrix(Shape shape) {
        // 16.16 fixed-point opacity scaled to an alpha of 0..255
        int num = (int)(255.0 * (shape.getZOrder2() / 65536.0));

        int type = clampType(shape.getRotation2());
        this.setType(type);
        // The alpha computed above is truncated: 32768 gives 127.5, stored as 127.
        this.setColor(new Color2(num, shape.getShadowColor()));
        // Offsets and perspective values are divided by 12700, so 25400 becomes 2.0; scale, skew
        // and origin values are divided by 65536, so 32768 becomes 0.5.
        this.getOffsetX().setValue(shape.getTextLeftInset() / 12700.0);
        this.getOffsetY().setValue(shape.getTextTopInset() / 12700.0);
        this.setScaleX(shape.getTextAnchor() / 65536.0);
        this.setSkewX(shape.getShadowScaleYToX() / 65536.0);
        this.setSkewY(shape.getShadowScaleXToY() / 65536.0);
        this.setScaleY(shape.getShadowScaleYToY() / 65536.0);
        this.setOriginX(shape.getShadowPerspectiveX() / 65536.0);
        this.setOriginY(shape.getHorizontalOffset() / 65536.0);
        this.setPerspectiveX(shape.getVerticalOffset() / 12700.0);
        this.setPerspectiveY(shape.getRelativeWidth() / 12700.0);
        // Type 1 overrides the color and offsets with the glow color and the right and bottom
        // insets.
        if (this.getType() == 1) {
            this.setColor(new Color2(num, shape.getGlowColor()));
            this.getOffsetX().setValue(shape.getTextRightInset() / 12700.0);
            this.getOffsetY().setValue(shape.getTextBottomInset() / 12700.0);
        }
    }

    /**
     * Values 0 to 5 pass through unchanged; anything else, such as 7 or -1, becomes 0.
     */
    private static int clampType(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
