/*
 * Renders a layer's effects into a pixel buffer when the layer and its effect settings are
 * enabled. render derives a target rectangle from two points and renderRegion shifts it by the
 * stored offset. renderMasked then finds the last RenderState among the layer's resources, checks
 * its master switch, builds an input buffer and runs mergeLayers. mergeLayers applies each enabled
 * effect to the same source pixels and composites the results into a destination buffer that can
 * grow. Afterward the layer mask is applied and the cropped result is blended back into the
 * caller's pixels.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.core.common.base.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.effects.DropShadowEffect;
import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;

import java.util.Arrays;
import java.util.Comparator;

public class ShadowRenderer implements PixelFilter
{
    private final PsdLayer settings;
    /**
     * Only the left and top of this rectangle are read, as a shift added to each rendered region.
     */
    private final Rectangle2 offset = new Rectangle2();

    public ShadowRenderer(PsdLayer settings, Rectangle2 rect)
    {
        this.settings = settings;
        rect.copyTo(this.offset);
    }

    public static Pair<int[], Rectangle2> mergeLayers(int[] pixels, RenderState resource,
                                                      Rectangle2 bounds, Point2 pic, Point2 canvas, PsdLayer record)
    {
        // originalLayer serves as a source for rendering
        // destinationLayer serves as a destination for rendering
        Pair<int[], Rectangle2> originalLayer = new Pair<int[], Rectangle2>(pixels, bounds);
        // The destination starts as a clone of the source, so blending into it leaves the input
        // array, which every effect reads, unchanged.
        Pair<int[], Rectangle2> destinationLayer = new Pair<int[], Rectangle2>(pixels.clone(), bounds);

        LayerEffect[] sortedEffects = resource.getEffects().toArray(new LayerEffect[0]);
        // Effects run in ascending type id order; object-array sorting is stable, so effects with
        // equal ids keep their list order.
        Arrays.sort(sortedEffects, new Comparator<LayerEffect>()
        {
            public int compareByTypeId(LayerEffect o1, LayerEffect o2)
            {
                return o1.getTypeId() - o2.getTypeId();
            }

            @Override
            public int compare(LayerEffect o1, LayerEffect o2)
            {
                return compareByTypeId(o1, o2);
            }
        });

        final int length = sortedEffects.length;
        for (int i = 0; i < length; ++i)
        {
            final LayerEffect effect = sortedEffects[i];
            // Disabled effects, and effects that return no result, leave the destination as it is.
            if (!effect.isEnabled()) continue;
            Pair<int[], Rectangle2> effectResult = effect.apply(originalLayer.getFirst(), resource, originalLayer
                    .getSecond(), pic, canvas, record);
            if (effectResult == null) continue;

            // Combine destination layer bounds and effect result bounds
            Rectangle2 rect = Rectangle2.union(destinationLayer.getSecond(), effectResult.getSecond());
            // When the union is wider or taller than the current destination, the pixels are
            // copied into a new buffer covering the union, so effect output that reaches past the
            // current bounds is kept.
            if (rect.getWidth() > destinationLayer.getSecond().getWidth() ||
                    rect.getHeight() > destinationLayer.getSecond().getHeight())
            {
                // Create new extended bounds buffer for destination layer pixels
                int[] newbuf = new int[rect.getWidth() * rect.getHeight()];
                PixelOps.copyArea(newbuf, rect, destinationLayer.getFirst(), destinationLayer
                        .getSecond());
                // Swap result pixels buffer with combined bounds buffer
                destinationLayer = new Pair<int[], Rectangle2>(newbuf, rect);
            }

            // The pair returned by composeLayers for a drop shadow replaces the destination; any
            // other effect is blended into the destination buffer in place with its own blend mode
            // and opacity.
            if (TypeUtils.isInstance(effect, DropShadowEffect.class))
            {
                destinationLayer = PixelOps.composeLayers(effectResult.getSecond(), effectResult.getFirst(),
                        destinationLayer.getSecond(), destinationLayer.getFirst(),
                        1852797549L, (byte) 0xFF);
            }
            else
            {
                PixelOps.blendAlpha(destinationLayer.getFirst(), destinationLayer.getSecond(),
                        effectResult.getFirst(), effectResult.getSecond(),
                        effect.getBlendMode(), effect.getOpacity());
            }
        }
        return destinationLayer;
    }

    @Override
    public final void render(Rectangle2 rect2, int[] pixels, Point2 pic, Point2 canvas)
    {
        // Both opacity bytes are read as unsigned values, and if either is zero nothing is drawn.
        if ((settings.getEffectiveOpacity() & 0xFF) > 0 && (settings.getOpacityByte() & 0xFF) > 0)
        {
            // The region spans from pic to canvas, so pic (10, 20) and canvas (110, 70) give a
            // region 100 wide and 50 high.
            renderRegion(pixels, new Rectangle2(pic.getX(), pic.getY(), canvas.getX() - pic.getX(),
                    canvas.getY() - pic.getY()), pic, canvas, this.settings);
        }
    }

    /**
     * Returns the last RenderState among the resources, or null when there is none or the array
     * itself is null.
     */
    private static RenderState findEffectFrame(SignatureRecord[] res_set)
    {
        RenderState resource_last = null;
        if (res_set != null)
        {
            for (SignatureRecord resource : res_set)
            {
                RenderState resource_insts = TypeUtils.safeCast(resource, RenderState.class);
                if (resource_insts != null)
                {
                    resource_last = resource_insts;
                }
            }
        }
        return resource_last;
    }

    /**
     * The switch counts as on only when the resource is enabled and its masterFXSwitch item is
     * true; a null resource or a missing item counts as off.
     */
    private static boolean isMasterFxEnabled(RenderState resource)
    {
        if (resource != null)
        {
            KeyedResource resourceForMasterSwitch = resource.findByKey("masterFXSwitch");
            if (resourceForMasterSwitch != null)
            {
                boolean masterFxSwitch = ((BooleanItem) resourceForMasterSwitch).getValue();
                return resource.isEnabled() && masterFxSwitch;
            }
        }
        return false;
    }

    private void renderRegion(int[] pixels, Rectangle2 rect, Point2 pic1, Point2 pic2, PsdLayer record)
    {
        Rectangle2 rect2 = new Rectangle2(rect.getLeft() + offset.getLeft(), rect.getTop() + offset.getTop(),
                rect.getWidth(), rect.getHeight());

        // A null result means effects are off, and the caller's pixels stay unchanged.
        Pair<int[], Rectangle2> effectOutput = renderMasked(pixels, rect2, pic1, pic2, record);

        if (effectOutput != null)
        {
            // Only the part of the effect output that overlaps the target region is cut out and
            // blended in with the layer's blend key and opacity.
            Rectangle2 interRect = Rectangle2.intersect(effectOutput.getSecond(), rect2);
            int[] effectPixels = PixelOps.cutArea(effectOutput.getFirst(), effectOutput.getSecond(), interRect);

            PixelOps.blendAlpha(pixels, rect2, effectPixels, interRect,
                    record.getBlendKey(), record.getOpacityByte());
        }
    }

    private Pair<int[], Rectangle2> renderMasked(int[] pixels, Rectangle2 rect2, Point2 pic1, Point2 pic2,
                                                 PsdLayer record)
    {
        RenderState fxResource = findEffectFrame(settings.getResources());
        if (isMasterFxEnabled(fxResource))
        {
            // The loop runs over the length of pixels, so the rendered layer buffer must hold at
            // least that many entries.
            int[] inputPixels = PixelOps.renderLayer(rect2, record);
            // Take the source pixels wherever the rendered layer has content
            for (int i = 0; i < pixels.length; i++)
            {
                if (inputPixels[i] != 0)
                {
                    inputPixels[i] = pixels[i];
                }
            }
            // The layer record is attached to the effect frame before merging, and the rectangle
            // and both points are passed through copy().
            fxResource.setLayer(record);
            Pair<int[], Rectangle2> result = mergeLayers(inputPixels, fxResource, rect2.copy(), pic1.copy(), pic2.copy(), record);
            // Cut layer mask
            PixelOps.applyFill(result.getSecond(), this.settings.getMask(), result.getFirst());
            return result;
        }
        return null;
    }
}
