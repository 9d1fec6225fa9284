/*
 * Holds two colors and an integer mode as a renderer value; BrushConverter fills it from hatch
 * brushes and stores the hatch style in wrapMode.
 */
package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.vendor.lib.core.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public final class LinearGradientBrush2 extends FloatValueBase {
    /**
     * The setters write into these held instances with copyTo instead of keeping the caller's
     * object. The getters return the live instance, so changing a returned color changes this
     * value.
     */
    private Color2 startPoint = new Color2();
    private Color2 endPoint = new Color2();
    private int wrapMode;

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

    public int getWrapMode() {
        return this.wrapMode;
    }

    public void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }
}
