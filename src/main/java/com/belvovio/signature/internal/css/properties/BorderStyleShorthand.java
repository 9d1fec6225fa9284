/*
 * Expands a border-style value of one to four terms into the top, right, bottom and left style
 * properties, passing each term straight to the handler.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderStyleShorthand extends PropertyConverter {
   @Override
   public String getName() {
      return "border-style";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_STYLE;
   }

   @Override
   public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
      ItemList terms = CssValue.detachChain(value);
      // Expand one to three values into top, right, bottom, left.
      switch (terms.size()) {
         // Two terms a b become a b a b, so top and bottom reuse the first term and right and left
         // the second.
         case 2:
            terms.addItem(terms.get_Item(0));
            terms.addItem(terms.get_Item(1));
            break;
         // Three terms a b c become a b c b, with the left side copying the right.
         case 3:
            terms.addItem(terms.get_Item(1));
            break;
         case 1:
            terms.addItem(terms.get_Item(0));
            terms.addItem(terms.get_Item(0));
            terms.addItem(terms.get_Item(0));
      }

      // Four terms pass unchanged; a fifth or later term is reported through the term at index 4.
      if (terms.size() > 4) {
         throw this.unexpectedTokenError((TermValue)terms.get_Item(4));
      } else {
         // Each side is sent as a single term, in top, right, bottom, left order.
         handler.handleProperty("border-top-style", (TermValue)terms.get_Item(0), important);
         handler.handleProperty("border-right-style", (TermValue)terms.get_Item(1), important);
         handler.handleProperty("border-bottom-style", (TermValue)terms.get_Item(2), important);
         handler.handleProperty("border-left-style", (TermValue)terms.get_Item(3), important);
      }
   }
}
