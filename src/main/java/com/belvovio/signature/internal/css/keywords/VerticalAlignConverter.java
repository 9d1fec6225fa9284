/*
 * Converts the eight VerticalAlign values to CSS keyword text and back. fromCss normalizes the
 * text, finds its position in a keyword table and maps it to a constant. toCss switches on the
 * value's number. The two directions use different orders, so each switch is its own mapping and
 * must be edited on its own. The EnumValue overrides route generic callers here.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VerticalAlign;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VerticalAlignConverter extends AbstractHandler {
   /**
    * This order differs from toCss's numbering throughout. "middle" is index 1 here but toCss
    * writes it for value 5. "top" is index 6 here but value 3 there. Only "baseline" sits at 0 in
    * both.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"baseline", "middle", "sub", "super", "text-top", "text-bottom", "top", "bottom"});

   public String toCss(VerticalAlign align) {
      switch(align.getValue()) {
      case 0:
         // Values 0 to 7 each have a keyword, following toCss's own order: baseline, sub, super,
         // top, text-top, middle, bottom, text-bottom.
         return "baseline";
      case 1:
         return "sub";
      case 2:
         return "super";
      case 3:
         return "top";
      case 4:
         return "text-top";
      case 5:
         return "middle";
      case 6:
         return "bottom";
      case 7:
         return "text-bottom";
      default:
         // Numbers outside 0 to 7 throw ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, VerticalAlign[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Only result[0] is written, so the caller's array needs at least one element.
         result[0] = VerticalAlign.BASELINE;
         return true;
      case 1:
         // Table index 1 is "middle", so this case yields MIDDLE even though toCss lists "middle"
         // sixth.
         result[0] = VerticalAlign.MIDDLE;
         return true;
      case 2:
         result[0] = VerticalAlign.SUB;
         return true;
      case 3:
         result[0] = VerticalAlign.SUPER;
         return true;
      case 4:
         result[0] = VerticalAlign.TEXT_TOP;
         return true;
      case 5:
         result[0] = VerticalAlign.TEXT_BOTTOM;
         return true;
      case 6:
         result[0] = VerticalAlign.TOP;
         return true;
      case 7:
         result[0] = VerticalAlign.BOTTOM;
         return true;
      default:
         // Text that is not one of the eight keywords throws, so fromCss returns true whenever it
         // returns.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The runtime array must be a VerticalAlign[], or the cast throws ClassCastException.
      return fromCss(text, (VerticalAlign[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((VerticalAlign) value);
   }
}
