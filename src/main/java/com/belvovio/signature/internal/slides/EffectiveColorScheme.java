/*
 * Holds the resolved twelve-slot color table of a color scheme, with its name and a format holder.
 * Slots are taken from a ColorScheme only where that scheme sets a color type other than -1; unset
 * slots stay null and read back as an empty color. copyFrom layers a custom scheme over a base
 * one, and equality compares only the twelve slots.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.Color;

final class EffectiveColorScheme implements IColorSchemeEffectiveData, IMarker {
    /**
     * Null until a scheme with a non-empty name is applied.
     */
    String schemeName = null;

    /**
     * Indexed 0 to 11 in the order of the getters below: dark 1, light 1, dark 2, light 2, accents
     * 1 to 6, hyperlink, followed hyperlink. Entries are references to the source scheme's
     * ColorFormat objects, not copies of them.
     */
    ColorFormat[] colors = new ColorFormat[12];

    FormatHolder2 effectiveData;

    EffectiveColorScheme() {
        this((ColorScheme) null);
    }

    /**
     * Takes only the slots that the scheme sets. A null scheme yields a null name, all-null slots
     * and a fresh format holder, so effectiveData exists after either constructor, which copyFrom
     * relies on.
     */
    EffectiveColorScheme(ColorScheme scheme) {
        if (scheme != null) {
            if (!StringHelper.isNullOrEmpty(scheme.getSchemeName())) {
                this.schemeName = scheme.getSchemeName();
            }

            for (int i = 0; i < (12); i++) {
                ColorFormat cust = scheme.colors[i];
                if (cust.getColorType() != (-1)) {
                    this. colors[i] = cust;
                }
            }

            effectiveData = new FormatHolder2();
            effectiveData.setFormat(scheme.getFormat());
        } else {
            this.effectiveData = new FormatHolder2();

            for (int i = 0; i < (12); i++) {
                colors[i] = null;
            }
        }
    }

    @Override
    public final Color getByColorSchemeIndex(byte index) {
        return ColorValue.toAwtColor(this.getColorAt(index));
    }

    /**
     * The byte is read unsigned through & 0xff, so (byte) -1 becomes 255 and falls outside the
     * table. Out-of-range and null slots both give ColorValue.empty() rather than an exception.
     */
    ColorValue getColorAt(byte index) {
        int idx = ((int) (index & 0xff)) - 0;
        if ((idx < 0) || (idx >= colors.length)) {
            return ColorValue.empty();
        }

        return colors[idx] == null ? ColorValue.empty() : colors[idx].getColorValue();
    }

    @Override
    public final Color getDark1() {
        return ColorValue.toAwtColor(getDark1Color());
    }

    ColorValue getDark1Color() {
        return this.getColorAt((byte) 0);
    }

    @Override
    public final Color getLight1() {
        return ColorValue.toAwtColor(getLight1Color());
    }

    ColorValue getLight1Color() {
        return this.getColorAt((byte) 1);
    }

    @Override
    public final Color getDark2() {
        return ColorValue.toAwtColor(getDark2Color());
    }

    ColorValue getDark2Color() {
        return this.getColorAt((byte) 2);
    }

    @Override
    public final Color getLight2() {
        return ColorValue.toAwtColor(getLight2Color());
    }

    ColorValue getLight2Color() {
        return this.getColorAt((byte) 3);
    }

    @Override
    public final Color getAccent1() {
        return ColorValue.toAwtColor(getAccent1Color());
    }

    ColorValue getAccent1Color() {
        return this.getColorAt((byte) 4);
    }

    @Override
    public final Color getAccent2() {
        return ColorValue.toAwtColor(getAccent2Color());
    }

    ColorValue getAccent2Color() {
        return this.getColorAt((byte) 5);
    }

    @Override
    public final Color getAccent3() {
        return ColorValue.toAwtColor(getAccent3Color());
    }

    ColorValue getAccent3Color() {
        return this.getColorAt((byte) 6);
    }

    @Override
    public final Color getAccent4() {
        return ColorValue.toAwtColor(getAccent4Color());
    }

    ColorValue getAccent4Color() {
        return this.getColorAt((byte) 7);
    }

    @Override
    public final Color getAccent5() {
        return ColorValue.toAwtColor(getAccent5Color());
    }

    ColorValue getAccent5Color() {
        return this.getColorAt((byte) 8);
    }

    @Override
    public final Color getAccent6() {
        return ColorValue.toAwtColor(getAccent6Color());
    }

    ColorValue getAccent6Color() {
        return this.getColorAt((byte) 9);
    }

    @Override
    public final Color getHyperlink() {
        return ColorValue.toAwtColor(getHyperlinkColor());
    }

    ColorValue getHyperlinkColor() {
        return this.getColorAt((byte) 10);
    }

    @Override
    public final Color getFollowedHyperlink() {
        return ColorValue.toAwtColor(getFollowedHyperlinkColor());
    }

    ColorValue getFollowedHyperlinkColor() {
        return this.getColorAt((byte) 11);
    }

    final String getSchemeName() {
        return schemeName;
    }

    /**
     * Unlike getColorAt, an out-of-range index throws PptException, and an unset slot returns
     * null.
     */
    final ColorFormat getFormatAt(byte index) {
        int idx = ((int) (index & 0xff)) - 0;
        if ((idx < 0) || (idx >= colors.length)) {
            throw new PptException("ColorScheme: wrong index");
        }

        return colors[idx];
    }

    /**
     * Copies the base scheme first, then overlays cust: its name wins only if non-empty, and only
     * its set slots replace base slots. Either argument may be null, and with both null nothing
     * changes.
     */
    final void copyFrom(EffectiveColorScheme scheme, ColorScheme cust) {
        if (scheme != null) {
            this.schemeName = scheme.schemeName;

            for (int i = 0; i <= (11); i++) {
                colors[i] = scheme.colors[i];
            }

            effectiveData.copyFrom(scheme.effectiveData);
        }

        if (cust != null) {
            if (!StringHelper.isNullOrEmpty(cust.getSchemeName())) {
                this.schemeName = cust.getSchemeName();
            }

            for (int i = 0; i <= (11); i++) {
                if (cust.colors[i].getColorType() != (-1)) {
                    ColorFormat col = cust.colors[i];
                    if (col != null) {
                        this.colors[i] = col;
                    }
                }
            }

            effectiveData.setFormat(cust.getFormat());
        }
    }

    /**
     * Slots are compared with ObjectUtils.safeEquals; the name and effectiveData are ignored, so
     * two schemes that differ only in name count as equal.
     */
    final boolean equalsScheme(EffectiveColorScheme scheme) {
        if (scheme == null) {
            return false;
        }

        for (int i = 0; i <= (11); i++) {
            if (!(ObjectUtils.safeEquals(this.colors[i], scheme.colors[i]))) {
                return false;
            }
        }

        return true;
    }

    /**
     * A constant hash stays consistent with equals, which compares mutable slots, at the cost of
     * putting every instance in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return 23454;
    }

    @Override
    public boolean equals(Object obj) {
        EffectiveColorScheme item = TypeHelper.cast(obj, EffectiveColorScheme.class);
        if (item == null) {
            return false;
        }

        return equalsScheme(item);
    }
}
