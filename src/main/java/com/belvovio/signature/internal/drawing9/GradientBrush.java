package com.belvovio.signature.internal.drawing9;

/**
 * Base for gradient brushes. Blend arrays are stored as given, without copying, and stay null
 * until set.
 */
public abstract class GradientBrush extends Brush2 {
    /**
     * Initializes a new instance of the {@link GradientBrush} class.
     *
     * @param brushType Type of the brush.
     */
    protected GradientBrush(int brushType) {
        super(brushType);
    }

    /**
     * Gets the color blend.
     */
    private ColorStop[] colorBlend;

    public final ColorStop[] getColorBlend() {
        return this.colorBlend;
    }

    /**
     * Sets the color blend.
     */
    public final void setColorBlend(ColorStop[] value) {
        this.colorBlend = value;
    }

    /**
     * Positions and factors are separate arrays, so nothing here checks that their lengths match.
     */
    private float[] blendPositions;

    public final float[] getBlendPositions() {
        return this.blendPositions;
    }

    public final void setBlendPositions(float[] value) {
        this.blendPositions = value;
    }

    private float[] blendFactors;

    public final float[] getBlendFactors() {
        return this.blendFactors;
    }

    public final void setBlendFactors(float[] value) {
        this.blendFactors = value;
    }
}
