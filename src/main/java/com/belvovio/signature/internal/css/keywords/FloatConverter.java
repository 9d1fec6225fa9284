/*
 * Translates the five Float values to CSS keyword text and back. Parsing normalizes the text and
 * looks it up in a keyword table, whose index picks the constant. Formatting switches on the
 * value's number. Because Float is imported by name, it hides java.lang.Float throughout this
 * file.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Float;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class FloatConverter extends AbstractHandler {
   /**
    * Here the table order matches toCss's numbering. For example, "right" is table index 2, and
    * toCss writes "right" for value 2.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"left", "center", "right", "leftwards", "rightwards"});

   public String toCss(Float direction) {
      switch(direction.getValue()) {
      case 0:
         return "left";
      case 1:
         return "center";
      case 2:
         return "right";
      case 3:
         return "leftwards";
      case 4:
         return "rightwards";
      default:
         // Numbers outside 0 to 4 have no keyword and raise ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, Float[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // The constant goes into slot 0 of result. An empty array makes this line throw.
         result[0] = Float.LEFT;
         return true;
      case 1:
         result[0] = Float.CENTER;
         return true;
      case 2:
         result[0] = Float.RIGHT;
         return true;
      case 3:
         result[0] = Float.LEFTWARDS;
         return true;
      case 4:
         result[0] = Float.RIGHTWARDS;
         return true;
      default:
         // Unrecognised text throws here, so fromCss either returns true or throws. It never
         // returns false.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The runtime array must be a Float[]. An array built as EnumValue[] fails the cast.
      return fromCss(text, (Float[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((Float) value);
   }
}
