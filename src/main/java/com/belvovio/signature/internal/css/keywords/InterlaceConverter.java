/*
 * Converts between the two ChoiceEnum values and the keywords "interlace" and "progressive".
 * fromCss looks up the normalized text's table position. toCss switches on the value's number.
 * Generic EnumValue callers go through the two overrides.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.ChoiceEnum;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class InterlaceConverter extends AbstractHandler {
   /**
    * The table position and the numeric value do not agree here. "interlace" is index 0 but toCss
    * writes it for value 1, and "progressive" is the reverse.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"interlace", "progressive"});

   public String toCss(ChoiceEnum choice) {
      switch(choice.getValue()) {
      case 0:
         return "progressive";
      case 1:
         return "interlace";
      default:
         // Only values 0 and 1 format. Anything else throws ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, ChoiceEnum[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // The result lands in slot 0, so the caller's array needs at least one element.
         result[0] = ChoiceEnum.INTERLACE;
         return true;
      case 1:
         result[0] = ChoiceEnum.PROGRESSIVE;
         return true;
      default:
         // Text matching neither keyword throws rather than returning false.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The array must have been created as ChoiceEnum[] for this cast to succeed.
      return fromCss(text, (ChoiceEnum[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((ChoiceEnum) value);
   }
}
