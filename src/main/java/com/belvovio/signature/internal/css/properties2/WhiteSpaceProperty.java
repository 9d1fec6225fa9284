/*
 * Parses white-space through KeywordTermParser with a five-keyword table and default NORMAL, and
 * adds one step after parsing that swaps the INITIAL constant for the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class WhiteSpaceProperty extends KeywordTermParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "white-space";
  }

  @Override
  public int getKind()
  {
    return 283;
  }

  @Override
  public boolean isTerminal()
  {
    return true;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.NORMAL;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords; } 
  /**
   * Because the default is NORMAL, initial and normal both end up as the same NORMAL constant;
   * every other result of the inherited parser passes through unchanged.
   */
  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver) { CssValue value = super.parseTerm(term, resolver);
    // "initial" resolves to the default value
    return value == CssConstants.CssValues.INITIAL ? getDefaultValue() : value;
  }

  /**
   * The key normal holds the same constant that getDefaultValue returns.
   */
  static
  {
    keywords.put("normal", CssConstants.CssValues.NORMAL);
    keywords.put("pre", CssConstants.CssValues.PRE);
    keywords.put("nowrap", CssConstants.CssValues.NOWRAP);
    keywords.put("pre-wrap", CssConstants.CssValues.PRE_WRAP);
    keywords.put("pre-line", CssConstants.CssValues.PRE_LINE);
  }
}
