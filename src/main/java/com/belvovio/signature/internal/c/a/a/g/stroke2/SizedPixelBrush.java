/*
 * A PixelBrush of kind 4 that paints its bytes through an IndexedRaster sized by size, which is
 * 100 unless a constructor sets it.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.IndexedRaster;

public class SizedPixelBrush extends PixelBrush {
    private int size = 100;

    @Override
    public Color2 createPaint() {
        Color2 aColor = new Color2();
        aColor.setModel(5);
        // A flipped brush paints as a SolidPaint instead, and with no data there is no paint at
        // all, so callers must handle a null result.
        if (this.flipped) {
            return new SolidPaint().createPaint();
        }
        if (this.data == null) {
            return null;
        }

        // The offset, angle, fill color and hidden flag come from PaintBase, just as in
        // PixelBrush.
        IndexedRaster imageData = new IndexedRaster(this.size, this.width, this.height, this.data);
        imageData.setOffsetX(this.offset.getX());
        imageData.setOffsetY(this.offset.getY());
        imageData.setAngle(this.angle);
        imageData.setFillColor(this.fillColor);
        imageData.setHidden(this.hidden);
        aColor.setImage(imageData);
        return aColor;
    }

    public SizedPixelBrush() {
        super(4);
    }

    public SizedPixelBrush(int size) {
        super(4);
        this.size = size;
    }
}
