/*
 * Describes a path gradient brush with type code 4, built from a glyph path and a point whose
 * values seed the base transform. The path, preset colors and focus color are stored and returned
 * by reference, while the two transform points are filled by copying into objects the brush owns.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.internal.color.Color;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;

public class PathGradientBrush2 extends GradientBrush {
    /**
     * Brush matrix; its accessors work on copies.
     */
    private RectangleF2 matrix = new RectangleF2();

    public final RectangleF2 getMatrix() {
        return this.matrix.Clone();
    }

    public final void setMatrix(RectangleF2 value) {
        this.matrix = value.Clone();
    }

    public PathGradientBrush2(GlyphPath path, PointF2 transformPoint) {
        super(4);

        this.path = path;
        // Field initializers run before this body, so baseTransform already exists to receive the
        // copy; a null transformPoint throws NullPointerException.
        transformPoint.copyTo(this.baseTransform);
    }

    private GlyphPath path;

    public final GlyphPath getPath() {
        return this.path;
    }

    private PointF2 baseTransform = new PointF2();

    public final PointF2 getBaseTransform() {
        return this.baseTransform;
    }

    /**
     * Overwrites the base transform in place, so a reference obtained from getBaseTransform sees
     * the new values.
     */
    public final void copyBaseTransformTo(PointF2 value) {
        value.copyTo(this.baseTransform);
    }

    private PointF2 blendTransform = new PointF2();

    public final void copyBlendTransformTo(PointF2 value) {
        value.copyTo(this.blendTransform);
    }

    private Color[] presetColors;

    public final Color[] getPresetColors() {
        return this.presetColors;
    }

    public final void setPresetColors(Color[] value) {
        this.presetColors = value;
    }

    private Color focusColor;

    public final Color getFocusColor() {
        return this.focusColor;
    }

    public final void setFocusColor(Color value) {
        this.focusColor = value;
    }
}
