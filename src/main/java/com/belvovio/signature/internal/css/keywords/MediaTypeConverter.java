/*
 * Converts between media type keyword strings and MediaType values in both directions. fromKeyword
 * normalizes the text, finds its position in KEYWORDS and maps that position to a constant.
 * toKeyword switches on the value's number to pick the string. The two generic overrides cast and
 * delegate to these methods. An unmatched keyword yields MediaType.UNKNOWN and false, while an
 * unmatched value in toKeyword throws.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.MediaType;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting media type keywords.
 */
class MediaTypeConverter extends AbstractHandler 
{
    /**
     * Positions 0 to 9 here are what fromKeyword's switch cases test, so reordering entries
     * changes which constant a keyword maps to.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            /* 0 */ "all",
            /* 1 */ "braille",
            /* 2 */ "embossed",
            /* 3 */ "handheld",
            /* 4 */ "print",
            /* 5 */ "projection",
            /* 6 */ "screen",
            /* 7 */ "speech",
            /* 8 */ "tty",
            /* 9 */ "tv");

    /**
     * Creates a keyword by MediaType value.
     * 
     * @param type
     *            The MediaType value.
     * @return The related keyword value.
     */
    public String toKeyword(MediaType type) 
    {
        // The numbers tested here run from 1 to 10, one ahead of the KEYWORDS positions. For
        // example, 5 returns "print", which sits at table index 4.
        switch (type.getValue())
        {
            case 1:
                return "all";
            case 2:
                return "braille";
            case 3:
                return "embossed";
            case 4:
                return "handheld";
            case 5:
                return "print";
            case 6:
                return "projection";
            case 7:
                return "screen";
            case 8:
                return "speech";
            case 9:
                return "tty";
            case 10:
                return "tv";
            default:
                // Any other number, including 0, throws instead of returning a keyword.
                throw new ArgumentException2("value");
        }
    }

    /**
     * Gets the type corresponding to the given keyword.
     * 
     * @return True if the operation succeeded, otherwise false.
     */
    public boolean fromKeyword(String keyword, MediaType[] type) 
    {
        // The keyword is normalized before lookup, and every case 0 to 9 returns at once.
        switch (KEYWORDS.indexOf(StringUtils.normalize(keyword))) 
        {
            case 0:
                type[0] = MediaType.ALL;
                return true;
            case 1:
                type[0] = MediaType.BRAILLE;
                return true;
            case 2:
                type[0] = MediaType.EMBOSSED;
                return true;
            case 3:
                type[0] = MediaType.HANDHELD;
                return true;
            case 4:
                type[0] = MediaType.PRINT;
                return true;
            case 5:
                type[0] = MediaType.PROJECTION;
                return true;
            case 6:
                type[0] = MediaType.SCREEN;
                return true;
            case 7:
                type[0] = MediaType.SPEECH;
                return true;
            case 8:
                type[0] = MediaType.TTY;
                return true;
            case 9:
                type[0] = MediaType.TV;
                return true;
        }
        {
            // Reached only when the index matches no case. An unknown keyword therefore reports
            // failure and leaves UNKNOWN in type[0] instead of throwing.
            type[0] = MediaType.UNKNOWN;
            return false;
        }
    }

    @Override
    public boolean tryGetValue(String keyword, ValueEnum[] value)
    {
        // The array is cast as a whole, so its runtime type must be MediaType[] or the cast throws
        // ClassCastException.
        return fromKeyword(keyword, (MediaType[]) value);
    }

    @Override
    public String getKeyword(ValueEnum value)
    {
        return toKeyword((MediaType) value);
    }
}
