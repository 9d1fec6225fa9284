/*
 * Holds counters for a coverage check and turns matched over total into a percentage, giving zero
 * whenever total is not positive.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

public class CoverageTally
{
  public int total = 0;

  public ByteBitmap2 bitmap;

  public int lowCount = 0;

  public int highCount = 0;

  public int matched = 0;

  public float getPercentage() {
    if (0 < this.total) {
      return 100.0F * this.matched / this.total;
    }
    return 0.0F;
  }
}
