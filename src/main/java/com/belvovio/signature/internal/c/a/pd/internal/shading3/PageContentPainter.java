/*
 * Writes drawing operators into a page content stream. Static helpers convert pen cap, join and
 * dash-cap codes into PDF integer codes and build dash arrays scaled by line width. The instance
 * methods look up brush patterns and images through the shared ResourceTypes and write operators
 * to the content stream. Color and color-space changes go through the document's content writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ISolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imageobject.ImageXObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PageContentPainter {
    /**
     * These preset arrays alternate dash and gap lengths in units of line width. The empty SOLID
     * array gives a continuous line.
     */
    private static final float[] SOLID = new float[]{};
    private static final float[] DASH = new float[]{3, 1};
    private static final float[] DOT = new float[]{1, 1};
    private static final float[] DASH_DOT = new float[]{3, 1, 1, 1};
    private static final float[] DASH_DOT_DOT = new float[]{3, 1, 1, 1, 1, 1};

    private final PdfDocument document;
    private final StreamObject content;
    private final ResourceTypes resources;

    public PageContentPainter(PdfDocument document, ResourceTypes resources, StreamObject content) {
        this.document = document;
        this.resources = resources;
        this.content = content;
    }

    /**
     * Writes the pattern values, a space, the formatted phase and then the d operator.
     */
    private static void writeDashPattern(float[] pattern, float phase, StreamObject stream) {
        stream.writeFloats(pattern);
        stream.writeString(" ");
        stream.writeString(PdfContentWriter.formatReal(phase));
        stream.writeString(" d ");
    }

    /**
     * The start cap decides whenever it is 1 or 2, and the end cap is checked only otherwise. Code
     * 1 maps to PDF 2, code 2 maps to PDF 1, and anything else maps to 0. For example, start 0
     * with end 2 gives 1.
     */
    private static int toPdfLineCap(Pen3 pen) {
        switch (pen.getStartCap()) {
            case 1:
                return 2;
            case 2:
                return 1;

            default:
                switch (pen.getEndCap()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return 0;
                }
        }
    }

    /**
     * Join code 1 maps to PDF 2, code 2 maps to 1, and every other code maps to 0.
     */
    private static int toPdfLineJoin(Pen3 pen) {
        switch (pen.getLineJoin()) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Only dash cap code 2 maps to 1; every other code maps to 0.
     */
    private static int toPdfDashCap(Pen3 pen) {
        switch (pen.getDashCap()) {
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Styles 0 to 4 pick a preset pattern, style 5 takes the caller's pattern, and any other style
     * throws.
     */
    public static float[] createDashArray(int penStyle, float[] customDashPattern, float lineWidth, boolean zeroBasedIndexing) {
        float[] pattern;
        switch (penStyle) {
            case 0:
                pattern = SOLID;
                break;

            case 1:
                pattern = DASH;
                break;

            case 2:
                pattern = DOT;
                break;

            case 3:
                pattern = DASH_DOT;
                break;

            case 4:
                pattern = DASH_DOT_DOT;
                break;

            case 5:
                pattern = customDashPattern;
                break;

            default:
                throw new InvalidOperationException2("Unknown dash style.");
        }


        // scaleDashArray writes into its argument, so the pattern is deep-cloned first. Without
        // the clone, the shared static presets and the caller's custom array would be rescaled on
        // every call.
        float[] result = TypeConverter.convert(ArrayHelper.wrap(pattern).deepClone(), float[].class);
        scaleDashArray(lineWidth, result, zeroBasedIndexing);

        return result;
    }

    /**
     * Each entry is multiplied by the line width, with a floor of 1. With zeroBasedIndexing, even
     * entries (dashes) first lose 1 and odd entries (gaps) gain 1. For example, DASH {3,1} at
     * width 2 gives {4,4} with zero-based indexing and {6,2} without. DOT {1,1} at width 0.5 uses
     * factor 1 and gives {0,2}.
     */
    private static void scaleDashArray(float lineWidth, float[] dashPattern, boolean zeroBasedIndexing) {
        float coef = MathHelper.max(lineWidth, 1);
        for (int i = 0; i < dashPattern.length; ++i) {
            if (CommonUtils.isOdd(i)) {
                float value = dashPattern[i];
                if (zeroBasedIndexing)
                    value += 1;

                dashPattern[i] = value * coef;
            } else {
                float value = dashPattern[i];
                if (zeroBasedIndexing)
                    value -= 1;

                dashPattern[i] = value * coef;
            }
        }
    }

    /**
     * Brush type 0 is cast to ISolidBrush and set as a plain color. Any other type is looked up as
     * a pattern resource. The content writer's state is saved and applied, the color space is
     * switched to Pattern, and the resource name is written with SCN for stroking or scn for
     * filling.
     */
    public void applyBrush(IBrush brush, boolean stroke) {
        switch (brush.getType()) {
            case 0:
                applySolidBrush((ISolidBrush) brush, stroke);
                break;

            default:
                BrushPattern pattern = resources.getBrushPattern(brush);
                document.getContentWriter().saveState().apply();
                document.getContentWriter().setColorSpace(ColorSpace2.pattern(), stroke);
                content.writeEntry("/{0} {1}", pattern.getResourceName(), stroke ? "SCN" : "scn");
                break;
        }
    }

    /**
     * Alpha is read from the top byte of the ARGB value. In PDF/A, any alpha below 255 is blended
     * with opaque white, which matches the opaque alphas that ExtendedGraphicsState writes for
     * PDF/A. Opaque colors pass through unchanged.
     */
    private void applySolidBrush(ISolidBrush brush, boolean stroke) {
        Color2 color = Color2.fromArgb(brush.getColor().toArgb());

        // PDF/A: blend with opaque white
        if (document.isPdfA() && (((brush.getColor().toArgb() >>> 24) & 0xff) < 255))
            color = Color2.blend(color, new Color2(255, 255, 255, 255));

        document.getContentWriter().setColor(color.toSystemColor().toArgb(), stroke);
    }

    /**
     * Do paints an image into the unit square, so cm scales that square to the width and height
     * and moves it to x,y. With invertY, the height is negated and the origin moves to y+height,
     * which flips the image vertically. For example, bounds (10,20,100,50) give 100 0 0 -50 10 70.
     * No save or restore is written around cm, so the transform stays in effect for later content.
     */
    public void drawImage(byte[] image, Rectangle2 bounds, boolean invertY) {
        AffineMatrix ctm;
        if (invertY)
            ctm = new AffineMatrix(bounds.getWidth(), 0, 0, -bounds.getHeight(), bounds.getX(), bounds.getY() + bounds.getHeight());
        else
            ctm = new AffineMatrix(bounds.getWidth(), 0, 0, bounds.getHeight(), bounds.getX(), bounds.getY());
        content.writeMatrixOperator(ctm, "cm");

        ImageXObject imageXObject = resources.getImage(image);
        content.writeEntry("/{0} Do", imageXObject.getResourceName());
    }
}
