/*
 * Parses the page "size" property as a list of values. parseTerm walks the term chain backward
 * through getPrevious and hands each term to InitialValueParser.parseTerm, which can use the
 * eleven orientation and paper-size keywords from getLookup. Each parsed term is collected into
 * one CssValueList. The default is a one-item list holding AUTO.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class PageSizeProperty extends InitialValueParser
{
    /**
     * Static map shared by all instances. It mixes orientation words ("landscape", "portrait"),
     * paper names and "auto" in one lookup.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("auto", CssConstants.CssValues.AUTO);
        keywords.add("landscape", CssConstants.CssValues.LANDSCAPE);
        keywords.add("portrait", CssConstants.CssValues.PORTRAIT);
        keywords.add("a5", CssConstants.CssValues.A5);
        keywords.add("a4", CssConstants.CssValues.A4);
        keywords.add("a3", CssConstants.CssValues.A3);
        keywords.add("b5", CssConstants.CssValues.B5);
        keywords.add("b4", CssConstants.CssValues.B4);
        keywords.add("letter", CssConstants.CssValues.LETTER);
        keywords.add("legal", CssConstants.CssValues.LEGAL);
        keywords.add("ledger", CssConstants.CssValues.LEDGER);
    }

    @Override
    public String getName()
    {
        return "size";
    }

    @Override
    public int getKind()
    {
        return 229;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // A new list is built on every call, so a caller that changes the returned default does
        // not affect later calls.
        return new CssValueList(CssConstants.CssValues.AUTO);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver styleResolver)
    {
        CssValueList cssValueList = new CssValueList();
        // Each term from the one passed in back to the start of the chain adds one item, in walk
        // order. A chain of two terms gives a two-item list, and a null term gives an empty list.
        for (; term != null; term = term.getPrevious())
        {
            cssValueList.add(super.parseTerm(term, styleResolver));
        }
        return cssValueList;
    }
}
