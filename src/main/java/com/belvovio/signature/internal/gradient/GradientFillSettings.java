package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PatternFill;
import com.belvovio.signature.internal.engine.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Fill settings backed by a pattern.
 */
public class GradientFillSettings extends ObservableElement implements TextureSettings {

    /**
     * Determines whether the gradient is visible
     */
    private boolean visible = true;
    /**
     * Gets the opacity
     */
    private double opacity = 100;
    /**
     * Gets the label
     */
    private String label;
    /**
     * Gets the caption
     */
    private String caption;
    /**
     * Gets the comment
     */
    private String comment;
    /**
     * Holds the horizontal and vertical offsets
     */
    private OffsetPoint gradient = new OffsetPoint();
    /**
     * Gets a Color instance containing the base color
     */
    private final Color2 baseColor = new Color2();
    /**
     * palette, offset and scale back getPixels, getWidth and getHeight. applySettings and
     * applyDefaults fill them from a PatternFill.
     */
    private int[] palette;
    private int offset;
    private int scale;
    private boolean enabled;

    /**
     * Initializes a new instance of the {@link GradientFillSettings}
     */
    public GradientFillSettings() {
        // enabled starts true here, while visible (true) and opacity (100) get their defaults from
        // field initializers.
        enabled = true;
    }

    /**
     * Creates the instance of the fill settings
     *
     * @return
     */
    public static GradientFillSettings create() {
        return new GradientFillSettings();
    }

    /**
     * Builds the instances of the {@link KeyedResource}
     *
     * @param label    a label
     * @param baseColor a base color
     * @param id       an resource id
     * @param data     an application data
     * @param scale    a scale
     * @param isTiled  an indicatore if the gradient is tiled
     * @param location a location
     * @return
     */
    public static Collection2<KeyedResource> buildItems(String label, Color2 baseColor, String id, String data, double scale, boolean isTiled, PointF2 location) {
        // Items are added in a fixed order: enum item, RGB color, pattern, scale, linked flag,
        // then the phase point.
        ItemList2<KeyedResource> res = new ItemList2<KeyedResource>();
        res.addItem(new EnumItem(new ClassIdentifier("PntT"), new ClassIdentifier("FrFl"), new ClassIdentifier(label)));
        // Only the R, G and B channels of baseColor are written; alpha does not reach the
        // descriptor.
        res.addItem(PsdColorDescriptors.createRgbDescriptor(baseColor.getR(), baseColor.getG(), baseColor.getB()));
        res.addItem(PsdColorDescriptors.createPattern(id, data));
        // The trailing space is part of the key; trimming it makes a different key.
        DoubleValue DoubleValue = new DoubleValue(new ClassIdentifier("Scl "));
        DoubleValue.setValue(scale);
        res.addItem(DoubleValue);
        // isTiled is stored under the "Lnkd" key.
        BooleanItem BooleanItem = new BooleanItem(new ClassIdentifier("Lnkd"));
        BooleanItem.setValue(isTiled);
        res.addItem(BooleanItem);
        res.addItem(OffsetPoint.build("phase", location.getX(), location.getY()));
        return res;
    }

    /**
     * Gets a base color
     *
     * @return
     */
    public final Color2 getBaseColor() {
        // Returns the held instance itself; changing it directly raises no change event.
        return baseColor;
    }

    /**
     * Sets a base color
     *
     * @param value
     */
    public final void setBaseColor(Color2 value) {
        // Copies the channels into the existing final baseColor instead of replacing it, so a
        // reference from getBaseColor sees the new color.
        if (Color2.areNotEqual(baseColor, value)) {
            value.copyTo(baseColor);
            raiseChanged();
        }
    }

    /**
     * Gets a fill type
     *
     * @return
     */
    @Override
    public int getFillType() {
        return 2;
    }

    /**
     * Gets a flag type if the gradient is tiled
     *
     * @return
     */
    @Override
    public final boolean isTiled() {
        // Reports the visible field, which setVisible sets.
        return visible;
    }

    /**
     * Sets a flag type if the gradient is tiled
     *
     * @param value
     */
    public final void setVisible(boolean value) {
        if (visible != value) {
            visible = value;
            raiseChanged();
        }
    }

    /**
     * Gets the opacity
     *
     * @return
     */
    @Override
    public final double getScale() {
        // Returns the opacity field, which setOpacity sets.
        return opacity;
    }

    /**
     * Sets the opacity
     *
     * @param value
     */
    public final void setOpacity(double value) {
        // Differences of 0.00001 or less count as equal and raise no event.
        if (MathHelper.abs(opacity - value) > 0.00001) {
            opacity = value;
            raiseChanged();
        }
    }

    /**
     * Gets the flag type if the gradient is enabled
     *
     * @return
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the flag type if the gradient is enabled
     *
     * @param value
     */
    public final void setEnabled(boolean value) {
        // Unlike the other setters, this raises a change event even when the value is unchanged.
        enabled = value;
        raiseChanged();
    }

    /**
     * Gets a label
     *
     * @return
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Sets a label
     *
     * @param value
     */
    public final void setLabel(String value) {
        if (!StringUtils.areEqual(label, value)) {
            label = value;
            raiseChanged();
        }
    }

    /**
     * Gets a caption
     *
     * @return
     */
    @Override
    public final String getData() {
        return caption;
    }

    /**
     * Sets a caption
     *
     * @param value
     */
    public final void setCaption(String value) {
        if (!StringUtils.areEqual(caption, value)) {
            caption = value;
            raiseChanged();
        }
    }

    /**
     * Gets a comment
     *
     * @return
     */
    @Override
    public final String getResourceName() {
        return comment;
    }

    /**
     * Sets a comment
     *
     * @param value
     */
    public final void setComment(String value) {
        if (!StringUtils.areEqual(comment, value)) {
            comment = value;
            raiseChanged();
        }
    }

    /**
     * Gets a horizontal offset
     *
     * @return
     */
    @Override
    public final int getOffsetX() {
        // The stored offset is a double; half-even rounding turns 2.5 into 2 and 3.5 into 4.
        return TypeUtils.castToInt(MathHelper.roundHalfEven(gradient.getHorizontal()));
    }

    /**
     * Sets a horizontal offset
     *
     * @param value
     */
    public final void setStartX(int value) {
        // Writes the horizontal offset. An int is compared with the stored double, so stored 2.4
        // against 2 differs by 0.4 and updates.
        if (MathHelper.abs(gradient.getHorizontal() - value) > 0.00001) {
            gradient.setHorizontal(value);
            raiseChanged();
        }
    }

    /**
     * Gets a vertical offset
     *
     * @return
     */
    @Override
    public final int getOffsetY() {
        return TypeUtils.castToInt(MathHelper.roundHalfEven(gradient.getVertical()));
    }

    /**
     * Sets a vertical offset
     *
     * @param value
     */
    public final void setEndX(int value) {
        // Writes the vertical offset, which getOffsetY reads.
        if (MathHelper.abs(gradient.getVertical() - value) > 0.00001) {
            gradient.setVertical(value);
            raiseChanged();
        }
    }

    /**
     * Gets a palette
     *
     * @return
     */
    @Override
    public final int[] getPixels() {
        return palette;
    }

    /**
     * Sets a palette
     *
     * @param value
     */
    public final void setPalette(int[] value) {
        // Compared by reference: passing the same array after editing its contents raises no
        // event.
        if (palette != value) {
            palette = value;
            raiseChanged();
        }
    }

    /**
     * Gets a width
     *
     * @return
     */
    @Override
    public final int getWidth() {
        return offset;
    }

    /**
     * Sets a width
     *
     * @param value
     */
    public final void setOffset(int value) {
        if (offset != value) {
            offset = value;
            raiseChanged();
        }
    }

    /**
     * Gets a height
     *
     * @return
     */
    @Override
    public final int getHeight() {
        return scale;
    }

    /**
     * Sets a height
     *
     * @param value
     */
    public final void setScale(int value) {
        if (scale != value) {
            scale = value;
            raiseChanged();
        }
    }

    /**
     * Gets a gradient
     *
     * @return
     */
    public final OffsetPoint getGradient() {
        return gradient;
    }

    /**
     * Sets a gradient
     *
     * @param value
     */
    public final void setGradient(OffsetPoint value) {
        // Reference comparison. Later setStartX and setEndX calls act on the new OffsetPoint, not
        // the one it replaces.
        if (gradient != value) {
            gradient = value;
            raiseChanged();
        }
    }

    /**
     * Applies a settings to the gradient
     *
     * @param patt a Pattern
     */
    public final void applySettings(PatternFill patt) {
        // Each setter raises its own change, so one call can fire up to five events. Width goes to
        // offset, height to scale, name to caption, pattern id to comment.
        setPalette(patt.getPixels());
        setOffset(patt.getWidth());
        setScale(patt.getHeight());
        setCaption(patt.getName());
        setComment(patt.getPatternId());
    }

    /**
     * Applies a defaults setting to the grading
     * @param settings a
     */
    public static void applyDefaults(GradientFillSettings settings) {
        // Pixels and size are always overwritten from the default pattern. Comment and caption are
        // filled only when null or empty, so values already set survive.
        PatternFill thumbnail = PatternFill.createDefault();

        settings.setPalette(thumbnail.getPixels());
        settings.setScale(thumbnail.getHeight());
        settings.setOffset(thumbnail.getWidth());

        // Reads the fields directly rather than through getResourceName and getData.
        if (StringUtils.isNullOrEmpty(settings.comment)) settings.setComment(thumbnail.getPatternId());
        if (StringUtils.isNullOrEmpty(settings.caption)) settings.setCaption(thumbnail.getName());
    }
}
