/*
 * Converts between the two visibility keywords, "hide" and "show", and CssVisibility values
 * through tryParse and toName.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssVisibility;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class VisibilityConverter extends KeywordConverter<CssVisibility> {
  
  /**
   * "hide" is at position 0 and "show" at 1, and tryParse maps those positions to HIDE and SHOW.
   */
  private static final StringIndexMap keywords = new StringIndexMap(
      "hide",
      "show"
  );
    
  @Override
  public String toName(CssVisibility value) {
    // A null value fails at getValue().
    switch (value.getValue()) {
        case 0:
            return "show";
        case 1:
            return "hide";
        default:
            // Numbers other than 0 and 1 throw.
            throw new ArgumentException("value");
    }
  }
  
  @Override
  public boolean tryParse(String s, CssVisibility[] refValue) {
    // Only a match writes refValue[0]. Text that is not in the map returns false.
    switch (keywords.indexOf(StringFormatter.normalize(s))) {
        case 0:
            refValue[0] = CssVisibility.HIDE;
            return true;
        case 1:
            refValue[0] = CssVisibility.SHOW;
            return true;
        default:
            return false;
    }
  }
  
}
