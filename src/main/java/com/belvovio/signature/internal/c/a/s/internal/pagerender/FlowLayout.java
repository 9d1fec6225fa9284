/*
 * Splits drawing pages whose content overflows into several pages of the same size. layoutLines
 * measures each page and stacks the children of overflowing pages into one tall page. It then
 * walks that page with this DiagramWalker, so every leaf is queued as a LineItem wrapped in copies
 * of its enclosing DrawingStyle chain. layoutPage slices the queue into page-sized PathPoints,
 * pushing items below a cut line to the next page or clipping those that must be split. Nodes in
 * the flags map are treated as fixed, and TreeCopier rebuilds a page without them for measuring.
 * The walk state (containerStack, currentLine) and pendingItems are fields, so the walk must
 * finish before layoutPage runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.KeyedValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBlock;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TransformTracker;

import java.util.Iterator;

public class FlowLayout extends DiagramWalker {
    /**
     * Holds the leaves queued by addEntry during the walk. Each layoutPage pass consumes it and
     * refills it with the items that continue on the next page.
     */
    private List<LineItem> pendingItems = new List<LineItem>();
    /**
     * The page being filled: the walk root set in onEnter(PathPoint), then each new output page in
     * layoutPage. wrapWithClip reads its width.
     */
    private PathPoint currentLine;
    /**
     * Copy of the area given to layoutLines. Its top, height and bottom decide where each page is
     * cut.
     */
    private RectangleF2 bounds = RectangleF2.EMPTY.copy();
    /**
     * Copies of the DrawingStyle ancestors of the node being visited, pushed above the walk's
     * PathPoint root.
     */
    private Stack<ElementContainer> containerStack = new Stack<ElementContainer>();
    /**
     * Marked nodes become fixed items when queued, and TreeCopier leaves them out when measuring.
     */
    private Dictionary<DiagramNode, Boolean> flags;

    /**
     * Rewrites the list in place. Pages are kept unchanged until the first page whose measured
     * content overflows its height. From that page on, if all pages share transform and clip,
     * their children are stacked into one tall page that is re-paginated; otherwise every page is
     * kept. An empty list only records the bounds.
     */
    public final void layoutLines(List<PathPoint> node, RectangleF2 n) {
        n.copyTo(bounds);
        if (node.size() == 0)
            return;

        float y = 0;
        // The combined page takes the first page's size, and that size becomes the size of every
        // output page.
        PathPoint page = new PathPoint(node.get_Item(0).getWidth(), node.get_Item(0).getHeight());
        List<PathPoint> others1 = new List<PathPoint>();
        for (int i = 0; i < node.size(); i++) {
            PathPoint path = node.get_Item(i);

            RectangleF2 itemBounds = new RectangleF2();

            // With marks present, the page is measured without the marked nodes, so they do not
            // count toward overflow.
            if (flags.size() > 0) {
                TreeCopier copier = new TreeCopier(flags);
                copier.walk(path);
                measure(copier.getResult()).copyTo(itemBounds);
            } else {
                measure(path).copyTo(itemBounds);
            }

            // A page fits when its content ends within the page height or is no taller than it.
            // Once the combined page has a child, this branch is never taken, so every later page
            // is stacked too.
            if (
                    (
                            itemBounds.getBottom() <= path.getHeight()
                                    || itemBounds.getHeight() <= path.getHeight()
                    )
                            &&
                            page.getChildCount() == 0)

            {
                others1.addItem(path);
            } else

            {

                // allSameStyle checks the whole list, so the answer is the same for every page in
                // this loop.
                if (!allSameStyle(node)) {
                    others1.addItem(path);
                } else {


                    // Each child is wrapped in its own style translated by the running y offset.
                    // For example, with stacked pages measuring 1000 and 600 high, the third
                    // page's children start at y = 1600.
                    for (int j = 0; j < path.getChildCount(); j++) {
                        DrawingStyle style = new DrawingStyle();
                        style.addChild(path.getChild(j));
                        page.addChild(style);
                        style.setTransform(new Matrix2(1, 0, 0, 1, 0, y));
                    }
                    y += itemBounds.getHeight();
                }
            }
        }

        if (page.getChildCount() > 0) {
            // The walk fills pendingItems through the visit hooks and sets currentLine to a page
            // of the combined size, which layoutPage then uses for every output page.
            walk(page);
            layoutPage(others1, new SizeF2(currentLine.getWidth(), currentLine.getHeight()));
        }

        // The result is the kept pages followed by the generated pages, which layoutPage appended
        // to others1.
        node.clear();
        node.addRange(others1);
    }

    /**
     * Compares each neighbouring pair's transform and clip by reference, not by value. Null lists
     * and lists with fewer than two pages count as uniform.
     */
    private boolean allSameStyle(List<PathPoint> ima) {
        if (ima == null || ima.size() < 2)
            return true;

        for (int i = 0; i < ima.size(); i++) {
            if (i + 1 >= ima.size())
                break;

            if (
                    ima.get_Item(i).getTransform() != ima.get_Item(i + 1).getTransform()
                            ||
                            ima.get_Item(i).getClip() != ima.get_Item(i + 1).getClip()
            ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Deep-copies the DrawingStyle structure while leaf nodes stay shared, so a pass can shift its
     * copy's transforms without moving the queued original.
     */
    private DrawingStyle cloneRecursive(DrawingStyle n) {
        DrawingStyle cloned = copyContainer(n);
        DrawingStyle s = cloned;
        for (int i = 0; i < n.getChildCount(); i++) {
            if (TypeHelper.isInstanceOf(n.getChild(i), DrawingStyle.class)) {
                s.addChild(cloneRecursive(TypeHelper.castTo(n.getChild(i), DrawingStyle.class)));
            } else {
                s.addChild(n.getChild(i));
            }
        }

        return cloned;
    }

    /**
     * Emits one page per loop pass into num until nothing is pending. Each pass clones and
     * measures the pending items and chooses a shortfall, extra, that raises the cut line so
     * straddling items move to the next page. It then files each clone as deferred, clipped, or
     * placed on this page.
     */
    private void layoutPage(List<PathPoint> num, SizeF2 pageSize) {
        boolean first = true;
        while (pendingItems.size() > 0) {
            currentLine = new PathPoint(pageSize.getWidth(), pageSize.getHeight());
            List<RectangleF2> mapping = new List<RectangleF2>();

            float extra = 0;

            List<LineItem> splitClones = new List<LineItem>();
            Iterator<LineItem> iterator = pendingItems.iterator();
            try {
                while (iterator.hasNext()) {
                    LineItem display = iterator.next();
                    DrawingStyle c = cloneRecursive(display.getNode());

                    splitClones.addItem(new LineItem(c, display.isFixed(), display.isSplit(), display.isVisible()));

                    if (c.getTransform() == null) {
                        c.setTransform(new Matrix2());
                    }
                    if (!first) {
                        // Shifts by -height + top, one page up. Clones come from items already
                        // moved on earlier passes, so the shifts add up page by page.
                        c.getTransform().translate(0, ((-bounds.getHeight()) + bounds.getTop()));
                    }
                    RectangleF2 itemBox = measure(c).copy();
                    mapping.addItem(itemBox.copy());

                    // Only items that are neither fixed nor split may raise extra.
                    if (!display.isFixed() && !display.isSplit()) {
                        // item crosses the bottom edge of the page
                        if (
                                (itemBox.getTop() <= bounds.getBottom() && itemBox.getBottom() > bounds.getBottom() &&
                                        itemBox.getHeight() <= bounds.getHeight())) {
                            float ex = bounds.getBottom() - itemBox.getTop();

                            // Non-GlyphPath items always raise extra, while GlyphPath items do so
                            // only if less than 30% of the page height lies above the bottom. For
                            // example, with bounds 0..800 and an item at 700..900: ex = 100 and
                            // 100/800 = 0.125, so extra = 100.
                            if (!display.isVisible() || ex / bounds.getHeight() < 0.3) {
                                extra = MathUtil.max(extra, ex);
                            }
                        }
                    }
                }
            } finally {
                // The iterator is disposed here if it is IDisposable, even when the loop throws.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // Second cut line, one unit above the shortened bottom. Items starting less than 5
            // above it raise extra, which can only change extra while it is still below 5.
            float ex = bounds.getBottom() - extra - 1;

            for (int i = 0; i < mapping.size(); i++) {
                RectangleF2 measurement = mapping.get_Item(i).copy();

                // mapping was filled in pendingItems order, so the two lists share indices.
                LineItem array = pendingItems.get_Item(i);

                if (!array.isFixed() && !array.isSplit()) {
                    if (
                            (measurement.getTop() <= ex && measurement.getBottom() > ex &&
                                    measurement.getHeight() <= bounds.getHeight())) {
                        if (ex - measurement.getTop() < 5) {
                            extra = MathUtil.max(extra, ex - measurement.getTop());
                        }
                    }
                }
            }

            int i = 0;
            // Refilled below with the items that continue on the next page.
            pendingItems.clear();

            float threshold = bounds.getBottom() - extra;
            Iterator<LineItem> cloneIterator = splitClones.iterator();
            try {
                while (cloneIterator.hasNext()) {
                    LineItem e = cloneIterator.next();
                    RectangleF2 element = mapping.get_Item(i++).copy();
                    // An item that starts at or below the cut and fits on a page is deferred whole
                    // and shifted down by extra. In the example, the item at 700 moves to 800, and
                    // the next pass's -800 shift puts it at 0.
                    if (element.getTop() >= threshold && element.getHeight() <= bounds.getHeight()) {
                        pendingItems.addItem(new LineItem(e.getNode(), e.isFixed(), e.isSplit(), e.isVisible()));
                        e.getNode().getTransform().translate(0, extra);
                    } else if (!e.isFixed() && element.getHeight() > bounds.getHeight() || e.isSplit()) {
                        // Copied before the translate below, so the clipped copy keeps this page's
                        // position while the requeued node moves.
                        DrawingStyle clipped = shallowCopy(e.getNode());

                        if (element.getBottom() > threshold) {
                            // The requeued item is marked not fixed for every later page.
                            pendingItems.addItem(new LineItem(e.getNode(), false, e.isSplit(), e.isVisible()));
                            e.getNode().getTransform().translate(0, extra);
                        }

                        wrapWithClip(clipped);
                    } else {
                        // Everything else is placed on this page unclipped, even if it crosses the
                        // bottom.
                        currentLine.addChild(e.getNode());
                    }
                }
            } finally {
                if (TypeHelper.isOfType(cloneIterator, IDisposable.class)) {
                    ((IDisposable) cloneIterator).dispose();
                }
            }

            // Each finished page is appended to the caller's list.
            num.addItem(currentLine);
            first = false;
        }
    }

    /**
     * Clips the node to a rectangle the width of the page and the height of bounds, starting at
     * bounds.y, then adds it to the current page.
     */
    private void wrapWithClip(DrawingStyle n) {
        GraphicsPath2 area = new GraphicsPath2();
        area.addRectangle(new RectangleF2(0, bounds.getY(), currentLine.getWidth(), bounds.getHeight()));

        DrawingStyle container = new DrawingStyle();
        GlyphPath g = new GlyphPath();
        g.setData(area);
        container.setClip(g);

        container.addChild(n);

        currentLine.addChild(container);
    }

    @Override
    public void onEnter(PathPoint node) {
        // Starts a page of the walked page's size and makes it the root of containerStack.
        currentLine = new PathPoint(node.getWidth(), node.getHeight());
        containerStack.push(currentLine);
    }

    @Override
    public void onLeave(PathPoint node) {
        containerStack.pop();
    }

    /**
     * Copies the transform. The clip object is assigned as it is and then given a copy of its own
     * transform. Children are not copied.
     */
    private DrawingStyle copyContainer(DrawingStyle n) {
        DrawingStyle copy = new DrawingStyle();
        if (n.getTransform() != null) {
            copy.setTransform(n.getTransform().copy());
        }

        if (n.getClip() != null) {
            copy.setClip(n.getClip());
            if (n.getClip().getTransform() != null) {
                copy.getClip().setTransform(n.getClip().getTransform().copy());
            }
        }
        return copy;
    }

    @Override
    public void onEnter(DrawingStyle node) {
        // Attaches the copy under the current top and pushes it, so the stack tracks the style
        // ancestors of the nodes visited next.
        DrawingStyle copy = copyContainer(node);

        containerStack.peek().addChild(copy);
        containerStack.push(copy);
    }

    @Override
    public void onLeave(DrawingStyle node) {
        containerStack.pop();
    }

    /**
     * Returns the bounds computed by a fresh TransformTracker. Both the overflow test and page
     * slicing use it.
     */
    public static RectangleF2 measure(DiagramNode node) {
        TransformTracker t = new TransformTracker();
        return t.render(node);
    }

    /**
     * Skips the last array element and copies the remaining stack entries from the end toward the
     * start, nesting each copy inside the previous one. Returns the innermost copy, or an empty
     * style when only the root is stacked.
     */
    private DrawingStyle currentPathCopy() {
        DrawingStyle root = new DrawingStyle();
        if (containerStack.size() > 1) {
            ElementContainer[] arr = containerStack.toArray(new ElementContainer[0]);

            for (int i = arr.length - 2; i >= 0; i--) {
                DrawingStyle style = copyContainer((DrawingStyle) arr[i]);
                root.addChild(style);
                root = style;
            }
        }
        return root;
    }

    /**
     * Climbs parent links to the top node and casts it. addEntry calls it on the chain built by
     * currentPathCopy, whose top is a DrawingStyle.
     */
    private DrawingStyle findRoot(DiagramNode node) {
        if (node.getParent() == null)
            return (DrawingStyle) node;

        return findRoot(node.getParent());
    }

    /**
     * Collapses a chain of styles along first children, from the bottom up. It returns null when
     * the chain ends in a style with no children, and returns the node when its first child is not
     * a style. Otherwise it removes the merged child and then folds it into this node or re-adds
     * it.
     */
    private DrawingStyle mergeNode(DrawingStyle node) {
        if (node.getChildCount() == 0) {
            return null;
        }
        DrawingStyle style = TypeHelper.castTo(node.getChild(0), DrawingStyle.class);
        if (style == null) {
            return node;
        }
        style = mergeNode(style);
        if (style == null) {
            return null;
        }
        node.removeChild(TypeHelper.castTo(node.getChild(0), DrawingStyle.class));

        // a child without clip is flattened into its parent
        if (style.getClip() == null) {
            // Folding multiplies the child's transform into this node's and moves the child's
            // children up, turning the transform chain into one matrix.
            if (style.getTransform() != null) {
                if (node.getTransform() == null) {
                    node.setTransform(new Matrix2());
                }
                node.getTransform().multiply(style.getTransform(), 0);
                for (int i = 0; i < style.getChildCount(); i++) {
                    node.addChild(style.getChild(i));
                }
            }
        } else {
            // A clipped child stays as its own node, so its clip is kept.
            node.addChild(style);
        }
        return node;
    }

    /**
     * Queues a visited leaf wrapped in copies of its style ancestors, flattened by mergeNode and
     * placed in a fresh outer style. The flags are fixed when the leaf is marked, split for a
     * GlyphPath with a fill, and visible for any GlyphPath. If the chain merges to null, nothing
     * is queued.
     */
    private void addEntry(DiagramNode node) {
        DrawingStyle path = currentPathCopy();


        path.addChild(node);
        path = findRoot(path);
        path = mergeNode(path);
        if (path == null)
            return;

        DrawingStyle c = new DrawingStyle();
        c.addChild(path);

        pendingItems.addItem(new LineItem(
                c,
                flags.containsKey(node),
                TypeHelper.isInstanceOf(node, GlyphPath.class)
                        && ((GlyphPath) node).getFill() != null,
                TypeHelper.isInstanceOf(node, GlyphPath.class)
        ));
    }

    /**
     * Each leaf kind, and GlyphPath on entry, is queued as its own item.
     */
    @Override
    public void onVisit(TextElement2 entry) {
        addEntry(entry);
    }

    @Override
    public void onEnter(GlyphPath entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(Drawable entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(NamedElement entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(IndexedText entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(TextShape3 entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(Segment entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(TextShape2 entry) {
        addEntry(entry);
    }

    /**
     * Queues the KeyedValue, then returns true.
     */
    @Override
    public boolean shouldEnter(KeyedValue node) {
        addEntry(node);
        return true;
    }

    @Override
    public void onVisit(TextElement entry) {
        addEntry(entry);
    }

    @Override
    public void onVisit(TextBlock entry) {
        addEntry(entry);
    }

    /**
     * Keeps a reference to the map, so later changes to it are seen by layoutLines and addEntry.
     */
    public FlowLayout(Dictionary<DiagramNode, Boolean> flags) {
        this.flags = flags;
    }

    /**
     * Builds a new TextBox2 on a copy of the rectangle. Style 0 carries over the text, style 7 the
     * slot, and any other style passes the style value itself; the caption is always kept.
     */
    public static TextBox2 adjustOffset(TextBox2 n, RectangleF2 rectangleF) {
        if (n.getStyle() == 0) {
            return new TextBox2(rectangleF.copy(), n.getText(), n.getCaption());
        }

        if (n.getStyle() == 7) {
            return new TextBox2(rectangleF.copy(), n.getSlot(), n.getCaption());
        }

        return new TextBox2(n.getStyle(), rectangleF.copy(), n.getCaption());
    }

    /**
     * One-level copy: a new style with a copied transform, the same clip object and the same child
     * nodes.
     */
    private static DrawingStyle shallowCopy(DrawingStyle n) {
        DrawingStyle result = new DrawingStyle();

        if (n.getTransform() != null) {
            result.setTransform(n.getTransform().copy());
        }

        result.setClip(n.getClip());

        for (int i = 0; i < n.getChildCount(); i++) {
            result.addChild(n.getChild(i));
        }
        return result;
    }

    /**
     * Walker that rebuilds a page without the marked nodes, used only for measuring. Containers
     * are recreated and leaves are shared.
     */
    public static class TreeCopier extends DiagramWalker {
        private Stack<ElementContainer> copyStack = new Stack<ElementContainer>();
        private Dictionary<DiagramNode, Boolean> marks;
        private PathPoint result;

        public final PathPoint getResult() {
            return result;
        }

        /**
         * Adds the original leaf, not a copy, to the current container unless the leaf is marked.
         */
        private void appendIfUnmarked(DiagramNode node) {
            if (!marks.containsKey(node)) {
                copyStack.peek().addChild(node);
            }
        }

        @Override
        public void onEnter(PathPoint node) {
            // Each PathPoint entered replaces the result and becomes the stack root.
            result = new PathPoint(node.getWidth(), node.getHeight());

            copyStack.push(result);
        }

        @Override
        public void onEnter(DrawingStyle node) {
            DrawingStyle style = new DrawingStyle();

            // A marked style is still pushed as a detached copy, so everything below it is dropped
            // while pushes and pops stay paired.
            if (!marks.containsKey(node)) {
                style.setTransform(node.getTransform());
                style.setClip(node.getClip());

                copyStack.peek().addChild(style);
            }

            copyStack.push(style);
        }

        @Override
        public void onLeave(DrawingStyle node) {
            copyStack.pop();
        }

        @Override
        public void onVisit(TextElement2 node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onLeave(GlyphPath node) {
            GlyphPath path = new GlyphPath();

            if (!marks.containsKey(node)) {
                path.setTransform(node.getTransform());
                path.setClip(node.getClip());
                path.setData(node.getData());
                path.setStroke(node.getStroke());

                copyStack.peek().addChild(path);
            }

            copyStack.push(path);
        }

        @Override
        public void onEnter(GlyphPath node) {
            copyStack.pop();
        }

        /**
         * Same pattern for paths: figures are shared, and a marked path is pushed as a detached
         * copy.
         */
        @Override
        public void onEnter(GraphicsPath2 node) {
            GraphicsPath2 result = new GraphicsPath2();

            if (!marks.containsKey(node)) {
                result.setFigures(node.getFigures());

                copyStack.peek().addChild(result);
            }

            copyStack.push(result);
        }

        @Override
        public void onLeave(GraphicsPath2 node) {
            copyStack.pop();
        }

        @Override
        public void onVisit(Polyline node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(Transform2D node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(Drawable node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(NamedElement node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(IndexedText node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(TextShape3 node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(Segment node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(TextShape2 node) {
            appendIfUnmarked(node);
        }

        @Override
        public boolean shouldEnter(KeyedValue node) {
            appendIfUnmarked(node);
            return true;
        }

        @Override
        public void onVisit(TextElement node) {
            appendIfUnmarked(node);
        }

        @Override
        public void onVisit(TextBlock node) {
            appendIfUnmarked(node);
        }

        public TreeCopier(Dictionary<DiagramNode, Boolean> flags) {
            marks = flags;
        }
    }

    /**
     * One queued leaf tree, with the flags layoutPage uses to decide whether it is pushed, clipped
     * or placed whole.
     */
    public static class LineItem {
        private DrawingStyle node;

        /**
         * Set when the leaf is in the flags map. Such an item never raises the shortfall and is
         * not clipped for height alone.
         */
        private boolean fixed;

        /**
         * Set for a filled GlyphPath. When not deferred, the item is drawn clipped, and it is
         * requeued if it passes the cut.
         */
        private boolean split;

        /**
         * Set for any GlyphPath. When it is clear, a straddling item raises the shortfall whatever
         * its overlap.
         */
        private boolean visible;

        public final DrawingStyle getNode() {
            return node;
        }

        public final boolean isFixed() {
            return fixed;
        }

        public final boolean isVisible() {
            return visible;
        }

        public final boolean isSplit() {
            return split;
        }

        /**
         * The parameters map in order to fixed, split and visible, whatever their names.
         */
        public LineItem(DrawingStyle node, boolean line, boolean text, boolean isText) {
            this.node = node;
            fixed = line;
            split = text;
            visible = isText;
        }
    }
}
