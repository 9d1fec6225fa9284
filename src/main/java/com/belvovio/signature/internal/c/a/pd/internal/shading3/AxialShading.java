/*
 * Turns a gradient pen into a PDF axial shading pattern. The constructor samples the pen's colours
 * once into a sampled function. writeDictionary writes the /Shading sub-dictionary, with a
 * horizontal axis taken from the pen's transform bounds and a reference to that function. accept
 * writes this pattern object, then the function object it refers to. The axis computation also
 * sets both extend flags, so it has to run before /Extend is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Describes axial vector shaded brush
 */
public class AxialShading extends BrushPattern {
    private static final String SHADING_KEY = "/Shading";

    private static final String COORDS_KEY = "/Coords";

    private static final String COLOR_SPACE_KEY = "/ColorSpace";

    private static final String SHADING_TYPE_KEY = "/ShadingType";

    private static final String FUNCTION_KEY = "/Function";

    private static final String EXTEND_KEY = "/Extend";

    private static final int AXIAL_SHADING_TYPE = 2;

    /**
     * Fallback positions when the pen has neither stops nor positions; the same two values also
     * serve as fallback opacities.
     */
    private static final float[] DEFAULT_DOMAIN = {0.0F, 1.0F};

    private static final float[] DEFAULT_RANGE = {0.0F, 1.0F};

    private final Pen2 brush;

    private final FunctionBase function;

    /**
     * Both extend flags start false and are set, to true, only by computeCoords.
     */
    private boolean extendStart;

    private boolean extendEnd;

    public AxialShading(PdfDocument document, Pen2 brush) {
        super(document);

        this.brush = brush;
        // Built after the brush field is set because buildFunction reads the pen's stops and
        // colours.
        function = buildFunction();
    }

    /**
     * Maps channel index 0, 1, 2 to red, green, blue scaled from 0..255 to 0..1, so 255 gives 1.0
     * and 51 gives 0.2; any other index throws.
     */
    private static float getColorComponent(Color2 color, int index) {
        int component;
        switch (index) {
        case 0:
            component = color.getRed();
            break;

        case 1:
            component = color.getGreen();
            break;

        case 2:
            component = color.getBlue();
            break;

        default:
            throw new ArgumentOutOfRangeException2();
        }

        return (float) (component / 255.0);
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        super.writeDictionary(writer);

        writer.write(SHADING_KEY);
        writer.beginDictionary();
        writer.writeIntEntry(SHADING_TYPE_KEY, AXIAL_SHADING_TYPE);

        // Called before /Extend is written because it is what sets extendStart and extendEnd.
        FloatPoint[] coords = computeCoords();

        writer.writeBooleanArray(EXTEND_KEY, new boolean[] { extendStart, extendEnd });
        writer.writeNameIfPresent(COLOR_SPACE_KEY, StringHelper.concat("/", ColorSpace2.getDefault().getName()));
        writer.writeFloatArray(COORDS_KEY,
                new float[] { coords[0].getX(), coords[0].getY(), coords[1].getX(), coords[1].getY() });
        writer.writeNameIfPresent(FUNCTION_KEY, function.getReference());

        writer.endDictionary();

        writeMatrix(writer);
    }

    private FloatPoint[] computeCoords() {
        float x = brush.getTransform8().getX();
        float y = brush.getTransform8().getY();

        // The axis runs through the vertical middle of the transform bounds: with y 10 and bottom
        // 30 it sits at y 20, running from the left x to the right edge.
        float vector = (y + brush.getTransform8().getBottom()) / 2.0F;

        extendStart = extendEnd = true;

        return new FloatPoint[] { new FloatPoint(x, vector), new FloatPoint(brush.getTransform8().getRight(), vector) };
    }

    private FunctionBase buildFunction() {
        final int colorSpaceDimension = 3;
        final int inputVariableCount = 1;

        float[][] samples;

        int sampleCount;
        int sampleDimesion;

        // Without explicit stops, rows are built from positions and opacities; each row holds one
        // input value followed by three colour components.
        if (null == brush.getStops()) {
            float[] positions = brush.getPositions();
            if (positions == null) {
                positions = AxialShading.DEFAULT_DOMAIN;
            }

            float[] opacities = brush.getOpacities();
            if (opacities == null) {
                opacities = AxialShading.DEFAULT_RANGE;
            }

            // One row per position plus a closing row; the default two positions give three rows.
            sampleCount = positions.length + 1;
            sampleDimesion = 1 + colorSpaceDimension;
            samples = new float[sampleCount][];

            for (int i = 0; i < sampleCount; i++) {
                samples[i] = new float[sampleDimesion];
            }

            // The closing row is pinned to input 1.0 with the pen's end colour.
            samples[sampleCount - 1][0] = 1.0f;
            for (int x = 0; x < colorSpaceDimension; x++) {
                samples[sampleCount - 1][x + 1] = getColorComponent(brush.getEndColor(), x);
            }

            for (int y = 0; y < sampleCount - 1; y++) {
                float pos = positions[y];
                // A position above 1 leaves that row's input at its initial 0.
                if (pos <= 1.0F) {
                    samples[y][0] = pos;
                }

                for (int j = 0; j < colorSpaceDimension; j++) {
                    // Blends the end and start colours by the opacity at the same index: with the
                    // default opacities 0 and 1, the first row gets the start colour and the
                    // second the end colour.
                    samples[y][j + 1] = opacities[y] * getColorComponent(brush.getEndColor(), j)
                            + (1
                                    - opacities[y])
                                            * getColorComponent(brush.getStartColor(), j);
                }
            }
        } else {
            sampleCount = brush.getStops().length;
            sampleDimesion = inputVariableCount + colorSpaceDimension;
            samples = new float[sampleCount][];

            for (int i = 0; i < sampleCount; i++) {
                samples[i] = new float[sampleDimesion];
            }

            for (int y = 0; y < sampleCount; y++) {
                // With stops, each stop's offset becomes the input and its colour the three
                // outputs.
                samples[y][0] = brush.getStops()[y].getOffset();

                for (int x = 0; x < colorSpaceDimension; x++) {
                    Color2 stop = brush.getStops()[y].getColor();
                    samples[y][x + 1] = getColorComponent(stop, x);
                }
            }
        }

        // One input variable and three outputs; SampledFunction derives the domain and range from
        // these rows.
        return SampledFunction.create(document, samples, sampleCount, inputVariableCount, colorSpaceDimension);
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.visit(this);

        writer.beginDictionary();
        writeDictionary(writer);
        writer.endDictionary();
        // The pattern object is ended before the function is written, so the function appears as
        // its own object after this one.
        writer.endObject();
        function.accept(writer);
    }

    /**
     * PDF pattern type 2 marks a shading pattern rather than a tiling pattern.
     */
    @Override
    protected int getPatternType() {
        return 2;
    }

    @Override
    protected AffineMatrix getMatrix() {
        return brush.getTransform();
    }
}
