/*
 * A sequence of GlyphItems made from text, with one item per char mapped through the font's glyph
 * source. It also carries the layout state that positioning code reads: a reversed flag, an
 * adjustment flag, cursor and index counters, and a layout plan. LayoutUtils passes cursor and
 * index to device and anchor lookups, and skips those lookups when they are zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class GlyphRun2 {
    /**
     * After swapGlyphs, item positions may no longer match the char order of text.
     */
    private GenericList<GlyphItem> glyphs = new GenericList<GlyphItem>();
    private String text;

    private boolean reversed;
    private TrueTypeFontProgram font;
    private boolean hasAdjustments; //is there adjustment information in this run
    private int cursor, index;

    private FeatureTable layoutPlan;

    GlyphRun2(String text, TrueTypeFontProgram font) {
        this.text = text;
        // One item per UTF-16 char, so a surrogate pair becomes two items.
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            glyphs.addItem(new GlyphItem(font.getGlyphSource().mapChar(c)));
        }

        attachFont(font);
    }

    //mapping little run to font glyphs
    GlyphRun2(RunSource.Run run, TrueTypeFontProgram font) {
        text = run.getText();
        for (int i = 0; i < run.getText().length(); i++) {
            // Each glyph takes the offset at the same position, so the run's offset list must have
            // at least as many entries as its text has chars.
            glyphs.addItem(
                new GlyphItem(font.getGlyphSource().mapChar(run.getText().charAt(i)),
                                 TypeConverter.objectToDouble(run.getOffsets().get_Item(i), 10)));
        }
        attachFont(font);
    }

    /**
     * Both constructors end here, which resets the flags and counters. layoutPlan is not touched
     * and stays null until setLayoutPlan.
     */
    private void attachFont(TrueTypeFontProgram font) {
        this.font = font;
        reversed = false;
        setHasAdjustmentData(false);
        setCursor(0);
        setIndex(0);
    }

    public GenericList<GlyphItem> getGlyphs() {
        // Returns the list itself, not a copy, so changes made by callers alter this run.
        return glyphs;
    }

    public GlyphItem getGlyph(int i) {
        return glyphs.get_Item(i);
    }

    public int getLength() {
        return glyphs.size();
    }

    public void swapGlyphs(int i1, int i2) {
        // Both indexes must lie within the glyph list.
        GlyphItem tmp = glyphs.get_Item(i1);
        glyphs.set_Item(i1, glyphs.get_Item(i2));
        glyphs.set_Item(i2, tmp);
    }

    public String getText() {
        return text;
    }

    boolean isReversed() {
        return reversed;
    }

    void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    boolean hasAdjustmentData() {
        return hasAdjustments;
    }

    void setHasAdjustmentData(boolean hasAdjustments) {
        this.hasAdjustments = hasAdjustments;
    }

    int getCursor() {
        return cursor;
    }

    void setCursor(int cursor) {
        this.cursor = cursor;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public TrueTypeFontProgram getFont() {
        return font;
    }

    FeatureTable getLayoutPlan() {
        return layoutPlan;
    }

    void setLayoutPlan(FeatureTable plan) {
        this.layoutPlan = plan;
    }
}
