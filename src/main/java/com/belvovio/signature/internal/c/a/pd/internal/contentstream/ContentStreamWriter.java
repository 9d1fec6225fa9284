package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.image.ImageResource2;
import com.belvovio.signature.internal.c.a.pd.internal.image.ImageXObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ResourceRegistry;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

/**
 * Writes graphical content into PDF.
 */
public class ContentStreamWriter {
    private final PdfContext context;
    private final ContentStream stream;
    private final ResourceRegistry resources;

    /**
     * Dash patterns are in units of line width: {3, 1} is 3 on, 1 off before scaling.
     * buildDashArray clones them, so these shared arrays are never changed.
     */
    private static final float[] emptyDash = new float[0];
    private static final float[] dash31 = new float[] { 3, 1 };
    private static final float[] dash11 = new float[] { 1, 1 };
    private static final float[] dash3111 = new float[] { 3, 1, 1, 1 };
    private static final float[] dash311111 = new float[] { 3, 1, 1, 1, 1, 1 };

    /**
     * Creates the content writer.
     *
     * @param context   Writer context.
     * @param resources Resources dictionary.
     * @param stream    Output content stream.
     */
    public ContentStreamWriter(PdfContext context, ResourceRegistry resources, ContentStream stream) {
        this.context = context;
        this.resources = resources;
        this.stream = stream;
    }

    /**
     * Writes drawing style.
     *
     * @param style Stroke style.
     */
    public void writeStyle(StrokeStyle style) {
        // Stroke paint with no pattern transform.
        writePaint(style.getBrush(), true, null);
        this.context.getCatalog().writeLineWidth(style.getWidth(), stream);

        // Start cap wins; the end cap is used only when the start cap is neither 1 nor 2. The
        // result goes out as the line cap code.
        int capCode = getHorizontalFlip(style);
        this.context.getCatalog().writeLineCap(capCode, stream);

        int joinCode = getVerticalFlip(style);
        this.context.getCatalog().writeLineJoin(joinCode, stream);

        // Only join type 3 gets a miter limit. getVerticalFlip maps type 3 to join code 0.
        if (style.getJoinType() == 3) {
            this.context.getCatalog().writeMiterLimit(style.getMiterLimit(), stream);
        }

        // Dash type 0 writes no dash at all, so buildDashArray never gets 0 from here.
        if (style.getDashType() != 0) {
            int dashPhase = 0;
            // With no cap from start/end, getCapType may set the cap instead. This second line cap
            // write overrides the first one.
            if (capCode == 0) {
                dashPhase = getDashOffsetFlag(style);
                this.context.getCatalog().writeLineCap(dashPhase, stream);
            }

            // Lengths get the ±1 adjustment whenever a non-zero cap is in effect.
            float[] dashes = buildDashArray(
                    style,
                    capCode != 0 || dashPhase != 0);
            // The dash offset is written unscaled, while the lengths were multiplied by the line
            // width.
            writeDash(dashes, style.getDashOffset(), stream);
        }
    }

    /**
     * Emits the dash array, the formatted phase and the d operator, in that order.
     */
    private static void writeDash(float[] dashes, float offset, ContentStream stream) {
        stream.writeFloats(dashes);
        stream.writeText(" ");
        stream.writeText(PdfWriter2.formatFloat(offset));
        stream.writeText(" d ");
    }

    /**
     * Writes paint.
     *
     * @param paint  The paint.
     * @param stroke True if setting stroke paint.
     * @param matrix Pattern transform.
     */
    public void writePaint(Brush2 paint, boolean stroke, Matrix2 matrix) {
        // Kind 0 is a solid color. Every other kind becomes a registered pattern resource,
        // selected by name.
        switch (paint.getKind()) {
            case 0:
                writeSolidColor((SolidBrush2) paint, stroke);
                break;
            default:
                AbstractPattern pattern = resources.registerPattern(paint, matrix);
                context.getCatalog().writeColorSpace(ColorSpace2.getPattern(), stroke, this.stream);
                // The Pattern color space must be set before SCN/scn can name the pattern.
                // Uppercase is for stroke, lowercase for fill.
                stream.writeOperatorTriple("/{0} {1}", pattern.getName(), stroke ? "SCN" : "scn");
                break;
        }
    }

    private void writeSolidColor(SolidBrush2 brush, boolean stroke) {
        DrColor color = brush.getColor();
        // Tagged output writes no translucent solid colors. They are blended with opaque white
        // first.
        if (context.isTagged() && brush.getColor().getA() < 255) {
            color = DrColor.alphaBlend(color, new DrColor(255, 255, 255, 255));
        }

        this.context.getCatalog().writeColor(color, stroke, stream);
    }

    /**
     * Outputs an image.
     *
     * @param imageData  An image in PDF-suitable format.
     * @param targetRect Image bounds.
     */
    public void drawImage(byte[] imageData, RectTransform bounds, Rectangle2 targetRect, ColorRange colorRange, boolean downwardsAxisDir, ImageNode quality) {
        // Save/restore keeps the cm transform from leaking into later content.
        this.context.getCatalog().writeSave(stream);

        // Images are drawn in a square from (0,0) to (1,1), so we must translate
        // from this coordinate space to our desired destination space
        Matrix2 transform;
        // Maps the unit image square onto targetRect. A downward axis uses negative height and
        // moves the origin to the bottom edge. Example: rect (10, 20, 100, 50) gives [100 0 0 -50
        // 10 70], so image y=0 lands at 70 and y=1 at 20.
        if (!downwardsAxisDir) {
            transform = new Matrix2(
                    targetRect.getWidth(), 0, 0, targetRect.getHeight(),
                    targetRect.getX(), targetRect.getY());
        } else {
            transform = new Matrix2(
                    targetRect.getWidth(), 0, 0, -targetRect.getHeight(),
                    targetRect.getX(), targetRect.getY() + targetRect.getHeight());
        }

        this.context.getCatalog().writeTransform(transform, stream);

        // The image goes in the resource registry and is drawn by its name with Do.
        ImageXObject image = resources.registerImage(imageData, bounds, colorRange, quality);
        stream.writeOperatorPair("/{0} Do", image.getName());

        this.context.getCatalog().writeRestore(stream);
    }

    /**
     * Same placement as drawImage, but the whole sequence is registered as one image XObject.
     */
    public void drawImageSequence(byte[][] imageSequence, RectTransform bounds, Rectangle2 targetRect, ColorRange colorRange, boolean downwardsAxisDir, ImageNode quality) {
        this.context.getCatalog().writeSave(stream);

        Matrix2 transform;
        if (!downwardsAxisDir) {
            transform = new Matrix2(
                    targetRect.getWidth(), 0, 0, targetRect.getHeight(),
                    targetRect.getX(), targetRect.getY());
        } else {
            transform = new Matrix2(
                    targetRect.getWidth(), 0, 0, -targetRect.getHeight(),
                    targetRect.getX(), targetRect.getY() + targetRect.getHeight());
        }

        this.context.getCatalog().writeTransform(transform, stream);

        ImageXObject image = resources.registerImage(imageSequence, bounds, colorRange, quality);
        stream.writeOperatorPair("/{0} Do", image.getName());

        this.context.getCatalog().writeRestore(stream);
    }

    public void drawFormXObject(
            int key,
            Size2 size,
            SizeF2 resizeTo,
            Action<Stream> writeImage,
            Action<Stream> writeMask) {
        this.context.getCatalog().writeSave(stream);

        // Scales to resizeTo and flips vertically, with no x/y offset, so position comes from the
        // current transform. Example: 40x30 gives [40 0 0 -30 0 30].
        Matrix2 transform = new Matrix2(
            resizeTo.getWidth(), 0, 
            0, -resizeTo.getHeight(),
            0, resizeTo.getHeight());

        this.context.getCatalog().writeTransform(transform, stream);

        ImageResource2 resource = resources.registerFormXObject(
                key, size.getSize(), writeImage, writeMask);
        this.stream.writeOperatorPair("/{0} Do", resource.getName());

        this.context.getCatalog().writeRestore(stream);
    }

    private static int getHorizontalFlip(StrokeStyle style) {
        switch (style.getStartCap()) {
            case 1:
                return 0x2;
            case 2:
                return 0x1;
        }

        switch (style.getEndCap()) {
            case 1:
                return 0x2;
            case 2:
                return 0x1;
        }

        return 0;
    }

    /**
     * Join 1 gives 2 and join 2 gives 1. Anything else, including 3, gives 0.
     */
    private static int getVerticalFlip(StrokeStyle style) {
        switch (style.getJoinType()) {
            case 1:
                return 0x2;
            case 2:
                return 0x1;
        }

        return 0;
    }

    /**
     * Only cap type 2 gives 1. Anything else leaves the cap at 0.
     */
    private static int getDashOffsetFlag(StrokeStyle style) {
        switch (style.getCapType()) {
            case 2:
                return 0x0001;
        }

        return 0;
    }

    private static float[] buildDashArray(StrokeStyle style, boolean strokeAdjust) {
        float[] pattern;
        /*
         * From PDF spec:
         * 
         * Beginning of the dash array maps to the start of
         * the line, regardless of the direction in which the line is drawn, and
         * all dash lengths in the pattern are scaled proportionally to the line
         * width. The scaling of the dash pattern takes place regardless of the value of the CTM(current transformation matrix) at the
         * time the path is stroked.
         * 
         * so we must scale our dash length before we set
         */
        switch (style.getDashType()) {
            case 0:
                pattern = emptyDash;
                break;
            case 1:
                pattern = dash31;
                break;
            case 2:
                pattern = dash11;
                break;
            case 3:
                pattern = dash3111;
                break;
            case 4:
                pattern = dash311111;
                break;

            case 5:
                pattern = style.getCustomDash();
                break;
            default:
                throw new InvalidOperationException2("Unknown dash style.");
        }

        // Return a copy we can adjust
        pattern = (float[]) pattern.clone();
        // adjustDashArray changes the array in place. This runs on the fresh copy, so the static
        // patterns are not scaled again on the next call.
        adjustDashArray(style, pattern, strokeAdjust);

        return pattern;
    }

    private static void adjustDashArray(StrokeStyle style, float[] pattern, boolean strokeAdjust) {
        /*
         * From PDF spec:
         * 
         * Beginning of the dash array maps to the start of
         * the line, regardless of the direction in which the line is drawn, and
         * all dash lengths in the pattern are scaled proportionally to the line
         * width. The scaling of the dash pattern takes place regardless of the value of the CTM(current transformation matrix) at the
         * time the path is stroked.
         * 
         * so we must scale our dash length before we set
         */
        float lineWidth = MathHelper.max(style.getWidth(), 1);
        for (int i = 0; i < pattern.length; i++) {
            // Entries where BitTest.isSet(i) holds gain 1 and the rest lose 1, then all are
            // scaled. Example: width 2 with dash11 and strokeAdjust gives 4 and 0.
            if (BitTest.isSet(i)) {
                float val = pattern[i];
                if (strokeAdjust) {
                    val += 1;
                }
                pattern[i] = val * lineWidth;
            }
            else {
                float val = pattern[i]; 
                if (strokeAdjust) {
                    val -= 1;
                }
                pattern[i] = val * lineWidth;
            }
        }
    }
}
