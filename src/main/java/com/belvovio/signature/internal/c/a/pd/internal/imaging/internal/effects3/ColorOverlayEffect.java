/*
 * Paints a layer's colour-overlay effect: the pixels keep their own alpha, take their red, green
 * and blue from one colour, and are then composited back with a blend-mode code and an opacity.
 * The constructor reads the enabled flags, blend mode, colour and opacity out of a descriptor
 * object. The effect keeps that same descriptor, and syncToDescriptor writes the current field
 * values back into its items. createDescriptor builds a default descriptor with the same item ids.
 * blendPixels needs a resource with id 5 in the given LayerEffects and writes this effect's slot 5
 * before blending.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compositing.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compositing.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Color Overlay Effect.
 */
public class ColorOverlayEffect implements ImageEffect {
    /**
     * Starts true and is replaced only when the descriptor has an "enab" item.
     */
    private boolean enabled = true;
    /**
     * Numeric blend-mode code. It is read from the "Md  " item, written back through
     * codeToBlendMode, stored in the LayerEffects keys slot and passed to RasterOps.composite.
     */
    private long pattern;
    private final Color2 color = new Color2();
    /**
     * Opacity on a 0 to 255 scale kept in a signed byte; every reader masks it with 0xFF so 255 is
     * not read as -1.
     */
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    /**
     * The ObjectValue given to the constructor; syncToDescriptor changes its items in place.
     */
    private final ObjectValue descriptor;
    /**
     * The position of each id in this list is the case number used by syncToDescriptor, so the
     * order must stay in step with that switch.
     */
    public static final FontFormatList keys = new FontFormatList("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");

    /**
     * Initializes a new instance of the {@link ColorOverlayEffect} class.
     *
     * @param entry The entry.
     */
    public ColorOverlayEffect(DescriptorItem entry) {
        // A non-ObjectValue entry fails this cast before any field is loaded.
        descriptor = (ObjectValue) entry;
        loadFrom(entry, this);
    }

    /**
     * Gets a value indicating whether this filter is enabled.
     *
     * @return <c>true</c> if enabled; otherwise, <c>false</c>.
     */
    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets a value indicating whether this filter is enabled.
     *
     * @param value <c>true</c> if enabled; otherwise, <c>false</c>.
     */
    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public final long getPattern() {
        return this.pattern;
    }

    @Override
    public final void setPattern(long value) {
        this.pattern = value;
    }

    public final Color2 getColor() {
        return this.color;
    }

    public final void setColor(Color2 value) {
        value.CloneTo(this.color);
    }

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public final void setOpacity(byte value) {
        this.opacity = value;
    }

    @Override
    public final int getEffectId() {
        // The same id is looked up in blendPixels and used as the slot index in updateBounds.
        return 5;
    }

    @Override
    public final boolean isPresent() {
        return this.present;
    }

    @Override
    public final void setPresent(boolean value) {
        this.present = value;
    }

    @Override
    public final boolean isShowInDialog() {
        return this.showInDialog;
    }

    @Override
    public final void setShowInDialog(boolean value) {
        this.showInDialog = value;
    }

    /**
     * Returns the composited pixels with their bounds, or the untouched source and bounds when the
     * layer rectangle does not overlap sourceBounds.
     */
    @Override
    public final RasterResult<int[], Rectangle2> blendPixels(int[] source, LayerEffects sourceResources,
                                                         Rectangle2 sourceBounds, Point2 clipOffset, Point2 maskOffset, PsdLayer layer) {

        // The LayerEffects must already hold an effect with id 5; without it this throws before
        // anything is written.
        ImageEffect effect = sourceResources.findResource(5);
        if (effect == null) {
            throw new DescriptorException("ColorOverlay effect resource is not already implemented");
        }

        ColorOverlayEffect overlay = (ColorOverlayEffect) effect;
        int length = layer.getWidth() * layer.getHeight();
        // The LayerEffects slot is written before the overlap test, so it is updated even when no
        // pixel is blended.
        updateBounds(overlay, sourceResources, layer.getWidth(), layer.getHeight());

        // The overlay colour comes from this instance, not from the resource found above.
        int mask = color.toArgb();
        int[] result = new int[length];

        // Only pixels inside both the source area and the layer rectangle are handled; both use
        // absolute coordinates.
        Rectangle2 workBounds = Rectangle2.intersect(sourceBounds, new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
        if (workBounds.isEmpty()) {
            return new RasterResult<>(source, sourceBounds);
        }

        int xmax = workBounds.getRight();
        int ymin = workBounds.getTop();
        int ymax = workBounds.getBottom();

        // Keep the source alpha and take the colour channels from the overlay colour.
        for (int i = workBounds.getLeft(); i < xmax; i++) {
            for (int j = ymin; j < ymax; j++) {
                // The source index is made relative to sourceBounds, and the result index is made
                // relative to workBounds, whose width is the row stride.
                int checkedPixel = source[i - sourceBounds.getLeft() + (j - sourceBounds.getTop()) * sourceBounds.getWidth()];
                // Example: a source pixel 0x80112233 with colour 0xFFAABBCC gives 0x80AABBCC.
                result[i - workBounds.getLeft() + (j - ymin) * workBounds.getWidth()] = ((checkedPixel >> 24) & 0xff) << 24 |
                                                                                        ((mask >> 16) & 0xff) << 16 |
                                                                                        ((mask >> 8) & 0xff) << 8 |
                                                                                        mask & 0xff;
            }
        }

        // The overlay is blended into source over workBounds using this effect's blend mode and
        // opacity, and the covered area is then copied out as the returned raster.
        RasterOps.composite(source, sourceBounds, result, workBounds, pattern, opacity);
        int[] out = RasterOps.extract(source, sourceBounds, workBounds);

        return new RasterResult<>(out, workBounds);
    }

    @Override
    public final void syncToDescriptor() {
        DescriptorItem[] items = descriptor.getItems();

        for (DescriptorItem entry : items) {
            // Items whose id is not one of the six keys match no case and are left unchanged.
            int key = keys.indexOf(entry.getId().getValue());
            UnitFloatValue opacityItem;

            switch (key) {
                case 0:
                    ((BooleanValue) entry).setValue(this.enabled);
                    break;
                case 1:
                    ((BooleanValue) entry).setValue(this.present);
                    break;
                case 2:
                    ((BooleanValue) entry).setValue(this.showInDialog);
                    break;
                case 3:
                    ((EnumValue) entry).setEnumName(new DescriptorString(EffectResourceConverter.codeToBlendMode(this.pattern)));
                    break;
                case 4:
                    // The colour object's first three items receive R, G and B as 0 to 255 values.
                    ObjectValue colorItem = (ObjectValue) entry;
                    ((DoubleValue) colorItem.getItems()[0]).setValue(this.color.getR() & 0xFF);
                    ((DoubleValue) colorItem.getItems()[1]).setValue(this.color.getG() & 0xFF);
                    ((DoubleValue) colorItem.getItems()[2]).setValue(this.color.getB() & 0xFF);
                    break;
                case 5:
                    opacityItem = (UnitFloatValue) entry;
                    // Converts back to a percentage: a stored 128 becomes 128 / 255 * 100, about
                    // 50.2.
                    opacityItem.setValue((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;
            }
        }
    }

    /**
     * Builds a fresh descriptor with every flag true, black colour and 100 percent opacity. Its
     * items are in the same order as keys, so it can be passed to the constructor.
     */
    public static ObjectValue createDescriptor() {
        BooleanValue enab = new BooleanValue(new DescriptorString("enab"));
        enab.setValue(true);

        BooleanValue present = new BooleanValue(new DescriptorString("present"));
        present.setValue(true);

        BooleanValue show = new BooleanValue(new DescriptorString("showInDialog"));
        show.setValue(true);

        EnumValue md = new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"),
                new DescriptorString(EffectResourceConverter.codeToBlendMode(1852797549L)));

        ObjectValue clr = EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0);

        UnitFloatValue opct = new UnitFloatValue(new DescriptorString("Opct"));

        opct.setValue(100);

        DescriptorItem[] result = new DescriptorItem[] {enab, present, show, md, clr, opct};

        return new ObjectValue(new DescriptorString("SoFi"), new DescriptorString("\0"), StringUtils.EMPTY, result);
    }

    /**
     * Fills the effect from the descriptor's items by id. Ids that are missing leave the field
     * defaults in place: enabled stays true and the colour is the Color2 default.
     */
    private static void loadFrom(DescriptorItem entry, ColorOverlayEffect effect) {
        ObjectValue descriptor = (ObjectValue) entry;
        for (DescriptorItem value : descriptor.getItems()) {
            String key = value.getId().getValue();

            if (StringUtils.isSame(key, "present")) {
                effect.present = ((BooleanValue) value).getValue();
            }

            if (StringUtils.isSame(key, "showInDialog")) {
                effect.showInDialog = ((BooleanValue) value).getValue();
            }

            if (StringUtils.isSame(key, "Md  ")) {
                effect.pattern = EffectResourceConverter.blendModeToCode((EnumValue) value);
            }
            else if (StringUtils.isSame(key, "Clr ")) {
                effect.setColor(EffectResourceConverter.decodeColorSection((ObjectValue) value));
            }
            else if (StringUtils.isSame(key, "Opct")) {
                // Percentage to 0 to 255 with rounding: 50 gives 50 * 2.55 + 0.5 = 128.0, and 100
                // gives 255.5, which TypeHelper.toByte converts.
                effect.opacity = TypeHelper.toByte(((UnitFloatValue) value).getValue() * 2.55 + 0.5);
            }
            else if (StringUtils.isSame(key, "enab")) {
                effect.enabled =  ((BooleanValue) value).getValue();
            }
        }
    }

    /**
     * Writes slot 5 of the LayerEffects parallel arrays from the layer size and the overlay's
     * blend mode and opacity.
     */
    private static void updateBounds(ColorOverlayEffect overlay, LayerEffects effects, int outX, int outY) {
        int i = 5;


        int[] offsetsX = effects.getOffsetsX();
        int[] offsetsY = effects.getOffsetsY();
        int[] widths = effects.getWidths();
        int[] heights = effects.getHeights();
        long[] keys = effects.getKeys();
        byte[] opacity = effects.getFlags();

        offsetsX[i] = outX;
        offsetsY[i] = outY;
        // Width and height are the offset plus the size again: a 100 by 40 layer gives offsets 100
        // and 40 and sizes 200 and 80.
        widths[i] = offsetsX[i] + outX;
        heights[i] = offsetsY[i] + outY;
        keys[i] = overlay.pattern;
        opacity[i] = overlay.opacity;
    }
}
