package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines a circle cap at the start of the path. The path is
 * truncated where it runs into the circle.
 */
public class FrontCircleCap extends CircleCap {
  /**
   * @see CircleCap#CircleCap(float, PathBuilder,
   *      FloatPoint, FloatPoint, FloatPoint, FloatPoint)
   */
  public FrontCircleCap(
      final float w,
      final PathBuilder s,
      final FloatPoint angleStart,
      final FloatPoint angleEnd,
      final FloatPoint rawStart,
      final FloatPoint rawEnd) {
    super(w, s, angleStart, angleEnd, rawStart, rawEnd);
  }

  @Override
  public void prepare() {
    // Centres the circle on baseStart, because layout reads only its second argument.
    layout(baseEnd, baseStart);

    // Now find the intersections of the cap with the original path.
    // We do the left side of the path together in one go.
    // Set up forward
    leftHit = findHit(leftSide.getForward().forwardIterator());

    // Set up backward
    rightHit = findHit(leftSide.getBackward().forwardIterator());

    // Now we truncate the path by the counts that were skipped.
    trimStart(canvas.firstSegment().getForward(), leftHit.getSkipped());
    // Counts from the leftSide copy are applied to the live first segment, so both must still hold
    // the same items.
    trimStart(canvas.firstSegment().getBackward(), rightHit.getSkipped());
  }

  @Override
  public void drawHits() {
    // if a hit was found, we draw to those hit points
    if (leftHit.getPoint() != null) {
      // A side with no hit draws nothing here.
      canvas.moveTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());
    }

    if (rightHit.getPoint() != null) {
      canvas.lineTo(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }
  }

}
