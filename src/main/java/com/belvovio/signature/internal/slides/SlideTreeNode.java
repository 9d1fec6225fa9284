/*
 * Base class for a tree whose nodes each hold a ShapeModelBinder and a parent fixed at
 * construction; subclasses supply the child list. Depth, 1-based position and sibling lookups are
 * computed by walking parents or scanning the parent's child list by identity.
 * updateChildConnectors adds a connector ShapeInfo2 for each child of type 1 or 2 and recurses
 * into such children. acceptVisitor adds node data to a SmartArtNodeList in pre-order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

abstract class SlideTreeNode {
    private final SlideTreeNode parentNode;
    private final ShapeModelBinder nodeData;

    protected abstract List<SlideTreeNode> getChildNodes();

    public SlideTreeNode getParentNode() {
        return this.parentNode;
    }

    public final ShapeModelBinder getNodeData() {
        return this.nodeData;
    }

    public final int getNodeType() {
        return this.nodeData.getType();
    }

    public final String getNodeName() {
        return this.nodeData.getName();
    }

    /**
     * Counts the edges up to the root: a root is 0, its child 1, its grandchild 2.
     */
    public final int getDepth() {
        if (this.parentNode == null) {
            return 0;
        }
        SlideTreeNode ancestor = this.parentNode;
        int i = 1;
        while (ancestor.parentNode != null) {
            ancestor = ancestor.getParentNode();
            i++;
        }
        return i;
    }

    /**
     * Positions are 1-based, and a root reports 1. A node missing from its parent's list raises
     * InvalidOperationException.
     */
    public final int getIndexInParent() {
        if (this.parentNode == null) {
            return 1;
        }
        List<SlideTreeNode> childNodes = this.parentNode.getChildNodes();
        for (int i = 0; i < childNodes.size(); i++) {
            if (childNodes.get_Item(i) == this) {
                return i + 1;
            }
        }
        throw new InvalidOperationException("Invalid state of node. Node are not attached to parent");
    }

    public final SlideTreeNode getPreviousSibling() {
        if (getParentNode() != null) {
            List<SlideTreeNode> childNodes = this.parentNode.getChildNodes();
            for (int i = 0; i < childNodes.size(); i++) {
                // A match at index 0 is skipped, so the first child has no previous sibling and
                // gets null.
                if (!(i == 0 || childNodes.get_Item(i) != this)) {
                    return childNodes.get_Item(i - 1);
                }
            }
            return null;
        }
        return null;
    }

    public final SlideTreeNode getNextSibling() {
        if (getParentNode() != null) {
            List<SlideTreeNode> childNodes = this.parentNode.getChildNodes();
            for (int i = 0; i < childNodes.size(); i++) {
                // The last index is skipped, so the last child gets null.
                if (i != childNodes.size() - 1 && childNodes.get_Item(i) == this) {
                    return childNodes.get_Item(i + 1);
                }
            }
            return null;
        }
        return null;
    }

    protected SlideTreeNode(SlideTreeNode slideTreeNode, ShapeModelBinder shapeModelBinder) {
        this.parentNode = slideTreeNode;
        this.nodeData = shapeModelBinder;
    }

    public void updateChildConnectors(ShapeItemList shapeItemList) {
        List<SlideTreeNode> childNodes = getChildNodes();
        for (int i = 0; i < childNodes.size(); i++) {
            SlideTreeNode childNode = childNodes.get_Item(i);
            // A connector-type child takes its neighbors at i - 1 and i + 1, so it needs a sibling
            // on each side.
            if (childNode.getNodeType() == 1 || childNode.getNodeType() == 2) {
                // A connector node links its previous and next siblings
                SlideTreeNode previousNode = childNodes.get_Item(i - 1);
                SlideTreeNode nextNode = childNodes.get_Item(i + 1);
                ShapeInfo2 connector = new ShapeInfo2(1);
                // The x order comes from this parent's data and the y order from the connector
                // child's data; the points come from the previous and next siblings.
                connector.updateXOrder(this.nodeData, shapeItemList);
                connector.updateYOrder(childNode.nodeData, shapeItemList);
                connector.setPointX(previousNode.nodeData);
                connector.setPointY(nextNode.nodeData);
                shapeItemList.addItem(connector);
                // Recursion only enters connector-type children that have children of their own.
                if (childNode.getChildNodes().size() > 0) {
                    childNode.updateChildConnectors(shapeItemList);
                }
            }
        }
    }

    /**
     * Each node's data is added before its children's data, in child-list order.
     */
    public final void acceptVisitor(SmartArtNodeList smartArtNodeList) {
        smartArtNodeList.addNode(this.nodeData);
        Iterator<SlideTreeNode> it = getChildNodes().iterator();
        try {
            while (it.hasNext()) {
                it.next().acceptVisitor(smartArtNodeList);
            }
        } finally {
            // The iterator is disposed even if a child's visit throws, but only when it implements
            // IDisposable.
            if (TypeHelper.asType(it, IDisposable.class) != null) {
                ((IDisposable) it).dispose();
            }
        }
    }
}
