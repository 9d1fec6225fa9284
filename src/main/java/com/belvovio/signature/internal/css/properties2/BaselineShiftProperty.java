/*
 * Describes baseline-shift with a name, kind number, default BASELINE and a three-entry keyword
 * table, and leaves all parsing to InitialValueParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BaselineShiftProperty extends InitialValueParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "baseline-shift";
  }

  @Override
  public int getKind()
  {
    return 26;
  }

  @Override
  public boolean isTerminal()
  {
    return false;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.BASELINE;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords;
  }

  /**
   * The default BASELINE is the same constant stored under the key baseline, so the default and
   * the keyword baseline give the same object.
   */
  static
  {
    keywords.put("baseline", CssConstants.CssValues.BASELINE);
    keywords.put("sub", CssConstants.CssValues.SUB);
    keywords.put("super", CssConstants.CssValues.SUPER);
  }
}
