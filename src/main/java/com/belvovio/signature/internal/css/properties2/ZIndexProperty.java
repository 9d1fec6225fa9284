/*
 * Parses z-index through InitialValueParser, defaulting to AUTO and knowing only the auto keyword.
 * It then rejects results of value type 1 whose unit type is not 1. Results of any other value
 * type, and those of subtype 21, are returned as the inherited parser gave them.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.values.CssPrimitiveValue;

public class ZIndexProperty extends InitialValueParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "z-index";
  }

  @Override
  public int getKind()
  {
    return 289;
  }

  @Override
  public boolean isTerminal()
  {
    return false;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.AUTO;
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords; } 
  /**
   * The StringNode cast runs only after the value-type test passes, because && short-circuits, so
   * values of other types never reach it.
   */
  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver) { CssValue tempValue = super.parseTerm(term, resolver);
    // numeric values must have unit type 1
    if ((tempValue.getValueType() == 1) && (((StringNode)tempValue).getSubtype() != 21)) {
      // A null from asType skips the unit check, so that value is returned as is.
      CssPrimitiveValue num = (CssPrimitiveValue)TypeHelper.asType(tempValue, CssPrimitiveValue.class);
      if ((num != null) && (num.getUnitType() != 1))
        throw CssErrors.invalidPropertyValue(num.getCssText());
    }
    return tempValue;
  }

  static
  {
    keywords.put("auto", CssConstants.CssValues.AUTO);
  }
}
