/*
 * Holds seven predefined style sets keyed 0 to 6, and either copies one onto a document's styles
 * or finds which set a document already matches. Each set carries a main entry 0x21 plus entries
 * 10 to 18; the create methods fill these through applyBaseFormat or applyIndents and then tune
 * the main entry. applyToDocument writes deep clones of each entry's two property collections into
 * the document style with the same identifier. findStyleId compares a document's styles against
 * each nonzero set with checkProperties, reading the style's values through the two
 * StyleValueSource lookups.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import java.util.HashMap;
import java.util.Map;

final class ParagraphStyles
{
    /**
     * Built once when the class is initialised and afterwards only read, so every caller shares
     * the same sets; applyToDocument therefore hands out deep clones rather than the cached
     * objects.
     */
    private static Map<Integer, StyleSet> styleCache = buildStyleMap();
    /**
     * Lets checkProperties read a style's value for an attribute id without knowing whether it
     * comes from the style directly or through the parent fallback.
     */
    interface StyleValueSource
{
    Object getValue(int attrId);
}
    private static StyleSet createTitleStyle()
    {
        StyleSet set = new StyleSet();
        // Like every create method except createDefaultStyle, this first fills entries 10 to 18
        // with size, theme fonts and indents, then configures only the main entry 0x21.
        applyBaseFormat(set, 18);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        mainStyle.applyOuterBorder().setFontSize(0x1a).setColor(0x20004);
        mainStyle.getFrameFormat().setAlignment(1);
        mainStyle.getFrameFormat().setSpaceBefore(240);
        mainStyle.getFrameFormat().setSpaceAfter(120);
        return set;
    }

    private static StyleSet createBorderedStyle()
    {
        StyleSet set = new StyleSet();
        applyBaseFormat(set, 18);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        // There is no setFontSize call here, so the main entry gets no explicit size while the
        // numbered entries carry 18.
        mainStyle.applyOuterBorder().setColor(0x10004);
        mainStyle.getFrameFormat().setAlignment(1);
        mainStyle.getFrameFormat().setSpaceBefore(240);
        mainStyle.getFrameFormat().setSpaceAfter(120);
        // The same Border instance is assigned to all four sides, so a change to it after this
        // point would show on each side; applyToDocument later deep-clones the frame format.
        Border border = new Border();
        border.setLineStyle(3);
        border.setLineWidth(0.75);
        border.setShadow(true);
        mainStyle.getFrameFormat().setTopBorder(border);
        mainStyle.getFrameFormat().setRightBorder(border);
        mainStyle.getFrameFormat().setBottomBorder(border);
        mainStyle.getFrameFormat().setLeftBorder(border);
        return set;
    }

    private static StyleSet createSubtitleStyle()
    {
        StyleSet set = new StyleSet();
        applyBaseFormat(set, 18);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        // Unlike the title set, this one also clears the inner border, uses wider spacing and
        // leaves alignment unset.
        mainStyle.applyOuterBorder().applyInnerBorder().setFontSize(0x1a).setColor(0x20004);
        mainStyle.getFrameFormat().setSpaceBefore(360);
        mainStyle.getFrameFormat().setSpaceAfter(240);
        Border border = new Border();
        border.setLineStyle(1);
        border.setLineWidth(1.5);
        mainStyle.getFrameFormat().setTopBorder(border);
        return set;
    }

    private static StyleSet createCaptionStyle()
    {
        StyleSet set = new StyleSet();
        applyBaseFormat(set, 18);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        mainStyle.applyOuterBorder().setFontSize(28).setColor(0x10004);
        // This is the only set that gives the main entry a left indent.
        mainStyle.getFrameFormat().setLeftIndent(140);
        mainStyle.getFrameFormat().setSpaceBefore(240);
        mainStyle.getFrameFormat().setSpaceAfter(120);
        return set;
    }

    private static StyleSet createListStyle()
    {
        StyleSet set = new StyleSet();
        // The base size of 20 on the numbered entries matches the main entry's font size, unlike
        // the sets built on 18.
        applyBaseFormat(set, 20);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        mainStyle.applyOuterBorder().applyInnerBorder().setFontSize(20).setColor(0x20004);
        mainStyle.getFrameFormat().setSpaceBefore(120);
        mainStyle.getFrameFormat().setSpaceAfter(120);
        return set;
    }

    private static StyleSet createPlainStyle()
    {
        StyleSet set = new StyleSet();
        applyBaseFormat(set, 20);
        StyleEntry mainStyle = set.getEntries().get(0x21);
        // No border attributes are set on the main entry, and spacing after is set explicitly to 0
        // rather than left unset.
        mainStyle.setFontSize(20).setColor(0x20004);
        mainStyle.getFrameFormat().setSpaceAfter(0);
        return set;
    }

    private static StyleSet createDefaultStyle()
    {
        StyleSet set = new StyleSet();
        applyIndents(set);
        // The pair value goes only to entries 10 to 18, as setFrameProperty does for every call.
        set.setFrameProperty(0x672, new IntPairAttr(240, 2));
        StyleEntry mainStyle = set.getEntries().get(0x21);
        mainStyle.applyOuterBorder();
        // The main entry sets all four font slots, including HAnsi, which StyleEntry.setColor
        // never touches.
        mainStyle.getParagraphFormat().setAsciiFont(FontValue.ofThemeFont(0x10004));
        mainStyle.getParagraphFormat().setHAnsiFont(FontValue.ofThemeFont(0x10003));
        mainStyle.getParagraphFormat().setEastAsiaFont(FontValue.ofThemeFont(0x10004));
        mainStyle.getParagraphFormat().setComplexFont(FontValue.ofThemeFont(0x10002));
        return set;
    }

    private static void applyBaseFormat(StyleSet set, int size)
    {
        applyLevels(set, size);
        applyIndents(set);
    }

    private static void applyLevels(StyleSet set, int size)
    {
        set.setParagraphProperty(190, size);
        set.setParagraphProperty(350, size);
        set.setParagraphProperty(230, FontValue.ofThemeFont(0x20004));
        set.setParagraphProperty(240, FontValue.ofThemeFont(0x20004));
        set.setParagraphProperty(270, FontValue.ofThemeFont(0x20004));
    }

    private static void applyIndents(StyleSet set)
    {
        set.setFrameProperty(0x492, -220);
        set.setFrameProperty(0x4c4, 0);
        StyleEntry e = set.getEntries().get(10);
        e.getFrameFormat().setLeftIndent(220);
        StyleEntry e2 = set.getEntries().get(11);
        e2.getFrameFormat().setLeftIndent(440);
        StyleEntry e3 = set.getEntries().get(12);
        e3.getFrameFormat().setLeftIndent(660);
        StyleEntry e4 = set.getEntries().get(13);
        e4.getFrameFormat().setLeftIndent(880);
        StyleEntry e5 = set.getEntries().get(14);
        e5.getFrameFormat().setLeftIndent(1100);
        StyleEntry e6 = set.getEntries().get(15);
        e6.getFrameFormat().setLeftIndent(1320);
        StyleEntry e7 = set.getEntries().get(16);
        e7.getFrameFormat().setLeftIndent(1540);
        StyleEntry e8 = set.getEntries().get(0x11);
        e8.getFrameFormat().setLeftIndent(1760);
        StyleEntry e9 = set.getEntries().get(0x12);
        e9.getFrameFormat().setLeftIndent(1980);
    }

    static void applyToDocument(Document document, int styleId)
    {
        // An id with no cached set makes get return null, and the loop then throws
        // NullPointerException; the ids built here are 0 to 6.
        StyleSet set = styleCache.get(styleId);
        for (Map.Entry<Integer, StyleEntry> entry : set.getEntries().entrySet())
        {
            Style style = document.getStyles().getByStyleIdentifier(entry.getKey());
            // Deep clones are passed, so the document never receives the cached objects
            // themselves.
            style.zzX54((PropertyCollection3) entry.getValue().getParagraphFormat().deepClone());
            style.zzX54((ParagraphProperties) entry.getValue().getFrameFormat().deepClone());
        }
    }

    static int findStyleId(Document document)
    {
        // Returns the first nonzero id whose set matches, in HashMap iteration order, and 0 when
        // none does. For example, a document whose styles match set 4 yields 4.
        for (Map.Entry<Integer, StyleSet> candidate : styleCache.entrySet())
        {
            if (((Integer)(candidate.getKey())).intValue() != 0 && matchesDocument(document, candidate.getValue()))
            {
                return ((Integer)(candidate.getKey())).intValue();
            }
        }

        return 0;
    }

    private static boolean matchesDocument(DocumentBase document, StyleSet set)
    {
        // Every entry must pass both checks, and the first failing entry ends the search with
        // false. Paragraph-format values are read from the style directly, frame-format values
        // through the parent fallback.
        for (Map.Entry<Integer, StyleEntry> entry : set.getEntries().entrySet())
        {
            Style style = document.getStyles().getByStyleIdentifier(entry.getKey());
            boolean rpr = checkProperties(new DirectStyleLookup(style), entry.getValue().getParagraphFormat(), 230, 240, 270, 350, 250, 260);
            if (!rpr)
            {
                return false;
            }
            boolean pfr = checkProperties(new ParentStyleLookup(style), entry.getValue().getFrameFormat(), 1160, 1170);
            if (!pfr)
            {
                return false;
            }
        }

        return true;
    }

    // Ids listed in allowedIds are not compared.
    private static boolean checkProperties(StyleValueSource style, InheritableAttributes styleFormat, int... allowedIds)
    {
        // Only the attributes present in the cached format are walked, so extra attributes on the
        // document's style do not prevent a match.
        for (int i = 0; i < styleFormat.getCount(); i++)
        {
            int attrId = styleFormat.getAttrIdAt(i);
            if (ArrayUtil2.indexOf(allowedIds, attrId, 0, allowedIds.length) != -1)
            {
                continue;
            }

            Object idValue = styleFormat.get(attrId);
            Object styleValue = style.getValue(attrId);
            if (!idValue.equals(styleValue))
            {
                return false;
            }
        }

        return true;
    }

    private static Map<Integer, StyleSet> buildStyleMap()
    {
        Map<Integer, StyleSet> dict = new HashMap<Integer, StyleSet>();
        dict.put(1, createTitleStyle());
        dict.put(2, createBorderedStyle());
        dict.put(3, createSubtitleStyle());
        dict.put(4, createCaptionStyle());
        dict.put(5, createListStyle());
        dict.put(6, createPlainStyle());
        dict.put(0, createDefaultStyle());
        return dict;
    }

    static final class StyleEntry
    {
        private PropertyCollection3 paragraphFormat;
        final PropertyCollection3 getParagraphFormat()
        {
            return paragraphFormat;
        }
        private ParagraphProperties frameFormat;
        final ParagraphProperties getFrameFormat()
        {
            return frameFormat;
        }
        StyleEntry()
        {
            paragraphFormat = new PropertyCollection3();
            frameFormat = new ParagraphProperties();
        }
        final StyleEntry applyOuterBorder()
        {
            paragraphFormat.setAttr(60, AttributeValue.NONE);
            paragraphFormat.setOuterBorder(AttributeValue.NONE);
            return this;
        }
        final StyleEntry applyInnerBorder()
        {
            paragraphFormat.setAttr(70, AttributeValue.NONE);
            paragraphFormat.setInnerBorder(AttributeValue.NONE);
            return this;
        }
        final StyleEntry setFontSize(int size)
        {
            paragraphFormat.setSize(size);
            paragraphFormat.setComplexSize(size);
            return this;
        }
        final StyleEntry setColor(int color)
        {
            paragraphFormat.setAsciiFont(FontValue.ofThemeFont(color));
            paragraphFormat.setEastAsiaFont(FontValue.ofThemeFont(color));
            paragraphFormat.setComplexFont(FontValue.ofThemeFont(color));
            return this;
        }
    }

    static final class StyleSet
    {
        private Map<Integer, StyleEntry> entries;
        final Map<Integer, StyleEntry> getEntries()
        {
            return entries;
        }
        StyleSet()
        {
            entries = new HashMap<Integer, StyleEntry>();
            entries.put(0x21, new StyleEntry());
            for (int i = 10; i <= 18; i++)
            {
                entries.put(i, new StyleEntry());
            }
        }
        // Sets the value on every entry except the main one (0x21).
        final void setParagraphProperty(int attrId, Object value)
        {
            for (Map.Entry<Integer, StyleEntry> entry : entries.entrySet())
            {
                if (((Integer)(entry.getKey())).intValue() != 0x21)
                {
                    entry.getValue().getParagraphFormat().set(attrId, value);
                }
            }

        }
        // Sets the value on every entry except the main one (0x21).
        final void setFrameProperty(int attrId, Object value)
        {
            for (Map.Entry<Integer, StyleEntry> entry : entries.entrySet())
            {
                if (((Integer)(entry.getKey())).intValue() != 0x21)
                {
                    entry.getValue().getFrameFormat().set(attrId, value);
                }
            }

        }
    }

    static final class DirectStyleLookup implements StyleValueSource
    {
        private Style style;
        public DirectStyleLookup(Style style)
        {
            this.style = style;
        }
        @Override
        public final Object getValue(int attrId)
        {
            return style.zzXrA(attrId, true);
        }
    }

    static final class ParentStyleLookup implements StyleValueSource
    {
        private Style style;
        public ParentStyleLookup(Style style)
        {
            this.style = style;
        }
        @Override
        public final Object getValue(int attrId)
        {
            if (style.zzZ2q(attrId, 1) != null)
            {
                return style.zzZ2q(attrId, 1);
            }

            return style.getStyles().zzZUZ().getValue(attrId);
        }
    }

}
