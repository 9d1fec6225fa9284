/*
 * Builds a PDF shading pattern from a gradient brush. The constructor wraps the brush's start
 * point, path and transform copy in a ShadingStripes source, then compiles that source's
 * PostScript text into a function with two inputs and three outputs. writeObject emits the pattern
 * dictionary through writeExtras and then writes the function as its own object. The shading
 * dictionary points to that function by reference and gets its matrix from the bounding box of the
 * polyline points in the brush path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

/**
 * Implements gradient shading resource.
 */
public class AxialShading2 extends AbstractPattern {

    private static final String shadingKey = "/Shading";

    private GradientBrush brush;
    private PostScriptSource functionSource;
    private FunctionBase function;

    /**
     * Creates axial shading resource.
     *
     * @param context PDF serialization context.
     * @param brush   The brush.
     */
    public AxialShading2(PdfContext context, GradientBrush brush) {
        super(context);

        // The brush is checked before any use, since every later step reads it.
        if (null == brush) {
            throw new ArgumentNullException2("brush");
        }

        this.brush = brush;
        this.functionSource = new ShadingStripes(
                this.brush.getStartPoint(),
                this.brush.getPath(),
                this.brush.getTransform().copy());
        // Must run after functionSource is set, because createFunction reads its PostScript code.
        this.function = createFunction();
    }

    @Override
    protected int getPatternType() {
        // In PDF, pattern type 2 marks a shading pattern rather than a tiling one.
        return 2;
    }

    @Override
    protected Matrix2 getMatrix() {
        return brush.getMatrix();
    }

    /**
     * Writes children.
     *
     * @param writer The writer.
     */
    @Override
    public void writeObject(PdfWriter writer) {
        writer.writeObject(this);
        writer.writeDictStart();
        writeExtras(writer);
        writer.writeDictEnd();
        writer.writeObjectEnd();

        // The function is written after the pattern object closes, so it becomes a separate object
        // that the /Function entry in writeExtras refers to.
        function.writeObject(writer);
    }

    /**
     * Writes resource extras.
     *
     * @param writer The writer.
     */
    @Override
    public void writeExtras(PdfWriter writer) {
        super.writeExtras(writer);

        writer.writeName(shadingKey);
        {
            writer.writeDictStart();
            // Shading type 1 is function-based: the function maps each (x, y) in its domain
            // straight to a colour.
            writer.writeEntry("/ShadingType", 1);
            writer.writeNameValue(
                    "/ColorSpace",
                    StringHelper.concat(new String[] { "/", ColorSpace2.getDeviceRgb().getName() }));
            Matrix2 matrix = new Matrix2();
            // If the path has no polyline segments, getBounds returns an empty rectangle, and the
            // matrix is built from that.
            Rectangle2 bounds = getBounds(collectColorStops()).getBounds();
            // Translating and then scaling builds the /Matrix that lays the function's unit square
            // over the bounding box of the path points.
            matrix.translate(bounds.getLeft(), bounds.getTop());
            matrix.scale(bounds.getWidth(), bounds.getHeight());
            writer.writeEntry("/Matrix", matrix.toArray());
            writer.writeNameValue("/Function", function.getReference());
            writer.writeDictEnd();

            // This is written after the shading dictionary closes, so its output lands in the
            // enclosing pattern dictionary.
            writeMatrix(writer);
        }
    }

    private FunctionBase createFunction() {
        // The domain holds two 0..1 pairs for the two inputs, and the range holds three 0..1 pairs
        // for the RGB outputs. FunctionBase rejects any count mismatch.
        PostScriptFunction function = new PostScriptFunction(
                this.resources,
                2,
                3,
                new float[] { 0, 1, 0, 1 },
                new float[] { 0, 1, 0, 1, 0, 1 });
        function.setCode(functionSource.toPostScript());
        return function;
    }

    /**
     * A single scan tracks the minimum and maximum of each coordinate. For example, points (2,5)
     * and (8,1) give a rectangle at (2,1) with width 6 and height 4.
     */
    private static Rectangle2 getBounds(FloatPoint[] points) {
        if (null != points && 0 != points.length) {
            // The starting values are opposite extremes, so the first point sets all four bounds.
            float x = Float.MAX_VALUE;
            float y = Float.MAX_VALUE;
            float x2 = -Float.MAX_VALUE;
            float y2 = -Float.MAX_VALUE;
            for (int i = 0; i < points.length; i++) {
                if (x > points[i].getX()) {
                    x = points[i].getX();
                }

                if (y > points[i].getY()) {
                    y = points[i].getY();
                }

                if (x2 < points[i].getX()) {
                    x2 = points[i].getX();
                }

                if (y2 < points[i].getY()) {
                    y2 = points[i].getY();
                }
            }

            return new Rectangle2(x, y, (x2 - x), (y2 - y));
        } else {
            return new Rectangle2();
        }
    }

    /**
     * Gathers the points of every PolyLineSegment in the brush path. Figures that are not
     * PathFigure and segments of other kinds fail tryCast and are skipped.
     */
    private FloatPoint[] collectColorStops() {
        FloatListBuilder pointList = new FloatListBuilder();
        for (int figureIndex = 0; figureIndex < brush.getPath().getFigureCount(); figureIndex++) {
            PathFigure fig = TypeConverter.tryCast(brush.getPath().getFigure(figureIndex), PathFigure.class);
            if (null != fig) {
                for (int segmentIndex = 0; segmentIndex < fig.getSegmentCount(); segmentIndex++) {
                    PolyLineSegment poly = TypeConverter.tryCast(fig.getSegment(segmentIndex), PolyLineSegment.class);
                    if (null != poly) {
                        pointList.add(poly.getPoints().toArray());
                    }
                }
            }
        }

        return (FloatPoint[]) ArrayHelper.unbox(pointList.toArray(TypeConverter.typeOf(FloatPoint.class)));
    }
}
