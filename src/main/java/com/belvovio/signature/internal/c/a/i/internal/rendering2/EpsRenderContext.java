/*
 * Gathers from an EPS image and optional rendering options the values needed to place the image on
 * a page. These are the source outline (taken from the image's bounding box), the page size and
 * borders, a background color, a Y-flip flag and a text replacement map. The constructor fills
 * this state once. buildTransform then combines it into a matrix that fits the outline into the
 * page area inside the borders.
 */
package com.belvovio.signature.internal.c.a.i.internal.rendering2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.UnitConverter;

import java.util.HashMap;

public class EpsRenderContext
{
    public EpsRenderContext(EpsImage image, ImageOptionsBase options)
    {
        setOutline(RectangleF2.fromRectangle(GeometryConverter.toRectangleF(image.getBoundingBox())));
        mFlipY = image.isFlipY();

        VectorRasterizationOptions rasterOptions = null;
        if (options != null && options.getVectorRasterizationOptions() != null)
        {
            rasterOptions = options.getVectorRasterizationOptions();
        }

        // The page keeps the bounding-box size, in the image's own units, when there are no
        // rasterization options or their page size is empty. Otherwise the pixel page size is
        // converted to points.
        if (rasterOptions == null || rasterOptions.getPageSize().isEmpty())
        {
            setPageSize(Size.to_SizeF(image.getBoundingBox().getSize()).Clone());
        }
        else
        {
            setPageSize(
                new SizeF(
                    (float) UnitConverter.pixelsToPoints(rasterOptions.getPageSize().getWidth()),
                    (float) UnitConverter.pixelsToPoints(rasterOptions.getPageSize().getHeight())));
        }

        // Without rasterization options, the borders stay 0, the background stays a new Color and
        // the text mapping stays null.
        if (rasterOptions != null)
        {
            borderX = (float) UnitConverter.pixelsToPoints(rasterOptions.getBorderX());
            borderY = (float) UnitConverter.pixelsToPoints(rasterOptions.getBorderY());
            // Copies into the existing final color object instead of replacing the reference, so
            // getBackgroundColor always returns the same instance.
            rasterOptions.getBackgroundColor().CloneTo(backgroundColor);
            replaceTextMapping = rasterOptions.getReplaceTextMapping();
        }
    }

    public final SizeF getPageSize()
    {
        return pageSize;
    }

    /**
     * Copies into the final pageSize instance, so later changes to the argument do not reach this
     * context. getPageSize, however, hands out that internal instance itself.
     */
    private void setPageSize(SizeF value)
    {
        value.CloneTo(pageSize);
    }

    private final SizeF pageSize = new SizeF();
    
    public final RectangleF2 getOutline()
    {
        return outline;
    }

    private void setOutline(RectangleF2 value)
    {
        value.cloneTo(outline);
    }

    private final RectangleF2 outline = new RectangleF2();
    
    public final Color getBackgroundColor()
    {
        return backgroundColor;
    }

    private final Color backgroundColor = new Color();
    
    public final float getBorderX()
    {
        return borderX;
    }

    private float borderX;
    
    public final float getBorderY()
    {
        return borderY;
    }

    private float borderY;
    
    public final boolean isFlipY()
    {
        return mFlipY;
    }

    private final boolean mFlipY;
    
    public final java.util.HashMap<String, String> getReplaceTextMapping()
    {
        return replaceTextMapping;
    }

    public final void setReplaceTextMapping(java.util.HashMap<String, String> value)
    {
        replaceTextMapping = value;
    }

    private java.util.HashMap<String, String> replaceTextMapping;

    /**
     * The matrix calls run in this order: the border offset, then the scale that fits the outline
     * into the page less both borders, then the shift of the outline origin. Example: a page 600
     * wide with borderX 50 and an outline 250 wide gives scaleX = (600 - 100) / 250 = 2. An
     * outline of zero width or height gives an infinite or NaN scale, because float division does
     * not throw.
     */
    public final Matrix2 buildTransform()
    {
        Matrix2 transform = new Matrix2();
        transform.translate(borderX, borderY);
        float scaleX = (pageSize.getWidth() - borderX * 2) / outline.getWidth();
        float scaleY = (pageSize.getHeight() - borderY * 2) / outline.getHeight();
        transform.scale(scaleX, scaleY);

        // Flip the Y axis within the outline bounds
        if (mFlipY)
        {
            // When flipping, the offset uses the outline's far Y edge (y + height) instead of -y,
            // and scale(1, -1) then negates Y. The vertical order is mirrored while the same
            // scaled band is still covered.
            transform.translate(-outline.getX(), outline.getY() + outline.getHeight());
            transform.scale(1, -1);
        }
        else
        {
            transform.translate(-outline.getX(), -outline.getY());
        }

        return transform;
    }
}
