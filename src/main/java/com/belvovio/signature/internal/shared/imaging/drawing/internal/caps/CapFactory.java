package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Creates a Cap based on the shape, the original vector on which we compute the wings (start and end) and the raw vector which we modify to truncate our line.
 */
public class CapFactory {
  /**
   * This will return a cap based on a number of parameters.
   *
   * @param w The width of the pen to draw with.
   * @param isFront Whether the cap is in the front or back of the path
   * @param shape The shape code of the cap.
   * @param cursor Stroke data to use when calculating the cap.
   * @param s The current work path we draw to.
   * @param angleStart The start of our angle vector.
   * @param angleEnd The end of our angle vector.
   * @param rawStart The start of our drawing vector.
   * @param rawEnd The end of our drawing vector.
   * @param curveStart Passed to the round cap as its offset vector.
   * @param curveEnd Passed to the round cap as its direction vector.
   * @return a cap
   */
  public static Cap createCap(
      final float w,
      final boolean isFront,
      final int shape,
      final int cursor,
      final PathBuilder s,
      final FloatPoint angleStart,
      final FloatPoint angleEnd,
      final FloatPoint rawStart,
      final FloatPoint rawEnd,
      final FloatPoint curveStart,
      final FloatPoint curveEnd) {

    // Any shape not listed throws IllegalArgumentException, so a new shape needs its own case.
    switch (shape) {
      case 0:
      case 16:
      case 240:
      case 255:
        return new NoCap();
      case 1:
        return new OffsetLineStroke(isFront, w, s, angleStart, angleEnd, rawStart, rawEnd);
      case 2:
        // Only this cap reads cursor, curveStart and curveEnd. isFront becomes its reversed flag.
        return new RoundCap(isFront, w, s, angleStart, angleEnd, rawStart, rawEnd, curveStart, curveEnd, cursor);
      case 3:
        return new OffsetCurveStroke(isFront, w, s, angleStart, angleEnd, rawStart, rawEnd);
      case 17:
        // For the paired shapes, isFront selects the front variant. For code 20 that is
        // ClosedArrowCap, and otherwise OpenArrowCap.
        return isFront
            ? new RightCapOutline(w, s, angleStart, angleEnd, rawStart, rawEnd)
            : new LeftCapOutline(w, s, angleStart, angleEnd, rawStart, rawEnd);
      case 18:
        return isFront
            ? new FrontCircleCap(w, s, angleStart, angleEnd, rawStart, rawEnd)
            : new BackCircleCap(w, s, angleStart, angleEnd, rawStart, rawEnd);
      case 19:
        return isFront
            ? new FrontWedgeCap(w, s, angleStart, angleEnd, rawStart, rawEnd)
            : new BackWedgeCap(w, s, angleStart, angleEnd, rawStart, rawEnd);
      case 20:
        return isFront
            ? new ClosedArrowCap(w, s, angleStart, angleEnd, rawStart, rawEnd)
            : new OpenArrowCap(w, s, angleStart, angleEnd, rawStart, rawEnd);
      default:
        throw new IllegalArgumentException("Undefined cap " + shape);
    }
  }
}
