package com.belvovio.signature.internal.core.drawing.engine.internal.canvas;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing3.RootHolder;
import com.belvovio.signature.internal.drawing3.ShapeHandle;
import com.belvovio.signature.internal.drawing3.StrokeShape;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// <summary>
/// The renderer that scales the horizontal coordinates and widths of what it draws
/// </summary>
public class ScalingRenderer
    implements Renderer
{
    protected AsyncStream stream;
    protected DrawingCanvas canvas;
    protected Object lock = new Object();

    /**
     * Starts at 1, so nothing is scaled until setScale is called.
     */
    private float scale = 1;

    public ScalingRenderer(int width, int height, AsyncStream canvasStream, float pageScale, FlaggedPen settings)
    {
        this.stream = canvasStream;
        this.canvas = new DrawingCanvas(width, height, pageScale, settings);
    }

    @Override
    public float getOriginX()
    {
        return this.canvas.getSurface().e;
    }

    @Override
    public float getOriginY()
    {
        return this.canvas.getSurface().f;
    }

    @Override
    public Size2 getSize()
    {
        return this.canvas.getSize();
    }

    @Override
    public FlaggedPen getSettings()
    {
        return this.canvas.getSettings();
    }

    @Override
    public GraphicsContext createGraphicsContext(DrawingColor backgroundColor)
    {
        // The background colour is copied so that later changes to the caller's colour object do
        // not reach this context.
        return new RootHolder(backgroundColor.copy());
    }

    @Override
    public ShapeHandle createStrokeShape(DrawingColor lineColor, float lineWeight)
    {
        return new StrokeShape(lineColor.copy(), lineWeight);
    }

    @Override
    public void translate(float offsetX, float offsetY)
    {
        this.canvas.translate(offsetX, offsetY);
    }

    @Override
    public void rotate(float degreesClockwise)
    {
        this.canvas.rotate(degreesClockwise);
    }

    @Override
    public void setPageClip(DrawingColor transparent)
    {
        this.canvas.setPageClip(transparent.copy());
    }

    @Override
    public void drawPolygon(GraphicsContext doc, IntPoint[] points)
    {
        this.canvas.drawPolygon(doc, scalePoints(points));
    }

    @Override
    public void drawBox(GraphicsContext doc, RectangleF2 bounds)
    {
        this.canvas.drawBox(doc, scaleRectF(bounds.copy()).copy());
    }

    @Override
    public void drawEllipse(GraphicsContext doc, RectangleF2 bounds)
    {
        this.canvas.drawEllipse(doc, scaleRectF(bounds.copy()).copy());
    }

    @Override
    public void drawBox(GraphicsContext doc, Rect2 bounds)
    {
        this.canvas.drawBox(doc, scaleRect2(bounds.copy()).copy());
    }

    @Override
    public void drawBox(ShapeHandle shape, RectangleF2 bounds)
    {
        this.canvas.drawBox(shape, scaleRectF(bounds.copy()).copy());
    }

    @Override
    public void drawBox(ShapeHandle shape, Rect2 bounds)
    {
        this.canvas.drawBox(shape, scaleRect2(bounds.copy()).copy());
    }

    @Override
    public void drawLine(ShapeHandle shape, PointF2 start, PointF2 end)
    {
        this.canvas.drawLine(shape, scalePointF(start.copy()).copy(), scalePointF(end.copy()).copy());
    }

    @Override
    public void drawLine(ShapeHandle shape, IntPoint start, IntPoint end)
    {
        this.canvas.drawLine(shape, scalePoint(start.copy()).copy(), scalePoint(end.copy()).copy());
    }

    @Override
    public void drawText(String text, GraphicsFont font, GraphicsContext forePen, PointF2 location)
    {
        this.canvas.drawText(text, font, forePen, scalePointF(location.copy()).copy());
    }

    /**
     @param text   The text to render, the text will not be fit on the given bounds.
     @param font   The font to use for the text.
     @param forePen The graphics object that will write the text.
     @param x      The horizontal location in the canvas or graphics object to place the text.
     @param y      The vertical location in the canvas or graphics object to place the text.
     */
    @Override
    public void drawText(String text, GraphicsFont font, GraphicsContext forePen, float x, float y)
    {
        this.canvas.drawText(text, font, forePen, scalePointF( new PointF2(x, y)).copy());
    }

    /**
     @param text   The text to render, the text will not be fit on the given bounds.
     @param font   The font to use for the text.
     @param forePen The graphics object that will write the text.
     @param bounds The location in the canvas or graphics object to place the text.
     */
    @Override
    public void drawText(String text, GraphicsFont font, GraphicsContext forePen, RectangleF2 bounds)
    {
        this.canvas.drawText(text, font, forePen, scaleRectF(bounds.copy()).copy());
    }

    /// Sets the factor applied to horizontal coordinates and widths.
    @Override
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    /**
     * Scales x and width and rounds them to whole values, leaving y and height unchanged. For
     * example, scale 1.5 turns x=10, width=30 into x=15, width=45.
     */
    private Rect2 scaleRect2(Rect2 rect2)
    {
        // The comparison is exact: only a scale of exactly 1 returns the argument itself, and any
        // other value builds a new object.
        if (1 == this.scale) return rect2;
        return new Rect2(
        TypeHelper.toInt(Double.valueOf(MathUtil.round(rect2.getX() * this.scale)), 14),
        rect2.getY(),
        TypeHelper.toInt(Double.valueOf(MathUtil.round(rect2.getWidth() * this.scale)), 14),
        rect2.getHeight());
    }

    /**
     * Unrounded float version of scaleRect2. For example, scale 0.5 turns x=10, width=7 into x=5,
     * width=3.5.
     */
    private RectangleF2 scaleRectF(RectangleF2 rectangleF2)
    {
        if (1 == this.scale) return rectangleF2;
        return new RectangleF2(rectangleF2.getX() * this.scale, rectangleF2.getY(), rectangleF2.getWidth() * this.scale, rectangleF2.getHeight());
    }

    private IntPoint scalePoint(IntPoint point)
    {
        if (1 == this.scale) return point;
        return new IntPoint(TypeHelper.toInt(Double.valueOf(MathUtil.round(point.getX() * this.scale)), 14), point.getY());
    }

    private PointF2 scalePointF(PointF2 point)
    {
        if (1 == this.scale) return point;
        return new PointF2(point.getX() * this.scale, point.getY());
    }

    /**
     * At scale 1, the caller's array itself reaches the canvas. Otherwise a new array of the same
     * length is built, so an empty array stays empty and a null array throws.
     */
    private IntPoint[] scalePoints(IntPoint[] points)
    {
        if (1 == this.scale) return points;
        IntPoint[] scaledPoints = new IntPoint[points.length];
        for (int i = 0; i < points.length; i++)
        {
            scaledPoints[i] = scalePoint(points[i]);
        }

        return scaledPoints;
    }

    @Override
    public void release()
    {
        if (null == stream) return;
        // The unlocked null check is only a shortcut; stream is checked again under the lock so
        // that only one caller writes the canvas out, and any later call does nothing.
        synchronized (lock)
        {
            if (null != stream)
            {
                ByteBuffer2 memory = new ByteBuffer2();
                // The canvas is written to a memory buffer before it is released, and the bytes go
                // to the stream only afterwards. Once canvas is null, every other method here
                // throws a NullPointerException, so the renderer cannot be used after release.
                this.canvas.writeTo(memory);
                this.canvas.release();
                this.canvas = null;

                byte[] bytes = memory.toBytes();
                stream.write(bytes, 0, bytes.length);
                stream = null;
            }
        }
    }
}
