/*
 * Converts VoiceGender values to the keywords "male", "female" and "child" and back. fromCss
 * normalizes the text and maps its position in a keyword table to a constant. toCss switches on
 * the value's number. The two EnumValue overrides cast their arguments and delegate to these.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VoiceGender;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VoiceGenderConverter extends AbstractHandler {
   /**
    * The order is reversed from toCss. "child" is index 0 here but is written for value 2, and
    * "male" is the opposite. "female" is at 1 in both.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"child", "female", "male"});

   public String toCss(VoiceGender gender) {
      switch(gender.getValue()) {
      case 0:
         // Value 0 formats as "male", while parsing "male" uses table index 2.
         return "male";
      case 1:
         return "female";
      case 2:
         return "child";
      default:
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, VoiceGender[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Only result[0] is filled, so the array needs at least one slot.
         result[0] = VoiceGender.CHILD;
         return true;
      case 1:
         result[0] = VoiceGender.FEMALE;
         return true;
      case 2:
         result[0] = VoiceGender.MALE;
         return true;
      default:
         // Unknown text throws ArgumentException2 with "token", so successful calls return true.
         throw new ArgumentException2("token");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The runtime array type must be VoiceGender[] for the cast to pass.
      return fromCss(text, (VoiceGender[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((VoiceGender) value);
   }
}
