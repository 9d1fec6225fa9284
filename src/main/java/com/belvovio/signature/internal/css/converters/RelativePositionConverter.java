/*
 * Converts the five relative-position keywords "below", "level", "above", "higher" and "lower" to
 * CssRelativePosition values and back. tryParse normalizes the text, finds its position in the
 * keywords map and switches on that position. toName switches on the value's number and returns
 * the keyword at the same position.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssRelativePosition;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class RelativePositionConverter extends KeywordConverter<CssRelativePosition> {
  
  /**
   * Each keyword's position is its case number in tryParse, from 0 for "below" to 4 for "lower".
   */
  private static final StringIndexMap keywords = new StringIndexMap(
         "below",
         "level",
         "above",
         "higher",
         "lower"
      );
    
  @Override
  public String toName(CssRelativePosition value) {
    // For example, number 2 returns "above". A null value fails at getValue().
    switch (value.getValue()) {
        case 0:
            return ("below");
        case 1:
            return ("level");
        case 2:
            return ("above");
        case 3:
            return ("higher");
        case 4:
            return ("lower");        
        default:
            // Numbers outside 0 to 4 throw.
            throw new ArgumentException("value");
    }
  }
  
    @Override
    public boolean tryParse(String s, CssRelativePosition[] refValue) {        
        // For example, text that normalizes to "higher" is at position 3 and yields HIGHER.
        switch (keywords.indexOf(StringFormatter.normalize(s))) {
            case 0:
                refValue[0] = CssRelativePosition.BELOW;
                return true;
            case 1:
                refValue[0] = CssRelativePosition.LEVEL;
                return true;
            case 2:
                refValue[0] = CssRelativePosition.ABOVE;
                return true;
            case 3:
                refValue[0] = CssRelativePosition.HIGHER;
                return true;
            case 4:
                refValue[0] = CssRelativePosition.LOWER;
                return true;            
            default:
                // Unmatched text returns false and does not touch refValue.
                return false;
        }
    }   
}
