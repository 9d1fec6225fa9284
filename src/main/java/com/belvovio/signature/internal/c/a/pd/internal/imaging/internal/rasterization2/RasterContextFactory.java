/*
 * Builds a RasterContext from a vector document and optional image options, taking the bounds and
 * transparency from the document and the page size, borders and background from the options'
 * vector rasterization settings when those are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numeric.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vector.VectorDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vector.VectorDocumentHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DrawingSizeF;

public final class RasterContextFactory
{
    /**
     * A null document throws; null options, or options without vector rasterization settings, give
     * default borders, an empty background color, and a page size equal to the document bounds.
     */
    public static RasterContext create(VectorDocument document, ImageOptions options)
    {
        if (document == null)
        {
            throw new ArgumentNullException("document");
        }

        RectangleF2 bounds = VectorDocumentHelper.getBounds(document);
        SizeF2 pageSize = computePageSize(options, bounds);
        boolean isTransparent = VectorDocumentHelper.isTransparent(document);
        // The borders start at the default float value and are replaced only when rasterization
        // settings are present.
        float borderX = (Float) TypeHelper.getDefault(float.class);
        float borderY = (Float) TypeHelper.getDefault(float.class);
        // The background starts as a clone of the empty color, and CloneTo overwrites it in place
        // with the configured color.
        Color2 backGroundColor = Color2.getEmpty().Clone();
        if (options != null && options.getVectorRasterizationOptions() != null)
        {
            borderX = (float) FloatMath.toDouble(options.getVectorRasterizationOptions()
                    .getBorderX());
            borderY = (float) FloatMath.toDouble(options.getVectorRasterizationOptions()
                    .getBorderY());
            options.getVectorRasterizationOptions()
                    .getBackgroundColor().CloneTo(backGroundColor);
        }

        return new RasterContext(pageSize, bounds, backGroundColor, borderX, borderY, isTransparent);
    }

    /**
     * When rasterization settings are present, the page size comes from them; for example, a
     * document whose bounds are 200 by 100 but whose settings give 50 by 50 gets a 50 by 50 page.
     * Without settings, the size of the bounds is used.
     */
    private static SizeF2 computePageSize(ImageOptions options, RectangleF2 bounds)
    {
        return options != null && options.getVectorRasterizationOptions() != null
                ? toPageSize(options.getVectorRasterizationOptions().getPageSize())
                : new SizeF2(MathUtils.toFloat(bounds.getSize().getWidth()), MathUtils.toFloat(bounds.getSize().getHeight()));
    }

    /**
     * Converts each dimension through double to float.
     */
    private static SizeF2 toPageSize(DrawingSizeF pageSize)
    {
        return new SizeF2((float) FloatMath.toDouble(pageSize.getWidth()), (float) FloatMath.toDouble(pageSize.getHeight()));
    }

    private RasterContextFactory()
    {
    }
}
