package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Applies cell shading to a range.
 */
final class RangeShadingApplier extends NodeIterator2 {
    // Cache default shading objects
    private static Shading defaultShading = new Shading();

    /**
     * Outermost entry point. Converts a raw selection range into the correctly expanded node range
     * and then applies cell shading to that node range.
     */
    static void applyShadingRange(Node startNode, Node endNode, Color2 color) {
        // Parts of this method use the descendence relationship to help determine which
        // nodes belong to the range. For example, composite nodes should be included in the node range if
        // they represent the boundary node of the selection but should not be included in the node range in
        // any other case.
        startNode.zzYsF(endNode);
        endNode.zzYsF(startNode);

        // Contract/expand the range so that the entire nodes are included and empty nodes on the
        // boundary of the range are trimmed.
        Node startBoundary = findBoundary(startNode, endNode, true);
        // When endNode.zzYsF(startBoundary) holds, both ends share startBoundary and the range
        // becomes a single node.
        Node endBoundary = endNode.zzYsF(startBoundary) ?
                startBoundary : findBoundary(endNode, startNode, false);

        // When the range is a single node, extend it upward while all of its siblings on both sides are empty
        if (startBoundary == endBoundary) {
            // The climb stops at the first level where either side has a non-empty sibling, or
            // where the parent is not a cell, paragraph or Inline node.
            while (isSideEmpty(startBoundary, true) && isSideEmpty(startBoundary, false)) {
                startBoundary = endBoundary = startBoundary.getParentNode();
            }
        }

        // The boundaries passed on here may be ancestors of the original start and end nodes.
        applyRange(startBoundary, endBoundary, color);
    }

    /**
     * Climbs from inner while every sibling on the given side is empty. If the next parent
     * satisfies outer.zzYsF, the walk stops there. That parent is taken only if the path up from
     * outer is also clear on the opposite side; otherwise the node just below it is returned.
     */
    private static Node findBoundary(Node inner, Node outer, boolean forward) {
        if (inner == outer) {
            return inner;
        }

        Node relative = inner;

        while (isSideEmpty(relative, forward)) {
            if (outer.zzYsF(relative.getParentNode())) {
                return isRangeClear(outer, !forward, relative.getParentNode()) ? relative.getParentNode() : relative;
            }

            relative = relative.getParentNode();
        }

        return relative;
    }

    /**
     * end must lie on start's parent chain, because the loop only stops on reaching it. It returns
     * true only if each level below end has an empty side.
     */
    private static boolean isRangeClear(Node start, boolean forward, Node end) {
        for (Node child = start; child != end; child = child.getParentNode()) {
            if (!isSideEmpty(child, forward)) {
                return false;
            }
        }

        return true;
    }

    /**
     * No siblings on the side counts as empty, so the answer then depends only on whether the
     * parent is a cell, paragraph or Inline node.
     */
    private static boolean isSideEmpty(Node subrootText, boolean forward) {
        for (Node sibling1 = subrootText.zzXR5(!forward); sibling1 != null; sibling1 = sibling1.zzXR5(!forward)) {
            // Here we support both text-tree and pure tree scenarios.
            boolean isEmpty = sibling1.getNodeType() == 21 ?
                    StringUtil.isBlank(sibling1.getText()) : MergeUtil.isEmptyNode(sibling1);

            if (!isEmpty) {
                return false;
            }
        }

        // Even when every sibling is empty, the range may only widen into a parent that can take
        // shading itself.
        return isBlockNode(subrootText.getParentNode());
    }

    /**
     * The order of checks decides the result. An unfilled Shape shared as parent gets a fill
     * instead of per-node shading; a single node is shaded directly; anything else is walked node
     * by node.
     */
    private static void applyRange(Node startNode, Node endNode, Color2 color) {
        Shape shape;
        if ((shape = getSharedShape(startNode, endNode)) != null) {
            applyShapeFill(/* shape: */ shape, color);
        }
        else if (startNode == endNode) {
            applyNodeShading(startNode, color);
        }
        else {
            new RangeShadingApplier(startNode, endNode).applyEach(color);
        }
    }

    private static Shape getSharedShape(Node startNode, Node endNode) {
        // Both ends must have the same parent, otherwise a shape fill would cover more than the
        // range.
        if (startNode.getParentNode() != endNode.getParentNode()) {
            return null;
        }

        if (startNode.getParentNode().getNodeType() != 18) {
            return null;
        }

        Shape parentShape;
        // An already filled shape returns null, so its fill is kept and the range is shaded node
        // by node instead.
        if ((parentShape = (Shape)startNode.getParentNode()).getFilled()) {
            return null;
        }

        return parentShape;
    }

    private static void applyShapeFill(Shape shape, Color2 color) {
        // Markup language 0 takes its fill through ShapeFormat2; every other value sets the fill
        // type, the on flag and the fore colour through zzYcs.
        if (shape.getMarkupLanguage() == 0) {
            ShapeFormat2 shapeFormat = (ShapeFormat2)shape.zzL();
            shapeFormat.setFill(new ShadingHolder(ColorSpec.fromColor(color)));
        }
        else {
            shape.zzYcs().setFillType(0);
            shape.zzYcs().setOn(true);
            shape.zzYcs().setForeColor(color);
        }
    }

    private RangeShadingApplier(Node startNode, Node endNode) {
        super(new ActionContext(startNode, endNode), true);
    }

    private void applyEach(Color2 color) {
        // The first advanceWith call gets false. After that, each result of advanceToNext is
        // passed on and decides whether the walk enters the current node's children.
        for (boolean visitCurrent = false; advanceWith(visitCurrent); visitCurrent = advanceToNext()) {
            if (!isBoundaryComposite()) {
                applyNodeShading(getCurrentNode(), color);
            }
        }

        // To be clear: this algorithm does NOT apply shading to composite nodes at the boundaries of the
        // range since it is ill-defined whether or not a partially crossed table or row should
        // be shaded or not.
    }

    /**
     * A composite node that either end node relates to through zzYsF is only partly inside the
     * range, so it is skipped.
     */
    private boolean isBoundaryComposite() {
        if (!getCurrentNode().isComposite()) {
            return false;
        }

        if (getContext().getStartPosition().getNode().zzYsF(getCurrentNode())) {
            return true;
        }

        if (getContext().getEndPosition().getNode().zzYsF(getCurrentNode())) {
            return true;
        }

        return false;
    }

    private static void applyNodeShading(Node node, Color2 color) {
        // Only cells, paragraphs and Inline nodes are shaded, and direct non-default shading
        // already present is never overwritten.
        if (isBlockNode(node) && !hasShading(node)) {
            getShading2(node).zzX3p(color);
        }
    }

    private static boolean isBlockNode(Node node) {
        switch (node.getNodeType()) {
            case 7:
            case 8:
                return true;

            default:
                return node instanceof Inline;
        }
    }

    private static boolean hasShading(Node node) {
        Object shadingGeneric;
        // A missing direct attribute, or one equal to the shared default Shading, counts as
        // unshaded. The shared default must not be modified.
        if ((shadingGeneric = getShadingValue(node)) != null && !defaultShading.equals(/* shadingGeneric: */ (Shading)shadingGeneric)) {
            return true;
        }

        return false;
    }

    private static Object getShadingValue(Node node) {
        switch (node.getNodeType()) {
            case 7:
                return ((Cell)node).zzWUB().getDirectAttr(3170);

            case 8:
                return ((Paragraph)node).zzWQN().getDirectAttr(1460);

            // Any other node is cast to Inline, so callers must check isBlockNode first or a
            // ClassCastException follows.
            default:
                return ((Inline)node).zzYWC().getDirectAttr(370);
        }
    }

    private static Shading getShading2(Node node) {
        switch (node.getNodeType()) {
            case 7:
                return ((Cell)node).getCellFormat().getShading();

            case 8:
                return ((Paragraph)node).getParagraphFormat().getShading();

            default:
                return ((Inline)node).getFont().getShading();
        }
    }

    /**
     * Returns whether the walk should enter the current node's children rather than move past it.
     */
    private boolean advanceToNext() {
        // Stop when the last node in the range is reached.
        if (getCurrentNode() == getContext().getEndPosition().getNode()) {
            return false;
        }

        // A non-composite node has no children to advance into.
        if (!getCurrentNode().isComposite()) {
            return false;
        }

        // Advance into the composite node related to the last node of the range.
        if (getContext().getEndPosition().getNode().zzYsF(getCurrentNode())) {
            return true;
        }

        // Table cells and paragraphs are shaded as a whole; other composite nodes are entered
        // unless they are atomic.
        switch (getCurrentNode().getNodeType()) {
            case 7:
            case 8:
                return false;

            default:
                return !MergeUtil.isAtomicNode(getCurrentNode());
        }
    }
}
