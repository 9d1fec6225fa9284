/*
 * A ColorSpec that keeps its color as a hex string plus an optional suffix. evaluateColor parses
 * the string into an opaque Color2, or gives Color2.EMPTY when the string has no text, and
 * fromColorValue builds an instance from a Color2; copy carries value, suffix and the base
 * transforms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.CommonHelper;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ColorName extends ColorSpec {
   private String value = "";
   /**
    * Copied by copy() but left out of equals and hashCode.
    */
   private String suffix;

    ColorName() {
   }

    ColorName(String value) {
      this.value = value;
   }

    @Override
    public final boolean equals(Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else {
         ColorName other = (ColorName)obj;
         return CommonHelper.areEqual(other.value, this.value);
      }
   }

    @Override
    public final int hashCode() {
      int hash = super.hashCode();
      return hash ^ this.value.hashCode();
   }

    @Override
    protected final Color2 evaluateColor(ThemeStyleProvider provider) {
      return this.isEmpty() ? Color2.EMPTY : toColorValue(this.value);
   }

    @Override
    public final ColorSpec copy() {
      ColorName result;
      (result = new ColorName()).value = this.value;
      result.suffix = this.suffix;
      this.copyTransformsTo(result);
      return result;
   }

    @Override
    public final int getColorModel() {
      return 0;
   }

   // Parses a hex color and makes it fully opaque.
   static Color2 toColorValue(String value) {
      int argb = NumberParser.parseHex(value);
      // Setting the top byte forces full alpha whatever the string held, e.g. a parsed 0x00336699
      // becomes 0xff336699.
      argb |= 0xff000000;
      return new Color2(argb);
   }

   static ColorName fromColorValue(Color2 color) {
      ColorName result;
      // substring(2) drops the first two characters, which are the alpha digits when the ARGB text
      // has eight digits; toColorValue sets alpha back to full.
      String hex = NumberParser.toHex(color.toArgb()).substring(2);
      (result = new ColorName()).value = hex;
      return result;
   }

    final String getValue() {
      return this.value;
   }

    final void setValue(String value) {
      this.value = value;
   }

    final String getSuffix() {
      return this.suffix;
   }

    final void setSuffix(String suffix) {
      this.suffix = suffix;
   }

    @Override
    final boolean isEmpty() {
      return StringUtil2.hasText(this.value) ? false : true;
   }
}
