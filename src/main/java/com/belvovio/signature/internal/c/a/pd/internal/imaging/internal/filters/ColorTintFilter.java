/*
 * Adjusts the colour channels of a rectangular region of a raster image by three per-channel
 * factors that stay fixed for the filter's lifetime. applyToBitmaps passes each pixel array of the
 * region through PixelOps.applyGamma. onSourceReady does the same to the palette entries of
 * palette-based targets, so indexed colours change too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.RegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.iteration.ResettableIterable;

import java.util.Iterator;

public class ColorTintFilter extends RegionRenderer {

    /**
     * The constructor takes the three channel factors in blue, green, red order, and every
     * applyGamma call passes them in that same order.
     */
    private final float blueFactor;
    private final float greenFactor;
    private final float redFactor;

    public ColorTintFilter(RasterImage3 rasterImage, Rectangle2 rect, float blueClr, float greenClr, float redClr) {
        super(rasterImage, rect.Clone());

        this.redFactor = redClr;
        this.greenFactor = greenClr;
        this.blueFactor = blueClr;
    }

    @Override
    protected void applyToBitmaps(Functions.FilterInput<ResettableIterable<PixelHolder>> input) {
        // The iterator is kept in a local so the finally block can dispose of it when it is
        // Disposable, even if applyGamma throws part way through the items.
        Iterator iterator = input.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                PixelOps.applyGamma(((PixelHolder) iterator.next()).getPixels(), blueFactor, greenFactor, redFactor);
            }
        } finally {
            if (TypeHelper.castTo(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    protected void onSourceReady() {
        // Images without a palette return null here and are handled by applyToBitmaps alone. With
        // a palette, its ARGB entries are adjusted and installed as a new ColorPalette2.
        ImagePalette p = getTarget().getPaletteOrNull();
        if (p != null) {
            int[] data = p.getArgb32Entries();
            PixelOps.applyGamma(data, blueFactor, greenFactor, redFactor);
            getTarget().replacePaletteIfPresent(new ColorPalette2(data));
        }
    }
}
