/*
 * Parses font-size-adjust and accepts only numbers, none or the auto keyword. The base parser
 * produces the value, and parseTerm then rejects float lengths of kind 1 whose unit code is not 1,
 * unless their type is 21. The property is marked terminal.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

/**
 * Implements parsing / handling for the "font-size-adjust" property.
 */
public class FontSizeAdjustProperty extends InitialValueParser {
    /**
     * Holds only auto, which maps to the same NONE value used as the initial value, so auto and
     * none resolve alike.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public FontSizeAdjustProperty() {
    }

  /**
   * The name of the property.
   */
  @Override
  public String getName()
  {
    return "font-size-adjust";
  }

  @Override
  public int getKind()
  {
    return 117;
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
    // Only kind 1 values whose type is not 21 are checked. Keywords and type 21 values pass
    // through unchanged.
    if ((value.getKind() == 1) && (((StringNode)value).getType() != 21))
    {
      CssFloatLength length = TypeHelper.<CssFloatLength>cast((Object)value, CssFloatLength.class);
      // A value that is not a CssFloatLength casts to null and is accepted without a unit check.
      if ((length != null) && (length.getUnits() != 1))
        throw CssErrors.invalidPropertyValue(length.toCssString());
    }
    return value;
  }

  static
  {
    keywords.put("auto", CssConstants.CssValues.NONE);
  }
}
