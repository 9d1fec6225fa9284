/*
 * Turns a text run into a PSD layer in one of two ways, chosen by the run's shadowed flag and
 * bracketed by onStart and onEnd on the shared ShapeRenderer context. The path route adds an
 * editable text layer. It copies font scale, decoration, style mode and colors into the layer's
 * first paragraph style, sets a pattern overlay effect when the layout brush is set, and folds the
 * context's layer matrices into the layer's six matrix values. The bitmap route draws the run onto
 * a 96 DPI bitmap through the context's matrices, encodes it as PNG in memory and adds it as a new
 * layer.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.psdvector;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.codec.core.i.internal.rendering.ShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCache;
import com.belvovio.signature.internal.core.api.imaging.internal.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.fonts.PaintFactory;
import com.belvovio.signature.internal.c.a.i.internal.fonts.StyleConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.core.api.imaging.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.core.api.imaging.internal.richtext.TextContainer;
import com.belvovio.signature.internal.core.api.imaging.internal.richtext.TextParagraph;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.fill.ColorSource;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.layereffects.PatternOverlayEffect;
import com.belvovio.signature.internal.psd.PsdImage;

import java.util.Iterator;

/**
 * The PSD shape renderer.
 */
public class PsdShapeRenderer {
    /**
     * Supplies the Matrix2 layer transforms that both routes read, and receives the onStart and
     * onEnd calls.
     */
    private final ShapeRenderer context;
    /**
     * Shared text format for bitmap drawing; it is copied before any per-run change, so this
     * instance stays as built.
     */
    private final StringFormat2 rendererOptions;

    /**
     * Initializes a new instance of the PsdShapeRenderer class.
     *
     * @param context The context.
     */
    public PsdShapeRenderer(ShapeRenderer context) {
        this.context = context;
        this.rendererOptions = new StringFormat2(StringFormat2.createGenericTypographic());
        // Keeps the generic typographic flags and also ORs in 0x800.
        this.rendererOptions.setFormatFlags(this.rendererOptions.getFormatFlags() |
                0x800);
    }

    /**
     * Renders the text node using supplied PSD image.
     *
     * @param image The PSD image.
     * @param node The node.
     */
    public final void render(PsdImage image, TextRun node) {
        this.context.onStart(node);
        // Shadowed runs take the bitmap route; all others become an editable text layer.
        if (node.getShadowed()) {
            renderBitmap(image, node);
        } else {
            renderPath(image, node);
        }

        this.context.onEnd(node);
    }

    private void renderPath(PsdImage image, TextRun node) {
        Matrix2 matrix = new Matrix2();
        // Composes every context layer matrix, in iteration order, into one transform for the run.
        Iterator iterator = this.context.getLayers().iterator();
        try {
            while (iterator.hasNext()) {
                Matrix2 m = (Matrix2) iterator.next();
                matrix.append(m, 1);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Only the transformed width and height are used; the position below comes from the
        // untransformed rectangle.
        RectangleF2 rect = matrix.transformRect(node.toRect());
        // Width and height are rounded up and then doubled, so a transformed width of 10.3 gives
        // 22.
        Rectangle rectangle = new Rectangle(TypeHelper.toInt(node.toRect().getX()), TypeHelper.toInt(node.toRect()
                .getY()), TypeHelper.toInt(MathUtils.ceil(rect.getWidth()) * 2), TypeHelper.toInt(MathUtils.ceil(rect
                .getHeight()) * 2));
        TransformGroup l = image.addTextLayer(node.getText(), rectangle);
        TextContainer container = l.getTextContainer();
        // Only the first paragraph of the new layer is styled, so index 0 must exist.
        TextParagraph paragraph = container.getParagraphs()[0];
        StyleProperties style = paragraph.getStyle();
        // Styling happens only when the brush from getTransform exists and either has a non-zero
        // kind or is kind 0 with a color other than Empty.
        if (node.getTransform() != null && ((node.getTransform().getKind() != 0) ||
                Color2.isNotEqual(((Brush3) node.getTransform()).getColor(), Color2.Empty))) {
            style.setDouble1(node.getFont().getScaleX());
            style.setDouble1(node.getFont().getScaleY());
            // Exactly one decoration bit is accepted: 0 sets nothing, and 1, 2, 4 and 8 each set
            // one style flag. A combined value such as 3 throws ArgumentOutOfRangeException.
            switch (node.getFont().getDecorationFlags()) {
                case 0x0:
                    break;
                case 0x1: {
                    style.setBoolean3(true);
                    break;
                }
                case 0x2: {
                    style.setBoolean4(true);
                    break;
                }
                case 0x4: {
                    style.setBoolean5(true);
                    break;
                }
                case 0x8: {
                    style.setBoolean6(true);
                    break;
                }
                default:
                    throw new ArgumentOutOfRangeException();

            }
            // Style mode 2 sets Int6 to 1; other modes leave it unchanged.
            if (node.getFont().getStyleMode() == 2) {
                style.setInt6(1);
            }
        }
        // Same brush test as above, applied to the layout's brush style; a null layout or brush
        // style skips the whole effect setup.
        if (node.getLayout() != null && node.getLayout().getBrushStyle() != null && ((node.getLayout()
                .getBrushStyle().getKind() != 0) || Color2.isNotEqual(((Brush3) node.getLayout().getBrushStyle())
                .getColor(), Color2.Empty))) {
            int kind;
            // Maps brush kinds to effect indices: 0 to 0, 1 and 2 to 2, 3 and 4 to 1. Any other
            // kind throws before an effect is fetched.
            switch (node.getLayout().getBrushStyle().getKind()) {
                case 0x0:
                    kind = 0;
                    break;
                case 0x1:
                case 0x2:
                    kind = 2;
                    break;
                case 0x3:
                case 0x4:
                    kind = 1;
                    break;
                default:
                    throw new ArgumentOutOfRangeException();

            }
            PatternOverlayEffect patternOverlayEffect = l.getEffects().getEffect(kind);
            // Stroke width is converted to int for the offset, and the scale is fixed at 2.
            patternOverlayEffect.setOffset(TypeHelper.toInt(node.getStrokeWidth()));
            patternOverlayEffect.setScale((short) 2);
            // The alt color is built from only the baseline's red, green and blue.
            paragraph.getStyle().setAltColor(Color.fromArgb(node.getBaseline().getRed(), node.getBaseline().getGreen(), node
                    .getBaseline().getBlue()));
            // Only kind 0 sets the pattern color, which requires the effect's pattern to be a
            // ColorSource; kinds 1 to 4 keep the pattern as fetched.
            switch (node.getLayout().getBrushStyle().getKind()) {
                case 0x0:
                    ((ColorSource) patternOverlayEffect.getPattern()).setColor(Color.fromArgb(node.getBaseline()
                            .getRed(), node.getBaseline().getGreen(), node.getBaseline().getBlue()));
                    break;
                case 0x1:
                case 0x2:
                case 0x3:
                case 0x4:
                    break;
                default:
                    throw new ArgumentOutOfRangeException();

            }
        }
        // The main text color comes from the origin's full ARGB value and is set for every run,
        // whether or not the brush tests passed.
        paragraph.getStyle().setColor(Color.fromArgb(node.getOrigin().toArgb()));

        // The layer's current six matrix values are folded into the composed context matrix before
        // being written back.
        matrix.multiply(new Matrix2((float) l.getMatrixValues()[0], (float) l.getMatrixValues()[1], (float) l
                .getMatrixValues()[2], (float) l.getMatrixValues()[3], (float) l.getMatrixValues()[4], (float) l
                .getMatrixValues()[5]));
        // Values are written back in the order M11, M12, M21, M22, OffsetX, OffsetY, the same
        // order they were read.
        l.getMatrixValues()[0] = matrix.getM11();
        l.getMatrixValues()[1] = matrix.getM12();
        l.getMatrixValues()[2] = matrix.getM21();
        l.getMatrixValues()[3] = matrix.getM22();
        l.getMatrixValues()[4] = matrix.getOffsetX();
        l.getMatrixValues()[5] = matrix.getOffsetY();
        // Runs after every style and matrix edit made above on this layer.
        container.apply();
    }

    private void renderBitmap(PsdImage image, TextRun node) {
        // Runs with a vertical font scale below 0.1 are skipped entirely: no bitmap, no layer, and
        // no onStart or onEnd from this method.
        if (node.getFont().getScaleY() < 0.1f) {
            return;
        }
        this.context.onStart(node);
        // One cache serves both font creations below and is disposed in the outer finally, even on
        // failure.
        FontCache cache = new FontCache();
        try {
            // The bitmap size comes from the run's offset width and height, converted to int.
            Bitmap2 bitmap = new Bitmap2(TypeHelper.toInt(node.getOffset().getWidth()), TypeHelper.toInt(node.getOffset()
                    .getHeight()));
            try {
            bitmap.setResolution(96.0f, 96.0f);
            bitmap.fillBackground();
            GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);
            try {
                canvas.setStrokeCap(3);
                canvas.setOpacity(1.0f);
                FloatPoint location = new FloatPoint(node.getLeftX(), node.getTopY());
                // Applies the context matrices to the canvas before any drawing, so the fill and
                // stroke passes use the same transform.
                renderChildren(canvas);
                // Fill pass: when the same brush test as the path route passes, draws the text
                // with a paint built from that brush.
                if (node.getTransform() != null && ((node.getTransform().getKind() != 0) ||
                        Color2.isNotEqual(((Brush3) node.getTransform()).getColor(), Color2.Empty))) {
                    TransformablePaint paint = PaintFactory.createPaint(node.getTransform());
                    try {
                        GdiFont font = FontFactory.create(node.getFont(), cache);
                        try {
                            StringFormat2 format = this.rendererOptions;
                            // Always true here, because this method is reached only for shadowed
                            // runs; the shared format is therefore cloned before its flags and
                            // alignment change.
                            if (node.getShadowed()) {
                                format = (StringFormat2) format.deepClone();
                                format.setFormatFlags(format.getFormatFlags() | 1);
                                // Mirrors the alignment value around 1: 0 becomes 2, 2 becomes 0,
                                // and 1 stays 1.
                                format.setAlignment(Math.abs(format.getAlignment() - 2));
                            }
                            canvas.drawString(node.getText(), font, paint, location, format);
                        } finally {
                            font.dispose();
                        }
                    } finally {
                        if (paint != null) {
                            paint.dispose();
                        }
                    }
                }
                // Stroke pass: builds a text outline at the vertical font scale and draws it with
                // a pen derived from the layout and the canvas transform.
                if (node.getLayout() != null && node.getLayout().getBrushStyle() != null && ((node.getLayout()
                        .getBrushStyle().getKind() != 0) || Color2.isNotEqual(((Brush3) node.getLayout()
                        .getBrushStyle()).getColor(), Color2.Empty))) {
                    GraphicsPath2 path = new GraphicsPath2();
                    GdiFont font = FontFactory.create(node.getFont(), cache);
                    try {
                        path.drawString(node.getText(), font.getFamily(), font.getStyle(), node.getFont()
                                .getScaleY(), location, this.rendererOptions);
                    } finally {
                        font.dispose();
                    }
                    Pen2 pen = StyleConverter.toPen(node.getLayout(), canvas.getTransformR());
                    try {
                        canvas.drawMask(pen, path);
                    } finally {
                        pen.dispose();
                    }
                }
            } finally {
                canvas.dispose();
            }
            // The bitmap is encoded as PNG into memory, and the new layer is read back from those
            // bytes.
            MemoryStream stream = new MemoryStream();
            try {
                bitmap.save(stream, ImageFormat2.getPng());
                PsdLayer layer = null;
                try {
                    // The layer is disposed here only if building or adding it throws; on success
                    // it is left alive.
                    layer = new PsdLayer(stream);
                    image.addLayer(layer);
                } catch (RuntimeException e) {
                    if (layer != null) {
                        layer.dispose();
                    }
                    throw e;
                }
            } finally {
                stream.dispose();
            }
            } finally {
                bitmap.dispose();
            }
        } catch (ArgumentException e) {
            throw new ArgumentException(StringFormatter.format("new Bitmap({0}, {1}) caused {2}", new Object[]{
                    Float.valueOf(node.getOffset().getWidth()), Float.valueOf(node.getOffset().getHeight()),
                    e.getMessage()}), e);
        } finally {
            cache.dispose();
        }

        this.context.onEnd(node);
    }

    /**
     * Sets each context matrix on the canvas with mode 0 and disposes each native matrix right
     * after use.
     */
    private void renderChildren(GraphicsCanvas canvas) {
        Iterator iterator = this.context.getLayers().iterator();
        try {
            while (iterator.hasNext()) {
                TransformMatrix matrix = MatrixHelper.toNativeMatrix((Matrix2) iterator.next());
                try {
                    canvas.setTransformMode(matrix, 0);
                } finally {
                    matrix.dispose();
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
