package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.DropShadowEffect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 
 * Renders layer effects to pixel buffer.
 * 
 */
public class LayerEffectsRenderer implements IPartialArgb32PixelLoader
{
    private final PsdLayer source;
    /**
     * The layer's placement in target coordinates. renderEffects shifts each drawn area by this
     * rectangle's left and top.
     */
    private final Rectangle bounds = new Rectangle();

    public LayerEffectsRenderer(PsdLayer source, Rectangle targetRect)
    {
        this.source = source;
        targetRect.CloneTo(this.bounds);
    }

    /**
     * Applies layer effects to specified layer
     */
    public static ImageResult<int[], Rectangle> applyEffects(int[] pixels, LayerEffectsResource effectsResource, Rectangle targetRect, Point startPoint, Point endPoint, PsdLayer layer)
    {
        // sourceData keeps the input that every effect reads from. Effects accumulate in
        // resultData, which starts as a copy, so this method never writes to the pixels array.
        ImageResult<int[], Rectangle> sourceData = new ImageResult<int[], Rectangle>(pixels, targetRect);
        ImageResult<int[], Rectangle> resultData = new ImageResult<int[], Rectangle>((int[])pixels.clone(), targetRect);

        Effect[] effects = effectsResource.getEffects().toArray(new Effect[0]);
        // Sorting by ascending type code fixes the application order, whatever order the resource
        // stores its effects in.
        Arrays.sort(effects, new Comparator<Effect>()
        {
            public int compareByEffectType(Effect x, Effect y)
            {
                return (x.getTypeCode() - y.getTypeCode());
            }

            @Override
            public int compare(Effect x, Effect y)
            {
                return compareByEffectType(x, y);
            }
        });

        for (Effect layerEffect : effects)
        {
            // Disabled effects are skipped entirely and never enlarge the result.
            if (layerEffect.isEnabled() == false)
            {
                continue;
            }

            //apply effect
            ImageResult<int[], Rectangle> effectResult = layerEffect.fillPixels(sourceData.getPixels(), effectsResource, sourceData.getBounds(), startPoint, endPoint, layer);
            // if effect was applied
            if (effectResult != null)
            {
                //get union rectangle
                Rectangle unionRect = Rectangle.union(resultData.getBounds(), effectResult.getBounds());

                // The buffer grows only when the union is wider or taller than the current result.
                // For example, a 10x10 result at (0,0) plus a shadow at (4,0) of the same size
                // gives a 14x10 buffer, with the old pixels copied in.
                if (unionRect.getWidth() > resultData.getBounds().getWidth() || unionRect.getHeight() > resultData.getBounds().getHeight())
                {
                    //Effect combined image area is extended - so new array must be created
                    int[] updatedArgbValues = new int[unionRect.getWidth() * unionRect.getHeight()];

                    // Copy rendered image data to new ARGB[] array
                    PixelUtils.copyPixels(updatedArgbValues, unionRect, resultData.getPixels(), resultData.getBounds());

                    //Preserve blended original layer data and blended effect
                    resultData = new ImageResult<int[], Rectangle>(updatedArgbValues, unionRect);
                }

                // Drop shadow is union-blended and replaces resultData with the returned result.
                // Every other effect is composited in place using its own color and opacity.
                if (TypeHelper.isInstanceOf(layerEffect, DropShadowEffect.class))
                {
                    // combine pixel data for drop shadow effect
                    resultData = PixelUtils.unionBlend(
                            effectResult.getBounds(),
                            effectResult.getPixels(),
                            resultData.getBounds(),
                            resultData.getPixels(),
                            1852797549L,
                            (byte)-1);
                }
                else
                { // Blend effect results
                    PixelUtils.blendWithCompositing(resultData.getPixels(), resultData.getBounds(), effectResult.getPixels(), effectResult.getBounds(), layerEffect.getArgbColor(), layerEffect.getOpacity());
                }
            }
        }
        // The bounds can be larger than targetRect when any effect extended the area.
        return resultData;
    }

    @Override
    public final void process(Rectangle targetRect, int[] argbValues, Point startOffset, Point endOffset)
    {
        // Opacity and clipping are bytes, so masking with 0xFF makes (byte)-1 count as 255 instead
        // of a negative value. Zero in either one skips rendering.
        if ((source.getEffectiveOpacity() & 0xFF) > 0 && (source.getClipping() & 0xFF) > 0) // check effective opacity and clipping
        {
            // The size comes from the offsets. For example, start (2,3) and end (10,7) give an 8x4
            // area at (2,3).
            renderEffects(argbValues, new Rectangle(startOffset.getX(), startOffset.getY(), endOffset.getX() - startOffset.getX(), endOffset.getY() - startOffset.getY()), startOffset, endOffset, source);
        }
    }

    /**
     * Finds resource which stores layer effects.
     */
    private static LayerEffectsResource findEffectsContainer(PsdHeader[] headers)
    {
        // Returns null when headers is null or no header is a LayerEffectsResource. If several
        // headers are, the last one wins.
        LayerEffectsResource effectsContainer = null;

        // Try to find effects container in headers
        if (headers != null)
        {
            for (PsdHeader header : headers)
            {
                // try to get resource with layer effects
                LayerEffectsResource resourceBlock = TypeHelper.tryCast(header, LayerEffectsResource.class);
                if (resourceBlock != null)
                {
                    effectsContainer = resourceBlock;
                }
            }
        }
        return effectsContainer;
    }

    /**
     * Checks if any layer effects were applied for specified layer
     */
    private static boolean isMasterFxEnabled(LayerEffectsResource effectsResource)
    {
        // Returns false when there is no resource or no masterFXSwitch descriptor. Otherwise both
        // the resource flag and the switch must be true. A descriptor that is not a BooleanItem
        // throws ClassCastException.
        boolean isMasterFxEnabled = false;

        if (effectsResource != null)
        {
            // check master switch to disable/enable layer effects
            ImageResourceBlock masterFXSwitchAdjustment = effectsResource.findDescriptor("masterFXSwitch");
            if (masterFXSwitchAdjustment != null)
            {
                boolean masterFXSwitch = ((BooleanItem)masterFXSwitchAdjustment).getValue();
                isMasterFxEnabled = effectsResource.isEnabled() && masterFXSwitch;
            }
        }
        return isMasterFxEnabled;
    }

    private void renderEffects(int[] dest, Rectangle destRect, Point startOffset, Point endOffset, PsdLayer layer)
    {
        // offset the area to be drawn by the layer boundaries
        Rectangle intersectionRect = new Rectangle(destRect.getLeft() + bounds.getLeft(), destRect.getTop() + bounds.getTop(), destRect.getWidth(), destRect.getHeight());

        // null when layer effects are switched off
        ImageResult<int[], Rectangle> resultData = renderEffectsToRegion(dest, intersectionRect, startOffset, endOffset, layer);

        // Null means effects are switched off, and dest is then left as it was.
        if (resultData != null)
        {
            // get intersection of layers boundaries + boundaries of the area to be drawn
            Rectangle destIntersectionRect = Rectangle.intersect(resultData.getBounds(), intersectionRect);
            // Blend the cut part of the result into the destination buffer.
            PixelUtils.blendWithCompositing(dest, intersectionRect, PixelUtils.cutIntArea(resultData.getPixels(), resultData.getBounds(), destIntersectionRect), destIntersectionRect, layer.getTimestamp(), layer.getClipping());
        }
    }

    /**
     * Renders layer effects from source to specified layer
     */
    private ImageResult<int[], Rectangle> renderEffectsToRegion(int[] pixels, Rectangle targetRect, Point startPoint, Point endPoint, PsdLayer layer)
    {
        ImageResult<int[], Rectangle> resultData = null;

        // Try to find effects container in headers
        LayerEffectsResource effectsResource = findEffectsContainer(source.initializeRaster());
        boolean masterFxSwitch = isMasterFxEnabled(effectsResource);

        // effectsResource is non-null inside this branch, because isMasterFxEnabled returns false
        // for null.
        if (masterFxSwitch) // check master switch to disable/enable layer effects
        {
            // Crop the area to apply layer effects on it
            int[] sourceData = PixelUtils.loadArgb32Area(targetRect, layer);

            // take the destination pixels where the layer is not transparent
            for (int i = 0; i < pixels.length; i++)
            {
                // Where the layer pixel is non-zero, the destination pixel is taken instead. Zero
                // positions stay 0. sourceData needs at least pixels.length entries.
                if (sourceData[i] != 0) // Check for transparent pixel
                {
                    sourceData[i] = pixels[i];
                }
            }

            // Initialize effects for the layer
            effectsResource.initialize(layer);

            // Sort effects and apply one by one
            resultData = LayerEffectsRenderer.applyEffects(sourceData, effectsResource, targetRect.Clone(), startPoint.Clone(), endPoint.Clone(), layer);

            // apply layer mask if any
            PixelUtils.applyMaskFromSource(resultData.getBounds(), source.getLayerMask(), resultData.getPixels());
        }

        // Null when no effects container exists or the master switch is off.
        return resultData;
    }
}
