package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/// <summary>
/// An integer triple. 
/// </summary>
public class IntTriple extends CloneBase
{
  /// <summary>
  /// Gets or sets an integer valued first.
  /// </summary>
  public int first;

  /// <summary>
  /// Gets or sets an integer valued second.
  /// </summary>
  public int second;

  /// <summary>
  /// Gets or sets an integer valued third.
  /// </summary>
  public int third;

  /// <summary>
  /// Copies the three values of this instance into the given triple.
  /// </summary>
  /// <param name="dest">The triple to copy into.</param>
  public void copyTo(IntTriple dest)
  {
    dest.first = first;
    dest.second = second;
    dest.third = third;
  }
  /**
   * The copy is independent of this instance since all fields are primitives.
   */
  public IntTriple copy()
  {
    IntTriple dest = new IntTriple();
    copyTo(dest);
    return dest;
  }
  @Override public Object clone()
  {
    // clone and Clone both return the same kind of independent copy.
    return copy();
  }

  /// <summary>
  /// Determines whether the specified <see cref="IntTriple"/>, is equal to this instance.
  /// </summary>
  /// <param name="other">The <see cref="IntTriple"/> to compare with this instance.</param>
  /// <returns>
  ///   <c>true</c> if the specified <see cref="IntTriple"/> is equal to this instance; otherwise, <c>false</c>.
  /// </returns>
  private boolean equalsFields(IntTriple other)
  {
    // Expects a non-null argument; equals checks this before calling.
    return other.first == first && other.second == second && other.third == third;
  }
  @Override public boolean equals(Object other)
  /// <summary>
  /// Determines whether the specified <see cref="System.Object" />, is equal to this instance.
  /// </summary>
  /// <param name="obj">The <see cref="System.Object" /> to compare with this instance.</param>
  /// <returns>
  ///   <c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.
  /// </returns>
  {
    if (ObjectTypes.referenceEquals(null, other))
    {
      return false;
    }
    if (ObjectTypes.referenceEquals(this, other))
    {
      return true;
    }

    // Subclasses pass this test and are compared on the three fields only.
    if (!(other instanceof IntTriple))
    {
        return false;
    }
    return equalsFields((IntTriple)other);

  }

  @Override public Object Clone()
  {
    return copy();
  }

  @Override public void CloneTo(Object other)
  {
    // Throws ClassCastException when other is not an IntTriple. A null other fails with
    // NullPointerException in copyTo.
    copyTo((IntTriple)other);
  }
}
