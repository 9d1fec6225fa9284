/*
 * Parses max-width through the inherited initial-value parser, then adds one rule: a length may
 * not be negative. none is both the only keyword and the initial value, and it passes the check
 * because it is not a numeric value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.units.CssNumericValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

/**
 * Implements parsing / handling for the "max-width" property.
 */
public class MaxWidthProperty extends InitialValueParser {
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  public MaxWidthProperty() {
  }

  /**
     * The name of the property.
     */
  @Override
  public String getName()
  {
      return "max-width";
  }

  @Override
  public int getKind()
  {
      return 174;
  }

  @Override
  public boolean isTerminal()
  {
      return false;
  }

  /**
     * The initial value of the property.
     */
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
      CssValue value = super.parseTerm(term, resolver);
      CssNumericValue scv = TypeHelper.<CssNumericValue>cast((Object)value, CssNumericValue.class);
      // Only integer and float lengths are range-checked, each measured in its own unit. For
      // example, -5 in any length unit throws, while 0 passes because the test is strictly below
      // 0. Other numeric kinds are not checked.
      if (scv != null && (TypeHelper.isInstance((Object)scv, CssIntLength.class) || TypeHelper.isInstance((Object)scv, CssFloatLength.class)) && scv.getFloat(scv.getUnits()) < 0.0F)
      {
          throw CssErrors.invalidPropertyValue(scv.toCssString());
      } else {
          return value;
      }
  }

  static {
    // Maps none to the same value returned as the initial value, so an explicit none equals the
    // default.
    keywords.put("none", CssConstants.CssValues.NONE);
  }
}
