/*
 * Defines the template geometry read by MarkDetector: two lists of 18 paired points, the expected
 * bit per point and the source quad of the projective transform. In pattern, -1 equals the
 * (byte)0xff that readBits writes above the threshold, and 0 expects a pixel at or below it.
 */
package com.belvovio.signature.internal.quadfit;

import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.core.engine.barcode.internal.drawing4.PointF2;

import java.util.Arrays;
import java.util.List;

public class MarkTemplates {
  /**
   * Paired by index with innerPoints, which needs an entry for each index here; scalePoints blends
   * each pair in tenths.
   */
  public static List<PointF2> outerPoints =
      Arrays.asList(new PointF2(4.75f, 0), new PointF2(5.56f, 0), new PointF2(5.15f, 0.7f),
          new PointF2(2.38f, 4.11f), new PointF2(2.78f, 4.81f), new PointF2(1.98f, 4.81f),
          new PointF2(-2.38f, 4.11f), new PointF2(-2.78f, 4.81f), new PointF2(-3.18f, 4.12f),
          new PointF2(-4.75f, 0), new PointF2(-5.56f, 0), new PointF2(-5.15f, -0.7f),
          new PointF2(-2.38f, -4.11f), new PointF2(-2.78f, -4.81f), new PointF2(-1.98f, -4.81f),
          new PointF2(2.38f, -4.11f), new PointF2(2.78f, -4.81f), new PointF2(3.18f, -4.12f));
  public static List<PointF2> innerPoints =
      Arrays.asList(new PointF2(5.63f, 0), new PointF2(6.58f, 0), new PointF2(6.11f, 0.82f),
          new PointF2(2.82f, 4.87f), new PointF2(3.3f, 5.71f), new PointF2(2.34f, 5.71f),
          new PointF2(-2.82f, 4.87f), new PointF2(-3.3f, 5.71f), new PointF2(-3.78f, 4.88f),
          new PointF2(-5.63f, 0), new PointF2(-6.58f, 0), new PointF2(-6.11f, -0.82f),
          new PointF2(-2.82f, -4.87f), new PointF2(-3.3f, -5.71f), new PointF2(-2.34f, -5.71f),
          new PointF2(2.82f, -4.87f), new PointF2(3.3f, -5.71f), new PointF2(3.78f, -4.88f));
  //expected bits along the ring, one per sample point
  public static final byte[] pattern = new byte[]{0,-1,0,0,0,-1,-1,0,0,0,-1,0,0,0,0,-1,-1,-1};
  /**
   * Sample points and this quad share one coordinate space, so mapping the quad onto the rotated
   * rectangle carries the ring points with it.
   */
  public static QuadGroup template =
      new QuadGroup(
          new PointF2(-12.23f, -11.88f),
          new PointF2(+13.11f, -11.88f),
          new PointF2(+13.11f, +11.88f),
          new PointF2(-12.23f, +11.88f));
}
