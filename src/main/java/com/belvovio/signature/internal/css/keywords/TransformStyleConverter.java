/*
 * Converts TransformStyle values to the keywords "flat" and "preserve-3d" and back. fromCss
 * normalizes the text and maps its position in KEYWORDS to a constant. toCss switches on the
 * value's number. The overrides let callers holding only EnumValue reach both directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TransformStyle;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TransformStyleConverter extends AbstractHandler {
   /**
    * "preserve-3d" keeps its hyphen and digit, while the constant uses PRESERVE_3D. The keyword
    * spelling therefore lives only in this table and in toCss, and must be changed in both places.
    */
   private static final KeywordTable KEYWORDS = new KeywordTable(new String[]{"flat", "preserve-3d"});

   public String toCss(TransformStyle style) {
      switch(style.getValue()) {
      case 0:
         return "flat";
      case 1:
         return "preserve-3d";
      default:
         // Values other than 0 and 1 raise ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, TransformStyle[] result) {
      switch(KEYWORDS.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Writes slot 0 only. The array must hold at least one element.
         result[0] = TransformStyle.FLAT;
         return true;
      case 1:
         result[0] = TransformStyle.PRESERVE_3D;
         return true;
      default:
         // Any other text throws, so a return from this method is always true.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // Succeeds only when the runtime array type is TransformStyle[].
      return fromCss(text, (TransformStyle[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((TransformStyle) value);
   }
}
