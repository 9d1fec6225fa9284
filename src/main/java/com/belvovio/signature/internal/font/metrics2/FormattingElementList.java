/*
 * Holds one SVG font's glyph list, kerning pairs, missing-glyph entry and face description, and
 * answers glyph and kerning lookups over them by linear search. Its static filters narrow a list
 * of such fonts by the italic flag, then the small-caps flag, then the nearest weight, in the
 * order resolveFontFamily applies them.
 */
package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.compat.vendor.svg.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontFaceElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontWeightUtil;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.KernElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.MissingGlyphElement;
import com.belvovio.signature.internal.compat.vendor.svg.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.vendor.svg.ms.System.StringHelper;

public class FormattingElementList
{
    private MissingGlyphElement defaultEntry;
    private FontElement fontSource;
    private FontFaceElement fallbackFont;
    public List<GlyphElement> entries = new List<GlyphElement>();
    public List<KernElement> kerningPairs = new List<KernElement>();
    public List<KernElement> extraKerningPairs = new List<KernElement>();

    public final void setFontSource(FontElement value)
    {
        fontSource = value;
    }

    public final FontFaceElement getFallbackFont()
    {
        return fallbackFont;
    }

    public final void setFallbackFont(FontFaceElement value)
    {
        fallbackFont = value;
    }

    public final MissingGlyphElement getDefaultEntry()
    {
        return defaultEntry;
    }

    public final void setDefaultEntry(MissingGlyphElement value)
    {
        defaultEntry = value;
    }

    /**
     * Returns the first entry whose getFontFamily value equals the given string, or null when none
     * matches.
     */
    public final GlyphElement findEntry(String name)
    {
        for (GlyphElement entry : entries)
        {
            if (StringHelper.areEqual(entry.getFontFamily(), name))
            {
                return entry;
            }
        }
        return null;
    }

    public final KernElement findKerningPair(GlyphElement glyph1, GlyphElement glyph2)
    {
        // A null glyph on either side means no pair, so callers get null instead of a failed
        // lookup.
        if (glyph1 == null || glyph2 == null)
        {
            return null;
        }
        // Only kerningPairs is searched; the first pair whose group names equal both glyph names,
        // in that order, wins.
        for (KernElement kern : kerningPairs)
        {
            if (StringHelper.areEqual(kern.getFirstGroup(), glyph1.getGlyphName())
                && StringHelper.areEqual(kern.getSecondGroup(), glyph2.getGlyphName()))
            {
                return kern;
            }
        }
        return null;
    }

    public static List<FormattingElementList> filterByFlag(List<FormattingElementList> list, boolean flag)
    {
        List<FormattingElementList> filtered = new List<FormattingElementList>();
        // Fonts whose face reports italic are kept when the flag is set; otherwise only fonts that
        // are not italic are kept.
        if (flag)
        {
            for (FormattingElementList font : list)
            {
                if (font.getFallbackFont().isItalic())
                {
                    filtered.addItem(font);
                }
            }
            // Nothing matched: fall back to the whole list
            if (filtered.size() == 0)
            {
                // A requested italic with no italic font falls back to the whole list; the
                // non-italic branch has no such fallback and can return an empty list.
                filtered.addRange(list);
            }
        }
        else
        {
            for (FormattingElementList font : list)
            {
                if (!font.getFallbackFont().isItalic())
                {
                    filtered.addItem(font);
                }
            }
        }
        return filtered;
    }

    /**
     * Same split on the small-caps flag, with no fallback in either branch, so the result may be
     * empty.
     */
    public static List<FormattingElementList> filterByOtherFlag(List<FormattingElementList> list, boolean flag)
    {
        List<FormattingElementList> filtered = new List<FormattingElementList>();
        if (flag)
        {
            for (FormattingElementList font : list)
            {
                if (font.getFallbackFont().isSmallCaps())
                {
                    filtered.addItem(font);
                }
            }
        }
        else
        {
            for (FormattingElementList font : list)
            {
                if (!font.getFallbackFont().isSmallCaps())
                {
                    filtered.addItem(font);
                }
            }
        }
        return filtered;
    }

    public static List<FormattingElementList> selectByWeight(List<FormattingElementList> list, int weight)
    {
        List<FormattingElementList> selected = new List<FormattingElementList>();
        // Keeps every font whose normalized weight is nearest to the requested one; an empty input
        // gives an empty list.
        int normalized = FontWeightUtil.normalizeWeight(weight);
        int bestFitDiff = Integer.MAX_VALUE;
        for (FormattingElementList font : list)
        {
            int weightDiff;
            if ("all".equals(font.getFallbackFont().getFontWeight()))
            {
                // Works out to 50 for any weight, so a face whose weight is "all" always sits 50
                // away from the request.
                weightDiff = normalized - (normalized - 50);
            }
            else
            {
                weightDiff = normalized - FontWeightUtil.normalizeWeight(
                    FontWeightUtil.parseWeight(font.getFallbackFont().getFontWeight()));
            }
            int wd = MathUtil.abs(weightDiff);
            // A strictly closer font restarts the selection.
            if (bestFitDiff > wd)
            {
                bestFitDiff = wd;
                selected = new List<FormattingElementList>();
                selected.addItem(font);
            }
            else if (bestFitDiff == wd)
            {
                // On a tie, a font whose signed difference is at most 50 goes to the end and a
                // larger one goes to the front. For example, a request of 500 ties 400 and 600 at
                // 100, and 400 (difference +100) is inserted first.
                if (weightDiff <= 50)
                {
                    selected.addItem(font);
                }
                else
                {
                    selected.insertItem(0, font);
                }
            }
        }
        return selected;
    }
}
