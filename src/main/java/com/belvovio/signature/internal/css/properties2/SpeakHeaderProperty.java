/*
 * Defines the terminal speak-header property as a pure keyword property. The inherited keyword
 * parser resolves terms through this class's lookup of once and always, and once is the initial
 * value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

/**
 * Implements parsing / handling for the "speak-header" property.
 */
public class SpeakHeaderProperty extends KeywordTermParser {
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  public SpeakHeaderProperty() {
  }

  /**
     * The name of the property.
     */
  @Override
  public String getName()
  {
      return "speak-header";
  }

  @Override
  public int getKind()
  {
      return 232;
  }

  @Override
  public boolean isTerminal()
  {
      return true;
  }

  /**
     * The initial value of the property.
     */
  @Override
  public CssValue getDefaultValue()
  {
      return CssConstants.CssValues.ONCE;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
      return keywords;
  }

  static
  {
      // Only these two keywords are accepted. Any other identifier fails in the keyword parser,
      // and once also serves as the default.
      keywords.put("once", CssConstants.CssValues.ONCE);
      keywords.put("always", CssConstants.CssValues.ALWAYS);
  }
}
