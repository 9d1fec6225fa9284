/*
 * Comparator over NumericValue3 items that orders by value and breaks ties by index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CommonUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import java.util.Comparator;

/**
 * Raw Comparator; any argument that is not a NumericValue3 makes the cast throw
 * ClassCastException.
 */
final class ValueIndexComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return compareValues((NumericValue3)first, (NumericValue3)second);
   }

   // Orders by value, then by index.
   private static int compareValues(NumericValue3 first, NumericValue3 second) {
      // A value comparison counts as a tie when MathUtil.isZero holds for its result; values 2.0
      // and 2.0 with indexes 5 and 3 fall through to comparing the indexes.
      return !MathUtil.isZero(CommonUtil.compareNumbers(first.getValue(), second.getValue())) ? CommonUtil.compareNumbers(first.getValue(), second.getValue()) : (CommonUtil.compareInts(first.getIndex(), second.getIndex()) != 0 ? CommonUtil.compareInts(first.getIndex(), second.getIndex()) : 0);
   }
}
