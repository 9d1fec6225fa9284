/*
 * Converts eight alignment-baseline keywords between text and CssAlignmentBaseline values, as a
 * KeywordConverter. tryParse passes the text through StringFormatter.normalize, finds its position
 * in the shared keywords map and switches on that position. format switches on the value's number
 * and returns the matching literal keyword. The map and both switches list the same keywords in
 * the same order, so any change must be made in all three places.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssAlignmentBaseline;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Converts alignment-baseline keywords. List positions 0 to 7 match both the numbers format
 * switches on and the cases in tryParse.
 */
class AlignmentBaselineConverter extends KeywordConverter<CssAlignmentBaseline> {
  
  /**
   * Static, so every instance shares it. Inserting an entry shifts the position of every later
   * keyword, which breaks the case numbers tryParse relies on.
   */
  private static final StringIndexMap keywords = new StringIndexMap(
      "central",      
      "middle",       
      "after-edge",   
      "text-after-edge", 
      "ideographic",  
      "alphabetic",   
      "hanging",      
      "mathematical"     
      );
    
  @Override
  public String format(CssAlignmentBaseline value) {
    // For example, a value whose number is 5 returns "alphabetic". A null value fails at
    // getValue() before the switch runs.
    switch (value.getValue()) {
        case 0:
            return ("central");
        case 1:
            return ("middle");
        case 2:
            return ("after-edge");
        case 3:
            return ("text-after-edge");
        case 4:
            return ("ideographic");
        case 5:
            return ("alphabetic");
        case 6:
            return ("hanging");
        case 7:
            return ("mathematical");
        default:
            // Any number outside 0 to 7 throws instead of returning null.
            throw new ArgumentException("value");
    }
  }
  
    @Override
    public boolean tryParse(String s, CssAlignmentBaseline[] refValue) {        
        // For example, text that normalizes to "hanging" sits at position 6 and yields HANGING.
        switch (keywords.indexOf(StringFormatter.normalize(s))) {
            case 0:
                refValue[0] = CssAlignmentBaseline.CENTRAL;
                return true;
            case 1:
                refValue[0] = CssAlignmentBaseline.MIDDLE;
                return true;
            case 2:
                refValue[0] = CssAlignmentBaseline.AFTER_EDGE;
                return true;
            case 3:
                refValue[0] = CssAlignmentBaseline.TEXT_AFTER_EDGE;
                return true;
            case 4:
                refValue[0] = CssAlignmentBaseline.IDEOGRAPHIC;
                return true;
            case 5:
                refValue[0] = CssAlignmentBaseline.ALPHABETIC;
                return true;
            case 6:
                refValue[0] = CssAlignmentBaseline.HANGING;
                return true;
            case 7:
                refValue[0] = CssAlignmentBaseline.MATHEMATICAL;
                return true;
            // Any other index returns false, including whatever indexOf gives for text that is not
            // in the map. refValue[0] is left untouched in that case, so callers must check the
            // result before reading it.
            default:
                return false;
        }
    }   
}
