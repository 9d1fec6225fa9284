/*
 * Parses border-image-width into a list of values and, before resolution, reshapes any list that
 * does not hold exactly four entries. parseTerm turns a chain of terms into a CssValueList, and
 * resolveOrDefault expands that list to four items before handing it to the inherited resolution.
 * The default is a one-item list of ONE, so it also goes through the expansion.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class BorderImageWidthProperty extends InitialValueParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "border-image-width";
  }

  @Override
  public int getKind()
  {
    return 46;
  }

  @Override
  public boolean isTerminal()
  {
    return false;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return new CssValueList(CssConstants.CssValues.ONE);
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords;
  }

  /**
   * Walks from the given term back along getPrevious until null and parses each term with the
   * inherited parser, so the list follows the order of that backward walk; a null term yields an
   * empty list.
   */
  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver)
  {
    CssTerm currentTerm = term;
    CssValueList resultList = new CssValueList();
    while (currentTerm != null)
    {
      CssValue value = super.parseTerm(currentTerm, resolver);
      resultList.add(value);
      currentTerm = currentTerm.getPrevious();
    }
    return resultList;
  }

  @Override
  public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String fullPropertyName, CssScope owner, CssValue value, int priority)
  {
    // The cast expects a CssValueList such as parseTerm or getDefaultValue produce; a list that
    // already holds four items is passed on unchanged.
    CssValueList list = (CssValueList)value;
    if (list.size() != 4)
    {
      // bring the list to four values before resolving
      IGenericList expanded = expandToFour(new List(list), CssValue.class);
      list = new CssValueList(expanded);
    }
    return super.resolveOrDefault(box, resolver, fullPropertyName, owner, list, priority);
  }

  static
  {
    keywords.put("auto", CssConstants.CssValues.AUTO);
  }
}
