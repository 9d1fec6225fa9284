/*
 * Declares the callbacks a metafile renderer calls while replaying records: drawing primitives,
 * clip changes and document-level hooks. The document, clip and save hooks have empty bodies, so a
 * subclass overrides only those it needs. Every drawing primitive and setClipOn are abstract and
 * must be supplied. MetafileRenderer passes clip rectangles already mapped to device coordinates,
 * calls endDocument from its saveState and calls onSaveState from its restoreState.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

abstract class MetafileHandler {
    void beginDocument() {
    }

    void endDocument() {
    }

    void onSetClip(FloatRectangle rect) {
    }

    void onExcludeClip(FloatRectangle rect) {
    }

    void onSaveState() {
    }

    abstract void drawArc(FloatRectangle bounds, PointF2 start, PointF2 end);

    abstract void drawPie(FloatRectangle bounds, PointF2 start, PointF2 end);

    abstract void onFillRect(FloatRectangle rect);

    abstract void onDrawRect(FloatRectangle rect);

    abstract void paintRegion(RegionRecord region, Pen2 pen, Brush2 brush);

    abstract void lineTo(PointF2 point);

    abstract void drawChord(FloatRectangle bounds, PointF2 start, PointF2 end);

    abstract void drawPolyline(PointF2[] points);

    abstract void drawPolygon(PointF2[] points);

    abstract void drawPolyPolygon(PointF2[][] polygons);

    abstract void onEllipse(FloatRectangle bounds);

    abstract void drawRoundRect(FloatRectangle bounds, FloatSize corner);

    abstract void onSetPixel(PointF2 point, Color2 color);

    abstract void drawBitmap(FloatRectangle destination, FloatRectangle source, byte[] data);

    abstract void drawText(PointF2 origin, String text);

    abstract void onFillPath(FloatRectangle rect);

    /**
     * The only public member; MetafileRenderer calls it with false each time pushPoint stores a
     * point.
     */
    public abstract void setClipOn(boolean enabled);
}
