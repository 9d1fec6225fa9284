/*
 * Stores paragraph properties under integer keys 0 to 25 in one ReferenceTable whose parent
 * provider supplies values not set here. A new instance falls back to the shared
 * ParagraphPropertyDefaults. copyFrom, setDefaults and setValueProvider each hand a new provider
 * to setParent on the same table, so the order of those calls matters. The typed accessors cast or
 * unbox what getRaw returns, so each key must only hold the type its accessor expects. getFlags
 * and getFontOfType combine or select among these accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.values.Percent;
import com.belvovio.signature.internal.c.a.pd.internal.values.ReferenceTable;
import com.belvovio.signature.internal.c.a.pd.internal.values.TableValueProvider;
import com.belvovio.signature.internal.c.a.pd.internal.values.ValueHolder;
import com.belvovio.signature.internal.c.a.pd.internal.values.ValueProvider;

public class ParagraphProperties {
    /**
     * This instance's own values; the keys follow the accessor pairs below.
     */
    private ReferenceTable valueMap;
    /**
     * Built once at class load from the single defaults table and shared by every instance.
     */
    private static ValueProvider defaultProvider = new TableValueProvider(ParagraphPropertyDefaults.getInstance());

    public ParagraphProperties() {
        valueMap = new ReferenceTable();
        // Gives a new instance the ParagraphPropertyDefaults values for the keys it has not set.
        valueMap.setParent(defaultProvider);
    }

    public void copyFrom(ParagraphProperties other) {
        // Links the other instance's table as the parent; nothing is put into this table.
        valueMap.setParent(new TableValueProvider(other.valueMap));
    }

    public void setDefaults(ParagraphPropertyDefaults defaults) {
        valueMap.setParent(new TableValueProvider(defaults));
    }

    /**
     * Any type outside 0 to 3 throws an ArgumentOutOfRangeException named "fontType".
     */
    public NamedProperty getFontOfType(int t) {
        // 0: info, 1: metrics, 2: style, 3: source
        switch (t) {
            case 0:
                return this.getFontInfo();
            case 1:
                return this.getFontMetrics();
            case 2:
                return this.getFontStyle();
            case 3:
                return this.getFontSource();
            default:
                throw new ArgumentOutOfRangeException("fontType");
        }
    }

    public int getFlags() {
        // Each condition adds one bit: visible 0x01, hidden 0x02, non-zero padding start 0x04,
        // non-zero spacing mode 0x08. For example, visible and hidden with padding start 0 and
        // spacing mode 3 give 0x01 | 0x02 | 0x08 = 11. The bits are set out of numeric order,
        // which does not change the result.
        int total = 0;
        if (isVisible()) {
            total |= 0x01;
        }
        if (getPaddingStart() != 0) {
            total |= 0x04;
        }
        if (isHidden()) {
            total |= 0x02;
        }
        if (getSpacingMode() != 0) {
            total |= 0x08;
        }
        return total;
    }

    public void setValueProvider(Paragraph paragraph, BorderSet borderSet) {
        // Called from Paragraph.setHost with the host's borders.
        valueMap.setParent(new ParagraphValueProvider(paragraph, borderSet));
    }

    private void setRaw(int key, Object value) {
        this.valueMap.put(key, value);
    }

    private Object getRaw(int key) {
        // Public getters cast this result, so a value of the wrong type under a key fails there
        // with a ClassCastException.
        return this.valueMap.lookup(key);
    }

    public String getName() {
        return (String) getRaw(0);
    }

    public void setName(String value) {
        setRaw(0, value);
    }

    public boolean isVisible() {
        // Unboxes the Boolean found for key 1; the defaults table stores false for it.
        return ((Boolean) getRaw(1)).booleanValue();
    }

    public void setVisible(boolean value) {
        setRaw(1, value);
    }

    public Measure getMeasure() {
        return (Measure) getRaw(2);
    }

    public void setMeasure(Measure value) {
        setRaw(2, value);
    }

    public String getStyleName() {
        return (String) getRaw(3);
    }

    public void setStyleName(String value) {
        setRaw(3, value);
    }

    public int getCount() {
        // The defaults table stores 0 for key 4.
        return ((Integer) getRaw(4)).intValue();
    }

    public void setCount(int value) {
        setRaw(4, value);
    }

    public boolean isEnabled() {
        return ((Boolean) getRaw(5)).booleanValue();
    }

    public void setEnabled(boolean value) {
        this.setRaw(5, value);
    }

    public boolean isLocked() {
        return ((Boolean) getRaw(6)).booleanValue();
    }

    public void setLocked(boolean value) {
        setRaw(6, value);
    }

    public boolean isHidden() {
        return ((Boolean) getRaw(7)).booleanValue();
    }

    public void setHidden(boolean hidden) {
        setRaw(7, hidden);
    }

    public Percent getRatio() {
        return (Percent) getRaw(8);
    }

    public void setRatio(Percent value) {
        setRaw(8, value);
    }

    public boolean isWrapped() {
        return ((Boolean) getRaw(9)).booleanValue();
    }

    public void setWrapped(boolean value) {
        setRaw(9, value);
    }

    public String getTitle() {
        return (String) getRaw(10);
    }

    public void setTitle(String value) {
        setRaw(10, value);
    }

    public boolean isExpanded() {
        return ((Boolean) getRaw(11)).booleanValue();
    }

    public void setExpanded(boolean value) {
        setRaw(11, value);
    }

    public boolean isCollapsed() {
        return ((Boolean) getRaw(12)).booleanValue();
    }

    public void setCollapsed(boolean value) {
        setRaw(12, value);
    }

    public boolean isRightToLeft() {
        return ((Boolean) getRaw(13)).booleanValue();
    }

    public void setRightToLeft(boolean value) {
        setRaw(13, value);
    }

    public int getIndent() {
        // The default for key 14 is Integer.MIN_VALUE, so an indent that nothing overrides reads
        // as that value, not 0.
        return ((Integer) getRaw(14)).intValue();
    }

    public void setIndent(int value) {
        setRaw(14, value);
    }

    public Percent getLeftMargin() {
        return (Percent) getRaw(15);
    }

    public void setLeftMargin(Percent value) {
        setRaw(15, value);
    }

    public int getSpacingMode() {
        return ((Integer) getRaw(16)).intValue();
    }

    public void setSpacingMode(int value) {
        setRaw(16, value);
    }

    public Percent getRightMargin() {
        // A right margin that nothing overrides falls back to new Percent(1800) from the defaults
        // table.
        return (Percent) getRaw(17);
    }

    public void setRightMargin(Percent value) {
        setRaw(17, value);
    }

    public int getPaddingStart() {
        return ((Integer) getRaw(18)).intValue();
    }

    public void setPaddingStart(int value) {
        setRaw(18, value);
    }

    public ColorSource getRenderer() {
        return (ColorSource) getRaw(19);
    }

    public void setRenderer(ColorSource value) {
        setRaw(19, value);
    }

    public LineFormat2 getLineFormat() {
        return (LineFormat2) getRaw(20);
    }

    public void setLineFormat(LineFormat2 value) {
        setRaw(20, value);
    }

    public ShadingFunction getShadingFunction() {
        // The defaults table puts null under keys 21 to 25.
        return (ShadingFunction) getRaw(21);
    }

    public void setShadingFunction(ShadingFunction value) {
        setRaw(21, value);
    }

    public FontInfo getFontInfo() {
        return (FontInfo) getRaw(22);
    }

    public void setFontInfo(FontInfo value) {
        setRaw(22, value);
    }

    public FontMetrics getFontMetrics() {
        return (FontMetrics) getRaw(23);
    }

    public void setFontMetrics(FontMetrics value) {
        setRaw(23, value);
    }

    public FontStyle getFontStyle() {
        return (FontStyle) getRaw(24);
    }

    public void setFontStyle(FontStyle value) {
        setRaw(24, value);
    }

    public FontSource getFontSource() {
        return (FontSource) getRaw(25);
    }

    public void setFontSource(FontSource value) {
        setRaw(25, value);
    }

    public static class ParagraphValueProvider implements ValueProvider {
        private final Paragraph paragraph;
        private final BorderSet borderSet;

        public ParagraphValueProvider(Paragraph paragraph, BorderSet borderSet) {
            this.paragraph = paragraph;
            this.borderSet = borderSet;
        }

        public ValueHolder getValue() {
            // values are inherited from the border set entry for the paragraph's level
            int level = this.paragraph.getTextFormat().getLevel();
            // Reading the entry's private valueMap is allowed because this class is nested in
            // ParagraphProperties. getParagraphProps creates those properties if the entry has
            // none.
            return this.borderSet.get(level).getParagraphProps().valueMap;
        }
    }
}
