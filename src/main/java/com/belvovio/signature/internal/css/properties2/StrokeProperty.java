/*
 * Declares the stroke property as a color parser that defaults to none and reports itself as
 * non-terminal; value parsing comes entirely from the inherited CssColorParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;

public class StrokeProperty extends CssColorParser {
   public StrokeProperty() {
   }

   @Override
   public String getName() {
      return "stroke";
   }

   @Override
   public int getKind() {
      return 301;
   }

   @Override
   public boolean isTerminal() {
      return false;
   }

   @Override
   public CssValue getDefaultValue() {
      return CssValues.NONE;
   }
}
