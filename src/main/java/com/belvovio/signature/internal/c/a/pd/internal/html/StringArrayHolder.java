/*
 * Exposes the font folder list of the FontFinder singleton as a names property and keeps no state
 * of its own. Every setter overload funnels into the array-and-flag variant, wrapping a single
 * name in a one-element array and defaulting the flag to false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class StringArrayHolder {
  /**
   * Gets the names.
   *
   * @return The names.
   */
  public final String[] getNames() {
    // Returns whatever FontFinder currently holds, so changes made through the setters show up
    // here.
    return FontFinder.getInstance().getFontsFolders();
  }

  public final void setNames(String name) {
    setNames(new String[] { name });
  }

  public final void setNames(String name, boolean isDefaultNameIncluded) {
    setNames(new String[] { name }, isDefaultNameIncluded);
  }

  public final void setNames(String[] values) {
    setNames(values, false);
  }

  public final void setNames(String[] values, boolean isDefaultNameIncluded) {
    // a deep copy of the given array is passed on
    FontFinder.getInstance().setFontsFolders(TypeConverter.castTo(ArrayHelper.wrap((Object) values).deepClone(), String[].class), isDefaultNameIncluded);
  }
}
