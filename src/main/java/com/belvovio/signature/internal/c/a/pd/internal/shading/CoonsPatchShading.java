/*
 * Renders a patch mesh shading whose byte stream holds a run of patches, each made of a flag,
 * sixteen packed control points and four packed corner colors. The readers below pull fixed-width,
 * most-significant-first bit fields from dataStream and scale them through the decode ranges. Each
 * patch must therefore be read field by field in exactly that order to keep the stream aligned.
 * renderWithCache sends canvas mode 1 to renderPatches, which paints the patches into an offscreen
 * bitmap and places it as a PNG image. Other modes fill each patch region directly, either as
 * gradient triangles or, when the patch is tiny, as one averaged color. Both paths rewind the
 * stream, so its position is state shared by every render call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.TransformMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.streams.BitStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.logging.Logger;

/**
 * Bit widths, decode ranges and the stream are fixed at construction; the max-value caches and
 * renderContext change later.
 */
public class CoonsPatchShading
    extends FunctionShading
    implements Cloneable {
    private static final Logger logger = DebugLog.getLogger(CoonsPatchShading.class.getName());
    
    /**
     * Decode ranges as consecutive min/max pairs: x at 0-1, y at 2-3, then one pair per color
     * component from index 4. Each entry goes through ValueConverter.toInt before use, so
     * fractional bounds lose their fraction.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Double> decodeArray;
    /**
     * The shading's native color space seen as a ColorConverter; its componentCount sets how many
     * color fields each corner carries.
     */
    private final ColorConverter patchReader;
    /**
     * Width in bits of each x or y field; the constructor rejects 0.
     */
    private final int bitsPerCoordinate;
    /**
     * Width in bits of each color component field; the constructor rejects 0.
     */
    private final int bitsPerComponent;
    /**
     * Width in bits of the per-patch flag; the constructor rejects 0.
     */
    private final int bitsPerFlag;
    /**
     * Converts each decoded corner color to RGB in readPatchColor.
     */
    private final ColorConverter2 FunctionEvaluator = new ColorConverter2();
    /**
     * Replaced at the start of each render call from the canvas, the shading matrix and
     * drawShadings.
     */
    private Matrix2 renderContext;
    /**
     * Shared read cursor. Each render pass sets it to 0 and reads until it reaches the length, so
     * render calls on one instance must not overlap.
     */
    private final BitStream dataStream;
    /**
     * Filled lazily by getMaxCoordinate. 0 marks "not computed yet", which works because 2^bits -
     * 1 is nonzero for any width of 1 or more.
     */
    private long maxCoordinateCache;
    private long maxComponentCache;

    /**
     * Largest raw value a coordinate field can hold, 2^bitsPerCoordinate - 1; for example, 16 bits
     * gives 65535.
     */
    private long getMaxCoordinate() {
        if (maxCoordinateCache == 0) {
            maxCoordinateCache = ValueConverter.toLong(Double.valueOf(MathHelper.pow(2.0, bitsPerCoordinate) - 1.0));
            return maxCoordinateCache;
        }
        return maxCoordinateCache;
    }

    /**
     * Largest raw value a color field can hold, 2^bitsPerComponent - 1; for example, 8 bits gives
     * 255.
     */
    private long getMaxComponent() {
        if (maxComponentCache == 0) {
            maxComponentCache = ValueConverter.toLong(Double.valueOf(MathHelper.pow(2.0, bitsPerComponent) - 1.0));
            return maxComponentCache;
        } else {
            return maxComponentCache;
        }
    }

    /**
     * Lower x bound from decode entry 0; the other three getters read entries 1, 2 and 3 the same
     * way.
     */
    private int getDecodeXMin() {
        return ValueConverter.toInt(decodeArray.get_Item(0));
    }

    private int getDecodeXMax() {
        return ValueConverter.toInt(decodeArray.get_Item(1));
    }

    private int getDecodeYMin() {
        return ValueConverter.toInt(decodeArray.get_Item(2));
    }

    private int getDecodeYMax() {
        return ValueConverter.toInt(decodeArray.get_Item(3));
    }

    /**
     * Rejects zero bit widths and a null decode list before storing anything. The stream is only
     * stored here; reading starts in the render methods.
     */
    public CoonsPatchShading(V4Header dict, Object[] func, Object resources, com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox bbox, int bitsPerCoordinate,
            int bitsPerComponent, int bitsPerFlag,
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Double> decode,
            com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue nativeColorSpace,
                            Matrix2 matrix, BitStream dataStream) {
        super(dict, func, resources, bbox, null, nativeColorSpace, matrix);
        if (bitsPerCoordinate == 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("BitsPerCoordinate");
        }
        if (bitsPerComponent == 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("BitsPerComponent");
        }
        if (bitsPerFlag == 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("BitsPerFlag");
        }
        if (decode == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("Decode");
        }
        this.bitsPerCoordinate = bitsPerCoordinate;
        this.bitsPerComponent = bitsPerComponent;
        this.bitsPerFlag = bitsPerFlag;
        this.decodeArray = decode;
        this.dataStream = dataStream;
        // Reads the nativeColorSpace that the superclass constructor has just stored.
        patchReader = Operators.cast(this.nativeColorSpace, ColorConverter.class);

    }

    /**
     * Packs the bits with the most significant first: bits[0] is the high bit, so {true, false,
     * true} yields 4 + 1 = 5. An empty array yields 0.
     */
    public static long bitsToLong(boolean[] bits) {
        long value = 0;
        for (int i = 0; i < ArrayHelper.wrap(bits).getLength(); i++) {
            if (bits[i]) {
                value = Operators.truncate(Operators.truncate(value, 10)
                        | Operators.truncate(Operators.truncate(Operators.truncate(1, 9), 10) << ArrayHelper.wrap(bits).getLength() - 1 - i, 10), 10);
            }
        }

        return value;
    }

    /**
     * Reads one corner color as one bitsPerComponent field per component, each scaled into its own
     * decode pair. It then converts the color to RGB and scales each 0..1 channel to 0..255, with
     * strength as alpha. Callers read four of these per patch, right after the sixteen points.
     */
    private Color3 readPatchColor(int strength) {
        int patchColorComponentCount = patchReader.componentCount();
        double[] values = new double[patchColorComponentCount];
        // A single buffer is reused; each readBits call refills the whole array for the next
        // component.
        boolean[] bits = new boolean[bitsPerComponent];
        for (int i = 0; i < patchColorComponentCount; i++) {
            dataStream.readBits(bits);
            // Component i uses decode entries 4+2i and 5+2i. With 8-bit fields, raw 0 maps to the
            // pair's min and raw 255 to its max.
            values[i] = interpolateDecode(bitsToLong(bits), getMaxComponent(), ValueConverter.toInt(decodeArray.get_Item(4 + 2 * i)),
                    ValueConverter.toInt(decodeArray.get_Item(4 + 2 * i + 1)));
        }
        Color2 patchColor = PdfObjectFactory.createColor(values, patchReader);

        // The cast expects the converter to return an RgbColor for this color space.
        RgbColor rgb = (RgbColor) FunctionEvaluator.convert(patchColor, patchReader);
        return Color3.fromArgb(strength,
                ValueConverter.toInt(Double.valueOf(rgb.getFirstComponent() * 255.0)),
                ValueConverter.toInt(Double.valueOf(rgb.getSecondComponent() * 255.0)),
                ValueConverter.toInt(Double.valueOf(rgb.getThirdComponent() * 255.0)));
    }

    /**
     * Linear map from 0..maxCoordinate onto decodeMin..decodeMax. For example, raw 128 of 255 over
     * the range 0..100 gives 100*128/255 ≈ 50.2. Color fields use it too, with getMaxComponent as
     * the divisor.
     */
    private float interpolateDecode(long fraction, long maxCoordinate, float decodeMin, float decodeMax) {
        return decodeMin +
                ((Operators.toFloat(fraction, 10) * (decodeMax - decodeMin)) / maxCoordinate);
    }

    /**
     * Reads x, then y, each bitsPerCoordinate wide, through one shared buffer. x uses decode pair
     * 0-1 and y uses pair 2-3.
     */
    private FloatPoint readControlPoint() {
        FloatPoint p2 = new FloatPoint();
        boolean[] xBytes = new boolean[bitsPerCoordinate];
        dataStream.readBits(xBytes);
        p2.setX(interpolateDecode(bitsToLong(xBytes), getMaxCoordinate(), getDecodeXMin(), getDecodeXMax()));
        dataStream.readBits(xBytes);
        p2.setY(interpolateDecode(bitsToLong(xBytes), getMaxCoordinate(), getDecodeYMin(), getDecodeYMax()));
        return p2;
    }

    /**
     * Works in two passes over the stream. The first pass transforms each patch outline and
     * measures it. The second pass draws every patch into a bitmap sized from bounds, using
     * per-vertex gradient triangles and a corner quad. The bitmap is then encoded as PNG and
     * painted across the canvas rectangle.
     */
    public Graphics2 renderPatches(GraphicsCanvas canvas, double alpha, boolean drawShadings) {
        renderContext = createRenderContext(canvas, this.matrix, drawShadings);
        graphics.clear();
        com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix patchMatrix = new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix(renderContext.getA(), renderContext.getB(),
                renderContext.getC(), renderContext.getD(), renderContext.getE(), renderContext.getF());
        PathFlattener flattener = new PathFlattener();
        Rectangle2 bounds = Rectangle2.EMPTY.copy();
        // Rewinds so that a previous render call does not leave the cursor mid-stream.
        dataStream.setPosition(0);
        // Alpha becomes an 8-bit strength given to every corner color; for example, alpha 1.0
        // gives 255.
        int strength = Operators.toInt(alpha * 255.0, 14);
        while (dataStream.getPosition() != dataStream.getLength()) {
            boolean[] flagBytes = new boolean[bitsPerFlag];
            dataStream.readBits(flagBytes);
            long flag = bitsToLong(flagBytes);

            // A nonzero flag stops rendering with an exception naming its value, because the fixed
            // sixteen-point, four-color layout read below is the only one handled.
            if (Operators.truncate(Long.valueOf(flag), 10) != 0) {
                throw new CssException(StringHelper.concat(new String[]{"Flag should be 0, but current values is ", UInt32Helper.toStringValue(flag)}));
            }
            // Sixteen points are read per patch; the outline uses indices 0 to 11, with corners at
            // 0, 3, 6 and 9.
            FloatPoint[] points = (FloatPoint[]) ArrayHelper.asArray(ArrayHelper.newArray(Operators.typeOf(FloatPoint.class), 16));
            for (int i = 0; i < 16; i++) {
                readControlPoint().copy().copyTo(points[i]);
            }

            // the patch colors are read only to advance the stream
            readPatchColor(strength).copy();
            readPatchColor(strength).copy();
            readPatchColor(strength).copy();
            readPatchColor(strength).copy();

            // transform control points
            patchMatrix.transformPoints(points);
            GlyphPath glyphPath = new GlyphPath();
            PathFigureElement pathFigureElement = new PathFigureElement();
            glyphPath.setFigure(pathFigureElement);
            pathFigureElement.setPoints(points);
            // Measures the transformed outline through the flattener, with the points set as one
            // figure of a glyph path.
            Rectangle2 patchBounds = flattener.measure((Node2) glyphPath).copy();
            (Rectangle2.isEqual(bounds, Rectangle2.EMPTY) ? patchBounds : Rectangle2.union(bounds.copy(), patchBounds.copy())).copyFrom(bounds);
        }
        // The rectangle actually used for the bitmap is the canvas area: getLineJoin and
        // getLineCap supply its width and height, as they do for the clip path below.
        bounds.set(new Rectangle2(0.0F, 0.0F, canvas.getLineJoin(), canvas.getLineCap()));

        // A zero-width or zero-height area returns the graphics just cleared, so nothing is drawn.
        if (FloatUtil.isEqual(bounds.getWidth(), 0.0F) || FloatUtil.isEqual(bounds.getHeight(), 0.0F)) return this.graphics;
        // Shifts drawing so that the area's top-left lands at the bitmap origin; with the area at
        // (0,0) the shift is zero.
        patchMatrix.multiply(new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix(1.0F, 0.0F, 0.0F, 1.0F, -bounds.getX(), -bounds.getY()), 1);

        // Rounds the size up to whole pixels; for example, a width of 100.2 gives 101 columns.
        Bitmap2 b = new Bitmap2(Operators.toInt(Double.valueOf(MathHelper.ceil((double) bounds.getWidth())), 14),
                Operators.toInt(Double.valueOf(MathHelper.ceil((double) bounds.getHeight())), 14));
        ImageElement image;
        try {
            GraphicsContext g = GraphicsContext.createBuffered(b);
            try {
                // The first pass left the cursor at the end, so the stream must be rewound before
                // reading the same patches again.
                dataStream.setPosition(0);
                while (dataStream.getPosition() != dataStream.getLength()) {
                    boolean[] flagBytes = new boolean[bitsPerFlag];
                    dataStream.readBits(flagBytes);
                    long flag = bitsToLong(flagBytes);

                    if (Operators.truncate(Long.valueOf(flag), 10) != 0) {
                        throw new CssException(StringHelper.concat(new String[]{"Flag should be 0, but current values is ", UInt32Helper.toStringValue(flag)}));
                    }
                    FloatPoint[] points = (FloatPoint[]) ArrayHelper
                            .asArray(ArrayHelper.newArray(Operators.typeOf(FloatPoint.class), 16));
                    for (int i = 0; i < 16; i++) {
                        readControlPoint().copy().copyTo(points[i]);
                    }

                    // Corner colors in stream order, belonging to corners points[0], points[3],
                    // points[6] and points[9].
                    Color3 color0 = readPatchColor(strength).copy();
                    Color3 color1 = readPatchColor(strength).copy();
                    Color3 color2 = readPatchColor(strength).copy();
                    Color3 color3 = readPatchColor(strength).copy();

                    // transform control points
                    patchMatrix.transformPoints(points);
                    // Closed outline built from four cubic curves: 0-3, 3-6, 6-9 and 9 back to 0,
                    // with 1-2, 4-5, 7-8 and 10-11 as their inner control points. Every brush
                    // below is drawn through this path.
                    VectorPath vectorPath = new VectorPath();
                    vectorPath.addBezier(points[0].copy(), points[1].copy(), points[2].copy(), points[3].copy());
                    vectorPath.addBezier(points[3].copy(), points[4].copy(), points[5].copy(), points[6].copy());
                    vectorPath.addBezier(points[6].copy(), points[7].copy(), points[8].copy(), points[9].copy());
                    vectorPath.addBezier(points[9].copy(), points[10].copy(), points[11].copy(), points[0].copy());
                    // Each edge is split into two triangles that join its end corners and its two
                    // inner control points. Each triangle takes the colors of the corners it
                    // touches, so colors blend along the edge.
                    if (isValidTriangle(points[0].copy(), points[1].copy(), points[3].copy()))
                    {
                        // The start point and base color follow the vertex whose corner color
                        // dominates the triangle, here points[0] with color0.
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[0], points[1], points[3] });
                        brush.setColors(new Color3[] { color0, color0, color1 });
                        brush.setStart(points[0].copy());
                        brush.setBrush(color0.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    // Second triangle of the first edge; it leans toward corner 3, so it starts
                    // there with color1.
                    if (isValidTriangle(points[0].copy(), points[2].copy(), points[3].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[0], points[2], points[3] });
                        brush.setColors(new Color3[] { color0, color1, color1 });
                        brush.setStart(points[3].copy());
                        brush.setBrush(color1.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    // The second edge, 3 to 6, repeats the pattern with color1 and color2.
                    if (isValidTriangle(points[3].copy(), points[4].copy(), points[6].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[3], points[4], points[6] });
                        brush.setColors(new Color3[] { color1, color1, color2 });
                        brush.setStart(points[3].copy());
                        brush.setBrush(color1.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    if (isValidTriangle(points[3].copy(), points[5].copy(), points[6].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[3], points[5], points[6] });
                        brush.setColors(new Color3[] { color1, color2, color2 });
                        brush.setStart(points[6].copy());
                        brush.setBrush(color2.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    // The third edge, 6 to 9, repeats the pattern with color2 and color3.
                    if (isValidTriangle(points[6].copy(), points[7].copy(), points[9].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[6], points[7], points[9] });
                        brush.setColors(new Color3[] { color2, color2, color3 });
                        brush.setStart(points[6].copy());
                        brush.setBrush(color2.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    if (isValidTriangle(points[6].copy(), points[8].copy(), points[9].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[6], points[8], points[9] });
                        brush.setColors(new Color3[] { color2, color3, color3 });
                        brush.setStart(points[9].copy());
                        brush.setBrush(color3.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    // The closing edge, 9 back to 0, repeats the pattern with color3 and color0.
                    if (isValidTriangle(points[9].copy(), points[10].copy(), points[0].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[9], points[10], points[0] });
                        brush.setColors(new Color3[] { color3, color3, color0 });
                        brush.setStart(points[9].copy());
                        brush.setBrush(color3.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }
                    if (isValidTriangle(points[9].copy(), points[11].copy(), points[0].copy()))
                    {
                        ShapeStroke brush = new ShapeStroke(new FloatPoint[] { points[9], points[11], points[0] });
                        brush.setColors(new Color3[] { color3, color0, color0 });
                        brush.setStart(points[0].copy());
                        brush.setBrush(color0.copy());
                        g.drawTextPathObject(brush, vectorPath);
                    }

                    // The four corners span the patch interior. When they are not all on one
                    // vertical or horizontal line, a four-color gradient covers it; otherwise it
                    // falls back to plain color0.
                    Brush brush1;
                    if (isValidQuad(points[0].copy(), points[3].copy(), points[6].copy(), points[9].copy()))
                    {
                        brush1 = new ShapeStroke(new FloatPoint[] { points[0], points[3], points[6], points[9] });
                        ((ShapeStroke)brush1).setColors(new Color3[] { color0, color1, color2, color3 });
                        ((ShapeStroke)brush1).setStart(points[0].copy());
                        ((ShapeStroke)brush1).setBrush(color0.copy());
                        g.drawTextPathObject(((ShapeStroke)brush1), vectorPath);
                    }
                    else
                    {
                        brush1 = new SolidBrush2(color0.copy());
                        g.drawTextPathObject(((SolidBrush2)brush1), vectorPath);
                    }
                    // Outlines the patch with a pen built from the same brush that filled the
                    // interior.
                    g.drawPath(new Pen2(brush1), vectorPath);


                }
            } finally {
                // Disposes the drawing context even if reading or drawing throws, before the
                // bitmap is encoded.
                if (g != null) {
                    g.dispose();
                }
            }
            MemoryStream2 memoryStream = new MemoryStream2();
            byte[] bytes;
            try {
                // Encodes the finished bitmap as PNG bytes held in memory.
                b.saveWithFormat(memoryStream, ImageFormat2.getPng());
                bytes = memoryStream.toByteArray();
            } finally {
                if (memoryStream != null) {
                    memoryStream.dispose();
                }
            }
            image = new ImageElement(bytes, 4);

            // Moves the image back by the area's offset, undoing the shift applied to patchMatrix
            // above.
            image.transform(new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix(1.0F, 0.0F, 0.0F, 1.0F, bounds.getX(), bounds.getY()));
        } finally {
            if (b != null) {
                // The bitmap is disposed whether or not encoding succeeded.
                b.dispose();
            }
        }
        if (image == null) return this.graphics;
        // Builds a rectangle path over the whole canvas, from (0,0) to width getLineJoin and
        // height getLineCap, to carry the image.
        GraphicsPath2 graphicsPath = PresenterFactory.createStateVisitor(canvas.getMode());
        graphicsPath.moveTo(0.0F, 0.0F);
        graphicsPath.lineTo(0.0F, canvas.getLineCap());
        graphicsPath.lineTo(canvas.getLineJoin(), canvas.getLineCap());
        graphicsPath.lineTo(canvas.getLineJoin(), 0.0F);
        this.graphics.paintPath(Operators.cast(graphicsPath, Path2.class).getPath(), image);

        return this.graphics;
    }

    /**
     * Returns false when all three x values match or all three y values match. For example, (0,0),
     * (0,5), (0,9) is rejected, which skips a zero-width triangle brush.
     */
    private boolean isValidTriangle(FloatPoint p1, FloatPoint p2, FloatPoint p3)
    {
        return (p1.getX() != p2.getX() || p2.getX() != p3.getX()) &&
               (p1.getY() != p2.getY() || p2.getY() != p3.getY());
    }

    /**
     * The same test over four points: false when all four x values or all four y values are equal.
     */
    private boolean isValidQuad(FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4)
    {
        return (p1.getX() != p2.getX() || p2.getX() != p3.getX() || p3.getX() != p4.getX()) &&
               (p1.getY() != p2.getY() || p2.getY() != p3.getY() || p3.getY() != p4.getY());
    }



    /**
     * Mode 1 goes to the bitmap path. Every other mode fills regions directly on graphics, patch
     * by patch, in one pass that reuses the point and flag buffers.
     */
    @Override
    public Graphics2 renderWithCache(GraphicsCanvas canvas, double alpha, boolean drawShadings,
                                     Integer[] colors) {
        if (canvas.getMode() == 1) return renderPatches(canvas, alpha, drawShadings);

        renderContext = createRenderContext(canvas, this.matrix, drawShadings);
        // This path expects the render context to be a ShadingMatrix, and takes its
        // TransformMatrix for points and paths.
        TransformMatrix patchMatrix = Operators.cast(renderContext, ShadingMatrix.class).getMatrix();
        graphics.clear();
        dataStream.setPosition(0);
        int strength = Operators.toInt(alpha * 255.0, 14);
        FloatPoint[] points = (FloatPoint[]) ArrayHelper
                .asArray(ArrayHelper.newArray(Operators.typeOf(FloatPoint.class), 16));
        boolean[] flagBytes = new boolean[bitsPerFlag];
        final int cacheSize = 150;
        // A patch counts as tiny when its device bounds are no larger than 1/150 of the canvas in
        // either direction; for example, a 600-unit-wide canvas gives a 4-unit minWidth.
        float minWidth = canvas.getLineJoin() / 150;

        float minHeight = canvas.getLineCap() / 150;

        while (dataStream.getPosition() != dataStream.getLength()) {
            dataStream.readBits(flagBytes);
            long flag = bitsToLong(flagBytes);

            if (Operators.truncate(Long.valueOf(flag), 10) != 0) {
                throw new CssException(StringHelper.concat(new String[]{"Flag should be 0, but current values is ", UInt32Helper.toStringValue(flag)}));
            }

            // The array is reused across patches, so all sixteen entries are overwritten before
            // drawPatch transforms them in place.
            for (int i = 0; i < 16; i++) {
                points[i] = readControlPoint().copy();
            }
            Color3 color0 = readPatchColor(strength).copy();
            Color3 color1 = readPatchColor(strength).copy();
            Color3 color2 = readPatchColor(strength).copy();
            Color3 color3 = readPatchColor(strength).copy();
            // The outline is built from the untransformed points, before drawPatch mutates the
            // array, and is then transformed once as a whole.
            VectorPath vectorPath = new VectorPath();
            vectorPath.addBezier(points[0].copy(), points[1].copy(), points[2].copy(), points[3].copy());
            vectorPath.addBezier(points[3].copy(), points[4].copy(), points[5].copy(), points[6].copy());
            vectorPath.addBezier(points[6].copy(), points[7].copy(), points[8].copy(), points[9].copy());
            vectorPath.addBezier(points[9].copy(), points[10].copy(), points[11].copy(), points[0].copy());

            vectorPath.transform(patchMatrix);
            Rectangle2 bounds = vectorPath.getBounds().copy();

            // The fill region is the transformed outline, in device space, matching the points
            // that drawPatch will transform.
            Region2 region = new Region2(vectorPath);
            if (bounds.getWidth() > minWidth && bounds.getHeight() > minHeight) {
                // Color slots 2 and 3 are swapped on purpose. Inside drawPatch, the color3
                // parameter carries this patch's color2 for corner points[6], and color2 carries
                // color3 for corner points[9].
                Color3[] currColor0 = new Color3[]{color0};
                Color3[] currColor1 = new Color3[]{color1};
                Color3[] currColor2 = new Color3[]{color3};
                Color3[] currColor3 = new Color3[]{color2};
                drawPatch(points, region, patchMatrix, currColor0, currColor1, currColor2, currColor3);
                currColor0[0].assign(color0);
                currColor1[0].assign(color1);
                currColor2[0].assign(color3);
                currColor3[0].assign(color2);
                continue;
            } else {
                // patches too small to shade are filled with their average color
                SolidBrush2 brush = new SolidBrush2(averageColor(color0.copy(), color1.copy(), color3.copy(), color2.copy()).copy());
                // Clips the tiny patch region to the canvas rectangle before filling it.
                region.intersect(new Rectangle2(0.0F, 0.0F, canvas.getLineJoin(), canvas.getLineCap()));
                graphics.fillRegion(region, brush);
            }
        }

        return this.graphics;
    }

    /**
     * Takes the mean of each channel over four colors, using integer division. For example, reds
     * 255, 255, 0, 0 give 510/4 = 127. Alpha is not part of the average.
     */
    private Color3 averageColor(Color3 c1, Color3 c2, Color3 c3, Color3 c4) {
        int sumR = (c1.getRed() & 255) + (c2.getRed() & 255) + (c3.getRed() & 255) + (c4.getRed() & 255);
        int sumG = (c1.getGreen() & 255) + (c2.getGreen() & 255) + (c3.getGreen() & 255) + (c4.getGreen() & 255);
        int sumB = (c1.getBlue() & 255) + (c2.getBlue() & 255) + (c3.getBlue() & 255) + (c4.getBlue() & 255);
        return Color3.fromRgb(sumR / 4, sumG / 4, sumB / 4);
    }

    /**
     * Transforms the points in place, then fills the whole patch region once per non-degenerate
     * triangle and once for the corner quad. Each later fill paints over the earlier ones inside
     * the region. The color parameters are one-element arrays, with color2 and color3 used as set
     * up by the caller.
     */
    private void drawPatch(FloatPoint[] points, Region2 region, TransformMatrix patchMatrix,
                           Color3[] color0, Color3[] color1, Color3[] color2, Color3[] color3) {
        // transform control points
        patchMatrix.transformPoints(points);

        // The triangle checks run on device-space points, because the transform above has already
        // been applied.
        if (isValidTriangle(points[0].copy(), points[1].copy(), points[3].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[0], points[1], points[3]});
            brush.setColors(new Color3[]{color0[0], color0[0], color1[0]});
            brush.setStart(points[0].copy());
            brush.setBrush(color0[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[0].copy(), points[2].copy(), points[3].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[0], points[2], points[3]});
            brush.setColors(new Color3[]{color0[0], color1[0], color1[0]});
            brush.setStart(points[3].copy());
            brush.setBrush(color1[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[3].copy(), points[4].copy(), points[6].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[3], points[4], points[6]});
            brush.setColors(new Color3[]{color1[0], color1[0], color3[0]});
            brush.setStart(points[3].copy());
            brush.setBrush(color1[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[3].copy(), points[5].copy(), points[6].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[3], points[5], points[6]});
            brush.setColors(new Color3[]{color1[0], color3[0], color3[0]});
            brush.setStart(points[6].copy());
            brush.setBrush(color3[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[6].copy(), points[7].copy(), points[9].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[6], points[7], points[9]});
            brush.setColors(new Color3[]{color3[0], color3[0], color2[0]});
            brush.setStart(points[6].copy());
            brush.setBrush(color3[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[6].copy(), points[8].copy(), points[9].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[6], points[8], points[9]});
            brush.setColors(new Color3[]{color3[0], color2[0], color2[0]});
            brush.setStart(points[9].copy());
            brush.setBrush(color2[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[9].copy(), points[10].copy(), points[0].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[9], points[10], points[0]});
            brush.setColors(new Color3[]{color2[0], color2[0], color0[0]});
            brush.setStart(points[9].copy());
            brush.setBrush(color2[0].copy());
            graphics.fillRegion(region, brush);
        }
        if (isValidTriangle(points[9].copy(), points[11].copy(), points[0].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[9], points[11], points[0]});
            brush.setColors(new Color3[]{color2[0], color0[0], color0[0]});
            brush.setStart(points[0].copy());
            brush.setBrush(color0[0].copy());
            graphics.fillRegion(region, brush);
        }
        // Quad colors follow the corners 0, 3, 6, 9; with the caller's swap these are patch colors
        // 0, 1, 2, 3 in order.
        if (isValidQuad(points[0].copy(), points[3].copy(), points[6].copy(), points[9].copy())) {
            ShapeStroke brush = new ShapeStroke(new FloatPoint[]{points[0], points[3], points[6], points[9]});
            brush.setColors(new Color3[]{color0[0], color1[0], color3[0], color2[0]});
            brush.setStart(points[0].copy());
            brush.setBrush(color0[0].copy());
            graphics.fillRegion(region, brush);
        } else {
            // When the corners are all on one vertical or horizontal line, the region falls back
            // to a solid color0.
            SolidBrush2 brush = new SolidBrush2(color0[0].copy());
            graphics.fillRegion(region, brush);
        }
    }



    /**
     * Returns a clone of this shading, cast to ColorValue.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue getColorSpace() {

        return (com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue) this.cloneInternal();
    }

    /**
     * The class implements Cloneable, so a CloneNotSupportedException is rethrown as an unchecked
     * IllegalStateException.
     */
    protected Object cloneInternal() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
