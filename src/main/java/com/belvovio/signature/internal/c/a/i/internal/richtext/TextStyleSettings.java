/*
 * Carries the style settings for a piece of text: a weight, a scale, offsets, ids, spacing, a
 * Color and a set of boolean flags. The color is cloned on every read and every write, so callers
 * and instances never share a Color object. equals relies on valuesEqual for value equality.
 * hashCode mixes the weight, the scale and the four font-style flags from getFlags, and
 * valuesEqual compares all of these, so equal objects get equal hashes.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.array.TypeUtils;

public class TextStyleSettings {
    private int weight;
    private double scale;
    private boolean enabled;
    private double startOffset;
    private double endOffset;
    private int styleId;
    private boolean antiAlias;
    private int hatchStyle;
    private int sortKey;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeout;
    private int spacing;
    private Color color;
    private boolean autoSize;
    private boolean wrap;
    private boolean rotated;
    private boolean shadow;
    private boolean hidden;

    /**
     * A new instance starts enabled, anti-aliased and auto-sized, with a new Color; all other
     * numbers are 0 and all other flags are false.
     */
    public TextStyleSettings() {
        this.color = new Color();
        this.enabled = true;
        this.antiAlias = true;
        this.autoSize = true;
    }

    /**
     * TextStyleSettings copy constructor
     */
    public TextStyleSettings(TextStyleSettings storage) {
        // All twenty fields are copied. storage must not be null, and its color is cloned once on
        // the way out and again on the way in.
        this.enabled = storage.enabled;
        this.shadow = storage.shadow;
        this.antiAlias = storage.antiAlias;
        this.bold = storage.bold;
        this.italic = storage.italic;
        this.hidden = storage.hidden;
        this.autoSize = storage.autoSize;
        this.strikeout = storage.strikeout;
        this.wrap = storage.wrap;
        this.underline = storage.underline;
        this.endOffset = storage.endOffset;
        this.setColor(storage.getColor());
        this.spacing = storage.spacing;
        this.weight = storage.weight;
        this.sortKey = storage.sortKey;
        this.scale = storage.scale;
        this.hatchStyle = storage.hatchStyle;
        this.startOffset = storage.startOffset;
        this.styleId = storage.styleId;
        this.rotated = storage.rotated;
    }

    public static boolean valuesEqual(TextStyleSettings source1, TextStyleSettings source2) {
        // The same reference, including two nulls, counts as equal, while a single null counts as
        // unequal. sortKey, spacing and hidden are not compared, so settings that differ only in
        // those are equal. Doubles are compared with ==, so 0.0 equals -0.0.
        if (TypeUtils.referenceEquals(source1, source2)) {
            return true;
        }
        if (source1 == null || source2 == null) {
            return false;
        }
        return source1.antiAlias == source2.antiAlias && source1.enabled == source2.enabled
                && source1.bold == source2.bold && source1.italic == source2.italic
                && source1.autoSize == source2.autoSize && source1.strikeout == source2.strikeout
                && source1.underline == source2.underline && source1.endOffset == source2.endOffset
                && Color.op_Equality(source1.getColor(), source2.getColor()) && source1.weight == source2.weight
                && source1.scale == source2.scale && source1.hatchStyle == source2.hatchStyle
                && source1.styleId == source2.styleId && source1.startOffset == source2.startOffset
                && source1.wrap == source2.wrap && source1.rotated == source2.rotated
                && source1.shadow == source2.shadow;
    }

    public static boolean valuesNotEqual(TextStyleSettings source1, TextStyleSettings source2) {
        return !valuesEqual(source1, source2);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        // null fails the instanceof test, so equals(null) returns false; a subclass instance
        // passes the test and is compared on the same fields.
        if (!(object instanceof TextStyleSettings)) return false;

        return valuesEqual(this, (TextStyleSettings) object);
    }

    @Override
    public int hashCode() {
        // Shift binds tighter than xor, so this computes weight ^ (int) scale ^ (flags << 16), and
        // the cast drops the fraction of scale. For example, weight 400, scale 1.5 and bold plus
        // italic (flags 3) give 400 ^ 1 ^ 196608 = 197009.
        return this.weight ^ (int) this.scale ^ getFlags() << 16;
    }


    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double value) {
        this.scale = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public double getStartOffset() {
        return this.startOffset;
    }

    public void setStartOffset(double value) {
        this.startOffset = value;
    }

    public double getEndOffset() {
        return this.endOffset;
    }

    public void setEndOffset(double value) {
        this.endOffset = value;
    }

    public int getStyleId() {
        return this.styleId;
    }

    public void setStyleId(int value) {
        this.styleId = value;
    }

    public boolean isAntiAlias() {
        return this.antiAlias;
    }

    public void setAntiAlias(boolean value) {
        this.antiAlias = value;
    }

    public int getHatchStyle() {
        return this.hatchStyle;
    }

    public void setHatchStyle(int value) {
        this.hatchStyle = value;
    }

    public int getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(int value) {
        this.sortKey = value;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setBold(boolean value) {
        this.bold = value;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public void setItalic(boolean value) {
        this.italic = value;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public void setUnderline(boolean value) {
        this.underline = value;
    }

    public boolean isStrikeout() {
        return this.strikeout;
    }

    public void setStrikeout(boolean value) {
        this.strikeout = value;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void setSpacing(int value) {
        this.spacing = value;
    }

    /**
     * Returns a clone, so changing the returned Color leaves this instance unchanged; setColor
     * also stores a clone, and it throws on null because it calls Clone on its argument.
     */
    public Color getColor() {
        return this.color.Clone();
    }

    public void setColor(Color value) {
        this.color = value.Clone();
    }

    public boolean isAutoSize() {
        return this.autoSize;
    }

    public void setAutoSize(boolean value) {
        this.autoSize = value;
    }

    public boolean isWrap() {
        return this.wrap;
    }

    public void setWrap(boolean value) {
        this.wrap = value;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    public void setRotated(boolean value) {
        this.rotated = value;
    }

    public boolean isShadow() {
        return this.shadow;
    }

    public void setShadow(boolean value) {
        this.shadow = value;
    }

    public int getFlags() {
        // Packs the font-style flags into bits: bold is 1, italic 2, underline 4 and strikeout 8,
        // so bold with strikeout gives 9. Only these four flags are included.
        int flags = 0;
        if (this.bold) flags |= 1;
        if (this.italic) flags |= 2;
        if (this.underline) flags |= 4;
        if (this.strikeout) flags |= 8;
        return flags;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

}
