/*
 * Binds the border-right-color name to its property key, with value parsing inherited from
 * CssColorParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderRightColor extends CssColorParser {
   @Override
   public String getName() {
      return "border-right-color";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_RIGHT_COLOR;
   }
}
