/*
 * Converts TableRules values to the keywords "none", "rows" and "columns" and back. Parsing
 * normalizes the text, finds it in a keyword table and maps the position to a constant. Formatting
 * switches on the value's number. The EnumValue overrides cast and delegate so generic code can
 * use either direction.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TableRules;
import com.belvovio.signature.internal.vendor.html.rendering.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.rendering.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TableRulesConverter extends AbstractHandler {
   /**
    * The order matches toCss's numbering: none is 0, rows is 1, columns is 2. A normalized "rows"
    * gives index 1 and TableRules.ROWS.
    */
   private static final KeywordTable keywords = new KeywordTable(new String[]{"none", "rows", "columns"});

   public String toCss(TableRules rules) {
      switch(rules.getValue()) {
      case 0:
         return "none";
      case 1:
         return "rows";
      case 2:
         return "columns";
      default:
         // Numbers other than 0, 1 and 2 have no keyword and throw.
         throw new ArgumentException2("value");
      }
   }

   public boolean fromCss(String text, TableRules[] result) {
      switch(keywords.indexOf(StringUtils.normalize(text))) {
      case 0:
         // Only result[0] is set. An empty array throws here.
         result[0] = TableRules.NONE;
         return true;
      case 1:
         result[0] = TableRules.ROWS;
         return true;
      case 2:
         result[0] = TableRules.COLUMNS;
         return true;
      default:
         // Unmatched text throws ArgumentException2 with "token", so successful calls return true.
         throw new ArgumentException2("token");
      }
   }

   // Generic entry points delegate to the typed conversions.
   @Override
   public boolean parseValue(String text, EnumValue[] values) {
      // The caller's array must really be a TableRules[], or the cast throws ClassCastException.
      return fromCss(text, (TableRules[]) values);
   }

   @Override
   public String formatValue(EnumValue value) {
      return toCss((TableRules) value);
   }
}
