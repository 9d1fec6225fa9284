/*
 * Builds a PDF function-based shading pattern for a shape whose outline is a set of polygons. The
 * constructor turns the shape's colour stops, path and stroke-buffer point into a
 * StitchedShadingFunction. It wraps that function's PostScript in a type 4 function with two
 * inputs and three outputs. writeDictionary places the function's unit square over the bounding
 * box of all polygon points through /Matrix, and accept writes this pattern object and then the
 * function object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class FunctionBasedShading extends BrushPattern {
    private static final String SHADING_KEY = "/Shading";

    private ShapeElement brush;

    private FunctionBase function;

    private PdfFunction interpolator;

    public FunctionBasedShading(PdfDocument document, ShapeElement brush) {
        super(document);

        // A null shape is rejected before any of its parts are read.
        if (null == brush) {
            throw new ArgumentNullException2("brush");
        }

        this.brush = brush;
        interpolator = new StitchedShadingFunction(this.brush.getStops(), this.brush.getBrush(),
                this.brush.getStrokeBuffer().copy());
        // The interpolator has to exist first, since createFunction asks it for its PostScript.
        function = createFunction();
    }

    /**
     * Returns the axis-aligned box of the points, or a default rectangle for null or empty input;
     * for (2,3) and (6,9) it gives x 2, y 3, width 4, height 6.
     */
    private static Rectangle2 computeBounds(FloatPoint[] point) {
        if ((null == point) || (0 == point.length)) {
            return new Rectangle2();
        }

        // Maxima start at -Float.MAX_VALUE, not Float.MIN_VALUE, which is the smallest positive
        // float.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (int i = 0; i < point.length; i++) {
            if (minX > point[i].getX()) {
                minX = point[i].getX();
            }

            if (minY > point[i].getY()) {
                minY = point[i].getY();
            }

            if (maxX < point[i].getX()) {
                maxX = point[i].getX();
            }

            if (maxY < point[i].getY()) {
                maxY = point[i].getY();
            }
        }

        return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.visit(this);

        writer.beginDictionary();
        writeDictionary(writer);
        writer.endDictionary();
        writer.endObject();
        // The function is written as a separate object after this pattern object is ended; the
        // dictionary only refers to it.
        function.accept(writer);
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        super.writeDictionary(writer);

        writer.write(SHADING_KEY);
        writer.beginDictionary();
        // Shading type 1 is the PDF function-based shading type.
        writer.writeIntEntry("/ShadingType", 1);
        writer.writeNameIfPresent("/ColorSpace", StringHelper.concat("/", ColorSpace2.getDefault().getName()));

        AffineMatrix matrix = new AffineMatrix();
        // The box is recomputed from the current polygon points on each write.
        Rectangle2 bounds = computeBounds(collectPoints()).getBounds();
        // Built from the box's left edge, bottom, width and height so the function's 0..1 inputs
        // are placed over the shape's points.
        matrix.translate(bounds.getX(), bounds.getBottom());
        matrix.scale(bounds.getWidth(), bounds.getHeight());

        writer.writeFloatArray("/Matrix", matrix.toArray());
        writer.writeNameIfPresent("/Function", function.getReference());
        writer.endDictionary();

        writeMatrix(writer);
    }

    @Override
    protected int getPatternType() {
        return 2;
    }

    @Override
    protected AffineMatrix getMatrix() {
        return brush.getTransform();
    }

    private FunctionBase createFunction() {
        // Two inputs over 0..1 each and three colour outputs over 0..1 each; the generated script
        // replaces the default one.
        PostScriptFunction2 script = new PostScriptFunction2(document, 2, 3,
                new float[] { 0.0F, 1.0F, 0.0F, 1.0F }, new float[] { 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F });
        script.setScript(interpolator.toPostScript());

        return script;
    }

    /**
     * Gathers points only from Polygon children of PathFigureElement children of the path; other
     * children are skipped, and a path with no polygons yields an empty array.
     */
    private FloatPoint[] collectPoints() {
        GenericList points = new GenericList();

        for (int i = 0; i < brush.getBrush().getChildCount(); i++) {
            PathFigureElement figure = TypeConverter.as(brush.getBrush().getChild(i), PathFigureElement.class);
            if (null == figure) {
                continue;
            }

            for (int j = 0; j < figure.getChildCount(); j++) {
                Polygon polygon = TypeConverter.as(figure.getChild(j), Polygon.class);

                if (null == polygon) {
                    continue;
                }

                points.addRange(polygon.getPoints());
            }
        }

        return (FloatPoint[]) points.toArray(new FloatPoint[points.size()]);
    }
}
