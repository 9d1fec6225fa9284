/*
 * Holds the settings of a pattern fill: scale in percent, source and display names, an offset kept
 * in a ShadowOffset, and pixel data with its width and height. Every setter except setReversed
 * compares the new value with the current one and calls notifyChanged only when they differ.
 * buildDescriptors turns given settings into a list of resource blocks keyed by class identifiers,
 * while copySettings and applyDefaults load pixel data, size and names from a ColorSwatch.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatch;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class WavePattern extends EffectBase implements PatternSettings {
    /**
     * Tolerance below which a change to scale or an offset is ignored.
     */
    private static final double EPSILON = 1e-5;

    private boolean enabled = true;
    /**
     * A scale of 100 percent means the pixel data is used at its own size.
     */
    private double scale = 100.0;
    private String sourceName;
    private String displayName;
    private String altName;
    /**
     * Offsets are stored as doubles here and rounded to int by the offset getters.
     */
    private ShadowOffset phaseData = new ShadowOffset();

    /**
     * The instance is final and setColor copies into it, so a Color obtained from getColor
     * reflects later changes.
     */
    private final Color color = new Color();
    private int[] palette;
    private int startIndex;
    private int endIndex;
    /**
     * Defaults to true and is written under the "Lnkd" identifier in buildDescriptors.
     */
    private boolean reversed = true;

    WavePattern() {
    }

    public static WavePattern create() {
        return new WavePattern();
    }

    public static IGenericEnumerable<ImageResourceBlock> buildDescriptors(String sourceName, Color color,
                                                                          String displayName, String altName,
                                                                          double scale, boolean reversed,
                                                                          PointF coumputed) {
        // Blocks are added in a fixed order: source enum, RGB colour, pattern names, scale, the
        // boolean flag, then the phase offset.
        List<ImageResourceBlock> descriptors = new List<>();
        descriptors.addItem(new EnumItem(new ClassId("PntT"), new ClassId("FrFl"),
                new ClassId(sourceName)));
        descriptors.addItem(PsdDescriptors.createRgbDescriptor(color.getR(), color.getG(), color.getB()));
        descriptors.addItem(PsdDescriptors.createPatternDescriptor(displayName, altName));
        NumberRecord scl = new NumberRecord(new ClassId("Scl "));
        scl.setValue(scale);
        descriptors.addItem(scl);
        BooleanItem lnkd = new BooleanItem(new ClassId("Lnkd"));
        lnkd.setValue(reversed);
        descriptors.addItem(lnkd);
        // The phase comes from the passed point, not from any instance's phaseData, since the
        // method is static.
        descriptors.addItem(ShadowOffset.create("phase", coumputed.getX(), coumputed.getY()));
        return descriptors;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color value) {
        // Only a differing value is copied in and reported; an equal colour changes nothing.
        if (Color.op_Inequality(color, value)) {
            value.CloneTo(color);
            notifyChanged();
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            notifyChanged();
        }
    }

    @Override
    public final double getScale() {
        return scale;
    }

    @Override
    public final void setScale(double value) {
        // Example: with scale 100, setting 100.000001 leaves the old value in place and sends no
        // notification.
        if (MathUtils.abs(scale - value) > EPSILON) {
            scale = value;
            notifyChanged();
        }
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final void setReversed(boolean value) {
        // Unlike the other setters, this one notifies even when the value is unchanged.
        reversed = value;
        notifyChanged();
    }

    @Override
    public final String getSourceName() {
        return sourceName;
    }

    @Override
    public final void setSourceName(String value) {
        // Notifies only when areEqual reports a difference between the old and new names.
        if (!StringFormatter.areEqual(sourceName, value)) {
            sourceName = value;
            notifyChanged();
        }
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final void setDisplayName(String value) {
        if (!StringFormatter.areEqual(displayName, value)) {
            displayName = value;
            notifyChanged();
        }
    }

    @Override
    public final String getAltName() {
        return altName;
    }

    @Override
    public final void setAltName(String value) {
        if (!StringFormatter.areEqual(altName, value)) {
            altName = value;
            notifyChanged();
        }
    }

    @Override
    public final int getOffsetX() {
        // Example: a stored offset of 2.6 is returned as 3.
        return TypeHelper.toInt(MathUtils.round(phaseData.getOffsetX()));
    }

    @Override
    public final void setOffsetX(int value) {
        // The stored double is compared with the int; with 2.6 stored, setting 3 differs by 0.4,
        // so 3.0 is stored and a change is reported.
        if (MathUtils.abs(phaseData.getOffsetX() - value) > EPSILON) {
            phaseData.setOffsetX(value);
            notifyChanged();
        }
    }

    @Override
    public final int getOffsetY() {
        return TypeHelper.toInt(MathUtils.round(phaseData.getOffsetY()));
    }

    @Override
    public final void setOffsetY(int value) {
        if (MathUtils.abs(phaseData.getOffsetY() - value) > EPSILON) {
            phaseData.setOffsetY(value);
            notifyChanged();
        }
    }

    @Override
    public final int[] getPalette() {
        return palette;
    }

    @Override
    public final void setPalette(int[] value) {
        // Reference comparison: passing the same array again after editing its contents sends no
        // notification.
        if (palette != value) {
            palette = value;
            notifyChanged();
        }
    }

    @Override
    public final int getStartIndex() {
        return startIndex;
    }

    @Override
    public final void setStartIndex(int value) {
        if (startIndex != value) {
            startIndex = value;
            notifyChanged();
        }
    }

    @Override
    public final int getEndIndex() {
        return endIndex;
    }

    @Override
    public final void setEndIndex(int value) {
        if (endIndex != value) {
            endIndex = value;
            notifyChanged();
        }
    }

    public final ShadowOffset getPhaseData() {
        return phaseData;
    }

    public final void setPhaseData(ShadowOffset value) {
        // Reference comparison: changing the current ShadowOffset in place sends no notification.
        if (phaseData != value) {
            phaseData = value;
            notifyChanged();
        }
    }

    public final void copySettings(ColorSwatch clut) {
        // Each setter reports its own change, so this can fire up to five notifications.
        setPalette(clut.getPixels());
        setStartIndex(clut.getWidth());
        setEndIndex(clut.getHeight());
        setDisplayName(clut.getName());
        setAltName(clut.getUnicodeName());
    }

    /**
     * Pixel data and size are always replaced by the default swatch, while names are filled in
     * only where they are null or empty.
     */
    public static void applyDefaults(WavePattern pattern) {
        ColorSwatch clut = ColorSwatch.createDefault();
        pattern.setPalette(clut.getPixels());
        pattern.setEndIndex(clut.getHeight());
        pattern.setStartIndex(clut.getWidth());
        // Reads the fields directly, so the check sees the stored names before any default is
        // applied.
        if (StringFormatter.isNullOrEmpty(pattern.altName)) {
            pattern.setAltName(clut.getUnicodeName());
        }
        if (StringFormatter.isNullOrEmpty(pattern.displayName)) {
            pattern.setDisplayName(clut.getName());
        }
    }
}
