/*
 * Maps a keyword number to a positioning keyword value for property codes 1 and 203, and returns
 * null for any other code or unlisted number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyContext;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyMapper;

public class PositionMapper implements PropertyMapper {
  public CssValue map(int property, CssValue value, PropertyContext styleResolver, AttributeSet2 attributes) {
    int number = value.getIntValue();
    // Under code 1 each keyword keeps its own code, except 136, which is folded into RELATIVE with
    // code 110.
    if (property == 1) {
      switch (number) {
        case 1:
          return KeywordValue.of(1, "ABSOLUTE");
        case 51:
          return KeywordValue.of(51, "FIXED");
        case 110:
        case 136:
          return KeywordValue.of(110, "RELATIVE");
        case 206:
          return KeywordValue.of(206, "ABSOLUTERELATIVE");
        case 215:
          return KeywordValue.of(215, "INLINEABSOLUTE");
      }
    }

    // Under code 203, the numbers 1, 51 and 136 all become STATIC with code 136, so ABSOLUTE and
    // FIXED are never returned for this code.
    if (property == 203) {
      switch (number) {
        case 1:
          return KeywordValue.of(136, "STATIC");
        case 51:
          return KeywordValue.of(136, "STATIC");
        case 110:
          return KeywordValue.of(110, "RELATIVE");
        case 136:
          return KeywordValue.of(136, "STATIC");
        case 206:
          return KeywordValue.of(206, "ABSOLUTERELATIVE");
        case 215:
          return KeywordValue.of(215, "INLINEABSOLUTE");
      }
    }

    // Unlisted numbers under code 1 also end here, because neither switch has a default.
    return null;
  }
}
