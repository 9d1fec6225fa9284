/*
 * Forms a tree of layout nodes and writes it into an output CompositeNode in a fixed paint order.
 * Each node collects fragments, items added through addElement and addForwarder, boxes from
 * addBox, pending boxes registered by mapBox, and child nodes split by their order into negative,
 * zero and positive lists. render emits the node's start tag, then fragments, negative children,
 * items, boxes, pending boxes, zero children, positive children and finally the end tag, recursing
 * into child nodes and layout items. Tags are written only with tagged content support, and
 * dissecting text runs drops plain fragments and items while still recursing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Comparator;
import java.util.Iterator;

public class LayoutNode {
    /**
     * Compares by order alone, so nodes of equal order count as equal to binarySearch.
     */
    static private class OrderComparator implements Comparator {
        public int compareOrder(LayoutNode x, LayoutNode y) {
            return IntParser.compare(x.order, y.order);
        }

        @Override
        public int compare(Object x, Object y) {
            return compareOrder((LayoutNode)x, (LayoutNode)y);
        }
    }

    /**
     * Rendered only when text runs are not dissected; empty groups are skipped.
     */
    private GenericList<RenderGroup> fragments = new GenericList<RenderGroup>();
    private GenericList<LayoutNode> negativeChildren = new GenericList<LayoutNode>();
    /**
     * Holds RenderGroups from addElement and ForwardingItems from addForwarder, in arrival order.
     */
    private GenericList<Object> items = new GenericList<Object>();
    private GenericList<LayoutItem> boxes = new GenericList<LayoutItem>();
    /**
     * Filled together with nodeByBox by mapBox; each entry is wrapped in the tags of the box it
     * maps to.
     */
    private GenericList<LayoutItem> pendingBoxes = new GenericList<LayoutItem>();
    private GenericList<LayoutNode> zeroChildren = new GenericList<LayoutNode>();
    private GenericList<LayoutNode> positiveChildren = new GenericList<LayoutNode>();

    private LayoutBox box;
    private int order;
    private LayoutNode parent;
    private StyledElement startTag = null;
    private StyledElement endTag;
    /**
     * Maps each pending layout item to the node that findBox starts climbing from.
     */
    private Dictionary2<LayoutItem, Node2> nodeByBox = new Dictionary2<LayoutItem, Node2>();

    public LayoutNode(int order, LayoutBox box, LayoutNode parent, StyledElement startTag, StyledElement endTag) {
        this.order = order;
        this.box = box;
        this.parent = parent;
        this.startTag = startTag;
        this.endTag = endTag;
    }

    // Inserts by order; a node with an order already present goes after all nodes of that order.
    private static void insertSorted(GenericList<LayoutNode> items, LayoutNode node) {
        // A negative result is the complement of the insertion point. For orders [1, 2, 2, 5],
        // inserting order 2 finds one of the 2s, the loop stops at the 5 and inserts there, giving
        // [1, 2, 2, 2, 5]; inserting 2 into [1, 2, 2] finds no larger order and appends.
        int index = items.binarySearch(node, new OrderComparator());
        if (index < 0) {
            items.insertItem(~index, node);
        }
        else {
            for (int i = index; i < items.size(); ++i) {
                if (node.order == items.get_Item(i).order)
                    continue;
                items.insertItem(i, node);
                return;
            }
            items.addItem(node);
        }
    }

    public LayoutBox getBox() {
        return box;
    }

    public LayoutNode getParent() {
        return parent;
    }

    public StyledElement getStartTag() {
        return startTag;
    }

    public StyledElement getEndTag() {
        return endTag;
    }

    public void addFragment(RenderGroup fragment) {
        this.fragments.addItem(fragment);
    }

    // Walks up from the node to the nearest box that belongs to a real element.
    private LayoutBox findBox(Node2 node) {
        if (node == null) {
            return null;
        }
        LayoutBox box = TypeConverter.tryCast(node, LayoutBox.class);
        // Boxes with no element, or whose element's tag name is ARTIFICIALELEMENT, are passed
        // over; above the top node the result is null.
        return box != null && box.getElement() != null && !"ARTIFICIALELEMENT".equals(box.getElement().getTagName())
            ? box
            : findBox(node.getParent());
    }

    public void addElement(RenderGroup element) {
        items.addItem(element);
    }

    public void addChild(LayoutNode child) {
        // Negative and positive children stay sorted by order, with ties in arrival order;
        // order-zero children keep plain arrival order.
        if (child.order < 0) {
            insertSorted(negativeChildren, child);
        }
        else if (child.order == 0) {
            zeroChildren.addItem(child);
        }
        else {
            insertSorted(positiveChildren, child);
        }
    }

    public void addForwarder(ForwardingItem forwarder) {
        items.addItem(forwarder);
    }

    public void render(CompositeNode output, boolean dissectTextRuns, boolean taggedContentSupport) {
        // The last node already in the output, used to avoid opening a tag for an element whose
        // tag was just written, for example by an ancestor with the same element.
        Node2 activeElement = output.getChildCount() > 0 ? output.getChild(output.getChildCount() - 1) : null;
        boolean startTagWritten = false;
        // Writing the tag is remembered so that the end tag is appended only in that case, keeping
        // pairs balanced.
        if (startTag != null && (!TypeConverter.isInstance(activeElement, StyledElement.class) || startTag.getElement() != ((StyledElement)activeElement).getElement()) && taggedContentSupport) {
            output.appendChild(startTag);
            startTagWritten = true;
        }
        if (!dissectTextRuns) {
            Iterator fragmentIterator = fragments.iterator();
            try {
                while (fragmentIterator.hasNext()) {
                    RenderGroup fragment = (RenderGroup)fragmentIterator.next();
                    // Groups with a count of zero or less add nothing and are skipped.
                    if (fragment.getCount() <= 0) continue;
                    output.appendChild(fragment);
                }
            } finally {
                // The iterator is disposed if it supports it, even when rendering throws; each
                // loop below does the same.
                if (TypeConverter.isInstance(fragmentIterator, Disposable.class)) {
                    ((Disposable)fragmentIterator).dispose();
                }
            }
        }
        Iterator negativeIterator = negativeChildren.iterator();
        try {
            while (negativeIterator.hasNext()) {
                ((LayoutNode)negativeIterator.next()).render(output, dissectTextRuns, taggedContentSupport);
            }
        } finally {
            if (TypeConverter.isInstance(negativeIterator, Disposable.class)) {
                ((Disposable)negativeIterator).dispose();
            }
        }
        Iterator itemIterator = items.iterator();
        try {
            while (itemIterator.hasNext()) {
                Object item = itemIterator.next();
                LayoutItem layoutItem = TypeConverter.<LayoutItem>tryCast(item, LayoutItem.class);
                // Layout items, including forwarders, are rendered recursively even when text runs
                // are dissected.
                if (layoutItem != null) {
                    layoutItem.render(output, dissectTextRuns, taggedContentSupport);
                    continue;
                }
                if (dissectTextRuns) continue;
                RenderGroup fragment = TypeConverter.<RenderGroup>tryCast(item, RenderGroup.class);
                if (fragment != null) {
                    if (fragment.getCount() <= 0) continue;
                    output.appendChild(fragment);
                    continue;
                }
                // Any other item must be a Node2, or the cast throws.
                output.appendChild((Node2)item);
            }
        } finally {
            if (TypeConverter.isInstance(itemIterator, Disposable.class)) {
                ((Disposable)itemIterator).dispose();
            }
        }
        Iterator boxIterator = boxes.iterator();
        try {
            while (boxIterator.hasNext()) {
                ((LayoutItem)boxIterator.next()).render(output, dissectTextRuns, taggedContentSupport);
            }
        } finally {
            if (TypeConverter.isInstance(boxIterator, Disposable.class)) {
                ((Disposable)boxIterator).dispose();
            }
        }
        Iterator pendingIterator = pendingBoxes.iterator();
        try {
            while (pendingIterator.hasNext()) {
                LayoutItem item = (LayoutItem)pendingIterator.next();
                LayoutBox box = null;
                // Without tagged content support no box is looked up, so pending items are
                // rendered bare.
                if (taggedContentSupport) {
                    box = findBox(nodeByBox.get_Item(item));
                }

                boolean boxTagWritten = false;
                if (box != null && box.getStartTagLazy() != null && (!TypeConverter.isInstance(activeElement, StyledElement.class) || box.getStartTagLazy().getElement() != ((StyledElement)activeElement).getElement())) {
                    // A deep clone, so each wrapped item gets its own tag rather than the instance
                    // cached in the box; the clone also becomes the new activeElement for later
                    // pending items.
                    StyledElement startTag = (StyledElement)box.getStartTagLazy().deepClone();
                    output.appendChild(startTag);
                    activeElement = startTag;
                    boxTagWritten = true;
                }
                item.render(output, dissectTextRuns, taggedContentSupport);
                if (!boxTagWritten) continue;
                // Closes only a tag opened in this iteration.
                output.appendChild((StyledElement)box.getEndTagLazy().deepClone());
            }
        } finally {
            if (TypeConverter.isInstance(pendingIterator, Disposable.class)) {
                ((Disposable)pendingIterator).dispose();
            }
        }
        Iterator zeroIterator = zeroChildren.iterator();
        try {
            while (zeroIterator.hasNext()) {
                ((LayoutNode)zeroIterator.next()).render(output, dissectTextRuns, taggedContentSupport);
            }
        } finally {
            if (TypeConverter.isInstance(zeroIterator, Disposable.class)) {
                ((Disposable)zeroIterator).dispose();
            }
        }
        Iterator positiveIterator = positiveChildren.iterator();
        try {
            while (positiveIterator.hasNext()) {
                ((LayoutNode)positiveIterator.next()).render(output, dissectTextRuns, taggedContentSupport);
            }
        } finally {
            if (TypeConverter.isInstance(positiveIterator, Disposable.class)) {
                ((Disposable)positiveIterator).dispose();
            }
        }
        if (startTagWritten) {
            // Assumes an end tag was supplied whenever a start tag was.
            output.appendChild(endTag);
        }
    }

    public void addBox(LayoutItem box) {
        boxes.addItem(box);
    }

    public void mapBox(LayoutItem layoutItem, Node2 box) {
        // Mapping the same item twice replaces its box but queues it a second time, so it would
        // render twice.
        nodeByBox.set_Item(layoutItem, box);
        pendingBoxes.addItem(layoutItem);
    }
}
