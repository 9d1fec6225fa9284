/*
 * Splits content that runs past a page's bounds across new pages of the same size. reflow measures
 * each page, keeps pages whose content fits as they are, and stacks the rest one below another
 * inside a single combined page. Visiting that page with this visitor mirrors its canvas nesting
 * on containerStack and turns every leaf node into a PendingItem carrying its own chain of canvas
 * headers. emitPages then repeatedly places the pending items that fit inside bounds on a fresh
 * page, moves items that would be cut at the bottom edge to the next page, and re-queues the
 * remainder until none is left. ContentCopier makes a copy of a page without the nodes in the key
 * map, used for measuring.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The visit methods fill containerStack, currentPage and pendingItems, and emitPages consumes
 * them, so a page must be accepted before emitPages runs.
 */
public class ContentReflower extends RenderVisitor {
    /**
     * One leaf node waiting to be placed, wrapped in a root canvas whose nested headers reproduce
     * the transforms and clips that were around it in the combined page.
     */
    static class PendingItem {
        private Canvas canvas;
        /**
         * True when the node is in the key map; such an item stays whole on the current page even
         * when it is taller than bounds, and it never contributes to the shift.
         */
        private boolean hasKey;
        /**
         * Set for paths with a pattern; these never set the shift and, unless moved whole to the
         * next page, are always drawn through the page clip.
         */
        private boolean hidden;
        /**
         * Set for every path; a path that straddles the bottom edge only pushes the shift when it
         * overflows by more than 2 units and less than 30 percent of the bounds height lies above
         * the edge.
         */
        private boolean clipped;

        public Canvas getCanvas() {
            return canvas;
        }

        public void setCanvas(Canvas value) {
            canvas = value;
        }

        public boolean hasKey() {
            return hasKey;
        }

        public boolean isClipped() {
            return clipped;
        }

        public void setClipped(boolean value) {
            clipped = value;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean value) {
            hidden = value;
        }

        public PendingItem(Canvas item, boolean key, boolean hidden,
                           boolean clipped) {
            this.canvas = item;
            this.hasKey = key;
            this.hidden = hidden;
            this.clipped = clipped;
        }
    }

    /**
     * Set by visitPageStart during the visit, then replaced by a fresh page on each pass of
     * emitPages.
     */
    private Page2 currentPage;
    /**
     * Filled by recordItem during the visit; emitPages drains it pass by pass and refills it with
     * what must go to the next page.
     */
    private GenericList<PendingItem> pendingItems = new GenericList<PendingItem>();
    /**
     * Copy of the target region given to reflow; its bottom is the cut line and its height is the
     * distance content advances from one page to the next.
     */
    private Rectangle2 bounds = Rectangle2.EMPTY.copy();
    /**
     * During the visit, holds the page at the bottom and above it the header copies of the
     * canvases currently open.
     */
    private Stack2<CompositeNode> containerStack = new Stack2<CompositeNode>();
    /**
     * Leaf items found here get hasKey; when the map is non-empty, reflow also measures pages
     * through a copy that leaves these nodes out.
     */
    private Dictionary2<ApsNode, Boolean> keepMap;
    /**
     * Passed with 6 to TypeConverter.convert to get the limit used in the second pass of
     * emitPages.
     */
    private static final byte unitCode = 5;

    public ContentReflower(
            Dictionary2<ApsNode, Boolean> keepMap) {
        this.keepMap = keepMap;
    }

    /**
     * Serializes the page through ApsSerializer into the relative path aps_Java.aps; the stream is
     * disposed in the finally block even when writing throws.
     */
    private void saveDocument(Page2 page) {
        ApsSerializer ser = new ApsSerializer();
        FileStream2 sw = new FileStream2("aps_Java.aps",
                2);
        try {
            ser.writeNode(sw, page, true);
        } finally {
            if (sw != null) {
                sw.dispose();
            }
        }
    }

    /**
     * Rewrites the list in place: afterwards it holds the pages kept unchanged, in input order,
     * followed by the pages produced from the combined content.
     */
    public void reflow(GenericList<Page2> pages, Rectangle2 bounds) {
        // Copied into the field, so later changes to the caller's rectangle do not affect
        // emitPages.
        bounds.copyTo(this.bounds);
        // With no pages, the bounds field is still updated and the list is left as it was.
        if (pages.size() == 0)
            return;
        // Running vertical offset at which the next merged page's content is stacked in the
        // combined page.
        float clipY = 0;
        // The combined page takes the first page's size, and emitPages later uses that size for
        // every page it creates.
        Page2 page = new Page2(pages.get_Item(0).getWidth(), pages.get_Item(0)
                .getHeight());
        GenericList<Page2> resultPages = new GenericList<Page2>();
        for (int i = 0; i < pages.size(); i++) {
            Page2 p = pages.get_Item(i);
            Rectangle2 rect = new Rectangle2();
            // With keyed nodes present, the page is measured through a ContentCopier copy that
            // leaves them out, so their extent does not decide whether the page overflows.
            if (this.keepMap.size() > 0) {
                ContentCopier copier = new ContentCopier(keepMap);
                p.accept(copier);
                Page2 exPage = copier.getCurrentPage();
                measure(exPage).copyTo(rect);
            } else
                measure(p).copyTo(rect);
            // A page whose measured content fits its height is kept as is, but only while nothing
            // has been merged; once one page is merged, every later page is merged too.
            if ((rect.getBottom() <= p.getHeight()
                    || (rect.getBottom() < rect.getHeight() && rect.getHeight() <= p.getHeight())) && page
                    .getChildCount() == 0) {
                resultPages.addItem(p);
                continue;
            }
            // The same comparison over the whole list is repeated for each page, so when any
            // adjacent pages differ in layout or style every page is kept unchanged and no reflow
            // happens.
            if (!allSameStyle(pages)) {
                resultPages.addItem(p);
                continue;
            }
            // Each child gets its own wrapper Canvas, so the offset is set on the wrapper without
            // touching the child's own matrix.
            for (int j = 0; j < p.getChildCount(); j++) {
                Canvas container = new Canvas();
                container.addChild(p.getChild(j));
                page.addChild((ApsNode) container);
                // Example: if the first merged page measures 1200 high, the next merged page's
                // children are placed at offset 1200, directly below it.
                container.setMatrix(new Matrix2(1, 0, 0, 1, 0, clipY));
            }
            clipY += rect.getHeight();
        }
        // When no page was merged, nothing is reflowed and resultPages already holds every input
        // page.
        if (page.getChildCount() > 0) {
            // Visiting builds currentPage, containerStack and pendingItems through the overrides
            // below, which emitPages needs.
            page.accept(this);
            emitPages(resultPages, new SizeF2(this.currentPage.getWidth(), this.currentPage
                    .getHeight()));
        }

        // The caller's list object is reused, so existing references to it see the new pages.
        pages.clear();
        pages.addRange(resultPages);
    }

    /**
     * Returns true for null or fewer than two pages; otherwise it compares each adjacent pair's
     * layout and style with != and returns false at the first difference.
     */
    private boolean allSameStyle(GenericList<Page2> pages) {
        if (pages == null || pages.size() < 2)
            return true;
        for (int i = 0; i < pages.size(); i++) {
            if (i + 1 >= pages.size())
                return true;

            if (pages.get_Item(i).getLayout() != pages.get_Item(i + 1).getLayout()
                    || pages.get_Item(i).getStyle() != pages.get_Item(i + 1).getStyle())
                return false;
        }
        return true;
    }

    /**
     * Builds a CanvasResource over a copy of bounds. A non-zero style type is used directly,
     * except type 7, which takes the custom type instead; type 0 falls back to the default type.
     */
    static CanvasResource scaleStyle(CanvasResource style, Rectangle2 bounds) {
        CanvasResource rc;
        if (style.getType() != 0) {
            if (style.getType() == 7)
                rc = new CanvasResource(bounds.copy(), style.getCustomType());
            else
                rc = new CanvasResource(bounds.copy(), style.getType());
        } else
            rc = new CanvasResource(bounds.copy(), style.getDefaultType());
        return rc;
    }

    /**
     * Every nested Canvas gets a fresh header and is rebuilt recursively, while other children are
     * added as the same node objects. Translating the copy's matrices in emitPages therefore
     * leaves the canvases of the previous pass unchanged.
     */
    private Canvas rebuildCanvas(Canvas canvas) {
        Canvas result = cloneCanvasHeader(canvas);
        Canvas currentCanvas = result;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (TypeConverter.isInstance(canvas.getChild(i), Canvas.class)) {
                Canvas c = (Canvas) TypeConverter.asType(canvas
                        .getChild(i), Canvas.class);
                currentCanvas.addChild((ApsNode) rebuildCanvas(c));
            } else
                currentCanvas.addChild(canvas.getChild(i));
        }
        return result;
    }

    /**
     * Unlike rebuildCanvas, only the matrix is copied; the clip path and every child are the same
     * objects as in the source. emitPages uses it to snapshot an item before that item's matrix is
     * shifted.
     */
    private static Canvas copyCanvasShallow(Canvas source) {
        Canvas result = new Canvas();
        if (source.getMatrix() != null)
            result.setMatrix(source.getMatrix().copy());
        result.setClipPath(source.getClipPath());
        for (int i = 0; i < source.getChildCount(); i++)
            result.addChild(source.getChild(i));
        return result;
    }

    /**
     * The page sits at the bottom of containerStack, so canvases visited at top level attach to
     * currentPage.
     */
    @Override
    public void visitPageStart(Page2 page) {
        this.currentPage = new Page2(page.getWidth(), page.getHeight());
        containerStack.push(this.currentPage);
    }

    /**
     * Each pass first copies and measures every pending item, moving items up by one bounds height
     * after the first page. It then computes shift, the distance that content straddling the
     * bottom edge must move down. Finally it sends each item to the next page, to this page whole,
     * or to this page clipped with the rest queued again.
     */
    private void emitPages(GenericList<Page2> pages, SizeF2 pageSize) {
        boolean firstPage = true;
        // Each pass adds exactly one page to pages, and the loop ends only when no item is queued
        // again.
        while (pendingItems.size() > 0) {
            this.currentPage = new Page2(pageSize.getWidth(), pageSize.getHeight());
            GenericList<Rectangle2> restSpans = new GenericList<Rectangle2>();
            float shift = 0;
            GenericList<PendingItem> oldPend = new GenericList<PendingItem>();
            // oldPend and restSpans are filled in the same order as pendingItems, so index i
            // matches across all three in the later loops.
            for (PendingItem pi : pendingItems) {
                Canvas cc = rebuildCanvas(pi.getCanvas());
                oldPend.addItem(new PendingItem(cc, pi.hasKey(), pi
                        .isHidden(), pi.isClipped()));

                // A matrix must exist because translate is applied to it here and in the third
                // loop.
                if (cc.getMatrix() == null)
                    cc.setMatrix(new Matrix2());
                // Items queued by the previous pass were already moved down by shift. Example:
                // bounds 0 to 800, shift 10 and item top 790 give top 800 after the shift and top
                // 0 after this move.
                if (!firstPage)
                    cc.getMatrix().translate(0, -this.bounds.getHeight());
                Rectangle2 rc = measure(cc).copy();
                restSpans.addItem(rc.copy());
                // An unkeyed item without a pattern that crosses the bottom edge but fits within
                // one page height sets shift to the part above the edge, so moving everything by
                // shift pushes it fully below.
                if (!pi.hasKey() && !pi.isHidden() && rc.getTop() <= this.bounds.getBottom()
                        && rc.getBottom() > this.bounds.getBottom()
                        && rc.getHeight() <= this.bounds.getHeight()) {
                    float fk = this.bounds.getBottom() - rc.getTop();
                    // A path that fails this test does not affect shift. Example: bounds height
                    // 800 and top 700 give fk 100, which is 0.125 of the height; if the path
                    // reaches more than 2 units past the edge, shift becomes at least 100.
                    if (pi.isClipped() && (!(rc.getBottom() - this.bounds.getBottom() > 2)
                            || !(fk / this.bounds.getHeight() < 0.3)))
                        continue;
                    shift = MathHelper.max(shift, fk);
                }
            }

            // A second cut line lies one unit above the shifted bottom; an item crossing it with
            // less than the converted limit above it raises shift to at least that distance.
            float maxRight = this.bounds.getBottom() - shift - 1;
            for (int i = 0; i < restSpans.size(); i++) {
                Rectangle2 rc = restSpans.get_Item(i).copy();
                PendingItem pi = pendingItems.get_Item(i);
                if (!pi.hasKey() && !pi.isHidden() && rc.getTop() <= maxRight
                        && rc.getBottom() > maxRight
                        && rc.getHeight() <= this.bounds.getHeight()) {
                    if (maxRight - rc.getTop() < TypeConverter.convert(unitCode, 6))
                        shift = MathHelper.max(shift, maxRight - rc.getTop());
                }
            }

            // Walks oldPend and restSpans in parallel.
            int index = 0;
            // The old entries are already held in oldPend, so the list can be rebuilt from
            // scratch.
            pendingItems.clear();
            maxRight = this.bounds.getBottom() - shift;
            for (PendingItem pi : oldPend) {
                Rectangle2 rc = restSpans.get_Item(index++).copy();

                // Items that lie entirely below the final cut and fit within one page height move
                // whole to the next page.
                if (rc.getTop() >= maxRight && rc.getHeight() <= this.bounds.getHeight()) {
                    pendingItems.addItem(new PendingItem(pi.getCanvas(), pi
                            .hasKey(), pi.isHidden(), pi.isClipped()));
                    // The translation happens after queueing, but the queued item holds the same
                    // canvas, so it starts the next pass moved down by shift.
                    pi.getCanvas().getMatrix().translate(0, shift);
                } else if ((pi.hasKey() || rc.getHeight() <= this.bounds.getHeight())
                        && !pi.isHidden()) {
                    // Keyed items, and items no taller than bounds that start above the cut, stay
                    // whole on this page even if they reach past the edge.
                    this.currentPage.addChild((ApsNode) pi.getCanvas());
                } else {
                    // Taken for pattern paths and for unkeyed items taller than bounds. A snapshot
                    // with the unshifted matrix is drawn clipped here. If the item reaches below
                    // the cut, the original is shifted and queued again with its key flag cleared.
                    Canvas rest = copyCanvasShallow(pi.getCanvas());
                    if (rc.getBottom() > maxRight) {
                        pendingItems.addItem(new PendingItem(pi.getCanvas(), false, pi.isHidden(), pi.isClipped()));
                        pi.getCanvas().getMatrix().translate(0, shift);
                    }
                    // Wrap the rest in the clip to avoid drawing of
                    // content out
                    // of page region.
                    wrapInClip(rest);
                }
            }
            // The page is appended even if no item was placed on it.
            pages.addItem(this.currentPage);
            firstPage = false;
        }
    }

    /**
     * The clip is one rectangle from x 0 across the page width, covering the vertical extent of
     * bounds, so content outside that band is not drawn.
     */
    private void wrapInClip(Canvas canvas) {
        PathFigure figure = new PathFigure();
        figure.addRectangle(new Rectangle2(0, this.bounds.getY(), this.currentPage
                .getWidth(), this.bounds.getHeight()));

        Canvas clipCanvas = new Canvas();
        ApsPath clip = new ApsPath();
        clip.addChild((ApsNode) figure);
        clipCanvas.setClipPath(clip);
        clipCanvas.addChild((ApsNode) canvas);

        this.currentPage.addChild((ApsNode) clipCanvas);
    }

    @Override
    public void visitPageEnd(Page2 page) {
        containerStack.pop();
    }

    /**
     * Copies only the canvas's own settings, never its children. The matrix is copied, while the
     * clip path is the same object; when it has a drawing, that drawing is replaced with a copy,
     * which the source canvas also sees.
     */
    private Canvas cloneCanvasHeader(Canvas canvas) {
        Canvas newCanvas = new Canvas();
        if (canvas.getMatrix() != null)
            newCanvas.setMatrix(canvas.getMatrix().copy());
        if (canvas.getClipPath() != null) {
            newCanvas.setClipPath(canvas.getClipPath());
            if (canvas.getClipPath().getDrawing() != null)
                newCanvas.getClipPath().setDrawing(
                        canvas.getClipPath().getDrawing().copy());
        }
        return newCanvas;
    }

    /**
     * Adds an empty header copy under the current container and makes it the container for what
     * follows, so the stack always mirrors the canvases still open.
     */
    @Override
    public void visitCanvasStart(Canvas canvas) {
        Canvas newCanvas = cloneCanvasHeader(canvas);
        containerStack.peek().addChild((ApsNode) newCanvas);
        containerStack.push(newCanvas);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        containerStack.pop();
    }

    /**
     * A new ShapeContext is created for each call.
     */
    static Rectangle2 measure(ApsNode node) {
        ShapeContext sc = new ShapeContext();
        return sc.getBounds(node);
    }

    /**
     * Returns the innermost canvas of a new chain of header copies, with the outermost passed back
     * through rootCanvas[0]; with only the page on the stack, the chain is one empty canvas. The
     * loop skips the last array element and casts the rest to Canvas, so it expects the page at
     * the last index and the innermost canvas at index 0.
     */
    private Canvas buildChain(Canvas[] rootCanvas) {
        Canvas result = new Canvas();
        rootCanvas[0] = result;
        Canvas currentCanvas = result;
        if (containerStack.size() <= 1) {
            return result;
        }

        Object[] nodeList = containerStack.toArray(new CompositeNode[0]);
        for (int i = nodeList.length - 2; i >= 0; i--) {
            Canvas canvas = (Canvas) nodeList[i];
            Canvas newCanvas = cloneCanvasHeader(canvas);
            currentCanvas.addChild((ApsNode) newCanvas);
            currentCanvas = newCanvas;
        }
        return currentCanvas;
    }

    /**
     * Follows parent links to the top node and casts it, so the top must be a Canvas.
     */
    private Canvas findRoot(ApsNode node) {
        if (node.getParent() == null)
            return (Canvas) node;
        return findRoot(node.getParent());
    }

    /**
     * Collapses a chain of first-child canvases. The first child is merged recursively and
     * removed. If it has no clip path but has a matrix, that matrix is multiplied into this
     * canvas's matrix and the child's children move up. A clipped child is appended after the
     * remaining children. Returns null when the chain ends in an empty canvas, and the canvas
     * unchanged when its first child is not a Canvas.
     */
    private Canvas mergeCanvas(Canvas canvas) {
        if (canvas.getChildCount() == 0)
            return null;

        Canvas canvas1 = (Canvas) TypeConverter.asType(canvas
                .getChild(0), Canvas.class);
        if (canvas1 == null)
            return canvas;
        if ((canvas1 = mergeCanvas(canvas1)) == null)
            return null;
        canvas.removeChild(canvas1);
        if (canvas1.getClipPath() == null) {
            if (canvas1.getMatrix() != null) {
                if (canvas.getMatrix() == null)
                    canvas.setMatrix(new Matrix2());
                canvas.getMatrix().multiply(canvas1.getMatrix(), 0);
                for (int i = 0; i < canvas1.getChildCount(); i++) {
                    ApsNode n = canvas1.getChild(i);
                    canvas.addChild(n);
                }
            }
        } else
            canvas.addChild((ApsNode) canvas1);
        return canvas;
    }

    /**
     * Queues one leaf node inside its own header chain so it can be moved and clipped apart from
     * its neighbours. The flags are fixed here from the key map and from whether the node is an
     * ApsPath, with or without a pattern.
     */
    private void recordItem(ApsNode item) {
        Canvas[] root = new Canvas[1];
        Canvas container = buildChain(root);
        container.addChild(item);
        pendingItems.addItem(new PendingItem(root[0], keepMap
                .containsKey(item),
                item instanceof ApsPath
                        && ((ApsPath) item).getPattern() != null,
                item instanceof ApsPath));
    }

    /**
     * Each leaf visit below and visitGroup pass the node to recordItem, so each becomes its own
     * pending item.
     */
    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        recordItem(glyphs);
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        recordItem(path);
    }

    @Override
    public void visitImage(ImageNode image) {
        recordItem(image);
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        recordItem(bookmark);
    }

    @Override
    public void visitOutlineItem(OutlineItem outlineitem) {
        recordItem(outlineitem);
    }

    @Override
    public void visitFormFieldText(FormTextField textfield) {
        recordItem(textfield);
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 checkboxfield) {
        recordItem(checkboxfield);
    }

    @Override
    public void visitFormComboBox(FormComboBox combobox) {
        recordItem(combobox);
    }

    @Override
    public void visitFormFieldRadioButton(RadioButtonField2 radiobutton) {
        recordItem(radiobutton);
    }

    @Override
    public void visitFormFieldButton(ButtonField2 button) {
        recordItem(button);
    }

    @Override
    public boolean visitGroup(GroupNode group) {
        recordItem(group);
        return true;
    }

    /**
     * Copies a page while leaving out every node found in the key map. Container nodes are always
     * pushed, so each end visit still has something to pop. A keyed container is never attached to
     * its parent, so everything visited inside it is dropped. Copied containers share matrix, clip
     * path, drawing and brush objects with the source.
     */
    public static class ContentCopier extends RenderVisitor {
        private Dictionary2<ApsNode, Boolean> keyMap;
        private Page2 currentPage;
        private Stack2<CompositeNode> containerStack = new Stack2<CompositeNode>();

        public Page2 getCurrentPage() {
            return currentPage;
        }

        public ContentCopier(Dictionary2<ApsNode, Boolean> map) {
            this.keyMap = map;
        }

        /**
         * Adds the node itself, not a copy, to the current container unless it is keyed.
         */
        private void copyUnkeyed(ApsNode node) {
            if (!keyMap.containsKey(node))
                containerStack.peek().addChild(node);
        }

        @Override
        public void visitPageStart(Page2 page) {
            this.currentPage = new Page2(page.getWidth(), page.getHeight());
            containerStack.push(this.currentPage);
        }

        @Override
        public void visitCanvasStart(Canvas canvas) {
            Canvas nc = new Canvas();
            if (!keyMap.containsKey(canvas)) {
                nc.setMatrix(canvas.getMatrix());
                nc.setClipPath(canvas.getClipPath());
                containerStack.peek().addChild((ApsNode) nc);
            }
            containerStack.push(nc);
        }

        @Override
        public void visitCanvasEnd(Canvas canvas) {
            containerStack.pop();
        }

        @Override
        public void visitGlyphs(GlyphRun glyphs) {
            copyUnkeyed(glyphs);
        }

        /**
         * Drawing, path, brush and fill mode are shared by reference; a keyed path is pushed but
         * left detached, so its figures are dropped with it.
         */
        @Override
        public void visitPathStart(ApsPath path) {
            ApsPath np = new ApsPath();
            if (!keyMap.containsKey(path)) {
                np.setDrawing(path.getDrawing());
                np.setPath(path.getPath());
                np.setBrush(path.getBrush());
                np.setFillMode(path.getFillMode());
                containerStack.peek().addChild((ApsNode) np);
            }
            containerStack.push(np);
        }

        @Override
        public void visitPathEnd(ApsPath path) {
            containerStack.pop();
        }

        /**
         * Only the start point is copied; segments visited while this figure is on the stack are
         * added to it by copyUnkeyed.
         */
        @Override
        public void visitPathFigureStart(PathFigure figure) {
            PathFigure nFigure = new PathFigure();
            if (!keyMap.containsKey(figure)) {
                nFigure.setStartPoint(figure.getStartPoint());
                containerStack.peek().addChild((ApsNode) nFigure);
            }
            containerStack.push(nFigure);
        }

        @Override
        public void visitPathFigureEnd(PathFigure figure) {
            containerStack.pop();
        }

        @Override
        public void visitPolyLineSegment(PolyLineSegment segment) {
            copyUnkeyed(segment);
        }

        @Override
        public void visitBezierSegment(BezierSegment2 segment) {
            copyUnkeyed(segment);
        }

        @Override
        public void visitImage(ImageNode image) {
            copyUnkeyed(image);
        }

        @Override
        public void visitBookmark(Bookmark bookmark) {
            copyUnkeyed(bookmark);
        }

        @Override
        public void visitOutlineItem(OutlineItem outlineitem) {
            copyUnkeyed(outlineitem);
        }

        @Override
        public void visitFormFieldText(FormTextField textfield) {
            copyUnkeyed(textfield);
        }

        @Override
        public void visitFormFieldCheckbox(CheckboxField2 checkboxfield) {
            copyUnkeyed(checkboxfield);
        }

        @Override
        public void visitFormComboBox(FormComboBox combobox) {
            copyUnkeyed(combobox);
        }

        @Override
        public void visitFormFieldRadioButton(RadioButtonField2 radiobutton) {
            copyUnkeyed(radiobutton);
        }

        @Override
        public void visitFormFieldButton(ButtonField2 button) {
            copyUnkeyed(button);
        }

        @Override
        public boolean visitGroup(GroupNode group) {
            copyUnkeyed(group);
            return true;
        }

    }
}
