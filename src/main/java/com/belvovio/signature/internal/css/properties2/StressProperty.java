/*
 * Parses the stress property through the inherited numeric parser and returns DEFAULT_STRESS as
 * the initial value. parseTerm accepts whatever the base parser returns but rejects numbers of
 * kind 1 whose unit code is anything other than 1.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.units.CssNumericValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

/**
 * Implements parsing / handling for the "stress" property.
 */
public class StressProperty extends NumericValueParser {
  public StressProperty()
  {
  }

  /**
     * The name of the property.
     */
  @Override
  public String getName()
  {
      return "stress";
  }

  @Override
  public int getKind()
  {
      return 236;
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
      return CssConstants.CssValues.DEFAULT_STRESS;
  }

  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver)
  {
      CssValue value = super.parseTerm(term, resolver);
      // Only kind 1 values are cast and checked, so other parsed values, such as keywords, pass
      // through unchanged.
      if (value.getKind() == 1)
      {
          CssNumericValue v = (CssNumericValue)value;
          // A numeric value with unit code 1 is kept. Any other unit throws with the value's CSS
          // text.
          if (v.getUnits() != 1)
          {
              throw CssErrors.invalidPropertyValue(v.toCssString());
          }
      }

      return value;
  }
}
