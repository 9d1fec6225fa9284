/*
 * Inverts the red, green and blue channels of ARGB pixels in place and keeps alpha. The
 * constructor loads the additional resources and binds the last InvertResource among them,
 * disposing and throwing if there is none; the inversion itself never reads from that resource.
 * applyAdjustment records the image corners and hands the pixels to saveArgb32Pixels before
 * delegating to the static invert, which callers can also use directly.
 */
package com.belvovio.signature.internal.lib.graphics.raster.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.raster.internal.curves.InvertResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.lib.graphics.raster.internal.imaging.LayerResource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.lib.graphics.raster.internal.psdlayers.PsdHeader;

public class InvertAdjustmentLayer extends AdjustmentLayer {
    private InvertResource resource;

    /**
     * Constructor.
     *
     * @param adjustmentLayer
     * @param additional
     */
    public InvertAdjustmentLayer(PsdHeader adjustmentLayer, LayerResource[] additional) {
        super(adjustmentLayer, null, additional);
        this.loadResources(additional);
        this.bindEmptyResource(additional);
    }

    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argb32Pixels, Point imageTopLeft, Point imageBottomRight) {

        // The corners and a new zero-origin rectangle of the bounds' size go to the base layer
        // before the pixels change.
        this.setRight(imageBottomRight.getX());
        this.setLeft(imageTopLeft.getX());
        this.setTop(imageTopLeft.getY());
        this.setBottom(imageBottomRight.getY());
        this.saveArgb32Pixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), argb32Pixels);

        InvertAdjustmentLayer.invert(argb32Pixels);
        return new ImageResult<int[], Rectangle>(argb32Pixels, bounds.Clone());
    }

    /**
     * Inverts colors of image
     *
     * @param argb32Pixels
     *  Pixels to invert in place; alpha is kept
     */
    public static void invert(int[] argb32Pixels) {
        // The one-element arrays serve as output parameters and are reused for each pixel.
        byte[] r = {0};
        byte[] g = {0};
        byte[] b = {0};
        byte[] a = {0};
        for (int i = 0; i < argb32Pixels.length; i++) {
            ColorConversion.intToArgb(argb32Pixels[i], r, g, b, a);
            // Complementing the unsigned byte gives 255 minus the channel, so 0x30 (48) becomes
            // 0xCF (207).
            argb32Pixels[i] = ColorConversion.packArgb((byte) ~(r[0] & 0xFF), (byte) ~(g[0] & 0xFF), (byte) ~(b[0] & 0xFF), a[0]);
        }
    }

    /**
     * Binds
     *
     * @param additional
     */
    private void bindEmptyResource(LayerResource[] additional) {
        for (LayerResource resource : additional) {
            if (TypeHelper.isInstanceOf(resource, InvertResource.class)) {
                this.resource = (InvertResource) resource;
            }
        }
        if (this.resource == null) {
            // Disposes before throwing; if several InvertResource entries exist, the last one
            // wins.
            this.dispose();
            throw new AdjustmentException("Cannot create an Invert Adjustment Layer without NvrtResource");
        }
    }

}
