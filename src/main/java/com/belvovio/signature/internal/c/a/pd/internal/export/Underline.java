/*
 * A glyph run that also carries an underline thickness. Its bounds reach below the run's box by
 * that thickness. Its path is built by first walking a TextGlyphOutline of the run and then
 * handing that outline to a GlyphPathWalker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphPathWalker;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.TextGlyphOutline;

class Underline extends GlyphRun {
    private float thickness;

    public Underline(TextStyle font, DrColor font1, DrColor fontColor, FloatPoint topLeft, String value, SizeF2 size, float outlineSize) {
        super(font, font1, fontColor, topLeft, value, size, outlineSize);
    }

    float getThickness() {
        return thickness;
    }

    void setThickness(float value) {
        thickness = value;
    }

    @Override
    public Rectangle2 getBounds() {
        // Top is location y minus height; e.g. location y 50, height 12 and thickness 2 give a box
        // starting at 38 and 14 high.
        return new Rectangle2(getLeft(), getLocation().getY() - getSize().getHeight(), getSize().getWidth(), getSize().getHeight() + thickness);
    }

    @Override
    public ApsPath toPath() {
        // Passes false, so the path is built without applying the run's transform.
        return buildPath(false);
    }

    @Override
    public ApsPath buildPath(boolean applyTransform) {
        TextGlyphOutline outline = new TextGlyphOutline(this);
        // The outline is walked before getOutline hands its result to the path walker.
        outline.walk();
        GlyphPathWalker walker = new GlyphPathWalker(this, outline.getOutline(), applyTransform);
        walker.walk();
        return walker.getPath();
    }
}
