/*
 * Converts a border-spacing value into a list of exactly two elements. Each term in the operand
 * chain goes through the inherited conversion, and negative lengths or dimensions are rejected. A
 * lone value is duplicated so both directions share it, and a third value is refused.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.units.DimensionValue;
import com.belvovio.signature.internal.css.units.LengthValue;
import com.belvovio.signature.internal.css.units.NumericValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class BorderSpacing extends NullAwareConverter {
   @Override
   public String getName() {
      return "border-spacing";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_SPACING;
   }

   @Override
   public Element2 convert(TermValue term, CssContext context) {
      ItemList2 values = new ItemList2<>();

      while (true) {
         Element2 converted = super.convert(term, context);
         // Only lengths and dimensions get the sign test; when numeric is null the test is
         // skipped.
         NumericValue numeric = TypeUtils.asType(converted, NumericValue.class);
         // Negative lengths are not allowed for border-spacing.
         if (numeric != null
                 && (TypeUtils.isInstance(numeric, LengthValue.class)
                 || TypeUtils.isInstance(numeric, DimensionValue.class))
                 && numeric.measure(numeric.getUnit()) < 0.0F) {
            throw CssErrors.invalidPropertyValue(numeric.getDisplay());
         }

         values.addItem(converted);
         // Moving to the operand before the null check makes the end of the chain the only way out
         // of the loop.
         term = term.getOperand();
         if (term == null) {
            // For "4px" the list becomes [4px, 4px]. For "4px 6px 8px" all three terms convert
            // first, and the error then reports the third.
            if (values.size() == 1) {
               values.addItem(values.get_Item(0));
            }

            if (values.size() > 2) {
               throw this.badStringError(((Element2)values.get_Item(2)).toString());
            }

            return new ElementList2(values);
         }
      }
   }
}
