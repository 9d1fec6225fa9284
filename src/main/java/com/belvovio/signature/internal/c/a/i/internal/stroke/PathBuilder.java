/*
 * Declares the calls a stroker makes on a path builder: forward and reversed path steps, close,
 * cap drawing through strokeOutline, and access to the first and last buffered segments.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import com.belvovio.signature.internal.graphics.FloatPoint;

public interface PathBuilder {
  void close();

  void moveTo(float x, float y);

  void lineTo(float x, float y);

  void moveToReverse(float x, float y);

  void lineToReverse(float x, float y);

  /**
   * In AbstractPathBuilder and SimplePathBuilder the start point x, y of a curve is read only by
   * the Reverse variants.
   */
  void quadTo(float x, float y, float cx, float cy, float ex, float ey);

  void cubicTo(float x, float y, float cx1, float cy1, float cx2, float cy2, float ex, float ey);

  void lineToEnd(float x, float y);

  void quadToReverse(float x, float y, float cx, float cy, float ex, float ey);

  void cubicToReverse(float x, float y, float cx1, float cy1, float cx2, float cy2, float ex,
      float ey);

  void strokeOutline(FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4,
      FloatPoint pt5, FloatPoint pt6);

  StrokeSegment firstSegment();

  StrokeSegment lastSegment();
}
