package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines a circle cap at the end of the path. The path is
 * truncated where it runs into the circle.
 */
public class BackCircleCap extends CircleCap {
  /** @see CircleCap#CircleCap(float, PathBuilder,
   * FloatPoint, FloatPoint, FloatPoint, FloatPoint) */
  public BackCircleCap(
      final float w,
      final PathBuilder s,
      final FloatPoint angleStart,
      final FloatPoint angleEnd,
      final FloatPoint rawStart,
      final FloatPoint rawEnd) {
    super(w, s, angleStart, angleEnd, rawStart, rawEnd);
  }

  /**
   * layout reads only its second argument, so the circle is centred on tipStart.
   */
  @Override
  public void prepare() {
    // We set up our cap's edges. The center is the center of our circle.
    // We use this in the intersect function.
    layout(tipEnd, tipStart);

    // We do the right side of the path together in one go.
    // Set up forward
    leftHit = findHit(rightSide.getForward().forwardIterator());

    // Set up backward
    rightHit = findHit(rightSide.getBackward().forwardIterator());

    // Now we truncate the path by the counts that were skipped.
    trimEnd(canvas.lastSegment().getForward(), leftHit.getSkipped());
    // Trims apply to the live last segment, while the counts come from the rightSide copy taken in
    // the constructor.
    trimEnd(canvas.lastSegment().getBackward(), rightHit.getSkipped());
  } //prepare()

  @Override
  public void drawHits() {
    // if a hit was found, we draw to those hit points
    if (leftHit.getPoint() != null) {
      // Each side draws only when it found a hit. Otherwise its scanned items are already gone.
      canvas.lineToReverse(leftHit.getPoint().getX(), leftHit.getPoint().getY());
    }

    if (rightHit.getPoint() != null) {
      canvas.lineToEnd(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }
  } //drawHits()
}
