package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.slides.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.Font2;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.slides.internal.drawing.StockBrushes;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.slides.internal.drawing2d.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.StrokeShape;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.slides.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.StringInfo;
import com.belvovio.signature.internal.slides.internal.globalization.TextElementEnumerator;
import com.belvovio.signature.internal.slides.internal.helpers.CharClassifier;
import com.belvovio.signature.internal.slides.internal.helpers.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

final class RotatedGraphicsRenderer extends GraphicsRendererBase {
    private final float sourceWidth;
    private final float sourceHeight;
    private final float scaledWidth;
    private final float scaledHeight;
    private float originX;
    private float originY;
    private float angle;
    private boolean offsetsCaptured;
    private float offsetX;
    private float offsetY;
    private Matrix2 baseTransform;

    public RotatedGraphicsRenderer(Bitmap2 bitmap, float horizontalResolution, float verticalResolution) {
        super(bitmap);
        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();
        scaledWidth = 576.0F * bitmap.getWidth() / horizontalResolution;
        scaledHeight = 576.0F * bitmap.getHeight() / verticalResolution;
        setBaseTransform(new Matrix2());
    }

    public RotatedGraphicsRenderer(GraphicsContext context, int pixelWidth, int pixelHeight, float horizontalResolution, float verticalResolution) {
        super(context);
        sourceWidth = pixelWidth;
        sourceHeight = pixelHeight;
        scaledWidth = 576.0F * pixelWidth / horizontalResolution;
        scaledHeight = 576.0F * pixelHeight / verticalResolution;
        float[] matrix = context.getTransformMatrix().getElements();
        originX = matrix[4];
        originY = matrix[5];
        // rotation of the incoming transform in degrees
        angle = -(float) (MathUtil.atan2(matrix[2], matrix[0]) * 57.29577951308232);
        setBaseTransform(new Matrix2(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]));
    }

    @Override
    public float getScaledWidth() {
        return scaledWidth;
    }

    @Override
    public float getScaledHeight() {
        return scaledHeight;
    }

    @Override
    public int getPixelWidth() {
        return TypeHelper.toInteger(Double.valueOf(sourceWidth * 576.0 / scaledWidth), 14);
    }

    @Override
    public int getPixelHeight() {
        return TypeHelper.toInteger(Double.valueOf(sourceHeight * 576.0 / scaledHeight), 14);
    }

    @Override
    protected Matrix2 getBaseTransform() {
        return baseTransform;
    }

    @Override
    protected void setBaseTransform(Matrix2 matrix) {
        if (matrix != null) {
            baseTransform = matrix.copy();
            graphics.setTransform(MatrixConverter.convert(matrix.copy()));
            graphics.rotate(-angle, 1);
            graphics.scale(getScaledWidth() / 576.0F, getScaledHeight() / 576.0F, 1);
            graphics.rotate(angle, 1);
            // the offset introduced by scaling is measured once and then compensated every time
            if (!offsetsCaptured) {
                offsetX = graphics.getTransformMatrix().getElements()[4] - originX;
                offsetY = graphics.getTransformMatrix().getElements()[5] - originY;
                offsetsCaptured = true;
            }
            graphics.translate(-offsetX, -offsetY, 1);
        } else {
            baseTransform = null;
            graphics.setTransform(new AffineMatrix(getScaledWidth() / 576.0F, 0.0F, 0.0F, getScaledHeight() / 576.0F, 0.0F, 0.0F));
        }
        resetPosition();
    }

    @Override
    public void renderShape(GraphicsPath2 path, PathType pathType, ShapeFill brush) {
        Brush2 brush1 = null;
        Pen2 pen = null;
        try {
            if ((brush != null) && (brush.getFillType() != 0)) {
                boolean isEmptyFill = false;
                if (TypeHelper.isInstanceOf(brush, PictureFillPainter.class)) {
                    PictureFillFormat fillSource = TypeHelper.castTo(brush, PictureFillPainter.class).getPictureFill();
                    isEmptyFill = (fillSource != null) && brush.getImageData().isLoaded() && PictureState.isEffectivelyEmpty(fillSource.getPicture().getImageTransform());
                }
                if (TypeHelper.isInstanceOf(brush, PictureFillPainter.class) && TypeHelper.castTo(brush, PictureFillPainter.class).isMetafile() && isEmptyFill) {
                    PictureFillPainter picture = (PictureFillPainter) brush;
                    ClipBounds clip = graphics.getClip();
                    if (picture.getColorModel() != null) {
                        graphics.setClip(new ClipBounds(picture.getColorModel()));
                    }
                    RasterImageHelper.drawIntoGraphics(graphics, picture.getMetafileBytes(), picture.getFillSource().getSourceBounds());
                    graphics.setClip(clip);
                } else {
                    brush1 = RenderFactory.toDrawingWithContext(brush, this);
                    if (TypeHelper.isInstanceOf(brush1, TextureBrush2.class) && TypeHelper.isInstanceOf(brush, PatternFill.class) && (TypeHelper.castTo(brush, PatternFill.class).getFillType2() != -1)) {
                        float[] fs = graphics.getTransformMatrix().getElements();
                        AffineMatrix q = new AffineMatrix(fs[0], fs[1], fs[2], fs[3], 0.0F, 0.0F);
                        if (!(q.isIdentity() || !q.isInvertible())) {
                            q.invert();
                            ((TextureBrush2) brush1).multiplyTransformOrder(q, 0);
                        }
                    }
                    graphics.fillPath(brush1, path);
                }
            }
            if ((pathType != null) && (pathType.isVisible())) {
                if (pathType.getWidth() > 3.0) {
                    path.flatten();
                }
                pen = pathType.createDrawable();
                if (((pathType.getBeginArrowheadStyle() == 0) && (pathType.getEndArrowheadStyle() == 0)) || isPathEmpty(path)) {
                    OperationHelper.bindWith(graphics, pen, path);
                } else {
                    renderOutline(path, pathType, pen);
                }
            }
        } finally {
            if (brush1 != null) {
                brush1.dispose();
            }
            if (pen != null) {
                pen.dispose();
            }
        }
    }

    private void renderOutline(GraphicsPath2 path, PathType pathType, Pen2 pen) {
        GraphicsPath2 path2 = null;
        GraphicsPath2 path3 = null;
        GraphicsPath2[] es = new GraphicsPath2[]{path2};
        GraphicsPath2[] es1 = new GraphicsPath2[]{path3};
        GraphicsPath2 path4 = splitOutlinePath(path, pathType, es, es1);
        path2 = es[0];
        path3 = es1[0];
        if (path2 != null) {
            pen.setCustomStartCap(new StrokeShape(0.0F, 0.0F));
            pen.setStartCap(0);
            renderBorderSide(path2, pathType.getBeginArrowheadStyle(), pen);
        }
        if (path3 != null) {
            pen.setCustomEndCap(new StrokeShape(0.0F, 0.0F));
            pen.setEndCap(0);
            renderBorderSide(path3, pathType.getEndArrowheadStyle(), pen);
        }
        OperationHelper.bindWith(graphics, pen, path4);
    }

    private void renderBorderSide(GraphicsPath2 path2, byte arrowheadStyle, Pen2 pen) {
        if (arrowheadStyle == 5) {
            pen.setStartCap(2);
            pen.setEndCap(2);
            pen.setDashStyle(0);
            pen.setLineJoin(0);
            OperationHelper.bindWith(graphics, pen, path2);
        } else {
            graphics.fillPath(pen.getBrush(), path2);
        }
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y) {
        graphics.drawImage(image, x, y);
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y, int width, int height) {
        graphics.drawImage(image, x, y, width, height);
    }

    @Override
    public void drawImage(RasterImage2 image, float x, float y, float width, float height) {
        graphics.drawImage(image, x, y, width, height);
    }

    @Override
    public void drawImage(IPPImage image, RectangleF2 dstRect, RectangleF2 srcRect, RenderedShape shape) {
        RasterImage2 raster = ((PPImage) image).getImageStream();
        try {
            graphics.drawImage(raster, dstRect.getPoint(), srcRect.getPoint(), 2);
        } finally {
            if (raster != null) {
                raster.dispose();
            }
        }
    }

    @Override
    public void drawText(String text, RectangleF2 bounds, TextRunStyle style) {
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }
        if (style.getTextMode() != 1) {
            drawTextRun(text, bounds.getPoint(), style, style.getTextFont());
        } else {
            drawSimpleText(text, bounds.getPoint(), style);
        }
    }

    private void drawGlyphs(GraphicsPath2 path, String text, FontFamily family, int fontStyle, float fontSize, TextRunStyle style, PointF2 startPoint, float[] matrixValues) {
        if (matrixValues == null) {
            path.addString(text, family, fontStyle, fontSize, startPoint.ToPoint(), paint);
        } else {
            if (text.length() != matrixValues.length) {
                throw new InvalidOperationException();
            }
            for (int i = 0; i < matrixValues.length; i++) {
                path.addString(CharHelper.charToString(text.charAt(i)), family, fontStyle, fontSize, new PointF2(matrixValues[i], startPoint.getY()).ToPoint(), paint);
            }
        }
    }

    private void drawGlyphs(GraphicsPath2 path, String text, FontFamily family, int fontStyle, float fontSize, TextRunStyle style, PointF2 startPoint) {
        drawGlyphs(path, text, family, fontStyle, fontSize, style, startPoint.ToPoint(), null);
    }

    @Override
    void drawTextRun(String text, RectangleF2 clientRect, TextRunStyle style, TextFont font) {
        boolean isNeedsKerning = true;
        // explicitly directed text: strip the formatting marks and reverse the text elements
        if (text.length() > 2 && (text.charAt(0) == '\u202d' || text.charAt(0) == '\u202b') && text.charAt(text.length() - 1) == '\u202c') {
            isNeedsKerning = false;
            TextBuilder2 builder1 = new TextBuilder2();
            int i = 0;
            while (true) {
                if (i >= text.length()) {
                    break;
                }
                if (text.charAt(i) == '\u200d' || text.charAt(i) == '\u202d' || text.charAt(i) == '\u202e' || text.charAt(i) == '\u202c' || text.charAt(i) == '\u202c') {
                    for (int j = 0; j < text.length(); j++) {
                        if (text.charAt(j) != '\u200d' && text.charAt(j) != '\u202d' && text.charAt(j) != '\u202e' && text.charAt(j) != '\u202c' && text.charAt(j) != '\u202c') {
                            builder1.append(text.charAt(j));
                        }
                    }
                    text = builder1.toString();
                    break;
                }
                i++;
            }
            builder1 = new TextBuilder2();
            TextElementEnumerator elements = StringInfo.getTextElementEnumerator(text);
            while (elements.hasNext()) {
                builder1.insert(0, (String) elements.next());
            }
            text = builder1.toString();
        }
        Font2 shapeFont = font.getFontData();
        int fontStyle = shapeFont.getStyle();
        FontFamily family = shapeFont.getFamily();
        float fontSize = style.getFontSize();
        text = text.replaceAll("\u000b", "");
        Brush2 brush1 = (style.getFillFormat() != null) ? RenderFactory.toDrawing(style.getFillFormat()) : StockBrushes.getDefault();
        int dpi = TypeHelper.toInteger(Float.valueOf(72.0F / RasterImageHelper.computeDpi(sourceWidth, sourceHeight) * 72.0F), 13);
        if (dpi < 72 && font.isKerning()) {
            dpi = TypeHelper.toInteger(Float.valueOf(dpi * (dpi / 72.0F)), 13);
        }
        Pen2 pen = null;
        if (style.getLineFormat() != null) {
            if (style.getLineFormat().isVisible()) {
                pen = style.getLineFormat().createDrawable();
                if (fontSize <= 18.0F) {
                    float f = getScaledWidth() / 576.0F;
                    float f2 = getScaledHeight() / 576.0F;
                    float f3 = f > f2 ? f : f2;
                    if (pen.getWidth() >= 1.0F && f3 >= 1.0F) {
                        pen.setWidth(pen.getWidth() * 0.8F);
                    }
                }
            } else {
                pen = style.getLineFormat().createDrawableAt(dpi);
            }
        }
        float ascent = (float) family.getAscent(fontStyle) / family.getEmHeight(fontStyle) * shapeFont.getHeightInGraphics(graphics);
        PointF2 origin = clientRect.getPosition().ToPoint();
        clientRect.setY(clientRect.getY() - (ascent + fontSize * style.getEscapement() / 100.0F));
        if (style.getEscapement() != 0) {
            fontSize *= 0.66F;
        }
        PointF2 position = clientRect.getPosition().ToPoint();
        GraphicsPath2 path = new GraphicsPath2(1);
        if ((text.length() > 0) && ((MathUtil.abs(style.getSpacing()) > 0.005) || !SingleUtils.isNaN(style.getBaseline())
                || (isNeedsKerning(style) && (CharClassifier.getLineBreakClass((int) text.charAt(0)) != 2)))) {
            isNeedsKerning = false;
            TextBuilder2 builder2 = new TextBuilder2();
            int startIndex = 0;
            int endIndex = 0;
            int left = 0;
            int dst = 0;
            int range = 0;
            int[] is = new int[]{dst};
            int[] is2 = new int[]{range};
            computeTextRange(text, is, is2);
            dst = is[0];
            range = is2[0];
            // right-to-left text is laid out in reversed element order
            if (CharClassifier.getBidiClass(text.charAt(0)) == 2) {
                builder2 = new TextBuilder2();
                TextElementEnumerator reversedElements = StringInfo.getTextElementEnumerator(text);
                List<String> str = new List<String>();
                while (reversedElements.hasNext()) {
                    str.addItem(reversedElements.getTextElement());
                }
                str.reverse();
                Iterator<String> iter = str.iterator();
                try {
                    while (iter.hasNext()) {
                        builder2.append(iter.next());
                    }
                } finally {
                    Object obj = TypeHelper.castTo(iter, IDisposable.class);
                    if (obj != null) {
                        ((IDisposable) obj).dispose();
                    }
                }
                text = builder2.toString();
            }
            do {
                if (((dst == range) || !CharClassifier.isCombiningMark(text.charAt(dst))) && builder2.length() > 0) {
                    String chunk = builder2.toString();
                    builder2.remove(0, builder2.length());
                    if (style.getMatrixValues() != null) {
                        float[] fs = new float[chunk.length()];
                        SystemArray.copyFastPath(SystemArray.wrap(style.getMatrixValues()), left, SystemArray.wrap(fs), 0, chunk.length());
                        drawGlyphs(path, chunk, family, fontStyle, fontSize, style, position.ToPoint(), fs);
                        left += chunk.length();
                    } else {
                        drawGlyphs(path, chunk, family, fontStyle, fontSize, style, position.ToPoint());
                        position.setX(position.getX() + measureText(chunk, style).getWidth());
                    }
                }
                if (dst < range) {
                    if (CharClassifier.getSpecialClass(text.charAt(dst)) == 4) {
                        builder2.append('\u200d');
                        builder2.append(text.charAt(dst++));
                        builder2.append('\u200d');
                    } else if (CharHelper.isHighSurrogate(text.charAt(dst))) {
                        char[] cs = new char[2];
                        cs[0] = text.charAt(dst);
                        dst++;
                        cs[1] = text.charAt(dst);
                        builder2.append(cs);
                        dst++;
                    } else {
                        builder2.append(text.charAt(dst++));
                    }
                }
            } while (builder2.length() > 0);
        } else {
            drawGlyphs(path, text, family, fontStyle, fontSize, style, position.ToPoint(), style.getMatrixValues());
        }
        applyEffects(path, origin.ToPoint(), brush1, pen, font, style, graphics);
        Bounds bounds = font.getFontSource().getFace().getMetrics().getBounds(72);
        float maxSize = style.getRenderMode() == 4 ? 15.0F : 17.0F;
        if (isNeedsKerning && TypeHelper.isInstanceOf(brush1, SolidBrush2.class) && bounds.getRight() < 300 && fontSize < maxSize) {
            graphics.setRenderMode(3);
            path.closeSubpath();
            if (font.isKerning()) {
                fontStyle |= 1;
            }
            if (graphics.getTransformMatrix().getElements()[0] > 0.0F && graphics.getTransformMatrix().getElements()[3] > 0.0F && graphics.getTransformMatrix().getElements()[1] == 0.0F && graphics.getTransformMatrix().getElements()[2] == 0.0F && font.isKerning()) {
                Font2 scaledFont = Font2.fromFamily(family, shapeFont.getSize() * MathUtil.min(graphics.getTransformMatrix().getElements()[0], graphics.getTransformMatrix().getElements()[3]), fontStyle);
                AffineMatrix matrix = graphics.getTransformMatrix();
                graphics.endRender();
                graphics.setTransform(new AffineMatrix(1.0F, matrix.getElements()[1], matrix.getElements()[2], 1.0F, matrix.getOffsetX(), matrix.getOffsetY()));
                int index = 0;
                TextElementEnumerator elements = StringInfo.getTextElementEnumerator(text);
                while (elements.hasNext()) {
                    String element = (String) elements.next();
                    String single = StringHelper.substring(text, index, 1);
                    if (style.getMatrixValues() != null) {
                        float[] fs = new float[single.length()];
                        SystemArray.copyFastPath(SystemArray.wrap(style.getMatrixValues()), index, SystemArray.wrap(fs), 0, 1);
                        PointF2 glyphPoint = new PointF2(fs[0] * matrix.getElements()[0], position.getY() * matrix.getElements()[3]);
                        drawGlyphs(path, elements.getTextElement(), family, fontStyle, fontSize, style, glyphPoint.ToPoint(), fs);
                        graphics.drawString(elements.getTextElement(), scaledFont, brush1, glyphPoint.ToPoint(), paint);
                    } else {
                        drawGlyphs(path, elements.getTextElement(), family, fontStyle, fontSize, style, position.ToPoint());
                        graphics.drawString(elements.getTextElement(), scaledFont, brush1, new PointF2(position.getX() * matrix.getElements()[0], position.getY() * matrix.getElements()[3]), paint);
                        position.setX(position.getX() + measureText(single, style).getWidth());
                    }
                    index++;
                }
                graphics.setTransform(matrix);
            } else {
                Font2 plainFont = Font2.fromFamily(family, shapeFont.getSize(), fontStyle);
                drawGlyphs(path, text, family, fontStyle, fontSize, style, position.ToPoint(), style.getMatrixValues());
                if (style.getMatrixValues() == null) {
                    graphics.drawString(text, plainFont, brush1, position.ToPoint(), paint);
                } else {
                    graphics.fillPath(brush1, path);
                }
            }
            graphics.setRenderMode(4);
        } else {
            graphics.fillPath(brush1, path);
            if (font.isKerning()) {
                Pen2 pen2 = new Pen2(brush1, font.getFontSize() * 0.02F);
                try {
                    graphics.drawPath(pen2, path);
                } finally {
                    if (pen2 != null) {
                        pen2.dispose();
                    }
                }
            }
            drawShadowBrush(path, origin.ToPoint(), brush1, pen, font, style, graphics);
        }
        if (pen != null) {
            graphics.drawPath(pen, path);
        }
        path.dispose();
        brush1.dispose();
        if (pen != null) {
            pen.dispose();
        }
    }

    private boolean isNeedsKerning(TextRunStyle format) {
        String str = ("en-US");
        if ((format.textFormat != null) && (format.textFormat.getLanguageId() != null)) {
            str = format.textFormat.getLanguageId();
        }
        return (format.textFormat != null) &&
                (format.getRoundedFontSize() < format.textFormat.getKerningMinimalSize()) &&
                !"Arab".equals(Fonts.getScript(str)) &&
                !format.textFormat.getKumimoji();
    }

    private void applyEffects(GraphicsPath2 path, PointF2 location, Brush2 brush, Pen2 pen, TextFont font, TextRunStyle style, GraphicsContext context) {
        if (style.hasGlow() || style.hasReflection() || style.hasShadowEffect() || style.isLinked()) {
            if (style.hasGlow()) {
                if (style.glowEffect != null) {
                    new GlowRenderer(style.glowEffect).render(this, path, style);
                }
                if (style.textGlow != null) {
                    new GlowRenderer2(style.textGlow).render(this, path, style.getFillFormat(), null);
                }
            }
            if (style.hasReflection()) {
                new ReflectionShadowRenderer(style.reflectionEffect).drawShadow(this, path, style, location.ToPoint());
            }
            if (style.hasShadowEffect()) {
                applyOuterShadow(style.textOuterShadow, path, brush, pen, font, style, context);
                applyOuterShadow(style.outerShadow, path, brush, pen, font, style, context);
            }
            if (style.isLinked()) {
                applyGlow(path, brush, style.getShadowColor().getValue(), style.getFontSize(), context);
            }
        }
    }

    private void applyOuterShadow(IOuterShadowEffectiveData shadow, GraphicsPath2 outline, Brush2 fill, Pen2 outlineStyle, TextFont font, TextRunStyle format, GraphicsContext context) {
        if (shadow == null) {
            return;
        }
        float fontSize = format.getFontSize();
        OuterShadowRenderer shadow2 = new OuterShadowRenderer(shadow);
        // blurred shadows are left to the shadow renderer, sharp ones are drawn directly
        if (shadow.getBlurRadius() > 2.0 && (!(fontSize <= 18.0F) || !(shadow.getBlurRadius() < 4.0))) {
            shadow2.render(this, outline, format);
            return;
        }
        GraphicsPath2 path = TypeHelper.castTo(outline.deepClone(), GraphicsPath2.class);
        try {
            path.transform(shadow2.buildTransform(format, path.getBounds().getLocation(), fontSize, true));
            boolean filled = false;
            if (fill != null) {
                SolidBrush2 solid = TypeHelper.castTo(fill, SolidBrush2.class);
                ColorValue rgb = ((ShadowEffectData) shadow).getShadowColorData().getCopy();
                if (solid != null) {
                    TextLayoutHelper.blendAlphaChannel(((ShadowEffectData) shadow).getShadowColorData().getCopy(), solid.getColor().getAlpha()).applyColor(rgb);
                }
                SolidBrush2 brush = new SolidBrush2(rgb.getCopy());
                try {
                    if (font.isKerning()) {
                        Pen2 boldPen = new Pen2(brush, font.getFontSize() * 0.02F);
                        try {
                            context.drawPath(boldPen, path);
                        } finally {
                            if (boldPen != null) {
                                boldPen.dispose();
                            }
                        }
                    }
                    if (solid != null) {
                        if ((solid.getColor().getAlpha() & 0xFF) > 0) {
                            context.fillPath(brush, path);
                        }
                    } else {
                        context.fillPath(brush, path);
                    }
                    filled = true;
                } finally {
                    if (brush != null) {
                        brush.dispose();
                    }
                }
            }
            if ((outlineStyle != null) && (outlineStyle.getWidth() > 0.0F)) {
                ColorValue rgb2 = ((ShadowEffectData) shadow).getShadowColorData().getCopy();
                if (outlineStyle.getBrushType() == 0) {
                    TextLayoutHelper.blendAlphaChannel(((ShadowEffectData) shadow).getShadowColorData().getCopy(), outlineStyle.getColor().getAlpha()).applyColor(rgb2);
                }
                if (filled && ((rgb2.getAlpha() & 0xFF) <= 200)) {
                    tintColor(rgb2.getCopy()).applyColor(rgb2);
                }
                Pen2 pen = new Pen2(rgb2.getCopy(), outlineStyle.getWidth());
                try {
                    context.drawPath(pen, path);
                } finally {
                    if (pen != null) {
                        pen.dispose();
                    }
                }
            }
        } finally {
            if (path != null) {
                path.dispose();
            }
        }
    }

    private void applyGlow(GraphicsPath2 path, Brush2 brush, ColorValue color2, float fontSize, GraphicsContext context) {
        if (path == null) {
            return;
        }
        GraphicsPath2 path3 = TypeHelper.castTo(path.deepClone(), GraphicsPath2.class);
        PointF2 vector = getCurrentDirection().ToPoint();
        AffineMatrix q2 = new AffineMatrix();
        q2.translate(vector.getX() * fontSize / 15.0F, vector.getY() * fontSize / 15.0F);
        path3.transform(q2);
        ColorValue rgb2 = tintColor(color2.getCopy()).getCopy();
        SolidBrush2 brush2 = new SolidBrush2(rgb2.getCopy());
        try {
            SolidBrush2 solid2 = TypeHelper.castTo(brush, SolidBrush2.class);
            if ((solid2 != null) && ((solid2.getColor().getAlpha() & 0xFF) > 0)) {
                context.fillPath(brush2, path3);
            }
        } finally {
            if (brush2 != null) {
                brush2.dispose();
            }
        }
    }

    private void drawShadowBrush(GraphicsPath2 path, PointF2 startPoint, Brush2 fill, Pen2 outline, TextFont font, TextRunStyle format, GraphicsContext context) {
        if (!format.hasInnerShadow()) {
            return;
        }
        ShadowEffectRenderer shadow = new ShadowEffectRenderer(format.innerShadow);
        shadow.drawShadow(this, path, format);
    }

    @Override
    RectangleF2 getOwner() {
        return graphics.getClipBounds();
    }

    @Override
    void setOrigin(RectangleF2 origin) {
        graphics.translate(origin.getPoint());
    }

    // skips a leading left-to-right override mark and a trailing pop-directional mark
    private void computeTextRange(String text, int[] dst, int[] range) {
        dst[0] = 0;
        range[0] = text.length();
        if (text.charAt(0) == '\u202d') {
            dst[0]++;
        }
        if (text.charAt(text.length() - 1) == '\u202c') {
            range[0]--;
        }
    }
}
