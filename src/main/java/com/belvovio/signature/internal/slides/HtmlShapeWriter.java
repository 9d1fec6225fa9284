/*
 * Renders slide shapes onto an HTML and SVG canvas by wrapping the base rendering with formatter
 * callbacks. For each shape it writes the HTML start, flushes pending generator output into the
 * canvas, and opens an SVG shape styled by the optional SVG formatter. It then lets the base class
 * draw, closes the shape, and writes and flushes the HTML end. Text portions get an SVG span only
 * when the SVG formatter also implements the text interface.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cache.Cache;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.util2.TypeHelper;

class HtmlShapeWriter extends ShapeRenderContext {
    private final HtmlGenerator htmlGenerator;
    private final IHtmlFormattingController htmlFormatter;
    private final ISvgShapeFormattingController svgFormatter;

    public HtmlShapeWriter(IBaseSlide slide, Cache<CompositeCacheKey, CacheSource> cache,
                           PdfConversionOptions options, HtmlGenerator htmlGenerator,
                           IHtmlFormattingController formatter, ISvgShapeFormattingController svgFormatter) {
        super(slide, cache, options);

        this.htmlGenerator = htmlGenerator;

        htmlFormatter = formatter;
        // If no separate SVG formatter is given but the HTML formatter also implements the SVG
        // interface, that one object serves both roles; otherwise the given value, possibly null,
        // is kept.
        if (svgFormatter == null && TypeHelper.isInstance(formatter, ISvgShapeFormattingController.class))
            this.svgFormatter = (ISvgShapeFormattingController) formatter;
        else
            this.svgFormatter = svgFormatter;
    }

    @Override
    public void renderShape(GraphicsRendererBase renderer, Shape shape, InterruptionToken token) {
        // The cast requires the renderer to be a SlideCanvas; any other renderer throws
        // ClassCastException.
        SlideCanvas canvas = (SlideCanvas) renderer;
        // prepare html canvas, flush html stream
        htmlFormatter.writeShapeStart(htmlGenerator, shape);
        // Flushing here moves the start markup into the canvas before the shape element opens, so
        // the output follows call order.
        flushHtmlState(canvas);

        SvgShape svgShape = new SvgShape();
        if (svgFormatter != null)
            svgFormatter.formatShape(svgShape, shape);
        canvas.beginShape(shape, svgShape);

        super.renderShape(renderer, shape, token);

        canvas.endShape(shape);

        // complete html canvas, flush html stream
        htmlFormatter.writeShapeEnd(htmlGenerator, shape);
        flushHtmlState(canvas);
    }

    @Override
    public void onPortionRender(SlideCanvas canvas, Portion portion, TextFrame textFrame) {
        if (svgFormatter != null && TypeHelper.isInstance(svgFormatter, ISvgShapeAndTextFormattingController.class)) {
            SvgTSpan span = new SvgTSpan();

            ((ISvgShapeAndTextFormattingController) svgFormatter).formatText(span, portion, textFrame);

            canvas.addTextSpan(span);
        }
    }

    /**
     * Nothing happens unless htmlGenerator.ql() is true. In that case content is appended only
     * when the canvas has a pending element, and htmlGenerator.l0() is called either way.
     */
    private void flushHtmlState(SlideCanvas canvas) {
        if (htmlGenerator.ql()) {
            if (canvas.hasPendingElement()) {
                canvas.appendContent(htmlGenerator.r2(), false);
                canvas.completeElement();
            }
            htmlGenerator.l0();
        }
    }
}
