/*
 * Renders a list of ViewRect effects onto a raster image and records the resulting transform and
 * brush in a shared GraphicsState. render picks a BufferedRenderer or a DirectRenderer from a
 * licensing flag and state, then hands an EffectPainter to one of two paths. When every effect is
 * an AbstractEffect, the painter runs a single 1×1 pass with no pixels; otherwise RenderCache
 * renders the region through it. For each region, EffectPainter draws all effects into a temporary
 * bitmap through one RasterGraphics, reads the final transform back as its bounds and writes the
 * brush back to the owner's result. When pixels were given, it also passes them to the base
 * renderer. The result must be non-null when render runs, since both render and the painter
 * dereference it.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.core.common.drawing.engine.draw.RasterGraphics;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.core.common.drawing.engine.mapping.MatrixConverter;
import com.belvovio.signature.internal.c.a.a.g.shapes2.AbstractEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.LayerEffect;
import com.belvovio.signature.internal.core.common.drawing.engine.shapes2.LayerMode;
import com.belvovio.signature.internal.core.common.drawing.engine.watermark.WatermarkPainter;

import java.util.Iterator;

/**
 * Handles raster image updates.
 * 
 */
public class EffectRenderer implements RegionHandler
{
    // Members
    private final RasterImage3 image;
    /**
     * Effects are applied in list order, and the first one's unit sets the initial graphics unit.
     */
    private final ItemList<ViewRect> effects;
    /**
     * Shared with EffectPainter, whose passes start from its matrix and brush. Each pass replaces
     * the brush, and render replaces the matrix with the painter's bounds.
     */
    private GraphicsState result;

    /**
     * @return Result Graphics state
     */
    public final GraphicsState getResult()
    {
        return this.result;
    }

    /**
     * @param value Result Graphics state
     */
    public final void setResult(GraphicsState value)
    {
        this.result = value;
    }

    /**
     * Creates an instance and binds it to the specified effects stack.
     * 
     * @param image Bitmap image
     * @param effects Effects stack
     * @param result Result Graphics state
     */
    public EffectRenderer(RasterImage3 image, ItemList<ViewRect> effects, GraphicsState result)
    {
        if (image == null)
            throw new ArgumentNullException2("image");
        if (effects == null)
            throw new ArgumentNullException2("effects");

        this.image = image;
        this.effects = effects;
        this.setResult(result);
    }

    /**
     * Renders the effects stack over the given region.
     * 
     * @param region Rendered region
     */
    @Override
    public void render(Rectangle2 region)
    {
        // BufferedRenderer is chosen when the flag is 1, or when it is 0 and the current license
        // state is not Licensed; every other combination uses DirectRenderer.
        int nodeType = LicenseDataReader.getFlagFromNode(this.image);
        BaseRenderer baseRenderer;
        if ((nodeType == 0 && LicenseProvider.getCurrentState() != LicenseState.Licensed) || nodeType == 1)
        {
            baseRenderer = new BufferedRenderer(this.image);
        }
        else
        {
            baseRenderer = new DirectRenderer(this.image);
        }

        boolean allSupported = this.allEffectsSupported();
        EffectPainter effectPainter = new EffectPainter(this.image, this.effects, baseRenderer, this);
        // With only AbstractEffect items, one pass over a 1×1 region with null pixels is made. The
        // painter then skips background painting and drawRegion and only computes bounds and
        // brush.
        if (allSupported)
        {
            effectPainter.process(new Rectangle2(0, 0, 1, 1), null, new Point2(0, 0), new Point2(1, 1));
        }
        else
        {
            // Otherwise the shared RenderCache is bound to the image with a key mixing both hash
            // codes, and the region is rendered through it with the painter as the filter.
            RenderCache tempVar = RenderCache.getInstance();
            tempVar.bind(this.image, (int) tempVar.hashCode() ^ this.image.hashCode());
            RenderCache.render(this.image, region, effectPainter);
        }

        // Stores the painter's bounds, which are in image coordinates and come from the last
        // processed region.
        this.getResult().setMatrix(effectPainter.getBounds());
    }

    /**
     * Returns true for an empty list and false at the first item that is not an AbstractEffect.
     * The iterator is disposed if it is Disposable, however the loop ends.
     */
    private boolean allEffectsSupported()
    {
        Iterator iterator = this.effects.iterator();
        try
        {
            while (iterator.hasNext())
            {
                if (!TypeUtils.isInstanceOf((ViewRect) iterator.next(), AbstractEffect.class))
                {
                    return false;
                }
            }

            return true;
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * PixelFilter that draws the effects for one region per process call; bounds holds the result
     * of the most recent call.
     */
    private static class EffectPainter implements PixelFilter
    {
        private final RasterImage3 image;
        private final ItemList<ViewRect> effects;
        private final BaseRenderer baseRenderer;
        private final EffectRenderer owner;
        private Matrix2 bounds;

        /**
         * @return Transform made to the bitmap.
         */
        public final Matrix2 getBounds()
        {
            return this.bounds;
        }

        public EffectPainter(RasterImage3 image, ItemList<ViewRect> effects,
                             BaseRenderer baseRenderer, EffectRenderer owner)
        {
            this.image = image;
            this.effects = effects;
            this.baseRenderer = baseRenderer;
            this.owner = owner;
        }

        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 pixelSize, Point2 mode)
        {
            // Null pixels select effect mode, in which only the graphics state is computed and
            // nothing is drawn to the image.
            boolean isEffectMode = (pixels == null);

            float offsetX = region.getX();
            float offsetY = region.getY();
            int width = region.getWidth();
            int height = region.getHeight();

            RasterBitmap bitmap;
            try
            {
                bitmap = new RasterBitmap(width, height);
            }
            catch (ArgumentException2 argumentException)
            {
                // When the bitmap constructor rejects positive dimensions, the rejection is
                // reported as OutOfMemoryError. A zero or negative size rethrows the original
                // argument exception.
                if (region.getWidth() > 0 && region.getHeight() > 0)
                {
                    throw new OutOfMemoryError();
                }

                throw argumentException;
            }

            try
            {
                bitmap.setResolution(96.0f, 96.0f);

                if (!isEffectMode)
                {
                    // Initialize with background
                    WatermarkPainter.paint(bitmap, pixels, new Rectangle2(0, 0, width, height), null);
                }

                RasterGraphics graphics = RasterGraphics.create(bitmap);
                try
                {
                    // With no effects the graphics keeps its default unit. A World unit becomes
                    // Display here, while the per-effect setting below maps World to the value 1.
                    if (this.effects.size() > 0)
                    {
                        MeasureUnit unit = (effects.get_Item(0)).getUnit();
                        if (unit == MeasureUnit.World)
                        {
                            unit = MeasureUnit.Display;
                        }

                        graphics.setUnit(unit.ordinal());
                    }

                    com.belvovio.signature.internal.core.common.drawing.engine.geometry.Matrix2 matrix = MatrixConverter.toGeometry(this.owner.getResult().getMatrix());
                    // Translate is appended so that drawing stays in the pixel
                    // coordinates of the region.
                    matrix.translateOrdered(-offsetX, -offsetY, InsertMode.Append.ordinal());
                    graphics.setTransform(matrix);
                    graphics.setBrush(this.owner.getResult().getBrush());
                    Iterator iterator = this.effects.iterator();
                    while (iterator.hasNext())
                    {
                        ViewRect viewRect = (ViewRect) iterator.next();
                        graphics.setUnit(viewRect.getUnit() == MeasureUnit.World ? 1 : viewRect.getUnit().ordinal());
                        graphics.setAlpha(viewRect.getAlpha());
                        graphics.setBlendMode(viewRect.getBlendMode());
                        graphics.setTransform5(viewRect.getTransform());
                        graphics.setClipMode(viewRect.getClip());

                        // For LayerMode.Replace the fill spec of a copy is
                        // translated by the region offset.
                        ViewRect effect = viewRect;
                        if (viewRect instanceof LayerEffect)
                        {
                            LayerEffect layerEffect = (LayerEffect) viewRect;
                            if (layerEffect.getMode() == LayerMode.Replace)
                            {
                                effect = new LayerEffect(layerEffect);
                                ((LayerEffect) effect).getFillSpec().translate(-offsetX, -offsetY, InsertMode.Append);
                            }
                        }

                        try
                        {
                            // Arithmetic failures inside an effect are rethrown as
                            // OutOfMemoryError.
                            effect.renderRaster(this.image, bitmap, graphics);
                        }
                        catch (ArithmeticException e)
                        {
                            throw new OutOfMemoryError();
                        }

                    }

                    // Appending the region offset moves the transform read from the graphics from
                    // region pixels to image coordinates; for a region at (32, 16) it adds a
                    // translation of (32, 16).
                    float[] el = graphics.getState().getElements();
                    Matrix2 m2 = new Matrix2(el[0], el[1], el[2], el[3], el[4], el[5]);
                    m2.appendTranslate(offsetX, offsetY);
                    this.bounds = m2;
                    // The brush left by the effects is written back, so the next process call and
                    // later users of the result start from it.
                    this.owner.getResult().setBrush(graphics.getBrush());
                }
                finally
                {
                    graphics.dispose();
                }

                // Only in pixel mode, after the graphics is disposed and while the bitmap is still
                // alive, does the base renderer receive the region; its drawRegion reads the
                // bitmap into pixels.
                if (!isEffectMode)
                {
                    this.baseRenderer.drawRegion(region, bitmap, pixels);
                }
            }
            finally
            {
                // The bitmap is disposed on every path, including when an error is thrown above.
                bitmap.dispose();
            }
        }
    }
}
