/*
 * Records drawing calls as a vector scene and turns it into an SVG image. The setters turn the
 * caller's pen, brush, color and font into painting objects that stay as current state. Each draw
 * method builds an element from that state and hands it to renderContent, which wraps it in a
 * group scaled by 72 divided by the resolution and appends it to the root drawing element, so
 * content is stacked in call order. exportImage serializes the whole scene to SVG text and loads
 * it back as an SvgImage2. State must be set before the draw calls that read it; drawString, for
 * example, dereferences the font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.PaintColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.PenSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.TextFont;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cropping.CropRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathContent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointFReaderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.ClosedArc;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PolyLine;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleShape2;

public class GraphicsCanvas
{
    /**
     * Render DPI given at construction; renderContent divides 72 by it to scale each element, and
     * createFont uses it for font unit 1.
     */
    private final int resolution;

    /**
     * Scene that exportImage serializes; its root is always the drawing element below.
     */
    private final Canvas scene;
    /**
     * Root element; every renderContent call appends one scaled group here.
     */
    private final CanvasElement drawing;

    /**
     * Current drawing state; each setter builds a new object, so elements already added keep the
     * state they were drawn with.
     */
    private PenSettings penSettings;
    private Brush2 brushSettings;
    private PaintColor penColor;
    private TextFont font;

    /**
     * Initializes a new instance of the {@link GraphicsCanvas} class.
     * @param width The width.
     * @param height The height.
     * @param renderSize The size of the render. In fact, DPI.
     */
    public GraphicsCanvas(int width, int height, int renderSize)
    {
        // Pixel size becomes points: a 600 px side at 300 DPI gives 600 * 72 / 300 = 144.
        width = TypeHelper.castToInt(MathUtils.round(width * 72.0f / renderSize));
        height = TypeHelper.castToInt(MathUtils.round(height * 72.0f / renderSize));
        // create empty canvas with the specified size
        this.scene = new Canvas(width, height);
        // create canvas element where drawing will be performed
        this.drawing = new CanvasElement();
        // scene consists of the drawing element.
        // drawing element will be modified as further calls come up from user.
        this.scene.setRoot(this.drawing);
        // save render size for further usage
        this.resolution = renderSize;
    }

    /**
     * Creates a canvas holding the elements of an existing surface.
     * @param surface The source surface.
     * @param renderSize The size of the render.
     */
    public GraphicsCanvas(Canvas surface, int renderSize)
    {
        // The surface's elements are added to a fresh root one by one, in index order.
        CanvasElement drawing = new CanvasElement();
        for (int i = 0; i < surface.getElementCount(); i++)
        {
            drawing.add(surface.getElement(i));
        }

        // The surface's width and height are used as they are, without the 72/renderSize
        // conversion of the other constructor, though content drawn later is still scaled by
        // renderContent.
        this.scene = new Canvas(surface.getWidth(), surface.getHeight());
        this.drawing = drawing;
        this.scene.setRoot(this.drawing);
        this.resolution = renderSize;
    }

    private static PenSettings createPen(Pen2 pen)
    {
        // A pen with no brush gives null pen settings, so shapes drawn afterwards get a null pen.
        if (pen.getBrush() == null)
        {
            return null;
        }
        else
        {
            // Only StampAnnotation2 brushes are accepted; the stroke takes their ARGB color and
            // the pen width, and any other brush type throws NotSupportedException.
            if (TypeHelper.isInstance(pen.getBrush(), StampAnnotation2.class))
            {
                Color2 nativeColor = ((StampAnnotation2) pen.getBrush()).getColor();
                PaintColor color = new PaintColor(nativeColor.toArgb());
                return new PenSettings(color, pen.getWidth());
            }
            else
            {
                throw new NotSupportedException("Only SolidBrush can be used as a pen brush at the moment.");
            }
        }
    }

    private static Brush2 createBrush(Annotation2 brush)
    {
        // Same rule as for pens: a StampAnnotation2 gives a solid color value, any other type
        // throws.
        if (TypeHelper.isInstance(brush, StampAnnotation2.class))
        {
            Color2 nativeColor = ((StampAnnotation2) brush).getColor();
            PaintColor color = new PaintColor(nativeColor.toArgb());
            return new ColorValue(color);
        }
        else
        {
            throw new NotSupportedException("Only SolidBrush can be used at the moment.");
        }
    }

    private static TextFont createFont(Font2 font, int resolution)
    {
        // The size is brought to points by its unit, and only the four known style bits are passed
        // to the font factory.
        float fontSize = convertUnit(font.getSize(), font.getUnit(), resolution);
        int flags = keepFlags(font.getStyle());
        return FontFactory2.getInstance().createFont(font.getName(), fontSize, flags);
    }

    private static float convertUnit(float size, int unit, int resolution)
    {
        // Codes 0 and 3 pass the size through unchanged, code 1 converts with this canvas's
        // resolution, code 5 always converts with a fixed 300 DPI, and any code not listed throws
        // InvalidOperationException.
        switch (unit)
        {
            case 0:
            case 3:
                return size;
            case 2:
                return (float) FloatMath.pixelsToPoints(size);
            case 4:
                return (float) FloatMath.inchesToPoints((double) size);
            case 6:
                return (float) FloatMath.millimetersToPoints((double) size);
            case 5:
                double dpiValue = 300.0d;
                return (float) FloatMath.displayToPoints((double) size, dpiValue);
            case 1:
                return (float) FloatMath.displayToPoints(size, resolution);
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }
    }

    /**
     * Keeps only the style bits 1, 2, 4 and 8.
     */
    private static int keepFlags(int flags)
    {
        // Bits other than 1, 2, 4 and 8 are dropped: a style of 27 (16 + 8 + 2 + 1) yields 11.
        int resultFlags = 0;
        if ((flags & 2) == 2)
        {
            resultFlags |= 2;
        }

        if ((flags & 1) == 1)
        {
            resultFlags |= 1;
        }

        if ((flags & 8) == 8)
        {
            resultFlags |= 8;
        }

        if ((flags & 4) == 4)
        {
            resultFlags |= 4;
        }

        return resultFlags;
    }

    private static PaintColor toColor(Color2 color)
    {
        // Each component is masked to 0–255, so a getter returning a signed byte of -1 gives 255
        // rather than a negative value.
        return PaintColor.fromArgb(color.getA() & 0xFF, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
    }

    public final void setPen(Pen2 pen)
    {
        this.penSettings = createPen(pen);
    }

    public final void setBrush(Annotation2 brush)
    {
        this.brushSettings = createBrush(brush);
    }

    public final void setColor(Color2 value)
    {
        // The color is cloned before conversion; drawString uses it for both of its color
        // arguments.
        this.penColor = toColor(value.Clone());
    }

    public final void setFont(Font2 value)
    {
        this.font = createFont(value, this.resolution);
    }

    public final void drawImage(RectangleF2 destRect, RectangleF2 srcRect, RasterImage3 image)
    {
        // The image is encoded to a stream, rewound to 0 so reading starts at the first byte, and
        // disposed even when drawing throws.
        BaseStream stream = BitmapToStream.toStream(image);
        try
        {
            stream.setPosition(0);
            drawImageFromStream(destRect, srcRect, image.getSize(), stream);
        }
        finally
        {
            stream.dispose();
        }
    }

    private void drawImageFromStream(RectangleF2 destRect, RectangleF2 srcRect, Size2 size, BaseStream stream)
    {
        // The buffer is sized by the stream length and filled by a single read of that length.
        byte[] data = new byte[(int)stream.getLength()];
        stream.read(data, 0, data.length);

        drawImageBytes(destRect, srcRect, size, data);
    }

    private void drawImageBytes(RectangleF2 destRect, RectangleF2 srcRect, Size2 size, byte[] data)
    {
        // The source rectangle gives the content's location and size; the bytes are the encoded
        // image.
        ColorSpaceConverter imageContent = new ColorSpaceConverter(
                GeometryConverter.convert(srcRect.getLocation()),
                GeometryConverter.convert(srcRect.getSize()),
                data);

        // Cropping applies only when the destination differs from the image's own bounds at origin
        // 0,0.
        if (destRect.getX() != 0 || destRect.getY() != 0 || destRect.getWidth() != size.getWidth() || destRect.getHeight() != size.getHeight())
        {
            // crop image
            float left = destRect.getX() / size.getWidth();
            if (left < 0)
            {
                left = 0;
            }

            float right = (size.getWidth() - (destRect.getX() + destRect.getWidth())) / size.getWidth();
            if (right < 0)
            {
                right = 0;
            }

            float top = destRect.getY() / size.getHeight();
            if (top < 0)
            {
                top = 0;
            }

            float bottom = (size.getHeight() - (destRect.getY() + destRect.getHeight())) / size.getHeight();
            if (bottom < 0)
            {
                bottom = 0;
            }

            imageContent.setCrop(new CropRect(left, right, top, bottom));
        }

        this.renderContent(imageContent);
    }

    public final void drawTextAt(Rectangle2 textRect, float fontSize, float descentHeight, boolean fill)
    {
        // The text rectangle is converted and stored with the font size and descent height; it is
        // stroked with the current pen and filled only when fill is true.
        RectanglePath rectPath = new RectanglePath(
                RectangleF.fromRectangle(GeometryConverter.convert(textRect)),
                fontSize,
                descentHeight);
        BlankElement element = new BlankElement();
        element.add(rectPath);
        drawShape(element, fill);
    }

    public final void drawCurve(PointF2[] points)
    {
        // Curves are never filled, whatever brush is set.
        BlankElement curve = new BlankElement();

        curve.setCurve(GeometryConverter.convert(points));
        this.drawShape(curve, false);
    }

    /**
     * Draws polygon.
     *
     * @param points The polygon points.
     */
    public final void drawPolygon(PointF2[] points)
    {
        // Polygons are stroked only, and unlike drawRectangle the element is not marked closed.
        BlankElement polygon = new BlankElement();
        polygon.setPolygon(GeometryConverter.convert(points));
        this.drawShape(polygon, false);
    }

    /**
     * Draws rectangle.
     *
     * @param rect The rectangle coordinates.
     * @param fill Flag specifies if the rectangle should be filed.
     */
    public final void drawRectangle(RectangleF2 rect, boolean fill)
    {
        BlankElement rectangle = new BlankElement();
        // Marking the element closed joins the last corner (left, bottom) back to the first (left,
        // top); the corners run top-left, top-right, bottom-right, bottom-left.
        rectangle.setClosed(true);
        rectangle.setPolygon(new PointF[]
        {
                new PointF(rect.getLeft(), rect.getTop()),
                new PointF(rect.getRight(), rect.getTop()),
                new PointF(rect.getRight(), rect.getBottom()),
                new PointF(rect.getLeft(), rect.getBottom())
        });
        this.drawShape(rectangle, fill);
    }

    public final void drawPath(GraphicsPath3 path, boolean fill)
    {
        PathContent pathElement = convertPath(path);
        // The pen is always applied, even when null; the brush only when fill is requested.
        pathElement.setPen(this.penSettings);
        if (fill)
        {
            pathElement.setBrush(this.brushSettings);
        }
        this.renderContent(pathElement);
    }

    private void drawShape(BlankElement shape, boolean fill)
    {
        // Shared by text boxes, curves, polygons and rectangles: one shape in one path content
        // carrying the current pen and, when filling, the brush.
        PathContent content = new PathContent();
        content.setPen(this.penSettings);
        if (fill)
        {
            content.setBrush(this.brushSettings);
        }

        content.add(shape);
        this.renderContent(content);
    }

    public final void drawString(String text, Point2 location)
    {
        // The font must be set first; its measured size goes into the text element together with
        // the location converted to a point.
        SizeF2 stringSize = this.font.measureString(text);
        this.renderContent(
                new ContainerElement(
                        this.font,
                        this.penColor,
                        this.penColor,
                        PointFReaderHelper.readPoint(GeometryConverter.convert(location)),
                        text,
                        stringSize,
                        0,
                        (byte) 3));
    }

    private void renderContent(ContentNode content)
    {
        // rescale all content if it differs from 72pt.
        float scale = 72.0f / this.resolution;
        // Each content gets its own group so the scale touches only that content: at resolution
        // 144 the scale is 0.5 and a 100-unit shape becomes 50 points, which fits the point-sized
        // canvas built by the first constructor.
        CanvasElement group = new CanvasElement();
        group.applyMatrix(new Matrix2(scale, 0.0f, 0.0f, scale, 0.0f, 0.0f));
        group.add(content);
        this.drawing.add(group);
    }

    private static PathContent convertPath(GraphicsPath3 path)
    {
        PathContent result = new PathContent();
        // Each figure becomes one element, added to the result before its shapes are filled in,
        // and its closed flag is copied.
        for (GraphicsPath2 figure: path.getFigures())
        {
            BlankElement pathElement = new BlankElement();
            result.add(pathElement);
            pathElement.setClosed(figure.isClosed());
            for (PathShape shape: figure.getShapes())
            {
                // Arcs are added as child paths with their bounds and angles, while Bezier,
                // polyline and rectangle shapes go through setCurve or setPolygon on the figure
                // element; any other shape type throws NotImplementedException.
                if (TypeHelper.isInstance(shape, ClosedArc.class))
                {
                    ClosedArc arc = ((ClosedArc) shape);
                    pathElement.add(new RectanglePath(
                            GeometryConverter.convert(arc.getBounds()),
                            arc.getStartAngle(),
                            arc.getSweepAngle()));
                }
                else if (TypeHelper.isInstance(shape, BezierPath.class))
                {
                    BezierPath bezier = ((BezierPath) shape);
                    pathElement.setCurve(GeometryConverter.convert(bezier.getPoints()));
                }
                else if (TypeHelper.isInstance(shape, PolyLine.class))
                {
                    PolyLine polygon = ((PolyLine) shape);
                    pathElement.setPolygon(GeometryConverter.convert(polygon.getPoints()));
                }
                else if (TypeHelper.isInstance(shape, RectangleShape2.class))
                {
                    RectangleShape2 rectangle = ((RectangleShape2) shape);
                    pathElement.setPolygon(GeometryConverter.convert(rectangle.getBounds()));
                }
                else
                {
                    throw new NotImplementedException();
                }
            }
        }

        return result;
    }

    public final SvgImage2 exportImage()
    {
        // The scene is serialized to SVG text and encoded to bytes with the library encoding
        // before being loaded as an image.
        String result = SvgExporter.export(this.scene, false, null, false);
        byte[] buffer = Encoding2.getEncoding().getBytes(result);
        MemoryStream2 stream = new MemoryStream2();
        try
        {
            stream.write(buffer,0,buffer.length);
            // Rewinding to the start is needed because writing left the position at the end, and
            // fromStream reads from the current position.
            stream.seek(0,0);

            SvgImage2 image = SvgImage2.fromStream(stream);
            // The loaded image is given its own defaults before it is returned; the memory stream
            // is disposed afterwards in every case.
            image.applyDefaults(image.getDefaults());
            return image;
        }
        finally
        {
            stream.dispose();
        }
    }
}
