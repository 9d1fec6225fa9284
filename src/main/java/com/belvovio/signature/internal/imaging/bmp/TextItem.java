/*
 * Holds one piece of text placed at a float position, with its font, its color and an optional
 * affine transform.
 */
package com.belvovio.signature.internal.imaging.bmp;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public final class TextItem {

    public TextItem(final float x, final float y, final String text, final Font font, final Color color, final AffineTransform transform) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.font = font;
        this.color = color;
        this.transform = transform;
    }

    float x;

    float y;

    String text;

    Font font;

    Color color;

    AffineTransform transform;

    public String getText() {
        return text;
    }

    public Point2D.Float getLocation() {
        // A new point is built on each call, so changing the returned point does not move the
        // item.
        return new Point2D.Float(x, y);
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public AffineTransform getTransform() {
        if (transform != null) {
            // The stored transform is cloned on the way out, so callers cannot alter it; a null
            // transform stays null.
            return (AffineTransform) transform.clone();
        }
        return null;
    }
}
