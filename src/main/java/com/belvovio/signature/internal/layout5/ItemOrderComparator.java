package com.belvovio.signature.internal.layout5;

import java.util.Comparator;

// Orders items by spacing; null items come first.
final class ItemOrderComparator implements Comparator {
  /**
   * Null items sort before any non-null item and two nulls compare equal; otherwise the lower
   * spacing sorts first.
   */
  private static int compareItems(final MathProperties leftItem, final MathProperties rightItem) {
    if (leftItem == null && rightItem == null) {
      return 0;
    } else if (leftItem == null) {
      return -1;
    } else if (rightItem == null) {
      return 1;
    }
    leftItem.getType();
    rightItem.getType();
    int sign = leftItem.getSpacing() - rightItem.getSpacing();
    return sign;
  }

  /**
   * Compares its two arguments for order.
   *
   * @param x First item to compare.
   * @param y Second item to compare.
   * @return a negative integer, zero, or a positive integer as the first argument is
   *         less than, equal to, or greater than the second.
   */
  @Override
  public final int compare(final Object x, final Object y) {
    // Both arguments must be MathProperties or null; anything else throws ClassCastException.
    return compareItems((MathProperties) x, (MathProperties) y);
  }
}
