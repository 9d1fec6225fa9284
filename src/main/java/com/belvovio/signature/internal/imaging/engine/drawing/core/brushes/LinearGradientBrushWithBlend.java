/*
 * Stores a start color, an end color and a factor/position blend on top of AngledShape, starting
 * from the same two colors and one-entry blend that BrushConverter's defaults use.
 */
package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.vendor.lib.core.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointValues;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public final class LinearGradientBrushWithBlend extends AngledShape {
    /**
     * The color setters write the given value into these held instances with copyTo, so the
     * caller's object is not kept.
     */
    private Color2 startPoint = new Color2();
    private Color2 endPoint = new Color2();
    private PointValues blend;

    public LinearGradientBrushWithBlend() {
        Color2.fromKnownColorIndex35().copyTo(this.startPoint);
        Color2.fromKnownColorIndex164().copyTo(this.endPoint);
        this.blend = BrushConverter.defaultBlend();
    }

    public Color2 getStartPoint() {
        return this.startPoint;
    }

    public void setStartPoint(Color2 value) {
        value.copyTo(this.startPoint);
    }

    public Color2 getEndPoint() {
        return this.endPoint;
    }

    public void setEndPoint(Color2 value) {
        value.copyTo(this.endPoint);
    }

    public PointValues getBlend() {
        return this.blend;
    }

    /**
     * The blend is validated before it is stored. A null or invalid blend throws and leaves the
     * previous blend in place. A valid PointValues object is kept by reference.
     */
    public void setBlend(PointValues blend) {
        BrushConverter.validateBlend(blend, "value");
        this.blend = blend;
    }
}
