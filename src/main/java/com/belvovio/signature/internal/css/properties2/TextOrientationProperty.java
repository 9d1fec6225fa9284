/*
 * Declares text-orientation as a keyword-only parser over six words, with mixed as the default.
 * The static table is built once at class load and returned by getLookup for the inherited keyword
 * parsing, so all instances share it.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextOrientationProperty extends KeywordTermParser {
   private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

   static {
      // Sideways, sideways-right and sideways-left are separate entries, each mapped to its own
      // constant, and mixed doubles as the default value.
      keywords.add("mixed", CssValues.MIXED);
      keywords.add("upright", CssValues.UPRIGHT);
      keywords.add("sideways-right", CssValues.SIDEWAYS_RIGHT);
      keywords.add("sideways-left", CssValues.SIDEWAYS_LEFT);
      keywords.add("sideways", CssValues.SIDEWAYS);
      keywords.add("use-glyph-orientation", CssValues.USE_GLYPH_ORIENTATION);
   }

   public TextOrientationProperty() {
   }

   @Override
   public String getName() {
      return "text-orientation";
   }

   @Override
   public int getKind() {
      return 256;
   }

   @Override
   public boolean isTerminal() {
      return true;
   }

   @Override
   public CssValue getDefaultValue() {
      return CssValues.MIXED;
   }

   @Override
   public KeywordMap<CssValue> getLookup() {
      return keywords;
   }
}
