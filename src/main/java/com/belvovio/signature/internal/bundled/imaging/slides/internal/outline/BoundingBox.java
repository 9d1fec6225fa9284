/*
 * Holds a mutable box of four edge offsets that can be copied, zeroed, swapped edge for edge, or
 * turned into a curve segment placed relative to given coordinates.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.segments.LineSegment2;

public class BoundingBox {
  public float left;
  public float top;
  public float right;
  public float bottom;

  public void copyTo(BoundingBox output) {
    output.left = this.left;
    output.top = this.top;
    output.right = this.right;
    output.bottom = this.bottom;
  }

  public void clear() {
    this.left = 0;
    this.top = 0;
    this.right = 0;
    this.bottom = 0;
  }

  public void transpose() {
    float tmp = this.left;
    this.left = this.right;
    this.right = tmp;

    tmp = this.top;
    this.top = this.bottom;
    this.bottom = tmp;
  }

  /**
   * Each point is the box shifted by (x1, y1) or by (x1 + x2, y1 + y2); with left -1, top -2,
   * right 1, bottom 2, x1 10, y1 20, x2 5 and y2 0, the points are (10, 20), (15, 20) and (9, 18).
   */
  public LineSegment2.CurveSegment toCurveSegment(float x1, float y1, float x2, float y2) {
    float left1 = x1 + this.left;
    float top1 = y1 + this.top;
    float right1 = x1 + this.right;
    float bottom1 = y1 + this.bottom;
    float left2 = x1 + x2 + this.left;
    float top2 = y1 + y2 + this.top;
    float right2 = x1 + x2 + this.right;
    float bottom2 = y1 + y2 + this.bottom;
    return LineSegment2.createCurve(
            new PointF2((left1 + right1) / 2, (top1 + bottom1) / 2),
            new PointF2((left2 + right2) / 2, (top2 + bottom2) / 2),
            new PointF2(left1, top1)
    );
  }
}
