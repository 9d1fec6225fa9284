/*
 * Splits a canvas tree into independent regions for drawing. A visitor flattens paths, images and
 * canvas clip paths into entries, each with an accumulated transform, page bounds and a visit
 * sequence. Entries whose bounds overlap, directly or through a chain, are grouped with a spatial
 * layout. Each group is replayed in sequence order to attach to every path and image the clip
 * canvases active when it was visited. The results are grouped again and rebuilt into a fresh
 * canvas tree per region, with bounds clamped to the page, and regions fully covered by a later
 * region are discarded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextRowLayout;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

import java.util.Comparator;
import java.util.Stack;

public class ClipResolver {
    /**
     * Two passes of the same grouping: the first works on raw visitor entries and turns clip
     * canvases into stack context, the second works only on the path and image entries that
     * emitClipEntries produced, so each region tree holds drawable nodes under their clip chains.
     */
    public GenericList<ClipRegion> computeClipRegions(Canvas root, SizeF2 pageSize, Paragraph2 resources) {
        GenericList<ClipRegion> regions = new GenericList<ClipRegion>();
        ClipCollectingVisitor clipCollectingVisitor = new ClipCollectingVisitor(resources);
        // The visit also replaces each canvas's layout and adds image segments to resources.
        root.accept(clipCollectingVisitor);
        TextRowLayout layoutLinks = new TextRowLayout();
        // The index is built once over all entries, and collectClips queries it repeatedly.
        layoutLinks.layoutItems(clipCollectingVisitor.getEntries());
        GenericList<TextRowLayout.LayoutItem> clips = new GenericList<TextRowLayout.LayoutItem>();
        for (TextRowLayout.LayoutItem i : clipCollectingVisitor.getEntries()) {
            // Entries already pulled into an earlier group were marked done by emitClipEntries, so
            // a group is only started from an entry not yet done.
            if (((ClipEntry) i.getValue()).isDone())
                continue;
            emitClipEntries(collectClips(i.getBounds().duplicate(), layoutLinks), clips);
        }
        // Sorting by sequence makes the second pass start groups from the earliest-visited
        // entries.
        clips.sort(new ClipOrderComparer());
        TextRowLayout layoutEntries = new TextRowLayout();
        layoutEntries.layoutItems(new GenericList<TextRowLayout.LayoutItem>(clips));
        for (TextRowLayout.LayoutItem i : clips) {
            if (((ClipEntry) i.getValue()).isDone())
                continue;
            GenericList<ClipEntry> entries = collectClips(i.getBounds().duplicate(), layoutEntries);
            ClipRegion region = new ClipRegion(buildCanvasTree(entries),
                    clampRect(ClipEntry.unionBounds(entries).duplicate(), pageSize.duplicate()).duplicate());
            // Drop earlier regions that the new one fully covers
            for (int j = regions.size() - 1; j >= 0; j--) {
                // Iterating backwards keeps indices valid while items are removed; containment is
                // tested on the page-clamped bounds of both regions.
                if (region.getBounds().contains(regions.get_Item(j).getBounds().duplicate())) {
                    regions.removeItem(regions.get_Item(j));
                }
            }
            regions.addItem(region);
        }
        return regions;
    }

    /**
     * Returns the entries connected to hitBounds by querying the layout, taking the union of the
     * hits, querying again with that union and recursing while the count keeps changing. E.g. A at
     * (0,0,10,10) hits B at (8,0,10,10); their union (0,0,18,10) hits C at (17,0,5,5), so another
     * round runs with (0,0,22,10) and stops once no new entry appears.
     */
    public GenericList<ClipEntry> collectClips(Rectangle2 hitBounds, TextRowLayout layout) {
        FloatListBuilder builder = new FloatListBuilder();
        layout.layoutInRect(hitBounds.duplicate(), builder);
        // The builder gathers the layout values, which are ClipEntry objects, into an array that
        // is wrapped in a new list.
        GenericList<ClipEntry> result = new GenericList<ClipEntry>(ArrayHelper.asList(TypeConverter.castTo(
                builder.toArray(TypeConverter.typeOf(ClipEntry.class)), ClipEntry[].class)));
        Rectangle2 union = ClipEntry.unionBounds(result).duplicate();
        // Only the count of the first query is kept, to tell whether the wider query found more.
        int original = result.size();
        result.clear();
        builder.clear();
        layout.layoutInRect(union.duplicate(), builder);
        result = new GenericList<ClipEntry>(ArrayHelper.asList(TypeConverter.castTo(
                builder.toArray(TypeConverter.typeOf(ClipEntry.class)), ClipEntry[].class)));
        // Repeat until the union of the hits no longer pulls in new entries
        if (original != result.size())
            result = collectClips(ClipEntry.unionBounds(result).duplicate(), layout);
        return result;
    }

    /**
     * Replays a group in visit order with a stack of the clip canvases in force. Each clip entry
     * pushes a new canvas holding its path, paired with the canvas that owned it. Each path or
     * image entry is re-emitted into items as a new, undone ClipEntry carrying a snapshot of that
     * stack. Every input entry ends up done, and clip entries themselves are never emitted.
     */
    private static void emitClipEntries(GenericList<ClipEntry> entries, GenericList<TextRowLayout.LayoutItem> items) {
        entries.sort(new SequenceComparer());
        Stack<Canvas[]> stack = new Stack<Canvas[]>();
        for (ClipEntry i : entries) {
            // Pop clips whose owning canvas is not among this entry's ancestors, so the entry lies
            // outside that clipping canvas.
            while (stack.size() > 0 && !containsCanvas(stack.peek()[1], i)) {
                stack.pop();
            }
            if (i.getOrder() == ClipType.Clip) {
                Canvas clip = new Canvas();
                clip.setContent((ApsPath) i.getSource());
                // An identity transform is left unset on the clip path.
                if (!i.getTransform().isIdentity()) {
                    clip.getContent().setDrawing(i.getTransform());
                }
                // Element 0 is the new clip canvas; element 1 is the top of the entry's own stack,
                // which for a clip entry is the canvas whose content this path is.
                stack.push(new Canvas[]{clip, i.getStack().peek()[0]});
                i.setDone(true);
            } else {
                Rectangle2 bounds = i.getBounds().duplicate();
                // The layout item uses bounds inflated by 1 so that items that just touch are
                // grouped in the second pass, while the new entry keeps the original bounds, which
                // later form the region bounds.
                bounds.inflate(1, 1);
                // The stack is cloned so pushes and pops for later entries do not alter this
                // entry's snapshot.
                items.addItem(new TextRowLayout.LayoutItem(bounds.duplicate(),
                        new ClipEntry(i.getSource(), i.getOrder(), (Stack) stack.clone(), i.getTransform(), i.getSequence(), i.getBounds().duplicate())));
                i.setDone(true);
            }
        }
    }

    /**
     * Compares by identity against element 0 of each element in the entry's stack, which for
     * visitor-built stacks is an ancestor canvas.
     */
    private static boolean containsCanvas(Canvas c, ClipEntry i) {
        boolean result = false;
        for (Canvas[] arr : i.getStack()) {
            if (c == arr[0]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a new root under which each entry, in sequence order, gets its own new chain of
     * canvases copying content and matrix from element 0 of each stack element, bottom to top,
     * ending in the path or image. Chains are not shared, so two entries under one clip get two
     * copies of it.
     */
    private static Canvas buildCanvasTree(GenericList<ClipEntry> entries) {
        entries.sort(new SequenceComparer());
        Canvas root = new Canvas();
        Canvas current = root;
        for (ClipEntry i : entries) {
            current = root;
            for (Canvas[] arr : i.getStack()) {
                Canvas c = new Canvas();
                c.setContent(arr[0].getContent());
                c.setMatrix(arr[0].getMatrix());
                current.addChild(c);
                current = c;
            }
            if (i.getOrder() == ClipType.Path) {
                ApsPath path = (ApsPath) i.getSource();
                // The source path object itself is added, with its drawing set to the accumulated
                // transform.
                path.setDrawing(i.getTransform());
                current.addChild(path);
                i.setDone(true);
            } else if (i.getOrder() == ClipType.Image) {
                // An image is wrapped in a canvas that carries its transform as the matrix.
                Canvas c = new Canvas();
                c.setMatrix(i.getTransform());
                c.setImage((ImageNode) i.getSource());
                current.addChild(c);
                i.setDone(true);
            }
        }
        return root;
    }

    /**
     * Moves a negative origin to 0 and caps width and height at the page size; otherwise the same
     * rectangle is returned. E.g. (-5, 10, 700, 50) on a 612 by 792 page gives (0, 10, 612, 50).
     */
    private static Rectangle2 clampRect(Rectangle2 rc, SizeF2 size) {
        boolean clamp = rc.getX() < 0f || rc.getY() < 0f || rc.getWidth() > size.getWidth() || rc.getHeight() > size.getHeight();
        if (clamp)
            return new Rectangle2(rc.getX() < 0f ? 0f : rc.getX(), rc.getY() < 0f ? 0f : rc.getY(),
                    rc.getWidth() > size.getWidth() ? size.getWidth() : rc.getWidth(),
                    rc.getHeight() > size.getHeight() ? size.getHeight() : rc.getHeight());
        return rc;
    }

    /**
     * A region's rebuilt canvas tree and its page-clamped bounds; the constructor copies the
     * bounds into a Rectangle2 of its own.
     */
    public static class ClipRegion {
        private Canvas canvas;
        private Rectangle2 bounds;

        public Canvas getCanvas() {
            return canvas;
        }

        public Rectangle2 getBounds() {
            return bounds;
        }

        public ClipRegion(Canvas canvas, Rectangle2 bounds) {
            this.bounds = new Rectangle2();
            this.canvas = canvas;
            bounds.copyTo(this.bounds);
        }
    }

    /**
     * One drawable or clip item: its source node, its ClipType order, the canvas stack when
     * visited, its transform combined with canvas matrices, its page bounds, its visit sequence
     * and whether a pass has consumed it.
     */
    public static class ClipEntry {
        private Object source;
        private Stack<Canvas[]> stack;
        private Matrix2 transform;
        private Rectangle2 bounds;
        private int order;
        private int sequence;
        private boolean done;

        public Rectangle2 getBounds() {
            return bounds;
        }

        /**
         * E.g. (5, 5, 0, 20) becomes (5, 5, 1, 20). Other values are copied into the existing
         * rectangle, while the zero cases replace it with a new one.
         */
        public void setBounds(Rectangle2 value) {
            // Degenerate sizes are widened to 1 so the entry stays hit-testable
            if (FloatUtil.isEqual(value.getHeight(), 0) || FloatUtil.isEqual(value.getWidth(), 0))
                bounds = new Rectangle2(value.getX(), value.getY(),
                        FloatUtil.isEqual(value.getWidth(), 0) ? 1 : value.getWidth(),
                        FloatUtil.isEqual(value.getHeight(), 0) ? 1 : value.getHeight());
            else
                value.copyTo(bounds);
        }

        public Stack<Canvas[]> getStack() {
            return stack;
        }

        public Matrix2 getTransform() {
            return transform;
        }

        public int getOrder() {
            return order;
        }

        public void setSequence(int value) {
            sequence = value;
        }

        public int getSequence() {
            return sequence;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean value) {
            done = value;
        }

        public Object getSource() {
            return source;
        }

        /**
         * Stores the given stack and transform without accumulation; emitClipEntries uses it to
         * copy an entry whose transform is already combined.
         */
        public ClipEntry(Object source, int order, Stack<Canvas[]> stack, Matrix2 transform,
                         int sequence, Rectangle2 bounds) {
            this.transform = new Matrix2();
            this.bounds = new Rectangle2();
            done = false;
            this.source = source;
            this.order = order;
            this.sequence = sequence;
            this.stack = stack;
            this.transform = transform;
            bounds.copyTo(this.bounds);
        }

        /**
         * Combines the given transform, modified in place and kept, with the matrices of every
         * canvas on the stack from the top (innermost) down to the bottom, skipping null matrices.
         */
        public ClipEntry(Object source, int order, Stack<Canvas[]> stack, Matrix2 transform,
                         int sequence) {
            this.transform = new Matrix2();
            this.bounds = new Rectangle2();
            done = false;
            this.source = source;
            this.order = order;
            this.sequence = sequence;
            Matrix2 canvasTransform = new Matrix2();
            // A clip keeps its own canvas on the stack but not in its transform
            if (order == ClipType.Clip) {
                this.stack = (Stack<Canvas[]>) stack.clone();
                // Popping the passed stack, which the visitor supplies as a clone, drops the
                // clip's own canvas from the accumulation below.
                stack.pop();
            } else {
                this.stack = stack;
            }
            this.transform = transform;
            for (int k = stack.size() - 1; k >= 0; k--) {
                Canvas[] arr = stack.get(k);
                if (arr[0].getMatrix() != null)
                    canvasTransform.multiply(arr[0].getMatrix(), 1);
            }
            transform.multiply(canvasTransform, 1);
        }

        /**
         * Empty input yields Rectangle2.EMPTY. E.g. (0,0,10,10) and (5,5,10,10) give left 0, top
         * 0, right 15, bottom 15.
         */
        public static Rectangle2 unionBounds(GenericList<ClipEntry> entries) {
            if (entries.size() == 0) {
                return Rectangle2.EMPTY;
            }
            ClipEntry first = entries.get_Item(0);
            float left = first.getBounds().getLeft();
            float top = first.getBounds().getTop();
            float right = first.getBounds().getRight();
            float bottom = first.getBounds().getBottom();
            for (int i = 1; i < entries.size(); i++) {
                ClipEntry entry = entries.get_Item(i);
                left = MathHelper.min(left, entry.getBounds().getLeft());
                top = MathHelper.min(top, entry.getBounds().getTop());
                right = MathHelper.max(right, entry.getBounds().getRight());
                bottom = MathHelper.max(bottom, entry.getBounds().getBottom());
            }
            return Rectangle2.fromLTRB(left, top, right, bottom);
        }
    }

    /**
     * Integer constants for an entry's kind, registered with EnumBase under the same names.
     */
    public static final class ClipType extends EnumBase {
        public static final int Path = 0;
        public static final int Clip = 1;
        public static final int Image = 2;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(ClipType.class, Integer.class) {
                {
                    addValue("Path", 0L);
                    addValue("Clip", 1L);
                    addValue("Image", 2L);
                }
            });
        }

        private ClipType() {
        }
    }

    /**
     * Walks a canvas tree collecting one layout item per path, per image and per canvas with clip
     * content, numbered 1, 2, 3 and so on in visit order. canvasStack mirrors the canvases
     * currently entered, so each visitCanvasStart must be matched by a visitCanvasEnd.
     */
    public static class ClipCollectingVisitor extends RenderVisitor {
        private GenericList<TextRowLayout.LayoutItem> entries = new GenericList<TextRowLayout.LayoutItem>();
        private Stack<Canvas[]> canvasStack = new Stack<Canvas[]>();
        private int counter = 0;
        private Paragraph2 resources;

        public ClipCollectingVisitor(Paragraph2 resources) {
            this.resources = resources;
        }

        public GenericList<TextRowLayout.LayoutItem> getEntries() {
            return entries;
        }

        private void addPathEntry(ApsPath path, int order) {
            // The path's drawing is copied so accumulation in the constructor leaves the path
            // unchanged; a path with no drawing starts from identity.
            ClipEntry entry = new ClipEntry(path, order, (Stack<Canvas[]>) canvasStack.clone(),
                    path.getDrawing() != null ? path.getDrawing().copy() : new Matrix2(), ++counter);
            GeometryPathVisitor render = new GeometryPathVisitor();
            path.accept(render);
            entry.setBounds(render.getPath().boundsOf(
                    GeometryConverter.formatTransform(entry.getTransform())).duplicate());
            // Flip vertically when the transformed bounds come out with a negative height
            if (entry.getBounds().getHeight() < 0) {
                entry.getTransform().concatenate(new Matrix2(1, 0, 0, -1, 0, 0));
                entry.setBounds(render.getPath().boundsOf(
                        GeometryConverter.formatTransform(entry.getTransform())).duplicate());
            }
            entries.addItem(new TextRowLayout.LayoutItem(entry.getBounds().duplicate(), entry));
        }

        @Override
        public void visitCanvasStart(Canvas canvas) {
            // Each canvas is tagged, with empty bounds, with the counter as text: the sequence of
            // the last entry recorded before it.
            canvas.setLayout(new CanvasResource(Rectangle2.EMPTY.duplicate(), IntParser.toText(counter)));
            // Pushed before the clip entry is built, so the clip's stack includes its own canvas.
            canvasStack.push(new Canvas[]{canvas});
            if (canvas.getContent() == null)
                return;
            addPathEntry(canvas.getContent(), ClipType.Clip);
        }

        @Override
        public void visitCanvasEnd(Canvas canvas) {
            canvasStack.pop();
        }

        @Override
        public void visitPathStart(ApsPath path) {
            addPathEntry(path, ClipType.Path);
        }

        @Override
        public void visitImage(ImageNode image) {
            // Images start from identity, and the constructor folds in the canvas matrices.
            ClipEntry entry = new ClipEntry(image, ClipType.Image, (Stack<Canvas[]>) canvasStack.clone(),
                    new Matrix2(), ++counter);
            entry.setBounds(entry.getTransform().transform(
                    new Rectangle2(image.getContext().getOrigin(), image.getBounds().duplicate())).duplicate());
            Rectangle2 bounds = entry.getBounds().duplicate();
            // A non-empty id is parsed as an integer, and its segment records the transformed
            // bounds before the negative-extent normalisation below.
            if (!StringHelper.isNullOrEmpty(image.getId())) {
                resources.getSegments().add(new Paragraph2.Segment(IntParser.parse(image.getId()), bounds.duplicate()));
            }
            // Normalize bounds with negative extents
            if (entry.getBounds().getWidth() < 0 || entry.getBounds().getHeight() < 0) {
                entry.setBounds(Rectangle2.fromLTRB(
                        MathHelper.min(entry.getBounds().getLeft(), entry.getBounds().getRight()),
                        MathHelper.min(entry.getBounds().getTop(), entry.getBounds().getBottom()),
                        MathHelper.max(entry.getBounds().getLeft(), entry.getBounds().getRight()),
                        MathHelper.max(entry.getBounds().getTop(), entry.getBounds().getBottom())
                ).duplicate());
            }
            entries.addItem(new TextRowLayout.LayoutItem(entry.getBounds().duplicate(), entry));
        }
    }

    /**
     * Orders entries by ascending sequence, which is visit order.
     */
    public static class SequenceComparer implements Comparator {
        public int compareEntries(ClipEntry a, ClipEntry b) {
            return IntParser.compare(a.getSequence(), b.getSequence());
        }

        public int compare(Object firstItem, Object secondItem) {
            return compareEntries((ClipEntry) firstItem, (ClipEntry) secondItem);
        }
    }

    /**
     * Orders layout items by the sequence of the ClipEntry each one wraps.
     */
    public static class ClipOrderComparer implements Comparator {
        public int compareEntries(TextRowLayout.LayoutItem a, TextRowLayout.LayoutItem b) {
            ClipEntry entryA = (ClipEntry) a.getValue();
            ClipEntry entryB = (ClipEntry) b.getValue();
            return new SequenceComparer().compareEntries(entryA, entryB);
        }

        public int compare(Object firstItem, Object secondItem) {
            return compareEntries((TextRowLayout.LayoutItem) firstItem, (TextRowLayout.LayoutItem) secondItem);
        }
    }
}
