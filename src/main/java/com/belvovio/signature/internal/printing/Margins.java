/*
 * Four non-negative integer margins with value equality. Every setter rejects a negative value
 * with ArgumentException2 naming the side, and the four-argument constructor runs through those
 * setters; zero is accepted. The no-argument constructor starts each side at 100.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

@FormatInfoMarker
public class Margins implements DeepCloneable
{
  private int left;
  private int right;
  private int top;
  private int bottom;

  public Margins()
  {
    left = 100;
    right = 100;
    top = 100;
    bottom = 100;
  }

  /**
   * Routes through the setters, so constructed values get the same non-negative check.
   */
  public Margins(int left, int right, int top, int bottom)
  {
    this.setLeft(left);
    this.setRight(right);
    this.setTop(top);
    this.setBottom(bottom);
  }

  public int getLeft()
  {
    return this.left;
  }

  public void setLeft(int left)
  {
    if (left < 0)
      Margins.throwNegativeMargin("left");
    this.left = left;
  }

  public int getRight()
  {
    return this.right;
  }

  public void setRight(int right)
  {
    if (right < 0)
      Margins.throwNegativeMargin("right");
    this.right = right;
  }

  public int getTop()
  {
    return this.top;
  }

  public void setTop(int top)
  {
    if (top < 0)
      Margins.throwNegativeMargin("top");
    this.top = top;
  }

  public int getBottom()
  {
    return this.bottom;
  }

  public void setBottom(int bottom)
  {
    if (bottom < 0)
      Margins.throwNegativeMargin("bottom");
    this.bottom = bottom;
  }

  /**
   * Always throws, which is what stops the assignment that follows each check.
   */
  private static void throwNegativeMargin(String argumentName)
  {
    throw new ArgumentException2("All Margins must be greater than 0", argumentName);
  }

  /**
   * Goes through the validating constructor; the fields are already non-negative, so it does not
   * throw.
   */
  public Object deepClone()
  {
    return new Margins(this.left, this.right, this.top, this.bottom);
  }

  @Override
  public boolean equals(Object o)
  {
    // Anything that is not a Margins, including null, becomes null here and so compares unequal.
    Margins margins = o instanceof Margins ? (Margins)o : null;
    return this.matches(margins);
  }

  private boolean matches(Margins value)
  {
    return value != null && value.getLeft() == this.left && (value.getRight() == this.right && value.getTop() == this.top) && value.getBottom() == this.bottom;
  }

  @Override
  public int hashCode()
  {
    // Shifts bind tighter than the ORs, so each side is moved into its own byte position first;
    // with 100 on every side the result is 0x64646464. It depends only on the four fields, so
    // equal margins hash alike.
    return this.left | this.right << 8 | this.right >> 24 | this.top << 16 | this.top >> 16 | this.bottom << 24 | this.bottom >> 8;
  }

  @Override
  public String toString()
  {
    return ErrorText.format("[Margins Left={0} Right={1} Top={2} Bottom={3}]", new Object[] { Integer.valueOf(this.left), Integer.valueOf(this.right), Integer.valueOf(this.top), Integer.valueOf(this.bottom) });
  }

  /**
   * Null-aware: two nulls are equal, and one null against a non-null is not.
   */
  public static boolean areEqual(Margins m1, Margins m2)
  {
    if (m1 == null)
      return m2 == null;
    return m1.matches(m2);
  }

  /**
   * The exact negation of areEqual for every pair, nulls included.
   */
  public static boolean areNotEqual(Margins m1, Margins m2)
  {
    if (m1 == null)
      return m2 != null;
    return !m1.matches(m2);
  }
}
