/*
 * Holds the settings of a fill effect taken from a descriptor and paints that fill over a layer.
 * The constructor creates the color context and calls loadDescriptor, which copies the enab,
 * present, showInDialog, Md and Opct items into fields and lets PsdColorDescriptors.readEffects
 * fill the context. apply paints the context over the requested bounds but keeps the layer's
 * alpha. writeToDescriptor pushes the fields and the context back into the same descriptor object
 * that was loaded.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedBitmap;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.gradient.TexturePainter;

public class ColorOverlayEffect2 implements LayerEffect
{
    private boolean enabled = true;
    /**
     * Blend-mode key converted from the "Md  " item by blendModeToKey; getBlendMode returns this
     * value.
     */
    private long color;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private DescriptorObject descriptor;
    private GradientFillSettings colorContext;
    /**
     * Item keys in the order the switch cases use, index 0 for "enab" through 4 for "Opct"; the
     * trailing spaces in "Md  " are part of the key and must match exactly.
     */
    public static final KeywordTable keyNames = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Opct");

    public ColorOverlayEffect2(KeyedResource source)
    {
        this.descriptor = (DescriptorObject) source;
        // The context must exist before loadDescriptor runs, because readEffects fills it in
        // place.
        colorContext = GradientFillSettings.create();
        loadDescriptor(source);
    }

    /**
     * Get color context
     */
    public final GradientFillSettings getColorContext()
    {
        return colorContext;
    }

    /**
     * Is enabled.
     */
    @Override
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Blend mode
     */
    @Override
    public final long getBlendMode()
    {
        return this.color;
    }

    /**
     * Opacity
     */
    @Override
    public final byte getOpacity()
    {
        return this.opacity;
    }

    /**
     * Layer Effect Kind
     */
    @Override
    public final int getTypeId()
    {
        return 2;
    }

    @Override
    public final Pair<int[], Rectangle2> apply(int[] input, RenderState activeRs, Rectangle2 bounds,
                                               Point2 referencePoint, Point2 scale, PsdLayer layer)
    {
        // The output is sized from the full layer rectangle, but the loop below indexes it by the
        // clipped layerBounds width and origin.
        int[] layerPixels = new int[layer.getWidth4() * layer.getHeight4()];
        Rectangle2 layerBounds = Rectangle2.intersect(bounds, new Rectangle2(
                layer.getLeft(), layer.getTop(), layer.getWidth4(), layer.getHeight4()));
        // When the layer does not overlap the requested bounds, the input array and bounds are
        // returned unchanged.
        if (layerBounds.isEmpty()) {
            return new Pair<int[], Rectangle2>(input, bounds);
        }

        int bufferWidth = bounds.getWidth();
        // The gradient bitmap spans the whole bounds rectangle so it can be read at every pixel of
        // the clipped area; the finally block closes it even if painting throws.
        CachedBitmap gradientImage = new CachedBitmap(layer, bufferWidth, bounds.getHeight());
        try {
            TexturePainter gradientPainter = new TexturePainter(gradientImage, bounds, colorContext);
            gradientPainter.fillPixels(bounds);

            int maxX = layerBounds.getRight();
            // maxY holds the top edge and minY the bottom edge, so the inner loop walks the
            // clipped area from top to bottom.
            int maxY = layerBounds.getTop();
            int minY = layerBounds.getBottom();
            int minX = layerBounds.getLeft();
            int boundsMinX = bounds.getLeft();
            int boundsMinY = bounds.getTop();
            int layerWidth = layerBounds.getWidth();
            for (int x = minX; x < maxX; x++) {
                for (int y = maxY; y < minY; y++) {
                    int gradientPixel = gradientImage.getPixel(x, y);
                    // The input is laid out over bounds, so its index is offset from the bounds
                    // origin: with bounds left 10, top 20 and width 100, pixel (15, 25) reads
                    // index 5 + 5 * 100 = 505.
                    int layerPixel = input[x - boundsMinX + (y - boundsMinY) * bufferWidth];
                    // Only the layer's alpha survives and the color comes from the gradient, so
                    // input 0x80FF0000 over gradient 0xFF00FF00 gives 0x8000FF00.
                    layerPixel &= 0xFF000000;
                    layerPixels[x - minX + (y - maxY) * layerWidth] = layerPixel
                            | (gradientPixel >> 16 & 0xFF) << (int) 16
                            | (gradientPixel >> 8 & 0xFF) << (int) 8
                            | (gradientPixel & 0xFF);
                }
            }
        } finally { gradientImage.close(); }

        return new Pair<int[], Rectangle2>(layerPixels, layerBounds);
    }

    @Override
    public final void writeToDescriptor()
    {
        // Each item is rewritten in place according to its key index; items that match no case are
        // left as they are, and the color context is written after the loop.
        for (KeyedResource item : this.descriptor.getItems()) {
            switch (keyNames.indexOf(item.getKeyName().getName())) {
                case 0:
                    ((BooleanItem) item).setValue(this.enabled);
                    break;
                case 1:
                    ((BooleanItem) item).setValue(this.present);
                    break;
                case 2:
                    ((BooleanItem) item).setValue(this.showInDialog);
                    break;
                case 3:
                    ((EnumItem) item).setEnumValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(this.color)));
                    break;
                case 4:
                    ((DoubleValue) item).setValue((this.opacity & 0xFF) / (double)255 * 100);
                    break;
            }
        }
        PsdColorDescriptors.applyEffectFields(this.colorContext, this.descriptor);
    }

    public final void loadDescriptor(KeyedResource source)
    {
        this.descriptor = (DescriptorObject) source;

        for (KeyedResource item : this.descriptor.getItems()) {
            String key = item.getKeyName().getName();
            switch (keyNames.indexOf(key)) {
                case 0:
                    this.enabled = ((BooleanItem) item).getValue();
                    break;
                case 1:
                    this.present = ((BooleanItem) item).getValue();
                    break;
                case 2:
                    this.showInDialog = ((BooleanItem) item).getValue();
                    break;
                case 3:
                    this.color = PsdColorDescriptors.blendModeToKey((EnumItem) item);
                    break;
                case 4:
                    // Converts the percentage to 0–255, adding 0.5 for rounding before
                    // TypeUtils.toByte: 50 becomes 127.5 + 0.5 = 128.0.
                    this.opacity = TypeUtils.toByte((((DoubleValue) item).getValue() * 2.550000 + 0.5));
                    break;
            }
        }

        // Fill settings are read from the whole source after the simple fields, into the context
        // created in the constructor.
        PsdColorDescriptors.readEffects(this.colorContext, source);
    }
}
