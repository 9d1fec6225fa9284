/*
 * Converts Visibility2 values to the keywords "visible", "hidden" and "collapse" and back. Parsing
 * normalizes the text and maps its keyword-table position to a constant. Formatting switches on
 * the value's number. The overrides expose both directions to EnumValue callers.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Visibility2;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VisibilityConverter extends AbstractHandler {
   /**
    * The table runs opposite to toCss's numbering. "collapse" is index 0 here but toCss writes it
    * for value 2, and "visible" is the reverse. Only "hidden" shares position 1.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"collapse", "hidden", "visible"});

   public String toCss(Visibility2 visibility) {
      switch(visibility.getValue()) {
      case 0:
         // Value 0 formats as "visible", while parsing "visible" goes through table index 2.
         return "visible";
      case 1:
         return "hidden";
      case 2:
         return "collapse";
      default:
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, Visibility2[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Writes into slot 0 of result. An empty array throws.
         result[0] = Visibility2.COLLAPSE;
         return true;
      case 1:
         result[0] = Visibility2.HIDDEN;
         return true;
      case 2:
         result[0] = Visibility2.VISIBLE;
         return true;
      default:
         // Unmatched text throws rather than returning false.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // Works only when the array was created as Visibility2[].
      return fromCss(text, (Visibility2[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((Visibility2) value);
   }
}
