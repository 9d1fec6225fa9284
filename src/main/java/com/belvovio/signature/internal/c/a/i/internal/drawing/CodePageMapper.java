package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.engine.imaging.internal.errors.FormatException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Code page mapper.
 */
public final class CodePageMapper
{
    /**
     * A symbol's position in this map selects the case below, so "1" is index 0.
     */
    public static final StringIndexMap symbols = new StringIndexMap("1", "2", "3", "4", "5");

    /**
     * Gets the code page from a symbol.
     *
     * @param symbol A symbol.
     * @return Code page identifier.
     */
    public static int codePageFromSymbol(String symbol)
    {
        // Unlike codePageFromCode, an unknown symbol throws FormatException instead of falling
        // back to the default.
        switch (symbols.indexOf(symbol))
        {
            case 0:
                return CodePage.JAPANESE;
            case 1:
                return CodePage.TRAD_CHINESE;
            case 2:
                return 4;
            case 3:
                return CodePage.KOREAN_JOHAB;
            case 4:
                return CodePage.SIMP_CHINESE;
            default:
                throw new FormatException(StringFormatter.concat(new String[]{"Unknown MIF symbol codepage: ", symbol}));
        }
    }

    /**
     * Gets the code page from a code.
     *
     * @param code A code.
     * @return Code page identifier.
     */
    public static int codePageFromCode(int code)
    {
        // Codes 2, 5, 3 and 43 map to the CodePage constant with the same value. Any code not
        // listed yields DEFAULT.
        switch (code)
        {
            case 2:
                return CodePage.JAPANESE;
            case 5:
                return CodePage.TRAD_CHINESE;
            case 39:
                return 4;
            case 43:
                return CodePage.KOREAN_JOHAB;
            case 3:
                return CodePage.SIMP_CHINESE;
            default:
                return CodePage.DEFAULT;
        }
    }

    // Prevents a default instance of the CodePageMapper class from being created.
    private CodePageMapper()
    {
    }
}
