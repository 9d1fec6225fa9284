/*
 * Converts LineCap values to media-type keywords and back. format numbers its keywords from 1, so
 * a value with code 0 or above 10 throws. parse maps KEYWORDS position i to the constant whose
 * keyword format prints for code i + 1. An unknown keyword is reported by storing NONE and
 * returning false rather than by throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents LineCap -> Keyword and Keyword -> LineCap converter for media types.
 */
public class MediaTypeConverter extends AbstractKeywordConverter<LineCap> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS =
            new ElementTagIndex(new String[] { "all", "braille", "embossed", "handheld", "print", "projection", "screen", "speech", "tty", "tv", });

    @Override
    public String format(LineCap value) {
        // There is no case 0, so code 0 throws. For example, code 5 gives "print", which is at
        // KEYWORDS position 4.
        switch (value.getValue()) {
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
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, LineCap[] result) {
        // "Screen" lowercases to "screen", which is at position 6 and gives SCREEN.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = LineCap.ALL;
                return true;
            case 1:
                result[0] = LineCap.BRAILLE;
                return true;
            case 2:
                result[0] = LineCap.EMBOSSED;
                return true;
            case 3:
                result[0] = LineCap.HANDHELD;
                return true;
            case 4:
                result[0] = LineCap.PRINT;
                return true;
            case 5:
                result[0] = LineCap.PROJECTION;
                return true;
            case 6:
                result[0] = LineCap.SCREEN;
                return true;
            case 7:
                result[0] = LineCap.SPEECH;
                return true;
            case 8:
                result[0] = LineCap.TTY;
                return true;
            case 9:
                result[0] = LineCap.TV;
                return true;
            default:
                // result[0] is still written on failure, so a caller that ignores the false return
                // reads NONE. parseValue turns the false into ArgumentException3.
                result[0] = LineCap.NONE;
                return false;
        }
    }
}
