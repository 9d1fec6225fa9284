/*
 * Converts display keywords between text and CssDisplay values, as a KeywordConverter. These cover
 * the basic boxes, the table parts, the ruby parts, grid and "none". tryParse normalizes the text
 * with StringFormatter, looks up its position in the static keywords map and switches on that
 * position to choose a CssDisplay constant. toName works the other way: it switches on the number
 * returned by the value's getValue() and returns a literal keyword string. No state changes after
 * class loading, so instances can share the map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDisplay;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class DisplayConverter extends KeywordConverter<CssDisplay> {
  
  /**
   * There are 24 entries, at positions 0 to 23, and each position is the case number tryParse
   * switches on. For example, "table-row" is at 11 and becomes TABLE_ROW, and "none" is last at
   * 23. Inserting a keyword anywhere but the end shifts every later case.
   */
  private static final StringIndexMap keywords = new StringIndexMap(
      "inline", 
      "block",
      "list-item",
      "inline-block",
      "run-in",
      "compact",
      "table",
      "inline-table",
      "table-row-group",
      "table-header-group",
      "table-footer-group",
      "table-row",
      "table-column-group",
      "table-column",
      "table-cell",
      "table-caption",
      "ruby",
      "ruby-base",
      "ruby-text",
      "ruby-base-group",
      "ruby-text-group",      
      "grid",
      "inline-grid",
      "none"
  );
    
  @Override
  public String toName(CssDisplay value) {
    // For example, a value whose number is 14 returns "table-cell". A null value fails at
    // getValue() before the switch.
    switch (value.getValue()) {
        case 0:
            return "inline";
        case 1:
            return "block";
        case 2:
            return "list-item";
        case 3:
            return "inline-block";
        case 4:
            return "run-in";
        case 5:
            return "compact";
        case 6:
            return "table";
        case 7:
            return "inline-table";
        case 8:
            return "table-row-group";
        case 9:
            return "table-header-group";
        case 10:
            return "table-footer-group";
        case 11:
            return "table-row";
        case 12:
            return "table-column-group";
        case 13:
            return "table-column";
        case 14:
            return "table-cell";
        case 15:
            return "table-caption";
        // The ruby keywords occupy numbers 16 to 20, after the table keywords.
        case 16:
            return "ruby";
        case 17:
            return "ruby-base";
        case 18:
            return "ruby-text";
        case 19:
            return "ruby-base-group";
        case 20:
            return "ruby-text-group";
        case 21:
            return "none";
        case 22:
            return "grid";
        case 23:
            return "inline-grid";            
        default:
            // Numbers below 0 or above 23 throw instead of returning null.
            throw new ArgumentException("value");
    }
  }
  
  @Override
  public boolean tryParse(String s, CssDisplay[] refValue) {    
    // For example, text that normalizes to "inline-block" sits at position 3 and yields
    // INLINE_BLOCK. A match stores the constant in refValue[0], so refValue must have at least one
    // slot.
    switch (keywords.indexOf(StringFormatter.normalize(s))) {
        case 0:
            refValue[0] = CssDisplay.INLINE;
            return true;
        case 1:
            refValue[0] = CssDisplay.BLOCK;
            return true;
        case 2:
            refValue[0] = CssDisplay.LIST_ITEM;
            return true;
        case 3:
            refValue[0] = CssDisplay.INLINE_BLOCK;
            return true;
        case 4:
            refValue[0] = CssDisplay.RUN_IN;
            return true;
        case 5:
            refValue[0] = CssDisplay.COMPACT;
            return true;
        case 6:
            refValue[0] = CssDisplay.TABLE;
            return true;
        case 7:
            refValue[0] = CssDisplay.INLINE_TABLE;
            return true;
        case 8:
            refValue[0] = CssDisplay.TABLE_ROW_GROUP;
            return true;
        case 9:
            refValue[0] = CssDisplay.TABLE_HEADER_GROUP;
            return true;
        case 10:
            refValue[0] = CssDisplay.TABLE_FOOTER_GROUP;
            return true;
        case 11:
            refValue[0] = CssDisplay.TABLE_ROW;
            return true;
        case 12:
            refValue[0] = CssDisplay.TABLE_COLUMN_GROUP;
            return true;
        case 13:
            refValue[0] = CssDisplay.TABLE_COLUMN;
            return true;
        case 14:
            refValue[0] = CssDisplay.TABLE_CELL;
            return true;
        case 15:
            refValue[0] = CssDisplay.TABLE_CAPTION;
            return true;
        // Positions 16 to 20 map to the ruby constants, in the same order as the keywords list.
        case 16:
            refValue[0] = CssDisplay.RUBY;
            return true;
        case 17:
            refValue[0] = CssDisplay.RUBY_BASE;
            return true;
        case 18:
            refValue[0] = CssDisplay.RUBY_TEXT;
            return true;
        case 19:
            refValue[0] = CssDisplay.RUBY_BASE_GROUP;
            return true;
        case 20:
            refValue[0] = CssDisplay.RUBY_TEXT_GROUP;
            return true;
        // The last three positions follow the list order "grid", "inline-grid", "none".
        case 21:
            refValue[0] = CssDisplay.GRID;
            return true;
        case 22:
            refValue[0] = CssDisplay.INLINE_GRID;
            return true;
        case 23:
            refValue[0] = CssDisplay.NONE;
            return true;
        // Any other index returns false and leaves refValue untouched, including the result of
        // indexOf for text not in the map. Callers must check the boolean before reading
        // refValue[0].
        default:
            return false;
    }
  }
  
}
