/*
 * Walks a render tree and collects a target string with an absolute rectangle for every link on a
 * container or visible leaf, grouped by tree depth. depth rises on entry and falls on exit. After
 * its children are visited, each container subtracts its own area from links already recorded at
 * its depth or shallower. This subtraction stops from a link container until that container is
 * left. collectLinks runs the traversal and flattens the groups.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.TransformNode;
import java.util.ArrayList;

final class HyperlinkCollector extends DocumentVisitorBase {
    private IntIntMap<Integer, ArrayList<SegmentGroup>> levels;
    private int depth;
    private EmptyRenderResult root;
    private int skipDepth;

    private HyperlinkCollector(EmptyRenderResult root) {
        this.root = root;
        this.levels = new IntIntMap<Integer, ArrayList<SegmentGroup>>();
        // Both start at -1: the first container entered is at depth 0, and -1 in skipDepth means
        // no link container is open.
        this.depth = -1;
        this.skipDepth = -1;
    }

    static ArrayList<SegmentGroup> collectLinks(EmptyRenderResult root) throws Exception {
        HyperlinkCollector collector = new HyperlinkCollector(root);
        root.accept(collector);
        return collector.buildLinkList();
    }

    @Override
    public final void visitContainer(EmptyRenderResult container) throws Exception {
        ++this.depth;
        // The base visit runs first, so bounds, subtraction and this container's own link are
        // handled after its children.
        super.visitContainer(container);
        RectF elementBbox = computeBounds(container, this.root);
        if (!this.isSkipping()) {
            this.resolveTargets(elementBbox);
        }
        if (container.getRawValue() == null) {
            return;
        }
        // A container whose raw value is non-null is recorded and starts skipping at its depth if
        // no outer link already did. Its raw value is still recorded even if it turns out not to
        // be a link.
        this.addLink(container, elementBbox);
        this.updateSkipDepth();
    }

    @Override
    public final void leaveContainer(EmptyRenderResult container) throws Exception {
        // Skipping ends only when leaving the same depth that started it, so nested link
        // containers do not end it early.
        if (this.depth == this.skipDepth) {
            this.skipDepth = -1;
        }
        --this.depth;
        super.leaveContainer(container);
    }

    @Override
    public final void visitLeaf(LeafNode leaf) throws Exception {
        // Hidden leaves are neither counted in depth nor recorded.
        if (leaf.isHidden()) {
            return;
        }
        ++this.depth;
        super.visitLeaf(leaf);
        if (leaf.getLink() != null) {
            this.addLink(leaf, computeBounds(leaf, this.root));
        }
        --this.depth;
    }

    private void updateSkipDepth() {
        if (!this.isSkipping()) {
            this.skipDepth = this.depth;
        }
    }

    private boolean isSkipping() {
        return this.skipDepth >= 0;
    }

    private ArrayList<SegmentGroup> buildLinkList() {
        ArrayList<SegmentGroup> links = new ArrayList<SegmentGroup>();
        // Levels are read from the last stored key to the first, and each list from its end. The
        // output is therefore the reverse of insertion order within the map's key order.
        for (int i = this.levels.getCount() - 1; i >= 0; --i) {
            ArrayList list = (ArrayList)this.levels.getValues().get(i);
            for (int j = list.size() - 1; j >= 0; --j) {
                ListUtil.add(links, list.get(j));
            }
        }
        return links;
    }

    private ArrayList<SegmentGroup> getLevelList(int depth) {
        // Always called with the current depth, and creates and registers an empty list for that
        // depth on first use.
        if (this.levels.containsKey(this.depth)) {
            return this.levels.get(this.depth);
        }
        ArrayList<SegmentGroup> list = new ArrayList<SegmentGroup>();
        this.levels.put(depth, list);
        return list;
    }

    private void addLink(RenderResult node, RectF position) {
        // The level list is fetched before the null check, so a depth can get an empty list even
        // when no link is found.
        ArrayList<SegmentGroup> list = this.getLevelList(this.depth);
        LinkElement2 link = HyperlinkCollector.getLinkTarget(node);
        if (link == null) {
            return;
        }
        String target = link.getTarget();
        if (link.isInternal()) {
            // Internal targets get a leading hash, so an internal target "top" becomes "#top".
            target = new StringBuilder("#").append(target).toString();
        }
        list.add(new SegmentGroup(target, position));
    }

    private void resolveTargets(RectF targetPos) {
        for (int i = 0; i < this.levels.getCount(); ++i) {
            int level = (Integer)this.levels.getKeys().get(i);
            // Only links at this depth or shallower are clipped, so links recorded deeper are
            // untouched by this container.
            if (level > this.depth) continue;
            for (SegmentGroup link : this.levels.get(level)) {
                link.subtract(targetPos);
            }
        }
    }

    // Bounds of the node shifted by the transforms of all ancestors below the root.
    private static RectF computeBounds(RenderResult node, RenderResult root) throws Exception {
        BoundsCalculator calculator = new BoundsCalculator();
        RectF bbox = calculator.measure(node);
        // Only translation offsets are applied: width and height stay as measured. For example, x
        // = 5 under one transform with offset 10 becomes 15.
        long point = FloatBits.packPoint(bbox.getX(), bbox.getY());
        RenderResult parent = node.getParent();
        while (parent != null && parent != root) {
            if (parent instanceof TransformNode && ((TransformNode)parent).getTransform() != null) {
                Transform3 tm = ((TransformNode)parent).getTransform();
                point = FloatBits.packPoint(Float.intBitsToFloat((int)point) + tm.getOffsetX(), FloatBits.unpackY(point) + tm.getOffsetY());
            }
            parent = parent.getParent();
        }
        bbox = new RectF(Float.intBitsToFloat((int)point), FloatBits.unpackY(point), bbox.getWidth(), bbox.getHeight());
        return bbox;
    }

    private static LinkElement2 getLinkTarget(RenderResult node) {
        if (node instanceof LeafNode) {
            return ((LeafNode)node).getLink();
        }
        if (node instanceof EmptyRenderResult) {
            // Containers carry their link in the raw value, converted with ObjectUtil.cast. Any
            // other node type gives no link.
            return ObjectUtil.cast(((EmptyRenderResult)node).getRawValue(), LinkElement2.class);
        }
        return null;
    }
}
