/*
 * Holds a rectangle and two float values and, when rendered through TransformedEffect, passes them
 * with the pen built from the inherited matrix to GraphicsContext.drawImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;

public class BlurEffect extends TransformedEffect {
    /**
     * Allocated once and kept for the object's life; setBounds writes into it via CloneTo rather
     * than swapping the reference, so getBounds returns the live instance.
     */
    private RectangleF2 bounds = new RectangleF2();
    private float hr;
    private float sd;

    public RectangleF2 getBounds() {
        return bounds;
    }

    public void setBounds(RectangleF2 value) {
        value.CloneTo(bounds);
    }

    public float getSigmaX() {
        return hr;
    }

    public void setSigmaX(float value) {
        hr = value;
    }

    public float getSigmaY() {
        return sd;
    }

    public void setSigmaY(float value) {
        sd = value;
    }

    @Override
    protected void renderTo(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 p) {
        // The rectangle is converted on each call, so bounds changes made between renders take
        // effect; hr and sd are passed in that order.
        graphics.drawImage(p, RectangleConverter.toRectangleF(bounds), hr, sd);
    }
}
