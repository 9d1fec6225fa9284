/*
 * Mirrors a SmartArt node hierarchy as a tree in which each source child becomes three consecutive
 * children, and answers path-style queries over that tree. getNodes hands an XPathAxisSet to
 * getNodesRecursive, which reads the settings for the current depth. selectNodes then collects
 * candidates along one axis code, filters them with isValidChild and slices them by start, step
 * and count. Each selected node repeats the query at the next depth. Position helpers count
 * siblings of the same node type from either end.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SmartArtTreeNode extends SlideTreeNode {
    /**
     * Filled only by the public constructor, three entries per source child in a fixed order,
     * which getNodeAfterNext's two-step lookup walks over.
     */
    private final List<SmartArtTreeNode> children = new List<SmartArtTreeNode>();

    public final SmartArtTreeNode getParentNode2() {
        return (SmartArtTreeNode) super.getParentNode();
    }

    public final List<SmartArtTreeNode> getChildren() {
        return children;
    }

    /**
     * A node without a text frame reports the empty string rather than null.
     */
    public final String getText() {
        return getNodeData().getTextFrame() != null ? getNodeData().getTextFrame().getText() : StringHelper.EMPTY;
    }

    /**
     * 1-based rank among the parent's children of the same node type, counted from the first
     * child; a root counts as 1. With child types 1, 3, 1 and this node third, the count reaches
     * 2. Not finding itself among the parent's children throws.
     */
    public final int getIndex() {
        if (getParentNode2() == null) {
            return 1;
        }

        int index = 0;
        for (int i = 0; i < getParentNode2().getChildren().size(); i++) {
            SmartArtTreeNode child = getParentNode2().getChildren().get_Item(i);
            if (child.getNodeType() == getNodeType()) {
                index++;
            }
            if (child == this) {
                return index;
            }
        }
        throw new InvalidOperationException("Invalid state of node. Node are not attached to parent");
    }

    /**
     * Same rank counted from the last child; with child types 1, 3, 1 and this node third, the
     * result is 1.
     */
    public final int getReverseIndex() {
        if (getParentNode2() == null) {
            return 1;
        }

        int index = 0;
        for (int i = getParentNode2().getChildren().size() - 1; i >= 0; i--) {
            SmartArtTreeNode child = getParentNode2().getChildren().get_Item(i);
            if (child.getNodeType() == getNodeType()) {
                index++;
            }
            if (child == this) {
                return index;
            }
        }
        throw new InvalidOperationException("Invalid state of node. Node are not attached to parent");
    }

    /**
     * A root counts as last. An empty child list on the parent answers false, because this node
     * cannot be its last entry.
     */
    public final boolean isLastChild() {
        if (getParentNode2() == null) {
            return true;
        }
        if (getParentNode2().getChildren().size() == 0) {
            return false;
        }
        return getParentNode2().getChildren().get_Item(getParentNode2().getChildren().size() - 1) == this;
    }

    public final SmartArtTreeNode getPreviousSibling2() {
        return (SmartArtTreeNode) super.getPreviousSibling();
    }

    public final SmartArtTreeNode getNextSibling2() {
        return (SmartArtTreeNode) super.getNextSibling();
    }

    /**
     * Each source child yields three entries in a fixed order: its presentation model; the child
     * itself, built through this constructor so its own children follow; and its sibling model.
     */
    public SmartArtTreeNode(SmartArtTreeNode parentNode, SmartArtNode node) {
        super(parentNode, node.getModel());

        java.util.Iterator tempVar = node.getChildNodes().iterator();
        try {
            while (tempVar.hasNext()) {
                SmartArtNode nestedNode = (SmartArtNode) tempVar.next();
                children.addItem(new SmartArtTreeNode(this, nestedNode.getPresentationModel()));
                children.addItem(new SmartArtTreeNode(this, nestedNode));
                children.addItem(new SmartArtTreeNode(this, nestedNode.getSiblingModel()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

    /**
     * Builds a node for a bare model with an empty child list.
     */
    private SmartArtTreeNode(SmartArtTreeNode parentNode, ShapeModelBinder model) {
        super(parentNode, model);
    }

    /**
     * nodeType is the candidate's type and id is the filter code. Code 1 accepts every type; codes
     * 2, 3 and 6 through 10 accept the listed types, with 3 accepting both 1 and 2; codes 4, 5 and
     * all others accept nothing.
     */
    public final boolean isValidChild(int nodeType, int id) {
        switch (id) {
            case 1:
                return true;
            case 2:
                return nodeType == 3;
            case 3:
                return (nodeType == 1 || nodeType == 2);
            case 6:
                return nodeType == 2;
            case 7:
                return nodeType == 1;
            case 8:
                return nodeType == 5;
            case 9:
                return nodeType == 4;
            case 10:
                return nodeType == 6;
            default:
                return false;
        }
    }

    /**
     * Type 3 is its own container, type 5 uses its parent and type 6 its previous sibling; other
     * types have none and give null.
     */
    public final SmartArtTreeNode getContainerNode() {
        if (getNodeType() == 3) {
            return this;
        } else if (getNodeType() == 5) {
            return getParentNode2();
        } else if (getNodeType() == 6) {
            return getPreviousSibling2();
        } else {
            return null;
        }
    }

    /**
     * For type 6, returns the child two places after this one in the parent's list. With six
     * children and this node at position 2 the answer is position 4; at position 4, 4 + 2 is not
     * below 6, so the result is null. The last position is skipped in the loop, so a last child
     * also gives null.
     */
    public final SmartArtTreeNode getNodeAfterNext() {
        if (getNodeType() == 3) {
            return this;
        } else if (getNodeType() == 5) {
            return getNextSibling2();
        } else if (getNodeType() == 6) {
            if (getParentNode2() == null) {
                return null;
            }
            for (int i = 0; i < getParentNode2().getChildren().size(); i++) {
                if (i == getParentNode2().getChildren().size() - 1) {
                    continue;
                }
                if (getParentNode2().getChildren().get_Item(i) == this) {
                    if (getParentNode2().getChildren().size() > i + 2) {
                        return getParentNode2().getChildren().get_Item(i + 2);
                    }
                    return null;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns a new list holding the same child objects, widened to SlideTreeNode; adding to or
     * removing from it leaves children unchanged.
     */
    @Override
    protected List<SlideTreeNode> getChildNodes() {
        List<SlideTreeNode> list = new List<SlideTreeNode>(children.size());
        java.util.Iterator<SmartArtTreeNode> tempVar = children.iterator();
        try {
            while (tempVar.hasNext()) {
                list.addItem(tempVar.next());
            }
        } finally {
            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
        return list;
    }

    /**
     * Starts at depth 0 with onlyOnce true, so the query runs through every depth of the axis set.
     */
    public final List<SmartArtTreeNode> getNodes(XPathAxisSet axes, boolean renumerate) {
        return getNodesRecursive(axes, renumerate, 0, true);
    }

    /**
     * Without ancestor axes the result is empty. Missing per-depth entries fall back to node type
     * 1, unlimited count, start 1 and step 1, and a node type of 0 or a count of 0 also mean 1 and
     * unlimited. The depth's flag can only switch renumerate off, never on.
     */
    public final List<SmartArtTreeNode> getNodesRecursive(XPathAxisSet axes, boolean renumerate, int depth, boolean onlyOnce) {
        if (axes.getAncestorAxes().size() == 0) {
            return new List<SmartArtTreeNode>();
        }
        int nodeType = axes.getNodeTypes().size() > 0 && depth < axes.getNodeTypes().size() ? axes.getNodeTypes().get_Item(depth) : 1;
        nodeType = nodeType == 0 ? 1 : nodeType;
        int maxCount = axes.getChildAxes().size() > depth ? axes.getChildAxes().get_Item(depth) : Integer.MAX_VALUE;
        maxCount = maxCount == 0 ? Integer.MAX_VALUE : maxCount;
        int attribute = axes.getAttributeAxes().size() > depth ? axes.getAttributeAxes().get_Item(depth) : 1;
        int sort = axes.getSortAxes().size() > depth ? axes.getSortAxes().get_Item(depth) : 1;
        boolean renumerateAtDepth = axes.getFlags().size() > depth ? (axes.getFlags().get_Item(depth) && renumerate) : renumerate;
        // The attribute axis value becomes the start number and the sort axis value the step.
        // renumerateAtDepth arrives in selectNodes as its onlyOnce argument, which decides whether
        // a trailing type-6 sibling is skipped.
        List<SmartArtTreeNode> result = selectNodes(axes.getAncestorAxes().get_Item(depth), nodeType, maxCount, attribute, sort, renumerateAtDepth);
        // At the last depth, or when onlyOnce is false, this depth's selection is the final
        // answer. Otherwise each selected node runs the next depth and their results are
        // concatenated in order.
        if (depth + 1 == axes.getAncestorAxes().size() || !onlyOnce) {
            return result;
        }
        List<SmartArtTreeNode> tmp = new List<SmartArtTreeNode>();
        java.util.Iterator<SmartArtTreeNode> iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                tmp.addRange(iterator.next().getNodesRecursive(axes, renumerate, depth + 1, onlyOnce));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return tmp;
    }

    /**
     * Collects candidates for one axis code, then slices them; an unknown code collects nothing.
     */
    private List<SmartArtTreeNode> selectNodes(int ancestorAxe, int nodeTypes, int maxNodes, int startNumber, int stepLength, boolean onlyOnce) {
        List<SmartArtTreeNode> list = new List<SmartArtTreeNode>();
        switch (ancestorAxe) {
            case 12:
                collectSelf(list, nodeTypes, onlyOnce);
                break;
            case 1:
                collectAncestors(list, nodeTypes);
                break;
            case 2:
                collectSelfAndAncestors(list, nodeTypes);
                break;
            case 3:
                collectMatchingChildren(list, nodeTypes);
                break;
            case 4:
                collectDescendants(list, nodeTypes, onlyOnce);
                break;
            case 5:
                collectSelfAndDescendants(list, nodeTypes, onlyOnce);
                break;
            case 6:
                collectFollowingSiblingDescendants(list, nodeTypes, onlyOnce);
                break;
            case 7:
                collectFollowingSiblings(list, nodeTypes, onlyOnce);
                break;
            case 8:
                collectParentIfMatch(list, nodeTypes);
                break;
            case 9:
                collectPrecedingSiblingDescendants(list, nodeTypes, onlyOnce);
                break;
            case 10:
                collectPrecedingSiblings(list, nodeTypes);
                break;
            case 11:
                collectRoot(list, nodeTypes);
                break;
        }
        // The collected list is returned as is when maxNodes is 0 and start and step are both 1.
        if (maxNodes == 0 && stepLength == 1 && startNumber == 1) {
            return list;
        }

        List<SmartArtTreeNode> result = new List<SmartArtTreeNode>();
        // Turning the unlimited marker into the list size keeps maxNodes + startNumber - 1 below
        // from overflowing.
        maxNodes = maxNodes == Integer.MAX_VALUE ? list.size() : maxNodes;
        stepLength = stepLength == 0 ? 1 : stepLength;
        // Preceding-sibling axes and negative start or step select from the end of the list
        if (ancestorAxe == 9 ||
                ancestorAxe == 10 || stepLength < 0 || startNumber < 0) {
            // Backward selection uses absolute values and counts the start from the end: with five
            // nodes, start 2, step 2 and no limit, indices 3 and 1 are picked. A start beyond the
            // list size makes the first index negative and selects nothing.
            stepLength = stepLength < 0 ? -stepLength : stepLength;
            startNumber = startNumber < 0 ? -startNumber : startNumber;
            int count = 0;
            for (int index = list.size() - 1 - (startNumber - 1); index >= 0 && count < maxNodes;
                 index -= stepLength) {
                if (index < list.size()) {
                    result.addItem(list.get_Item(index));
                    count++;
                }
            }
        } else {
            stepLength = stepLength <= 0 ? 1 : stepLength;
            startNumber = startNumber <= 0 ? 1 : startNumber;
            // maxNodes bounds the index window, not the number picked. With five nodes, start 2,
            // step 2 and maxNodes 2, maxIndex is 3, so only index 1 is taken.
            int maxIndex = maxNodes + (startNumber - 1);
            for (int index = startNumber - 1;
                 index < list.size() && index < maxIndex;
                 index += stepLength) {
                if (index < list.size()) {
                    result.addItem(list.get_Item(index));
                }
            }
        }
        return result;

    }

    /**
     * Walks from the parent up to the root, nearest ancestor first, testing each one.
     */
    private void collectAncestors(List<SmartArtTreeNode> list, int nodeTypes) {
        for (SmartArtTreeNode currentCandidate = getParentNode2();
             currentCandidate != null; currentCandidate = currentCandidate.getParentNode2()) {
            if (isValidChild(currentCandidate.getNodeType(), nodeTypes)) {
                list.addItem(currentCandidate);
            }
        }
    }

    /**
     * Ancestors are gathered only when this node itself passes the filter; otherwise the list
     * stays empty.
     */
    private void collectSelfAndAncestors(List<SmartArtTreeNode> list, int nodeTypes) {
        if (isValidChild(getNodeType(), nodeTypes)) {
            list.addItem(this);
            collectAncestors(list, nodeTypes);
        }
    }

    /**
     * Direct children only, in order; the onlyOnce rule does not apply here.
     */
    private void collectMatchingChildren(List<SmartArtTreeNode> list, int nodeTypes) {
        java.util.Iterator<SmartArtTreeNode> iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                SmartArtTreeNode currentNode = iterator.next();
                if (isValidChild(currentNode.getNodeType(), nodeTypes)) {
                    list.addItem(currentNode);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Pre-order walk: each child is tested before its own subtree is searched. matchesAt drops a
     * type-6 child in the last position when onlyOnce is set, but that child's subtree is still
     * searched.
     */
    private void collectDescendants(List<SmartArtTreeNode> list, int nodeTypes, boolean onlyOnce) {
        for (int i = 0; i < getChildren().size(); i++) {
            SmartArtTreeNode currentChild = getChildren().get_Item(i);
            if (matchesAt(currentChild, nodeTypes, i, getChildren().size(), onlyOnce)) {
                list.addItem(currentChild);
            }
            currentChild.collectDescendants(list, nodeTypes, onlyOnce);
        }
    }

    /**
     * Puts this node ahead of its descendants when it matches; unlike collectSelfAndAncestors,
     * descendants are searched either way.
     */
    private void collectSelfAndDescendants(List<SmartArtTreeNode> list, int nodeTypes, boolean onlyOnce) {
        if (isValidChild(getNodeType(), nodeTypes)) {
            list.addItem(this);
        }
        collectDescendants(list, nodeTypes, onlyOnce);
    }

    /**
     * Siblings after this node contribute themselves and their subtrees in document order; a root
     * has no siblings and adds nothing.
     */
    private void collectFollowingSiblingDescendants(List<SmartArtTreeNode> list, int nodeTypes, boolean onlyOnce) {
        if (getParentNode2() == null) {
            return;
        }
        boolean afterCurrentElement = false;
        java.util.Iterator<SmartArtTreeNode> iterator = getParentNode2().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                SmartArtTreeNode relatedChild = iterator.next();
                if (afterCurrentElement) {
                    relatedChild.collectSelfAndDescendants(list, nodeTypes, onlyOnce);
                } else if (relatedChild == this) {
                    afterCurrentElement = true;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Only the later siblings themselves, without subtrees; the index given to matchesAt is the
     * position in the parent's list.
     */
    private void collectFollowingSiblings(List<SmartArtTreeNode> list, int nodeTypes, boolean onlyOnce) {
        if (getParentNode2() == null) {
            return;
        }
        boolean afterCurrentElement = false;
        for (int i = 0; i < getParentNode2().getChildren().size(); i++) {
            SmartArtTreeNode relatedChild = getParentNode2().getChildren().get_Item(i);
            if (afterCurrentElement) {
                if (matchesAt(relatedChild, nodeTypes, i, getParentNode2().getChildren().size(), onlyOnce)) {
                    list.addItem(relatedChild);
                }
            } else if (relatedChild == this) {
                afterCurrentElement = true;
            }
        }
    }

    private void collectParentIfMatch(List<SmartArtTreeNode> list, int nodeTypes) {
        if (getParentNode2() != null && isValidChild(getParentNode2().getNodeType(), nodeTypes)) {
            list.addItem(getParentNode2());
        }
    }

    /**
     * Earlier siblings and their subtrees, in forward order up to this node; selectNodes then
     * reads this list from the end for code 9.
     */
    private void collectPrecedingSiblingDescendants(List<SmartArtTreeNode> list, int nodeTypes, boolean onlyOnce) {
        if (getParentNode2() == null) {
            return;
        }
        java.util.Iterator<SmartArtTreeNode> iterator = getParentNode2().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                SmartArtTreeNode relatedChild = iterator.next();
                if (relatedChild == this) {
                    break;
                }
                relatedChild.collectSelfAndDescendants(list, nodeTypes, onlyOnce);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Earlier siblings in forward order. Because selectNodes reads axis 10 from the end, a start
     * of 1 picks the matching sibling nearest to this node.
     */
    private void collectPrecedingSiblings(List<SmartArtTreeNode> list, int nodeTypes) {
        if (getParentNode2() == null) {
            return;
        }
        java.util.Iterator<SmartArtTreeNode> iterator = getParentNode2().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                SmartArtTreeNode relatedChild = iterator.next();
                if (relatedChild == this) {
                    break;
                }
                if (isValidChild(relatedChild.getNodeType(), nodeTypes)) {
                    list.addItem(relatedChild);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Climbs to the topmost node and adds it only if it passes the filter.
     */
    private void collectRoot(List<SmartArtTreeNode> list, int nodeTypes) {
        SmartArtTreeNode candidate = this;
        while (candidate.getParentNode2() != null) {
            candidate = candidate.getParentNode2();
        }
        if (isValidChild(candidate.getNodeType(), nodeTypes)) {
            list.addItem(candidate);
        }
    }

    /**
     * Adds this node when it passes the filter.
     */
    private void collectSelf(List<SmartArtTreeNode> list, int nodeTypes, boolean includeDummies) {
        if (isValidChild(getNodeType(), nodeTypes)) {
            list.addItem(this);
        }
    }

    private boolean matchesAt(SmartArtTreeNode candidate, int nodeTypes, int index, int maxIndex, boolean onlyOnce) {
        // A candidate is supplied when it is the last of its siblings and of type 6. With three
        // siblings, a type-6 node at index 2 is dropped when onlyOnce is true and kept when it is
        // false.
        boolean supplied = index == maxIndex - 1 && candidate.getNodeType() == 6;
        return isValidChild(candidate.getNodeType(), nodeTypes) && (!onlyOnce || !supplied);
    }

    /**
     * Answers through getParentNode2, which calls the base getParentNode, so the override and
     * getParentNode2 do not call each other in a loop.
     */
    @Override
    public SlideTreeNode getParentNode() {
        return getParentNode2();
    }
}
