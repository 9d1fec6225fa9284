/*
 * Declares a drawing target that joins several kinds of output and state. Shapes, images and text
 * are drawn through Pen2, Brush2 and ImageLoader arguments, and text is measured into SizeF3. The
 * target also holds a stack of ArcTransform items, GraphicsState entries, scale and offset
 * settings, and a current RectangleF2. It extends DisposableState. Only openReader and flush
 * declare Exception, so callers of those two must handle or pass on checked exceptions.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.common.system.DisposableState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.engine.office.cells.common.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.engine.office.cells.common.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.office.cells.common.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;

public interface RenderingContext extends DisposableState {

    DrawingSurface getPageSetup();

    Bitmap2 openReader() throws Exception;

    void flush() throws Exception;

    void drawText(RectangleF2 rect, String text);

    /**
     * Takes a RectangleF2 where drawArc takes x, y, width and height floats, with the same start
     * and sweep angles.
     */
    void drawShapeAt(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle);

    void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawPolyline(Pen2 pen, PointF2[] points);

    void drawPolylineWidth(Pen2 pen, PointF2[] points, float tension);

    /**
     * Unlike drawPolyline and drawPolylineWidth, this form also takes an offset and a count along
     * with the tension.
     */
    void drawPolygon(Pen2 pen, PointF2[] points, int offset, int count, float tension);

    void drawPoint(Pen2 pen, RectangleF2 rect);

    void drawRect(Pen2 pen, float x, float y, float width, float height);

    /**
     * The next five methods take an ImageLoader instead of a Pen2; drawImage and drawCurve also
     * take an int unit.
     */
    void drawLine(ImageLoader image, int x, int y);

    void drawEllipse(ImageLoader image, int x, int y, int width, int height);

    void drawFilledRect(ImageLoader image, float x, float y, float width, float height);


    void drawImage(ImageLoader image, PlotArea area, float x, float y, float width, float height, int unit);


    void drawCurve(ImageLoader image, RectangleF2 destination, RectangleF2 source, int unit);

    void drawSegment(Pen2 pen, PointF2 start, PointF2 end);

    void drawIntRect(Pen2 pen, int x, int y, int width, int height);

    void fillRect(Pen2 pen, float x, float y, float width, float height);

    void fillPolygon(Pen2 pen, PointF2[] points);

    void drawPath(Pen2 pen, GraphicsPath2 path);

    void fillArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void strokePolygon(Pen2 pen, PointF2[] points);

    void drawBrushed(Pen2 pen, PlotArea area);

    void fillIntRect(Pen2 pen, int x, int y, int width, int height);

    void fillEllipse(Pen2 pen, float x, float y, float width, float height);

    void drawPoints(Pen2 pen, RectangleF2[] rects);

    /**
     * The seven drawString methods differ only in how the position is given (a PointF2, a
     * RectangleF2, a PlotArea, or x and y floats) and in whether a StringFormat2 is passed.
     */
    void drawStringAt(String text, Font2 font, Brush2 brush, PointF2 point);

    void drawStringAtPoint(String text, Font2 font, Brush2 brush, RectangleF2 rect);

    void drawStringFormatted(String text, Font2 font, Brush2 brush, PointF2 point, StringFormat2 format);

    void drawStringPointFormatted(String text, Font2 font, Brush2 brush, RectangleF2 rect, StringFormat2 format);

    void drawStringBrushed(String text, Font2 font, Brush2 brush, PlotArea area, StringFormat2 format);

    void drawStringAtXY(String text, Font2 font, Brush2 brush, float x, float y);

    void drawStringAtXYFormatted(String text, Font2 font, Brush2 brush, float x, float y, StringFormat2 format);

    /**
     * From here to drawTextStyled, each method takes a Brush2 in place of a Pen2, together with a
     * rectangle, path, arc, point array, PlotArea or ClipRegion.
     */
    void drawTextRun(Brush2 brush, RectangleF2 rect);

    void drawTextRect(Brush2 brush, float x, float y, float width, float height);

    void drawTextPath(Brush2 brush, GraphicsPath2 path);

    void drawTextArc(Brush2 brush, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawTextPolyline(Brush2 brush, PointF2[] points);

    void drawTextIntRect(Brush2 brush, int x, int y, int width, int height);

    void drawTextBrushed(Brush2 brush, PlotArea area);

    void fillTextAt(Brush2 brush, RectangleF2 rect);

    void fillTextRect(Brush2 brush, float x, float y, float width, float height);

    void drawTextStyled(Brush2 brush, ClipRegion region);


    /**
     * All four createLayer forms take text and a Font2 and return a SizeF3. They differ in the
     * extra origin, layout size or int width, and three of them take a StringFormat2.
     */
    SizeF3 createLayer(String text, Font2 font);

    SizeF3 createLayerAt(String text, Font2 font, PointF2 origin, StringFormat2 format);

    SizeF3 createLayerFrom(String text, Font2 font, SizeF3 layoutArea, StringFormat2 format);

    SizeF3 createLayerIndexed(String text, Font2 font, int width, StringFormat2 format);

    ImageOrPrintOptions getOptions();

    void addItem(ArcTransform transform);

    /**
     * The order argument, here and on setScaleMode, setOffsetMode and moveByMode, is the only
     * difference from the forms without it.
     */
    void addItemAt(ArcTransform transform, int order);

    void clearItems();

    /**
     * addEntry takes a GraphicsState and getEntry returns one, so state is stored and read back
     * through this pair.
     */
    void addEntry(GraphicsState state);

    void setScale(float scale);

    void setScaleMode(float scale, int order);

    GraphicsState getEntry();

    void setOffset(float dx, float dy);

    void setOffsetMode(float dx, float dy, int order);

    void setBrush(PlotArea area);

    void setPoint(RectangleF2 rect);

    void moveBy(float dx, float dy);

    void moveByMode(float dx, float dy, int order);

    void setStyle(ClipRegion region);

    RectangleF2 getPoint();

    float getX();

    float getY();

    int getWidth();

    /**
     * Width can be set, while height has only a getter.
     */
    void setWidth(int width);

    int getHeight();

    void setVisible(int index, boolean value);

    void setEnabled(int index, boolean value);

    /**
     * getStroke and setStroke use ArcTransform, the same type that addItem takes.
     */
    ArcTransform getStroke();

    void setStroke(ArcTransform transform);
}
