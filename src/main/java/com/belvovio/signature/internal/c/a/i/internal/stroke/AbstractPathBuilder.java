/*
 * Buffers stroke-outline steps as StrokeItems in an ordered list of StrokeSegments, each with a
 * forward and a backward collection, and writes them to a PathSink later. moveTo and lineTo add at
 * the head of the first segment; the other path calls add at the tail of the last one, which is
 * created on demand, and close opens a new segment. strokeOutline builds left and right Caps and
 * alternates cap drawing with flushes. Each flush writes forward items head to tail, then backward
 * items tail to head, and empties the list.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.shared.imaging.drawing.internal.caps.Cap;
import com.belvovio.signature.internal.shared.imaging.drawing.internal.caps.CapFactory;
import com.belvovio.signature.internal.c.a.i.internal.transform2.PathSink;

import java.awt.geom.IllegalPathStateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPathBuilder implements PathBuilder {

  private final float lineWidth;
  protected final PathSink sink;

  protected final int leftStyle;
  protected final int rightStyle;
  protected final int joinStyle;

  protected final List<StrokeSegment> segments = new ArrayList<>();

  protected AbstractPathBuilder(float lineWidth, PathSink sink, int leftStyle, int rightStyle,
      int joinStyle) {
    this.lineWidth = lineWidth;
    this.sink = sink;

    this.leftStyle = leftStyle;
    this.rightStyle = rightStyle;
    this.joinStyle = joinStyle;
  }

  /**
   * Needs an existing segment: firstSegment does not create one, and ArrayList.get throws on an
   * empty list.
   */
  public void moveTo(final float x, final float y) {
    StrokeItem item = StrokeItem.moveToItem(x, y);

    // move
    firstSegment().prependForward(item);
  }

  /**
   * Backward items are written tail to head, so a prepended line comes out last: [A, B] becomes
   * [L, A, B] and is written B, A, L.
   */
  public void lineTo(final float x, final float y) {
    StrokeItem item = StrokeItem.lineToItem(x, y);

    firstSegment().prependBackward(item);
  }

  public void moveToReverse(float x, float y) {
    StrokeItem item = StrokeItem.moveToItem(x, y);

    currentSegment().appendForward(item);
  }

  public void lineToReverse(float x, float y) {
    StrokeItem item = StrokeItem.lineToItem(x, y);

    currentSegment().appendForward(item);
  }

  public void quadTo(float x, float y, float cx, float cy, float ex, float ey) {
    StrokeItem item = StrokeItem.quadToItem(cx, cy, ex, ey);
    currentSegment().appendForward(item);
  }

  public void cubicTo(float x, float y, float cx1, float cy1, float cx2, float cy2, float ex,
      float ey) {
    StrokeItem item = StrokeItem.cubicToItem(cx1, cy1, cx2, cy2, ex, ey);
    currentSegment().appendForward(item);
  }

  public void lineToEnd(float x, float y) {
    StrokeItem item = StrokeItem.lineToItem(x, y);

    currentSegment().appendBackward(item);
  }

  /**
   * Stored reversed: the same control point, ending at the start point x, y.
   */
  public void quadToReverse(float x, float y, float cx, float cy, float ex, float ey) {
    StrokeItem item = StrokeItem.quadToItem(cx, cy, x, y);;

    currentSegment().appendBackward(item);
  }

  /**
   * Reversed cubic: the control points are swapped and the curve ends at the start point x, y.
   */
  public void cubicToReverse(float x, float y, float cx1, float cy1, float cx2, float cy2,
      float ex, float ey) {
    StrokeItem item = StrokeItem.cubicToItem(cx2, cy2, cx1, cy1, x, y);

    currentSegment().appendBackward(item);
  }

  public void close() {
    startSegment();
  }

  /**
   * Both caps are prepared and connected before the first flush; each draw then gets its own
   * flush, so what the segments hold is written and cleared before the next step.
   */
  @Override
  public void strokeOutline(FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4,
      FloatPoint pt5, FloatPoint pt6) {
    if (segments.isEmpty()) {
      return;
    }

    Cap leftCap =
        CapFactory.createCap(lineWidth, true, leftStyle, joinStyle, this, pt1, pt2, pt3, pt4, pt5,
            pt6);

    Cap rightCap =
        CapFactory.createCap(lineWidth, false, rightStyle, joinStyle, this, pt1, pt2, pt3, pt4, pt5,
            pt6);

    leftCap.prepare();
    rightCap.prepare();

    leftCap.connect();
    rightCap.connect();

    flush();

    leftCap.draw();

    flush();

    rightCap.draw();

    flush();
  }

  public StrokeSegment firstSegment() {
    return segments.get(0);
  }

  public StrokeSegment lastSegment() {
    return segments.get(segments.size() - 1);
  }

  /**
   * Unlike firstSegment, creates a segment when the list is empty.
   */
  protected StrokeSegment currentSegment() {
    if (segments.isEmpty()) {
      startSegment();
    }

    return segments.get(segments.size() - 1);
  }

  protected void startSegment() {
    segments.add(new StrokeSegment());
  }

  /**
   * join is read first because the emit methods remove what they write; a segment that was empty
   * from the start, such as one left by a trailing close, gets no sink close.
   */
  protected void flush() {
    for (StrokeSegment segment : segments) {
      boolean join =
          segment.getForward().size() > 0 || segment.getBackward().size() > 0;

      emitForward(segment);

      emitBackward(segment);

      if (join) {
        this.sink.close();
      }
    }
    segments.clear();
  }

  protected void emitForward(StrokeSegment segment) {
    for (Iterator<StrokeItem> it = segment.getForward().forwardIterator(); it.hasNext();) {
      StrokeItem i = it.next();
      i.emit(sink);

      it.remove();
    }
  }

  protected void emitBackward(StrokeSegment segment) {
    for (Iterator<StrokeItem> it = segment.getBackward().backwardIterator(); it.hasNext();) {
      StrokeItem i = it.next();

      try {
        i.emit(sink);
      }
      catch (IllegalPathStateException e) {
        // no current point yet: start one at the item's first coordinates, then retry
        int type = i.getType();
        i.setType(StrokeItem.MOVE_TO);
        i.emit(sink);

        // Restore the type so the item keeps its kind for the retry.
        i.setType(type);

        i.emit(sink);
      }

      it.remove();
    }
  }

}
