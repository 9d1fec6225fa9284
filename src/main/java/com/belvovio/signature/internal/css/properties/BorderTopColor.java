/*
 * Binds the border-top-color name to its property key, with value parsing inherited from
 * CssColorParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderTopColor extends CssColorParser {
   @Override
   public String getName() {
      return "border-top-color";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_TOP_COLOR;
   }
}
