/*
 * Draws a fill image and a stroke image shifted by a fraction t of the stored bounds, with an
 * option to pin the fill at the origin. Bounds are copied on both get and set, so callers can't
 * change them through a returned or passed Size2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeBorderRenderer implements FloatCallback
{
    public final RasterImage2 getFillBrush()
    {
        return fillBrush;
    }

    public final void setFillBrush(RasterImage2 value)
    {
        fillBrush = value;
    }

    private RasterImage2 fillBrush;

    public final RasterImage2 getStrokeBrush()
    {
        return strokeBrush;
    }

    public final void setStrokeBrush(RasterImage2 value)
    {
        strokeBrush = value;
    }

    private RasterImage2 strokeBrush;

    public final Size2 getBounds()
    {
        return bounds.copy();
    }

    public final void setBounds(Size2 value)
    {
        bounds = value.copy();
    }

    private Size2 bounds = new Size2();

    public final boolean isHiddenState()
    {
        return isHidden;
    }

    public final void setHidden(boolean value)
    {
        isHidden = value;
    }

    private boolean isHidden;

    @Override
    public final void accept(float t, GraphicsContext z)
    {
        z.setBrush(ColorValue.getBLACK().copy());
        // For t 0.5 and bounds 200 by 100 the offset is (-100, -50): the fill goes there, or at
        // (0, 0) when hidden, and the stroke goes at (100, 50).
        Point3 offset = new Point3(0, 0);
        // 13 is the Int32 type code
        offset.setX(-TypeHelper.convert(Float.valueOf(t * getBounds().getWidth()), 13));
        offset.setY(-TypeHelper.convert(Float.valueOf(t * getBounds().getHeight()), 13));

        // Only the fill image is optional here; the stroke image is drawn on every call.
        if (getFillBrush() != null)
        {
            if (isHiddenState())
            {
                z.drawImage(getFillBrush(), 0, 0);
            }
            else
            {
                z.drawImage(getFillBrush(), offset.getX(), offset.getY());
            }
        }

        z.drawImage(getStrokeBrush(), offset.getX() + getBounds().getWidth(),
                offset.getY() + getBounds().getHeight());
    }
}
