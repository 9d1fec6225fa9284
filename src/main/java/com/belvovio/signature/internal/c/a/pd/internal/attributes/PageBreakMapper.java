/*
 * Translates the keyword values of a few property codes into other keyword values, and returns
 * null when no case matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyContext;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyMapper;

public class PageBreakMapper implements PropertyMapper {
  public CssValue map(int property, CssValue value, PropertyContext styleResolver, AttributeSet2 attributes) {
    // Codes 131 to 133 take the else branch. Codes 58 and 59 map keyword codes 7, 73 and 120 to
    // page keywords; for example, 73 becomes EVEN_PAGE with code 44.
    if (property != 133 && property != 132 && property != 131) {
      if (property == 59 || property == 58) {
        switch (value.getIntValue()) {
          case 7:
            return KeywordValue.of(104, "PAGE");
          case 73:
            return KeywordValue.of(44, "EVEN_PAGE");
          case 120:
            return KeywordValue.of(100, "ODD_PAGE");
          default:
            break;
        }
      }
    } else if (value.getIntValue() == 178) {
      // Under codes 131 to 133, keyword 178 is resolved through the style resolver as the literal
      // "always", using the parent of the attribute set.
      return styleResolver.resolve(null, 5632, attributes, "always", attributes.getParent());
    }
    return null;
  }
}
