/*
 * Mutable holder for four margin values, a text indent, a WritingMode kept in the fontSettings
 * field and a UnicodeBidi value, read and written through the StyleProperties getters and setters.
 * Every constructor passes a WritingMode to applyTo, which hands this object to that mode's own
 * applyTo so the mode can act on it. The two-argument constructor then stores the bidi value. The
 * static findEnclosing is separate from the style state: it walks a LayoutNode's parent chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Holds the style properties of an element.
 */
public class ElementStyle implements StyleProperties {
    private StyleValue marginTop;
    private StyleValue marginRight;
    private StyleValue marginBottom;
    private StyleValue marginLeft;
    private StyleValue textIndent;
    private WritingMode fontSettings;
    private UnicodeBidi unicodeBidi;

    public ElementStyle() {
        // The no-argument form uses WritingMode.LR_TB as its default.
        this(WritingMode.LR_TB);
    }

    public ElementStyle(WritingMode writingMode) {
        applyTo(writingMode);
    }

    public ElementStyle(WritingMode writingMode, UnicodeBidi unicodeBidi) {
        applyTo(writingMode);
        // Assigned after applyTo, so this value replaces anything the mode's applyTo may have
        // stored through setUnicodeBidi.
        this.unicodeBidi = unicodeBidi;
    }

    /**
     * Walks up from the given node through its parents and returns the first
     * V4Header found.
     * 
     * @param value
     * @return the enclosing V4Header, or null if there is none
     */
    public static V4Header findEnclosing(com.belvovio.signature.internal.c.a.pd.internal.delegating.LayoutNode value) {
        // Starts at value itself, so a V4Header passed in is returned as is. The loop stops at the
        // node whose getParent returns null, and a null argument returns null without any lookup.
        for (com.belvovio.signature.internal.c.a.pd.internal.delegating.LayoutNode cur = value; cur != null; cur = cur.getParent()) {
            if (TypeConverter.isInstanceOf(cur, V4Header.class))
                return (V4Header) cur;
        }

        return null;
    }

    @Override
    public UnicodeBidi getUnicodeBidi() {
        return unicodeBidi;
    }

    @Override
    public void setUnicodeBidi(UnicodeBidi unicodeBidi) {
        this.unicodeBidi = unicodeBidi;
    }

    @Override
    public StyleValue getMarginTop() {
        return marginTop;
    }

    @Override
    public void setMarginTop(StyleValue marginTop) {
        this.marginTop = marginTop;
    }

    @Override
    public StyleValue getMarginRight() {
        return marginRight;
    }

    @Override
    public void setMarginRight(StyleValue marginRight) {
        this.marginRight = marginRight;
    }

    @Override
    public StyleValue getMarginBottom() {
        return marginBottom;
    }

    @Override
    public void setMarginBottom(StyleValue marginBottom) {
        this.marginBottom = marginBottom;
    }

    @Override
    public StyleValue getMarginLeft() {
        return marginLeft;
    }

    @Override
    public void setMarginLeft(StyleValue marginLeft) {
        this.marginLeft = marginLeft;
    }

    @Override
    public StyleValue getTextIndent() {
        return textIndent;
    }

    @Override
    public void setTextIndent(StyleValue textIndent) {
        this.textIndent = textIndent;
    }

    @Override
    public WritingMode getFontSettings() {
        return fontSettings;
    }

    @Override
    public void setFontSettings(WritingMode fontSettings) {
        this.fontSettings = fontSettings;
    }

    @Override
    public void applyTo(WritingMode writingMode) {
        // Dispatches back to the mode with this object, so a null writingMode throws
        // NullPointerException here and in every constructor.
        writingMode.applyTo(this);
    }
}
