/*
 * Groups the state used while rendering: a current and a base transform, a clip region and bounds,
 * an area rectangle and rendering settings. Every field except renderingSettings starts
 * initialized, so getters return non-null values until a setter stores null. Setters store the
 * given reference without validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.rendering5.RenderingSettings;

/**
 * Describes current render-state.
 */

public class RenderState {
    private Matrix2 transform = new Matrix2();
    private Matrix2 baseTransform = new Matrix2();
    private ClipBounds clipBounds = new ClipBounds();
    private ClipBounds bounds = new ClipBounds();
    private Rectangle2 area = Rectangle2.EMPTY.copy();
    private RenderingSettings renderingSettings;

    public final RenderingSettings getRenderingSettings() {
        return renderingSettings;
    }

    public final void setRenderingSettings(RenderingSettings value) {
        renderingSettings = value;
    }

    public final ClipBounds getBounds() {
        return bounds;
    }

    public final void setBounds(ClipBounds value) {
        bounds = value;
    }

    public final ClipBounds getClipBounds() {
        return clipBounds;
    }

    public final void setClipBounds(ClipBounds value) {
        clipBounds = value;
    }

    public final Rectangle2 getArea() {
        return area;
    }

    /**
     * Uses the same copyTo pattern as the CssWriter rectangle copies: the area field is the
     * argument and the caller's rectangle is the receiver.
     */
    public final void copyAreaTo(Rectangle2 target) {
        target.copyTo(area);
    }

    /**
     * The transforms have setters but no getters here, so nothing in this class reads them back.
     */
    public final void setTransform(Matrix2 trans) {
        transform = trans;
    }

    public final void setBaseTransform(Matrix2 trans) {
        baseTransform = trans;
    }

}
