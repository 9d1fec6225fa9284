/*
 * Turns a StyledPath into a path data string of M, L, C and Z commands. buildPath starts a new
 * TextBuilder2 and prefixes F 1 when the fill mode is 1. Through accept, the path then calls
 * beginFigure, the segment visits and endFigure. The startOfFigure flag is set at each figure
 * start and cleared by the first segment that writes a point, making that point a move and later
 * points lines. The builder is a field, so the visitor methods need buildPath to have created it
 * first.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.imaging.FloatFormatter;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.paths.PathVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class PathDataWriter extends PathVisitor {
  private TextBuilder2 builder;
  private boolean startOfFigure;

  public String buildPath(final StyledPath path) {
    this.builder = new TextBuilder2();
    if (path.getFillMode() == 1) {
      this.builder.append("F 1 ");
    }
    path.accept(this);
    return this.builder.toString();
  }

  @Override
  public void beginFigure(final PathFigure figure) {
    this.startOfFigure = true;
  }

  @Override
  public void endFigure(final PathFigure figure) {
    if (figure.getClosed()) {
      this.builder.append("Z");
    }
  }

  @Override
  public void visitPolyLine(final PolyLineSegment polyLine) {
    final List<FloatPoint> points = polyLine.getPoints();
    // An empty polyline writes nothing and leaves startOfFigure set, so the next segment still
    // opens the figure with a move.
    if (points.isEmpty()) {
      return;
    }
    int startIndex = 0;
    if (this.startOfFigure) {
      // For points p0, p1 and p2 opening a closed figure, the output is M p0 L p1 L p2 Z, with
      // each point written as x,y followed by a space.
      this.appendMoveTo(points.get_Item(startIndex++));
      this.startOfFigure = false;
    }
    for (int i = startIndex, size = points.size(); i < size; ++i) {
      this.appendLineTo(points.get_Item(i));
    }
  }

  @Override
  public void visitBezier(final BezierData bezier) {
    if (this.startOfFigure) {
      this.appendMoveTo(bezier.getCurve().getStart());
      this.startOfFigure = false;
    } else {
      // A curve that does not open the figure first gets a line to its start, so the string stays
      // continuous even when the previous segment ended elsewhere.
      this.appendLineTo(bezier.getCurve().getStart());
    }
    this.appendCurveTo(new FloatPoint[] {bezier.getCurve().getControl1(), bezier.getCurve().getControl2(), bezier.getCurve().getEnd()});
  }

  private void appendMoveTo(final FloatPoint point) {
    this.builder.append("M");
    appendPoint(point);
  }

  private void appendLineTo(final FloatPoint point) {
    this.builder.append("L");
    appendPoint(point);
  }

  private void appendCurveTo(final FloatPoint[] points) {
    this.builder.append("C");
    FloatPoint[] array;
    for (int length = (array = points).length, i = 0; i < length; ++i) {
      final FloatPoint point = array[i];
      appendPoint(point);
    }
  }

  private void appendPoint(final FloatPoint point) {
    this.builder.append(FloatFormatter.format(point.getX()));
    this.builder.append(",");
    this.builder.append(FloatFormatter.format(point.getY()));
    this.builder.append(" ");
  }
}
