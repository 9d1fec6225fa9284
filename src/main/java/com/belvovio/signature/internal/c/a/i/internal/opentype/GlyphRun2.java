/*
 * Turns a string into a run of GlyphInfo entries, one per char, by looking each char up in the
 * font's glyph table, and carries shaping state alongside it. That state is the reversed and
 * measured flags, the position and anchor values that LookupHelper feeds to device tables, and a
 * layout table. Both constructors fill the glyph list first and then call initialize, which resets
 * that state.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.Generic.List;

public class GlyphRun2 {
    private List<GlyphInfo> glyphs = new List<>();
    private boolean reversed;
    private boolean measured;

    /**
     * Specifies current position of glyph
     */
    private int position;

    /**
     * Specifies current anchor of glyph
     */
    private int anchor;

    private FeatureTable layout;
    private TrueTypeFont font;
    private String text;

    GlyphRun2(String text, TrueTypeFont font) {
        this.text = text;

        // Each UTF-16 char gets its own lookup, so a surrogate pair produces two entries, and
        // glyph i matches text index i until swapGlyphs reorders them.
        for (int i = 0; i < this.text.length(); i++) {
            char ch = this.text.charAt(i);
            glyphs.addItem(new GlyphInfo(font.getGlyphs().lookupGlyph(ch)));
        }

        initialize(font);
    }

    GlyphRun2(TextSource.TextRun sourceRun, TrueTypeFont font) {
        this.text = sourceRun.getText();

        for (int i = 0; i < sourceRun.getText().length(); i++) {

            // The i-th source value is paired with the i-th glyph, so getValues() must hold at
            // least as many items as the text has chars.
            glyphs.addItem(new GlyphInfo(font.getGlyphs().lookupGlyph(sourceRun.getText().charAt(i)),
                    TypeHelper.convertUInt32(sourceRun.getValues().get_Item(i), 10)));
        }

        initialize(font);
    }

    /**
     * Layout is not touched here and stays null until setLayout is called.
     */
    private void initialize(TrueTypeFont font) {
        this.font = font;
        reversed = false;
        setMeasured(false);
        setPosition(0);
        setAnchor(0);
    }

    /**
     * @return the glyphs
     */
    public List<GlyphInfo> getGlyphs() {
        return glyphs;
    }

    /**
     * @return the GlyphInfo
     */
    public GlyphInfo getGlyph(int index) {
        return glyphs.get_Item(index);
    }

    /**
     * Gets the number of GlyphInfos in _this instance.
     *
     * @return the glyphsCount
     */
    public int getGlyphCount() {
        return glyphs.size();
    }

    /**
     * Swap glyphs in one index with another
     *
     * @param i1 The first index
     * @param i2 The second index
     */
    public void swapGlyphs(int i1, int i2) {
        // Only the glyph list changes; text keeps its original order.
        GlyphInfo tmp = glyphs.get_Item(i1);
        glyphs.set_Item(i1, glyphs.get_Item(i2));
        glyphs.set_Item(i2, tmp);
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the reversed
     */
    boolean isReversed() {
        return reversed;
    }

    /**
     * @param reversed the reversed to set
     */
    void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    boolean isMeasured() {
        return measured;
    }

    void setMeasured(boolean measured) {
        this.measured = measured;
    }

    /**
     * LookupHelper adds X device-table deltas only when this is nonzero.
     */
    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /**
     * LookupHelper adds Y device-table deltas only when this is nonzero.
     */
    int getAnchor() {
        return anchor;
    }

    void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public TrueTypeFont getFont() {
        return font;
    }

    FeatureTable getLayout() {
        return layout;
    }

    void setLayout(FeatureTable layout) {
        this.layout = layout;
    }
}
