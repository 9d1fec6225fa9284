/*
 * Holds a list format with an item's index, a settable count and a label that starts as the empty
 * string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ListItemInfo {
  private ListFormat listFormat;
  private String label;
  private int index;
  private int count;

  final ListFormat getListFormat() {
    return listFormat;
  }
  final void setLabel(String label) {
    this.label = label;
  }
  /**
   * This is true until setLabel stores text that is not equal to "".
   */
  final boolean isLabelEmpty() { return StringUtil.areEqual(
    label, ""); }
  final int getIndex() {
    return index;
  }
  final int getCount() {
    return count;
  }
  final void setCount(int count) {
    this.count = count;
  }
  ListItemInfo(ListFormat listFormat, int value)
  {
    this.listFormat = listFormat;
    index = value;
    label = "";
  }
}
