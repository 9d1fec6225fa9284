/*
 * Lays out an HTML document as pages and draws them. renderPages applies the document style
 * through the context's border service, moves some nested block elements up into the body, then
 * builds page vertices. If adjustWidestPages finds content wider than a page setup and widens the
 * setups held in the options, the pages are rendered a second time. drawPages replays the pages'
 * commands into a target through an ArtificialElementRenderer, opening and closing each node
 * renderer around its run of commands. The adjustPagesToWidest flag, true from the constructor, is
 * passed to the render settings as their enabled state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.artificial.ArtificialElementRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Func4Invoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.CompositeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.LengthOrAuto;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.RenderSettings;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RendererBase;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.html.services.IPageLayoutService;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.styleservices.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents a renderer for page layouting.
/// </summary>
public class PageLayoutRenderer extends ServiceBase implements IPageLayoutService {
    /**
     * Read by renderPages and copied into RenderSettings.setEnabled, so it must be set before
     * renderPages is called to affect that run.
     */
    private boolean adjustPagesToWidest;

    public PageLayoutRenderer() {
        setAdjustPagesToWidest(true);
    }

    /**
     * Turns the string into bytes with ValueConverter and decodes them with the default
     * EncodingHelper, so the result matches the input only where both sides use the same encoding.
     */
    public static String encodeString(String s) {
        byte[] bytes = ValueConverter.getBytes(s);
        return EncodingHelper.getDefault().getString(bytes);
    }

    /// <summary>
    /// Gets value indicating whether all generated pages should have the same width.
    /// </summary>
    @Override
    public boolean getAdjustPagesToWidest() {
        return adjustPagesToWidest;
    }

    @Override
    public void setAdjustPagesToWidest(boolean value) {
        adjustPagesToWidest = value;
    }

    /// <summary>
    /// Renders a collection of artificial pages for given document and options.
    /// </summary>
    /// <param name="document">The document for rendering.</param>
    /// <param name="options">The rendering options.</param>
    /// <returns>The collection of rendered artificial pages.</returns>
    @Override
    public Vertex[] renderPages(Document2 document, RenderingOptions options) {
        // The style is applied ahead of processBody, whose reparenting decisions read computed CSS
        // values such as display, position and border widths.
        BorderService borderService = document.getContext().getService(BorderService.class);
        borderService.applyDocumentStyle(TypeConverter.as(document, IDocumentStyle.class));

        // Changes the DOM itself, before any vertices are built, so both render passes see the
        // moved elements.
        processBody(document);

        RenderSettings renderSettings = new RenderSettings();
        // A new font map is made on each call and is shared by both render passes, since
        // renderSettings is reused.
        renderSettings.setFontMap(new Dictionary2<String, Rectangle2>());
        renderSettings.setEmbedFonts(true);
        renderSettings.setClipToPage(false);
        renderSettings.setEnabled(getAdjustPagesToWidest());
        renderSettings.setOptions(options);
        renderSettings.setContext((HtmlBrowsingContext) document.getContext());

        Vertex[] nodes = ArtificialElementRenderer.renderArtificial(options, renderSettings, document);

        // adjustWidestPages changes the page sizes inside options, so the second pass lays the
        // same document out on the widened pages; if nothing exceeded its page, the first result
        // is returned.
        if (adjustWidestPages(nodes, options)) {
            nodes = ArtificialElementRenderer.renderArtificial(options, renderSettings, document);
        }
        return nodes;
    }

    private ArtificialElementRenderer createPageBuilder(RenderTarget target) {
        return new ArtificialElementRenderer(target);
    }

    /// <summary>
    /// Converts vertices representing a collection of pages obtained
    /// from <see cref="RenderPages"/> method call into specific primitives
    /// using given render target.
    /// </summary>
    /// <param name="renderer">The renderer of pages instance.</param>
    /// <param name="vertices">The collection of pages' vertices.</param>
    /// <param name="target">The render target.</param>
    /// <param name="progress">Progress tracking delegate.</param>
    @Override
    public void drawPages(RendererBase renderer, NodeRenderer[] vertices, RenderTarget target, ProgressReporter progress) {

        ArtificialElementRenderer apsAdapter = createPageBuilder(target);
        // Looks up a delegate by its string key and calls it with the renderer, the first vertex's
        // node and the adapter; the returned disposable, if any, is disposed at once. An empty
        // vertices array fails here with an index error.
        Disposable dpo = (Disposable) ((Func4Invoker) StringKeyedStore.get("Func4<RendererBase, Document, ApsAdapter, IDisposable>")).invoke(renderer, vertices[0].getNode(), apsAdapter);
        if (dpo != null) {
            dpo.dispose();
        }

        // A second keyed delegate is called with the target and renderer, and its result is
        // likewise disposed immediately.
        Disposable notionalVp = (Disposable) ((MethodInvoker) StringKeyedStore.get("Func3<IDevice, RendererBase, IDisposable>")).invoke(target, renderer);
        if (notionalVp != null) {
            notionalVp.dispose();
        }

        CompositeIterator iterator = new CompositeIterator(renderer, vertices[0].getNode(), ArrayHelper.asList(vertices), target);
        try {
            NodeRenderer currentRenderer = null;
            try {
                while (iterator.hasNext()) {
                    // Null items produce no command and do not change the current renderer.
                    if (iterator.nextItem() == null) {
                        continue;
                    }

                    // Runs of commands sharing a renderer are grouped: for renderers A, A, B the
                    // order is before A, two commands, after A, before B, one command, then after
                    // B from the finally block.
                    if (currentRenderer != iterator.nextItem().getRenderer()) {
                        if (currentRenderer != null) {
                            currentRenderer.onAfterRender(target);
                        }
                        currentRenderer = iterator.nextItem().getRenderer();
                        currentRenderer.onBeforeRender(target);
                    }

                    apsAdapter.applyCommand(iterator.nextItem());
                }
            } finally {
                // Closes the last open renderer even when applyCommand throws, so every
                // onBeforeRender is paired with an onAfterRender.
                if (currentRenderer != null)
                    currentRenderer.onAfterRender(target);
            }
        } finally {
            if (iterator != null)
                iterator.dispose();
        }
    }

    /**
     * Returns false for no pages or when the page setup does not ask for widest-page adjustment.
     * Page i maps to setups like this: with a first page, index 0 is first, 2, 4… are left and 1,
     * 3… are right; without one, left is 0, 2, 4… Example with five pages and a first page: first
     * measures 0, left 2 and 4, right 1 and 3.
     */
    private boolean adjustWidestPages(Vertex[] pages, RenderingOptions options) {
        if (pages.length == 0) {
            return false;
        }

        if (options.getPageSetup().getAdjustToWidestPage()) {
            boolean modified = false;
            int index = 0;

            double firstPageWidth = 0;
            if (options.getPageSetup().getFirstPage() != null) {
                // Measures only index 0 (start 0, stop 1, step 1), then moves index to 1 so the
                // other setups know a first page exists.
                firstPageWidth = measureContentWidth(options.getPageSetup().getFirstPage(), pages, index, 1, 1);
                modified |= exceedsPageWidth(options.getPageSetup().getFirstPage(), firstPageWidth);
                index++;
            }

            double pageWidth = 0;
            if (options.getPageSetup().getAnyPage() == null) {
                // The max chain that follows makes pageWidth the widest of first, left and right
                // content, so left and right setups get one common width.
                double leftPageWidth = measureContentWidth(options.getPageSetup().getLeftPage(), pages, index == 1 ? 2 : 0, pages.length, 2);
                modified |= exceedsPageWidth(options.getPageSetup().getLeftPage(), leftPageWidth);
                leftPageWidth = MathHelper.max(leftPageWidth, firstPageWidth);

                double rightPageWidth = measureContentWidth(options.getPageSetup().getRightPage(), pages, 1, pages.length, 2);
                modified |= exceedsPageWidth(options.getPageSetup().getRightPage(), rightPageWidth);
                rightPageWidth = MathHelper.max(rightPageWidth, leftPageWidth);

                pageWidth = rightPageWidth;
                if (modified) {
                    setPageWidth(options.getPageSetup().getLeftPage(), pageWidth);
                    setPageWidth(options.getPageSetup().getRightPage(), pageWidth);
                }
            } else {
                // With an any-page setup, every page from index (0, or 1 after a first page) to
                // the end is measured one by one.
                double anyPageWidth = measureContentWidth(options.getPageSetup().getAnyPage(), pages, index, pages.length, 1);
                modified |= exceedsPageWidth(options.getPageSetup().getAnyPage(), anyPageWidth);
                pageWidth = MathHelper.max(anyPageWidth, firstPageWidth);

                if (modified) {
                    setPageWidth(options.getPageSetup().getAnyPage(), pageWidth);
                }
            }
            // The first page gets the same common width, so when any setup overflowed every used
            // setup ends with the same width.
            if (modified && options.getPageSetup().getFirstPage() != null) {
                setPageWidth(options.getPageSetup().getFirstPage(), pageWidth);
            }
            return modified;
        }

        return false;
    }

    /**
     * Page width is content width plus both margins in points; auto margins add nothing. Example:
     * 500pt content with 36pt margins gives a 572pt page.
     */
    private void setPageWidth(Page page, double width) {
        page.getSize().setWidth(Unit.fromPoints(width + getLengthInPoints(page.getMargin().getLeft()) + getLengthInPoints(page.getMargin().getRight())));
    }

    /**
     * The comparison is strict, so content exactly filling the space between the margins does not
     * count as exceeding.
     */
    private boolean exceedsPageWidth(Page page, double contentWidth) {
        return contentWidth + (getLengthInPoints(page.getMargin().getLeft()) + getLengthInPoints(page.getMargin().getRight())) > page.getSize().getWidth().getValue(UnitType.PT);
    }

    private double getLengthInPoints(LengthOrAuto lengthOrAuto) {
        // Auto margins count as zero points.
        return lengthOrAuto.isAuto() ? 0 : lengthOrAuto.getLength().getValue(UnitType.PT);
    }

    /**
     * Returns the largest right edge, measured from the left margin, over the pages startIndex,
     * startIndex+step, … below stopIndex, or 0 when that range is empty. Example: bounds x 36,
     * width 600 with a 36pt left margin gives 600.
     */
    private double measureContentWidth(Page page, Vertex[] pages, int startIndex, int stopIndex, int step) {
        double pageMarginLeft = getLengthInPoints(page.getMargin().getLeft());

        double width = 0;
        for (int i = startIndex; i < stopIndex; i += step) {
            // The first child's transform is cleared while measuring, so the bounds come from
            // untransformed geometry, and is put back right after.
            CompositeElement compositeNode = TypeConverter.as(pages[i].getChild(0), CompositeElement.class);
            GlyphPath transform = null;

            if (compositeNode != null) {
                transform = compositeNode.getTransform();
                compositeNode.setTransform((GlyphPath) null);
            }

            Rectangle2 bounds = new PathFlattener().measure((Node2) pages[i]).getBounds();
            width = MathHelper.max(width, bounds.getX() + bounds.getWidth() - pageMarginLeft);

            if (compositeNode != null) {
                compositeNode.setTransform(transform);
            }
        }
        return width;
    }

    private void processBody(Document2 document) {

        // Without a BODY element the document is left unchanged.
        HTMLCollection bodies = document.getElementsByTagName("BODY");
        if (bodies.getLength() == 0) {
            return;
        }

        Element body = bodies.get_Item(0);
        Node container = body;
        // The body is both the element and the container, so its own direct children are never
        // moved; only deeper descendants can be.
        reparentChildren(body, container);
    }

    // Moves block-level children of static elements that have a border directly into the container.
    private void reparentChildren(Node element, Node container) {

        // A child is moved when it is an element with display block and its parent is an element
        // other than the container, has static position and has at least one border width that is
        // not none.
        Node child = element.getFirstChild();
        if (child == null) {
            return;
        }

        // Null when the parent is not an element, in which case none of its children are moved.
        Element elem = TypeConverter.as(element, Element.class);
        while (child != null) {
            // node type 1 is an element node
            if (child.getNodeType() == 1
                    && CSSValue.op_Equality(CssValues.getCssValue((Element) child, PropertyId.Display), CSSKeywords.Values.Block)
                    && elem != null && element != container && CSSValue.op_Equality(CssValues.getCssValue(elem, PropertyId.Position), CSSKeywords.Values.Static)
                    && (!CSSValue.op_Equality(CssValues.getCssValue(elem, PropertyId.BorderTopWidth), CSSKeywords.Values.None)
                    || !CSSValue.op_Equality(CssValues.getCssValue(elem, PropertyId.BorderRightWidth), CSSKeywords.Values.None)
                    || !CSSValue.op_Equality(CssValues.getCssValue(elem, PropertyId.BorderBottomWidth), CSSKeywords.Values.None)
                    || !CSSValue.op_Equality(CssValues.getCssValue(elem, PropertyId.BorderLeftWidth), CSSKeywords.Values.None))) {
                // The next sibling is saved before the move, because after insertBefore the
                // child's siblings are those at the end of the container.
                Node nextSibling = child.getNextSibling();
                // A null reference node appends the child at the end of the container; the
                // container's own loop later reaches it there and descends into it.
                container.insertBefore(child, null);
                child = nextSibling;
                continue;
            }
            // Children that stay in place are searched depth-first for more nodes to move.
            reparentChildren(child, container);
            child = child.getNextSibling();
        }
    }
}
