/*
 * Models one slide of a presentation: it owns the slide's comments, notes manager, theme manager
 * and a lazily built header/footer manager, links the slide to a layout slide, and turns the slide
 * into bitmaps, drawings on a graphics context, or SVG. Bitmap requests either render at a
 * computed pixel size through the slide renderer or go through renderTiffInternal, which encodes a
 * TIFF and decodes it back, or renders directly. The drawTo overloads pass the slide's 1-based
 * position to ExportDispatcher and reset the presentation's default font in finally;
 * renderTiffInternal sets and then clears the presentation's save options. Changing the layout
 * slide unhooks the paragraph listener from the old layout before the field changes and hooks it
 * onto the new layout afterwards.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.internal.caching.CacheFactory;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamWriter2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UniversalCallStack;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Represents a slide in a presentation.
 */
public final class Slide extends BaseSlide implements ISlide {
    /**
     * Component collection for this slide, created on demand and returned by both
     * getComponentCollection and getLayoutOptions.
     */
    private LineEndpoints layoutOptions;
    /**
     * Layout this slide is based on; may be null, and most layout-dependent helpers below check
     * for that before using it.
     */
    private LayoutSlide layoutSlide;
    private final NotesSlideManager notesSlideManager;
    private SlideHeaderFooterManager headerFooterManager;
    private final SlideThemeManager themeManager;
    /**
     * Holds the opposite of the value exposed by getHidden, because the getter and the setter both
     * invert it, so callers get back the value they set.
     */
    private boolean hidden;
    /**
     * All comments on the slide, new and older kinds together; getSlideComments, getModernComments
     * and getNonModernComments filter this one list.
     */
    private final List<IComment> comments = new List<IComment>();

    /**
     * Object returned by getShapeFormat and getRenderSettings, created on first use.
     */
    private ChartElement2 renderSettings;
    /**
     * Starts as true in the constructor and is combined with the layout link in
     * shouldShowMasterShapes.
     */
    private boolean showMasterShapes;
    private int cachedSlideNumber; // -1 means not cached

    /**
     * Stored and returned only through getRenderState and setRenderState in this class.
     */
    private DelegateProvider renderState;

    /**
     * Creates a new instance of Slide and links it to its container slide collection.
     *
     * @param slides the owning slide collection.
     */
    Slide(SlideCollection slides) {
        // The two fields checked next have no initializers, so any value that an overridden lazy
        // getter assigns during super(slides) is kept; the null checks only create an instance
        // when none exists yet.
        super(slides);

        if (renderSettings == null) {
            renderSettings = new ChartElement2();
        }

        if (layoutOptions == null) {
            layoutOptions = new LineEndpoints();
        }
        // The component collection is attached to this slide before the managers, the transition
        // and the renderer that follow are created.
        layoutOptions.attachTo(this);
        themeManager = new SlideThemeManager(this);
        notesSlideManager = new NotesSlideManager(this);
        showMasterShapes = true;
        cachedSlideNumber = -1;
        transition = new SlideShowTransition(this);
        // Installs the SlideRenderer that getSlideRenderer later casts back from getRenderer.
        setRenderer(new SlideRenderer(this));
    }

    final SlideRenderer getSlideRenderer() {
        return (SlideRenderer) getRenderer();
    }

    @Override
    ShapeFormatBase getShapeFormat() {
        if (renderSettings == null) {
            renderSettings = new ChartElement2();
        }
        return renderSettings;
    }

    @Override
    ChartSeriesState getComponentCollection() {
        if (layoutOptions == null) {
            layoutOptions = new LineEndpoints();
        }
        return layoutOptions;
    }

    final ChartElement2 getRenderSettings() {
        if (renderSettings == null) {
            renderSettings = new ChartElement2();
        }
        return renderSettings;
    }

    final LineEndpoints getLayoutOptions() {
        if (layoutOptions == null) {
            layoutOptions = new LineEndpoints();
        }
        return layoutOptions;
    }

    final SlideHeaderFooterManager getSlideHeaderFooterManager() {
        if (headerFooterManager == null) {
            headerFooterManager = new SlideHeaderFooterManager(this);
        }
        return headerFooterManager;
    }

    @Override
    public final ISlideHeaderFooterManager getHeaderFooterManager() {
        return getSlideHeaderFooterManager();
    }

    @Override
    public final IOverrideThemeManager getThemeManager() {
        return themeManager;
    }

    @Override
    public final int getSlideNumber() {
        // The slide number is the presentation's first slide number plus this slide's zero-based
        // position; for example, with a first number of 1, the third slide (index 2) is number 3.
        return getPresentation().getFirstSlideNumber() + getPresentation().getSlides().indexOf(this);
    }

    @Override
    public final void setSlideNumber(int value) {
        // A value below the current first number lowers the presentation's first number before
        // reordering. The target position given to reorder is value minus the first number.
        if (value < getPresentation().getFirstSlideNumber()) {
            getPresentation().setFirstSlideNumber(value);
        }
        // For example, with a first number of 1, a value of 4 moves the slide to position 3. A
        // value of 0 first lowers the first number to 0 and then moves the slide to position 0.
        getPresentation().getSlides().reorder(value - getPresentation().getFirstSlideNumber(), this);
    }

    @Override
    public final boolean getHidden() {
        return !this.hidden;
    }

    @Override
    public final void setHidden(boolean value) {
        this.hidden = !value;
    }

    @Override
    public boolean getShowMasterShapes() {
        return showMasterShapes;
    }

    @Override
    public void setShowMasterShapes(boolean value) {
        this.showMasterShapes = value;
    }

    @Override
    void scaleSlide(float xScale, float yScale, float spaceScale) {
        // The base slide and the notes slide are scaled only when at least one of the two scales
        // passes isNonZeroScale; otherwise the call does nothing.
        if (isNonZeroScale(xScale) || isNonZeroScale(yScale)) {
            super.scaleSlide(xScale, yScale, spaceScale);
            // The notes slide is cast with TypeHelper.castTo and scaled only when the result is
            // not null.
            NotesSlide notesSlide = TypeHelper.castTo(getNotesSlideManager().getNotesSlide(), NotesSlide.class);
            if (notesSlide != null) {
                notesSlide.scaleSlide(xScale, yScale, spaceScale);
            }
        }
    }

    final boolean shouldShowMasterShapes() {
        // True only when this slide's own flag is set and a layout slide is attached.
        return showMasterShapes && layoutSlide != null;
    }

    final boolean hasVisibleMasterShapes() {
        // Adds the layout's own show-master-shapes flag and the presence of a master slide, so a
        // true result guarantees that getMasterSlideOrNull is not null.
        return shouldShowMasterShapes() && layoutSlide.getShowMasterShapes() && layoutSlide.getMasterSlide() != null;
    }

    final int getSlideIndex() {
        // Zero-based position in the presentation's slide list, unlike getSlideNumber, which adds
        // the first slide number.
        return getPresentation().getSlides().indexOf(this);
    }

    final int getCachedSlideNumber() {
        // Falls back to computing the number live while the cached value is -1, so callers get a
        // value whether or not one was cached.
        return cachedSlideNumber == -1 ? getSlideNumber() : cachedSlideNumber;
    }

    final void setCachedSlideNumber(int value) {
        cachedSlideNumber = value;
    }

    final SlideShapeRenderer createSlideRenderer(boolean useVectorDrawingWhenApplicable, CacheFactory<CompositeCacheKey, CacheSource> icf, PdfConversionOptions pdfOptions, InterruptionToken interruptionToken) {
        // The renderer is sized from the slide size in points, with 72 passed for both axes, and
        // no bookmarks; it is fully drawn before being returned.
        SlideShapeRenderer slideShapeRenderer =
            new SlideShapeRenderer(
                TypeHelper.convert(Float.valueOf(((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth()), 13),
                TypeHelper.convert(Float.valueOf(((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight()), 13),
                72,
                72,
                useVectorDrawingWhenApplicable,
                pdfOptions,
                ((Presentation) getPresentation()).getFontOptions(),
                null);
        getSlideRenderer().drawSlide(slideShapeRenderer, icf, pdfOptions, interruptionToken);
        return slideShapeRenderer;
    }

    final SlideShapeRenderer createSlideRenderer(boolean useVectorDrawingWhenApplicable, CacheFactory<CompositeCacheKey, CacheSource> icf, PdfConversionOptions pdfOptions, List<Integer> bookmarks, InterruptionToken interruptionToken) {
        // Same as the overload above, except that the given bookmark list is handed to the
        // renderer instead of null.
        SlideShapeRenderer slideShapeRenderer =
            new SlideShapeRenderer(
                TypeHelper.convert(Float.valueOf(((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth()), 13),
                TypeHelper.convert(Float.valueOf(((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight()), 13),
                72,
                72,
                useVectorDrawingWhenApplicable,
                pdfOptions,
                ((Presentation) getPresentation()).getFontOptions(),
                bookmarks);
        getSlideRenderer().drawSlide(slideShapeRenderer, icf, pdfOptions, interruptionToken);
        return slideShapeRenderer;
    }

    @Override
    public final BufferedImage getThumbnail(float scaleX, float scaleY) {
        return Bitmap2.toBufferedImage(renderThumbnail(scaleX, scaleY));
    }

    final Bitmap2 renderThumbnail(float scaleX, float scaleY) {
        // Pixel size is the point size times each scale, passed through MathUtil.roundToEven. For
        // example, a 720 by 540 point slide at scale 0.5 renders at 360 by 270.
        SizeF2 size = ((SlideSize) getPresentation().getSlideSize()).getPointSize().copy();

        return renderAtSize(new Size2(
            TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(size.getWidth() * scaleX)), 14),
            TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(TypeHelper.convert(Float.valueOf(size.getHeight()), 13) * scaleY)), 14)).copy());
    }

    @Override
    public final BufferedImage getThumbnail() {
        return Bitmap2.toBufferedImage(renderDefaultThumbnail());
    }

    final Bitmap2 renderDefaultThumbnail() {
        // Default thumbnail scale is one fifth on each axis; for example, a 960 by 540 point slide
        // gives 192 by 108.
        return renderThumbnail(0.2f, 0.2f);
    }

    @Override
    public final BufferedImage getThumbnail(Dimension size) {
        return Bitmap2.toBufferedImage(renderAtSize(Size2.fromDimension(size)));
    }

    final Bitmap2 renderAtSize(Size2 size) {
        // The size is copied before being passed to the renderer, so the caller's Size2 is not
        // shared with it.
        return getSlideRenderer().renderSlide(size.copy());
    }

    @Override
    public final BufferedImage getThumbnail(ITiffOptions options) {
        return Bitmap2.toBufferedImage(renderTiff(options));
    }

    final Bitmap2 renderTiff(ITiffOptions options) {
        return renderTiffInternal(options, true);
    }

    private Bitmap2 renderTiffInternal(ITiffOptions options, boolean isGetThumbnail) {
        Bitmap2 result = null;

        // Both this cast and the TiffOptions casts below accept only the concrete option classes;
        // any other implementation fails with a ClassCastException.
        NotesCommentsLayoutingOptions notesLayoutingOptions = (NotesCommentsLayoutingOptions) options.getNotesCommentsLayouting();
        // The presentation carries these options only while this call runs; the finally block
        // resets them to null on every exit.
        getPresentationObject().setSaveOptions(options);

        // The context obtained here is the one under which the memory tracker registers the call,
        // records the result bitmap, or releases it on failure.
        UniversalCallStack context = UniversalCallStack.currentContext().getContext();
        try {
            MemoryTracker.register(context.getContext());
            // A null or empty default font clears the presentation's default font instead of
            // leaving an earlier value in place.
            if (!StringHelper.isNullOrEmpty(options.getDefaultRegularFont())) {
                getPresentationObject().getFontOptions().setDefaultFont(options.getDefaultRegularFont());
            } else {
                getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
            }

            MemoryStream2 stream = new MemoryStream2();
            if (((NotesCommentsLayoutingOptions) options.getNotesCommentsLayouting()).hasNotesOrCommentsPosition()) {
                // Notes position 1 is rejected before anything is rendered, with the message given
                // in the exception.
                if (options.getNotesCommentsLayouting().getNotesPosition() == 1) {
                    throw new InvalidOperationException("Use NotesPositions.BottomTruncated instead of NotesPositions.BottomFull as result may overflow one page!");
                }

                if (isGetThumbnail) {
                    // The thumbnail path exports this slide as a one-page TIFF into memory and
                    // decodes it back; the slide is named by its 1-based position, for example
                    // index 0 becomes 1.
                    PresentationExporter.renderTiff(getPresentationObject(), stream, new int[] { getSlideIndex() + 1 }, (TiffOptions) options, (InterruptionToken) getPresentationObject().getRenderContext().getInterruptionToken());
                    result = (Bitmap2) Bitmap2.fromStream(stream);
                } else {
                    // The non-thumbnail path renders the notes page straight to bitmaps at the
                    // options' size and keeps the first one, the only slide requested.
                    result = ExportDispatcher.renderNotesBitmaps(getPresentationObject(), notesLayoutingOptions, new int[] { getSlideIndex() + 1 }, ((TiffOptions) options).getSize().copy())[0];
                }
            } else {
                if (isGetThumbnail) {
                    PresentationExporter.renderSlideTiff(this, stream, options);
                    result = (Bitmap2) Bitmap2.fromStream(stream);
                } else {
                    // Without notes or comments layout, the direct path renders the slide alone at
                    // the size stored in the options.
                    result = renderAtSize(((TiffOptions) options).getSize().copy());
                }
            }
            MemoryTracker.trackBitmap(context.getContext(), result);
        } catch (RuntimeException e) {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
            MemoryTracker.release(context.getContext());
            throw e;
        } finally {
            getPresentationObject().setSaveOptions((ISaveOptions) null);
        }

        return result;
    }

    @Override
    @Deprecated
    public final BufferedImage getThumbnail(INotesCommentsLayoutingOptions options) {
        return Bitmap2.toBufferedImage(renderWithNotesOptions(options));
    }

    final Bitmap2 renderWithNotesOptions(INotesCommentsLayoutingOptions options) {
        // Wraps the notes layout into fresh rendering options and renders at the default one-fifth
        // scale.
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        return renderWithOptions(renderingOptions, 0.2f, 0.2f);
    }

    @Override
    @Deprecated
    public final BufferedImage getThumbnail(INotesCommentsLayoutingOptions options, float scaleX, float scaleY) {
        return Bitmap2.toBufferedImage(renderWithNotesOptions(options, scaleX, scaleY));
    }

    final Bitmap2 renderWithNotesOptions(INotesCommentsLayoutingOptions options, float scaleX, float scaleY) {
        // Same wrapping as above, but with caller-supplied scales.
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        return renderWithOptions(renderingOptions, scaleX, scaleY);
    }

    @Override
    @Deprecated
    public final BufferedImage getThumbnail(INotesCommentsLayoutingOptions options, Dimension size) {
        return Bitmap2.toBufferedImage(renderWithNotesOptions(options, Size2.fromDimension(size)));
    }

    final Bitmap2 renderWithNotesOptions(INotesCommentsLayoutingOptions options, Size2 size) {
        // Same wrapping as above, but with an explicit pixel size.
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        return renderWithOptions(renderingOptions, size.copy());
    }

    @Override
    public final BufferedImage getThumbnail(IRenderingOptions options) {
        return Bitmap2.toBufferedImage(renderWithOptions(options));
    }

    final Bitmap2 renderWithOptions(IRenderingOptions options) {
        // Uses the same one-fifth scale as the default thumbnail.
        return renderWithOptions(options, 0.2f, 0.2f);
    }

    @Override
    public final BufferedImage getThumbnail(IRenderingOptions options, float scaleX, float scaleY) {
        return Bitmap2.toBufferedImage(renderWithOptions(options, scaleX, scaleY));
    }

    final Bitmap2 renderWithOptions(IRenderingOptions options, float scaleX, float scaleY) {
        Size2 dimension = new Size2();
        SizeF2 slideSize = ((SlideSize) getPresentationObject().getSlideSize()).getPointSize().copy();

        // Any notes position other than 0 sizes the output from the notes page instead of the
        // slide. Comments position 2 adds the comments area width to that page width before
        // scaling.
        if (((RenderingOptions) options).getNotesOptions().getNotesPosition() != 0) {
            float commentsAreaWidth = 0;
            if (options.getNotesCommentsLayouting().getCommentsPosition() == 2) {
                commentsAreaWidth = ((RenderingOptions) options).getNotesOptions().getCommentsAreaWidth();
            }
            // For example, a 540 by 720 point notes page with a 200 point comments area at scale
            // 0.5 gives (540 + 200) × 0.5 = 370 wide and 720 × 0.5 = 360 high.
            dimension.setWidth(TypeHelper.convert(Float.valueOf((((NotesSize) getPresentationObject().getNotesSize()).getPointSize().getWidth() + commentsAreaWidth) * scaleX), 13));
            dimension.setHeight(TypeHelper.convert(Float.valueOf(((NotesSize) getPresentationObject().getNotesSize()).getPointSize().getHeight() * scaleY), 13));
        } else {
            // Without notes, the slide's point size is scaled directly, with no roundToEven step
            // as in renderThumbnail.
            dimension.setWidth(TypeHelper.convert(Float.valueOf(slideSize.getWidth() * scaleX), 13));
            dimension.setHeight(TypeHelper.convert(Float.valueOf(slideSize.getHeight() * scaleY), 13));
        }

        return renderWithOptions(options, dimension.copy());
    }

    @Override
    public final BufferedImage getThumbnail(IRenderingOptions options, Dimension size) {
        return Bitmap2.toBufferedImage(renderWithOptions(options, Size2.fromDimension(size)));
    }

    final Bitmap2 renderWithOptions(IRenderingOptions options, Size2 size) {
        // Only the notes layout, the size, the default font and the warning callback are copied
        // into the TIFF options; all other settings keep the TiffOptions defaults.
        TiffOptions tiffOptions = new TiffOptions();
        tiffOptions.getNotesOptions().setNotesCommentsLayouting(options.getNotesCommentsLayouting());
        tiffOptions.setSize(size.copy());
        tiffOptions.setDefaultRegularFont(options.getDefaultRegularFont());
        tiffOptions.setWarningCallback(options.getWarningCallback());

        // Passing false makes renderTiffInternal render the bitmap directly instead of encoding
        // and decoding a TIFF.
        return renderTiffInternal(tiffOptions, false);
    }

    @Override
    @Deprecated
    public final void renderToGraphics(INotesCommentsLayoutingOptions options, Graphics2D graphics, int width, int height) {
        drawTo(options, GraphicsContext.wrap(graphics), width, height);
    }

    final void drawTo(INotesCommentsLayoutingOptions options, GraphicsContext graphics, int width, int height) {
        // The notes layout is wrapped into rendering options and drawn into the target size given
        // by width and height.
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        drawTo(renderingOptions, graphics, new Size2(width, height));
    }

    @Override
    @Deprecated
    public final void renderToGraphics(INotesCommentsLayoutingOptions options, Graphics2D graphics, float scale) {
        drawTo(options, GraphicsContext.wrap(graphics), scale);
    }

    final void drawTo(INotesCommentsLayoutingOptions options, GraphicsContext graphics, float scale) {
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        // A single scale is applied uniformly by passing it for both axes.
        drawTo(renderingOptions, graphics, scale, scale);
    }

    @Override
    @Deprecated
    public final void renderToGraphics(INotesCommentsLayoutingOptions options, Graphics2D graphics) {
        drawTo(options, GraphicsContext.wrap(graphics));
    }

    final void drawTo(INotesCommentsLayoutingOptions options, GraphicsContext graphics) {
        RenderingOptions renderingOptions = new RenderingOptions();
        renderingOptions.getNotesOptions().setNotesCommentsLayouting(options);

        // Draws at the size the dispatcher chooses, since no size or scale is passed on.
        drawTo(renderingOptions, graphics);
    }

    @Override
    public final void renderToGraphics(IRenderingOptions options, Graphics2D graphics) {
        drawTo(options, GraphicsContext.wrap(graphics));
    }

    final void drawTo(IRenderingOptions options, GraphicsContext graphics) {
        // The default font is set before the try block, but the finally block always clears it,
        // even when the notes position check throws.
        if (!StringHelper.isNullOrEmpty(options.getDefaultRegularFont())) {
            getPresentationObject().getFontOptions().setDefaultFont(options.getDefaultRegularFont());
        } else {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }

        try {
            // The rejection happens inside try so that the font set above is still reset.
            if (options.getNotesCommentsLayouting().getNotesPosition() == 1) {
                throw new InvalidOperationException("Use NotesPositions.BottomTruncated instead of NotesPositions.BottomFull as result may overflow one page!");
            }
            // The slide is identified to the dispatcher by its 1-based position, not by its slide
            // number, so the presentation's first slide number has no effect here.
            ExportDispatcher.renderNotes(getPresentationObject(), options.getNotesCommentsLayouting(), getSlideIndex() + 1, graphics);
        } finally {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }
    }

    @Override
    public final void renderToGraphics(IRenderingOptions options, Graphics2D graphics, float scaleX, float scaleY) {
        drawTo(options, GraphicsContext.wrap(graphics), scaleX, scaleY);
    }

    final void drawTo(IRenderingOptions options, GraphicsContext graphics, float scaleX, float scaleY) {
        // Same font handling, rejection and cleanup as the unscaled overload; only the scale
        // arguments differ.
        if (!StringHelper.isNullOrEmpty(options.getDefaultRegularFont())) {
            getPresentationObject().getFontOptions().setDefaultFont(options.getDefaultRegularFont());
        } else {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }

        try {
            if (options.getNotesCommentsLayouting().getNotesPosition() == 1) {
                throw new InvalidOperationException("Use NotesPositions.BottomTruncated instead of NotesPositions.BottomFull as result may overflow one page!");
            }
            ExportDispatcher.renderNotes(getPresentationObject(), options.getNotesCommentsLayouting(), getSlideIndex() + 1, graphics, scaleX, scaleY);
        } finally {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }
    }

    @Override
    public final void renderToGraphics(IRenderingOptions options, Graphics2D graphics, Dimension size) {
        drawTo(options, GraphicsContext.wrap(graphics), Size2.fromDimension(size));
    }

    final void drawTo(IRenderingOptions options, GraphicsContext graphics, Size2 size) {
        // Same font handling, rejection and cleanup as the unscaled overload, with an explicit
        // target size.
        if (!StringHelper.isNullOrEmpty(options.getDefaultRegularFont())) {
            getPresentationObject().getFontOptions().setDefaultFont(options.getDefaultRegularFont());
        } else {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }

        try {
            if (options.getNotesCommentsLayouting().getNotesPosition() == 1) {
                throw new InvalidOperationException("Use NotesPositions.BottomTruncated instead of NotesPositions.BottomFull as result may overflow one page!");
            }
            ExportDispatcher.renderNotes(getPresentationObject(), options.getNotesCommentsLayouting(), getSlideIndex() + 1, graphics, size.copy());
        } finally {
            getPresentationObject().getFontOptions().setDefaultFont((java.lang.String) null);
        }
    }

    /**
     * Saves the slide in the SVG format.
     *
     * @param stream The stream to write the output to.
     */
    @Override
    public final void writeAsSvg(OutputStream stream) {
        // StreamWriter2 adapts the caller's OutputStream, and its writeContent callback receives
        // the Stream2 that the SVG is written into.
        StreamCopy.writeTo(new StreamWriter2(stream) {
            @Override
            public void writeContent(Stream2 stream2) {
                Slide.this.writeSvgContent(stream2);
            }
        });
    }

    final void writeSvgContent(Stream2 stream) {
        // A null options argument is passed on to the renderer for the plain SVG export.
        writeSvgContent(stream, null);
    }

    @Override
    public final void writeAsSvg(OutputStream stream, ISVGOptions options) {
        // The options parameter is captured by the anonymous writer and used when writeContent
        // runs.
        StreamCopy.writeTo(new StreamWriter2(stream) {
            @Override
            public void writeContent(Stream2 stream2) {
                Slide.this.writeSvgContent(stream2, options);
            }
        });
    }

    final void writeSvgContent(Stream2 stream, ISVGOptions options) {
        getSlideRenderer().saveAsSvg(stream, options);
    }

    /**
     * Removes the slide.
     */
    @Override
    public final void remove() {
        // A slide without a presentation object is treated as already removed, so a second call
        // throws instead of touching a collection.
        if (getPresentationObject() == null) {
            throw new PptxEditException("Slide is already removed from presentation.");
        }
        getPresentationObject().getSlides().remove(this);
    }

    /**
     * Gets the layout slide, which the current slide is based on, e.g. contains its general formatting.
     *
     * @return The layout slide, which the current slide is based on.
     */
    @Override
    public final ILayoutSlide getLayoutSlide() {
        return layoutSlide;
    }

    /**
     * Sets the layout slide, which the current slide is based on, e.g. contains its general formatting.
     *
     * @param value the layout slide, which the current slide is based on, e.g. contains its general formatting.
     */
    @Override
    public final void setLayoutSlide(ILayoutSlide value) {
        // Validation runs first, so a layout from another presentation is rejected before any
        // listener or header/footer state changes.
        validateLayoutSlide(value);

        // The listener must be removed while the field still points to the old layout, because
        // unregisterParagraphListener reads the field.
        unregisterParagraphListener();

        // Header and footer data are updated against the old layout; after the assignment, the
        // date and time text is refreshed for the new one.
        updateHeaderFooter();
        // A null value is accepted by validation; the steps after it then skip their work because
        // they check the field for null.
        layoutSlide = (LayoutSlide) value;
        applyHeaderFooterFromPresentation();
        registerParagraphListener();
    }

    /**
     * Resets the slide's placeholder shapes and adds clones of the layout slide placeholders
     * that the slide is missing, with their text cleared.
     */
    @Override
    public final void reset() {
        // First pass: every shape whose placeholder index, read as an unsigned 32-bit value, is
        // not all ones gets its placeholder formatting reset.
        Iterator shapesEn = getShapes().iterator();
        try {
            while (shapesEn.hasNext()) {
                Shape shape = (Shape) shapesEn.next();
                Placeholder placeholder = (Placeholder) shape.getPlaceholder();
                if ((placeholder != null) && (placeholder.getIndex() & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
                    shape.resetShape();
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable; this is checked in
            // finally so that it also runs when resetting throws.
            if (TypeHelper.isInstance(shapesEn, IDisposable.class)) {
                ((IDisposable) shapesEn).dispose();
            }
        }

        // Second pass: this dereferences the layout slide without a null check, so reset needs an
        // attached layout.
        Iterator layoutShapesEn = layoutSlide.getLayoutShapes().iterator();
        try {
            while (layoutShapesEn.hasNext()) {
                Shape shape = (Shape) layoutShapesEn.next();
                Placeholder placeholder = (Placeholder) shape.getPlaceholder();
                // A layout placeholder is cloned only if its index is not all ones, no shape on
                // this slide already has that index, and its type is none of 4, 5, 6 or 7.
                if ((placeholder != null) && ((placeholder.getIndex() & 0xFFFFFFFFL) != 0xFFFFFFFFL)
                        && (findShapeByIndex(placeholder.getIndex()) == null) && placeholder.getType() != 6
                        && placeholder.getType() != 7 && placeholder.getType() != 5 && placeholder.getType() != 4) {
                    Shape newShape = (Shape) getShapes().addClone(shape);
                    // The clone is bound to the layout's placeholder so that it keeps inheriting
                    // from it; for AutoShapes its text is emptied before the shape is reset.
                    newShape.addPlaceholder(placeholder);
                    if (TypeHelper.isOfType(newShape, AutoShape.class)) {
                        ((AutoShape) newShape).getTextFrame().setText("");
                    }

                    newShape.resetShape();
                }
            }
        } finally {
            if (TypeHelper.isInstance(layoutShapesEn, IDisposable.class)) {
                ((IDisposable) layoutShapesEn).dispose();
            }
        }

    }

    final LayoutSlide getInternalLayoutSlide() {
        return layoutSlide;
    }

    final void attachLayoutSlide(LayoutSlide layoutSlide) {
        // Like setLayoutSlide, but it delegates header/footer handling to the manager's
        // assignLayoutSlide instead of updating all parts and refreshing the date and time text.
        validateLayoutSlide(layoutSlide);
        unregisterParagraphListener();

        getSlideHeaderFooterManager().assignLayoutSlide(layoutSlide);
        this.layoutSlide = layoutSlide;

        registerParagraphListener();
    }

    final void attachLayoutSlide(ILayoutSlide layoutSlide) {
        // The cast means that only LayoutSlide instances are accepted.
        attachLayoutSlide((LayoutSlide) layoutSlide);
    }

    final void assignLayoutSlide(LayoutSlide layoutSlide) {
        // Sets the field only: no validation, no listener changes and no header/footer updates.
        this.layoutSlide = layoutSlide;
    }

    final IMasterSlide getMasterSlideOrNull() {
        return layoutSlide == null ? null : layoutSlide.getMasterSlide();
    }

    @Override
    public final INotesSlideManager getNotesSlideManager() {
        return notesSlideManager;
    }

    @Override
    public final IComment[] getSlideComments(ICommentAuthor author) {
        // A null author returns every comment, as a new array.
        if (author == null) {
            return comments.toArray(new IComment[0]);
        }

        // Matching uses reference identity on the author, so an equal but distinct author object
        // matches nothing.
        List<IComment> filteredComments = new List<IComment>(comments.size());
        Iterator<IComment> commentsEn = comments.iterator();
        try {
            while (commentsEn.hasNext()) {
                Comment comment = (Comment) commentsEn.next();
                if (comment.getAuthor() == author) {
                    filteredComments.addItem(comment);
                }
            }
        } finally {
            if (TypeHelper.isInstance(commentsEn, IDisposable.class)) {
                ((IDisposable) commentsEn).dispose();
            }
        }

        return (IComment[]) filteredComments.toArray(new IComment[0]);
    }

    final IComment[] getNonModernComments(ICommentAuthor author) {
        List<IComment> filteredComments = new List<IComment>();
        // Keeps the comments from getSlideComments that are not ModernComment instances; a null
        // author therefore covers all authors.
        for (IComment comment : getSlideComments(author)) {
            if (!TypeHelper.isOfType(comment, ModernComment.class)) {
                filteredComments.addItem(comment);
            }
        }
        return (IComment[]) filteredComments.toArray(new IComment[0]);
    }

    final IComment[] getModernComments(ICommentAuthor author) {
        List<IComment> filteredComments = new List<IComment>();
        // The counterpart of getNonModernComments; together the two split getSlideComments into
        // disjoint sets.
        for (IComment comment : getSlideComments(author)) {
            if (TypeHelper.isOfType(comment, ModernComment.class)) {
                filteredComments.addItem(comment);
            }
        }
        return (IComment[]) filteredComments.toArray(new IComment[0]);
    }

    final void addComment(IComment comment) {
        comments.addItem(comment);
    }

    final void removeComment(IComment comment) {
        comments.removeItem(comment);
    }

    /**
     * Finds shapes for selected placeholder.
     *
     * @param placeholder Placeholder
     * @return Shapes.
     */
    @Override
    final Shape[] findShapes(IPlaceholder placeholder) {
        // Without a layout there is nothing to inherit from, so the shared empty result is
        // returned.
        if (layoutSlide == null) {
            return noShapes;
        }

        Shape ms = null;
        Shape lt = null;

        // When the index equals 0xFFFFFFFFL, the layout and the master are searched independently.
        // The result lists the layout shape first, then the master shape, and may hold only the
        // master shape.
        if (placeholder.getIndex() == 0xFFFFFFFFL) {
            lt = layoutSlide.placeholders.getShapeFor((Placeholder) placeholder);
            if (layoutSlide.getMasterSlide() != null) {
                ms = ((BaseSlide) layoutSlide.getMasterSlide()).placeholders.findShape(placeholder, null);
            }

            if (lt == null) {
                return ms == null ? noShapes : new Shape[]
                    {
                        ms
                    };
            }

            return ms == null ? new Shape[]
                         {
                             lt
                         } : new Shape[]
                                 {
                                     lt, ms
                                 };
        }

        // Otherwise the master is searched only when a layout shape exists, using the layout
        // shape's placeholder together with the requested one. A missing layout shape gives an
        // empty result even if the master has a match.
        lt = layoutSlide.placeholders.findShape((Placeholder) placeholder);
        if ((lt != null) && (layoutSlide.getMasterSlide() != null)) {
            ms = ((BaseSlide) layoutSlide.getMasterSlide()).placeholders.findShape(lt.getPlaceholder(), (Placeholder) placeholder);
        }

        if (lt == null) {
            return noShapes;
        }

        if (ms == null) {
            return new Shape[]
                   {
                       lt
                   };
        }

        return new Shape[]
               {
                   lt, ms
               };
    }

    @Override
    public void joinPortionsWithSameFormatting() {
        // The notes slide, if any, is processed before this slide's own portions.
        if (getNotesSlideManager().getNotesSlide() != null) {
            getNotesSlideManager().getNotesSlide().joinPortionsWithSameFormatting();
        }

        super.joinPortionsWithSameFormatting();
    }

    /**
     * Counts number of non empty shape containers.
     *
     * @return Number of non empty shape containers.
     */
    final int countNonEmptyShapeContainers() {
        int cnt = 0;
        // Counts up to six non-empty containers: shapes and controls of the master, the layout and
        // this slide. For example, a master with shapes, an empty layout, and a slide with shapes
        // but no controls gives 2.
        if (hasVisibleMasterShapes() && getMasterSlideOrNull().getShapes().size() > 0) {
            cnt++;
        }

        // The layout is counted on showMasterShapes and a layout link alone, while the master also
        // needs the layout's flag and an existing master.
        if (shouldShowMasterShapes() && getLayoutSlide().getShapes().size() > 0) {
            cnt++;
        }

        if (getShapes().size() > 0) {
            cnt++;
        }

        if (hasVisibleMasterShapes() && getMasterSlideOrNull().getControls().size() > 0) {
            cnt++;
        }

        if (shouldShowMasterShapes() && getLayoutSlide().getControls().size() > 0) {
            cnt++;
        }

        if (getControls().size() > 0) {
            cnt++;
        }

        return cnt;
    }

    final DelegateProvider getRenderState() {
        return renderState;
    }

    final void setRenderState(DelegateProvider value) {
        renderState = value;
    }

    private void updateHeaderFooter() {
        // Without a layout there are no inherited header or footer parts to update.
        if (layoutSlide == null) {
            return;
        }
        getSlideHeaderFooterManager().updateAll();

    }

    private void applyHeaderFooterFromPresentation() {
        // The date and time text is refreshed by the presentation's header/footer manager, which
        // is cast to its concrete class, for this slide and its new layout.
        if (layoutSlide == null) {
            return;
        }

        ((PresentationHeaderFooterManager) getPresentation().getHeaderFooterManager()).refreshDateTimeText(this, getInternalLayoutSlide());
    }

    private void registerParagraphListener() {
        if (layoutSlide != null) {
            // The listener added to the layout's placeholders has an id built from the identity
            // hash of this slide's placeholder collection plus a fixed suffix, so each slide
            // registers under its own id.
            layoutSlide.placeholders.paragraphListeners.add(new ParagraphFormat.ParagraphFormatBase() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(Slide.this.placeholders) + "Aspose.Slides.PlaceholderCollection.ParentSlideParagraphChanged(Aspose.Slides.ParagraphFormat)";
                }
            });
        }
    }

    private void unregisterParagraphListener() {
        if (layoutSlide != null) {
            // A new listener object is built here with the same id string as the one registered,
            // derived the same way from this slide's placeholders.
            layoutSlide.placeholders.paragraphListeners.remove(new ParagraphFormat.ParagraphFormatBase() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(Slide.this.placeholders) + "Aspose.Slides.PlaceholderCollection.ParentSlideParagraphChanged(Aspose.Slides.ParagraphFormat)";
                }
            });
        }
    }

    private void validateLayoutSlide(ILayoutSlide layoutSlide) {
        // Null passes, as does a layout whose presentation is the same object as this slide's; any
        // other layout is rejected.
        if ((layoutSlide == null) || (layoutSlide.getPresentation() == getPresentation())) {
            return;
        }
        throw new PptxEditException("Layout slide must be from the same presentation.");
    }

    /**
     * Type of the value held in the renderState field; subclasses supply the argument-less invoke.
     */
    abstract static class DelegateProvider extends MulticastDelegate2 {
        public abstract void invoke();
    }
}
