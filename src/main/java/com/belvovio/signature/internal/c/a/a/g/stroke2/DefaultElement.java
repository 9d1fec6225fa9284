/*
 * Turns this brush's inherited raster fields into a pattern paint. createPaint copies stride,
 * size, pixel data, offset, angle, fill color and hidden flag into a TaggedRaster and sets it as
 * the pattern of a model-5 PaintColor, the model ShapeConverter treats as a pattern fill.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.core.engine.lib.graphics.paint.PaintColor;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.TaggedRaster;

public class DefaultElement extends PixelBrush {
    public DefaultElement() {
        super(6);
    }

    public DefaultElement(int subCode) {
        super(6, subCode);
    }

    @Override
    public PaintColor createPaint() {
        PaintColor value = new PaintColor();
        value.setModel(5);
        TaggedRaster tagged = new TaggedRaster(this.stride, this.width, this.height, this.data);
        tagged.setPosX(this.offset.getX());
        tagged.setPosY(this.offset.getY());
        tagged.setAngle(this.angle);
        tagged.setFillColor(this.fillColor);
        tagged.setHidden(this.hidden);
        value.setPattern(tagged);
        return value;
    }
}
