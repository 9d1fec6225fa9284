/*
 * Splits a border-top value into color, style and width longhands. Terms from the detached chain
 * are routed by type into three lists. Keyword terms are tested against the dictionaries of the
 * context's top-border color, style and width rules. Each empty list is given an initial
 * identifier before the lists are written to the top-border properties.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.dictionaries.KeywordMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import java.util.Iterator;

public class BorderTopShorthand extends PropertyConverter {
   @Override
   public String getName() {
      return "border-top";
   }

   @Override
   public CssPropertyName getLocation() {
      return CssPropertyName.BORDER_TOP;
   }

   @Override
   public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
      // These lookups depend on the context holding rules of the cast types under these three
      // keys.
      KeywordMap colorKeywords = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.BORDER_TOP_COLOR)).getDictionary();
      KeywordMap styleKeywords = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.BORDER_TOP_STYLE)).getDictionary();
      KeywordMap widthKeywords = ((DictionaryConverter)context.getRuleByKey(CssPropertyName.BORDER_TOP_WIDTH)).getDictionary();
      ItemList2 colors = new ItemList2<>();
      ItemList2 styles = new ItemList2<>();
      ItemList2 widths = new ItemList2<>();
      Iterator iterator = CssValue.detachChain(value).iterator();

      while(iterator.hasNext()) {
         TermValue term = (TermValue)iterator.next();
         // One type goes to all three lists, one only to colors, and the listed range only to
         // widths. Any other type is dropped.
         switch (term.getType()) {
            case 12:
               colors.addItem(term);
               styles.addItem(term);
               widths.addItem(term);
               break;
            case 27:
               colors.addItem(term);
               break;
            case 35:
               // The keyword is normalized once and tested against each dictionary separately, so
               // it can land in more than one list.
               String keyword = StringUtils.normalize(term.getUnit());
               if (colorKeywords.get(keyword) != null) {
                  colors.addItem(term);
               }

               if (styleKeywords.get(keyword) != null) {
                  styles.addItem(term);
               }

               if (widthKeywords.get(keyword) != null) {
                  widths.addItem(term);
               }
               break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
               widths.addItem(term);
         }
      }

      // Every longhand is therefore always written. For a value with only a keyword found in the
      // width dictionary, colors and styles each receive an initial identifier.
      if (colors.isEmpty()) {
         colors.addItem(CssValue.ofIdent(null, "initial"));
      }

      if (styles.isEmpty()) {
         styles.addItem(CssValue.ofIdent(null, "initial"));
      }

      if (widths.isEmpty()) {
         widths.addItem(CssValue.ofIdent(null, "initial"));
      }

      this.setProperties(handler, "border-top-color", colors, important);
      this.setProperties(handler, "border-top-style", styles, important);
      this.setProperties(handler, "border-top-width", widths, important);
   }
}
