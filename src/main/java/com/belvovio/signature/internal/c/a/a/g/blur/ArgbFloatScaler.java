/*
 * Applies a contrast change with one fixed float factor to a raster image. The change goes either
 * to the tiles the region renderer supplies or to the palette of an image that has one. createTile
 * passes each tile's int values to ColorAdjuster.adjustContrast. invalidate runs the same
 * adjustment on the palette's ARGB entries and installs a new palette built from them.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func0;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntArrayState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.pixels.ColorAdjuster;
import com.belvovio.signature.internal.imaging.codec.rendering.RegionRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;

import java.util.Iterator;

public class ArgbFloatScaler extends RegionRenderer {
    /**
     * Set once from contrastFactor and used unchanged for every tile and for the palette.
     */
    private final float scaleFactor;

    public ArgbFloatScaler(RasterImage3 source, Rectangle2 tileRegion, float contrastFactor) {
        // The base renderer receives tileRegion.copy() rather than tileRegion itself.
        super(source, tileRegion.copy());
        this.scaleFactor = contrastFactor;
    }

    @Override
    protected void createTile(Func0<Collection2<IntArrayState>> tiledRectangle2) {
        // compute() is called once per createTile call, and its iterator is the object disposed
        // afterwards.
        Iterator<IntArrayState> it = tiledRectangle2.compute().iterator();
        try {
            while (it.hasNext()) {
                ColorAdjuster.adjustContrast(it.next().getValues(), this.scaleFactor);
            }
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        } catch (Throwable th) {
            // On failure the iterator is still disposed when it is Disposable, and then the
            // original throwable is rethrown unchanged.
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
            throw th;
        }
    }

    @Override
    protected void invalidate() {
        Palette palette = getSource().getPalette();
        // Images without a palette skip the palette step entirely.
        if (palette != null) {
            int[] values = palette.getArgb32Entries();
            ColorAdjuster.adjustContrast(values, this.scaleFactor);
            // The adjusted entry array becomes a fresh ArgbPalette that replaces the source's
            // palette.
            getSource().setPalette(new ArgbPalette(values));
        }
    }
}
