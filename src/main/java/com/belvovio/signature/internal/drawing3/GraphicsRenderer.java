/*
 * Draws shapes, text and page images through a RenderContext2 that a subclass supplies and that is
 * built lazily on first use. The x coordinates and widths of every shape and string are multiplied
 * by a settable scale, while y values and heights pass through unchanged. The context is
 * configured from the pen settings when it is created and dropped by release, so the next draw
 * builds a new one. Contexts and handles given to the draw methods are cast back to the types made
 * by createGraphicsContext and createShapeHandle to reach their elements or pen.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;

public abstract class GraphicsRenderer implements Renderer, PageRenderer {
    /**
     * Applied by toScaled to x coordinates and widths only. It starts at 1, so output is unscaled
     * until setScale is called.
     */
    private float scale = 1.0f;

    /**
     * Built from the constructor's pen and returned as is by getSettings; getGraphics applies it
     * to every context it creates.
     */
    private final FlaggedPen settings;
    /**
     * Null until first use and again after release; only getGraphics assigns a new context.
     */
    private RenderContext2 graphics;

    /**
     * Called only by getGraphics when no context is held, so at most once between releases.
     */
    protected abstract RenderContext2 createGraphics();

    @Override
    public abstract Size2 getDrawOptions();

    protected GraphicsRenderer(FlaggedPen flaggedPen) {
        this.settings = new FlaggedPen(flaggedPen);
    }

    @Override
    public void setScale(float value) {
        // Only draw calls made after this take the new factor, because scaling happens as each
        // shape is converted.
        this.scale = value;
    }

    @Override
    public void translate(float f, float f2) {
        getGraphics().shear(f, f2);
    }

    @Override
    public void rotate(float f) {
        float f2 = 0.1f;
        // Angles within 0.1 of 90, 180 or 270, in either sign, use text align 3; for instance
        // -179.95 is 0.05 from 180. Other angles use 2 when the settings flag is set and 3
        // otherwise.
        if (Math.abs(Math.abs(f) - 90.0f) < f2 || Math.abs(Math.abs(f) - 180.0f) < f2 || Math.abs(Math.abs(f) - 270.0f) < f2) {
            getGraphics().setTextAlign(3);
        } else if (this.settings.getFlag()) {
            getGraphics().setTextAlign(2);
        } else {
            getGraphics().setTextAlign(3);
        }
        getGraphics().setLineWidth(f);
    }

    @Override
    public float getPageWidth() {
        return getGraphics().getTransform5().e();
    }

    @Override
    public float getPageHeight() {
        return getGraphics().getTransform5().f();
    }

    @Override
    public FlaggedPen getSettings() {
        return this.settings;
    }

    @Override
    public void release() {
        // Clearing the field after releasing lets a later draw rebuild and reconfigure the
        // context; calling release twice, or before any drawing, does nothing.
        if (this.graphics != null) {
            this.graphics.release();
            this.graphics = null;
        }
    }

    @Override
    public void setPaint(DrawingColor drawingColor) {
       getGraphics().setPaint2(drawingColor);
    }

    @Override
    public GraphicsContext createGraphicsContext(DrawingColor color) {
        return new ElementHolder(color);
    }

    @Override
    public ShapeHandle createShapeHandle(DrawingColor drawingColor, float f) {
        return new ShapeWrapper(drawingColor, f);
    }

    @Override
    public void fillPolygon(GraphicsContext graphicsContext, IntPoint[] intPointArr) {
        // Draw methods cast their context to ElementHolder and their handle to ShapeWrapper, so
        // only objects from this renderer's create methods work here; anything else throws
        // ClassCastException.
        ElementHolder ws = (ElementHolder) graphicsContext;
        getGraphics().fillPolygon(ws.getElements(), toScaled(intPointArr));
    }

    @Override
    public void fillShape(GraphicsContext graphicsContext, RectangleF2 rectangleF) {
        ElementHolder ws = (ElementHolder) graphicsContext;
        getGraphics().fillShape(ws.getElements(), toScaled(rectangleF));
    }

    @Override
    public void fillShape(GraphicsContext graphicsContext, Rect2 rect) {
        ElementHolder ws = (ElementHolder) graphicsContext;
        getGraphics().fillShape(ws.getElements(), toScaled(rect));
    }

    @Override
    public void fillEllipse(ShapeHandle shapeHandle, RectangleF2 rectangle) {
        ShapeWrapper wrapper = (ShapeWrapper) shapeHandle;
        // The rectangle's x and width get the horizontal scale, like the other shapes.
        RectangleF2 scaled = toScaled(rectangle);
        getGraphics().fillEllipse(wrapper.getShape(), scaled.getX(), scaled.getY(), scaled.getWidth(), scaled.getHeight());
    }

    @Override
    public void fillShape(ShapeHandle shapeHandle, Rect2 rectangle) {
        ShapeWrapper wrapper = (ShapeWrapper) shapeHandle;
        getGraphics().fillShape(wrapper.getShape(), toScaled(rectangle));
    }

    @Override
    public void drawRect(GraphicsContext graphicsContext, RectangleF2 rectangle) {
        ElementHolder ws = (ElementHolder) graphicsContext;
        getGraphics().drawRect(ws.getElements(), toScaled(rectangle));
    }

    @Override
    public void drawSegment(ShapeHandle shapeHandle, PointF2 pointF2, PointF2 pointF22) {
        ShapeWrapper wrapper = (ShapeWrapper) shapeHandle;
        getGraphics().drawSegment(wrapper.getShape(), toScaled(pointF2), toScaled(pointF22));
    }

    @Override
    public void drawSegment(ShapeHandle shapeHandle, IntPoint intPoint, IntPoint intPoint2) {
        ShapeWrapper wrapper = (ShapeWrapper) shapeHandle;
        getGraphics().drawSegment(wrapper.getShape(), toScaled(intPoint), toScaled(intPoint2));
    }

    @Override
    public void drawString(String str, GraphicsFont graphicsFont, GraphicsContext graphicsContext, float f, float f2) {
        drawString(str, graphicsFont, (ElementHolder) graphicsContext, new PointF2(f, f2));
    }

    @Override
    public void drawString(String str, GraphicsFont graphicsFont, GraphicsContext graphicsContext, PointF2 pointF2) {
        ElementHolder ws = (ElementHolder) graphicsContext;
        // Only x is multiplied by the scale, matching toScaled for points; y passes through.
        getGraphics().drawString(str, graphicsFont, ws.getElements(), pointF2.getX() * this.scale, pointF2.getY());
    }

    @Override
    public void drawString(String str, GraphicsFont graphicsFont, GraphicsContext graphicsContext, RectangleF2 rectangleF2) {
        // Uses a new TextPlacement, so the layout follows whatever alignment it holds by default.
        drawString(str, graphicsFont, (ElementHolder) graphicsContext, rectangleF2, new TextPlacement());
    }

    public void drawString(String str, GraphicsFont graphicsFont, GraphicsContext graphicsContext, RectangleF2 rectangleF2, TextPlacement textPlacement) {
        ElementHolder ws = (ElementHolder) graphicsContext;
        getGraphics().drawString(str, graphicsFont, ws.getElements(), toScaled(rectangleF2), StringFormats.createFormat(textPlacement));
    }

    @Override
    public void drawPage(RasterImage2 rasterImage2, Rect2 rectangle, Rect2 rectangle2) {
        // Both graphics properties are set on every page draw, just before the image is drawn in
        // pixel units.
        getGraphics().setLineJoin(5);
        getGraphics().setCompositeRule(2);
        getGraphics().drawImage(rasterImage2, rectangle, rectangle2, GraphicsUnit.PIXEL.getValue());
    }

    private RenderContext2 getGraphics() {
        // The first draw after construction or release builds the context and applies the settings
        // once, before anything is drawn on it.
        if (this.graphics == null) {
            this.graphics = createGraphics();
            this.settings.applyTo(this.graphics);
        }
        return this.graphics;
    }

    private Rect2 toScaled(Rect2 rectangle) {
        // Rounds the scaled x and width to integers. With scale 1.5, x 3 and width 5 become 5 and
        // 8, since 4.5 and 7.5 round half up.
        return new Rect2(Math.round(rectangle.getX() * this.scale), rectangle.getY(), Math.round(rectangle.getWidth() * this.scale), rectangle.getHeight());
    }

    private RectangleF2 toScaled(RectangleF2 rectangleF) {
        return new RectangleF2(rectangleF.getX() * this.scale, rectangleF.getY(), rectangleF.getWidth() * this.scale, rectangleF.getHeight());
    }

    private IntPoint toScaled(IntPoint intPoint) {
        return new IntPoint(Math.round(intPoint.getX() * this.scale), intPoint.getY());
    }

    private PointF2 toScaled(PointF2 pointF2) {
        return new PointF2(pointF2.getX() * this.scale, pointF2.getY());
    }

    private IntPoint[] toScaled(IntPoint[] intPointArr) {
        // Fills a new array of the same length and leaves the caller's points untouched; an empty
        // array gives an empty array.
        IntPoint[] intPointArr2 = new IntPoint[intPointArr.length];
        for (int i = 0; i < intPointArr.length; i++) {
            intPointArr2[i] = toScaled(intPointArr[i]);
        }
        return intPointArr2;
    }

}
