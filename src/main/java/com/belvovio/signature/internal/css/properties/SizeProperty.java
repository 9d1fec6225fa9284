/*
 * Converts the size value by passing each term of the operand chain through the inherited
 * dictionary conversion and collecting the results in order. The static table covers auto,
 * landscape, portrait and eight named sizes, each mapped to a shared constant. Terms not found in
 * the table are left to the base conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class SizeProperty extends DictionaryConverter
{
    /**
     * Shared static table, filled at class initialisation before any instance exists.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "size";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SIZE;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return SizeProperty.keywordValues;
    }
    
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        final ElementList2 list = new ElementList2();
        TermValue current;
        // Unlike background-size, no keyword stops the walk. "a4 landscape" yields a two-element
        // list in source order, and a null value yields an empty list.
        for (current = value; current != null; current = current.getOperand()) {
            list.add(super.convert(current, context));
        }
        return list;
    }

    static {
        (SizeProperty.keywordValues = new StringMap<Element2>()).put("auto", CssValues.StyleConstants.autoKeyword);
        SizeProperty.keywordValues.put("landscape", CssValues.StyleConstants.landscapeKeyword);
        SizeProperty.keywordValues.put("portrait", CssValues.StyleConstants.portraitKeyword);
        SizeProperty.keywordValues.put("a5", CssValues.StyleConstants.a5Keyword);
        SizeProperty.keywordValues.put("a4", CssValues.StyleConstants.a4Keyword);
        SizeProperty.keywordValues.put("a3", CssValues.StyleConstants.a3Keyword);
        SizeProperty.keywordValues.put("b5", CssValues.StyleConstants.b5Keyword);
        SizeProperty.keywordValues.put("b4", CssValues.StyleConstants.b4Keyword);
        SizeProperty.keywordValues.put("letter", CssValues.StyleConstants.letterKeyword);
        SizeProperty.keywordValues.put("legal", CssValues.StyleConstants.legalKeyword);
        SizeProperty.keywordValues.put("ledger", CssValues.StyleConstants.ledgerKeyword);
    }
}
