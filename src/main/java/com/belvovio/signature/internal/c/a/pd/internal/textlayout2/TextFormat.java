/*
 * Holds paragraph-level formatting values in a ReferenceTable keyed by ParagraphPropertyId, plus a
 * level, a numbering style and ParagraphProperties created on first use. A new format's table
 * falls back to the shared DocumentDefaults. setValueProvider, copyFrom and setDefaults each hand
 * another provider to setParent on the same table. Getters cast or unbox what the table lookup
 * returns, and setters take the matching primitive or type, which keeps stored values castable.
 * The level picks the border set entry that TextFormatValueProvider reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.values.ReferenceTable;
import com.belvovio.signature.internal.c.a.pd.internal.values.TableValueProvider;
import com.belvovio.signature.internal.c.a.pd.internal.values.ValueHolder;
import com.belvovio.signature.internal.c.a.pd.internal.values.ValueProvider;

public class TextFormat {
    /**
     * Created on the first call to getParagraphProps and kept afterwards.
     */
    private ParagraphProperties paragraphProps;
    /**
     * Zero until setLevel runs, so a format linked to a border set starts by reading entry 0.
     */
    private int level;
    private ReferenceTable values;
    private NumberingOptions lineStyle;
    /**
     * Built once at class load and shared by every format that has no other parent.
     */
    private static ValueProvider defaultProvider = new TableValueProvider(DocumentDefaults.getDefaults());

    public TextFormat() {
        values = new ReferenceTable();
        values.setParent(defaultProvider);
    }

    public void setValueProvider(final BorderSet borderSet) {
        // Called from Paragraph.setHost with the host's borders.
        values.setParent(new TextFormatValueProvider(this, borderSet));
    }

    public void copyFrom(TextFormat other) {
        // Links the other format's table as the parent. Nothing is put into this table, and the
        // level, line style and paragraph properties are not copied.
        values.setParent(new TableValueProvider(other.values));
    }

    public void setDefaults(DocumentDefaults defaults) {
        values.setParent(new TableValueProvider(defaults));
    }

    public NumberingOptions getLineStyle() {
        return this.lineStyle;
    }

    public void setLineStyle(NumberingOptions style) {
        this.lineStyle = style;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        // The level is only stored here. TextFormatValueProvider reads it on each lookup, so
        // changing it redirects the inherited values.
        this.level = level;
    }

    private void setRaw(int key, Object value) {
        this.values.put(key, value);
    }

    private Object getRaw(int key) {
        // Values come back as Object, and each getter below casts them to the type its key was
        // stored with.
        return this.values.lookup(key);
    }

    public int getAlignment() {
        // With only the defaults parent, this returns 1.
        return ((Integer) getRaw(ParagraphPropertyId.ALIGNMENT)).intValue();
    }

    public void setAlignment(int value) {
        setRaw(ParagraphPropertyId.ALIGNMENT, value);
    }

    public int getTabSize() {
        return ((Integer) getRaw(ParagraphPropertyId.DEFAULT_TAB_SIZE)).intValue();
    }

    public void setTabSize(int value) {
        setRaw(ParagraphPropertyId.DEFAULT_TAB_SIZE, value);
    }

    public boolean isLineBreakAllowed() {
        return ((Boolean) getRaw(ParagraphPropertyId.IS_EAST_ASIAN_LINE_BREAK_ALLOWED)).booleanValue();
    }

    public void setLineBreakAllowed(boolean value) {
        setRaw(ParagraphPropertyId.IS_EAST_ASIAN_LINE_BREAK_ALLOWED, value);
    }

    public int getFontAlignment() {
        return ((Integer) getRaw(ParagraphPropertyId.FONT_ALIGNMENT)).intValue();
    }

    public void setFontAlignment(int value) {
        setRaw(ParagraphPropertyId.FONT_ALIGNMENT, value);
    }

    public boolean isHangingPunctuation() {
        return ((Boolean) getRaw(ParagraphPropertyId.IS_HANGING_PUNCTUATION_ALLOWED)).booleanValue();
    }

    public void setHangingPunctuation(boolean value) {
        setRaw(ParagraphPropertyId.IS_HANGING_PUNCTUATION_ALLOWED, value);
    }

    public int getIndentation() {
        return ((Integer) getRaw(ParagraphPropertyId.TEXT_INDENTATION)).intValue();
    }

    public void setIndentation(int value) {
        setRaw(ParagraphPropertyId.TEXT_INDENTATION, value);
    }

    public boolean isLatinLineBreak() {
        return ((Boolean) getRaw(ParagraphPropertyId.IS_LATIN_LINE_BREAK_ALLOWED)).booleanValue();
    }

    public void setLatinLineBreak(boolean value) {
        setRaw(ParagraphPropertyId.IS_LATIN_LINE_BREAK_ALLOWED, value);
    }

    public int getLeftMargin() {
        // An int here, unlike the Percent left margin in ParagraphProperties, which lives in a
        // separate table with its own keys.
        return ((Integer) getRaw(ParagraphPropertyId.LEFT_MARGIN)).intValue();
    }

    public void setLeftMargin(int value) {
        setRaw(ParagraphPropertyId.LEFT_MARGIN, value);
    }

    public int getRightMargin() {
        return ((Integer) getRaw(ParagraphPropertyId.RIGHT_MARGIN)).intValue();
    }

    public void setRightMargin(int value) {
        setRaw(ParagraphPropertyId.RIGHT_MARGIN, value);
    }

    public boolean isRightToLeft() {
        return ((Boolean) getRaw(ParagraphPropertyId.RIGHT_TO_LEFT_FLOW_DIRECTION)).booleanValue();
    }

    public void setRightToLeft(boolean value) {
        setRaw(ParagraphPropertyId.RIGHT_TO_LEFT_FLOW_DIRECTION, value);
    }

    public ParagraphProperties getParagraphProps() {
        if (this.paragraphProps == null) {
            this.paragraphProps = new ParagraphProperties();
        }
        return this.paragraphProps;
    }

    public SpacingProvider getLineSpacing() {
        // The defaults store a LineHeightSpacing for this key and a LengthSpacing for each space
        // key, and both classes implement SpacingProvider.
        return (SpacingProvider) getRaw(ParagraphPropertyId.LINE_SPACING);
    }

    public void setLineSpacing(SpacingProvider value) {
        setRaw(ParagraphPropertyId.LINE_SPACING, value);
    }

    public SpacingProvider getSpaceAfter() {
        return (SpacingProvider) getRaw(ParagraphPropertyId.SPACE_AFTER);
    }

    public void setSpaceAfter(SpacingProvider value) {
        setRaw(ParagraphPropertyId.SPACE_AFTER, value);
    }

    public SpacingProvider getSpaceBefore() {
        return (SpacingProvider) getRaw(ParagraphPropertyId.SPACE_BEFORE);
    }

    public void setSpaceBefore(SpacingProvider value) {
        setRaw(ParagraphPropertyId.SPACE_BEFORE, value);
    }

    public static class TextFormatValueProvider implements ValueProvider {
        private final TextFormat textFormat;
        private final BorderSet borderSet;

        public TextFormatValueProvider(TextFormat textFormat, BorderSet borderSet) {
            this.textFormat = textFormat;
            this.borderSet = borderSet;
        }

        /**
         * Reads the level on every call and returns the entry's own private table, which is
         * reachable because this class is nested in TextFormat.
         */
        public ValueHolder getValue() {
            // values are inherited from the border set entry for this format's level
            return this.borderSet.get(this.textFormat.getLevel()).values;
        }
    }
}
