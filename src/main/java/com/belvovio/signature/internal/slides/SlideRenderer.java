/*
 * Renders one slide to a bitmap, to an image added to the presentation's image collection, or to
 * an SVG stream. Every entry point builds a fill map of cached images and a render context, then
 * reaches drawShapes, which sets the page transform, paints the background and draws master,
 * layout and slide shapes, then their controls, then border and text. In every finally block,
 * fill-map entries whose key is not in the presentation's image cache have their images disposed.
 * The bitmap and SVG paths register a handle with MemoryTracker first, track the result on success
 * and release it on failure; a bitmap path stopped by OperationCanceledException returns null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.OperationCanceledException;
import com.belvovio.signature.internal.slides.internal.collections.TypedDictionary;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.ppt.records.NullLinkEmbedController;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

import java.util.Iterator;

/**
 * Slide renderer whose slide field is always viewed as a Slide through getSlide.
 */
final class SlideRenderer extends SlideRenderer3 {
    public SlideRenderer(Slide slide) {
        super(slide);
    }

    public final Slide getSlide() {
        return (Slide)this.slide;
    }

    /**
     * Builds default options with a DPI derived from the requested size and a fresh fill map, then
     * delegates to renderSlideInContext; images added to that map are disposed by the callee's
     * finally block.
     */
    public final Bitmap2 renderSlide(Size2 slideSize) {
        PdfConversionOptions options = new PdfConversionOptions();
        options.pdfDpi = PdfConversionOptions.measureToPixels(slideSize.toPixelSize());
        TypedDictionary<CompositeCacheKey, CacheSource> fill = new TypedDictionary<CompositeCacheKey, CacheSource>(CompositeCacheKey.class, CacheSource.class);
        ShapeRenderContext context = new ShapeRenderContext(getSlide(), fill, options);
        return this.renderSlideInContext(slideSize.toPixelSize(), context);
    }

    /**
     * Caller owns the context; only its fill map is cleaned here, and only entries that the
     * presentation image cache does not hold, so cache-owned images stay usable.
     */
    public final Bitmap2 renderSlideInContext(Size2 slideSize, ShapeRenderContext context) {
        Bitmap2 slideBmp = new Bitmap2(slideSize.getWidth(), slideSize.getHeight(), 139273);
        slideBmp.setResolution(96f, 96f);
        // The handle registered here is paired with either trackBitmap on success or release
        // through disposeFailedImage on failure.
        ClassType renderHandle = ClassType.getCurrent().getValue();
        try {
            MemoryTracker.register(renderHandle.getValue());
            final SizeF2 pageSize = ((SlideSize)this.getPresentation().getSlideSize()).getPointSize().toSizeF();
            // The render scope is closed in its own finally, before the bitmap is tracked, so it
            // never outlives the drawing.
            IDisposable tempData = this.getPresentation().enterRenderScope();
            try {
                RotatedGraphicsRenderer graphics = new RotatedGraphicsRenderer(slideBmp, pageSize.getWidth(), pageSize.getHeight());
                try {
                    // Fills the whole page plus a one-point margin on every side, for example a
                    // 720x540 page gives a 722x542 rectangle from (-1,-1), so edge pixels are
                    // covered as well.
                    graphics.drawRectangle(new RectangleF2(-1f, -1f, pageSize.getWidth() + 2.0f, pageSize.getHeight() + 2.0f), null, new FillBrush(ColorValue.getDefaultBackground().toArgb()));
                    // Passes true for paint and false for border, so the slide background is drawn
                    // and no outline is added.
                    this.drawShapes(graphics, null, context, true, false, (InterruptionToken)this.getPresentation().getOptions().getInterruptionToken());
                }
                finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
            }
            finally {
                if (tempData != null) {
                    tempData.dispose();
                }
            }
            MemoryTracker.trackBitmap(renderHandle.getValue(), slideBmp);
            return slideBmp;
        }
        catch (OperationCanceledException ex) {
            this.disposeFailedImage(slideBmp, renderHandle);
            return null;
        }
        catch (RuntimeException ex2) {
            this.disposeFailedImage(slideBmp, renderHandle);
            throw ex2;
        }
        finally {
            // Dispose cached images that the presentation's own image cache does not hold.
            Iterator iterator = context.getFillMap().getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair item = (KeyValuePair)iterator.next();
                    if (!((TypedDictionary)this.getPresentation().getImageCache()).containsKey(item.getKey())) {
                        ((CacheSource)item.getValue()).getImage().dispose();
                    }
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

    /**
     * Same pipeline as renderSlideInContext but without a render scope, using default conversion
     * options and a fill map it owns itself.
     */
    final Bitmap2 renderSlideDirect(Size2 slideSize) {
        TypedDictionary<CompositeCacheKey, CacheSource> fill = new TypedDictionary<CompositeCacheKey, CacheSource>(CompositeCacheKey.class, CacheSource.class);
        Bitmap2 slideBmp = new Bitmap2(slideSize.getWidth(), slideSize.getHeight(), 139273);
        slideBmp.setResolution(96f, 96f);
        ClassType renderHandle = ClassType.getCurrent().getValue();
        try {
            MemoryTracker.register(renderHandle.getValue());
            final SizeF2 pageSize = ((SlideSize)this.getPresentation().getSlideSize()).getPointSize().toSizeF();
            RotatedGraphicsRenderer graphics = new RotatedGraphicsRenderer(slideBmp, pageSize.getWidth(), pageSize.getHeight());
            try {
                graphics.drawRectangle(new RectangleF2(-1f, -1f, pageSize.getWidth() + 2.0f, pageSize.getHeight() + 2.0f), null, new FillBrush(ColorValue.getDefaultBackground().toArgb()));
                // drawSlide wraps the map and options in a new ShapeRenderContext, so the paint
                // and border flags come from the default option values.
                this.drawSlide(graphics, fill, new PdfConversionOptions(), (InterruptionToken)this.getPresentation().getOptions().getInterruptionToken());
            }
            finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
            MemoryTracker.trackBitmap(renderHandle.getValue(), slideBmp);
            return slideBmp;
        }
        catch (OperationCanceledException ex) {
            this.disposeFailedImage(slideBmp, renderHandle);
            return null;
        }
        catch (RuntimeException ex2) {
            this.disposeFailedImage(slideBmp, renderHandle);
            throw ex2;
        }
        finally {
            // Runs on success, cancellation and failure alike, freeing images not kept by the
            // presentation cache.
            Iterator iterator = fill.getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair item = (KeyValuePair)iterator.next();
                    if (!((TypedDictionary)this.getPresentation().getImageCache()).containsKey(item.getKey())) {
                        ((CacheSource)item.getValue()).getImage().dispose();
                    }
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

    /**
     * Produces a page-sized image registered in the presentation, not tracked through
     * MemoryTracker; withCanvas controls both the outer background fill and the paint flag inside
     * drawShapes.
     */
    final IPPImage renderSlideBitmap(boolean withCanvas) {
        TypedDictionary<CompositeCacheKey, CacheSource> fill = new TypedDictionary<CompositeCacheKey, CacheSource>(CompositeCacheKey.class, CacheSource.class);
        final SizeF2 pageSize = ((SlideSize)this.getPresentation().getSlideSize()).getPointSize().toSizeF();
        // The bitmap is sized from the page size in points converted to integers, while its
        // resolution is set to 96.
        Bitmap2 slideBmp = new Bitmap2(TypeHelper.castToInt32(Float.valueOf(pageSize.getWidth()), 13), TypeHelper.castToInt32(Float.valueOf(pageSize.getHeight()), 13), 139273);
        slideBmp.setResolution(96f, 96f);
        // Cleared first so that, when withCanvas is false and no background is painted, untouched
        // pixels start from the cleared state.
        slideBmp.clear();
        try {
            IDisposable tempData = this.getPresentation().enterRenderScope();
            try {
                RotatedGraphicsRenderer graphics = new RotatedGraphicsRenderer(slideBmp, pageSize.getWidth(), pageSize.getHeight());
                try {
                    if (withCanvas) {
                        graphics.drawRectangle(new RectangleF2(-1f, -1f, pageSize.getWidth() + 2.0f, pageSize.getHeight() + 2.0f), null, new FillBrush(ColorValue.getDefaultBackground().toArgb()));
                    }
                    PdfConversionOptions renderOptions = new PdfConversionOptions();
                    // drawFrame forwards optimizeResources as the paint flag, so this assignment
                    // decides whether drawShapes fills the slide background.
                    renderOptions.optimizeResources = withCanvas;
                    InterruptionToken interruptionToken = (InterruptionToken)this.getPresentation().getOptions().getInterruptionToken();
                    this.drawFrame(graphics, null, new ShapeRenderContext(this.getSlide(), fill, renderOptions), renderOptions, interruptionToken);
                }
                finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
            }
            finally {
                if (tempData != null) {
                    tempData.dispose();
                }
            }
            // On success the bitmap is handed to the image collection and the image it returns is
            // the result; it is not disposed here.
            return ((ImageCollection)this.getPresentation().getImages()).addImage(slideBmp);
        }
        catch (OperationCanceledException ex) {
            // Only the bitmap needs freeing on this path because no MemoryTracker handle was
            // registered.
            slideBmp.dispose();
            return null;
        }
        catch (RuntimeException ex2) {
            slideBmp.dispose();
            throw ex2;
        }
        finally {
            Iterator iterator = fill.getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair item = (KeyValuePair)iterator.next();
                    if (!((TypedDictionary)this.getPresentation().getImageCache()).containsKey(item.getKey())) {
                        ((CacheSource)item.getValue()).getImage().dispose();
                    }
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

    /**
     * Convenience path for callers that already hold a fill map: it draws the whole slide with no
     * target frame.
     */
    final void drawSlide(IGraphicsRenderer graphics, TypedDictionary<CompositeCacheKey, CacheSource> slideToImage, PdfConversionOptions slideOptions, InterruptionToken interruptionToken) {
        this.drawFrame(graphics, null, new ShapeRenderContext(this.getSlide(), slideToImage, slideOptions), slideOptions, interruptionToken);
    }

    /**
     * Maps options to drawShapes flags: optimizeResources becomes paint and compressStreams
     * becomes drawBorder.
     */
    final void drawFrame(IGraphicsRenderer graphics, IShapeFrame frame, ShapeRenderContext context, PdfConversionOptions options, InterruptionToken interruptionToken) {
        this.drawShapes(graphics, frame, context, options.optimizeResources, options.compressStreams, interruptionToken);
    }

    /**
     * With a null frame the slide is drawn in its own coordinates; with a frame it is scaled into
     * that frame's box. The drawing order is background, master, layout and slide shapes, then
     * controls in the same layer order, then border and text, so later layers cover earlier ones.
     */
    final void drawShapes(IGraphicsRenderer graphics, IShapeFrame frame, ShapeRenderContext context, boolean paint, boolean drawBorder, InterruptionToken interruptionToken) {
        ShapeFrame shapeFrame = (ShapeFrame)frame;
        ShapeFrame slideFrame = this.getSlide().getFrame();
        Matrix2 matrix;
        if (frame == null) {
            // Apply the slide's own flips and rotation around its centre.
            matrix = new Matrix2((slideFrame.getFlipH() == 1) ? -1f : 1f, 0.0f, 0.0f, (slideFrame.getFlipV() == 1) ? -1f : 1f, (slideFrame.getFlipH() == 1) ? (slideFrame.getCenterX() * 2.0f) : 0.0f, (slideFrame.getFlipV() == 1) ? (slideFrame.getCenterY() * 2.0f) : 0.0f);
            if (!SingleUtils.isZero(slideFrame.getRotation())) {
                // When exactly one flip is set the mirrored axes reverse the turn direction, so
                // the rotation angle is negated to keep the visible rotation; two flips or none
                // keep the sign.
                matrix.rotateAt(((slideFrame.getFlipH() == 1) ^ (slideFrame.getFlipV() == 1)) ? (-slideFrame.getRotation()) : slideFrame.getRotation(), new PointF2(slideFrame.getCenterX(), slideFrame.getCenterY()), 0);
            }
        }
        else {
            // Scale and place the slide into the target frame.
            matrix = new Matrix2(shapeFrame.getWidth() / slideFrame.getWidth(), 0.0f, 0.0f, shapeFrame.getHeight() / slideFrame.getHeight(), shapeFrame.getX(), shapeFrame.getY());
        }
        graphics.setTransform(matrix);
        // The context is set on the graphics before any fill so that background and shape
        // rendering see the same state.
        graphics.setState(context);
        FillBrush slideColor = this.createBackgroundFill((Background)this.getSlide().getBackground(), slideFrame, graphics, context);
        // A missing background fill falls back to the default background colour, so the later
        // brush checks never see null.
        if (slideColor == null) {
            slideColor = new FillBrush(ColorValue.getDefaultBackground().toArgb());
        }
        // Smoothing is turned off only around a type-1 brush and restored after it; the toggle
        // happens even when paint is false.
        if (slideColor.getType() == 1) {
            graphics.setSmoothing(false);
        }
        if (paint) {
            graphics.drawRectangle(slideFrame.getFrameRectangle().toRectangleF(), null, slideColor);
        }
        if (slideColor.getType() == 1) {
            graphics.setSmoothing(true);
        }
        // The render state, when present, advances once for each layer that actually has items.
        this.drawMasterShapes(graphics, context, interruptionToken);
        this.drawLayoutShapes(graphics, context, interruptionToken);
        this.drawSlideShapes(graphics, context, interruptionToken);
        this.drawMasterControls(graphics, context);
        this.drawLayoutControls(graphics, context);
        this.drawSlideControls(graphics, context);
        this.drawBorder(graphics, drawBorder, slideFrame);
    }

    /**
     * Despite its name this method also renders text and finishes the graphics, so it must be the
     * last drawing call; only the outline depends on the flag.
     */
    final void drawBorder(IGraphicsRenderer graphics, boolean drawBorder, ShapeFrame slideFrame) {
        if (drawBorder) {
            // Outline drawn with the default border colour at width 0.2 and no fill.
            graphics.drawRectangle(slideFrame.getFrameRectangle().toRectangleF(), new LineFormatData(ColorValue.getDefaultBorder().toArgb(), 0.2f), null);
        }
        this.renderText(graphics);
        graphics.finish();
    }

    /**
     * Writes the slide as SVG at 72 DPI; the presentation's save options point to svgOptions for
     * the duration and are reset to null in finally.
     */
    public final void saveAsSvg(Stream2 stream, ISVGOptions svgOptions) {
        // Null options fall back to a default SVGOptions instance.
        if (svgOptions == null) {
            svgOptions = new SVGOptions();
        }
        SvgResourceBuilder resourceBuilder = null;
        ILinkEmbedController binderSource = ((SVGOptions)svgOptions).getLinkEmbedController();
        // A resource builder is created only when a real link-embed controller is supplied or
        // external font handling equals 1; otherwise the canvas gets null.
        if ((binderSource != null && binderSource != NullLinkEmbedController.INSTANCE) || svgOptions.getExternalFontsHandling() == 1) {
            PatternMatcher patternMatcher = new PatternMatcher();
            resourceBuilder = new SvgResourceBuilder(patternMatcher);
            FontCollector collector = new FontCollector((Presentation)this.getSlide().getPresentation());
            NamePair[] nameList;
            try {
                // Font faces are gathered for this slide only, passed as its one-based number
                // (index plus one).
                nameList = collector.getFontFaces(new int[] { this.getSlide().getIndex() + 1 });
            }
            finally {
                if (collector != null) {
                    collector.dispose();
                }
            }
            // The collector is disposed before the names are used; only the returned array is
            // kept.
            resourceBuilder.setFontSources(nameList);
        }
        // Canvas dimensions are the page size in points converted to integers, with all three
        // resolution values at 72.
        SlideCanvas canvas = new SlideCanvas(TypeHelper.castToInt32(Float.valueOf(((SlideSize)this.getPresentation().getSlideSize()).getPointSize().getWidth()), 13), TypeHelper.castToInt32(Float.valueOf(((SlideSize)this.getPresentation().getSlideSize()).getPointSize().getHeight()), 13), 72f, 72f, 72f, (SVGOptions)svgOptions, resourceBuilder);
        TypedDictionary<CompositeCacheKey, CacheSource> slideToImage = new TypedDictionary<CompositeCacheKey, CacheSource>(CompositeCacheKey.class, CacheSource.class);
        this.getPresentation().setSaveOptions(svgOptions);
        ClassType renderHandle = ClassType.getCurrent().getValue();
        try {
            MemoryTracker.register(renderHandle.getValue());
            PdfConversionOptions renderOptions = new PdfConversionOptions();
            renderOptions.embedMetadata = true;
            renderOptions.pdfDpi = ((SVGOptions)svgOptions).getResolutionSettings().getDpi();
            renderOptions.preserveLinks = svgOptions.getDeletePicturesCroppedAreas();
            InterruptionToken interruptionToken = (InterruptionToken)this.getPresentation().getOptions().getInterruptionToken();
            // A SvgShapeRenderer serves as the render context so the shape formatting controller
            // from the options is applied during drawing.
            this.drawFrame(canvas, null, new SvgShapeRenderer(this.getSlide(), slideToImage, renderOptions, svgOptions.getShapeFormattingController()), renderOptions, interruptionToken);
            canvas.save(stream, true);
            // The stream is tracked only after save completes; a failure releases the handle and
            // rethrows.
            MemoryTracker.trackDocument(renderHandle.getValue(), stream);
        }
        catch (RuntimeException ex) {
            MemoryTracker.release(renderHandle.getValue());
            throw ex;
        }
        finally {
            Iterator iterator = slideToImage.getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair kvp = (KeyValuePair)iterator.next();
                    if (!((TypedDictionary)this.getPresentation().getImageCache()).containsKey(kvp.getKey())) {
                        ((CacheSource)kvp.getValue()).getImage().dispose();
                    }
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            // Options are cleared and the canvas disposed after the fill-map cleanup, on success
            // and failure.
            this.getPresentation().setSaveOptions((ISaveOptions)null);
            canvas.dispose();
        }
    }

    /**
     * Master shapes are drawn only when the slide shows them; the render state advance is
     * conditioned on the master slide having at least one shape.
     */
    private void drawMasterShapes(IGraphicsRenderer graphics, ShapeRenderContext context, InterruptionToken interruptionToken) {
        if (this.getSlide().hasVisibleMasterShapes()) {
            final MasterSlide masterSlide = (MasterSlide)this.getSlide().getInternalLayoutSlide().getMasterSlide();
            masterSlide.shapeTree.getRenderer().render(graphics, context, interruptionToken);
            if (this.getSlide().getRenderState() != null && this.getSlide().getMasterSlideOrNull().getShapes().size() > 0) {
                this.getSlide().getRenderState().advance();
            }
        }
    }

    /**
     * Layout shapes are gated by shouldShowMasterShapes, the same check used for layout controls.
     */
    private void drawLayoutShapes(IGraphicsRenderer graphics, ShapeRenderContext context, InterruptionToken interruptionToken) {
        if (this.getSlide().shouldShowMasterShapes()) {
            this.getSlide().getInternalLayoutSlide().shapeTree.getRenderer().render(graphics, context, interruptionToken);
            if (this.getSlide().getRenderState() != null && this.getSlide().getLayoutSlide().getShapes().size() > 0) {
                this.getSlide().getRenderState().advance();
            }
        }
    }

    /**
     * Slide shapes are always drawn; the advance happens only when the slide has shapes.
     */
    private void drawSlideShapes(IGraphicsRenderer graphics, ShapeRenderContext context, InterruptionToken interruptionToken) {
        this.getSlide().shapeTree.getRenderer().render(graphics, context, interruptionToken);
        if (this.getSlide().getRenderState() != null && this.getSlide().getShapes().size() > 0) {
            this.getSlide().getRenderState().advance();
        }
    }

    /**
     * Master controls render after all shape layers so they sit above every shape; gated by the
     * same visibility check as master shapes.
     */
    private void drawMasterControls(IGraphicsRenderer graphics, ShapeRenderContext context) {
        if (this.getSlide().hasVisibleMasterShapes()) {
            Iterator iterator = this.getSlide().getInternalLayoutSlide().getMasterSlide().getControls().iterator();
            try {
                while (iterator.hasNext()) {
                    Control item = (Control)iterator.next();
                    item.renderFrame(graphics, context);
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            if (this.getSlide().getRenderState() != null && this.getSlide().getMasterSlideOrNull().getControls().size() > 0) {
                this.getSlide().getRenderState().advance();
            }
        }
    }

    /**
     * Each layout control renders its own frame with the shared context.
     */
    private void drawLayoutControls(IGraphicsRenderer graphics, ShapeRenderContext context) {
        if (this.getSlide().shouldShowMasterShapes()) {
            Iterator iterator = this.getSlide().getInternalLayoutSlide().getControls().iterator();
            try {
                while (iterator.hasNext()) {
                    Control item = (Control)iterator.next();
                    item.renderFrame(graphics, context);
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            if (this.getSlide().getRenderState() != null && this.getSlide().getLayoutSlide().getControls().size() > 0) {
                this.getSlide().getRenderState().advance();
            }
        }
    }

    /**
     * Slide controls are always drawn, last among controls, so they appear on top.
     */
    private void drawSlideControls(IGraphicsRenderer graphics, ShapeRenderContext context) {
        Iterator iterator = this.getSlide().getControls().iterator();
        try {
            while (iterator.hasNext()) {
                Control item = (Control)iterator.next();
                item.renderFrame(graphics, context);
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (this.getSlide().getRenderState() != null && this.getSlide().getControls().size() > 0) {
            this.getSlide().getRenderState().advance();
        }
    }

    /**
     * Releases the tracker handle before disposing the bitmap so no tracked entry refers to a
     * disposed image.
     */
    private void disposeFailedImage(Bitmap2 slideBmp, ClassType renderHandle) {
        this.releaseRenderHandle(renderHandle);
        slideBmp.dispose();
    }

    private void releaseRenderHandle(ClassType renderHandle) {
        MemoryTracker.release(renderHandle.getValue());
    }
}
