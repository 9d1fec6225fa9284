/*
 * Implements an invert adjustment layer. Construction finds the layer's InvertResource among the
 * supplied records and fails without one. applyAdjustment records the clip from its two points and
 * passes the pixels to saveArgb32Pixels. It then replaces each pixel's red, green and blue with
 * their complements in place and leaves alpha as it is.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.InvertResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;

public class ByteArrayDataBlock extends AdjustmentLayer
{
    private InvertResource invertResource;


    /**
     * Order matters: the base class is built first, then loadResources runs, and only then is the
     * InvertResource bound, which throws if none is present.
     */
    public ByteArrayDataBlock(PsdHeader psdHeader, SignatureRecord[] alList)
    {
        super(psdHeader, null, alList);
        loadResources(alList);
        bindResource(alList);
    }


    @Override
    public RasterResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argbPixels, Point pt, Point pt2)
    {
        setClipRight(pt2.getX());
        setClipLeft(pt.getX());
        setClipTop(pt.getY());
        setClipBottom(pt2.getY());

        // This runs before invertPixels, so at call time it sees the unmodified pixel values; the
        // rectangle always starts at the origin and uses the caller's width and height.
        saveArgb32Pixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), argbPixels);
        invertPixels(argbPixels);

        Rectangle outBounds = bounds.Clone();
        // The caller's array is returned, now modified, together with a copy of the bounds.
        return new RasterResult<int[], Rectangle>(argbPixels, outBounds);
    }

    public static void invertPixels(int[] pixels)
    {
        byte r = 0;
        byte g = 0;
        byte b = 0;
        byte a = 0;

        for (int i = 0; i < pixels.length; ++i)
        {
            final byte[] r1 = {r};
            final byte[] g1 = {g};
            final byte[] b1 = {b};
            final byte[] a1 = {a};
            ColorConverter.splitArgb(pixels[i], r1, g1, b1, a1);

            r = r1[0];
            g = g1[0];
            b = b1[0];
            a = a1[0];


            // Bitwise NOT of the unsigned value gives 255 minus it once cast back to a byte, e.g.
            // red 32 becomes 223; alpha is carried over unchanged.
            r = (byte) ~(r & 0xff);
            g = (byte) ~(g & 0xff);
            b = (byte) ~(b & 0xff);

            pixels[i] = ColorConverter.composeArgb(r, g, b, a);
        }
    }

    private void bindResource(SignatureRecord[] layersMeta)
    {
        // Every record is checked, so if several InvertResource records exist the last one wins.
        for (SignatureRecord alr : layersMeta)
        {
            if (TypeHelper.isInstanceOf(alr, InvertResource.class))
            {
                invertResource = (InvertResource) alr;
            }
        }

        if (invertResource == null)
        {
            // The half-built layer is disposed before throwing, since the constructor never
            // returns it.
            dispose();
            throw new ArgumentException2("Cannot create an Invert Adjustment Layer without NvrtResource");
        }
    }
}
