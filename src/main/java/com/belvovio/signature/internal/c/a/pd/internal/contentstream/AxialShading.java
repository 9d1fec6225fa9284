/*
 * Describes a linear gradient pattern (PDF shading type 2) built from a ColorStop definition. The
 * constructor turns the definition's stops, or its start and end colors, into a table of rows,
 * each holding a position followed by red, green and blue. It passes that table to
 * SampledFunction.create to get the shading's color function. When written, the pattern object
 * carries a /Shading dictionary whose /Function entry references that function, and the function
 * object is written right after the pattern. Axis coordinates and extend flags are computed during
 * writing, not at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

public class AxialShading extends AbstractPattern {

    private final ColorStop definition;
    private final FunctionBase function;

    private static final String SHADING_KEY = "/Shading";
    private static final String COORDS_KEY = "/Coords";
    private static final String COLOR_SPACE_KEY = "/ColorSpace";
    private static final String SHADING_TYPE_KEY = "/ShadingType";
    private static final String FUNCTION_KEY = "/Function";
    private static final String EXTEND_KEY = "/Extend";

    /**
     * Both flags are set to true by computeCoords, so they only hold that value once writeExtras
     * has called computeCoords.
     */
    private boolean extendStart;
    private boolean extendEnd;

    private static final int AXIAL_TYPE = 2;
    private static final float[] DEFAULT_STOPS = {0F, 1F};
    private static final float[] DEFAULT_OFFSETS = {0F, 1F};

    public AxialShading(PdfContext resources, ColorStop definition) {
        super(resources);

        this.definition = definition;
        function = buildFunction();
    }

    @Override
    public void writeExtras(PdfWriter writer) {
        super.writeExtras(writer);

        writer.writeName(SHADING_KEY);
        writer.beginDictionary();
        writer.writeEntry(SHADING_TYPE_KEY, AXIAL_TYPE);
        // This call must stay before the /Extend entry below, because computeCoords is what sets
        // extendStart and extendEnd.
        FloatPoint[] coords = computeCoords();
        writer.writeEntry(EXTEND_KEY, new boolean[]{extendStart, extendEnd});
        // A slash is prefixed to the color space name to form a PDF name; RGB matches the three
        // components that getColorComponent produces.
        writer.writeNameEntry(COLOR_SPACE_KEY, StringHelper.concat(new String[]{"/", ColorSpace2.getDeviceRgb().getName()}));
        writer.writeEntry(COORDS_KEY, new float[]{coords[0].getX(), coords[0].getY(), coords[1].getX(), coords[1].getY()});
        writer.writeReferenceEntry(FUNCTION_KEY, function.getReference());
        writer.endDictionary();

        writeMatrix(writer);
    }

    /**
     * The axis runs horizontally from the left to the right edge of the bounds, at a y equal to
     * half of top minus bottom; for example, top 100 and bottom 20 give y 40 for both points.
     */
    private FloatPoint[] computeCoords()
    {
        float x1 = this.definition.getBounds().getLeft();
        float x2 = this.definition.getBounds().getRight();

        float y1 = (this.definition.getBounds().getTop() - this.definition.getBounds().getBottom()) / 2;
        float y2 = y1;

        FloatPoint[] result = new FloatPoint[]{new FloatPoint(x1, y1), new FloatPoint(x2, y2)};

        extendEnd = extendStart = true;

        return result;
    }

    /**
     * With explicit stops, each row is copied from one stop's offset and color. Without them,
     * positions come from getOffsets and weights from getValues, each defaulting to {0, 1}. Row j
     * mixes weight * start + (1 - weight) * end, and an extra last row at position 1 carries the
     * start color. With both defaults the rows are (0, end), (1, start) and (1, start).
     */
    private FunctionBase buildFunction() {
        int inputCount = 1;
        int count = 3;

        float[][] values;

        if (definition.getStops() == null) {
            float[] stops = definition.getOffsets();
            if (stops == null) {
                stops = DEFAULT_STOPS;
            }
            float[] offsets = definition.getValues();
            if (offsets == null) {
                offsets = DEFAULT_OFFSETS;
            }
            int step1 = stops.length + 1;
            values = new float[step1][];
            for (int i = 0; i < step1; i++) {
                values[i] = new float[count + 1];
            }
            values[step1 - 1][0] = 1;
            for (int i = 0; i < count; i++) {
                values[step1 - 1][i + 1] = getColorComponent(definition.getStartColor(), i);
            }
            for (int j = 0; j < step1 - 1; j++) {
                // A position above 1 leaves the row's position at its initial 0.
                if (stops[j] <= 1)
                    values[j][0] = stops[j];

                for (int i = 0; i < count; i++) {
                    float r0 = offsets[j] * getColorComponent(definition.getStartColor(), i);
                    float r1 = (1 - offsets[j]) * getColorComponent(definition.getEndColor(), i);
                    values[j][i + 1] = r0 + r1;
                }
            }
        } else {
            int countGradientStop = definition.getStops().length;
            values = new float[countGradientStop][];
            for (int i = 0; i < countGradientStop; i++) {
                values[i] = new float[count + 1];
            }
            for (int j = 0; j < countGradientStop; j++) {
                values[j][0] = definition.getStops()[j].getOffset();
                for (int i = 0; i < count; i++)
                {
                    DrColor color = definition.getStops()[j].getColor();
                    values[j][i + 1] = getColorComponent(color, i);
                }
            }
        }
        // The row count is passed as the sample count; SampledFunction may replace these rows with
        // an evenly spaced grid.
        return SampledFunction.create(resources, values, values.length, inputCount, count);
    }

    @Override
    public void writeObject(PdfWriter writer) {
        // The pattern object is closed before the function is written, because the two are
        // separate objects linked by reference.
        writer.writeObject(this);
        writer.beginDictionary();
        writeExtras(writer);
        writer.endDictionary();
        writer.endObject();

        function.writeObject(writer);
    }

    /**
     * Maps index 0, 1 and 2 to red, green and blue scaled from 0..255 into 0..1; for example, 255
     * gives 1.0 and 51 gives 0.2. Any other index throws ArgumentOutOfRangeException2.
     */
    private static float getColorComponent(DrColor color, int i) {
        int result;
        switch (i) {
            case 0:
                result = color.getR();
                break;
            case 1:
                result = color.getG();
                break;
            case 2:
                result = color.getB();
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        return (float) (result / 255.0);
    }

    @Override
    protected int getPatternType() {
        return AXIAL_TYPE;
    }

    @Override
    protected Matrix2 getMatrix() {
        return definition.getMatrix();
    }
}
