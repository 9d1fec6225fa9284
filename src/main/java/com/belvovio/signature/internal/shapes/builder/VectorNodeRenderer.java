/*
 * Turns a text node into PSD content, either as an editable text element or as a drawn bitmap
 * layer, using the transform stack it shares with its caller. render pushes the node's transform,
 * chooses a path by the node's flag and pops the transform afterwards. The editable path combines
 * every stacked transform into one matrix and creates a text element. It then copies the font,
 * outline and fill settings into that element's first paragraph and folds the matrix into the
 * element's transform. The bitmap path draws the filled and outlined text into a bitmap, encodes
 * the bitmap as PNG and adds it as a new layer.
 */
package com.belvovio.signature.internal.shapes.builder;

import com.belvovio.signature.internal.imaging.engine.core.Color;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.image.BrushConverter;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.image.FontResolver;
import com.belvovio.signature.internal.c.a.a.g.image.PenConverter;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.imaging.engine.core.lib.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.imaging.engine.core.lib.drawing.Color2;
import com.belvovio.signature.internal.imaging.engine.core.lib.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.effects2.PaletteEffect;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.imaging.engine.core.lib.geometry.GraphicsPath;
import com.belvovio.signature.internal.imaging.engine.core.lib.geometry.Matrix;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.imaging.engine.core.lib.layout.TextLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.gradient.ColorElement;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.imaging.engine.core.lib.transforms.TransformStack;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class VectorNodeRenderer {
    private final TransformStack context;
    /**
     * This format is the generic typographic format with bit 2048 added. Every drawString and
     * addString call shares it, and after the constructor it is only cloned, never changed.
     */
    private final StringFormat2 paint;

    public VectorNodeRenderer(TransformStack transformStack) {
        this.context = transformStack;
        this.paint = new StringFormat2(StringFormat2.createGenericTypographic());
        // Bit 2048 is ORed into the flags the typographic format already has, so those flags are
        // kept.
        this.paint.setFormatFlags(this.paint.getFormatFlags() | 2048);
    }

    public final void render(PsdImage psdImage, TextItem textItem) {
        // The node's transform stays on the stack while either path runs and is popped once that
        // path returns.
        this.context.pushTransform(textItem);
        // When isFlag is true the node is drawn into a bitmap layer; when it is false it becomes
        // an editable text element.
        if (textItem.isFlag()) {
            renderBitmap(psdImage, textItem);
        } else {
            renderShape(psdImage, textItem);
        }
        this.context.popTransform(textItem);
    }

    private void renderShape(PsdImage psdImage, TextItem textItem) {
        Matrix2 matrix2 = new Matrix2();
        // Every stacked transform is appended, in iteration order, into one new Matrix2 that is
        // used both to size the text element and to adjust its transform at the end.
        Iterator it = this.context.getTransforms().iterator();
        try {
            while (it.hasNext()) {
                matrix2.multiply((Matrix2) it.next(), InsertMode.Append);
            }
        } finally {
            // The iterator is disposed only when it implements Disposable.
            if (TypeUtils.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // The node's bounds are copied and then overwritten with the transformed bounds.
        FloatRectangle bounds = textItem.getBounds().copy();
        matrix2.transformBounds(bounds.copy()).copyTo(bounds);
        // The element rectangle keeps the untransformed x and y but uses twice the absolute
        // transformed size; for example, transformed bounds of 40 by -10 give a rectangle 80 by
        // 20.
        DrawingElement element = psdImage.createTextElement(textItem.getText(),
                new Rectangle2(TypeUtils.toInt(textItem.getBounds().getX()), TypeUtils.toInt(textItem.getBounds().getY()),
                        TypeUtils.toInt(MathHelper.abs(bounds.getWidth()) * 2.0f),
                        TypeUtils.toInt(MathHelper.abs(bounds.getHeight()) * 2.0f)).copy());
        TextLayout layoutHelper = element.getLayoutHelper();
        // Only paragraph 0 of the element's layout is configured, so the layout must have at least
        // one paragraph.
        TextParagraphInfo textParagraphInfo = layoutHelper.getParagraphs()[0];
        ReadOnlyParagraphLayout paragraphLayout = textParagraphInfo.getLayout();
        // Font settings are copied only when the fill brush exists and is either not solid (type
        // other than 0) or a solid colour other than Transparent. The SolidBrush2 cast happens
        // only in the type 0 case.
        if (textItem.getStartLine() != null && (textItem.getStartLine().getType() != 0
                || Color2.isNotEqual(((SolidBrush2) textItem.getStartLine()).getColor(), Color2.Transparent))) {
            paragraphLayout.setFontName(textItem.getFont().getName());
            paragraphLayout.setFontSize(textItem.getFont().getSize());
            // Style flags are applied individually, so a combined value such as 3 sets both bold
            // and italic. Bits outside the known flags throw.
            int style = textItem.getFont().getStyle();
            if ((style & ~15) != 0) {
                throw new ArgumentOutOfRangeException2();
            }
            if ((style & 1) != 0) {
                paragraphLayout.setBold(true);
            }
            if ((style & 2) != 0) {
                paragraphLayout.setItalic(true);
            }
            if ((style & 4) != 0) {
                paragraphLayout.setUnderline(true);
            }
            if ((style & 8) != 0) {
                paragraphLayout.setStrikeout(true);
            }
            // Font unit 2 sets the layout's size unit to 1; any other unit leaves the layout's
            // size unit unchanged.
            if (textItem.getFont().getUnit() == 2) {
                paragraphLayout.setSizeUnit(1);
            }
        }
        if (textItem.getEndLine() != null) {
            // The outline uses the same brush rule as the fill, applied to the end line's brush.
            if (textItem.getEndLine().getBrush() != null && (textItem.getEndLine().getBrush().getType() != 0
                    || Color2.isNotEqual(((SolidBrush2) textItem.getEndLine().getBrush()).getColor(), Color2.Transparent))) {
                int i;
                // The brush type picks the effect kind: type 0 gives 0, types 1 and 2 give 2,
                // types 3 and 4 give 1, and any other type throws.
                switch (textItem.getEndLine().getBrush().getType()) {
                    case 0:
                        i = 0;
                        break;
                    case 1:
                    case 2:
                        i = 2;
                        break;
                    case 3:
                    case 4:
                        i = 1;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2();
                }
                PaletteEffect effect = element.getEffects().addEffect(i);
                // The outline width is converted to int for the effect, and the effect's short
                // value is always 2.
                effect.setIntValue(TypeUtils.toInt(textItem.getOutlineWidth()));
                effect.setShortValue((short) 2);
                // The stroke colour takes only the red, green and blue of the end cap, so the end
                // cap's alpha is not carried over.
                textParagraphInfo.getLayout().setStrokeColor(Color.fromRgb(textItem.getEndCap().getRed(),
                        textItem.getEndCap().getGreen(), textItem.getEndCap().getBlue()).copy());
                // Only a solid brush (type 0) also colours the effect's palette, which is cast to
                // ColorElement; types 1 to 4 leave the palette as the effect created it.
                switch (textItem.getEndLine().getBrush().getType()) {
                    case 0:
                        ((ColorElement) effect.getPalette())
                                .setColor(Color.fromRgb(textItem.getEndCap().getRed(), textItem.getEndCap().getGreen(),
                                        textItem.getEndCap().getBlue()).copy());
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2();
                }
            }
        }
        // The fill colour takes the start cap's full ARGB value and is set even when the
        // fill-brush check above did not pass.
        textParagraphInfo.getLayout().setFillColor(Color.fromArgb(textItem.getStartCap().getArgb()).copy());
        // The element's own six transform values are multiplied into the combined stack matrix.
        // The product is then written back in the order M11, M12, M21, M22, offsetX, offsetY.
        matrix2.multiply(new Matrix2((float) element.getTransformMatrix()[0], (float) element.getTransformMatrix()[1],
                (float) element.getTransformMatrix()[2], (float) element.getTransformMatrix()[3],
                (float) element.getTransformMatrix()[4], (float) element.getTransformMatrix()[5]));
        element.getTransformMatrix()[0] = matrix2.getM11();
        element.getTransformMatrix()[1] = matrix2.getM12();
        element.getTransformMatrix()[2] = matrix2.getM21();
        element.getTransformMatrix()[3] = matrix2.getM22();
        element.getTransformMatrix()[4] = matrix2.getOffsetX();
        element.getTransformMatrix()[5] = matrix2.getOffsetY();
        // update runs last, after every paragraph and transform change above.
        layoutHelper.update();
    }

    private void renderBitmap(PsdImage psdImage, TextItem textItem) {
        // A font size below 0.1 returns before anything is pushed or drawn, so no layer is added.
        if (textItem.getFont().getSize() < 0.1f) {
            return;
        }
        // This pushes the node's transform again on top of the push in render, and the end of this
        // method pops it.
        this.context.pushTransform(textItem);
        // One font cache serves both font lookups below, and the outer finally disposes it.
        FontCache fontCache = new FontCache();
        try {
            // The bitmap size is the node's size converted to int. An ArgumentException2 from here
            // or from any later step in this try is rethrown below with that width and height
            // added to its message.
            RasterBitmap rasterBitmap = new RasterBitmap(TypeUtils.toInt(textItem.getSize().getWidth()),
                    TypeUtils.toInt(textItem.getSize().getHeight()));
            try {
            // The 96 by 96 resolution and the background are set before the graphics context is
            // created on the bitmap.
            rasterBitmap.setResolution(96.0f, 96.0f);
            rasterBitmap.applyBackground();
            GraphicsContext graphics = GraphicsContext.create(rasterBitmap);
            try {
                graphics.setRenderingMode(3);
                graphics.setPageScale(1.0f);
                // The node's advance gives the text origin's x and its baseline gives y, and
                // copies of this point are used for both the fill and the outline.
                PointF2 pointF2 = new PointF2(textItem.getAdvance(), textItem.getBaseline());
                // Every stacked transform is applied to the graphics context before anything is
                // drawn.
                prependEffects(graphics);
                // The text is filled under the same brush rule as in renderShape: the brush must
                // exist and be either not solid or not Transparent.
                if (textItem.getStartLine() != null && (textItem.getStartLine().getType() != 0
                        || Color2.isNotEqual(((SolidBrush2) textItem.getStartLine()).getColor(), Color2.Transparent))) {
                    TransformablePaint brush = BrushConverter.createBrush(textItem.getStartLine());
                    try {
                        FontDescriptor font = FontResolver.resolveFont(textItem.getFont(), fontCache);
                        try {
                            StringFormat2 format = this.paint;
                            // This method is reached from render only when isFlag is true, so
                            // drawString gets a clone with flag 1 added. The clone's alignment
                            // becomes |alignment - 2|, so 0 becomes 2, 1 stays 1 and 2 becomes 0.
                            if (textItem.isFlag()) {
                                StringFormat2 clonedFormat = (StringFormat2) format.deepClone();
                                clonedFormat.setFormatFlags(clonedFormat.getFormatFlags() | 1);
                                clonedFormat.setAlignment(MathHelper.abs(clonedFormat.getAlignment() - 2));
                                format = clonedFormat;
                            }
                            graphics.drawString(textItem.getText(), font, brush, pointF2.copy(), format);
                        } finally {
                            if (font != null) {
                                font.dispose();
                            }
                        }
                    } finally {
                        if (brush != null) {
                            brush.dispose();
                        }
                    }
                }
                if (textItem.getEndLine() != null) {
                    if (textItem.getEndLine().getBrush() != null && (textItem.getEndLine().getBrush().getType() != 0
                            || Color2.isNotEqual(((SolidBrush2) textItem.getEndLine().getBrush()).getColor(),
                                    Color2.Transparent))) {
                        // For the outline, the text is turned into a path at the node's font size
                        // with the shared format and then stroked with a pen built from the end
                        // line. The font is disposed as soon as the path is built, before the pen
                        // draws.
                        GraphicsPath path = new GraphicsPath();
                        FontDescriptor font = FontResolver.resolveFont(textItem.getFont(), fontCache);
                        try {
                            path.addString(textItem.getText(), font.getFontFamily(), font.getStyleFlags(),
                                    textItem.getFont().getSize(), pointF2.copy(), this.paint);
                        } finally {
                            if (font != null) {
                                font.dispose();
                            }
                        }
                        Pen2 pen = PenConverter.createPen(textItem.getEndLine(), graphics.getUnit());
                        try {
                            graphics.drawPath(pen, path);
                        } finally {
                            if (pen != null) {
                                pen.dispose();
                            }
                        }
                    }
                }
            } finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
            // The graphics context has been disposed at this point, so the bitmap holds the
            // finished drawing when it is encoded.
            MemoryStream2 memoryStream2 = new MemoryStream2();
            try {
                // The bitmap is encoded as PNG into memory, and a new PSD layer is built from that
                // stream and added to the image.
                rasterBitmap.save(memoryStream2, ImageFormat2.getPng());
                PsdLayer layer = null;
                try {
                    layer = new PsdLayer(memoryStream2);
                    psdImage.addLayer(layer);
                } catch (RuntimeException ex) {
                    if (layer != null) {
                        layer.dispose();
                    }
                    throw ex;
                }
            } finally {
                if (memoryStream2 != null) {
                    memoryStream2.dispose();
                }
            }
            } finally {
                rasterBitmap.dispose();
            }
        } catch (ArgumentException2 ex) {
            // The new exception's message holds the requested float width and height together with
            // the original message, and the original exception is kept as its cause.
            throw new ArgumentException2(
                    StringUtils.format("new Bitmap({0}, {1}) caused {2}", new Object[]{Float.valueOf(textItem.getSize().getWidth()),
                            Float.valueOf(textItem.getSize().getHeight()), ex.getMessage()}),
                    ex);
        } finally {
            if (fontCache != null) {
                fontCache.dispose();
            }
        }
        // This pops the second push made at the start of this method, and render then pops its
        // own.
        this.context.popTransform(textItem);
    }

    /**
     * Each stacked Matrix2 is converted to a Matrix, multiplied into the graphics transform in
     * Prepend mode and then disposed, and the iterator is disposed when it is Disposable.
     */
    private void prependEffects(GraphicsContext graphics) {
        Iterator it = this.context.getTransforms().iterator();
        try {
            while (it.hasNext()) {
                Matrix matrix = TransformConverter.toMatrix((Matrix2) it.next());
                try {
                    // The insert mode is passed as the ordinal number of InsertMode.Prepend.
                    graphics.multiplyTransform(matrix, InsertMode.Prepend.ordinal());
                } finally {
                    if (matrix != null) {
                        matrix.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
