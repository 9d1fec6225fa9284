/*
 * Holds paired blend position and factor arrays. Once lock() has been called, the public setters
 * silently ignore new arrays, while the package-private assign methods still replace them.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

public final class Blend2
{
  private float[] factors;
  private float[] positions;
  boolean locked = false;

  public Blend2()
  {
    factors = new float[1];
    positions = new float[1];
  }

  public Blend2(int count)
  {
    factors = new float[count];
    positions = new float[count];
  }

  void lock()
  {
    locked = true;
  }

  public float[] getPositions()
  {
    return positions;
  }

  public float[] getFactors()
  {
    return factors;
  }

  public void setPositions(float[] value)
  {
    if (locked)
    {
      return;
    }

    positions = value;
  }

  public void setFactors(float[] value)
  {
    if (locked)
    {
      return;
    }

    factors = value;
  }

  /**
   * Bypasses the lock, so package code can fill a blend and then lock it.
   */
  void assignPositions(float[] value)
  {
    positions = value;
  }

  void assignFactors(float[] value)
  {
    factors = value;
  }
}
