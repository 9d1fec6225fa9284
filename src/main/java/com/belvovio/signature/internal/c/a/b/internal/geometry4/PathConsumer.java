/*
 * Defines the callbacks that a PathEmitter drives through emit to build outlines segment by
 * segment. The two queries report whether the first segment, or a given one, begins with a line
 * item. The other methods add items to a segment's sides: plain forms write the left side, while
 * Right, Inner and Outer forms write the right side. Side forms choose by a flag, First forms act
 * on the first segment, and finish ends the output. In OutlineStroker, Outer and Open forms
 * prepend instead of append.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry4;

/**
 * Interface for objects that are driven by the series of calls
 * that is used to describe a path.
 */
public interface PathConsumer
{
    boolean startsWithLine();
    boolean isLineSegment(StrokeSegment seg);

    void moveTo(StrokeSegment handler, float x, float y);
    void lineToFirst(float x, float y);
    void lineTo(StrokeSegment handler, float x, float y);
    void lineToRight(StrokeSegment handler, float x, float y);
    void lineToFirstOuter(float x, float y);
    void lineToRightOpen(StrokeSegment handler, float x, float y);
    void lineToSide(StrokeSegment handler, float x, float y, boolean right);

    void curveTo(StrokeSegment handler, float cx, float cy, float ex, float ey);
    void curveToInner(StrokeSegment handler, float cx, float cy, float ex, float ey);
    void curveToSide(StrokeSegment handler, float cx, float cy, float ex, float ey, boolean right);

    void cubicToFirst(float cx1, float cy1, float cx2, float cy2, float ex2, float ey2);
    void cubicTo(StrokeSegment handler, float cx1, float cy1, float cx2, float cy2, float ex2, float ey2);
    void cubicToInner(StrokeSegment handler, float x1, float y1, float x2, float y2, float x3, float y3);
    void cubicToFirstOuter(float cx1, float cy1, float cx2, float cy2, float ex2, float ey2);
    void cubicToOuter(StrokeSegment handler, float cx1, float cy1, float cx2, float cy2, float ex2, float ey2);
    void cubicToSide(StrokeSegment handler, float x1, float y1, float x2, float y2, float x3, float y3, boolean right);
    void cubicToSideWide(StrokeSegment handler, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, boolean right);

    void closeLeft(StrokeSegment handler);
    void closeRight(StrokeSegment handler);
    void finish();
}
