/*
 * Converts the six Volume values, from silent up to x-loud, to CSS keyword text and back. fromCss
 * normalizes the text, finds its index in a keyword table and maps that index to a constant. toCss
 * switches on the value's number. The EnumValue overrides let generic callers reach both
 * directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Volume;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VolumeConverter2 extends AbstractHandler {
   /**
    * The order runs quietest to loudest and matches toCss's numbering. For example, "x-soft" is
    * index 1 and becomes X_SOFT, and toCss writes "x-soft" for value 1. A new level must be
    * inserted at the same position in both switches.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"silent", "x-soft", "soft", "medium", "loud", "x-loud"});

   public String toCss(Volume volume) {
      switch(volume.getValue()) {
      case 0:
         return "silent";
      case 1:
         return "x-soft";
      case 2:
         return "soft";
      case 3:
         return "medium";
      case 4:
         return "loud";
      case 5:
         return "x-loud";
      default:
         // Numbers outside 0 to 5 have no keyword and throw ArgumentException2.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, Volume[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Stores into result[0]. A zero-length array throws here.
         result[0] = Volume.SILENT;
         return true;
      case 1:
         result[0] = Volume.X_SOFT;
         return true;
      case 2:
         result[0] = Volume.SOFT;
         return true;
      case 3:
         result[0] = Volume.MEDIUM;
         return true;
      case 4:
         result[0] = Volume.LOUD;
         return true;
      case 5:
         result[0] = Volume.X_LOUD;
         return true;
      default:
         // Any text not among the six keywords throws, so fromCss never returns false.
         throw new ArgumentException2("value");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The cast requires an array created as Volume[]. An EnumValue[] fails with
      // ClassCastException.
      return fromCss(text, (Volume[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      // A value of another EnumValue subtype fails this cast before toCss runs.
      return toCss((Volume) value);
   }
}
