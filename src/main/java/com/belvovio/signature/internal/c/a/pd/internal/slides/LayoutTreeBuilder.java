/*
 * Turns a rendered canvas tree into a list of boxes, each holding a rebuilt canvas sub-tree and
 * its bounds clipped to the slide. ClipCollector walks the tree once and makes LayoutItem entries
 * from clip paths, painted paths and images, numbering them by visit order and sorting them into
 * groups. For each group, computeCanvasBounds grows every unprocessed seed into a cluster with
 * fitItems and wraps the cluster with its active clips in collectItems. It then clusters those
 * again and passes each final cluster to buildCanvasTree. The processed flag on LayoutItem is the
 * shared state that stops an item from seeding a second cluster.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextRowLayout;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

class LayoutTreeBuilder {
    /**
     * Compares by reference, so a copied canvas with the same clip does not count as an ancestor.
     */
    private boolean containsCanvas(Canvas canvas, LayoutItem item) {
        for (Canvas ancestor : item.getAncestors()) {
            if (canvas == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a copy so the collector's own clip stack stays as it is; each entry gets a fresh
     * LayoutItem whose processed flag starts false, and the list ends up reversed relative to the
     * pop order. A null stack yields null.
     */
    private static List<TextRowLayout.Entry> stackToList(Stack2<TextRowLayout.Entry> items) {
        if (items == null) {
            return null;
        }

        List<TextRowLayout.Entry> result = new LinkedList<TextRowLayout.Entry>();
        Stack2<TextRowLayout.Entry> copy = new Stack2<>(items);
        while (copy.size() > 0) {
            TextRowLayout.Entry item = copy.pop();
            LayoutItem layoutItem = (LayoutItem) item.getValue();
            result.add(new TextRowLayout.Entry(layoutItem.getBounds().copy(), new LayoutItem(layoutItem)));
        }

        Collections.reverse(result);
        return result;
    }

    private void collectItems(List<Object> items, List<TextRowLayout.Entry> result) {
        // Clip items are numbered in visitCanvasStart, so with visits in tree order they sort
        // ahead of the content of their canvas and are on the stack when that content arrives.
        Collections.sort(items, new ZOrderComparator());
        Stack<Canvas[]> canvasStack = new Stack<Canvas[]>();
        for (LayoutItem item : (List<LayoutItem>) (List) items) {
            // Drop clip groups that the current item is not drawn within
            while (canvasStack.size() > 0 && !containsCanvas(canvasStack.peek()[1], item)) {
                canvasStack.pop();
            }

            if (item.getType() == ItemKind.CLIP) {
                Canvas canvas = new Canvas();
                canvas.setClip((ApsPath) item.getContent());

                Matrix2 transform = item.getTransform();
                if (!transform.isIdentity()) {
                    canvas.getClip().setDrawing(transform);
                }

                // Element 1 is the canvas that owns the clip (the top of the clip item's ancestor
                // copy), which the loop above tests later items against; element 0 is the new
                // canvas that carries the clip.
                canvasStack.push(new Canvas[]{canvas, item.getAncestors().peek()});
                // Marking the original item stops computeCanvasBounds from seeding another cluster
                // with it.
                item.setProcessed(true);
            } else {
                // Only the entry key is inflated; the new LayoutItem keeps an exact copy of the
                // bounds, so unionBounds later works from exact sizes.
                Rectangle2 inflated = item.getBounds().copy();
                inflated.inflate(1f, 1f);
                // The six-argument constructor takes the transform as it is, without folding in
                // ancestor transforms; the ancestors are built by PathShape.toCanvasStack from the
                // clip stack as it stands for this item.
                result.add(new TextRowLayout.Entry(inflated.copy(), new LayoutItem(item.getContent(), item.getType(), PathShape.toCanvasStack(canvasStack), item.getTransform(), item.getOrder(), item.getBounds().copy())));
                item.setProcessed(true);
            }
        }
    }

    /**
     * Each item gets its own chain of new canvases under the root, copying clip and transform from
     * its ancestors, so items never share intermediate canvases even when their ancestors are the
     * same.
     */
    private Canvas buildCanvasTree(List<Object> items) {
        Collections.sort(items, new ZOrderComparator());
        Canvas rootCanvas = new Canvas();
        for (LayoutItem item : (List<LayoutItem>) (List) items) {
            Canvas currentCanvas = rootCanvas;
            // Recreate the item's canvas chain from the outermost ancestor inwards
            List<Canvas> ancestors = new ArrayList<Canvas>(item.getAncestors());
            Collections.reverse(ancestors);
            for (Canvas ancestor : ancestors) {
                Canvas newCanvas = new Canvas();
                newCanvas.setClip(ancestor.getClip());
                newCanvas.setTransform(ancestor.getTransform());
                currentCanvas.addChild(newCanvas);
                currentCanvas = newCanvas;
            }

            // The literals 0 and 2 match ItemKind.PATH and IMAGE; clip items fall through and are
            // added nowhere, since their effect already lives in the ancestor chain.
            if (item.getType() == 0) {
                ApsPath path = (ApsPath) item.getContent();
                // This sets the drawing transform on the ApsPath object the item holds, not on a
                // copy.
                path.setDrawing(item.getTransform());
                currentCanvas.addChild(path);
                item.setProcessed(true);
            } else if (item.getType() == 2) {
                Canvas imageCanvas = new Canvas();
                imageCanvas.setTransform(item.getTransform());
                imageCanvas.setImage((ImageNode) item.getContent());
                currentCanvas.addChild(imageCanvas);
                item.setProcessed(true);
            }
        }

        return rootCanvas;
    }

    // Widens the region to the union of the items found until no further items are picked up
    List<Object> fitItems(Rectangle2 region, TextRowLayout textLayout) {
        FloatListBuilder result = new FloatListBuilder();
        textLayout.layoutInRect(region.copy(), result);

        // Example: the region hits only A at (0,0)-(10,10). A second query on A's box also finds B
        // at (8,0)-(20,10), so the counts 1 and 2 differ and the call repeats with (0,0)-(20,10).
        // It stops once a query on a union finds as many items as the query before it.
        Rectangle2 ibounds = LayoutItem.unionBounds(result).copy();
        int oldCount = result.size();
        result.clear();
        textLayout.layoutInRect(ibounds.copy(), result);
        List<Object> boxResult = FloatListBuilder.toList(result);
        // The returned list is whatever layoutInRect found for the last union; it is not filtered
        // by the processed flag.
        if (oldCount == result.size()) {
            return boxResult;
        } else {
            return fitItems(LayoutItem.unionBounds(boxResult).copy(), textLayout);
        }
    }

    /**
     * Registers the three item kinds with EnumBase under display names; the int constants are the
     * values LayoutItem.type holds and are compared as plain ints.
     */
    static final class ItemKind extends EnumBase {
        public static final int PATH = 0;
        public static final int CLIP = 1;
        public static final int IMAGE = 2;

        private ItemKind() {
        }

        static {
            register(new EnumBase.EnumDefinition(ItemKind.class, Integer.class) {
                {
                    addConstant("Path", 0l);
                    addConstant("Clip", 1l);
                    addConstant("Image", 2l);
                }
            });
        }
    }

    /**
     * One drawable found during the walk, with its visit order, the canvases it sits in, its
     * composed transform and its bounds.
     */
    static class LayoutItem {
        private int type;
        private Stack<Canvas> ancestors;
        private Object content;
        private boolean processed = false;
        private int order;
        private Matrix2 transform = new Matrix2();
        private Rectangle2 bounds = new Rectangle2();

        public Rectangle2 getBounds() {
            return bounds;
        }

        public void setBounds(Rectangle2 value) {
            // A zero width or height becomes 1, so (3, 4, 0, 5) is stored as (3, 4, 1, 5). This
            // branch replaces the rectangle object, while the other branch copies into the
            // existing one, so a rectangle fetched earlier through getBounds sees only the second
            // kind of change.
            if (value.getHeight() == 0 || value.getWidth() == 0) {
                this.bounds = new Rectangle2(value.getX(), value.getY(),
                        value.getWidth() == 0 ? 1f : value.getWidth(),
                        value.getHeight() == 0 ? 1f : value.getHeight());
            } else {
                value.copyTo(this.bounds);
            }
        }

        public Stack<Canvas> getAncestors() {
            return ancestors;
        }

        public Matrix2 getTransform() {
            return transform;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int value) {
            order = value;
        }

        public boolean isProcessed() {
            return processed;
        }

        public void setProcessed(boolean value) {
            processed = value;
        }

        public int getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }

        public LayoutItem(Object content, int type, Stack<Canvas> ancestors, Matrix2 transform, int order, Rectangle2 bounds) {
            this.content = content;
            this.type = type;
            this.order = order;
            this.ancestors = ancestors;
            this.transform = transform;
            // Bounds are copied, but ancestors and transform are kept by reference.
            bounds.copyTo(this.bounds);
        }

        /**
         * Copies ancestors and transform but shares the source's bounds rectangle; processed is
         * not copied, so the copy starts unprocessed.
         */
        LayoutItem(LayoutItem source) {
            content = source.content;
            type = source.type;
            order = source.order;
            ancestors = PathShape.copyStack(source.ancestors);
            transform = source.transform.copy();
            bounds = source.bounds;
        }

        /**
         * Used during the walk. For a clip, the stored ancestors include the clip's own canvas,
         * but that canvas is popped from the passed stack first, so its transform is left out of
         * the composed matrix. Ancestor transforms are combined in reverse of the stack's
         * iteration order into canvasMatrix, which is then multiplied into the passed transform in
         * place.
         */
        public LayoutItem(Object content, int type, Stack<Canvas> childAncestors, Matrix2 transform, int order) {
            this.content = content;
            this.type = type;
            this.order = order;

            Matrix2 canvasMatrix = new Matrix2();
            if (type == ItemKind.CLIP) {
                this.ancestors = PathShape.copyStack(childAncestors);
                childAncestors.pop();
            } else {
                this.ancestors = childAncestors;
            }
            this.transform = transform;

            List<Canvas> anc = new ArrayList<Canvas>(childAncestors);
            Collections.reverse(anc);

            for (Canvas canvas : anc) {
                if (canvas.getTransform() != null) {
                    canvasMatrix.multiplyInOrder(canvas.getTransform(), 1);
                }
            }

            transform.multiplyInOrder(canvasMatrix, 1);
        }

        /**
         * Example: (0,0)-(10,10) and (5,-2)-(20,4) give (0,-2)-(20,10). Empty input returns the
         * shared Rectangle2.EMPTY, and every caller here copies the result. Elements other than
         * LayoutItem cause a cast failure.
         */
        static Rectangle2 unionBounds(List<Object> values) {
            if (values.size() == 0) {
                return Rectangle2.EMPTY;
            }

            LayoutItem item = (LayoutItem) values.get(0);
            Rectangle2 bounds = item.getBounds();
            float minx = bounds.getLeft();
            float miny = bounds.getTop();
            float maxx = bounds.getRight();
            float maxy = bounds.getBottom();
            for (int i = 1; i < values.size(); i++) {
                item = (LayoutItem) values.get(i);
                bounds = item.getBounds();
                minx = MathHelper.min(minx, bounds.getLeft());
                miny = MathHelper.min(miny, bounds.getTop());
                maxx = MathHelper.max(maxx, bounds.getRight());
                maxy = MathHelper.max(maxy, bounds.getBottom());
            }
            return Rectangle2.fromEdges(minx, miny, maxx, maxy);
        }
    }

    /**
     * Pairs a rebuilt canvas sub-tree with its slide-clipped bounds; the bounds are copied in, so
     * later changes to the argument do not reach this object.
     */
    static class CanvasBounds {
        private Canvas canvas;
        private Rectangle2 bounds = new Rectangle2();

        public Canvas getCanvas() {
            return canvas;
        }

        public Rectangle2 getBounds() {
            return bounds;
        }

        public CanvasBounds(Canvas canvas, Rectangle2 bounds) {
            this.canvas = canvas;
            bounds.copyTo(this.bounds);
        }
    }

    /**
     * Clamps to the range from zero to the slide width and height: left -5 and right 800 on a
     * slide 720 wide give 0 to 720.
     */
    private static Rectangle2 clipToSize(Rectangle2 bbox, SizeF2 slideSize) {
        return Rectangle2.fromEdges(Math.max(0, bbox.getLeft()), Math.max(0, bbox.getTop()), Math.min(slideSize.getWidth(), bbox.getRight()), Math.min(slideSize.getHeight(), bbox.getBottom()));
    }

    /**
     * Without keepClip the collector makes a single group, so all items are clustered together.
     */
    List<CanvasBounds> computeCanvasBounds(Canvas tree, SizeF2 slideSize) {
        return computeCanvasBounds(tree, slideSize, false);
    }

    List<CanvasBounds> computeCanvasBounds(Canvas tree, SizeF2 slideSize, boolean keepClip) {
        List<CanvasBounds> result = new LinkedList<CanvasBounds>();

        ClipCollector collector = new ClipCollector(keepClip);
        tree.accept(collector);

        // Groups run from last to first. With keepClip, paths queued for image groups are the same
        // entry objects held in group 0, so they are marked processed before group 0 runs and do
        // not seed clusters there.
        for (int i = collector.getItemGroups().size() - 1; i >= 0; i--) {
            List<TextRowLayout.Entry> items = collector.getItemGroups().get(i);
            TextRowLayout lines = new TextRowLayout();
            // The layout gets its own copy of the list, but the entries and their LayoutItems are
            // shared with items, so flags set during fitting show in the loop below.
            lines.layoutItems(new LinkedList<TextRowLayout.Entry>(items));
            LinkedList<TextRowLayout.Entry> collected = new LinkedList<TextRowLayout.Entry>();
            for (TextRowLayout.Entry item : items) {
                if (((LayoutItem) item.getValue()).isProcessed()) {
                    continue;
                }

                // fitItems returns the originals, and collectItems marks them processed, so the
                // check above skips them as later seeds.
                List<Object> fitted = fitItems(item.getBounds(), lines);
                collectItems(fitted, collected);
            }

            TextRowLayout boxes = new TextRowLayout();
            // collected holds fresh LayoutItems that all start unprocessed; sorting them by visit
            // order fixes the order of boxes within this group.
            Collections.sort(collected, new ItemComparator());
            boxes.layoutItems(new LinkedList<TextRowLayout.Entry>(collected));
            for (TextRowLayout.Entry box : collected) {
                if (((LayoutItem) box.getValue()).isProcessed()) {
                    continue;
                }

                List<Object> boxTokens = fitItems(box.getBounds(), boxes);
                // buildCanvasTree marks the path and image items of the box processed, so each of
                // them seeds at most one box.
                result.add(new CanvasBounds(buildCanvasTree(boxTokens), clipToSize(LayoutItem.unionBounds(boxTokens).copy(), slideSize.copy())));
            }
        }

        // Reversing puts group 0's boxes first but also reverses the order of boxes inside each
        // group.
        Collections.reverse(result);
        return result;
    }

    /**
     * A raw comparator for TextRowLayout entries that orders them by the visit order of the
     * LayoutItem each one wraps.
     */
    static class ItemComparator implements Comparator {
        public int compareItems(TextRowLayout.Entry layoutItem1, TextRowLayout.Entry layoutItem2) {
            LayoutItem item1 = (LayoutItem) layoutItem1.getValue();
            LayoutItem item2 = (LayoutItem) layoutItem2.getValue();
            return new ZOrderComparator().compare(item1, item2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((TextRowLayout.Entry) o1, (TextRowLayout.Entry) o2);
        }
    }

    /**
     * Orders LayoutItems by the counter value set at visit time; items from one walk get distinct
     * orders starting at 1, while copies keep the order of their source.
     */
    static class ZOrderComparator implements Comparator<Object> {
        @Override
        public int compare(Object x, Object y) {
            return IntParser.compare(((LayoutItem) x).getOrder(), ((LayoutItem) y).getOrder());
        }
    }

    /**
     * A visitor that flattens the canvas tree into layout entries. Group 0 receives every clip and
     * every painted path; without keepClip, images land there too. With keepClip, each image opens
     * a group made of copies of the clips active at that point followed by the image. Paths that
     * intersect an earlier image are also queued in the imageGroups list at the same index as that
     * image in imageItems.
     */
    static class ClipCollector extends RenderVisitor {
        private final Stack<Canvas> canvasStack = new Stack<Canvas>();
        private final Stack2<TextRowLayout.Entry> clipStack = new Stack2<TextRowLayout.Entry>();
        private final List<List<TextRowLayout.Entry>> itemGroups = new LinkedList<List<TextRowLayout.Entry>>();
        private final List<TextRowLayout.Entry> currentItems = new LinkedList<TextRowLayout.Entry>();
        private final List<TextRowLayout.Entry> imageItems = new LinkedList<TextRowLayout.Entry>();
        private final List<List<TextRowLayout.Entry>> imageGroups = new LinkedList<List<TextRowLayout.Entry>>();

        /**
         * Gives each item its visit order; it is pre-incremented, so the first item gets 1.
         */
        private int itemCounter = 0;
        private boolean keepClipGroups = false;

        public ClipCollector(boolean keepClip) {
            keepClipGroups = keepClip;
        }


        List<List<TextRowLayout.Entry>> getItemGroups() {
            return itemGroups;
        }

        private void addPathItem(ApsPath path, int type) {
            // Plain paths without brush and pen draw nothing
            if (type == ItemKind.PATH && path.getBrush() == null && path.getPen() == null) {
                return;
            }

            // The canvas stack is copied so later pushes and pops do not change the item's
            // ancestors; the drawing is copied because the LayoutItem constructor multiplies
            // ancestor transforms into it in place.
            LayoutItem item = new LayoutItem(path, type, PathShape.copyStack(canvasStack), path.getDrawing() != null ? path.getDrawing().copy() : new Matrix2(), ++itemCounter);
            GeometryPathVisitor visitor = new GeometryPathVisitor();
            path.accept(visitor);
            item.setBounds(visitor.getPath().getBounds(GeometryConverter.convert(item.getTransform())));
            if (item.getBounds().getHeight() < 0) {
                // Flip vertically so the bounds get a positive height
                item.getTransform().multiply(new Matrix2(1, 0, 0, -1, 0, 0));
                item.setBounds(visitor.getPath().getBounds(GeometryConverter.convert(item.getTransform())));
            }

            TextRowLayout.Entry layoutItem = new TextRowLayout.Entry(item.getBounds().copy(), item);

            // Scans images newest first and queues the path only with the first image whose bounds
            // intersect it; the path stays in group 0 as well.
            if (keepClipGroups && imageItems.size() > 0 && type == ItemKind.PATH) {
                for (int i = imageItems.size() - 1; i >= 0; i--) {
                    if (!Rectangle2.intersect(imageItems.get(i).getBounds(), item.getBounds()).isEmpty()) {
                        imageGroups.get(i).add(layoutItem);
                        break;
                    }
                }
            }

            // Group 0 is created on first use, so it exists before any entry is added.
            while (itemGroups.size() < 1)
                itemGroups.add(new LinkedList<TextRowLayout.Entry>());
            itemGroups.get(0).add(layoutItem);
        }

        @Override
        public void visitCanvasStart(Canvas canvas) {
            // The layout records the counter as text before this canvas's own clip gets its
            // number.
            canvas.setLayout(new CanvasResource(Rectangle2.EMPTY.copy(), IntParser.format(itemCounter)));
            canvasStack.push(canvas);
            if (canvas.getClip() != null) {
                addPathItem(canvas.getClip(), ItemKind.CLIP);
                // addPathItem never skips a clip and always appends to the end of group 0, so that
                // last entry is the clip just added.
                clipStack.push(itemGroups.get(0).get(itemGroups.get(0).size() - 1));
            }
        }

        @Override
        public void visitCanvasEnd(Canvas canvas) {
            canvasStack.pop();
            if (canvas.getClip() != null) {
                clipStack.pop();
            }

            if (keepClipGroups) {
                // After the outermost canvas, split groups so paths over an image follow it
                if (canvasStack.size() == 0 && imageItems.size() > 0) {
                    for (int i = 1; i < itemGroups.size(); i++) {
                        // Each group past 0 that came from visitImage ends with its image entry,
                        // whose position in imageItems finds the matching queued paths.
                        List<TextRowLayout.Entry> listToDistribute = imageGroups.get(imageItems.indexOf(itemGroups.get(i).get(itemGroups.get(i).size() - 1)));

                        if (listToDistribute.size() > 0) {
                            // The post-increment moves i onto the new group, so the loop's own
                            // increment then steps past it.
                            if (i++ == itemGroups.size() - 1) {
                                // The new group copies the clip entries of the image group,
                                // leaving out the image at the end, and then takes the queued
                                // paths.
                                itemGroups.add(copyItems(itemGroups.get(i - 1), itemGroups.get(i - 1).size() - 1));
                            } else {
                                itemGroups.add(i, copyItems(itemGroups.get(i - 1), itemGroups.get(i - 1).size() - 1));
                            }
                            itemGroups.get(i).addAll(listToDistribute);
                        }
                    }
                }
            }
        }

        /**
         * Copies the first lastIndex entries, each with a fresh, unprocessed LayoutItem; a
         * lastIndex of size minus one drops the final entry. Null gives null.
         */
        private static List<TextRowLayout.Entry> copyItems(List<TextRowLayout.Entry> list, int lastIndex) {
            if (list == null)
                return null;

            List<TextRowLayout.Entry> result = new LinkedList<TextRowLayout.Entry>();
            for (int i = 0; i < lastIndex; i++) {
                LayoutItem item = (LayoutItem) list.get(i).getValue();
                result.add(new TextRowLayout.Entry(item.getBounds().copy(), new LayoutItem(item)));
            }

            return result;
        }

        @Override
        public void visitPathStart(ApsPath path) {
            addPathItem(path, ItemKind.PATH);
        }

        @Override
        public void visitImage(ImageNode image) {
            // Images start from an identity transform rather than a path drawing; the constructor
            // still folds the ancestor canvas transforms into it.
            LayoutItem item = new LayoutItem(image, ItemKind.IMAGE, PathShape.copyStack(canvasStack), new Matrix2(), ++itemCounter);
            item.setBounds(item.getTransform().transformRect(new Rectangle2(image.getContext(), image.getBounds())));
            // A negative extent is rebuilt from sorted edges: left 10 and right 4 become left 4
            // and right 10.
            if (item.getBounds().getWidth() < 0 || item.getBounds().getHeight() < 0) {
                item.setBounds(Rectangle2.fromEdges(MathHelper.min(item.getBounds().getLeft(), item.getBounds().getRight()), MathHelper.min(item.getBounds().getTop(), item.getBounds().getBottom()), MathHelper.max(item.getBounds().getLeft(), item.getBounds().getRight()), MathHelper.max(item.getBounds().getTop(), item.getBounds().getBottom())).copy());
            }

            // Unlike in addPathItem, the entry key here is the item's own bounds object, not a
            // copy.
            TextRowLayout.Entry layoutItem = new TextRowLayout.Entry(item.getBounds(), item);
            if (keepClipGroups) {
                imageItems.add(layoutItem);
                imageGroups.add(new LinkedList<TextRowLayout.Entry>());
            }

            while (itemGroups.size() < 1)
                itemGroups.add(new LinkedList<TextRowLayout.Entry>());

            if (keepClipGroups) {
                // Opens a new group that starts with copies of the clips active now, so the image
                // is clustered with its clip chain; the image then becomes its last entry, which
                // visitCanvasEnd depends on.
                itemGroups.add(stackToList(clipStack));
            }

            itemGroups.get(itemGroups.size() - 1).add(layoutItem);
        }

    }
}
