/*
 * Adjusts shape positions and wrap rectangles while a document is walked as a visitor. The static
 * entry points either hand a set of items to one of two layout strategies, or build a visitor from
 * a paragraph context and format version and pass it over a document. The visit method dispatches
 * on container kind. For one kind, it translates a shape's matrix by its group offset and then
 * recomputes the shape's wrap rectangle from the nearest enclosing group list shape. For the other
 * kind, it prepends that ancestor's list to the container's children. The root, paragraph context
 * and format version are fixed at construction and read by the helpers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.ShapeMover;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.Transformer;

class WrapProcessor extends DocumentVisitorBase {
    private int formatVersion;
    private Paragraph wrapContext;
    private Document2 root;

    static ShapeItem2[] applyLayout(ShapeItem2[] input, RectF empty, GraphicsPath2[] metrics, boolean clipToPage) throws Exception {
        // Wrapping the raw items in a single result lets layoutWith treat them as one input.
        final EmptyRenderResult tmp = new EmptyRenderResult();
        tmp.setItems(input);
        return layoutWith(tmp, empty, metrics, clipToPage);
    }

    static ShapeItem2[] layoutWith(EmptyRenderResult adapter, RectF empty, GraphicsPath2[] metrics, boolean clipToPage) throws Exception {
        // An even number of metrics, including zero, selects ChartGradientFunction, and an odd
        // number selects ArcTextLayout; for example 4 gives the chart path and 3 the arc path.
        return metrics.length % 2 == 0 ? new ChartGradientFunction().apply(adapter, empty, metrics, clipToPage)
                : new ArcTextLayout().apply(adapter, empty, metrics, clipToPage);
    }

    static void installVisitor(Document2 doc, Paragraph context, int formatVersion) throws Exception {
        // The constructor is private, so this is the only way a visitor is created and run.
        doc.accept(new WrapProcessor(doc, context, formatVersion));
    }

    @Override
    public boolean visit(ContainerNode containerNode) throws Exception {
        // Unmatched kinds are left untouched, and the method returns true for every kind.
        switch (containerNode.getKind()) {
            case 33554432:
                // The translation runs before updateChildWrap, so the inverse of the owner matrix
                // used in wrapShape already includes this offset.
                applyInlineOffset(containerNode);
                updateChildWrap(containerNode);
                break;
            case 67108864:
                mergeGroupChildren(containerNode);
                break;
        }
        return true;
    }

    private WrapProcessor(Document2 root, Paragraph context, int formatVersion) {
        this.root = root;
        this.wrapContext = context;
        this.formatVersion = formatVersion;
    }

    private void applyInlineOffset(ContainerNode containerNode) throws Exception {
        final ShapeWrapper3 shapeWrapper = ObjectUtil.cast(containerNode.getTarget(), ShapeWrapper3.class);
        if (shapeWrapper == null)
            return;
        if (shapeWrapper.getShapeKind().isHidden())
            return;
        if (shapeWrapper.getShapeKind().isInline())
            return;
        // A packed offset flagged as unset by FloatBits means no translation is applied.
        long offset = shapeWrapper.getGroupShape().getOffset(this.wrapContext);
        if (FloatBits.isUnset(offset))
            return;
        // The cast result is used directly, so the owner is expected to be a Transformer here.
        Transform3 matrix = ObjectUtil.cast(shapeWrapper.getOwner(), Transformer.class).getMatrix();
        // The low 32 bits of the packed offset hold the first value as float bits.
        int val = (int)offset;
        matrix.translate(Float.intBitsToFloat(val), FloatBits.extractFlags(offset), 1);
    }

    private void mergeGroupChildren(ContainerNode containerNode) {
        final ListShape groupShape = findWrapAncestor(containerNode);
        if (groupShape != null && groupShape.getList() != null) {
            final EmptyRenderResult emptyRenderResult = new EmptyRenderResult();
            emptyRenderResult.add(groupShape.getList());
            for (int i = 0; i < containerNode.getCount(); ++i)
                emptyRenderResult.add(containerNode.getChild(i));
            // The children were already copied into the new result, so clearing the container
            // loses none of them; the group list ends up first and the old children follow in
            // their original order.
            containerNode.clear();
            containerNode.setContent(emptyRenderResult);
        }
    }

    private ListShape findWrapAncestor(RenderResult item) {
        // The walk climbs parents until it reaches the root, returning the first group list shape
        // found and null if there is none.
        if (item == this.root)
            return null;
        ListShape groupShape = groupContainerOf(item);
        if (groupShape == null)
            groupShape = findWrapAncestor(item.getParent());
        return groupShape;
    }

    private void updateChildWrap(ContainerNode containerNode) throws Exception {
        final CloneableStyle2 cloneableStyle = ObjectUtil.cast(containerNode.getTarget(), CloneableStyle2.class);
        wrapShape(cloneableStyle);
        // An attached style's owner is then moved by a clip path built from the parent rectangle
        // that wrapShape may just have replaced.
        if (cloneableStyle.isAttached())
            ObjectUtil.cast(cloneableStyle.getOwner(), ShapeMover.class).move(ClipPathRef.of(cloneableStyle.getParent()));
    }

    private void wrapShape(CloneableStyle2 cloneableStyle) throws Exception {
        if (!needsWrap(cloneableStyle))
            return;
        boolean inline = ObjectUtil.cast(cloneableStyle, ShapeWrapper3.class).getShapeKind().isInline();
        // For inline shapes, findWrapTarget folds each transformer's inverse into the target
        // rectangle on the way down, so the result is already in the shape's space.
        ListShape wrapTarget = findWrapTarget(cloneableStyle.getOwner(), inline);
        if (wrapTarget == null)
            return;
        RectF offset;
        if (inline) {
            offset = wrapTarget.getParent();
        } else {
            // A non-inline target rectangle is first mapped up to root space through
            // computeOffset, then brought back into the shape's space by the inverse of its
            // owner's matrix.
            RectF paragraphOffset = computeOffset(wrapTarget.getParent(), wrapTarget.getOwner(), this.root);
            offset = ObjectUtil.cast(cloneableStyle.getOwner(), Transformer.class).getMatrix().invert().transformRect(paragraphOffset);
        }
        cloneableStyle.setParent(applyWrapOffset(offset, cloneableStyle));
    }

    private static RectF computeOffset(RectF ListLevelOffset, RenderResult source, Document2 root) {
        if (source == root)
            return ListLevelOffset;
        // The recursion reaches the root first and then applies matrices from the root's child
        // down to the source; levels that are not Transformers pass the rectangle through
        // unchanged.
        RectF offset = computeOffset(ListLevelOffset, source.getParent(), root);
        Transformer transformer;
        if ((transformer = ObjectUtil.cast(source, Transformer.class)) == null)
            return offset;
        transformer.getMatrix();
        if (offset.isEmpty())
            ;
        return transformer.getMatrix().transformRect(offset);
    }

    /**
     * Hidden shapes, wrap type 3 and non-wrappable shapes never wrap. Version 15 and above wraps
     * everything else, and versions below 12 wrap nothing. Versions 12 to 14 wrap only inline
     * images, charts or SmartArt; for example, an inline chart at version 13 wraps, while a
     * non-inline image at version 13 does not.
     */
    private boolean needsWrap(CloneableStyle2 cloneableStyle) throws Exception {
        final ShapeWrapper3 shapeWrapper = ObjectUtil.cast(cloneableStyle, ShapeWrapper3.class);
        if (shapeWrapper == null)
            return false;
        final ShapeWrapper2 shapeKind = shapeWrapper.getShapeKind();
        if (shapeKind.isHidden())
            return false;
        if (shapeKind.getWrapType() == 3)
            return false;
        if (!shapeKind.isWrappable())
            return false;
        if (this.formatVersion >= 15)
            return true;
        if (this.formatVersion < 12)
            return false;
        if (!shapeKind.isInline())
            return false;
        if (shapeKind.isImage())
            return true;
        if (shapeKind.hasChart())
            return true;
        return shapeKind.hasSmartArt();
    }

    private ListShape findWrapTarget(RenderResult renderResult, boolean withMatrix) {
        // Returns null at the root or at a parentless node; otherwise it returns the nearest group
        // list shape above.
        if (renderResult == this.root)
            return null;
        if (renderResult.getParent() == null)
            return null;
        ListShape groupShape = groupContainerOf(renderResult);
        if (groupShape == null) {
            groupShape = findWrapTarget(renderResult.getParent(), withMatrix);
            // The group shape is cloned rather than changed, so the same group's rectangle stays
            // intact for other shapes that share it.
            if (withMatrix && groupShape != null && renderResult instanceof Transformer)
                groupShape = ObjectUtil.cast(cloneWithTransform(groupShape, ObjectUtil.cast(renderResult, Transformer.class)), ListShape.class);
        }
        return groupShape;
    }

    private static ListShape groupContainerOf(RenderResult renderResult) {
        final ContainerNode containerNode;
        if ((containerNode = ObjectUtil.cast(renderResult.getParent(), ContainerNode.class)) == null)
            return null;
        // Only a parent container of the same kind that visit treats as a shape container yields a
        // result, and only if its target is a ListShape.
        if (containerNode.getKind() != 33554432)
            return null;
        return ObjectUtil.cast(containerNode.getTarget(), ListShape.class);
    }

    private static RectF applyWrapOffset(RectF offset, CloneableStyle2 cloneableStyle) {
        // An attached style keeps the union of the new and current rectangles, so its bounds only
        // grow; otherwise the new rectangle replaces the old one.
        if (cloneableStyle.isAttached())
            return RectF.union(offset, cloneableStyle.getParent());
        return offset;
    }

    private static CloneableStyle2 cloneWithTransform(CloneableStyle2 cloneableStyle, Transformer transformer) {
        // A shallow clone is used so that setting the transformed rectangle on the copy leaves the
        // original's parent rectangle unchanged.
        final CloneableStyle2 cloned = cloneableStyle.shallowClone();
        cloned.setParent(transformer.getMatrix().invert().transformRect(cloned.getParent()));
        return cloned;
    }
}
