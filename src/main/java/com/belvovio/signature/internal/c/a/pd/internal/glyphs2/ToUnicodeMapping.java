/*
 * Wraps a CMap holder as a ToUnicode encoding, keeping its map as a MutableCMap. The map answers
 * three questions: code to first character, character to all codes, and code to full text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs2;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.CodedEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.MutableCMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The ToUnicode mapping
 */
public class ToUnicodeMapping extends CodedEncoding {

    protected MutableCMap codeMap;

    public ToUnicodeMapping(CMapHolder map) {
        // The holder is kept in the inherited source field and is read back by getSource.
        this.source = map;
        initMap(map.getMap());
    }


    private void initMap(CodeMap map) {
        this.codeMap = TypeConverter.castTo(map, MutableCMap.class);
    }

    public CMapHolder getSource() {
        return (CMapHolder) source;
    }

    public MutableCMap getCodeMap() {
        return codeMap;
    }

    @Override
    protected char lookupChar(long code) {
        GenericList codes;
        codes = codeMap.lookupChars(code);

        // An empty list gives '\0'; otherwise only the first character is returned.
        return (char) codes.size() == '\0' ? '\0' : (char) (int) codes.get_Item(0);
    }

    @Override
    protected GenericList<Long> lookupCodes(char c) {
        return codeMap.codesFor(c);
    }

    @Override
    public String toText(char code) {
        String text = codeMap.textOf((long) code);
        // Empty text becomes a string holding one '\0' char, so callers always get at least one
        // character.
        return text.length() != 0 ? text : StringHelper.fromChars(new char[]{'\0'});
    }

}
