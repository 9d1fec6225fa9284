/*
 * Walks an EmptyRenderResult tree as a visitor and gathers every drawable item into one flat
 * PathList. enter pushes a NodeBinding for each group node, optionally holding a polygon flattened
 * from the node's fill path, and leave pops it. Each visited shape, gradient or visible leaf
 * becomes a PathList, which is combined with the innermost binding's polygon; each resulting
 * polygon is then transformed by the stacked nodes from innermost outward and merged into the
 * root. build makes a new builder for each call, and collect resets root, stack and context before
 * walking.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.ImageSource;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;

final class ShapeTreeBuilder extends DocumentVisitorBase
{
    /**
     * Receives every polygon through addMerged and is returned by collect.
     */
    private PathList root;
    /**
     * Has one entry per currently entered group, innermost last; addTree reads the top, so items
     * must be visited inside at least one enter.
     */
    private ArrayList < NodeBinding > stack;
    /**
     * Passed to GeometryReader.load as the bounds for image-backed shapes.
     */
    private RectF context;
    
    static PathList build(final EmptyRenderResult tree, final RectF context) throws Exception {
        return new ShapeTreeBuilder().collect(tree, context);
    }
    
    @Override
    public final void enter(final EmptyRenderResult item) throws Exception {
        // A binding is pushed even when there is no fill data, so every leave has an entry to pop.
        final NodeBinding binding = new NodeBinding(item.getNode());
        if (item.getFillData() != null) {
            final ShapeItem2 shape = new ShapeItem2(item.getFillData().getPathData());
            shape.setStroke(new StrokeStyle(Color2.DEFAULT_COLOR));
            shape.getFill().setTransparency(0.0f);
            final PathList shapeTree = PathFlattener2.flatten(shape);
            // Only the first flattened polygon is kept; an empty result leaves the target null, so
            // applyGroupTransform skips combining.
            binding.setTarget((shapeTree.count() > 0) ? shapeTree.getItem(0) : null);
        }
        ListUtil.add(this.stack, binding);
    }
    
    @Override
    public final void leave(final EmptyRenderResult item) {
        this.stack.remove(this.stack.size() - 1);
    }
    
    @Override
    public final void visitItem(final ShapeItem2 shape) throws Exception {
        final PathList tree = this.resolveImage(shape);
        this.addTree(tree);
    }
    
    @Override
    public final void visitGradient(final GradientSegment gradientNode) throws Exception {
        final PathList tree = ShapeTreeBuilder.loadImageShape(gradientNode);
        this.addTree(tree);
    }
    
    @Override
    public final void visitLeaf(final LeafNode leafNode) {
        // Hidden leaves add nothing; any other leaf adds its bounds as a single polygon.
        if (leafNode.isHidden()) {
            return;
        }
        final Polygon leafShape = new Polygon(leafNode.getBounds());
        final PathList tree = new PathList(leafShape);
        this.addTree(tree);
    }
    
    private void addTree(final PathList tree) {
        // Combining happens before the loop, so the combined polygons are the ones that get
        // transformed and merged.
        this.applyGroupTransform(tree);
        for (int index = 0; index < tree.count(); ++index) {
            final Polygon shape = tree.getItem(index);
            this.applyFillInfo(shape);
            this.root.addMerged(shape);
        }
    }
    
    private PathList collect(final EmptyRenderResult tree, final RectF context) throws Exception {
        this.context = context;
        this.root = new PathList();
        this.stack = new ArrayList < NodeBinding >();
        // accept drives the enter, visit and leave calls that fill root.
        tree.accept(this);
        return this.root;
    }
    
    /**
     * Image-backed geometry is used when loadCachedImage finds it; a null from it, including a
     * null returned by GeometryReader.load, falls back to flattening the shape's own path.
     */
    private PathList resolveImage(final ShapeItem2 shape) throws Exception {
        final PathList tree = this.loadCachedImage(shape);
        if (tree != null) {
            return tree;
        }
        return PathFlattener2.flatten(shape);
    }
    
    private PathList loadCachedImage(final ShapeItem2 shape) throws Exception {
        // Only shapes without a fill whose data is an ImageSource are loaded from image bytes.
        if (shape.getFill() != null) {
            return null;
        }
        final ImageSource img = ObjectUtil.cast(shape.getData(), ImageSource.class);
        if (img != null) {
            return GeometryReader.load(img.getImageBytes(), this.context);
        }
        return null;
    }
    
    private void applyGroupTransform(final PathList tree) {
        final NodeBinding entry = this.stack.get(this.stack.size() - 1);
        if (entry.getTarget() != null) {
            tree.combineWith(entry.getTarget());
        }
    }
    
    private void applyFillInfo(final Polygon shape) {
        // Applies every non-null node from the innermost binding out to the outermost.
        for (int index = this.stack.size() - 1; index >= 0; --index) {
            final NodeBinding entry = this.stack.get(index);
            final Transform3 matrix = (entry.getNode() != null) ? entry.getNode() : null;
            if (matrix != null) {
                shape.transform(matrix);
            }
        }
    }
    
    /**
     * Uses the segment's own bounds, not context, when loading its image bytes.
     */
    private static PathList loadImageShape(final GradientSegment node) throws Exception {
        return GeometryReader.load(node.getImageBytes(), node.getBounds());
    }
}
