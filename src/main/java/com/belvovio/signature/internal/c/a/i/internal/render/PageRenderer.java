/*
 * Collects a CMX page into a tree of drawing elements rather than painting directly. Shapes, text
 * runs and images are added under the current root container, which addPath descends into and
 * applyStyles climbs back out of. For each object, loadStyles records the outline and resolves the
 * fill style, then renderShape turns them into the current pen and brush through converters that
 * share one color cache. commitOutline and applyStyles stamp that pen and brush onto recorded
 * paths and text runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.lib.core.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.lib.core.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.converters.CachingConverter;
import com.belvovio.signature.internal.c.a.i.internal.converters.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.converters.Converter;
import com.belvovio.signature.internal.c.a.i.internal.converters.FillStyleConverter;
import com.belvovio.signature.internal.c.a.i.internal.converters.OutlineConverter;
import com.belvovio.signature.internal.c.a.i.internal.comparers.ColorComparer;
import com.belvovio.signature.internal.c.a.i.internal.comparers.OutlineComparer;
import com.belvovio.signature.internal.lib.core.imaging.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.FillProvider;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ElementContainer;
import com.belvovio.signature.internal.lib.core.imaging.internal.rendering.PathBuilder;
import com.belvovio.signature.internal.lib.core.imaging.internal.text2.BoundsCalculator;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.cmx.codec.RasterConverter;
import com.belvovio.signature.internal.lib.core.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Draws CMX page to graphics.
 */
public class PageRenderer extends PathBuilder {

    /**
     * Colors, outlines and fill styles are converted through these converters; the outline and
     * fill converters are built on top of colorCache.
     */
    private final Converter<CmxColor, Color2> colorCache;
    private final Converter<CmxOutline, Pen2> outlineCache;

    private final Converter<CmxFillStyle, FillProvider> fillCache;

    /**
     * Outline and fill provider of the object last passed to loadStyles; renderShape reads them.
     */
    private CmxOutline outline;

    private FillProvider fillProvider;

    /**
     * Current pen, brush and font, which stay null after reset until the matching setter runs.
     */
    private Brush2 fillBrush;

    private Pen2 lineStyle;

    private TextFont font;

    /**
     * Initializes a new instance of the {@link PageRenderer} class.
     *
     * @param resolution The resolution.
     * @param root       The root container.
     * @param options    The rasterization options.
     */
    public PageRenderer(ResolutionSetting resolution, ElementContainer root, VectorRasterizationOptions options) {
        super(root, options);
        // Replaces the inherited state with a fresh PathExecutor before any drawing.
        this.state = new PathExecutor(null);

        // ColorComparer decides which colors count as the same key for the caching converter.
        this.colorCache = new CachingConverter<CmxColor, Color2>(
                new ColorConverter(),
                new ColorComparer());

        // Outlines reuse the shared colorCache for their colors and OutlineComparer for keying.
        this.outlineCache = new CachingConverter<CmxOutline, Pen2>(
                new OutlineConverter(colorCache),
                new OutlineComparer());

        // Fill styles go through FillStyleConverter, which receives the shared colorCache, the
        // resolution and the root container.
        this.fillCache = new FillStyleConverter(colorCache, resolution, root);
    }

    /**
     * Gets the current outline.
     *
     * @return The outline.
     */
    public final CmxOutline replaceRootWithCopy() {
        // Returns the outline stored by loadStyles, or null when that object had none.
        return this.outline;
    }

    /**
     * Gets the color cache.
     *
     * @return The color cache.
     */
    public final Converter<CmxColor, Color2> getColorCache() {
        return colorCache;
    }

    /* Paint */

    /**
     * Sets the line style.
     *
     * @param pen The pen.
     */
    public final void setLineStyle(Pen2 pen) {
        // Null falls back to a black pen.
        this.lineStyle = pen == null ? new Pen2(Color2.Black) : pen;
    }

    /**
     * Sets the fill brush.
     *
     * @param fill The fill.
     */
    public final void setFillBrush(Brush2 fill) {
        // Null falls back to a white brush, which also covers a fill provider whose createBrush
        // returned null.
        this.fillBrush = fill == null ? new Brush3(Color2.White) : fill;
    }

    /**
     * Sets the font.
     *
     * @param font The font.
     */
    public final void setFont(TextFont font) {
        // Null falls back to a TextFont built from a new FontDescriptor.
        this.font = font == null ? new TextFont(16.0F, 0, new FontDescriptor()) : font;
    }

    /**
     * Reset styles to default.
     */
    public final void reset() {
        // Clearing all three means the getters return null until renderShape or the setters assign
        // new values.
        this.lineStyle = null;
        this.fillBrush = null;
        this.font = null;
    }

    /**
     * Adds the path.
     *
     * @param transform The transform.
     */
    public final void addPath(Matrix2 transform) {
        DrawingContainer container = new DrawingContainer();
        container.setTransform(transform);
        // The new container goes last in root, so the next line fetches it at index getCount() - 1
        // and makes it the root; later elements nest inside it until applyStyles moves back out.
        this.root.add(container);

        // move inside
        this.root = (DrawingContainer) this.root.get(this.root.getCount() - 1);
    }

    /**
     * Applies styles to path.
     */
    public final void applyStyles() {
        final Pen2 stroke = this.lineStyle;
        final Brush2 fill = this.fillBrush;

        // Only direct TextRun children get the pen and brush; nested containers and other elements
        // are left as they are.
        int count = this.root.getCount();
        for (int i = 0; i < count; ++i) {
            Element2 element = this.root.get(i);
            if (TypeHelper.isInstanceOf(element, TextRun.class)) {
                TextRun textRun = (TextRun) element;
                textRun.setPen(stroke);
                textRun.setBrush(fill);

                this.root.set(i, textRun);
            }
        }

        // move outside
        final DrawingContainer container = TypeHelper.asType(this.root.getParent(), DrawingContainer.class);
        // Climbs to the parent only when it is a DrawingContainer other than workingRoot, so a
        // container directly under workingRoot stays the root.
        if (container != null && container != this.workingRoot) {
            this.root = container;
        }
    }

    /**
     * Gets the bounds.
     *
     * @return The bounds.
     */
    public final RectangleF getBounds() {
        // With no figures recorded yet, the result is the empty rectangle.
        if (this.currentFigures == null) {
            return RectangleF.getEmpty();
        }

        RectangleF2 bounds = new BoundsCalculator().calculate((Element2) this.currentFigures);

        return new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Records a text.
     *
     * @param text     The text.
     * @param location The location.
     */
    public final void drawText(String text, PointF location) {
        // Text passes through applyReplaceMapping before it is stored.
        String value = applyReplaceMapping(text);

        // Colors start empty; applyStyles assigns the pen and brush later.
        final TextRun textRun = new TextRun(
                this.font, Color2.Empty, Color2.Empty, new FloatPoint(location.getX(), location.getY()),
                value, SizeF2.Empty, 0.0F);
        textRun.setRenderMode((byte) 3);
        this.root.add(textRun);
    }

    /**
     * Commits the styled path as a stroke.
     *
     * @param path The path.
     */
    public final void commitOutline(StyledPath path) {
        // Stamps the pen and brush set by the last renderShape; commitFill adds its path without
        // touching them.
        path.setPen(this.lineStyle);
        path.setBrush(this.fillBrush);
        this.root.add((Element2) path);
    }

    /**
     * Gets the stroke style.
     *
     * @return The stroke style.
     */
    @Override
    public Pen2 getStrokeStyle() {
        return this.lineStyle;
    }

    /**
     * Gets the color.
     *
     * @return The color.
     */
    @Override
    public Brush2 getFillColor() {
        return this.fillBrush;
    }

    /**
     * Gets the font.
     *
     * @return The font.
     */
    @Override
    public TextFont getFontInfo() {
        return this.font;
    }

    /**
     * Caches fills and outline brush style.
     *
     * @param object The object.
     */
    public final void loadStyles(final CmxObject object) {
        // Must come before renderShape for each object, as ObjectRenderer does before calling the
        // object's renderer.
        this.outline = object.getOutline();
        if (object.getFillStyle() != null) {
            this.fillProvider = this.fillCache.convert(object.getFillStyle());
        } else {
            this.fillProvider = null;
        }
    }

    /**
     * Renders the shape.
     *
     * @param rect The rectangle.
     */
    public final void renderShape(RectangleF rect) {
        // Starting from reset means an object without an outline or fill gets null rather than the
        // previous object's pen or brush.
        this.reset();

        if (this.outline != null) {
            this.setLineStyle(this.outlineCache.convert(this.outline));
        }

        // A fill brush is built only when the rectangle is not empty; width 0 with height 5 still
        // counts as non-empty.
        if (this.fillProvider != null && !isEmptyRect(rect)) {
            this.setFillBrush(this.fillProvider.createBrush(rect));
        }
    }

    /**
     * Draws the image.
     *
     * @param location The location.
     * @param size     The size.
     * @param spec     The specification.
     */
    public final void drawImage(PointF location, SizeF size, CmxImageSpec spec) {
        // Specs without images draw nothing.
        if (spec.getImages() == null || spec.getImages().length == 0) {
            return;
        }

        final RasterImage2 image = RasterConverter.fromImageArray(spec.getImages());
        try {
            final MemoryStream imageStream = new MemoryStream();
            image.save(imageStream, ImageFormat2.getPng());
            // The image is encoded as PNG and handed to drawStreamDefault inside a rectangle built
            // from location and size; the decoded image is disposed in the finally block.
            this.drawStreamDefault(new RectangleF(location, size), imageStream);
        } finally {
            image.dispose();
        }
    }

    /**
     * Gets the width of the line.
     *
     * @return The line width.
     */
    public final float getLineWidth() {
        // Requires a line style: after reset with no outline it is null, and this call throws
        // NullPointerException.
        return this.lineStyle.getWidth();
    }

    @Override
    public Pen2 getFillStyle() {
        // Returns the current pen, the same value as getStrokeStyle.
        return this.lineStyle;
    }

    @Override
    public Brush2 getTextColor() {
        // Always throws; this renderer offers no text color.
        throw new NotImplementedException();
    }

    /**
     * Commits the styled path as a fill.
     *
     * @param path The path.
     */
    public final void commitFill(StyledPath path) {
        this.root.add(path);
    }

    private static boolean isEmptyRect(RectangleF rect) {
        // True only when both dimensions are exactly zero.
        return (rect.getWidth() == 0.0F) && (rect.getHeight() == 0.0F);
    }
}
