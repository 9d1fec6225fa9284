/*
 * Renders slide shapes to SVG and lets an optional formatting controller shape the output. Each
 * shape gets an SvgShape that the controller may fill before the base renderer draws it. Text
 * portions get a tspan only when the controller also handles text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cache.ImageCache;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.util2.TypeHelper;

class SvgShapeRenderer extends ShapeRenderContext {
    /**
     Initializes new instance.
     
     @param slide Slide or layout slide.
     @param imageCache Image cache.
     @param options Conversion options.
     @param shapeFormatter {@link ISvgShapeFormattingController} implementation.
     		
    */
    public SvgShapeRenderer(IBaseSlide slide, ImageCache<CompositeCacheKey, CacheSource> imageCache, PdfConversionOptions options, ISvgShapeFormattingController shapeFormatter) {
        super(slide, imageCache, options);
        this.shapeFormatter = shapeFormatter;
    }
    private final ISvgShapeFormattingController shapeFormatter;

    @Override
    public void renderShape(GraphicsRendererBase graphics, Shape shape, InterruptionToken interruptionToken) {
        // The graphics must be a SlideCanvas; any other renderer fails the cast.
        SlideCanvas canvas = (SlideCanvas)graphics;
        SvgShape svgShape = new SvgShape();
        // With no controller, the SvgShape is passed to the canvas unformatted.
        if (shapeFormatter != null) {
            shapeFormatter.formatShape(svgShape, shape);
        }

        // beginShape and endShape bracket the base rendering, so it runs between them for this
        // shape.
        canvas.beginShape(shape, svgShape);
        super.renderShape(graphics, shape, interruptionToken);
        canvas.endShape(shape);
    }

    @Override
    public void onPortionRender(SlideCanvas canvas, Portion portion, TextFrame textFrame) {
        // Without a text-capable controller, no span is added for the portion.
        if (shapeFormatter != null && TypeHelper.isAssignableFrom(shapeFormatter, ISvgShapeAndTextFormattingController.class)) {
            SvgTSpan textSpan = new SvgTSpan();
            ((ISvgShapeAndTextFormattingController)shapeFormatter).formatText(textSpan, portion, textFrame);
            canvas.addSpan(textSpan);
        }
    }
}
