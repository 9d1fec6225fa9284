/*
 * Converts BoxAlign values to CSS keyword text and back. fromCss passes the text through
 * StringUtils.normalize, looks the result up in a fixed keyword table and maps the table index to
 * a constant. toCss switches on the value's number instead. The two EnumValue overrides route
 * generic callers to these typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BoxAlign;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class BoxAlignConverter extends AbstractHandler {
   /**
    * fromCss switches on positions in this table, so "center" at index 2 becomes BoxAlign.CENTER.
    * Inserting or reordering entries would shift every case there.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"start", "end", "center", "stretch"});

   public String toCss(BoxAlign align) {
      switch(align.getValue()) {
      case 0:
         return "start";
      case 1:
         return "end";
      case 2:
         return "center";
      case 3:
         return "stretch";
      default:
         // Any number outside 0 to 3 has no keyword here, so the method throws ArgumentException2
         // rather than returning null.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, BoxAlign[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Only slot 0 of result is written. The caller must pass an array of at least one
         // element, or this assignment throws.
         result[0] = BoxAlign.START;
         return true;
      case 1:
         result[0] = BoxAlign.END;
         return true;
      case 2:
         result[0] = BoxAlign.CENTER;
         return true;
      case 3:
         result[0] = BoxAlign.STRETCH;
         return true;
      default:
         // An unmatched keyword throws instead of returning false, so every normal return of
         // fromCss is true.
         throw new ArgumentException2("token");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // This cast works only when the caller created the array as BoxAlign[]. An array built as
      // plain EnumValue[] fails with ClassCastException.
      return fromCss(text, (BoxAlign[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((BoxAlign) value);
   }
}
