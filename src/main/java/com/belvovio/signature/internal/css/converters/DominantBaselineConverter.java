/*
 * Converts twelve dominant-baseline keywords between text and CssDominantBaseline values, as a
 * KeywordConverter. tryParse normalizes the text with StringFormatter, finds its position in the
 * shared keywords map and switches on it to store a constant in refValue[0]. toName switches on
 * the value's number and returns the keyword at that same position. The map and both switches keep
 * one order, from "auto" to "text-before-edge", so any edit must touch all three.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDominantBaseline;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class DominantBaselineConverter extends KeywordConverter<CssDominantBaseline> {
  
  /**
   * Positions run from 0 to 11 and double as the case numbers in tryParse. For example, "central"
   * is at 8 and becomes CENTRAL.
   */
  private static final StringIndexMap keywords = new StringIndexMap(
      "auto",            
      "use-script",      
      "no-change",       
      "reset-size",      
      "alphabetic",      
      "hanging",         
      "ideographic",     
      "mathematical",    
      "central",         
      "middle",          
      "text-after-edge", 
      "text-before-edge" 
      );
    
  @Override
  public String toName(CssDominantBaseline value) {
    // For example, number 10 returns "text-after-edge". A null value fails at getValue().
    switch (value.getValue()) {
        case 0:
            return ("auto");
        case 1:
            return ("use-script");
        case 2:
            return ("no-change");
        case 3:
            return ("reset-size");
        case 4:
            return ("alphabetic");
        case 5:
            return ("hanging");
        case 6:
            return ("ideographic");
        case 7:
            return ("mathematical");
        // Numbers 8 and 9 return "central" and "middle", which match positions 8 and 9 in the
        // keywords list.
        case 8:
            return ("central");
        case 9:
            return ("middle");
        case 10:
            return ("text-after-edge");
        case 11:
            return ("text-before-edge");
        default:
            // Numbers outside 0 to 11 throw instead of returning a keyword.
            throw new ArgumentException("value");
    }
  }
  
  @Override
  public boolean tryParse(String s, CssDominantBaseline[] refValue) {  
    
        // For example, text that normalizes to "use-script" is at position 1 and yields
        // USE_SCRIPT. Only a match writes refValue[0].
        switch (keywords.indexOf(StringFormatter.normalize(s))) {
        case 0:
            refValue[0] = CssDominantBaseline.AUTO;
            return true;
        case 1:
            refValue[0] = CssDominantBaseline.USE_SCRIPT;
            return true;
        case 2:
            refValue[0] = CssDominantBaseline.NO_CHANGE;
            return true;
        case 3:
            refValue[0] = CssDominantBaseline.RESET_SIZE;
            return true;
        case 4:
            refValue[0] = CssDominantBaseline.ALPHABETIC;
            return true;
        case 5:
            refValue[0] = CssDominantBaseline.HANGING;
            return true;
        case 6:
            refValue[0] = CssDominantBaseline.IDEOGRAPHIC;
            return true;
        case 7:
            refValue[0] = CssDominantBaseline.MATHEMATICAL;
            return true;
        case 8:
            refValue[0] = CssDominantBaseline.CENTRAL;
            return true;
        case 9:
            refValue[0] = CssDominantBaseline.MIDDLE;
            return true;
        case 10:
            refValue[0] = CssDominantBaseline.TEXT_AFTER_EDGE;
            return true;
        case 11:
            refValue[0] = CssDominantBaseline.TEXT_BEFORE_EDGE;
            return true;
        // Text not in the map lands here and returns false, leaving refValue as it was.
        default:
            return false;
    }
  }      
}
