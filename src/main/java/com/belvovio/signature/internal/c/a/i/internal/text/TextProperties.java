/*
 * Mutable set of character and paragraph formatting for one run of text, plus the run's text
 * itself. Most accessors read or write a field directly. The exceptions are the two nullable
 * colors, which are copied on the way in and out; setFont, which also clears the fill color; and
 * getColor, which resolves a display color from the font and fill color. Copies made with copy are
 * shallow.
 */
package com.belvovio.signature.internal.c.a.i.internal.text;

import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.colors.Color;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.containers.SortedFloatList;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.fonts.FontRef;

public class TextProperties implements Cloneable {

    private String fontName;
    private float fontSize;
    private float lineSpacing;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int leftIndent;
    private int rightIndent;
    private FontRef font;
    /**
     * Starts as an empty Nullable, not null, so getFillColor can copy it before any color is set;
     * highlightColor follows the same rule.
     */
    private Nullable<Integer> fillColor = new Nullable<Integer>();
    private String text;
    private boolean strikethrough;
    private float spaceBefore;
    private float spaceAfter;
    private Nullable<Integer> highlightColor = new Nullable<Integer>();
    private SeparatedPair hyperlink;
    private boolean superscript;
    private float baselineOffset;
    /**
     * Stays null until a setter supplies a list; copy does not duplicate it, so a removal made
     * through one copy's getTabStops shows in every copy sharing it.
     */
    private SortedFloatList tabStops;
    private float characterSpacing;
    private float wordSpacing;
    private boolean kerning;
    private boolean allCaps;
    private double scaling;
    private String styleName;
    private int outlineLevel;
    /**
     * Defaults to false, like every boolean field here, until setVisible is called.
     */
    private boolean visible;
    private float marginTop;
    private float marginBottom;

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String value) {
        fontName = value;
    }

    public final float getFontSize() {
        return fontSize;
    }

    public final void setFontSize(float value) {
        fontSize = value;
    }

    public final float getLineSpacing() {
        return lineSpacing;
    }

    public final void setLineSpacing(float value) {
        lineSpacing = value;
    }

    public final boolean isBold() {
        return bold;
    }

    public final void setBold(boolean value) {
        bold = value;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final void setItalic(boolean value) {
        italic = value;
    }

    public final boolean isUnderline() {
        return underline;
    }

    public final void setUnderline(boolean value) {
        underline = value;
    }

    public final int getLeftIndent() {
        return leftIndent;
    }

    public final void setLeftIndent(int value) {
        leftIndent = value;
    }

    public final int getRightIndent() {
        return rightIndent;
    }

    public final void setRightIndent(int value) {
        rightIndent = value;
    }

    public final FontRef getFont() {
        return font;
    }

    public final void setFont(FontRef value) {
        font = value;
        // Setting a font drops any fill color, so getColor falls back to the font's color value;
        // setting the fill color before the font therefore loses it.
        setFillColor(new Nullable<Integer>());
    }

    public final Nullable<Integer> getFillColor() {
        // Hands out a copy, so the caller never holds the stored Nullable itself.
        return fillColor.copy();
    }

    public final void setFillColor(Nullable<Integer> value) {
        // Stores a copy, so later changes to the caller's Nullable do not reach this field.
        fillColor = value.copy();
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final boolean isStrikethrough() {
        return strikethrough;
    }

    public final void setStrikethrough(boolean value) {
        strikethrough = value;
    }

    public final float getSpaceBefore() {
        return spaceBefore;
    }

    public final void setSpaceBefore(float value) {
        spaceBefore = value;
    }

    public final float getSpaceAfter() {
        return spaceAfter;
    }

    public final void setSpaceAfter(float value) {
        spaceAfter = value;
    }

    public final Nullable<Integer> getHighlightColor() {
        return highlightColor.copy();
    }

    public final void setHighlightColor(Nullable<Integer> value) {
        highlightColor = value.copy();
    }

    public final SeparatedPair getHyperlink() {
        return hyperlink;
    }

    public final void setHyperlink(SeparatedPair value) {
        hyperlink = value;
    }

    public final boolean isSuperscript() {
        return superscript;
    }

    public final void setSuperscript(boolean value) {
        superscript = value;
    }

    public final float getBaselineOffset() {
        return baselineOffset;
    }

    public final void setBaselineOffset(float value) {
        baselineOffset = value;
    }

    public final SortedFloatList getTabStops() {
        return tabStops;
    }

    public final void setTabStops(SortedFloatList value) {
        tabStops = value;
    }

    public final float getCharacterSpacing() {
        return characterSpacing;
    }

    public final void setCharacterSpacing(float value) {
        characterSpacing = value;
    }

    public final float getWordSpacing() {
        return wordSpacing;
    }

    public final void setWordSpacing(float value) {
        wordSpacing = value;
    }

    public final boolean isKerning() {
        return kerning;
    }

    public final void setKerning(boolean value) {
        kerning = value;
    }

    public final boolean isAllCaps() {
        return allCaps;
    }

    public final void setAllCaps(boolean value) {
        allCaps = value;
    }

    public final double getScaling() {
        return scaling;
    }

    public final void setScaling(double value) {
        scaling = value;
    }

    public final String getStyleName() {
        return styleName;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    public final int getOutlineLevel() {
        return outlineLevel;
    }

    public final void setOutlineLevel(int value) {
        outlineLevel = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final float getMarginTop() {
        return marginTop;
    }

    public final void setMarginTop(float value) {
        marginTop = value;
    }

    public final float getMarginBottom() {
        return marginBottom;
    }

    public final void setMarginBottom(float value) {
        marginBottom = value;
    }

    public final TextProperties copy() {
        // Shallow copy through Object.clone: primitives are duplicated, while font, hyperlink,
        // tabStops and the Nullable fields point at the same objects as the original.
        return (TextProperties) cloneUnchecked();
    }

    public final Color getColor() {
        // No color is resolved without a font, or when the font reports code page 256; callers get
        // null instead.
        if (font == null || font.getCodePage() == 256) {
            return null;
        }

        if (getFillColor().hasValue()) {
            // A set fill color wins over the font's color; it packs red in the lowest byte, then
            // green, then blue, so 0x00FF8040 gives red 64, green 128, blue 255.
            int color = getFillColor().getValue();
            return Color.fromRgb(color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
        }

        // Otherwise the font's color value is read as a packed ARGB integer.
        return Color.fromArgb(font.getColorValue());
    }

    protected Object cloneUnchecked() {
        try {
            // TextProperties implements Cloneable, so Object.clone does not throw here; the catch
            // only turns the checked exception into an unchecked one so copy needs no throws
            // clause.
            return clone();
        } catch (CloneNotSupportedException e1) {
            throw new IllegalStateException(e1);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
