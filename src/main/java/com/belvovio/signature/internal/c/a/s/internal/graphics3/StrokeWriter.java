/*
 * Emits PDF content-stream operators for pens, brushes and embedded forms into a single output
 * stream. State operators go through the export context's stream helper, and patterns and XObjects
 * are registered through the resource collector. writeStroke sets color, width, cap, join, miter
 * limit and dash. writeColor writes solid brushes directly and routes every other brush through a
 * pattern resource. Small helpers map pen enum values to PDF numeric codes, and dash arrays are
 * scaled by pen width before being written with the d operator.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.imagedata.ImageInfo;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfResources;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.pdf.image.ImageStream;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class StrokeWriter {
    private final ExportContext context;
    private final PdfResources formCollector;
    private final PdfStream output;

    /**
     * Preset dash patterns in pen-width units, alternating dash and gap lengths; getDashArray
     * copies them before scaling.
     */
    private static final float[] SOLID_DASH = new float[0];
    private static final float[] LONG_DASH = new float[] {3.0F, 1.0F};
    private static final float[] SHORT_DASH = new float[] {1.0F, 1.0F};
    private static final float[] DOT_DASH = new float[] {3.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] DOT_DOT_DASH = new float[] {3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};

    public StrokeWriter(ExportContext context, PdfResources formCollector, PdfStream output) {
        this.context = context;
        this.formCollector = formCollector;
        this.output = output;
    }

    public final void writeStroke(Pen2 pen) {
        writeColor(pen.getBrush(), true);
        context.getStreamHelper().setLineWidth(pen.getWidth(), output);
        int lineCap = mapLineCap(pen);
        context.getStreamHelper().setLineCap(lineCap, output);
        int lineJoin = mapLineJoin(pen);
        context.getStreamHelper().setLineJoin(lineJoin, output);
        // The miter limit is written only for pen join 3, which mapLineJoin turns into PDF join 0
        // (miter).
        if (pen.getLineJoin() == 3) {
            context.getStreamHelper().setMiterLimit(pen.getMiterLimit(), output);
        }
        // For a dashed pen with butt ends (PDF cap 0), the dash cap may replace the line cap. The
        // dash array is then built with cap compensation whenever either the line cap or the dash
        // cap is non-zero.
        if (pen.getDashStyle() != 0) {
            int dashCap = 0;
            if (lineCap == 0) {
                dashCap = mapDashCap(pen);
                context.getStreamHelper().setLineCap(dashCap, output);
            }
            writeDashPattern(getDashArray(pen, ((lineCap != 0) || (dashCap != 0))), pen.getDashOffset(), output);
        }
    }

    /**
     * Brush type 0 is a solid color; any other type becomes a pattern. The pattern is requested
     * with a copy of the current state matrix, so the collector never holds the live matrix.
     */
    public final void writeColor(BrushBase brush, boolean isStroke) {
        switch (brush.getBrushType()) {
            case 0:
                writeSolidColor((SolidBrush2) brush, isStroke);
                break;
            default:
                PatternBrush pattern = formCollector.getOrCreatePattern(brush,
                        context.getStreamHelper().getState().getMatrix().copy());
                context.getStreamHelper().setColor(ColorSpace2.getPattern(), isStroke, output);
                // Selects the Pattern color space first, then names the pattern resource with SCN
                // for stroking or scn for filling, for example /Name scn.
                output.writeFormat("/{0} {1}", pattern.getResourceName(), isStroke ? "SCN" : "scn");
                break;
        }
    }

    private void writeSolidColor(SolidBrush2 brush, boolean isStroke) {
        ArgbColor color = brush.getColor();
        // In linearized mode, a color with alpha below 255 is blended with opaque white instead of
        // being written with its alpha. A color with alpha 255 passes through unchanged.
        if (context.isLinearized() && (brush.getColor().getAlpha() < 255)) {
            color = ArgbColor.blend(color, new ArgbColor(255, 255, 255, 255));
        }
        context.getStreamHelper().setColor(color, isStroke, output);
    }

    /**
     * Wraps the drawing in save and restore so the concatenated matrix affects only this form. The
     * matrix maps the unit square onto bounds; with flipVertically the height is negated and the
     * origin moves to the top edge. For bounds (10, 20, 100, 50) the flipped matrix is [100 0 0
     * -50 10 70].
     */
    public final void drawForm(byte[] source, ContentHasher contentHasher, RectangleF2 bounds, ImageInfo imageInfo,
                               boolean flipVertically) {
        context.getStreamHelper().saveState(output);
        Matrix2 matrix;
        if (flipVertically) {
            matrix = new Matrix2(bounds.getWidth(), 0.0F, 0.0F, -bounds.getHeight(), bounds.getX(),
                    bounds.getY() + bounds.getHeight());
        } else {
            matrix = new Matrix2(bounds.getWidth(), 0.0F, 0.0F, bounds.getHeight(), bounds.getX(),
                    bounds.getY());
        }
        context.getStreamHelper().concatMatrix(matrix, output);
        ImageStream image = formCollector.getOrCreateXObject(source, contentHasher, imageInfo);
        output.writeFormat("/{0} Do", image.getResourceName());
        context.getStreamHelper().restoreState(output);
    }

    /**
     * The start cap decides when it is 1 or 2; only otherwise is the end cap consulted. Values 1
     * and 2 map to PDF codes 2 and 1, and every other value gives 0.
     */
    private static int mapLineCap(Pen2 pen) {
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
     * Pen joins 1 and 2 map to PDF codes 2 and 1; every other join, including 3, maps to 0.
     */
    private static int mapLineJoin(Pen2 pen) {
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
     * Only dash cap 2 yields PDF cap 1; all other values give 0.
     */
    private static int mapDashCap(Pen2 pen) {
        switch (pen.getDashCap()) {
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Styles 0 to 4 pick the presets, style 5 takes the pen's own array, and any other style
     * throws InvalidOperationException.
     */
    private static float[] getDashArray(Pen2 pen, boolean hasCaps) {
        float[] dash;
        switch (pen.getDashStyle()) {
            case 0:
                dash = SOLID_DASH;
                break;
            case 1:
                dash = LONG_DASH;
                break;
            case 2:
                dash = SHORT_DASH;
                break;
            case 3:
                dash = DOT_DASH;
                break;
            case 4:
                dash = DOT_DOT_DASH;
                break;
            case 5:
                dash = pen.getDashArray();
                break;
            default:
                throw new InvalidOperationException("Unknown dash style.");
        }
        // Work on a copy so the shared arrays are not scaled in place.
        dash = TypeHelper.castExact(SystemArray.wrap(dash).deepClone(), float[].class);
        scaleDashArray(pen, dash, hasCaps);
        return dash;
    }

    // Scales by the pen width; with caps, dashes grow by one unit and gaps shrink by one.
    private static void scaleDashArray(Pen2 pen, float[] dash, boolean hasCaps) {
        // Widths below 1 are raised to 1, so dashes are never scaled below their base lengths.
        float width = MathUtil.max(pen.getWidth(), 1.0F);
        for (int i = 0; i < dash.length; i++) {
            // Even indexes are dashes and odd indexes are gaps. For LONG_DASH {3, 1} with width 2
            // and caps, the result is {(3+1)*2, (1-1)*2} = {8, 0}.
            if (GeometryConverter.isEvenIndex(i)) {
                float lenght = dash[i];
                if (hasCaps) {
                    lenght += 1.0F;
                }
                dash[i] = lenght * width;
            } else {
                float lenght = dash[i];
                if (hasCaps) {
                    lenght -= 1.0F;
                }
                dash[i] = lenght * width;
            }
        }
    }

    /**
     * Writes the scaled array, then the phase, then the d operator. The phase is written as given,
     * not scaled by pen width.
     */
    private static void writeDashPattern(float[] dash, float dashPhase, PdfStream output) {
        output.writeFloats(dash);
        output.writeRaw(" ");
        output.writeRaw(PdfWriter2.toPdfNumber(dashPhase));
        output.writeRaw(" d ");
    }
}
