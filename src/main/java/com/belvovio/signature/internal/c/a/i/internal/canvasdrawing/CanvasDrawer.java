/*
 * Turns drawing requests (point polylines, cubic Bézier segments, images, text runs, brush fills
 * and pen strokes) into calls on one 2D canvas rendering context. The constructor builds a brush
 * factory, a pen applier and a background renderer around that same context, so fill and stroke
 * styles set by any of them stay on the context for later calls. drawPoints and drawQuad add
 * segments to the context's current path, and applyBrush and applyPen then fill or stroke that
 * path. beginFrame saves the state and clips to the current path, and needs a matching endFrame to
 * restore it.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasdrawing;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasElement;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasRenderingContext2D;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextStyle;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.internal.shapes.Quad;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.brushes.BrushFactory;
import com.belvovio.signature.internal.c.a.i.internal.canvaspen.PenApplier;
import com.belvovio.signature.internal.drawing6.CssStyleConverter;
import com.belvovio.signature.internal.drawing6.EnumFlagMapper;
import com.belvovio.signature.internal.drawing6.GlyphsConverter;
import com.belvovio.signature.internal.drawing6.ImageConverter;
import com.belvovio.signature.internal.c.a.i.internal.script.ImageSource;
import com.belvovio.signature.internal.c.a.i.internal.script.ImageSourceProvider;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CanvasDrawer {
    private final ImageSource imageSource;
    private final CanvasRenderingContext2D canvasContext;
    private final BrushFactory brushStyleProvider;
    private final PenApplier penChanger;
    private final CanvasRenderer canvasRenderer;

    /**
     * Each argument is null-checked before use. The pen applier gets the brush factory so stroke
     * styles are built the same way as fills. The renderer gets this drawer back so it can draw
     * its generated bitmap through drawImage.
     */
    public CanvasDrawer(ImageSourceProvider javaScriptBody, CanvasElement canvas, CanvasRenderingContext2D canvasContext) {
        if (javaScriptBody == null) {
            throw new ArgumentNullException("javaScriptBody");
        }
        if (canvas == null) {
            throw new ArgumentNullException("canvas");
        }
        if (canvasContext == null) {
            throw new ArgumentNullException("canvasContext");
        }

        this.imageSource = javaScriptBody.getImageSource();
        this.canvasContext = canvasContext;
        this.brushStyleProvider = new BrushFactory(this.imageSource, this.canvasContext);
        this.penChanger = new PenApplier(this.brushStyleProvider, this.canvasContext);
        this.canvasRenderer = new CanvasRenderer(canvas, this.canvasContext, this, this.penChanger);
    }

    /**
     * A startTag of 0 opens a new subpath at the first point; any other value joins the first
     * point to the existing path. Each later point adds one line segment, and an empty list adds
     * nothing. Example: (0,0),(10,0),(10,10) with startTag 0 gives moveTo(0,0), lineTo(10,0),
     * lineTo(10,10).
     */
    public final void drawPoints(List<FloatPoint> points, int startTag) {
        if (points.size() == 0) {
            return;
        }

        FloatPoint point = points.get_Item(0);
        if (startTag == 0) {
            this.canvasContext.moveTo(point.getX(), point.getY());
        } else {
            this.canvasContext.lineTo(point.getX(), point.getY());
        }

        for (int i = 1; i < points.size(); i++) {
            point = points.get_Item(i);
            this.canvasContext.lineTo(point.getX(), point.getY());
        }
    }

    /**
     * Emits a cubic curve through both control points. When startTag is not 0, the quad's start
     * point is not used and the curve continues from the context's current point.
     */
    public final void drawQuad(Quad quad, int startTag) {
        if (startTag == 0) {
            this.canvasContext.moveTo(quad.getStart().getX(), quad.getStart().getY());
        }

        this.canvasContext.bezierCurveTo(quad.getControlPoint1().getX(), quad.getControlPoint1().getY(),
                quad.getControlPoint2().getX(), quad.getControlPoint2().getY(),
                quad.getEnd().getX(), quad.getEnd().getY());
    }

    /**
     * The image is decoded only to learn its pixel size, which becomes the source rectangle. The
     * raw bytes read from the stream are what is actually drawn.
     */
    public final void drawImage(FloatPoint location, SizeF2 size, Stream imageStream) {
        RasterImage2 image = ImageConverter.readImage(imageStream);
        boolean flippedImage = this.isFlipped(size);
        drawImageData(ImageDataUtils.toByteArray(imageStream), location,
                Dimensions.toSizeF(image.getSizeF()), size, flippedImage);
    }

    /**
     * Decodes the same byte array that is then drawn, so the source rectangle matches the drawn
     * data.
     */
    public final void drawImage(FloatPoint location, SizeF2 size, byte[] imageData) {
        RasterImage2 image = ImageConverter.decodeImage(imageData);
        boolean flippedImage = this.isFlipped(size);
        drawImageData(imageData, location, Dimensions.toSizeF(image.getSizeF()), size,
                flippedImage);
    }

    /**
     * Text that escapes to the empty string is skipped before any font is set. The font is set
     * once so that both the fill and the outline use it, and the fill is drawn before the stroke
     * so the outline lands on top.
     */
    public final void drawElement(TextRun textRun) {
        String text = GlyphsConverter.toEscapedText(textRun);
        if (StringFormatter.areEqual(text, StringFormatter.EMPTY)) {
            return;
        }

        applyFontStyle(textRun.getFont());
        drawTextLabel(text, textRun);
        drawOutline(text, textRun);
    }

    public final void renderBackground() {
        this.canvasRenderer.render();
    }

    /**
     * The value passed to fillWithRule is evenOddRule run through EnumFlagMapper.negateFlag, not
     * the raw argument. The fill style is set before the fill, which then runs under the matrix
     * from createMatrix; that matrix can be null.
     */
    public final void applyBrush(Brush2 brush, int evenOddRule) {
        final int negatedEvenOddRule = EnumFlagMapper.negateFlag(evenOddRule);
        Matrix2 transform = this.createMatrix(brush);
        this.applyBrush(brush);

        this.canvasContext.runWithTransform(transform,
                new com.belvovio.signature.internal.c.a.i.internal.delegates.actions.ExportAction() {
                    @Override
                    public void invoke() {
                        canvasContext.fillWithRule(negatedEvenOddRule);
                    }
                });
    }

    /**
     * Configures the stroke state from the pen, then strokes whatever path the context currently
     * holds.
     */
    public final void applyPen(Pen2 pen) {
        this.penChanger.apply(pen);
        this.canvasContext.stroke();
    }

    /**
     * Replaces the context transform outright rather than composing with the current one.
     */
    public final void applyTransform(Matrix2 transform) {
        this.canvasContext.setTransform(transform);
    }

    /**
     * save must come before clip so that the restore in endFrame also removes this clip region.
     */
    public final void beginFrame() {
        this.canvasContext.save();
        this.canvasContext.clip();
    }

    public final void endFrame() {
        this.canvasContext.restore();
    }

    private void applyFontStyle(TextFont font) {
        this.canvasContext.setFont(CssStyleConverter.toCssFont(font));
    }

    private void applyBrush(Brush2 brush) {
        this.canvasContext.setFillStyle(this.brushStyleProvider.createPaint(brush));
    }

    /**
     * Brush type 1 gets a fresh default Matrix2. Otherwise only a TextStyle brush that has its own
     * transform, under a context that also has one, gets a matrix: a copy of the context transform
     * multiplied by the brush transform. Copying first keeps multiply from changing the context's
     * own matrix. Every other case returns null.
     */
    private Matrix2 createMatrix(Brush2 brush) {
        if (brush.getType() == 1) {
            return new Matrix2();
        }

        TextStyle textStyle = TypeHelper.tryCast(brush, TextStyle.class);
        if (this.canvasContext.getTransform() == null || textStyle == null || textStyle
                .getTransform() == null) {
            return null;
        }

        Matrix2 m = this.canvasContext.getTransform().copy();
        m.multiply(textStyle.getTransform());
        return m;
    }

    /**
     * Draws only when the run has a fill; the brush becomes the fill style and the text is placed
     * at the run's location.
     */
    private void drawTextLabel(String text, TextRun textRun) {
        if (GlyphsConverter.hasFill(textRun)) {
            this.applyBrush(textRun.getBrush());
            this.canvasContext.fillText(text, textRun.getLocation().getX(), textRun.getLocation()
                    .getY());
        }
    }

    /**
     * Draws only when the run has a stroke; the run's pen sets the stroke state before strokeText.
     */
    private void drawOutline(String text, TextRun textRun) {
        if (GlyphsConverter.hasStroke(textRun)) {
            this.penChanger.apply(textRun.getPen());
            this.canvasContext.strokeText(text, textRun.getLocation().getX(),
                    textRun.getLocation().getY());
        }
    }

    /**
     * Returns true only when the context transform flips Y and the requested height is also
     * negative. For example, scaleY -1 with height -20 gives true, but height 20 gives false.
     */
    private boolean isFlipped(SizeF2 imageSize) {
        return this.canvasContext.getTransform() != null
                && this.canvasContext.getTransform().getScaleY() < 0.0F
                && imageSize.getHeight() < 0.0F;
    }

    private void drawImageData(byte[] imageData, FloatPoint location, SizeF2 imageSize,
                               SizeF2 targetSize, boolean flippedImage) {
        // Mirror vertically around the draw call and restore afterwards
        if (flippedImage) {
            // Turns a height such as -20 into 20. This changes the SizeF2 object the caller passed
            // in.
            targetSize.setHeight(targetSize.getHeight() * -1.0F);
            this.canvasContext.scale(1.0F, -1.0F);
        }

        // The source rectangle always starts at (0,0) and covers the whole decoded image.
        this.canvasContext.drawImage(
                imageSource.toImage(imageData),
                0.0F, 0.0F, imageSize.getWidth(), imageSize.getHeight(),
                location.getX(), location.getY(), targetSize.getWidth(), targetSize.getHeight());

        if (flippedImage) {
            this.canvasContext.scale(1.0F, -1.0F);
        }
    }
}
