/*
 * Splits text into runs so that characters the chosen font cannot draw get a fallback font.
 * findFallbackIndices walks the code points, picks the font name for each character's subset and
 * records the positions that have no glyph. buildRuns then cuts the text at those positions. Glyph
 * tables are cached per font name in fontCache, so repeated calls, and subsets that share one
 * name, reuse the same table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.layout5.internal.EncodingFontsAspect2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Cuts a text into runs by searching fallback fonts for characters.
*/
final class FontRunSplitter
{
    private FontManager owner;
    private ExtensionList<CharWidthTable> fontCache = new ExtensionList<CharWidthTable>(false);

    FontRunSplitter(FontManager owner)
    {
        this.owner = owner;
    }

    final FontRun[] splitRuns(String text, Font font)
    {
        int[] indices;
        // When no glyph is missing, the whole text becomes one run with no fallback font; this
        // includes an empty string.
        if ((indices = this.findFallbackIndices(text, font)).length == 0)
        {
            return new FontRun[] { new FontRun(text) };
        }

        return this.buildRuns(text, font, indices);
    }

    private int[] findFallbackIndices(String text, Font font)
    {
        ColumnInfo2 indices = null;

        // Starts with subset 3, the ASCII font, so text that stays in that subset loads only one
        // table.
        int lastSubset = 3;
        CharWidthTable glyphInfo = this.getFontFor(lastSubset, font);

        EncodingFontsAspect2 iter = new EncodingFontsAspect2(text);
        while (iter.hasNext())
        {
            int c = iter.nextCodePoint().intValue();

            // Select the subset for the character,
            // and update values for speed increase.
            int sub = toSubsetIndex(c);
            // The table is looked up again only when the subset changes between consecutive
            // characters.
            if (sub != lastSubset)
            {
                glyphInfo = this.getFontFor(sub, font);
                lastSubset = sub;
            }

            // If the font doesn't contain a glyph for the character, add its index.
            if (!glyphInfo.hasGlyph(c))
            {
                if (indices == null)
                {
                    indices = new ColumnInfo2();
                }
                indices.add(iter.getIndex());
            }
        }

        if (indices == null)
        {
            // The shared empty array tells splitRuns that no split is needed.
            return EMPTY_INDEXES;
        }
        else
        {
            return indices.toArray();
        }
    }

    private FontRun[] buildRuns(String text, Font font, int[] indices)
    {
        int lastIndex = 0;

        TextRunAccumulator runs = new TextRunAccumulator();

        for (int i : indices)
        {
            // Text between two missing characters becomes a run without a fallback name; adjacent
            // missing characters produce no such run.
            if (i > lastIndex)
            {
                runs.addRun(text.substring(lastIndex, lastIndex + (i - lastIndex)), null);
            }

            int c = ObjectUtil.codePointAt(text, i);

            int sub = toSubsetIndex(c);
            CharWidthTable glyphInfo = this.getFontFor(sub, font);
            String fallbackName = glyphInfo.getFallbackFontName(c, this.owner);
            String character = ObjectUtil.codePointToString(c);
            runs.addRun(character, fallbackName);

            // Advancing by the string length of the character steps over both halves of a
            // surrogate pair. For text "ab", then one missing character, then "c", with indices
            // [2], the runs are "ab", that character with its fallback name, and "c".
            lastIndex = i + character.length();
        }

        if (lastIndex < text.length())
        {
            runs.addRun(text.substring(lastIndex), null);
        }

        return runs.toRuns();
    }

    private static int toSubsetIndex(int c)
    {
        // Code points above 0xFFFF cannot be classified as a char, so they fall to subset 0 and
        // use the other-font name.
        if (c <= 0xFFFF)
        {
            return CharacterClassifier.getSubset((char) c);
        }
        else
        {
            return 0;
        }
    }

    private CharWidthTable getFontFor(int sub, Font font)
    {
        String name;
        switch (sub)
        {
            case 1:
                name = font.getNameFarEast();
                break;

            case 3:
                name = font.getNameAscii();
                break;

            case 2:
                name = font.getNameBi();
                break;

            case 0:
                name = font.getNameOther();
                break;
            // Any unexpected subset also uses the other-font name.
            default:
                name = font.getNameOther();
                break;
        }

        CharWidthTable glyphInfo;
        if ((glyphInfo = this.fontCache.get(name)) == null)
        {
            glyphInfo = new CharWidthTable(this.owner, name);
            this.fontCache.set(name, glyphInfo);
        }

        return glyphInfo;
    }

    private static int[] EMPTY_INDEXES = new int[0];
}
