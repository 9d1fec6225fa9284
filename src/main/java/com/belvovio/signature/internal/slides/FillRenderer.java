/*
 * Paints a background image and an optional shadow image onto a graphics context when called back
 * with a zoom factor. The context's background color is set from the default color first, then the
 * background image is drawn at the origin. The shadow is drawn only when one is set, at the stored
 * offset scaled by the zoom. The offset passes through Point2.copy() on both get and set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.util2.TypeHelper;

class FillRenderer implements FloatCallback {

    private RasterImage2 backgroundBrush;

    public final RasterImage2 getBackgroundBrush() {
        return backgroundBrush;
    }

    public final void setBackgroundBrush(RasterImage2 value) {
        backgroundBrush = value;
    }

    private RasterImage2 shadowBrush;

    public final RasterImage2 getShadowBrush() {
        return shadowBrush;
    }

    public final void setShadowBrush(RasterImage2 value) {
        shadowBrush = value;
    }

    private Point2 offsetTransform = new Point2();

    public final Point2 getOffsetTransform() {
        return offsetTransform.copy();
    }

    public final void setOffsetTransform(Point2 value) {
        offsetTransform = value.copy();
    }

    @Override
    public final void accept(float zoom, GraphicsContext g) {
        g.setBackgroundColor(ColorValue.getDefault().toArgb());
        g.drawImage(getBackgroundBrush(), 0, 0);

        if (getShadowBrush() != null) {
            // The offset is multiplied by zoom before conversion; for example, zoom 2 and an
            // offset x of 3.5 give 7.0, which castToInt then converts.
            int x = TypeHelper.castToInt(Float.valueOf(zoom * getOffsetTransform().x), 13);
            int y = TypeHelper.castToInt(Float.valueOf(zoom * getOffsetTransform().y), 13);
            g.drawImage(getShadowBrush(), x, y);
        }
    }
}
