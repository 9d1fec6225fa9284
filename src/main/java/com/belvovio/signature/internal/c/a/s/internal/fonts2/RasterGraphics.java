package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.renderers.AreaRenderer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.renderers.ClipRenderer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathHolder;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.composite.CompositeState;
import com.belvovio.signature.internal.util2.Ref2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Point2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MetafileImage;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.PathConverter;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.EmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLine;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RasterGraphics extends GraphicsContext {

    Graphics2D graphics;

    Bitmap2 image;
    private float dpiX;
    private float dpiY;
    private Rectangle bounds;
    private CompositeState clipState;
    private Integer interpolationMode = 3;
    private float pageScale = 1.0F;
    private int pageUnit = 1;
    private int compositeMode = 0;
    private Point3 origin = new Point3(0, 0);
    private int renderQuality = 0;
    private int hintLevel = 4;
    private int textAntialiasMode = 0;
    private Matrix2 transformMatrix;

    private AffineTransform currentTransform = new AffineTransform();
    private GraphicsState clipStack = null;
    private final ClipRenderer fillRenderer = new ClipRenderer(this);
    private final AreaRenderer textRenderer = new AreaRenderer(this, fillRenderer);
    private final ImageDrawer imageRenderer = new ImageDrawer(this);

    private RasterGraphics(Bitmap2 image) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (RasterImage2.isIndexed(image.getPixelFormat()))
            throw new RuntimeException("Cannot create graphic object from indexed image format");
        if (image.getPixelFormat() == 397319 || image.getPixelFormat() == 1052676)
            throw new OutOfMemoryException("");

        this.graphics = (Graphics2D) image.getBitmapLocker().getImage().getGraphics();
        this.image = image;
        this.dpiX = this.image.getHorizontalResolution();
        this.dpiY = this.image.getVerticalResolution();
        this.bounds = new Rectangle(this.image.getWidth(), this.image.getHeight());
        this.clipState = new CompositeState(this, 0, 0);

        this.setInterpolationMode(3);
        this.setCompositeMode(0);
        this.setRenderQuality(3);
        this.setHintLevel(4);
        this.setTextAntialiasMode(0);
        this.transformMatrix = new Matrix2();

        this.graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        this.graphics.setRenderingHint(RenderingHintKeys.graphicsKey, this);
        this.graphics.setRenderingHint(RenderingHintKeys.dpiXKey, this.dpiX);
        this.graphics.setRenderingHint(RenderingHintKeys.dpiYKey, this.dpiY);
    }

    @Override
    public Graphics2D getGraphics2D() {
        return graphics;
    }

    @Override
    public void dispose(){
        this.getGraphics2D().dispose();
    }

    @Override
    public void fillClip(ColorValue color) {
        int savedMode = this.getCompositingMode();
        try {
            if (RasterImage2.hasAlpha(image.getPixelFormat()) && (color.getAlpha() & (0xff)) < 255) {
                // quantize the color channels to the step given by the alpha value
                final int alpha = color.getAlpha() & 0xff;
                final double scale = 255d / alpha;
                color = ColorValue.fromArgb(alpha,
                        (int) (Math.round((color.getRed() & 0xff) / scale) * scale),
                        (int) (Math.round((color.getGreen() & 0xff) / scale) * scale),
                        (int) (Math.round((color.getBlue() & 0xff) / scale) * scale));
                this.setCompositingMode(1);
            }
            final Shape clip = getGraphics2D().getClip();
            getGraphics2D().setClip(null);
            final Area area = new Area(clip == null ? new ClipBounds().toShape() : clip);
            final Paint paint = getGraphics2D().getPaint();
            try {
                getGraphics2D().setPaint(color.toPaint());
                getGraphics2D().fill(area);
            } finally {
                getGraphics2D().setPaint(paint);
                getGraphics2D().setClip(clip);
            }
        } finally {
            this.setCompositingMode(savedMode);
        }
    }

    @Override
    public void drawArc(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle) {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle) {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addArc(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    @Override
    public void drawCurves(Pen2 pen, Point3[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurves(points);
        drawPath(pen, path);
    }

    @Override
    public void drawCurves(Pen2 pen, PointF2[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurves(points);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveThroughPoints(Pen2 pen, PointF2[] points, float tension, int fillMode) {
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addCurveThroughPoints(points, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveSmooth(Pen2 pen, Point3[] points) {
        drawCurveThroughPoints(pen, points, 0.5F);
    }

    public void drawCurveThroughPoints(Pen2 pen, Point3[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }

        drawCurveSegment(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurveSegment(final Pen2 pen, final Point3[] points,
                                 final int offset, final int numberOfSegments, final float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurveSegment(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveSegment(final Pen2 pen, final PointF2[] points,
                                 final int offset, final int numberOfSegments, final float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurveSegment(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawRectangle(Pen2 pen, Rectangle2 rect) {
        this.drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawRectangle(Pen2 pen, RectangleF2 rect) {
        this.drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void drawRectangle(Pen2 pen, int x, int y, int width, int height) {
        this.drawRectangle(pen, (float) x, (float) y, (float) width, (float) height);
    }

    public void drawRectangle(Pen2 pen, float x, float y, float width, float height) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBounds(x, y, width, height);
        drawPath(pen, path);
    }

    @Override
    public void drawImage(RasterImage2 image, Point3 point) {
        imageRenderer.drawImage(image, point);
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2 point) {
        imageRenderer.drawImage(image, point);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 rect) {
        imageRenderer.drawImage(image, rect);
    }

    @Override
    public void drawImage(RasterImage2 image, RectangleF2 rect) {
        imageRenderer.drawImage(image, rect);
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y) {
        imageRenderer.drawImage(image, x, y);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit) {
        imageRenderer.drawImage(image, destRect, srcRect, srcUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, RectangleF2 destRect, RectangleF2 srcRect, int srcUnit) {
        imageRenderer.drawImage(image, destRect, srcRect, srcUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit) {
        imageRenderer.drawImage(image, destPoints, srcRect, srcUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y, int width, int height) {
        imageRenderer.drawImage(image, x, y, width, height);
    }

    @Override
    public void drawImage(RasterImage2 image, float x, float y, float width, float height) {
        imageRenderer.drawImage(image, x, y, width, height);
    }

    @Override
    public void drawImage(RasterImage2 image, Point3[] destPoints, Rectangle2 srcRect, int srcUnit,
                          ImageAttributes attributes) {
        imageRenderer.drawImage(image, destPoints, srcRect, srcUnit, attributes);
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
                          ImageAttributes attributes) {
        imageRenderer.drawImage(image, destPoints, srcRect, srcUnit, attributes);
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y, Rectangle2 srcRect, int srcUnit) {
        imageRenderer.drawImage(image, x, y, srcRect, srcUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, int srcX, int srcY, int srcWidth, int srcHeight,
                          int srcUnit, ImageAttributes attributes) {
        imageRenderer.drawImage(image, destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, attributes);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, float srcX, float srcY, float srcWidth,
                          float srcHeight, int srcUnit, ImageAttributes attributes) {
        imageRenderer.drawImage(image, destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, attributes);
    }

    @Override
    public void drawImageUnscaled(RasterImage2 image, int x, int y) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        drawImage(image, x, y);
    }

    @Override
    public void drawLine(Pen2 pen, PointF2 start, PointF2 end) {
        drawLine(pen, start.getX(), start.getY(), end.getX(), end.getY());
    }

    @Override
    public void drawLine(Pen2 pen, Point3 start, Point3 end) {
        drawLine(pen, (float) start.getX(), (float) start.getY(), (float) end.getX(), (float) end.getY());
    }

    @Override
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2) {
        drawLine(pen, (float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public void drawLine(Pen2 pen, float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return;
        }
        GraphicsPath2 path = new GraphicsPath2();
        path.addLineSegment(x1, y1, x2, y2);
        drawPath(pen, path);
    }

    @Override
    public void drawLines(Pen2 pen, PointF2[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addLines(points);
        drawPath(pen, path);
    }

    @Override
    public void drawLines(Pen2 pen, Point3[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addLines(points);
        drawPath(pen, path);
    }

    @Override
    public void drawPath(Pen2 pen, GraphicsPath2 path) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }
        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        textRenderer.draw(pen, path);
    }

    @Override
    public void drawArcPath(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle) {
        this.drawArcPath(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArcPath(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle) {
        this.drawArcPath(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void drawArcPath(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addArcPath(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    @Override
    public void drawPolygon(Pen2 pen, Point3[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length < 2) {
            throw new ArgumentException("Invalid parameter used.");
        }

        for (int i = 0; i < points.length - 1; i++) {
            path.addLine(points[i], points[i + 1]);
        }
        path.closeFigures();
        drawPath(pen, path);
    }

    @Override
    public void drawPolygon(Pen2 pen, PointF2[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length < 2) {
            throw new ArgumentException("Invalid parameter used.");
        }

        for (int i = 0; i < points.length - 1; i++) {
            path.addLine(points[i], points[i + 1]);
        }
        path.closeFigures();
        drawPath(pen, path);
    }

    @Override
    public void drawRect(Pen2 pen, Rectangle2 rect) {
        this.drawRect(pen, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawRect(Pen2 pen, float x, float y, float width, float height) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(x, y, width, height);
        drawPath(pen, path);
    }

    public void drawRect(Pen2 pen, int x, int y, int width, int height) {
        this.drawRect(pen, (float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void drawRects(Pen2 pen, RectangleF2[] rects) {
        for (final RectangleF2 rect : rects) {
            drawRect(pen, rect.getLeft(),
                    rect.getTop(),
                    rect.getWidth(),
                    rect.getHeight());
        }
    }

    @Override
    public void drawString(String text, TextFont font, Brush2 brush, RectangleF2 layoutRectangle) {
        this.drawStringLayout(
                text,
                font,
                brush,
                layoutRectangle.getX(),
                layoutRectangle.getY(),
                layoutRectangle.getWidth(),
                layoutRectangle.getHeight(),
                null);
    }

    @Override
    public void drawString(final String text, final TextFont font,
                           final Brush2 brush, final PointF2 point) {
        this.drawStringLayout(
                text,
                font,
                brush,
                point.getX(),
                point.getY(),
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                null);
    }

    @Override
    public void drawString(final String text, final TextFont font, final Brush2 brush,
                           final PointF2 point, final StringFormat2 format) {
        this.drawStringLayout(
                text,
                font,
                brush,
                point.getX(),
                point.getY(),
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                format);
    }

    @Override
    public void drawString(final String text, final TextFont font, final Brush2 brush,
                           final RectangleF2 layoutRect, final StringFormat2 format) {
        this.drawStringLayout(
                text,
                font,
                brush,
                layoutRect.getX(),
                layoutRect.getY(),
                layoutRect.getWidth(),
                layoutRect.getHeight(),
                format);
    }

    @Override
    public void drawString(final String text, final TextFont font,
                           final Brush2 brush, final float x, final float y,
                           final StringFormat2 format) {
        this.drawStringLayout(text,
                font,
                brush,
                x,
                y,
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                format);
    }

    private void drawStringLayout(String text, TextFont font, final Brush2 brush,
                                  final float x, final float y, float w, float h,
                                  StringFormat2 format) {

        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        TextFont inputFont = font;

        if (format != null) {
            Ref2<TextFont> fontRef = new Ref2<>(font);
            text = applyNumeralSubstitution(text, format, fontRef);
            font = fontRef.value;
        }

        String fontName = FontUtil.replaceEllipsis(font, FontUtil.encodeSymbolFont(font.getName(), text));

        TextFont nFont = FontUtil.getFallbackFont(font, fontName);

        String fallbackName = nFont.getName();
        nFont = removeCalibri(nFont);

        if (!fallbackName.equalsIgnoreCase(nFont.getName())) {
            nFont = FontUtil.findFallbackFont(nFont, fontName, 1);
        }

        final String nText = removeCombiningMarks(stripNulls(fontName));
        nFont = FontHelper2.adjustTracking(nFont, format, getTextAntialiasMode());

        final boolean toResetAntialias = disableArialAntialias(nFont, format, getTextAntialiasMode());

        if (nText.contains("\t") && format == null) {
            format = (StringFormat2) StringFormat2.getDefault().deepClone();
            format.setTabStops(0f, FontHelper2.measureSpaceWidth(this, nFont));
        }

        drawTextLines(nText, nFont, inputFont, brush, x, y, w, h, format);

        if (toResetAntialias) {
            setTextAntialiasMode(getTextAntialiasMode());
        }
    }

    private void drawTextLines(String text, TextFont font, TextFont nonEmbedFont, Brush2 brush,
                               float x, float y, float w, float h, StringFormat2 format) {
        if (w == 0) {
            w = Float.POSITIVE_INFINITY;
        }

        float origW = w;
        float origH = h;
        float origX = x;
        float origY = y;

        if (format != null && format.getLineAlignment() != 0) {
            final SizeF2 size = this.measureStringInternal(text, font, format,
                    format.isDirectionVertical() ? 2147483647f : w, format.isDirectionVertical() ? h : 2147483647f, null);
            float tempW = w;
            float tempH = h;
            if (SingleUtils.isPositiveInfinity(w)) {
                tempH = 0.0f;
                tempW = 0.0f;
            }
            float trailed = format.isDirectionVertical() ? (tempW - size.getWidth()) : (tempH - size.getHeight());
            if (format.getLineAlignment() == 1) {
                trailed /= 2f;
            }
            if (format.isDirectionVertical()) {
                if (!format.isDirectionRightToLeft() || format.getLineAlignment() != 2) {
                    x += trailed;
                }
                if (!SingleUtils.isPositiveInfinity(w)) {
                    w -= trailed;
                }
            } else {
                y += trailed;
                if (!SingleUtils.isPositiveInfinity(h)) {
                    h -= trailed;
                }
            }
        }
        final Paint savedPaint = this.getGraphics2D().getPaint();

        final AffineTransform savedTransform = this.getGraphics2D().getTransform();


        try {
            this.getGraphics2D().setPaint(brush);

            this.getGraphics2D().setTransform(getCurrentTransform());
            final boolean noLimit = SingleUtils.isPositiveInfinity(w) || (format != null && format.isNoClip());
            Shape saved = null;
            if (!noLimit && w != 0 && h != 0) {
                saved = this.getGraphics2D().getClip();
                this.getGraphics2D().clip(new Rectangle2D.Float(origX, origY, origW, origH));
            }
            try {
                TextFont scaledFont = FontHelper2.convertSize(this, font);

                TextFont scaledNonEmbedFont = null;

                if (nonEmbedFont != null) {
                    scaledNonEmbedFont = FontHelper2.convertSize(this, nonEmbedFont);
                }
                TextLayoutEngine engine = new TextLayoutEngine(this, text, scaledFont, scaledNonEmbedFont,
                        this.getGraphics2D().getFontRenderContext(), format, w, h, false);

                this.getGraphics2D().transform(engine.getTransform());
                for (TextLine line = engine.nextLine(); line != null; line = engine.nextLine()) {
                    final AffineTransform equivalentTransform = this.getGraphics2D().getTransform();
                    final Matrix2 underClipMatrix = new Matrix2();
                    underClipMatrix.append(Matrix2.wrap(equivalentTransform));

                    float adjustX = 0;

                    if (scaledFont.isItalic6()
                            && TextFont.getNativeFontOf(scaledFont).getItalicAngle() == 0.0F
                            && !FontUtil.isCommonFont(scaledFont.getFamily())) {
                        // emulate italic font
                        underClipMatrix.getTransform().concatenate(AffineTransform.getShearInstance(-0.170, 0.0));
                        this.getGraphics2D().setTransform(underClipMatrix.getTransform());

                        GraphicsPath2 path = new GraphicsPath2();
                        SizeF2 strSize = this.measureString(text, scaledFont, new PointF2(x, y),
                                format).copy();

                        path.addRectangle(x, y, strSize.getWidth(), strSize.getHeight());
                        path.transform(Matrix2.wrap(AffineTransform.getShearInstance(-0.170, 0.0)));
                        final FontMetrics metrics = this.getGraphics2D().getFontMetrics(
                                TextFont.getNativeFontOf(scaledFont));

                        if (path.getPointCount() > 0) {
                            adjustX = x - (path.getPoints()[0].getX() +
                                    (path.getLastPoint().getX() - path.getPoints()[0].getX()) *
                                            metrics.getAscent() / metrics.getHeight());
                        }
                    }

                    line.draw(this, x + adjustX, y);
                    this.getGraphics2D().setTransform(equivalentTransform);
                }
            } finally {
                if (!noLimit && w != 0 && h != 0) {
                    this.getGraphics2D().setTransform(getCurrentTransform());
                    this.getGraphics2D().setClip(saved);
                }
            }
        } finally {
            this.getGraphics2D().setTransform(savedTransform);
            this.getGraphics2D().setPaint(savedPaint);
        }
    }

    private void findNumbers(final String text, final Ref2<List<String>> resultText, final Ref2<List<Integer>> positions) {
        Pattern pattern = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)",
                Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL
                        | Pattern.UNICODE_CASE | Pattern.CANON_EQ);
        Matcher matcher = pattern.matcher(text);
        matcher.reset();
        while (matcher.find()) {
            resultText.value.add(matcher.group(1));
            positions.value.add(matcher.start(1));
        }
    }

    private String applyNumeralSubstitution(String text, final StringFormat2 format, final Ref2<TextFont> font) {
        final int digitLanguage = format.getDigitLanguage();

        if (digitLanguage <= 0 || !((format.getMeasureOffset() == 3) || (format.getMeasureOffset() == 2))) {
            return text;
        }

        CultureInfo2 cultureInfo = new CultureInfo2(digitLanguage);

        final String origText = text;

        if (cultureInfo.getName().endsWith("IN")) {
            if (format.getMeasureOffset() == 2) {
                cultureInfo = new CultureInfo2("en-IN");
            } else {
                cultureInfo = new CultureInfo2("mr-IN");
            }
        }

        Ref2<List<String>> matchList = new Ref2<>(new ArrayList<String>());
        Ref2<List<Integer>> indexList = new Ref2<>(new ArrayList<Integer>());
        findNumbers(text, matchList, indexList);

        List<int[]> enumList = new ArrayList<>();

        if (cultureInfo.getName().startsWith("ar")) {

            int lastStart = 0;
            int lastEnd = 0;

            for (int i = 0; i < indexList.value.size() - 1; i++) {
                String[] spaces = origText.substring(indexList.value.get(i) + matchList.value.get(i).length(),
                        indexList.value.get(i + 1)).split("[\\s]+");
                if (spaces.length == 1 && spaces[0].length() > 0 || spaces.length > 1) {
                    enumList.add(new int[]{lastStart, lastEnd});
                    lastStart = i + 1;
                }
                lastEnd = i + 1;
            }
            if (!indexList.value.isEmpty()) {
                enumList.add(new int[]{lastStart, lastEnd});
            }

            cultureInfo.getNumberFormat().setDigitSet(digitLanguage);

            for (int[] curIndex : enumList) {
                String tmp = "";

                for (int i = 0; i <= curIndex[1] - curIndex[0]; i++) {

                    String adaptedNumber = matchList.value.get(curIndex[1] - i).replaceFirst("[\\.,]", cultureInfo.getNumberFormat().getDecimalSeparator());
                    for (int j = 0; j < 10; j++) {
                        adaptedNumber = adaptedNumber.replaceAll(new Integer(j).toString(), cultureInfo.getNumberFormat().getDigits()[j]);
                    }
                    if (curIndex[1] > curIndex[0] && (adaptedNumber.startsWith("+") || adaptedNumber.startsWith("-"))) {
                        adaptedNumber = adaptedNumber.substring(1) + adaptedNumber.charAt(0);
                    }
                    tmp += adaptedNumber;
                    if (i < curIndex[1] - curIndex[0]) {
                        tmp += text.substring(indexList.value.get(curIndex[1] - i - 1) + matchList.value.get(curIndex[1] - i - 1).length(),
                                indexList.value.get(curIndex[1] - i));
                    }
                }
                text = text.substring(0, indexList.value.get(curIndex[0])) + tmp +
                        text.substring(indexList.value.get(curIndex[1]) + matchList.value.get(curIndex[1]).length());
            }
        } else {
            for (int i = 0; i < matchList.value.size(); i++) {
                String adaptedNumber = matchList.value.get(i).replaceFirst("[\\.,]", cultureInfo.getNumberFormat().getDecimalSeparator());
                for (int j = 0; j < 10; j++) {
                    adaptedNumber = adaptedNumber.replaceAll(new Integer(j).toString(), cultureInfo.getNumberFormat().getDigits()[j]);
                }
                text = text.substring(0, indexList.value.get(i)) + adaptedNumber +
                        text.substring(indexList.value.get(i) + matchList.value.get(i).length());
            }
        }
        return text;
    }

    private String removeCombiningMarks(String text) {
        for (final String pattern : new String[]{"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"}) {
            String prevText;
            do {
                prevText = text;
                text = prevText.replaceAll(pattern, pattern.substring(1));
            } while (text.length() != prevText.length());
        }
        return text;
    }

    private boolean disableArialAntialias(final TextFont font, final StringFormat2 format, final int antialias) {
        if (font.getName().equalsIgnoreCase("Arial") &&
                (format == null || !format.isGenericTypographic()) && antialias == 2 && font.getStyle() != 0) {
            final RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            this.getGraphics2D().setRenderingHints(renderingHints);
            return true;
        }
        return false;
    }

    private void applyClip(final GraphicsState state) {
        state.setParent(this.clipStack);
        this.clipStack = state;
    }

    private GraphicsState popClipState() {
        GraphicsState state = this.clipStack;
        this.clipStack = clipStack.getParent();
        return state;
    }

    private boolean containsClipState(final GraphicsState sizeChanged) {
        GraphicsState state = this.clipStack;
        while (state != null) {
            if (state == sizeChanged) {
                return true;
            }
            state = state.getParent();
        }
        return false;
    }

    @Override
    public void restoreContainer(final PathHolder container) {
        if (container == null) {
            throw new ArgumentNullException("Value of 'container' cannot be null");
        }
        this.restoreState(container.getPath());
    }

    @Override
    public PathHolder saveState() {
        return new PathHolder(this.pushState(Matrix2.IDENTITY, true));
    }

    @Override
    public PathHolder beginContainer(final RectangleF2 unit1, final RectangleF2 unit2, final int value) {
        final Matrix2 matrix = new Matrix2(unit2.getBounds(), new PointF2[] {
                new PointF2(unit1.getX(), unit1.getY()),
                new PointF2(unit1.getX() + unit1.getWidth(), unit1.getY()),
                new PointF2(unit1.getX(), unit1.getY() + unit1.getHeight())
        });
        final float numerator = (float) GraphicsUtils.convertUnitsDefault(2, value, GraphicsUtils.convertUnitsDefault(this.getPageUnit(), 2, 1.0));
        matrix.scale(numerator, numerator);
        return new PathHolder(this.pushState(matrix, true));
    }

    private GraphicsState pushState(final Matrix2 matrix, final boolean b) {
        final GraphicsState state = new GraphicsState(this, matrix, b);
        this.applyClip(state);
        return state;
    }

    @Override
    public GraphicsState pushState() {
        return this.pushState(Matrix2.IDENTITY, false);
    }

    @Override
    public void restoreState(final GraphicsState state) {
        if (this.containsClipState(state)) {
            for (GraphicsState intermediate = this.popClipState(); intermediate != state; intermediate = this.popClipState()) {
            }
            state.applyTo(this);
        }
    }

    @Override
    public void fillCurve(final Brush2 brush, final PointF2[] points, final int fillMode, final float tension) {
        final GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addCurveThroughPoints(points, tension);
        this.fillPath(brush, path);
    }

    @Override
    public void fillRect(final Brush2 brush, final Rectangle2 rect) {
        this.fillRegionRect(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRect(final Brush2 brush, final RectangleF2 rect) {
        this.fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void fillRectangle(final Brush2 brush, final float x, final float y, final float width, final float height) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBounds(x, y, width, height);
        fillPath(brush, path);
    }

    public void fillRegionRect(final Brush2 brush, final int x, final int y, final int width, final int height) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBounds(x, y, width, height);
        fillPath(brush, path);
    }

    @Override
    public void fillPath(final Brush2 brush, final GraphicsPath2 path) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        fillRenderer.fill(brush, path);
    }

    @Override
    public void fillArc(final Brush2 brush, final Rectangle2 rect, final float startAngle, final float sweepAngle) {
        this.fillArc(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void fillArc(final Brush2 brush, final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addArcPath(x, y, width, height, startAngle, sweepAngle);
        fillPath(brush, path);
    }

    @Override
    public void fillPolygon(final Brush2 brush, final PointF2[] points) {
        fillPolygon(brush, points, 0);
    }

    @Override
    public void fillPolygon(final Brush2 brush, final Point3[] points, final int fillMode) {
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addLines(points);
        path.closeFigures();
        fillPath(brush, path);
    }

    @Override
    public void fillPolygon(final Brush2 brush, final PointF2[] points, final int fillMode) {
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addLines(points);
        path.closeFigures();
        fillPath(brush, path);
    }

    @Override
    public void fillRectangle(final Brush2 brush, final RectangleF2 rect) {
        this.fillRect(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(final Brush2 brush, final Rectangle2 rect) {
        this.fillRect(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRect(Brush2 brush, int x, int y, int width, int height) {
        fillRect(brush, (float)x, (float)y, (float)width, (float)height);

    }

    @Override
    public void fillRect(final Brush2 brush, final float x, final float y, final float width, final float height) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(x, y, width, height);
        fillPath(brush, path);
    }

    @Override
    public void fillRects(final Brush2 brush, final RectangleF2[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        }

        if (rects.length == 0) {
            throw new ArgumentException("Value of 'rects' cannot be empty");
        }

        for (final RectangleF2 rect : rects) {
            final GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(rect);
            this.fillPath(brush, path);
        }
    }

    @Override
    public void fillRegion(final Brush2 brush, final ClipBounds region) {
        GraphicsPath2 path = GraphicsPath2.fromShape((Object) region);
        fillPath(brush, path);
    }

    @Override
    public void endRender0() {
        flush5(0);
    }

    public void flush5(int intention) {
        if (image != null) {
            image.getBitmapLocker().getImage().flush();
        }
    }

    @Override
    public void setClip(final ClipBounds region) {
        if (region != null) {
            if (region.isUnbounded(this)) {
                setClipShape(null);
                return;
            }
            this.setClipArea(region.toShape(), 0);
        } else {
            throw new ArgumentNullException("region");
        }
    }

    @Override
    public ClipBounds[] measureCharacterRanges(String text, final TextFont font,
                                               final RectangleF2 layout, final StringFormat2 format) {
        if (text == null || text.length() == 0) {
            return new ClipBounds[0];
        }

        if (font == null) {
            throw new ArgumentNullException("Value of 'font' cannot be null");
        }

        if (format == null) {
            throw new ArgumentException("Value of 'stringFormat' is invalid");
        }

        ClipBounds region = new ClipBounds();
        if (layout.getWidth() <= 0.0) {
            if (layout.getHeight() < 0.0) {
                final ClipBounds[] regions = new ClipBounds[format.getRanges().length];
                for (int i = 0; i < format.getRanges().length; i++) {
                    regions[i] = region;
                }
                return regions;
            }
            layout.setWidth(region.getBounds().width);
        }

        if (layout.getHeight() <= 0.0) {
            layout.setHeight(region.getBounds().height);
        }

        final Point2[] ranges = format.getRanges();

        if (ranges == null || ranges.length == 0) {
            return new ClipBounds[0];
        }

        for (final Point2 range : format.getRanges()) {
            if (range.getX() + range.getY() > text.length() || range.getX() < 0) {
                throw new ArgumentException("Value of 'stringFormat' is invalid");
            }
        }

        GraphicsPath2[] paths = new GraphicsPath2[ranges.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new GraphicsPath2();
        }

        TextFont inputFont = font;
        String fontName = FontUtil.replaceEllipsis(font, FontUtil.encodeSymbolFont(font.getName(), text));

        TextFont adjustFont = FontUtil.getFallbackFont(font, fontName);

        String fallbackName = adjustFont.getName();
        adjustFont = removeCalibri(adjustFont);

        if (!fallbackName.equalsIgnoreCase(adjustFont.getName())) {
            adjustFont = FontUtil.findFallbackFont(adjustFont, fontName, 1);
        }

        final String fixedString = removeCombiningMarks(stripNulls(fontName));

        adjustFont = FontHelper2.convertSize(this, adjustFont);
        inputFont = FontHelper2.convertSize(this, inputFont);

        adjustFont = FontHelper2.adjustTracking(adjustFont, format, getTextAntialiasMode());

        TextLayoutEngine engine = new TextLayoutEngine(this, fixedString, adjustFont, inputFont,
                this.getGraphics2D().getFontRenderContext(), format, layout.getWidth(), layout.getHeight(), true);

        for (TextLine line = engine.nextLine(); line != null; line = engine.nextLine()) {
            for (int i = 0; i < ranges.length; i++) {
                int start = ranges[i].getX();
                int length = ranges[i].getY();

                if (fixedString.substring(start, start + length).contains("&") && format.getHotkeyPrefix() != 0) {
                    length--;
                }

                int end = start + length;
                int lineStart = line.getStartOffset();

                if (start < line.getEndOffset() && end > lineStart) {
                    float effectiveLeftBearing = 0.0f;
                    if (start > lineStart) {
                        effectiveLeftBearing = line.getAdvance(lineStart, start);
                    } else {
                        start = lineStart;
                    }
                    float effectiveWidth = (end < line.getEndOffset()) ? line.getAdvance(start, end) : (line.getWidth() - effectiveLeftBearing);
                    float width = line.getDescent() + line.getHeight();
                    float baseline = line.getBaseline();
                    float effection = line.getOffsetX();
                    float adscent = 0.0F;

                    if (format.isDirectionVertical()) {
                        effection += effectiveLeftBearing;
                        adscent = baseline - line.getHeight();
                    } else {
                        adscent = baseline + effectiveLeftBearing;
                        if (format.getLineAlignment() == 0) {
                            effection -= line.getDescent();
                        }
                    }
                    if (line.getLeading() + width > engine.getLayoutLimit()) {
                        float length2 = engine.getLayoutLimit() - line.getLeading();
                        if (format.isDirectionVertical() && format.isDirectionRightToLeft()) {
                            adscent += length2;
                            width -= length2;
                        } else {
                            width = length2;
                        }
                    }
                    if (format.isDirectionVertical()) {
                        paths[i].addRectangle((int)(adscent + layout.getX()), (int)(effection + layout.getY()), (float)Math.ceil(width), (float)Math.ceil(effectiveWidth));
                    } else {
                        paths[i].addRectangle((int)(adscent + layout.getX()), (int)(effection + layout.getY()), (float)Math.ceil(effectiveWidth), (float)Math.ceil(width));
                    }
                }
            }
        }

        final AffineTransform textTrans = engine.getDecorationTransform();

        if (textTrans != null) {
            for (int i = 0; i < paths.length; i++) {
                paths[i].getNativePath().transform(textTrans);
            }
        }

        ClipBounds[] regions = new ClipBounds[ranges.length];
        for (int i = 0; i < regions.length; i++) {
            if ((layout.getWidth() < 0.0F) || (layout.getHeight() < 0.0F)) {
                regions[i] = getClipRegion();
            } else {
                regions[i] = new ClipBounds(paths[i]);
            }
        }
        return regions;
    }

    @Override
    public SizeF2 measureString(final String text, final TextFont font) {
        return this.measureStringInternal(text, font, (StringFormat2) null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (int[]) null);
    }

    @Override
    public SizeF2 measureString(final String text, final TextFont font, final SizeF2 layoutSize, final StringFormat2 format) {
        return this.measureStringInternal(text, font, format, layoutSize.getWidth(), layoutSize.getHeight(), null);
    }

    @Override
    public SizeF2 measureString(final String text, final TextFont font, final int width, final StringFormat2 format) {
        return this.measureStringInternal(text, font, format, (float) width, 2147483647f, null);
    }

    @Override
    public SizeF2 measureString(final String text, final TextFont font, final PointF2 point, final StringFormat2 format) {
        return this.measureStringInternal(text, font, format, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    private SizeF2 measureStringInternal(final String text, final TextFont font, final StringFormat2 format,
                                         float w, float h, final int[] measureData) {
        if (text == null || text.isEmpty()) {
            return SizeF2.empty.copy();
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        final TextFont inputFont = font;

        if (w <= 0.0F) {
            w = 2147483647f;
        }
        if (h <= 0.0F) {
            h = 2147483647f;
        }
        if (measureData != null) {
            measureData[0] = 0;
            measureData[1] = 0;
        }

        final int saved = getTextAntialiasMode();
        try {
            String fontName = FontUtil.replaceEllipsis(font, FontUtil.encodeSymbolFont(font.getName(), text));

            TextFont adjustFont = FontUtil.getFallbackFont(font, fontName);

            String fallbackName = adjustFont.getName();
            adjustFont = removeCalibri(adjustFont);

            if (!fallbackName.equalsIgnoreCase(adjustFont.getName())) {
                adjustFont = FontUtil.findFallbackFont(adjustFont, fontName, 1);
            }

            String fixedString = removeCombiningMarks(stripNulls(fontName));

            adjustFont = FontHelper2.convertSize(this, adjustFont);
            TextFont inputFontScaled = FontHelper2.convertSize(this, inputFont);

            adjustFont = FontHelper2.adjustTracking(adjustFont, format, getTextAntialiasMode());

            TextLayoutEngine engine = new TextLayoutEngine(this, fixedString, adjustFont, inputFontScaled,
                    this.getGraphics2D().getFontRenderContext(), format, w, h, true);

            final int lines = engine.getLineCount();

            float reqWidth = engine.getMaxLineWidth();
            float reqHeight = engine.getLineSpacing();

            if (format != null && format.isDirectionVertical()) {
                float temp = reqHeight;
                reqHeight = reqWidth;
                reqWidth = temp;
            }

            if (measureData != null) {
                measureData[0] = lines;
                measureData[1] = engine.getTextOffset();
            }

            if (format == null || !format.isNoClip()) {
                if (reqWidth > w) {
                    reqWidth = w;
                }
                if (reqHeight > h) {
                    reqHeight = h;
                }
            }
            final SizeF2 result = new SizeF2(reqWidth, reqHeight);
            return result;
        } finally {
            setTextAntialiasMode(saved);
        }
    }

    @Override
    public void multiplyTransform(final Matrix2 matrix) {
        multiplyTransform(matrix, 0);
    }

    @Override
    public void multiplyTransform(final Matrix2 value, final int flag) {
        if (value == null) {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }

        if (!value.isInvertible()) {
            throw new ArgumentException("Value of 'matrix' is invalid");
        }

        this.applyMatrix(value.getTransform(), flag);
        currentTransform = toTransform(getTransformMatrix());
    }

    @Override
    public void resetTransform() {
        this.getTransformMatrix2().setIdentity();
        currentTransform = new AffineTransform();
    }

    @Override
    public void endRender() {
        this.getTransformMatrix2().setIdentity();
        currentTransform = new AffineTransform();
    }

    @Override
    public void rotate(final float angle, final int matrixOrder) {
        this.applyMatrix(AffineTransform.getRotateInstance(Math.toRadians(angle)), matrixOrder);
        currentTransform = toTransform(getTransformMatrix());
    }

    @Override
    public void scale(final float sx, final float sy) {
        this.scale(sx, sy, 0);
    }

    @Override
    public void scale(final float sx, final float sy, final int matrixOrder) {
        if (sx == 0.0f || sy == 0.0f) {
            throw new ArgumentException("Value of 'sx' or 'sy' is invalid");
        }
        applyMatrix(AffineTransform.getScaleInstance(sx, sy), matrixOrder);
        currentTransform = toTransform(getTransformMatrix());
    }

    @Override
    public void clipRectF(final RectangleF2 rect) {
        clipRectF(rect.getBounds(), 0);
    }

    public void clipPath(GraphicsPath2 path) {
        clipPath(path, 0);
    }

    @Override
    public void clipRectangle(Rectangle2 rect) {
        clipRectF(rect.getBounds(), 0);
    }

    @Override
    public void intersectClip(ClipBounds region) {
        clipRegion(region, 0);
    }

    @Override
    public void clipRectangle(final Rectangle2 rect, final int mode) {
        clipRectF(RectangleF2.fromRect(rect), mode);
    }

    @Override
    public void clipRectF(final RectangleF2 rect, final int mode) {
        final Rectangle2D.Float rectangle2D = RectangleF2.toRectangle2D(rect.getBounds());
        if (rectangle2D.getWidth() < 0.0) {
            rectangle2D.x += rectangle2D.width;
            rectangle2D.width =  (float) MathUtil.abs(rectangle2D.getWidth());
        }
        if (rectangle2D.getHeight() < 0.0) {
            rectangle2D.y += rectangle2D.height;
            rectangle2D.height = (float) MathUtil.abs(rectangle2D.getHeight());
        }
        final Area clipArea = new Area(rectangle2D);
        setClipArea(clipArea, mode);
    }

    @Override
    public void clipRegion(final ClipBounds region, final int mode) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        if (region.isUnbounded(this)) {
            applyClipMode(region, mode);
        } else {
            final Shape cloneArea = (Shape)region.toShape().clone();
            setClipArea((Area)cloneArea, mode);
        }
    }

    @Override
    public void clipPath(GraphicsPath2 path, int mode) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        final Area clipArea = new Area(PathConverter.toShape(path.getNativePath()));
        setClipArea(clipArea, mode);
    }

    private void applyClipMode(final ClipBounds region, final int combineMode) {
        final Area clipArea = (Area) region.toShape().clone();
        boolean b = false;
        ClipBounds bounds = this.getClipRegion();
        b = bounds.isUnbounded(this);

        switch (combineMode) {
            case 0:
                setClipShape(null);
                break;
            case 1: {
                if (b) {
                    setClipShape(null);
                    return;
                }
                setClipArea(clipArea, combineMode);
                break;
            }
            case 2:
                setClipShape(null);
                break;
            case 3:
            case 4:
            case 5:
                setClipArea(clipArea, combineMode);
                break;
            default: throw new ArgumentException();
        }
    }

    private void setClipArea(final Area cloneArea, final int mode) {
        final Shape shape = GraphicsUtils.roundShapeBounds(
                GraphicsUtils.transformShapeSimplified(
                        GraphicsUtils.transformShapeSimplified(
                                cloneArea, getTransformMatrix().getTransform()),
                        scaleTransform(this)));

        if (mode == 0) {
            currentTransform = toTransform(getTransformMatrix());
            setClipShape(shape);
        } else {
            Shape backArea = this.getGraphics2D().getClip();
            backArea = (backArea != null) ? backArea : new ClipBounds().toShape();

            final Area clipArea = new Area(GraphicsUtils.roundShapeBounds(backArea));
            final Area subArea = new Area(shape);
            switch (mode) {
                case 1:
                    clipArea.intersect(subArea);
                    setClipShape(clipArea);
                    break;
                case 2:
                    clipArea.add(subArea);
                    setClipShape(clipArea);
                    break;
                case 3:
                    clipArea.exclusiveOr(subArea);
                    setClipShape(clipArea);
                    break;
                case 4:
                    clipArea.subtract(subArea);
                    setClipShape(clipArea);
                    break;
                case 5:
                    subArea.subtract(clipArea);
                    setClipShape(subArea);
                    currentTransform = toTransform(getTransformMatrix());
                    break;
                default:
                    throw new ArgumentException();
            }
        }
    }

    private static AffineTransform toTransform(final Matrix2 matrix) {
        final Matrix2 matrixCopy = matrix.copy();
        matrixCopy.invert();
        return matrixCopy.getTransform();
    }

    private void setClipShape(final Shape shape) {
        if (shape == null) {
            getGraphics2D().setClip(null);
        } else {
            final Shape simple = GraphicsUtils.simplifyRectangle(shape);
            if (simple instanceof Rectangle2D.Double) {
                final Rectangle bounds = new ClipBounds().getBounds();
                final Rectangle2D.Double rectangle = ((Rectangle2D.Double) simple);
                if (rectangle.getWidth() >= bounds.width || rectangle.getHeight() >= bounds.height) {
                    getGraphics2D().setClip(null);
                } else {
                    getGraphics2D().setClip(rectangle);
                }
            } else {
                getGraphics2D().setClip(shape);
            }
        }
    }

    private static AffineTransform scaleTransform(final GraphicsContext context) {
        AffineTransform transform = new AffineTransform();
        if (!GraphicsUtils.isDeviceUnit(context.getPageUnit())) {
            AffineTransform incl = new AffineTransform();
            incl.scale(context.getDpiX() / GraphicsUtils.getResolutionX(), context.getDpiY() / GraphicsUtils.getResolutionY());
            transform.concatenate(incl);
        }

        if (context.getPageUnit() != 1) {
            AffineTransform incl = new AffineTransform();
            incl.scale(context.getPageScale(), context.getPageScale());
            transform.concatenate(incl);
        }

        final AffineTransform incl = new AffineTransform();
        final double scale = GraphicsUtils.convertUnitsDefault(context.getPageUnit(), 1, 1.0);
        incl.scale(scale, scale);
        transform.concatenate(incl);

        return transform;
    }

    private static AffineTransform inverseTransform(final GraphicsContext context) {
        final AffineTransform result = scaleTransform(context);
        try {
            return result.createInverse();
        } catch (final NoninvertibleTransformException e) {
            Debug2.write(e.getMessage());
            return new AffineTransform();
        }
    }

    @Override
    public void translate(final float dx, final float dy) {
        translate(dx, dy, 0);
    }

    @Override
    public void translate(final float dx, final float dy, final int order) {
        applyMatrix(AffineTransform.getTranslateInstance(dx, dy), order);
        currentTransform = toTransform(getTransformMatrix());
    }

    @Override
    public ClipBounds getClipRegion() {
        final Shape clipArea = this.getGraphics2D().getClip();
        if (clipArea == null) {
            return new ClipBounds();
        }
        final Area area = new Area(clipArea);
        if (area.isEmpty()) {
            final ClipBounds region = new ClipBounds();
            region.setEmpty();
            return region;
        }
        return toRegion(area.createTransformedArea(inverseTransform(this)).createTransformedArea(currentTransform));
    }

    private ClipBounds toRegion(final Shape shape) {
        if (shape == null)
            return null;

        final GraphicsPath2 path = GraphicsPath2.fromShape((Object) shape);
        return new ClipBounds(path);
    }

    @Override
    public RectangleF2 getFont() {
        final Shape clipArea = this.getGraphics2D().getClip();
        final Area area = (clipArea == null) ? new ClipBounds().toShape() : new Area(clipArea.getBounds2D());
        final Area res = area.createTransformedArea(inverseTransform(this));
        final Rectangle2D bounds = new Area(res).createTransformedArea(toTransform(getTransformMatrix())).getBounds2D();
        double x = bounds.getX();
        double y = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        return new RectangleF2((float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public int getCompositingMode() {
        return clipState.getMode();
    }

    @Override
    public void setCompositingMode(final int mode) {
        clipState.setMode(mode);
    }

    @Override
    public int getAlphaMode() {
        return clipState.getAlpha();
    }

    @Override
    public void setAlphaMode(final int alpha) {
        clipState.setAlpha(alpha);
        final RenderingHints hints = this.getGraphics2D().getRenderingHints();
        switch (alpha) {
            case 0:
            case 1:
            case 4:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                break;
            case 2:
            case 3:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                break;
            default:
                break;
        }
        this.getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public float getDpiX() {
        return this.dpiX;
    }

    @Override
    public float getDpiY() {
        return this.dpiY;
    }

    @Override
    public int getInterpolationMode() {
        return interpolationMode;
    }

    @Override
    public void setInterpolationMode(final int mode) {
        interpolationMode = mode;
        final RenderingHints hints = this.getGraphics2D().getRenderingHints();
        switch (mode) {
            case 0:
            case 1:
            case 3:
            case 6:
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;
            case 2:
            case 4:
            case 7:
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
            case 5:
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
            default:
                throw new ArgumentException();
        }
        this.getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public float getPageScale() {
        return this.pageScale;
    }

    @Override
    public void setPageScale(final float value) {
        if (value <= 0.0F) {
            throw new ArgumentException("PageScale property's value can not be less or equal to zero");
        }
        this.pageScale = value;
    }

    @Override
    public int getPageUnit() {
        return this.pageUnit;
    }

    @Override
    public void setPageUnit(final int value) {
        if (value == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.pageUnit = value;
    }

    @Override
    public int getCompositeMode() {
        return this.compositeMode;
    }

    @Override
    public void setCompositeMode(final int value) {
        this.compositeMode = value;
    }

    @Override
    public Point3 getOriginPoint() {
        return this.origin;
    }

    @Override
    public void setOrigin(final Point3 value) {
        if (value == null) {
            throw new ArgumentNullException("Argument cannot be null");
        }
        this.origin = value;
    }

    @Override
    public int getSmoothingMode() {
        final RenderingHints hints = this.getGraphics2D().getRenderingHints();
        if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            final Object antialiasValue = hints.get(RenderingHints.KEY_ANTIALIASING);
            if (antialiasValue == RenderingHints.VALUE_ANTIALIAS_ON) {
                if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
                    final Object value2 = hints.get(RenderingHints.KEY_RENDERING);
                    if (value2 == RenderingHints.VALUE_RENDER_QUALITY) {
                        return 4;
                    }
                    if (value2 == RenderingHints.VALUE_RENDER_SPEED) {
                        return 3;
                    }
                }
                return 4;
            } else if (antialiasValue == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
                return 3;
            }
        }
        return 3;
    }

    @Override
    public void setRenderQuality(final int value) {
        this.renderQuality = value;
        final RenderingHints hints = this.getGraphics2D().getRenderingHints();
        switch (value) {
            case 0:
            case 1:
            case 3:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
            case 2:
            case 4:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            default: throw new ArgumentException("Invalid parameter used.");
        }
        this.getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public int getHintLevel() {
        return hintLevel;
    }

    @Override
    public void setHintLevel(final int hintLevel) {
        if (hintLevel >= 0 && hintLevel <= 12){
            this.hintLevel = hintLevel;
        } else {
            throw new ArgumentException();
        }
    }

    @Override
    public int getTextAntialiasMode() {
        return textAntialiasMode;
    }

    @Override
    public void setTextAntialiasMode(final int mode) {
        textAntialiasMode = mode;
        final RenderingHints hints = this.getGraphics2D().getRenderingHints();
        switch (mode) {
            case 0:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 1:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 2:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 3:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 4:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 5:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            default:
                break;
        }
        this.getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public Matrix2 getTransformMatrix() {
        return getTransformMatrix2().copy();
    }

    @Override
    public void setTransformMatrix(final Matrix2 value) {
        if (value == null) {
            throw new NullPointerException("Value of 'value' cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException("Value of 'value' is invalid");
        }
        value.copyTo(this.getTransformMatrix2());
        currentTransform = toTransform(getTransformMatrix());
    }

    @Override
    public Shape getClip5() {
        return bounds;
    }

    private static String stripNulls(String text) {
        return text.replaceAll("\u0000", "");
    }

    private static TextFont removeCalibri(TextFont nFont) {
        return FontHelper2.needsCalibriWorkaround(nFont) ? new TextFont(
                "Times New Roman",
                nFont.getSize(),
                nFont.getStyle(),
                nFont.getUnit(),
                nFont.getGdiCharSet(),
                nFont.isGdiVertical()) : nFont;
    }

    @Override
    public RectangleF2 getClipBounds() {
        if (getClipRegion().isEmpty(this)) {
            return RectangleF2.empty;
        }
        Rectangle2D cliped = RectangleF2.toRectangle2D(getFont());
        Rectangle2D clip = (Rectangle2D)bounds.clone();
        if (cliped.getWidth() <= 0 || cliped.getHeight() <= 0) {
            return RectangleF2.empty;
        }
        Rectangle2D.intersect(cliped, toTransform(getTransformMatrix()).createTransformedShape(clip).getBounds2D(), cliped);
        return new RectangleF2(cliped);
    }


    public void drawAtSegment(final MetafileImage path, final PointF2[] dest, final RectangleF2 src,
                              final int unit, final GraphicsContext.ImageRenderer renderer) {
        final RectangleF2 srcP = GraphicsUtils.convertRectangleUnits(unit, 2, src);
        final Matrix2 matrix = new Matrix2(srcP, dest);
        if (!matrix.isInvertible() || Double.isNaN(matrix.getTransform().getDeterminant())) {
            return;
        }
        final AffineTransform rotate = matrix.getTransform();
        final AffineTransform scale = this.imageScale(path, unit);
        if (scale != null) {
            rotate.concatenate(scale);
        }
        final ClipBounds savedClip = getClipRegion();
        clipPath(toClipRegion(dest));
        renderWithTransform(path, renderer, rotate);
        intersectClip(savedClip);
    }


    private void renderWithTransform(final MetafileImage path, final GraphicsContext.ImageRenderer renderer, final AffineTransform transform) {
        final AffineTransform savedTransform = getGraphics2D().getTransform();
        final float savedDpiX = dpiX;
        final float savedDpiY = dpiY;
        try {
            transform.preConcatenate(transformMatrix.getTransform());
            if (savedTransform != null) {
                transform.preConcatenate(savedTransform);
            }
            getGraphics2D().setTransform(transform);

            final Metafile metafile = path.getSource();
            final int metaType = metafile.getType();
            if (metaType == 4 || metaType == 5) {
               EmfImage2 emfImage = (EmfImage2) metafile;
               dpiX = emfImage.getWidthMm();
               dpiY = emfImage.getHeightMm();
            }
            try {
                final IEnumerator en = path.getRecords(this);
                int count = 0;
                while (en.hasNext()) {
                    count++;
                    final MetafileRecord record = (MetafileRecord) en.next();
                    renderer.render(path, record, this, null);
                }
            } finally {
                path.applyFilter(this);
            }
        } finally {
            dpiX = savedDpiX;
            dpiY = savedDpiY;
            getGraphics2D().setTransform(savedTransform);
        }
    }


    @Override
    public boolean equals(Object obj) {
        return equals(this, obj);
    }

    public static boolean equals(RasterGraphics a, Object obj) {
        if (a == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof RasterGraphics))
            return false;
        RasterGraphics other = (RasterGraphics) obj;
        if (a.getGraphics2D().getClip() == null) {
            if (other.getGraphics2D().getClip() != null)
                return false;
        } else
        if (!a.getGraphics2D().getClip().equals(other.getGraphics2D().getClip())) {
            GraphicsPath2 clip1 =  GraphicsPath2.fromShape((Object) a.getGraphics2D().getClip());
            GraphicsPath2 clip2 =  GraphicsPath2.fromShape((Object) other.getGraphics2D().getClip());
            if (!Arrays.equals(clip1.getPoints(), clip2.getPoints())) {
                return false;
            }
        }
        if (a.getAlphaMode() != other.getAlphaMode())
            return false;
        if (a.interpolationMode == null) {
            if (other.interpolationMode != null)
                return false;
        } else if (!a.interpolationMode.equals(other.interpolationMode))
            return false;
        if (a.graphics == null) {
            if (other.graphics != null)
                return false;
        } else if (!a.graphics.equals(other.graphics))
            return false;
        if (a.clipStack == null) {
            if (other.clipStack != null)
                return false;
        } else if (!a.clipStack.equals(other.clipStack))
            return false;
        if (Float.floatToIntBits(a.pageScale) != Float.floatToIntBits(other.pageScale))
            return false;
        if (a.pageUnit != other.pageUnit)
            return false;
        if (a.compositeMode != other.compositeMode)
            return false;
        if (a.origin == null) {
            if (other.origin != null)
                return false;
        } else if (!a.origin.equals(other.origin))
            return false;
        if (a.hintLevel != other.hintLevel)
            return false;
        if (a.textAntialiasMode != other.textAntialiasMode)
            return false;
        if (a.transformMatrix == null) {
            if (other.transformMatrix != null)
                return false;
        } else if (!a.transformMatrix.equals(other.transformMatrix))
            return false;
        if (a.bounds == null) {
            if (other.bounds != null)
                return false;
        } else if (!a.bounds.equals(other.bounds))
            return false;
        return true;
    }


    private void applyMatrix(AffineTransform matrix, int matrixOrder) {
        Matrix2.combine(getTransformMatrix2().getTransform(), matrix, matrixOrder);
    }

    private AffineTransform imageScale(final MetafileImage path, final int unit) {
        if (unit != 2) {
            return AffineTransform.getScaleInstance(this.getDpiX() / path
                    .getHorizontalResolution(), this.getDpiY() / path
                    .getVerticalResolution());
        }
        return null;
    }

    private GraphicsPath2 toClipRegion(final PointF2[] destPoints) {
        // the fourth corner completes the parallelogram spanned by the three destination points
        final PointF2 point = new PointF2((destPoints[1].getX() + destPoints[2].getX()) / 2f,
                (destPoints[1].getY() + destPoints[2].getY()) / 2f);

        return new GraphicsPath2(new PointF2[] {
                destPoints[0],
                destPoints[1],
                new PointF2(2 * point.getX() - destPoints[0].getX(), 2 * point.getY() - destPoints[0].getY()),
                destPoints[2]
        }, new byte[] {
                0,
                1,
                1,
                1
        });
    }


    private Matrix2 getTransformMatrix2() {
        return this.transformMatrix;
    }

    public AffineTransform getCurrentTransform() {
        return GraphicsUtils.scaleTransformForUnit(
                this.getTransformMatrix().getTransform(), this.getPageUnit(), this.getPageScale());
    }

    public Matrix2 scaleToPageUnit() {
        final Matrix2 matrix = getTransformMatrix();
        if (Math.abs(GraphicsUtils.convertFloatUnits(2, getPageUnit(), getDpiY()) - 1.0F) > 0.001 && !GraphicsUtils.isDeviceUnit(getPageUnit())) {
            final float dpiX = GraphicsUtils.convertFloatUnits(2, getPageUnit(), getDpiX());
            final float dpiY = GraphicsUtils.convertFloatUnits(2, getPageUnit(), getDpiY());
            multiplyTransform(new Matrix2(dpiX, 0.0F, 0.0F, dpiY, 0.0F, 0.0F), 1);
        }
        return matrix;
    }

    public boolean isSmoothingLow() {
        return this.getCompositeMode() != 4 && this.getCompositeMode() != 2;
    }

    public boolean isSmoothingHigh() {
        return this.renderQuality == 4 || this.renderQuality == 2;
    }

    public static RasterGraphics fromImage(final Bitmap2 image) {
        return new RasterGraphics(image);
    }

    public static RasterGraphics fromGraphics(final Graphics2D g) {
        final RenderingHints hints = g.getRenderingHints();
        Rectangle bounds = g.getDeviceConfiguration().getBounds();

        if (bounds.width == Integer.MAX_VALUE || bounds.height == Integer.MAX_VALUE) {
            if (g.getClass().getName().equals("sun.java2d.SunGraphics2D")) {
                try {
                    final Object surface = g.getClass().getField("surfaceData").get(g);
                    bounds = (Rectangle) surface.getClass().getMethod("getBounds").invoke(surface);
                } catch (Exception e) {
                    Debug2.writeLine(e.getMessage());
                }
            }
        }
        final int width = bounds.width;
        final int height = bounds.height;
        final Bitmap2 image = Bitmap2.fromBufferedImage(g.getDeviceConfiguration().createCompatibleImage(width, height));
        Number temp = (Number) hints.get(RenderingHintKeys.dpiXKey);
        final float dpiX = (temp != null) ? temp.floatValue() : GraphicsUtils.getResolutionX();
        temp = (Number) hints.get(RenderingHintKeys.dpiYKey);
        final float dpiY = (temp != null) ? temp.floatValue() : GraphicsUtils.getResolutionY();
        image.setResolution(dpiX, dpiY);
        final RasterGraphics result = (RasterGraphics) GraphicsContext.fromImage(image);

        final AffineTransform transform = g.getTransform();
        final Shape clip = g.getClip();
        if (clip != null) {
            result.intersectClip(new ClipBounds(GraphicsPath2.fromShape((Object) clip)));
        }
        if (transform != null) {
            result.setTransformMatrix(Matrix2.wrap(transform));
        }

        if (hints.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING) && hints.containsKey(RenderingHints.KEY_FRACTIONALMETRICS)) {
            if (hints.get(RenderingHints.KEY_TEXT_ANTIALIASING).equals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON) &&
                    hints.get(RenderingHints.KEY_FRACTIONALMETRICS).equals(RenderingHints.VALUE_FRACTIONALMETRICS_ON)) {
                result.setTextAntialiasMode(4);
            }
        }

        if (hints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            final Object value = hints.get(RenderingHints.KEY_INTERPOLATION);
            if (value.equals(RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
                result.setInterpolationMode(3);
            }
            if (value.equals(RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
                result.setInterpolationMode(7);
            }
            if (value.equals(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)) {
                result.setInterpolationMode(5);
            }
        }

        if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
            final Object value = hints.get(RenderingHints.KEY_RENDERING);
            if (value.equals(RenderingHints.VALUE_RENDER_QUALITY)) {
                result.setRenderQuality(2);
            }
            if (value.equals(RenderingHints.VALUE_RENDER_SPEED)) {
                result.setRenderQuality(1);
            }
        }

        if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            if (hints.get(RenderingHints.KEY_ANTIALIASING).equals(RenderingHints.VALUE_ANTIALIAS_ON)) {
                result.setRenderQuality(4);
            }
        }

        if (hints.containsKey(RenderingHints.KEY_ALPHA_INTERPOLATION)) {
            final Object value = hints.get(RenderingHints.KEY_ALPHA_INTERPOLATION);
            if (value.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY)) {
                result.setAlphaMode(2);
            }
            if (value.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED)) {
                result.setAlphaMode(1);
            }
        }

        if (g.getComposite() != null) {
            if (g.getComposite().equals(AlphaComposite.Src)) {
                result.setCompositingMode(1);
            }
            if (g.getComposite().equals(AlphaComposite.SrcOver)) {
                result.setCompositingMode(0);
            }
        }

        result.graphics = g;
        return result;
    }

    public static RasterGraphics forGraphicsSized(Graphics2D g) {
        Bitmap2 image = new Bitmap2(1, 1);
        RasterGraphics result = new RasterGraphics(image);
        result.graphics = g;
        return result;
    }
}
