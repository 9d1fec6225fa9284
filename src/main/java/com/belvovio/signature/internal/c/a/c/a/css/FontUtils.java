/*
 * Text helpers: one reverses strings that contain right-to-left presentation characters, and the
 * other builds a font-substitution message from a font's name and style bits.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.rendering.core.drawing.system.base.ArrayCopy;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.text.regex.RegexPattern;

public class FontUtils {
   // Text with Hebrew or Arabic presentation-form characters is reordered; other text is returned unchanged.
   public static String reverseBidi(String text) {
      if (!RegexPattern.isMatch(text, "[\\uFB50-\\uFDFF\\uFE70-\\uFEFF\\u0590-\\u05FF]+", 66)) {
         return text;
      } else {
         // The whole string is reversed, not only its right-to-left runs. For example, "ab"
         // followed by one Hebrew letter becomes that letter followed by "ba". The loop then
         // rebuilds a String from the reversed array.
         char[] chars = text.toCharArray();
         String result = "";
         ArrayCopy.reverse(chars);
         char[] source = chars;
         int length = chars.length;

         for(int i = 0; i < length; ++i) {
            char ch = source[i];
            result = result + ch;
         }

         return result;
      }
   }

   public static String substitutionMessage(Font2 font) {
      StringBuilder builder = new StringBuilder();
      builder.append("Font substitution: Font [ ");
      builder.append(font.getName());
      int style = font.getStyle();
      // Bit 1 marks bold and bit 2 italic. Style 3 gives "; Bold; Italic", while 0 or 4 gives ";
      // Regular", because only these two bits are tested.
      if ((style & 3) == 0) {
         builder.append("; Regular");
      } else {
         if ((style & 1) == 1) {
            builder.append("; Bold");
         }

         if ((style & 2) == 2) {
            builder.append("; Italic");
         }
      }

      builder.append(" ] has been substituted");
      return StringBuilderUtil.asString(builder);
   }
}
