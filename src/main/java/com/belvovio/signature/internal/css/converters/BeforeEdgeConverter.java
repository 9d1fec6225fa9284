/*
 * Maps six keywords, from "before-edge" to "mathematical", to CssBeforeEdge values and back, as a
 * KeywordConverter. tryParse normalizes the text, finds its position in the keywords map and
 * switches on it. toName switches on the value's number and returns the keyword at the same
 * position in that list.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssBeforeEdge;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class BeforeEdgeConverter extends KeywordConverter<CssBeforeEdge> {
  
  /**
   * A keyword's position here is the case number in tryParse. For example, "central" at position 2
   * becomes CENTRAL, so this list and both switches must change together.
   */
  private static final StringIndexMap keywords = new StringIndexMap(
      "before-edge",            
      "text-before-edge",         
      "central",      
      "middle",       
      "hanging",      
      "mathematical"     
      );
    
  @Override
  public String toName(CssBeforeEdge value) {
    // For example, number 3 gives "middle". A null value fails at getValue().
    switch (value.getValue()) {
        case 0:
            return ("before-edge");
        case 1:
            return ("text-before-edge");
        case 2:
            return ("central");
        case 3:
            return ("middle");
        case 4:
            return ("hanging");
        case 5:
            return ("mathematical");        
        default:
            // Numbers outside 0 to 5 throw rather than yield a keyword.
            throw new ArgumentException("value");
    }
  }
  
    @Override
    public boolean tryParse(String s, CssBeforeEdge[] refValue) {        
        // refValue is a one-element out parameter, and only a match writes its first slot.
        switch (keywords.indexOf(StringFormatter.normalize(s))) {
            case 0:
                refValue[0] = CssBeforeEdge.BEFORE_EDGE;
                return true;
            case 1:
                refValue[0] = CssBeforeEdge.TEXT_BEFORE_EDGE;
                return true;
            case 2:
                refValue[0] = CssBeforeEdge.CENTRAL;
                return true;
            case 3:
                refValue[0] = CssBeforeEdge.MIDDLE;
                return true;
            case 4:
                refValue[0] = CssBeforeEdge.HANGING;
                return true;
            case 5:
                refValue[0] = CssBeforeEdge.MATHEMATICAL;
                return true;            
            default:
                // Unmatched text returns false without writing refValue.
                return false;
        }
    }   
}
