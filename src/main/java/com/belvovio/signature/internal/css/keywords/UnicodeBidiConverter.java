/*
 * Converts UnicodeBidi values to the keywords "normal", "embed" and "bidi-override" and back.
 * Parsing normalizes the text, locates it in a keyword table and maps that position to a constant.
 * Formatting switches on the value's number. The generic EnumValue overrides cast and forward to
 * these two methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.UnicodeBidi;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class UnicodeBidiConverter extends AbstractHandler {
   /**
    * The table order follows toCss's numbering, so "bidi-override" is index 2 in both directions.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"normal", "embed", "bidi-override"});

   public String toCss(UnicodeBidi bidi) {
      switch(bidi.getValue()) {
      case 0:
         return "normal";
      case 1:
         return "embed";
      case 2:
         return "bidi-override";
      default:
         // A number outside 0 to 2 has no keyword and throws.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, UnicodeBidi[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Stores into result[0]. A zero-length array makes this throw.
         result[0] = UnicodeBidi.NORMAL;
         return true;
      case 1:
         result[0] = UnicodeBidi.EMBED;
         return true;
      case 2:
         result[0] = UnicodeBidi.BIDI_OVERRIDE;
         return true;
      default:
         // Unknown text throws ArgumentException2 with "token" instead of returning false.
         throw new ArgumentException2("token");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The cast requires an array created as UnicodeBidi[].
      return fromCss(text, (UnicodeBidi[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((UnicodeBidi) value);
   }
}
