/*
 * Converts a border-top-left-radius value by walking the term chain through getOperand. It
 * collects each term's inherited conversion, in order, into one element list.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class BorderTopLeftRadius extends PrimitiveConverter {
   @Override
   public String getName() {
      return "border-top-left-radius";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_TOP_LEFT_RADIUS;
   }

   @Override
   public Element2 convert(TermValue term, CssContext context) {
      ElementList2 values = new ElementList2();

      // A single radius yields a one-item list, and "5px 10px" a two-item list; a null term yields
      // an empty list.
      for (; term != null; term = term.getOperand()) {
         values.add(super.convert(term, context));
      }

      return values;
   }
}
