/*
 * Handles pitch-range by accepting only INHERIT or a value of subtype 1 when parsing, and by
 * replacing out-of-range numbers with DEFAULT during resolution. KeywordValueParser does the raw
 * parsing, and these overrides only filter its result.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.values.CssPrimitiveValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class PitchRangeProperty extends KeywordValueParser
{
  @Override
  public String getName()
  {
    return "pitch-range";
  }

  @Override
  public int getKind()
  {
    return 213;
  }

  @Override
  public boolean isTerminal()
  {
    return true;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return CssConstants.CssValues.DEFAULT;
  }

  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver)
  {
    CssValue value = super.parseTerm(term, resolver);
    if (value == CssConstants.CssValues.INHERIT) {
      return value;
    }
    // Any result other than INHERIT is cast to StringNode; a subtype other than 1 is rejected and
    // its text is reported.
    StringNode identifier = (StringNode)value;
    if (identifier.getSubtype() != 1) {
      throw wrapIdentifier(identifier.toString());
    }
    return value;
  }

  @Override
  public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String fullPropertyName, CssScope owner, CssValue value, int priority)
  {
    // A null value is left entirely to the inherited resolution.
    if (value == null) {
      return super.resolveOrDefault(box, resolver, fullPropertyName, owner, value, priority);
    }
    CssPrimitiveValue numericValue = (CssPrimitiveValue)value;
    // Both ends of the range are kept: 0 and 100 pass through unchanged, while 150 or -5 turns
    // into DEFAULT.
    float percentage = numericValue.getFloatValue((short)1);
    // values outside 0..100 fall back to the default
    if (percentage < 0.0F || percentage > 100.0F)
      return CssConstants.CssValues.DEFAULT;
    return value;
  }
}
