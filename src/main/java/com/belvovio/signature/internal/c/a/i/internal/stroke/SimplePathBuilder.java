/*
 * Variant of AbstractPathBuilder that sends reverse-side moves and lines, and forward curves,
 * straight to the sink instead of buffering them, and never writes forward items on flush.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import com.belvovio.signature.internal.c.a.i.internal.transform2.PathSink;

public class SimplePathBuilder extends AbstractPathBuilder {

  public SimplePathBuilder(float lineWidth, PathSink sink, int leftStyle, int rightStyle,
      int joinStyle) {
    super(lineWidth, sink, leftStyle, rightStyle, joinStyle);
  }

  @Override
  protected void emitForward(StrokeSegment segment) {
    // forward items are not emitted by this builder
  }

  @Override
  public void moveToReverse(float x, float y) {
    sink.moveTo(x, y);
  }

  @Override
  public void lineToReverse(float x, float y) {
    sink.lineTo(x, y);
  }

  @Override
  public void quadTo(float x, float y, float cx, float cy, float ex, float ey) {
    sink.quadTo(cx, cy, ex, ey);
  }

  @Override
  public void cubicTo(float x, float y, float cx1, float cy1, float cx2, float cy2, float ex,
      float ey) {
    sink.cubicTo(cx1, cy1, cx2, cy2, ex, ey);
  }

  /**
   * Writes only the last segment's backward items, tail first, discards every segment, then closes
   * the sink even when nothing was buffered.
   */
  @Override
  public void close() {
    if (!segments.isEmpty()) {
      emitBackward(currentSegment());

      segments.clear();
    }

    sink.close();
  }

}
