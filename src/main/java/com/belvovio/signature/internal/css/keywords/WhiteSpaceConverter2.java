/*
 * Converts WhiteSpace values to the keywords normal, pre, nowrap, pre-wrap and pre-line and back.
 * Parsing normalizes the text and maps its keyword-table index to a constant. Formatting switches
 * on the value's number. The overrides cast EnumValue arguments so generic code can call both
 * directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WhiteSpace;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WhiteSpaceConverter2 extends AbstractHandler {
   /**
    * The order matches toCss's numbering. "pre-wrap" is index 3 here and is written for value 3,
    * so a new keyword must be added at the same position in both switches.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"normal", "pre", "nowrap", "pre-wrap", "pre-line"});

   public String toCss(WhiteSpace whiteSpace) {
      switch(whiteSpace.getValue()) {
      case 0:
         return "normal";
      case 1:
         return "pre";
      case 2:
         return "nowrap";
      case 3:
         return "pre-wrap";
      case 4:
         return "pre-line";
      default:
         // Numbers outside 0 to 4 throw ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, WhiteSpace[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Only slot 0 of result is written. The array must have at least one element.
         result[0] = WhiteSpace.NORMAL;
         return true;
      case 1:
         result[0] = WhiteSpace.PRE;
         return true;
      case 2:
         result[0] = WhiteSpace.NOWRAP;
         return true;
      case 3:
         result[0] = WhiteSpace.PRE_WRAP;
         return true;
      case 4:
         result[0] = WhiteSpace.PRE_LINE;
         return true;
      default:
         // Unrecognised text throws instead of returning false, so each normal return is true.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The runtime array must be a WhiteSpace[], or the cast throws ClassCastException.
      return fromCss(text, (WhiteSpace[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      // A value that is not a WhiteSpace fails this cast before any keyword is chosen.
      return toCss((WhiteSpace) value);
   }
}
