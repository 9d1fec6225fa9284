/*
 * Animates the solid color of a shape's fill or line toward a target color. The constructor picks
 * the line or the fill color format from the single property name. The first setValue saves the
 * effective starting color and sets the fill type to 1. Every call then writes the color
 * interpolated between start and target by the given value, and initBounds writes the target color
 * at once.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

final class ShapeColorEffect extends ColorEffectBase implements AudioPlayer {
    public final IShape shape;
    private final boolean isStroke;
    private final IColorFormat colorFormat;
    /**
     * True until the first setValue, which is the only call that captures startColor.
     */
    private boolean isFirstUpdate;
    private ColorValue startColor;

    public static boolean isColorEffectTarget(ColorEffect colorEffect) {
        // Exactly one property is accepted; with none or with several, this class does not handle
        // the effect.
        if (colorEffect.getProperties().size() == 1) {
            String value = colorEffect.getProperties().get_Item(0).getValue();
            return "style.color".equals(value) || "stroke.color".equals(value);
        } else {
            return false;
        }
    }

    /**
     * Reads property 0 without a size check, so callers should first confirm the effect with
     * isColorEffectTarget.
     */
    public ShapeColorEffect(IShape shape, ColorEffect colorEffect) {
        super(colorEffect, shape.getSlide());
        this.isFirstUpdate = true;
        this.startColor = new ColorValue();
        this.shape = shape;
        this.isStroke = "stroke.color".equals(colorEffect.getProperties().get_Item(0).getValue());
        if (this.isStroke) {
            this.colorFormat = this.shape.getLineFormat().getFillFormat().getSolidFillColor();
        } else {
            this.colorFormat = this.shape.getFillFormat().getSolidFillColor();
        }

    }

    @Override
    public final void setValue(float value) {
        if (this.isFirstUpdate) {
            // On the first update remember the current color and switch the fill to solid.
            this.isFirstUpdate = false;
            if (this.isStroke) {
                // The effective format is read before the fill type changes, so the saved start is
                // the color shown before the animation.
                SolidFillFormat solidFillFormat = (SolidFillFormat) this.shape.getLineFormat().getEffective().getFillFormat();
                solidFillFormat.getSolidFillColorInternal().cloneTo(this.startColor);
                this.shape.getLineFormat().getFillFormat().setFillType((byte) 1);
            } else {
                EffectiveFillFormat effectiveFillFormat = (EffectiveFillFormat) this.shape.getFillFormat().getEffective();
                effectiveFillFormat.hasFontSchemeChanged().cloneTo(this.startColor);
                this.shape.getFillFormat().setFillType((byte) 1);
            }
        }

        // Both ends are converted to ARGB before blending, and the result is written back as ARGB.
        ColorValue color = this.interpolate(this.startColor.toArgb(), this.targetColor.toArgb(), value);
        ((ColorFormat) this.colorFormat).setColorValue(color.toArgb());
    }

    @Override
    public final void initBounds() {
        ((ColorFormat) this.colorFormat).setColorValue(this.targetColor.toArgb());
    }
}
