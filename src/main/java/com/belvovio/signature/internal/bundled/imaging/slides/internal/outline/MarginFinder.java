/*
 * Finds a path's starting direction, reversed, and wraps it in a margin for the source contour.
 * findMargin replays items into itself as a PathSink and stops after the first item that drew a
 * segment; moveTo only records the start point, close and finish do nothing, and a path with no
 * segment yields null.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.geometry.contour.Contour;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;

import java.util.Iterator;

public class MarginFinder implements PathSink {
  private Contour source;
  private TangentCalculator calc;
  private PointF2 start;
  private PointF2 end;

  public MarginFinder(Contour source) {
    this.source = source;
    this.calc = new TangentCalculator();
  }

  public Margin2 findMargin(Path2 path) {
    this.start = new PointF2(0, 0);
    this.end = null;
    // The path's toAbsolute result is replayed, not the path itself as in ExtentFinder.
    Iterator<? extends PathItem> itemIter = path.toAbsolute().iterator();

    while (itemIter.hasNext()) {
      PathItem item = itemIter.next();
      item.replayTo(this);

      if (this.end != null) {
        break;
      }
    }

    if (this.end == null) {
      return null;
    }

    return Margin2.create(source, start, end);
  }

  @Override
  public void moveTo(float x, float y) {
    this.start.setX(x);
    this.start.setY(y);
  }

  @Override
  public void lineTo(float x, float y) {
    float[] direction = calc.computeLineDirection(this.start.getX(), this.start.getY(), x, y);
    // The first tangent is negated, so a line from (1, 1) to (4, 5) gives a direction of (3, 4)
    // and an end of (-3, -4).
    this.end = new PointF2(-direction[0], -direction[1]);
  }

  @Override
  public void quadTo(float controlX, float controlY, float x, float y) {
    float[] direction = calc.computeQuadDirection(this.start.getX(), this.start.getY(), controlX, controlY, x, y);
    this.end = new PointF2(-direction[0], -direction[1]);
  }

  @Override
  public void curveTo(float controlX1, float controlY1, float controlX2, float controlY2, float x, float y) {
    float[] direction = calc.computeCurveDirection(this.start.getX(), this.start.getY(), controlX1, controlY1, controlX2, controlY2, x, y);
    this.end = new PointF2(-direction[0], -direction[1]);
  }

  @Override
  public void close() {
  }

  @Override
  public void finish() {
  }
}
