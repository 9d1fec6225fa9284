/*
 * Abstract base for hatch brushes that adds line spacing (default 10) and line width (default 0)
 * to the brush type kept by BasePattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

public abstract class HatchBrush2 extends BasePattern {

    protected float spacing = 10f;
    protected float width = 0f;


    public HatchBrush2(BrushType2 brushType) {
        super(brushType);
    }

    public HatchBrush2(BrushType2 brushType, float spacing, float width) {
        super(brushType);
        this.spacing = spacing;
        this.width = width;
    }

    /**
     * Sets the scale field inherited from BasePattern directly, after spacing and width.
     */
    public HatchBrush2(BrushType2 brushType, float spacing, float width, float scale) {
        super(BrushType2.CROSS_HATCH);
        this.spacing = spacing;
        this.width = width;
        this.scale = scale;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
