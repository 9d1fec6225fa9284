/*
 * Decodes a bit-packed stream of triangles, in which each vertex has a flag, an x and y coordinate
 * and color data, and paints each triangle with a brush that holds its three vertex colors and
 * their average. Both render paths rewind the shared BitReader to zero and read it to its end, so
 * every render starts from the first triangle. renderWithCache adds one fill per triangle to
 * graphics, except that a canvas mode of 1 hands the work to renderMesh. renderMesh draws all
 * triangles into a bitmap at five times size, stores it as PNG bytes and fills a canvas-sized
 * rectangle with that image. readVertexPoint and readVertexColor turn raw bit groups into numbers
 * with readBitsValue and scale them with the decode ranges.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.GraphicsMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorConverter2;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.DeviceRgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.AffineMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.logging.Level;
import java.util.logging.Logger;

/// Free-form Gouraud-shaded triangle mesh shading.
public class FreeFormGouraudShading extends FunctionShading implements Cloneable {
    /**
     * Records the exceptions that are swallowed while a triangle brush is built.
     */
    private static final Logger logger = DebugLog.getLogger(FreeFormGouraudShading.class.getName());
    /**
     * Bit width of each x and each y value in the stream; the constructor rejects zero.
     */
    private final int bitsPerCoordinate;
    /**
     * Bit width of each color value, whether it is a single function input or one value per color
     * space component.
     */
    private final int bitsPerComponent;
    /**
     * Bit width of the flag read before each vertex, and so also the number of bits skipped before
     * the second and third vertex of a flag 0 triangle.
     */
    private final int bitsPerFlag;
    /**
     * Read by index: x range at 0 and 1, y range at 2 and 3, function input range at 4 and 5, so
     * reading a point needs at least four entries and a function color needs six.
     */
    private final GenericList<Double> decode;
    /**
     * Holds the packed mesh; each render rewinds it to position 0 and reads it to the end.
     */
    private final BitReader dataStream;
    /**
     * nativeColorSpace converted once; gives the component count and the source space when no
     * functions are present.
     */
    private final ColorConverter colorSpace;
    /**
     * Set at the start of each render, by create in renderWithCache or as the inverse canvas
     * matrix in renderMesh.
     */
    private Matrix2 resourceContext;
    /**
     * Cached 2^bitsPerCoordinate - 1, where zero means not yet computed.
     */
    private long maxCoordinateValue;
    /**
     * Cached 2^bitsPerComponent - 1, where zero means not yet computed.
     */
    private long maxComponentValue;
    private final ColorConverter2 colorConverter = new ColorConverter2();

    /**
     * Computed on first use, e.g. 8 bits give 255; the zero check works as a cache flag because a
     * zero width is rejected in the constructor, so the stored value is at least 1.
     */
    private long getMaxComponentValue() {
        if (maxComponentValue == 0)
            maxComponentValue = ValueConverter.toLong(Double.valueOf(MathHelper.pow(2, bitsPerComponent))) - 1;
        return maxComponentValue;
    }

    /**
     * For 16 bits this gives 65535, the largest raw coordinate, which interpolateComponent maps to
     * the decode maximum.
     */
    private long getMaxCoordinateValue() {
        if (maxCoordinateValue == 0)
            maxCoordinateValue = ValueConverter.toLong(Double.valueOf(MathHelper.pow(2, bitsPerCoordinate))) - 1;
        return maxCoordinateValue;
    }

    /**
     * The x and y range getters read entries 0 to 3 and convert each to int before it is used for
     * scaling.
     */
    private int getDecodeXMin() {
        return ValueConverter.toInt(decode.get_Item(0));
    }

    private int getDecodeXMax() {
        return ValueConverter.toInt(decode.get_Item(1));
    }

    private int getDecodeYMin() {
        return ValueConverter.toInt(decode.get_Item(2));
    }

    private int getDecodeYMax() {
        return ValueConverter.toInt(decode.get_Item(3));
    }

    /**
     * Entries 4 and 5 bound the single function input read in readVertexColor.
     */
    private int getDecodeRMin() {
        return ValueConverter.toInt(decode.get_Item(4));
    }

    private int getDecodeRMax() {
        return ValueConverter.toInt(decode.get_Item(5));
    }

    /// Initializes a new instance of the FreeFormGouraudShading class.
    public FreeFormGouraudShading(ResourceContext resources, Object[] functions, Object matrix,
                                  BoundingBox bBox, int bitsPerCoordinate, int bitsPerComponent, int bitsPerFlag,
                                  GenericList<Double> decode, ColorValue backgroundColor, Matrix2 alpha, BitReader dataStream) {
        // The base constructor runs before any argument check, and it sets up the inherited
        // nativeColorSpace and nativeFunctions that are read later.
        super(resources, functions, matrix, bBox, null, backgroundColor, alpha);
        // A zero width would give empty reads and a maximum value of 0 that interpolateComponent
        // divides by, so each width is checked here and the field is named in
        // ArgumentNullException2.
        if (bitsPerCoordinate == 0) {
            throw new ArgumentNullException2("BitsPerCoordinate");
        }
        if (bitsPerComponent == 0) {
            throw new ArgumentNullException2("BitsPerComponent");
        }
        if (bitsPerFlag == 0) {
            throw new ArgumentNullException2("BitsPerFlag");
        }
        // A null decode list is rejected now instead of failing at the first vertex read.
        if (decode == null) {
            throw new ArgumentNullException2("Decode");
        }

        this.bitsPerCoordinate = bitsPerCoordinate;
        this.bitsPerComponent = bitsPerComponent;
        this.bitsPerFlag = bitsPerFlag;
        this.decode = decode;
        this.dataStream = dataStream;
        // Converting here means readVertexColor does not repeat the conversion for each vertex.
        this.colorSpace = TypeConverter.convert(this.nativeColorSpace, ColorConverter.class);
    }

    /**
     * Reads the bits as an unsigned number with the first element most significant: for {true,
     * false, true} mult starts at 4, the loop adds 4 and then 1, and the result is 5; values are
     * kept within 32 bits.
     */
    private static long readBitsValue(boolean[] value) {
        long result = 0;
        // The shift count is the length minus one, masked to its low five bits, so widths from 1
        // to 32 start at the right top bit.
        long mult = 1L << ((byte) (value.length - 1) & 0x1F) & 0xFFFFFFFFL;
        for (int ptr = 0; ptr < value.length; ++ptr) {
            if (value[ptr]) {
                result = (result | mult) & 0xFFFFFFFFL;
            }
            // Halving mult moves each following element one bit lower.
            mult = (mult & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL;
        }
        return result;
    }

    /**
     * Returns one vertex color with the given alpha; exactly one value is read when functions
     * exist, and one per color space component otherwise, so the stream stays aligned only if this
     * matches the data.
     */
    private Color3 readVertexColor(int alpha) {
        boolean[] value = new boolean[this.bitsPerComponent];
        Color3 subResult;
        if (nativeFunctions.length >= 1) {
            this.dataStream.readBits(value);
            // The raw value is scaled into the decode range at entries 4 and 5, e.g. raw 255 with
            // 8 bits and a 0 to 1 range gives 1.0, and becomes the function input.
            float component = interpolateComponent(readBitsValue(value), getDecodeRMin(), getDecodeRMax(), this.getMaxComponentValue());
            // RgbColor.create applies the functions in the native color space; its channels are
            // masked to 0 to 255 for Color3.
            RgbColor color = TypeConverter.convert(RgbColor.create(component, 0, this.nativeFunctions, this.nativeColorSpace), RgbColor.class);
            subResult = Color3.create(alpha, color.getRed() & 0xFF, color.getGreen() & 0xFF, color.getBlue() & 0xFF);
        } else {
            // In this branch each raw value is only divided by the maximum, so raw 51 with 8 bits
            // becomes 0.2, and the decode list is not used.
            int componentCount = this.colorSpace.getComponentCount();
            double[] components = new double[componentCount];
            for (int i = 0; i < componentCount; i++) {
                dataStream.readBits(value);
                components[i] = readBitsValue(value) & 0xFFFFFFFFL;
                components[i] /= this.getMaxComponentValue();
            }
            Color2 pdColor = PdfObjectFactory.createColor(components, this.colorSpace);
            // The conversion result is cast to DeviceRgbColor, and its components are multiplied
            // by 255 before going to int, e.g. 0.5 becomes 127.5.
            DeviceRgbColor color = (DeviceRgbColor) colorConverter.convert(pdColor, this.colorSpace);
            subResult = Color3.create(alpha,
                    (ValueConverter.toInt(Double.valueOf(color.getFirstComponent() * 255d))),
                    (ValueConverter.toInt(Double.valueOf(color.getSecondComponent() * 255d))),
                    (ValueConverter.toInt(Double.valueOf(color.getThirdComponent() * 255d))));
        }
        return subResult;
    }

    /**
     * Maps raw values in 0 to maxValue linearly onto decodeMin to decodeMax: raw 128 with 8 bits
     * and a range of 0 to 100 gives 128 * 100 / 255, about 50.2.
     */
    private float interpolateComponent(long output, float decodeMin, float decodeMax, long maxValue) {
        return decodeMin + ((output & 0xFFFFFFFFL) * (decodeMax - decodeMin)) / maxValue;
    }

    /**
     * Reads x and then y, each with bitsPerCoordinate bits; one buffer serves both reads because
     * readBitsValue has consumed it before the second read.
     */
    private FloatPoint readVertexPoint() {
        boolean[] value = new boolean[this.bitsPerCoordinate];
        FloatPoint vertexPoint = new FloatPoint();
        this.dataStream.readBits(value);
        vertexPoint.setX(interpolateComponent(readBitsValue(value), getDecodeXMin(), getDecodeXMax(), this.getMaxCoordinateValue()));
        this.dataStream.readBits(value);
        vertexPoint.setY(interpolateComponent(readBitsValue(value), getDecodeYMin(), getDecodeYMax(), this.getMaxCoordinateValue()));
        return vertexPoint;
    }

    /// Renders shading to graphic canvas.
    ///
    /// <param name="canvas">The canvas.</param>
    /// <param name="alpha">The alpha value.</param>
    /// <param name="softMask">if set to <c>true</c> [soft mask].</param>
    @Override
    public Graphics2 renderWithCache(GraphicsCanvas canvas, double alpha, boolean softMask, Integer[] cacheKeys) {
        // Mode 1 goes to the bitmap path and returns its result without any of the per-triangle
        // fills below.
        if (canvas.getMode() == 1) {
            return this.renderMesh(canvas, alpha, softMask);
        }
        // This matrix later becomes the transform of every triangle brush in this render.
        this.resourceContext = create(canvas, this.matrix, softMask);

        this.graphics.begin();
        // Rewinding lets repeated renders read the same triangles from the start.
        this.dataStream.setPosition(0);
        // The three slots persist across passes and copyTo writes into them, so flags 1 and 2
        // still find the points of the previous triangle.
        FloatPoint[] vertex = (FloatPoint[]) ArrayHelper.asArray(ArrayHelper.newArray(TypeConverter.typeOf(FloatPoint.class), 3));
        Color3[] color = (Color3[]) ArrayHelper.asArray(ArrayHelper.newArray(TypeConverter.typeOf(Color3.class), 3));
        // Scales alpha from 0 to 1 into 0 to 255, e.g. 1.0 gives 255; every vertex color carries
        // this value.
        int argbAlpha = TypeConverter.round(alpha * 255d, 14);
        // The loop stops only when the position equals the length exactly.
        while (this.dataStream.getPosition() != this.dataStream.getLength()) {
            boolean[] vertexFlagBytes = new boolean[this.bitsPerFlag];
            this.dataStream.readBits(vertexFlagBytes);
            // The flag before the first vertex of each step decides how the triangle is formed.
            int flag = (int) readBitsValue(vertexFlagBytes);
            switch (flag) {
                case 0:
                    // Read vertices and colors of three points
                    this.readVertexPoint().copyTo(vertex[0]);
                    this.readVertexColor(argbAlpha).copyTo(color[0]);
                    // Flags before the second and third vertex are read to keep the stream
                    // aligned, and their values are ignored.
                    this.dataStream.readBits(vertexFlagBytes);
                    this.readVertexPoint().copyTo(vertex[1]);
                    this.readVertexColor(argbAlpha).copyTo(color[1]);
                    this.dataStream.readBits(vertexFlagBytes);
                    this.readVertexPoint().copyTo(vertex[2]);
                    this.readVertexColor(argbAlpha).copyTo(color[2]);
                    break;

                case 1:
                    // Shift points 2 and 3 into positions 1 and 2 and read a new third point.
                    vertex[1].copyTo(vertex[0]);
                    color[1].copyTo(color[0]);

                    vertex[2].copyTo(vertex[1]);
                    color[2].copyTo(color[1]);
                    this.readVertexPoint().copyTo(vertex[2]);
                    this.readVertexColor(argbAlpha).copyTo(color[2]);
                    break;
                case 2:
                    // Keep the first point, move point 3 into position 2 and read a new third point.
                    vertex[2].copyTo(vertex[1]);
                    color[2].copyTo(color[1]);
                    this.readVertexPoint().copyTo(vertex[2]);
                    this.readVertexColor(argbAlpha).copyTo(color[2]);
                    break;
                default:
                    // Any other flag stops the render with CssException, and the message shows the
                    // flag as unsigned.
                    throw new CssException(StringHelper.concat(new Object[]{"Flag should be 0, 1 or 2 but current values is ",
                            Long.valueOf(flag & 0xFFFFFFFFL)}));
            }

            // The edges are built from copies, so reusing the slots in the next pass leaves this
            // path unchanged.
            VectorPath path = new VectorPath();
            path.addLine(vertex[0].copy(), vertex[1].copy());
            path.addLine(vertex[1].copy(), vertex[2].copy());
            path.addLine(vertex[2].copy(), vertex[0].copy());
            ShapeStroke functionShading = null;
            try {
                // If the brush fails, a CssException is logged and handed to
                // DoubleComparer.handle, an OutOfMemoryError is only logged, and the triangle is
                // skipped; its slots stay filled for the next flag 1 or 2.
                functionShading = new ShapeStroke(path);
            } catch (CssException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
                DoubleComparer.handle(ex);
            } catch (OutOfMemoryError ex) {
                logger.log(Level.INFO, "Exception occur", ex);
            }
            if (functionShading == null)
                continue;
            // Set color procedure. Set average color from three points.
            functionShading.setColor(Color3.create(
                    ((color[0].getRed() & 0xFF) + (color[1].getRed() & 0xFF) + (color[2].getRed() & 0xFF)) / 3,
                    ((color[0].getGreen() & 0xFF) + (color[1].getGreen() & 0xFF) + (color[2].getGreen() & 0xFF)) / 3,
                    ((color[0].getBlue() & 0xFF) + (color[1].getBlue() & 0xFF) + (color[2].getBlue() & 0xFF)) / 3).toArgb());
            // The brush gets the three vertex colors alongside the average, which uses integer
            // division without alpha, e.g. reds of 255, 0 and 30 give 95.
            functionShading.setColors(new Color3[]{color[0], color[1], color[2]});
            // Each brush takes the transform from the resourceContext set at the start of this
            // render.
            functionShading.setTransform(TypeConverter.convert(resourceContext, ShadingMatrix.class).getMatrix());
            // The fill path is a rectangle from (0, 0) to (canvas.getLineJoin(),
            // canvas.getLineCap()), built again for each triangle.
            GraphicsPath2 bbox = PresenterFactory.createStateVisitor(canvas.getMode());
            bbox.moveTo(0.0f, 0.0f);
            bbox.lineTo(0.0f, canvas.getLineCap());
            bbox.lineTo(canvas.getLineJoin(), canvas.getLineCap());
            bbox.lineTo(canvas.getLineJoin(), 0.0f);

            // Each triangle adds its own fill, so n triangles give up to n fills on graphics.
            graphics.fill(TypeConverter.convert(bbox, GraphicsPathBuilder.class).getPath(), functionShading);

        }
        return graphics;
    }

    /**
     * Reads every triangle into lists first, then draws them all into one bitmap that is added to
     * graphics as a single image fill.
     */
    public final Graphics2 renderMesh(GraphicsCanvas canvas, double alpha, boolean softMask) {
        // The bitmap is drawn at this factor and the image matrix divides by it again, so both
        // uses must stay in step.
        float scale = 5.0f;

        // Draw mesh
        this.resourceContext = canvas.getMatrix().getMatrix().inverted();
        // Begin drawing
        this.graphics.begin();
        // Maps mesh points to bitmap pixels once the translation and scale are added after
        // reading.
        AffineMatrix matrix = TypeConverter.convert(this.resourceContext, GraphicsMatrix.class).getMatrix().toMatrix();
        Rectangle2 effectiveBound = Rectangle2.EMPTY.copy();
        // Each pass appends fresh arrays, so the current triangle is at size() - 1 and flags 1 and
        // 2 read the previous one at size() - 2.
        GenericList<FloatPoint[]> vertices = new GenericList<FloatPoint[]>();
        GenericList<Color3[]> colors = new GenericList<Color3[]>();
        this.dataStream.setPosition(0);
        int argbAlpha = TypeConverter.round(alpha * 255d, 14);

        while (this.dataStream.getPosition() != this.dataStream.getLength()) { // Read data stream

            boolean[] vertexFlagBytes = new boolean[this.bitsPerFlag];
            vertices.addItem((FloatPoint[]) ArrayHelper.asArray(ArrayHelper.newArray(TypeConverter.typeOf(FloatPoint.class), 3)));
            colors.addItem((Color3[]) ArrayHelper.asArray(ArrayHelper.newArray(TypeConverter.typeOf(Color3.class), 3)));
            // Read flag
            this.dataStream.readBits(vertexFlagBytes);
            long flag = (readBitsValue(vertexFlagBytes));
            switch ((int) flag) {
                case 0:
                    // Read vertices and colors of three points
                    this.readVertexPoint().copyTo(vertices.get_Item(vertices.size() - 1)[0]);
                    this.readVertexColor(argbAlpha).copyTo(colors.get_Item(colors.size() - 1)[0]);
                    // As in renderWithCache, the flags before the second and third vertex are read
                    // only to keep the stream aligned.
                    this.dataStream.readBits(vertexFlagBytes);
                    this.readVertexPoint().copyTo(vertices.get_Item(vertices.size() - 1)[1]);
                    this.readVertexColor(argbAlpha).copyTo(colors.get_Item(colors.size() - 1)[1]);
                    this.dataStream.readBits(vertexFlagBytes);
                    this.readVertexPoint().copyTo(vertices.get_Item(vertices.size() - 1)[2]);
                    this.readVertexColor(argbAlpha).copyTo(colors.get_Item(colors.size() - 1)[2]);
                    break;

                case 1:
                    // Reuse points 2 and 3 of the previous triangle and read a new third point.
                    vertices.get_Item(vertices.size() - 2)[1].copyTo(vertices.get_Item(vertices.size() - 1)[0]);
                    colors.get_Item(colors.size() - 2)[1].copyTo(colors.get_Item(colors.size() - 1)[0]);
                    vertices.get_Item(vertices.size() - 2)[2].copyTo(vertices.get_Item(vertices.size() - 1)[1]);
                    colors.get_Item(colors.size() - 2)[2].copyTo(colors.get_Item(colors.size() - 1)[1]);
                    this.readVertexPoint().copyTo(vertices.get_Item(vertices.size() - 1)[2]);
                    this.readVertexColor(argbAlpha).copyTo(colors.get_Item(colors.size() - 1)[2]);
                    break;
                case 2:
                    // Keep point 1 of the previous triangle, move its point 3 into position 2 and
                    // read a new third point.
                    vertices.get_Item(vertices.size() - 2)[0].copyTo(vertices.get_Item(vertices.size() - 1)[0]);
                    colors.get_Item(colors.size() - 2)[0].copyTo(colors.get_Item(colors.size() - 1)[0]);
                    vertices.get_Item(vertices.size() - 2)[2].copyTo(vertices.get_Item(vertices.size() - 1)[1]);
                    colors.get_Item(colors.size() - 2)[2].copyTo(colors.get_Item(colors.size() - 1)[1]);
                    this.readVertexPoint().copyTo(vertices.get_Item(vertices.size() - 1)[2]);
                    this.readVertexColor(argbAlpha).copyTo(colors.get_Item(colors.size() - 1)[2]);
                    break;
                default:
                    throw new CssException(StringHelper.concat(new String[]{"Flag should be 0, 1 or 2 but current values is ",
                            UInt32Helper.formatValue(flag)}));
            }

            // The deep clone lets this bounds transform leave the stored points alone; the drawing
            // loop transforms them itself.
            FloatPoint[] mappedVertices = TypeConverter.cast(ArrayHelper.wrap(vertices.get_Item(vertices.size() - 1)).deepClone(), FloatPoint[].class);
            matrix.transformPoints(mappedVertices);
            Rectangle2 mappedBound = computeBounds(mappedVertices).copy();
            ((Rectangle2.isEqual(effectiveBound, Rectangle2.EMPTY))
                    ? mappedBound
                    : Rectangle2.union(effectiveBound.copy(), mappedBound.copy())).include(effectiveBound);
        }

        // The bitmap area becomes the canvas rectangle from (0, 0) with width getLineJoin() and
        // height getLineCap(), replacing the value held after the loop.
        effectiveBound.set(new Rectangle2(0f, 0f, canvas.getLineJoin(), canvas.getLineCap()));
        ImageElement shadingImage = null;

        // Shifts by the bound origin, which is zero here, and enlarges by the scale factor.
        matrix.translate(-effectiveBound.getX(), -effectiveBound.getY(), 1);
        matrix.scale(scale, scale, 1);

        // Pixel size is the right and bottom edge times the scale, e.g. a width of 100.2 gives 501
        // pixels.
        int mWidth = TypeConverter.round(Double.valueOf(MathHelper.round((double) (effectiveBound.getRight() * scale))), 14);
        int mHeight = TypeConverter.round(Double.valueOf(MathHelper.round((double) (effectiveBound.getBottom() * scale))), 14);
        Bitmap2 shadingBmp = new Bitmap2(mWidth, mHeight);
        try {
            GraphicsContext shadingBmpG = GraphicsContext.create(shadingBmp);
            try {
                // Points are transformed in place; this loop visits each triangle once, so none is
                // mapped twice.
                for (int i = 0; i < vertices.size(); i++) {
                    matrix.transformPoints(vertices.get_Item(i));
                    VectorPath path = new VectorPath();
                    path.addPolygon(new FloatPoint[]{vertices.get_Item(i)[0], vertices.get_Item(i)[1], vertices.get_Item(i)[2]});
                    path.closeFigure();
                    DebugLog.debug(path.getBounds().toString());
                    DebugLog.debug(path.getBounds().toString());
                    ShapeStroke functionShading = null;
                    try {
                        // If this brush fails, a FrameworkException2 is only logged, while other
                        // runtime exceptions are logged and passed to DoubleComparer.handle.
                        functionShading = new ShapeStroke(vertices.get_Item(i));
                    } catch (FrameworkException2 ex) {
                        logger.log(Level.INFO, "Exception occur", ex);
                    } catch (RuntimeException ex) {
                        logger.log(Level.INFO, "Exception occur", ex);
                        DoubleComparer.handle(ex);
                    }
                    // Without a brush each edge uses the color of its starting vertex, e.g. the
                    // edge from point 0 to point 1 uses color 0.
                    if (functionShading == null) {
                        // Without a shading brush only the triangle edges are drawn.
                        shadingBmpG.drawLineSegment(new Pen2(colors.get_Item(i)[0].toArgb()),
                                vertices.get_Item(i)[0].copy(),
                                vertices.get_Item(i)[1].copy());
                        shadingBmpG.drawLineSegment(new Pen2(colors.get_Item(i)[1].toArgb()),
                                vertices.get_Item(i)[1].copy(),
                                vertices.get_Item(i)[2].copy());
                        shadingBmpG.drawLineSegment(new Pen2(colors.get_Item(i)[2].toArgb()),
                                vertices.get_Item(i)[2].copy(),
                                vertices.get_Item(i)[0].copy());
                        continue;
                    }
                    // Set color procedure. Set average color from three points.
                    functionShading.setColor(Color3.create(
                            ((colors.get_Item(i)[0].getRed() & 0xFF) + (colors.get_Item(i)[1].getRed() & 0xFF) + (colors.get_Item(i)[2].getRed() & 0xFF)) / 3,
                            ((colors.get_Item(i)[0].getGreen() & 0xFF) + (colors.get_Item(i)[1].getGreen() & 0xFF) + (colors.get_Item(i)[2].getGreen() & 0xFF)) / 3,
                            ((colors.get_Item(i)[0].getBlue() & 0xFF) + (colors.get_Item(i)[1].getBlue() & 0xFF) + (colors.get_Item(i)[2].getBlue() & 0xFF)) / 3).toArgb());
                    functionShading.setColors(new Color3[]{colors.get_Item(i)[0], colors.get_Item(i)[1], colors.get_Item(i)[2]});
                    // Fills the interior, then strokes the outline with the same brush so the edge
                    // pixels are shaded as well.
                    shadingBmpG.fillShape(functionShading, path);
                    shadingBmpG.drawPath(new Pen2(functionShading), path);

                }
            } catch (ArgumentException3 ex) {
                // This catch is outside the loop, so an ArgumentException3 skips the remaining
                // triangles but still saves those already drawn.
                DebugLog.logError(ex);
            } finally {
                // The context is released before the bitmap is saved.
                if (shadingBmpG != null) {
                    shadingBmpG.dispose();
                }
            }

            byte[] shadingBmpData;
            MemoryStream2 mStream = new MemoryStream2();
            try {
                // PNG bytes are copied out of the stream before it is disposed.
                shadingBmp.save(mStream, ImageFormat2.getPng());
                shadingBmpData = mStream.toArray();
            } finally {
                if (mStream != null)
                    mStream.dispose();
            }
            // The image keeps the bytes, not the bitmap, so the bitmap can be disposed in the
            // finally block below.
            shadingImage = new ImageElement(shadingBmpData, 4);
            // Undoes the scale and restores the origin: bitmap pixel 501 maps back to 100.2 units
            // plus the bound X.
            shadingImage.setMatrix(new AffineMatrix(
                    1f / scale, 0f, 0f, 1f / scale, effectiveBound.getX(), effectiveBound.getY()));
        } finally {
            // The bitmap is released on every exit path, including when an exception passes
            // through.
            if (shadingBmp != null) {
                shadingBmp.dispose();
            }
        }
        if (shadingImage == null)
            return this.graphics;

        // Same canvas rectangle as the per-triangle path; the whole image is placed with one fill.
        GraphicsPath2 bbox = PresenterFactory.createStateVisitor(canvas.getMode());
        bbox.moveTo(0.0f, 0.0f);
        bbox.lineTo(0.0f, canvas.getLineCap());
        bbox.lineTo(canvas.getLineJoin(), canvas.getLineCap());
        bbox.lineTo(canvas.getLineJoin(), 0.0f);

        this.graphics.fill(TypeConverter.convert(bbox, Path2.class).getPath(), shadingImage);

        return this.graphics;
    }

    /**
     * Returns the smallest rectangle that covers the points, so points[0] must exist; (1, 5), (4,
     * 2) and (3, 7) give minimum 1, 2 and maximum 4, 7.
     */
    private Rectangle2 computeBounds(FloatPoint[] points) {
        float minX = points[0].getX();
        float minY = points[0].getY();
        float maxX = points[0].getX();
        float maxY = points[0].getY();
        for (int i = 1; i < points.length; i++) {
            minX = MathHelper.min(minX, points[i].getX());
            minY = MathHelper.min(minY, points[i].getY());
            maxX = MathHelper.max(maxX, points[i].getX());
            maxY = MathHelper.max(maxY, points[i].getY());
        }
        return Rectangle2.create(minX, minY, maxX, maxY);
    }

    /// Returns a copy of this shading.
    @Override
    public ColorValue getColorSpace() {
        // The clone from copyShading is returned through a ColorValue cast.
        return (ColorValue) this.copyShading();
    }

    protected Object copyShading() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is rethrown as an unchecked IllegalStateException, so
            // callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
