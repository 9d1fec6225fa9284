/*
 * Reads a color-overlay layer effect from a descriptor, keeps its enable flags, blend-mode key,
 * RGB color and byte opacity in fields, writes them back with writeToDescriptor, and renders the
 * effect with apply. The constructor parses the descriptor once through readProperties. Later
 * changes such as setColor affect only the fields until writeToDescriptor copies them into the
 * same DescriptorObject. apply requires a slot-4 resource in the RenderState (4 is also
 * getTypeId), records this layer's size, blend key and opacity in the state's slot-4 arrays, then
 * repaints each pixel of the layer/gMap intersection with the overlay RGB while keeping the source
 * alpha.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.psd.engine.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.psd.engine.drawing.api.errors.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ColorOverlayEffect implements LayerEffect {
    /**
     * Key order matters: writeToDescriptor switches on the index found for each item's key, so
     * positions 0 to 5 select the enab, present, showInDialog, blend mode, color and opacity
     * cases.
     */
    public static final KeywordTable propertyKeys = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");
    private final DescriptorObject effect;
    /**
     * Stays true when the descriptor has no enab item.
     */
    private boolean enabled = true;
    /**
     * Holds the blend-mode key read from the mode item; getBlendMode returns it, and
     * writeToDescriptor converts it back into an enum value.
     */
    private long modificationTime;
    private final Color2 overlayColor = new Color2();
    /**
     * Opacity scaled from the descriptor's percentage to the 0–255 range.
     */
    private byte opacity;
    private boolean present;
    private boolean showInDialog;

    public ColorOverlayEffect(KeyedResource descriptor) {
        this.effect = (DescriptorObject) descriptor;
        readProperties(descriptor, this);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final long getBlendMode() {
        return this.modificationTime;
    }

    public final void setColor(Color2 color) {
        // Copies the components into the final overlayColor field, which is never replaced.
        color.copyTo(this.overlayColor);
    }

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public final int getTypeId() {
        // Same number as the RenderState slot that apply and setResourceSize use.
        return 4;
    }

    @Override
    public final Pair<int[], Rectangle2> apply(int[] src, RenderState state, Rectangle2 gMap, Point2 imageSize, Point2 imageOffset, PsdLayer layer) {
        // The state must already hold a resource at slot 4; otherwise apply fails before touching
        // any pixels.
        LayerEffect effectResource = state.getResource(4);
        if (effectResource == null) {
            throw new InvalidStructureException("ColorOverlay effect resource is not already implemented");
        }
        ColorOverlayEffect overlay = (ColorOverlayEffect) effectResource;
        int num = layer.getLayerWidth() * layer.getLayerHeight();
        setResourceSize(overlay, state, layer.getLayerWidth(), layer.getLayerHeight());
        int argb = this.overlayColor.toArgb();
        int[] copy = new int[num];
        // Only pixels inside both gMap and the layer's own rectangle are repainted; copy is sized
        // for the whole layer, which is at least as large as that intersection.
        Rectangle2 rect = Rectangle2.intersect(gMap, new Rectangle2(layer.getLeft(), layer.getTop(), layer.getLayerWidth(), layer.getLayerHeight()));
        if (rect.isEmpty()) {
            // With no overlap, the input buffer and gMap are returned unchanged.
            return new Pair<>(src, gMap);
        }
        int right = rect.getRight();
        int top = rect.getTop();
        int bottom = rect.getBottom();
        for (int x = rect.getLeft(); x < right; x++) {
            for (int y = top; y < bottom; y++) {
                // src is indexed relative to gMap's origin and width, and copy relative to rect.
                // Each output pixel keeps the source alpha and takes the overlay RGB: source
                // 0x80112233 with overlay 0xFFAABBCC gives 0x80AABBCC.
                int idx = (x - gMap.getLeft()) + ((y - gMap.getTop()) * gMap.getWidth());
                copy[(x - rect.getLeft()) + ((y - top) * rect.getWidth())] = (((src[idx] >> 24) & 255) << 24) | (((argb >> 16) & 255) << 16) | (((argb >> 8) & 255) << 8) | (argb & 255);
            }
        }
        return new Pair<>(copy, rect);
    }

    @Override
    public final void writeToDescriptor() {
        for (KeyedResource keyedResource : this.effect.getItems()) {
            // Any index outside 0 to 5 reaches default, which leaves that item as it was.
            switch (propertyKeys.indexOf(keyedResource.getKeyName().getName())) {
                case 0:
                    ((BooleanItem) keyedResource).setValue(this.enabled);
                    break;
                case 1:
                    ((BooleanItem) keyedResource).setValue(this.present);
                    break;
                case 2:
                    ((BooleanItem) keyedResource).setValue(this.showInDialog);
                    break;
                case 3:
                    ((EnumItem) keyedResource).setValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(this.modificationTime)));
                    break;
                case 4:
                    // The color descriptor's first three items are treated as R, G and B, each
                    // written as a value from 0 to 255.
                    DescriptorObject clrSettings = (DescriptorObject) keyedResource;
                    ((DoubleItem) clrSettings.getItems()[0]).setValue(this.overlayColor.getR() & 255);
                    ((DoubleItem) clrSettings.getItems()[1]).setValue(this.overlayColor.getG() & 255);
                    ((DoubleItem) clrSettings.getItems()[2]).setValue(this.overlayColor.getB() & 255);
                    break;
                case 5:
                    ((DoubleValue) keyedResource).setValue((((double) (this.opacity & 255)) / 255.0d) * 100.0d);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Items it does not recognise are ignored, and keys that are absent leave the field defaults
     * in place.
     */
    private static void readProperties(KeyedResource colorOverlayEffect, ColorOverlayEffect effect) {
        for (KeyedResource item : ((DescriptorObject) colorOverlayEffect).getItems()) {
            String iName = item.getKeyName().getName();
            // present and showInDialog are tested in separate ifs, while the other four keys share
            // one else-if chain; each item name can match only one key either way.
            if (StringUtils.isEqual(iName, "present")) {
                effect.present = ((BooleanItem) item).getValue();
            }
            if (StringUtils.isEqual(iName, "showInDialog")) {
                effect.showInDialog = ((BooleanItem) item).getValue();
            }
            if (StringUtils.isEqual(iName, "Md  ")) {
                effect.modificationTime = PsdColorDescriptors.blendModeToKey((EnumItem) item);
            } else if (StringUtils.isEqual(iName, "Clr ")) {
                effect.setColor(PsdColorDescriptors.readColor((DescriptorObject) item));
            } else if (StringUtils.isEqual(iName, "Opct")) {
                // Converts a percentage to 0–255 with rounding: 50 gives 127.5 + 0.5 = 128 before
                // the byte conversion.
                effect.opacity = TypeUtils.toByte((((DoubleValue) item).getValue() * 2.55d) + 0.5d);
            } else if (StringUtils.isEqual(iName, "enab")) {
                effect.enabled = ((BooleanItem) item).getValue();
            }
        }
    }

    private static void setResourceSize(ColorOverlayEffect colorOverlayEffect, RenderState state, int width, int height) {
        int idx = 4;
        int[] widths = state.getWidths();
        int[] heights = state.getHeights();
        // Stores the layer size and this effect's blend key and opacity at index 4 of the state's
        // parallel arrays, the slot that matches getTypeId.
        widths[idx] = width;
        heights[idx] = height;
        state.getRights()[idx] = widths[idx] + width;
        state.getBottoms()[idx] = heights[idx] + height;
        state.getModificationTimes()[idx] = colorOverlayEffect.modificationTime;
        state.getOpacities()[idx] = colorOverlayEffect.opacity;
    }
}
