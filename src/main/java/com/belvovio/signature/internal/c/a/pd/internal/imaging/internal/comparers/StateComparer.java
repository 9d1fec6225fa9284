/*
 * Equality comparer for stroke descriptions (Paint2), keying PageCanvas's pen cache. It folds all
 * of a stroke's properties into one hash and treats two strokes as equal when their hashes match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections.EqualityComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;

import java.util.Arrays;

public class StateComparer implements EqualityComparer
{
  /**
   * Hashes the nested paint value the same way the colour cache keys ModelValues.
   */
  private final SpecKeyComparer keyComparer = new SpecKeyComparer();

  public final boolean statesEqual(Paint2 o1, Paint2 o2)
  {
    if ((o1 == null) && (o2 == null))
    {
      return true;
    }

    if ((o1 == null) || (o2 == null))
    {
      return false;
    }

    // Two nulls are equal and one null is unequal; otherwise equality reduces to matching
    // stateHash values.
    return hashCode(o1) == hashCode(o2);
  }

  /**
   * Each step multiplies the running hash by 397 and XORs in the next property, since
   * multiplication binds tighter than XOR; overflow wraps silently as int arithmetic. The kind
   * byte is masked to 0 to 255, so a kind of -1 contributes 255. A null paint value or dash array
   * contributes 0.
   */
  public final int stateHash(Paint2 obj)
  {
    return (((((((obj.getKind() & 0xFF) * 397 ^ obj.getCount())
      * 397 ^ obj.getIndex())
      * 397 ^ NumberFormatter.getHashCode(obj.getAngle()))
      * 397 ^ NumberFormatter.getHashCode(obj.getScale()))
      * 397 ^ DoubleParser.getHashCode(obj.getWeight()))
      * 397 ^ (obj.getPaintValue() != null ? this.keyComparer.hashCode(obj.getPaintValue()) : 0))
      * 397 ^ (obj.getDashes() != null ? Arrays.hashCode(obj.getDashes()) : 0);
  }
  @Override
  public boolean equals(Object first, Object second) {
    return statesEqual((Paint2)first, (Paint2)second);
  }

  @Override
  public int hashCode(Object obj) {
    return stateHash((Paint2)obj);
  }

  @Override
  public int hashCodeT(Object obj) {
    return stateHash((Paint2)obj);
  }

  @Override
  public boolean equalsT(Object first, Object second) {
    return statesEqual((Paint2)first, (Paint2)second);
  }
}
