package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

import java.awt.geom.Rectangle2D;

/**
 * Parsed graphic content together with its bounds.
 */
public class ParsedGraphic {

    /**
     * Constructor and bound setters copy values into this instance rather than keeping the
     * caller's rectangle.
     */
    private Rectangle2 bounds = new Rectangle2();
    private Canvas content;

    public ParsedGraphic(Canvas anObject, Rectangle2 aBounds) {
        content = anObject;
        aBounds.copyTo(bounds);
    }

    /**
     * Get the {@link Canvas} object holding contents of the parsed image.
     */
    public Canvas getContent() {
        return content;
    }

    /**
     * Set the {@link Canvas} object holding contents of the parsed image.
     */
    public void setContent(Canvas aValue) {
        content = aValue;
    }

    /**
     * Returns the stored rectangle itself, so changes to it change these bounds.
     */
    Rectangle2 getBounds() {
        return bounds;
    }

    void applyBounds(Rectangle2 aValue) {
        aValue.copyTo(bounds);
    }

    /**
     * The AWT float rectangle is converted to Rectangle2 before being copied in.
     */
    public void setBounds(Rectangle2D.Float aValue) {
        applyBounds(Rectangle2.fromFloat(aValue));
    }
}
