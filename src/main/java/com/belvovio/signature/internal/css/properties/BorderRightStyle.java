/*
 * Defines border-right-style as a keyword parser whose accepted words are the ten border style
 * keywords held in a static map.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.dictionaries.KeywordMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BorderRightStyle extends InitialKeywordParser {
   /**
    * Filled once in the static initializer and shared by every instance. getDictionary hands out
    * this same map, so a change made through it reaches all users.
    */
   private static KeywordMap<Element2> styleKeywords = new KeywordMap<>();

   @Override
   public String getName() {
      return "border-right-style";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_RIGHT_STYLE;
   }

   @Override
   public KeywordMap<Element2> getDictionary() {
      return styleKeywords;
   }

   static {
      // Each lower-case keyword maps to a shared constant from CssValues.StyleConstants rather
      // than to a fresh value.
      styleKeywords.put("none", CssValues.StyleConstants.noneKeyword);
      styleKeywords.put("hidden", CssValues.StyleConstants.hiddenKeyword);
      styleKeywords.put("dotted", CssValues.StyleConstants.dottedKeyword);
      styleKeywords.put("dashed", CssValues.StyleConstants.dashedKeyword);
      styleKeywords.put("solid", CssValues.StyleConstants.solidKeyword);
      styleKeywords.put("double", CssValues.StyleConstants.doubleKeyword);
      styleKeywords.put("groove", CssValues.StyleConstants.grooveKeyword);
      styleKeywords.put("ridge", CssValues.StyleConstants.ridgeKeyword);
      styleKeywords.put("inset", CssValues.StyleConstants.insetKeyword);
      styleKeywords.put("outset", CssValues.StyleConstants.outsetKeyword);
   }
}
