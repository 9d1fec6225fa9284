/*
 * Receives the drawing, clipping and state calls that a MetafilePlayer makes while replaying
 * records. The record, group and clip hooks have empty bodies, so a subclass overrides only the
 * ones it needs. Every drawing and path method is abstract and must be implemented.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

abstract class RenderTarget {
    /**
     * MetafilePlayer.moveRelative passes false here after updating its current point.
     */
    public abstract void setUseClip(boolean value);

    /**
     * MetafilePlayer.play calls this once before executing records, except for a plain WMF.
     */
    void beginRecord() {
    }

    /**
     * MetafilePlayer.saveState calls this when it pushes state, and restoreState calls endGroup
     * when it pops it.
     */
    void endRecord() {
    }

    /**
     * The rectangles given here and to excludeClipRect are already mapped through the player's
     * transformBounds.
     */
    void intersectClipRect(RectangleF2 bounds) {
    }

    void excludeClipRect(RectangleF2 bounds) {
    }

    void endGroup() {
    }

    void beginGroup() {
    }

    abstract void drawArc(RectangleF2 bounds, FloatPoint start, FloatPoint end);

    abstract void drawChord(RectangleF2 bounds, FloatPoint start, FloatPoint end);

    abstract void drawEllipse(RectangleF2 bounds);

    abstract void drawText(FloatPoint position, String text);

    abstract void drawRectangle(RectangleF2 bounds);

    abstract void drawImage(PathObject path, Pen2 pen, Brush2 brush);

    /**
     * MetafilePlayer.lineTo calls this before the point becomes the current point.
     */
    abstract void selectObject(FloatPoint point);

    abstract void drawPie(RectangleF2 bounds, FloatPoint start, FloatPoint end);

    abstract void drawPolygon(FloatPoint[] points);

    abstract void drawPolyline(FloatPoint[] points);

    abstract void drawPolyPolygon(FloatPoint[] points);

    abstract void drawPolyPolylines(FloatPoint[][] points);

    abstract void drawPolyPolygons(FloatPoint[][] points);

    /**
     * setClipBounds forwards its rectangle here without mapping it.
     */
    abstract void drawBounds(RectangleF2 bounds);

    abstract void drawRoundRect(RectangleF2 bounds, SizeF2 dims);

    abstract void selectColor(FloatPoint origin, Color2 color);

    abstract void drawBitmap(RectangleF2 bounds, RectangleF2 source, byte[] data);

    abstract void selectFont(FloatPoint position, String text);

    abstract void fillRectangle(RectangleF2 bounds);

    abstract void drawDib(RectangleF2 bounds, RectangleF2 source, Matrix2 transform, Color2 color, int usage, byte[] data);

    abstract void saveState();

    abstract void restoreState();

    abstract void endFill();

    abstract void closeFigure();

    abstract void strokePath();

    abstract void fillPath();

    abstract void strokeAndFillPath();

    abstract void setPolyFillMode(int mode);

    abstract void setBkMode(int mode);
}
