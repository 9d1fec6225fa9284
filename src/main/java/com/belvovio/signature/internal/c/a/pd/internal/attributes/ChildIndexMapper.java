/*
 * Resolves a property from a compound value by taking one item from that value's item list, with
 * the position chosen by the property code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyContext;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyResolverBase;

public class ChildIndexMapper extends PropertyResolverBase {
  // Picks the item of a compound value that belongs to the given property.
  @Override
  public CssValue map(int property, CssValue value, PropertyContext styleResolver, AttributeSet2 attributes) {
    // Each listed code maps to a fixed item position: for example, code 106 reads item 3 and code
    // 144 reads item 2. Any other code leaves index at -1.
    int index = -1;
    switch (property) {
      case 101:
        index = 1;
        break;
      case 103:
        index = 0;
        break;
      case 106:
        index = 3;
        break;
      case 107:
        index = 4;
        break;
      case 108:
        index = 5;
        break;
      case 144:
        index = 2;
    }

    return (CssValue) value.getItems().get_Item(index);
  }
}
