/*
 * Splits a border-radius value into the four corner radius properties. The detached term chain is
 * walked once. Terms go into a horizontal list until a separator term appears, and into a vertical
 * list after it. Each list is then passed through fillArray. The corners are written in the order
 * top-left, top-right, bottom-right, bottom-left. Each corner gets a pair of terms when vertical
 * terms exist, or a single term otherwise.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import java.util.Iterator;

public class BorderRadiusShorthand extends PropertyConverter {
   @Override
   public String getName() {
      return "border-radius";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_RADIUS;
   }

   @Override
   public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
      ItemList horizontal = new ItemList2<>();
      ItemList vertical = new ItemList2<>();
      ItemList terms = CssValue.detachChain(value);
      // Terms before the separator (type 4) go to the first list, terms after it to the second.
      ItemList current = horizontal;
      Iterator iterator = terms.iterator();

      while(iterator.hasNext()) {
         TermValue term = (TermValue)iterator.next();
         if (term.getType() != 4) {
            current.addItem(term);
         } else {
            // A second separator finds the vertical list already active and is rejected, so a
            // value holds at most one separator.
            if (current == vertical) {
               throw this.unknownTypeError(term.getType());
            }

            current = vertical;
         }
      }

      // Indexes 0 to 3 are read below, so the filled horizontal list must hold at least four
      // items.
      ItemList filledHorizontal = this.fillArray(horizontal, TermValue.class);
      // A separator with nothing after it leaves the vertical list empty, so that value takes the
      // same single-term branch as one with no separator.
      if (vertical.size() != 0) {
         vertical = this.fillArray(vertical, TermValue.class);
      }

      // Each corner pairs the same index of both filled lists, so the horizontal and vertical
      // parts of one corner always come from matching positions, index 0 for top-left through
      // index 3 for bottom-left.
      if (vertical.size() != 0) {
         this.setProperties(handler, "border-top-left-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(0), (TermValue)vertical.get_Item(0)}), important);
         this.setProperties(handler, "border-top-right-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(1), (TermValue)vertical.get_Item(1)}), important);
         this.setProperties(handler, "border-bottom-right-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(2), (TermValue)vertical.get_Item(2)}), important);
         this.setProperties(handler, "border-bottom-left-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(3), (TermValue)vertical.get_Item(3)}), important);
      } else {
         this.setProperties(handler, "border-top-left-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(0)}), important);
         this.setProperties(handler, "border-top-right-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(1)}), important);
         this.setProperties(handler, "border-bottom-right-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(2)}), important);
         this.setProperties(handler, "border-bottom-left-radius", SystemArray.fromArray(new TermValue[]{(TermValue)filledHorizontal.get_Item(3)}), important);
      }
   }
}
