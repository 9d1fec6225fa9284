/*
 * Draws preview images centered on axis points. Ungrouped drawing goes straight onto the chart
 * context's options. Grouped drawing goes onto an offscreen bitmap that flush later draws back in
 * one call. The grouped path expects the constructor to allocate the bitmap, any number of draw
 * calls, then one flush, which disposes the graphics and bitmap, so draw must not follow flush.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeDrawer{

    private ChartContext shape;

    public final ChartContext getShape()
    {
        return this.shape;
    }

    private void setShape(ChartContext value)
    {
        this.shape = value;
    }

    private boolean grouped;

    public final boolean isGrouped()
    {
        return grouped;
    }

    private void setGrouped(boolean value)
    {
        grouped = value;
    }

    private final float scale;

    public final float getScale()
    {
        return scale;
    }

    private final float angle;

    public final float getAngle()
    {
        return angle;
    }

    private final float baseScale = 1.0f;

    public final float getBaseScale()
    {
        return 1.0f;
    }

    private Bitmap2 image;
    private GraphicsContext graphics;

    public ShapeDrawer(ChartContext shape, float scale, boolean grouped)
    {
        this.scale = scale;
        setGrouped(grouped);
        // The first scaling size value, or 1 when there is no scaling, is stored in angle and
        // multiplies scale to set the offscreen resolution.
        float chartAngle = (shape.getOptions().getScaling() != null) ? shape.getOptions().getScaling().getSizes().getValues()[0] : 1.0f;
        angle = chartAngle;

        if (grouped)
        {
            float dpiScale = this.scale * chartAngle;

            // The bitmap spans from the origin to the chart's far edge, rounded up. With scale 2,
            // factor 1.5, chart x 10 and width 90, the width is ceiling(3 × 100) = 300 pixels.
            int width = TypeHelper.roundValue(Double.valueOf(MathUtil.ceiling((double) (dpiScale * (shape.getChart().getX() + shape.getChart().getWidth())))), 14);
            int height = TypeHelper.roundValue(Double.valueOf(MathUtil.ceiling((double) (dpiScale * (shape.getChart().getY() + shape.getChart().getHeight())))), 14);

            image = new Bitmap2(width, height, 2498570);
            graphics = GraphicsContext.create(image);
            graphics.setRenderHint(4);
        }

        this.setShape(shape);
    }

    public final void draw(RasterImage2 preview, Vector2 axis,
                           Point2 scaledImageSize, float dpiScale)
    {
        if (this.isGrouped())
        {
            // Centers the image on axis, rounds the corner, then scales it. For axis x 50, image
            // width 20 and dpiScale 2, the left edge is 40 × 2 = 80. The ungrouped branch draws at
            // the unscaled rounded corner and size.
            float imageLeft = TypeHelper.roundValue(Float.valueOf(axis.getX() - scaledImageSize.getX() / 2.0F), 13) * dpiScale;
            float imageTop = TypeHelper.roundValue(Float.valueOf(axis.getY() - scaledImageSize.getY() / 2.0F), 13) * dpiScale;

            graphics.drawImage(preview, imageLeft, imageTop, scaledImageSize.getX() * dpiScale,
                    scaledImageSize.getY() * dpiScale);
        }
        else
        {
            getShape().getOptions().drawImage(preview,
                    TypeHelper.roundValue(Float.valueOf(axis.getX() - scaledImageSize.getX() / 2.0F), 13),
                    TypeHelper.roundValue(Float.valueOf(axis.getY() - scaledImageSize.getY() / 2.0F), 13),
                    scaledImageSize.getX(),
                    scaledImageSize.getY());
        }
    }

    public final void flush()
    {
        if (this.isGrouped())
        {
            // Divides the bitmap's pixel size by scale times angle to draw it back at chart size,
            // so 300 pixels over 3 gives 100. In ungrouped mode flush does nothing.
            float scalePortionSizeBitmap2Locations = scale * angle;
            getShape().getOptions().drawImage(image, 0, 0,
                    TypeHelper.roundValue(Float.valueOf(image.getWidth() / scalePortionSizeBitmap2Locations), 13),
                    TypeHelper.roundValue(Float.valueOf(image.getHeight() / scalePortionSizeBitmap2Locations), 13));

            graphics.dispose();
            image.dispose();
        }
    }
}
