/*
 * Defines border-right-width as a dictionary-based converter whose keyword table holds thin,
 * medium and thick.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.dictionaries.KeywordMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BorderRightWidth extends DictionaryConverter {
   /**
    * Static and populated once at class load, so all instances and every caller of getDictionary
    * share the same three entries.
    */
   private static KeywordMap<Element2> widthKeywords = new KeywordMap<>();

   @Override
   public String getName() {
      return "border-right-width";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_RIGHT_WIDTH;
   }

   @Override
   public KeywordMap<Element2> getDictionary() {
      return widthKeywords;
   }

   static {
      // Each keyword maps to a shared constant rather than to a newly built value.
      widthKeywords.put("thin", CssValues.StyleConstants.thinKeyword);
      widthKeywords.put("medium", CssValues.StyleConstants.mediumKeyword);
      widthKeywords.put("thick", CssValues.StyleConstants.thickKeyword);
   }
}
