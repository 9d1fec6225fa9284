/*
 * Parses a single text-emphasis-style term into INHERIT, a value built through
 * CssString.ofIdentifier, or one of eight fixed keywords, and rejects every other term type.
 * Unlike the list-building properties, parseTerm reads only the term it is given and does not
 * follow getPrevious. The default is NONE.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;

public class TextEmphasisStyleProperty extends FunctionCallParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "text-emphasis-style";
  }

  @Override
  public int getKind()
  {
    return 252;
  }

  @Override
  public boolean isTerminal()
  {
    return true;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.NONE;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords;
  }

  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver)
  {
    switch (term.getType())
    {
    case 12:
      return CssConstants.CssValues.INHERIT;
    case 36:
      return CssString.ofIdentifier(term.getText());
    case 35:
      // The text is looked up as given, without the lowercasing that BoxShadowProperty applies; a
      // word missing from the table throws instead of falling back to the default.
      CssValue value = (CssValue)getLookup().get(term.getText());
      if (value == null)
      {
        throw wrapString(term.getText());
      }
      return value;
    }

    // Reached for any term type other than 12, 35 or 36.
    throw unexpectedType(term.getType());
  }

  static
  {
    keywords.put("none", CssConstants.CssValues.NONE);
    keywords.put("filled", CssConstants.CssValues.FILLED);
    keywords.put("open", CssConstants.CssValues.OPEN);
    keywords.put("dot", CssConstants.CssValues.DOT);
    keywords.put("circle", CssConstants.CssValues.CIRCLE);
    keywords.put("double-circle", CssConstants.CssValues.DOUBLE_CIRCLE);
    keywords.put("triangle", CssConstants.CssValues.TRIANGLE);
    keywords.put("sesame", CssConstants.CssValues.SESAME);
  }
}
