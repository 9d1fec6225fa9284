/*
 * Renders SVG documents or root SVG elements onto a RenderTarget. Both entry paths wrap each input
 * in an SvgRenderer and pass the set to renderPreparedElements. That method validates the device's
 * page setup inside a temporary scope and then walks a CompositeIterator over the renderers. For
 * each element it applies the page setup, lays out the document with the selector pushed on the
 * browsing context's task queue, optionally widens the pages to fit the SVG, and renders the
 * laid-out text root through a device render context. Per-document services and queue state are
 * restored in finally blocks, and the device is finished at the end when the flag asks for it.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.pdf.fontfallback.FontFallbackResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.CompositeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.LengthOrAuto;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.LayoutService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.PageSelector;
import com.belvovio.signature.internal.c.a.pd.internal.pageoptions.PageOptionsApplier;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.resolution.ElementResolver;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.DefaultElementResolver;
import com.belvovio.signature.internal.c.a.pd.internal.scopes.StyleScope;
import com.belvovio.signature.internal.c.a.pd.internal.svgnodes.SvgElementHolder;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgTreeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.SvgRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.util.MethodInvoker;

/**
 * @hide
 * 
 *       svgDocumentRenderer.
 */
public class SvgDocumentRenderer extends DocumentRenderer<SVGDocument> {
    @Override
    public void renderDocumentsWith(RenderTarget device, PageSelector pageSelector, SVGDocument[] documents) {
        // Document paths always pass true, so the device is finished after rendering.
        // renderElementsWithFlag lets callers defer that.
        prepareAndRender(device, true, pageSelector.normalize(), documents);
    }

    @Override
    public void renderDocumentOn(RenderTarget device, PageSelector pageSelector, SVGDocument document) {
        SVGDocument[] documents = {document};
        prepareAndRender(device, true, pageSelector.normalize(), documents);
    }

    private void prepareAndRender(RenderTarget device, boolean isNeedFinishRendering,
                         PageSelector pageSelector, SVGDocument[] documents) {
        // One SvgRenderer is created per document, in input order, so an empty array reaches the
        // early return below.
        NodeRenderer[] elements = new NodeRenderer[documents.length];
        for (int i = 0; i < documents.length; i++)
            elements[i] = new SvgRenderer(documents[i]);
        renderPreparedElements(device, isNeedFinishRendering, pageSelector.normalize(), elements);
    }

    /**
     * This varargs convenience finishes the device and renders all pages.
     */
    public void renderElements(RenderTarget device, SVGSVGElement... elements) {
        renderElementsWithFlag(device, true, elements);
    }

    public void renderElementsWithFlag(RenderTarget device, boolean isNeedFinishRendering, SVGSVGElement... elements) {
        NodeRenderer[] elementsRenderers = new NodeRenderer[elements.length];
        for (int i = 0; i < elements.length; i++)
            elementsRenderers[i] = new SvgRenderer(elements[i]);
        // Element rendering always uses the all-pages selector, whatever the caller intends.
        renderPreparedElements(device, isNeedFinishRendering, PageSelector.ALL.normalize(), elementsRenderers);
    }

    private void renderPreparedElements(RenderTarget device, boolean isNeedFinishRendering,
                                        PageSelector pageSelector, NodeRenderer... elements) {
        // With no renderers, nothing is validated and finishRendering is not called even when the
        // flag is set.
        if (elements.length == 0) {
            return;
        }
        // The scope is looked up by its delegate key and kept open while the page setup is validated
        Disposable scope = (Disposable) ((MethodInvoker) StringKeyedStore.get(
                "Func3<IDevice, RendererBase, IDisposable>")).invoke(device, this);
        // The scope is disposed as soon as validation ends, whether it passes or fails. The same
        // variable is then reused for each document's StyleScope.
        try {
            validatePageSetup(device.getRenderingOptions().getPageSetup());
        } finally {
            if (scope != null) {
                scope.dispose();
            }
        }
        try {
            // The iterator starts from the first renderer's node and receives the full list and
            // the device. The items it yields are cast to SvgElementHolder below.
            CompositeIterator iterator = new CompositeIterator(this, elements[0].getNode(), ArrayHelper.asList(elements), device);
            try {
                while (iterator.hasNext()) {
                    if (iterator.nextItem() == null) {
                        continue;
                    }

                    SvgElementHolder elementHolder = (SvgElementHolder) iterator.nextItem();
                    SVGSVGElement element = elementHolder.getElement();
                    // A holder without an element is skipped before any document state is changed.
                    if (element == null) {
                        continue;
                    }
                    Document2 document = element.getOwnerDocument();
                    // The document's current BorderService is saved so the outer finally can
                    // restore it after a fallback resolver replaces it for this render.
                    BorderService fallbackResolver = document.getContext().getService(BorderService.class);
                    try {
                        // The device options are merged with the document. The result feeds the
                        // StyleScope, the width adjustment and the render context.
                        RenderingOptions options = PageOptionsApplier.applyPageSetup(device.getRenderingOptions(), document);
                        scope = new StyleScope(document.getBrowsingContext(), options);
                        try {

                            // The selector is pushed before layout so layout runs with it. The
                            // matching pop is in the outer finally, so it runs even if layout or
                            // rendering fails.
                            document.getBrowsingContext().getTaskQueue().push(pageSelector.normalize());
                            LayoutService srv = document.getContext().getService(LayoutService.class);
                            srv.layout(document);

                            // Adjustments are made on a deep clone, so the options object returned
                            // by applyPageSetup is not modified.
                            if (options.getPageSetup().getAdjustToWidestPage()) {
                                CSSPrimitiveValue width = (CSSPrimitiveValue) ((IViewCSS) document.getContext().getWindow()).getComputedStyle(element).getPropertyCSSValue("width");
                                // A computed width whose primitive type code is 2 leaves the page
                                // setup unchanged.
                                if ((width.getPrimitiveType() & 0xffff) != 2) {
                                    // The width is converted to points, the unit the page helpers
                                    // compare in.
                                    double widthInPt = LengthConverter.convert(width, null, null).getValue(UnitType.PT);
                                    options = adjustPagesToWidth(widthInPt, options.deepClone());
                                }
                            }

                            SvgRenderContext context = SvgRenderContext.create(options, document);

                            try {
                                // This resolver and the DefaultElementResolver are installed only
                                // for this render. The outer finally puts back the saved
                                // BorderService and registers null for ElementResolver.
                                BorderService resolver = new FontFallbackResolver((HtmlBrowsingContext) document.getContext());
                                document.getContext().addService(resolver, BorderService.class);
                                resolver.attach(document);
                                document.getContext().addService(new DefaultElementResolver(), ElementResolver.class);

                                SvgTreeRenderer renderer = new SvgTreeRenderer(context);
                                // Laying out the SVG element yields a TextRoot, which is drawn
                                // through a context created for the device and document. Each
                                // context is disposed in its own finally, innermost first.
                                TextRoot root = renderer.layoutRoot(element);
                                RenderContext2 renderContext = RenderContext2.create(device, document);
                                try {
                                    root.render(renderContext);
                                } finally {
                                    if (renderContext != null) {
                                        renderContext.dispose();
                                    }
                                }

                            } finally {
                                if (context != null) {
                                    context.dispose();
                                }
                            }
                        } finally {
                            if (scope != null) {
                                scope.dispose();
                            }
                        }
                    } finally {
                        // Cleanup runs in this order: pop the selector, lay the document out again
                        // without it, restore the saved BorderService, and clear ElementResolver
                        // by registering null.
                        document.getBrowsingContext().getTaskQueue().pop();
                        LayoutService srv = document.getContext().getService(LayoutService.class);
                        srv.layout(document);
                        document.getContext().addService(fallbackResolver, BorderService.class);
                        document.getContext().addService(null, ElementResolver.class);
                    }
                }
            } finally {
                if (iterator != null)
                    iterator.dispose();
            }
        } finally {
            // This runs after iteration ends or throws. A failure in validatePageSetup happens
            // before this try, so that failure does not finish the device.
            if (isNeedFinishRendering)
                device.finishRendering();
        }
    }

    /**
     * Widens pages so content of the given width in points fits between the margins. The first
     * page is checked on its own. The left and right pages are checked only when no any-page is
     * defined; otherwise the any-page is checked. If any checked page is too narrow, the chosen
     * group and the first page are each set to the width plus their own margins. For example,
     * 500pt of content with 36pt margins on an any-page 540pt wide gives 572 > 540, so the page
     * becomes 572pt.
     */
    private RenderingOptions adjustPagesToWidth(double width, RenderingOptions options) {
        boolean changed = false;

        if (options.getPageSetup().getFirstPage() != null) {
            changed = changed | exceedsWidth(options.getPageSetup().getFirstPage(), width);
        }
        if (options.getPageSetup().getAnyPage() == null) {
            // The non-short-circuit | evaluates every check instead of stopping at the first true
            // one.
            changed = changed | exceedsWidth(options.getPageSetup().getLeftPage(), width) | exceedsWidth(options.getPageSetup().getRightPage(), width);
            if (changed) {
                setPageWidth(options.getPageSetup().getLeftPage(), width);
                setPageWidth(options.getPageSetup().getRightPage(), width);
            }
        } else {
            changed = changed | exceedsWidth(options.getPageSetup().getAnyPage(), width);
            if (changed) {
                setPageWidth(options.getPageSetup().getAnyPage(), width);
            }
        }
        // The first page is resized whenever any check triggered, even when the first page itself
        // was wide enough.
        if (changed && options.getPageSetup().getFirstPage() != null) {
            setPageWidth(options.getPageSetup().getFirstPage(), width);
        }
        return options;
    }

    private void setPageWidth(Page page, double width) {
        // The page width covers the content plus both margins. For example, 400pt of content with
        // 20pt and 30pt margins gives 450pt.
        width = width + toPoints(page.getMargin().getLeft()) + toPoints(page.getMargin().getRight());
        page.getSize().setWidth(Unit.fromPoints(width));
    }

    /**
     * This returns true only when the content plus margins is strictly greater than the page
     * width, so an exact fit does not trigger resizing.
     */
    private boolean exceedsWidth(Page page, double width) {
        width = width + (toPoints(page.getMargin().getLeft()) + toPoints(page.getMargin().getRight()));
        return width > page.getSize().getWidth().getValue(UnitType.PT);
    }

    private double toPoints(LengthOrAuto length) {
        // An auto margin counts as zero points.
        return length.isAuto() ? 0.0D : length.getLength().getValue(UnitType.PT);
    }
}
