/*
 * Renders a notes page in layers: the background, the master notes shapes, a picture of the parent
 * slide inside each qualifying placeholder, then the notes slide's own shapes and its text.
 * drawSlide does the drawing for any GraphicsRendererBase. renderThumbnail and createSlideImage
 * each build a target sized to the notes page and then call drawSlide. When the presentation has
 * no master notes slide, drawSlide first installs and builds the default one, so a first render
 * changes presentation state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.slides.internal.caching.CacheRegistry;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

final class NotesSlideRenderer extends SlideRenderer3 {

    public final NotesSlide getSlide() {
        // The base stores the slide given to the constructor in its general field, and this getter
        // casts it back.
        return (NotesSlide) slide;
    }

    public NotesSlideRenderer(NotesSlide slide) {
        super(slide);
    }

    public final Bitmap2 renderThumbnail(Size2 size) {
        // Collects cache entries created while drawing this thumbnail, so the finally block can
        // dispose them.
        CacheRegistry tempEntries = new CacheRegistry(CompositeCacheKey.class, CacheSource.class);
        Bitmap2 bitmap = new Bitmap2(size.getWidth(), size.getHeight(), 139273);
        bitmap.setResolution(96f, 96f);
        ClassType t = ClassType.current().getHandle();
        try {
            // The handle is registered before drawing. On success the bitmap is tracked under it.
            // On a runtime exception the handle is released and the bitmap disposed before
            // rethrowing, so the caller never gets a partly drawn bitmap.
            MemoryTracker.register(t.getHandle());
            SizeF2 pointSize = ((NotesSize) getPresentationContext().getNotesSize()).getPointSize().copy();
            RotatedGraphicsRenderer rgr = new RotatedGraphicsRenderer(bitmap, pointSize.getWidth(), pointSize.getHeight());
            try {
                // Clears a rectangle one unit larger than the page on every side with the empty
                // colour. For a 540 by 720 page it spans from (-1, -1) over 542 by 722, which also
                // covers the page edges.
                rgr.fillRegion(new RectangleF2(-1, -1, pointSize.getWidth() + 2, pointSize.getHeight() + 2), null, new FillBrush(ColorValue.getEmpty().toColor()));
                PdfConversionOptions opt = new PdfConversionOptions();
                // Drawing uses default PDF conversion options, and image cache entries go into
                // tempEntries.
                drawSlide(rgr, new ShapeRenderContext(getSlide(), tempEntries, opt), opt);
            } finally {
                if (rgr != null)
                    rgr.dispose();
            }
            MemoryTracker.trackBitmap(t.getHandle(), bitmap);
            return bitmap;
        } catch (RuntimeException ex) {
            MemoryTracker.release(t.getHandle());
            bitmap.dispose();
            throw ex;
        } finally {
            {
                // A temporary entry's source is disposed unless the presentation's resource cache
                // holds the same key, so shared resources stay usable for later renders; this runs
                // on both success and failure.
                Iterator enumerator = tempEntries.entrySet().iterator();
                try {
                    while (enumerator.hasNext()) {
                        KeyValuePair<CompositeCacheKey, CacheSource> entry = (KeyValuePair<CompositeCacheKey, CacheSource>) enumerator.next();
                        if (!((CacheRegistry) getPresentationContext().getResourceCache()).containsKey(entry.getKey())) {
                            entry.getValue().getSource().dispose();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(enumerator, IDisposable.class))
                        ((IDisposable) enumerator).dispose();
                }
            }
        }
    }

    public final void drawSlide(GraphicsRendererBase renderer, ShapeRenderContext context, PdfConversionOptions options) {
        // Fill background
        ShapeFrame frame = new ShapeFrame(0, 0, ((NotesSize) getPresentationContext().getNotesSize()).getPointSize().getWidth(), ((NotesSize) getPresentationContext().getNotesSize()).getPointSize().getHeight(), (byte) 0, (byte) 0, 0);
        FillBrush fill = createBackgroundFill((Background) getSlide().getBackground(), frame, renderer, context);

        // A missing background fill falls back to the empty colour, so the page is always painted.
        if (fill == null)
            fill = new FillBrush(ColorValue.getEmpty().toColor());

        renderer.fillRegion(frame.toBounds().getBounds(), null, fill);

        // draw master slide shapes
        if (getPresentationContext() != null) {
            // A missing master notes slide is replaced with the default one and built before use,
            // so later calls find it already in place.
            if (getPresentationContext().getMasterNotesSlideManager().getMasterNotesSlide() == null) {
                getPresentationContext().getMasterNotesSlideManager().setDefaultMasterNotesSlide();
                ((MasterNotesSlideManager) getPresentationContext().getMasterNotesSlideManager()).buildMasterNotes();
            }

            // Master shapes are drawn only when the notes slide's own flag allows it.
            if (getSlide().getShowMasterShapes()) {
                ((BaseSlide) getPresentationContext().getMasterNotesSlideManager().getMasterNotesSlide()).renderer.getRenderer().drawMasterShapes(renderer, context, ((InterruptionToken) getPresentationContext().getExportContext().getInterruptionToken()));
            }
        }

        FillFormat fillFormat = null;
        byte fillStyle = (byte) -1;
        // Only a notes slide with a parent slide gets the slide picture. It is drawn into every
        // placeholder of type 14 whose frame has a positive width and height.
        if (getSlide().parentSlide != null) {
            Iterator iterator = getSlide().getShapes().iterator();
            try {
                while (iterator.hasNext()) {
                    AutoShape autoshape = TypeHelper.tryCast((Shape) iterator.next(), AutoShape.class);
                    if (autoshape != null && autoshape.getPlaceholder() != null && autoshape.getPlaceholder().getType() == 14 && autoshape.getFrame().getWidth() > 0 && autoshape.getFrame().getHeight() > 0) {
                        fillFormat = (FillFormat) autoshape.getFillFormat();
                        if (fillFormat != null) {
                            fillStyle = fillFormat.getFillType();
                            // The placeholder's fill type is set to 0 while the notes shapes are
                            // drawn below, and the saved value is restored afterwards.
                            fillFormat.setFillType((byte) 0);
                        }

                        SlideRenderer slRenderer = getSlide().parentSlide.getShapeTree();
                        IShapeFrame shapeFrame = autoshape.getFrame();
                        // SlideShapeRenderer and SlideCanvas get the parent slide drawn directly
                        // into the frame, sharing the caller's fill map. The first gets fresh
                        // default options and the second the options passed in.
                        if (TypeHelper.isType(renderer, SlideShapeRenderer.class)) {
                            PdfConversionOptions opt = new PdfConversionOptions();
                            InterruptionToken token = (InterruptionToken) getPresentationContext().getExportContext().getInterruptionToken();
                            slRenderer.drawFrame(renderer, shapeFrame, new ShapeRenderContext(slRenderer.getSlide(), context.getFillMap(), opt), opt, token);
                        } else if (TypeHelper.isType(renderer, SlideCanvas.class))
                            slRenderer.drawFrame(renderer, shapeFrame, new ShapeRenderContext(slRenderer.getSlide(), context.getFillMap(), options), options, (InterruptionToken) getPresentationContext().getExportContext().getInterruptionToken());
                        else {
                            //Rendering slide image
                            Bitmap2 slideImage = slRenderer.renderSlideDirect(new Size2(TypeHelper.convertNumber((shapeFrame.getWidth() * 2.775), 14), TypeHelper.convertNumber((shapeFrame.getHeight() * 2.775), 14)));
                            // Any other renderer gets a bitmap of the parent slide at 2.775 times
                            // the frame size; a 200 by 150 frame asks for about 555 by 416 pixels.
                            try {
                                //Crop rendered image with shape frame rect
                                RectangleF2 rect = new RectangleF2(shapeFrame.getX(), shapeFrame.getY(), shapeFrame.getWidth(), shapeFrame.getHeight());
                                Bitmap2 frameImage = new Bitmap2(TypeHelper.convertNumber((MathUtil.roundToEven(rect.getWidth())), 14), TypeHelper.convertNumber((MathUtil.roundToEven(rect.getHeight())), 14));
                                try {
                                    frameImage.getSupportedFrameDimensions();
                                    GraphicsContext gr = GraphicsContext.create(frameImage);
                                    try {
                                        gr.drawImage(slideImage, new RectangleF2(0, 0, shapeFrame.getWidth(), shapeFrame.getHeight()), new RectangleF2(0, 0, slideImage.getWidth(), slideImage.getHeight()), 2);
                                    } finally {
                                        if (gr != null)
                                            gr.dispose();
                                    }
                                    // The full parent-slide bitmap is drawn scaled into the
                                    // placeholder rectangle at its position on the notes page.
                                    renderer.drawBitmap(slideImage, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                                } finally {
                                    if (frameImage != null)
                                        frameImage.dispose();
                                }
                            } finally {
                                // Each bitmap and graphics object is released in its own finally
                                // block, innermost first.
                                if (slideImage != null)
                                    slideImage.dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
        // The notes slide's own shapes go above the parent slide picture. Without a presentation
        // context the None interruption token is used.
        getSlide().renderer.getRenderer().drawMasterShapes(renderer, context, (getPresentationContext() == null) ? InterruptionToken.getNone() : (InterruptionToken) getPresentationContext().getExportContext().getInterruptionToken());
        // Puts back the fill type saved when the placeholder was found, now that the shapes have
        // been drawn.
        if (fillFormat != null)
            fillFormat.setFillType(fillStyle);

        // Text is drawn last, above every shape.
        renderText(renderer);
    }

    /**
     * Draws onto a SlideShapeRenderer sized to the notes page in points at 72 dpi, so one point
     * maps to one pixel, and returns what its getTextBody yields.
     */
    public final DrawingStyle createSlideImage(boolean thumbnail, ShapeRenderContext context, PdfConversionOptions option) {
        // Calculate image size
        SizeF2 slideSize = ((NotesSize) getPresentationContext().getNotesSize()).getPointSize().copy();

        // create bitmap and graphics
        SlideShapeRenderer renderer = new SlideShapeRenderer(TypeHelper.convertNumber(slideSize.getWidth(), 13), TypeHelper.convertNumber(slideSize.getHeight(), 13), 72.0F, 72.0F, thumbnail, option, getPresentationContext().getRenderOptions(), null);

        // do draw
        drawSlide(renderer, context, option);

        // return result
        return renderer.getTextBody();
    }
}
