package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapLookup;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapSource;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Symbol Encoding.
 */
public class SymbolEncoding extends CodedEncoding
{
    private CMapLookup glyphMap;

    /** 
     * Creates the encoding from the given source.
     *
     * @param fontStream source with the code map
     */
    public SymbolEncoding(CMapSource fontStream)
    {
        // The source is stored before the map is loaded, and every lookup below reads glyphMap, so
        // the source's code map has to be a CMapLookup.
        this.source = fontStream;
        loadGlyphMap(fontStream.getCodeMap());
    }

    private void loadGlyphMap(CodeMap codeMap)
    {
        glyphMap = TypeConverter.cast(codeMap, CMapLookup.class);
    }

    /** 
     * Returns the source this encoding was created from.
     * @return source of symbol font.
     */
    public CMapSource getFontFile()
    {
        return (CMapSource)source;
    }

    public CMapLookup getCmap()
    {
        return glyphMap;
    }

    /**
     * Converts char code to character value.
     *
     * @param code char code.
     * @return char value.
     */
    @Override
    protected char codeToChar(long code)
    {
        // The int result is cast to char, keeping its low 16 bits.
        return (char)glyphMap.lookupChar(code);
    }

    /**
     * Converts character value to char code.
     *
     * @param glyph character value.
     * @return list of char codes.
     */
    @Override
    protected GenericList<Long> charToCodes(char glyph)
    {
        // One character can correspond to several codes, hence the list.
        return glyphMap.lookupCodes(glyph);
    }

    /**
     * Converts character value to string.
     *
     * @param code character value
     * @return string that contains sequence of value chars.
     */
    @Override
    public String charToString(char code)
    {
        int mappedCode = glyphMap.lookupChar((long)code);
        // The result is always a one-character string; a lookup result of 0 (no mapping) gives
        // "\0".
        if (mappedCode == 0)
        {
            return StringHelper.fromChars(new char[]{'\0'});
        }
        else
        {
            return StringHelper.fromChars(new char[]{(char)mappedCode});
        }
    }

}
