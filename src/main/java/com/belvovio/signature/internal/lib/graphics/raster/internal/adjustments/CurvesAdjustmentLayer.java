/*
 * Applies a curves adjustment from a PSD layer to ARGB pixels through per-channel lookup tables.
 * The constructor rejects color modes 0, 2 and 7, loads the additional resources and binds the
 * last CurveResource among them; if any of that fails, the layer is disposed before the exception
 * leaves. The composite and separate accessors read one flag kept in that resource.
 * applyAdjustment rebuilds the lookup tables from the current curve on every call, so curve edits
 * take effect on the next application.
 */
package com.belvovio.signature.internal.lib.graphics.raster.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.raster.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.CurveData;
import com.belvovio.signature.internal.c.a.i.internal.curves.CurveResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.lib.graphics.raster.internal.imaging.LayerResource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.lib.graphics.raster.internal.psdlayers.PsdHeader;

/**
 * Curves adjustment layer
 */
public class CurvesAdjustmentLayer extends AdjustmentLayer
{
    /**
     * Bound by the constructor, which throws if none is found, so the accessors and
     * applyAdjustment read through it without a null check.
     */
    private CurveResource curveResource;

    /**
     * ctor
     * @param adjustmentLayer
     * @param additional
     */
    CurvesAdjustmentLayer( PsdHeader adjustmentLayer, LayerResource[] additional)
    {
        super( adjustmentLayer, null, additional);
        // Stays true until loading and binding both succeed, so the finally block disposes the
        // half-built layer on any exception, including the unsupported-mode one and a missing
        // CurveResource.
        boolean error = true;
        try
        {
            switch (adjustmentLayer.getColorMode())
            {
                case 0:
                case 2:
                case 7:
                    throw new AdjustmentException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
                default:
                    loadResources(additional);
                    bindCurveResource(additional);
                    error = false;
            }
        }finally
        {
            if (error) dispose();
        }
    }

    /**
     * Creates a curves adjustment layer.
     * @param layer
     * @param additional
     */
    public static CurvesAdjustmentLayer create(PsdHeader layer, LayerResource[] additional)
    {
            return new CurvesAdjustmentLayer(layer, additional);
    }
    /**
     * Returns true if adjustment is composite, or false if it is separate.
     */
    public final boolean isComposite()
    {
        return curveResource.isComposite();
    }

    /**
     * Set curves adjustment composite or separate;
     */
    public final void setComposite(boolean value)
    {
        // Skips the write when the flag already matches, so setting the same value leaves the
        // resource untouched.
        if (value == this.curveResource.isComposite()) return;

        curveResource.setComposite(value);
    }
    /**
     * Gets separate from LevlResource.
     */
    public final boolean isSeparate()
    {
        return !isComposite();
    }
    /**
     * Sets separate for LevlResource.
     * @param value
     */
    public final void setSeparate(boolean value)
    {
        setComposite(!value);
    }

    /**
     * Gets current curve data
     */
    public final CurveData getCurveData()
    {
        return this.curveResource.getCurrentCurve();
    }

    /**
     * Applies curve with lookup tables to image
     *
     * @param argb32Pixels     Image pixels
     * @return pixels with the curve applied
     */
    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argb32Pixels, Point imageTopLeft, Point imageBottomRight)
    {
        byte[][] lookupTables = getCurveChannels();

        // Table 0 serves as the composite curve and table j + 1 as channel j's curve, so at least
        // one table must exist.
        if (lookupTables.length == 0)
        {
            throw new PsdImageException("Quantity of channels for Curves Map can not be 0");
        }
        /**
         * make buffers
         */
        int channelCount = getCurveData().getChannelCount();
        // One buffer is reused for every pixel, and the loop maps only its first channelCount - 1
        // entries. Each value goes first through its own table, then through the composite one:
        // 0x80 reads entry 128 of table j + 1, and that result indexes table 0.
        byte[] rgb = new byte[channelCount];
        int alpha;
        /**
         * convert pixels
         */
        for (int i = 0; i < argb32Pixels.length; i++)
        {
            /**
             * decode pixel
             */
            byte[][] rgbRef = {rgb};
            // The buffer goes in a one-element wrapper so encodePixel can fill it or supply
            // another array, which the next line reads back.
            encodePixel(argb32Pixels[i], rgbRef);
            rgb = rgbRef[0];
            /**
             * Skip alpha channel for curve
             */
            for (int j = 0; j < channelCount - 1; j++)
            {
                // First for separate channels
                rgb[j] = lookupTables[j + 1][rgb[j] & 0xFF];
                /**
                 * Process Composite channel
                 */
                rgb[j] = lookupTables[0][rgb[j] & 0xFF];
            }
            /**
             * save alpha channel
             */
            alpha = (argb32Pixels[i] >>> 24);
            // Alpha is taken from the unmodified source pixel's top byte with an unsigned shift,
            // so the curve never alters transparency; the result is written back in place.
            argb32Pixels[i] = decodePixel(rgb, (byte) alpha);
        }
        return new ImageResult<int[], Rectangle>(argb32Pixels, bounds.Clone());
    }
    /**
     * get channels and create
     */
    private byte[][] getCurveChannels()
    {
        return curveResource.getCurrentCurve().buildLookupTables();
    }


    /**
     * Binds
     *
     * @param additional
     */
    private void bindCurveResource( LayerResource[] additional)
    {
        for ( LayerResource resource : additional)
        {
            if (resource instanceof CurveResource)
            {
                curveResource = (CurveResource) resource;
            }
        }
        if (curveResource == null)
        {
            // Throws without disposing here; the constructor's finally block does the disposal.
            throw new AdjustmentException("Can not create Curves Adjustment Layer without LevlResource");
        }
    }

}
