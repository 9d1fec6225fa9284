/*
 * Maps Sizing values to the four font-weight keywords and back. fromCss finds the normalized
 * text's position in a keyword table and turns that position into a constant. toCss uses its own
 * switch on the value's number, so the two directions are kept as separate tables of cases.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Sizing;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class FontWeightConverter extends AbstractHandler {
   /**
    * This list does not follow toCss's numbering. "normal" sits at index 3 here, while toCss emits
    * it for value 0. Adding a keyword therefore means editing both switches independently.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"bold", "bolder", "lighter", "normal"});

   public String toCss(Sizing weight) {
      switch(weight.getValue()) {
      case 0:
         // Value 0 is written as "normal". The parse side reaches Sizing.NORMAL through table
         // index 3, not 0.
         return "normal";
      case 1:
         return "bold";
      case 2:
         return "bolder";
      case 3:
         return "lighter";
      default:
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, Sizing[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Index 0 of the table is "bold", so a normalized "bold" lands here and fills slot 0 of
         // result.
         result[0] = Sizing.BOLD;
         return true;
      case 1:
         result[0] = Sizing.BOLDER;
         return true;
      case 2:
         result[0] = Sizing.LIGHTER;
         return true;
      case 3:
         result[0] = Sizing.NORMAL;
         return true;
      default:
         // Unknown text throws ArgumentException2 carrying "token", so a false return never
         // occurs.
         throw new ArgumentException2("token");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The cast needs an array created as Sizing[]. Any other runtime array type throws
      // ClassCastException.
      return fromCss(text, (Sizing[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((Sizing) value);
   }
}
