/*
 * Describes the background-repeat property by returning its name, kind number, default value
 * REPEAT and a four-entry keyword table. It adds no parsing logic of its own, so all term handling
 * comes from KeywordTermParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BackgroundRepeatProperty extends KeywordTermParser
{
  /**
   * Shared by every instance and filled once by the static block when the class loads; getLookup
   * returns this same map object each time.
   */
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "background-repeat";
  }

  @Override
  public int getKind()
  {
    return 24;
  }

  @Override
  public boolean isTerminal()
  {
    return false;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.REPEAT;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords;
  }

  static
  {
    keywords.put("repeat", CssConstants.CssValues.REPEAT);
    keywords.put("repeat-x", CssConstants.CssValues.REPEAT_X);
    keywords.put("repeat-y", CssConstants.CssValues.REPEAT_Y);
    keywords.put("no-repeat", CssConstants.CssValues.NO_REPEAT);
  }
}
