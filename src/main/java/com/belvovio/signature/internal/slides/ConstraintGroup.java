/*
 * Turns one layout definition element into layout nodes for a diagram tree, then later links and
 * refreshes those nodes. applyLayout creates a LayoutNode per tree node and attaches it to its
 * parent node and to the layout algorithm found below this element. It binds a connector and text
 * nodes, then recurses into the child elements with the new node as parent. resolveContext
 * supplies each node's shape binder, creating a blank one when the document has none.
 * prepareRefresh shares extents between related nodes, refreshAll refreshes this group's nodes and
 * every descendant group's, and property lookups fall back from a node to its ancestors, then to
 * formatter children.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutNode2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresOfNode;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ConstraintGroup extends ChartElement {
    /**
     * Layout nodes held by this group; it starts empty, and prepareRefresh and refreshAll iterate
     * it.
     */
    private List<LayoutNode> children6 = new List<LayoutNode>();

    @Override
    public String getDisplayName() {
        return getSettings().getName();
    }

    public final List<LayoutNode> getChildren9() {
        return this.children6;
    }

    /**
     * Returns the model's move-with value, the same value resolveContext copies into a new binder.
     */
    public final String getStyleId() {
        return getSettings().getMoveWith();
    }

    /**
     * Returns the model's style label; prepareRefresh matches it against sibling display names to
     * pick the sibling whose extent and link a node adopts.
     */
    public final String getSourceName() {
        return getSettings().getStyleLabel();
    }

    public final int getIndex() {
        return getSettings().getChOrder();
    }

    public ConstraintGroup(SmartArtRenderer smartArtRenderer, LayoutNode2 model) {
        super(smartArtRenderer, model);
    }

    @Override
    public void applyLayout(LayoutNode parentNode, SmartArtTreeNode treeNode) {
        // The node and its binder are built before any check, so resolveContext runs even when the
        // node is dropped below.
        LayoutNode node = new LayoutNode(parentNode, resolveContext(treeNode), this, treeNode);
        // Without a layout algorithm among the descendants, nothing is attached and no child
        // element is laid out for this tree node.
        SmartArtLayoutAlgorithm algorithm = findDescendant(SmartArtLayoutAlgorithm.class, treeNode, node);
        if (algorithm != null) {
            // b marks a node to drop: only a last child of node type 6 under an algorithm that
            // allows children is a candidate.
            boolean b = algorithm.allowsChildren() && treeNode.getNodeType() == 6 && treeNode.isLastChild();
            if (b) {
                ChartElementGroup p = findAncestor(ChartElementGroup.class);
                if (p != null) {
                    XPathAxisSet groupInfo = p.getGroupInfo();
                    // The candidate is kept after all when the enclosing group's last flag is
                    // false or its last ancestor axis is 12; empty lists leave b unchanged. For
                    // example, flags [true, false] clear b, while flags [true] with axes [3] keep
                    // it set.
                    if (
                            (groupInfo.getFlags().size() > 0 && !((Boolean) groupInfo.getFlags().get_Item(groupInfo.getFlags().size() - 1)) ||
                                    (groupInfo.getAncestorAxes().size() > 0 && ((Integer) groupInfo.getAncestorAxes().get_Item(groupInfo.getAncestorAxes().size() - 1)) == 12))
                                    ) {
                        b = false;
                    }
                }
            }
            // Only kept nodes join the parent's child list and the algorithm's child list; a
            // dropped node is never passed down either, so its whole subtree is skipped.
            if (!b) {
                if (parentNode != null) {
                    parentNode.getChildNodes().addItem(node);
                }
                algorithm.getChildren10().addItem(node);
                node.setAlgorithm(algorithm);
                ConnectorShape connector = findDescendant(ConnectorShape.class, treeNode, node);
                // A connector counts when it has a connection site other than -1 or reports itself
                // as a connector; only then is the link bound and text nodes gathered.
                if (connector != null && (connector.getConnectionSite() != -1 || connector.isConnector())) {
                    node.getLink().bind(getContext().getDocument(), connector);
                    ParagraphWrapper textWrapper = findDescendant(ParagraphWrapper.class, treeNode, node);
                    List<SmartArtTreeNode> textNodes = null;
                    // Text nodes come from the paragraph wrapper's axis when one exists; otherwise
                    // a text fitter algorithm takes the tree node itself through a self axis, and
                    // any other algorithm gets none.
                    if (textWrapper != null) {
                        textNodes = treeNode.getNodes(textWrapper.getInner(), algorithm.allowsChildren());
                    } else if (TypeHelper.isInstance(algorithm, SmartArtTextFitter.class)) {
                        PresOfNode pres = new PresOfNode();
                        pres.setAxis("self");
                        textNodes = treeNode.getNodes(new XPathAxisSet(pres), algorithm.allowsChildren());
                    }
                    if (textNodes != null) {
                        Iterator<SmartArtTreeNode> iterator = textNodes.iterator();
                        try {
                            while (iterator.hasNext()) {
                                SmartArtTreeNode n = iterator.next();
                                node.getTreeNodes().addItem(n);
                            }
                        } finally {
                            // Each dispose check after a loop releases an enumerator that
                            // implements IDisposable, whether or not the loop finished normally.
                            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }
                        }
                    }
                }
                Iterator<ChartElement> iterator = getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        // Every child element is laid out against the same tree node, with the new
                        // node as its parent.
                        iterator.next().applyLayout(node, treeNode);
                    }
                } finally {
                    if (TypeHelper.canCast(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
    }

    public final ShapeModelBinder resolveContext(SmartArtTreeNode treeNode) {
        // Looks up an existing binder by the tree node's model id and this element's display name.
        ShapeModelBinder bind = getContext().getDocument().findBinder(treeNode.getModelId(), getDisplayName());
        if (bind == null) {
            PresentationContext4 sorterContext = new PresentationContext4(getContext().getDocument().getPresentation(), InterruptionToken.getNone());
            DiagramPoint point = new DiagramPoint();
            point.initProperties();
            point.initShapeProperties();
            point.initTextBody();
            bind = new ShapeModelBinder(point, getContext().getDocument(), sorterContext);
            // A new binder gets a fresh id wrapped in braces and upper-cased, type 4, and this
            // element's name and move-with value.
            bind.setId(StringHelper.concat(new String[]{"{", StringHelper.toUpper(ClassType.createNew().toString()), "}"}));
            bind.setType(4);
            bind.getShapeModel().setName(getDisplayName());
            bind.getShapeModel().setMoveWith(getSettings().getMoveWith());
        }
        // Runs for found and new binders alike, so the shape model always carries the current tree
        // node's model id.
        bind.getShapeModel().setModelId(treeNode.getModelId());
        return bind;
    }

    public final void refreshAll() {
        // Each descendant ConstraintGroup is pushed once after this group, and pops run in reverse
        // order, so this group's own nodes are refreshed last.
        Stack<ConstraintGroup> constraintGroupStack = new Stack<ConstraintGroup>();
        constraintGroupStack.push(this);
        pushChildNodes(this, constraintGroupStack);
        while (constraintGroupStack.size() != 0) {
            Iterator<LayoutNode> iterator = constraintGroupStack.pop().getChildren9().iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().refresh();
                }
            } finally {
                if (TypeHelper.canCast(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Returns the first formatted value for id found on the node, then on each ancestor node from
     * nearest upward, and otherwise from the formatter children of this group or its ancestor
     * groups; null when none has it.
     */
    public final String lookupAncestorString(int id, LayoutNode node) {
        String value = ShapePropertyFormatter.formatProperty(node.getBinder().getShapeModel().getProperties(), id);
        if (value != null) {
            return value;
        }
        for (LayoutNode current = node.getParentNode(); current != null; current = current.getParentNode()) {
            String childValue = ShapePropertyFormatter.formatProperty(current.getBinder().getShapeModel().getProperties(), id);
            if (childValue != null) {
                return childValue;
            }
        }
        return lookupResource(id);
    }

    /**
     * Preorder list of ConstraintGroup descendants at any depth, reached through non-group
     * elements too; this group itself is excluded.
     */
    public final List<ConstraintGroup> getDescendants() {
        List<ConstraintGroup> groups = new List<ConstraintGroup>();
        collectNodes(this, groups);
        return groups;
    }

    @Override
    protected void prepareRefresh() {
        Iterator<LayoutNode> iterator = this.children6.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode node = iterator.next();
                // With a source name set, siblings are searched in a ring: from the next sibling
                // onward, wrapping to the parent's first child, until the node itself comes round
                // again. A node with no parent and no next sibling skips the search.
                if (!StringHelper.isNullOrEmpty(getSourceName())) {
                    LayoutNode child = node.getNextSibling();
                    if (child == null && node.getParentNode() != null) {
                        child = node.getParentNode().getChildNodes().get_Item(0);
                    }
                    while (child != null && child != node) {
                        if (StringHelper.areEqual(child.getLayoutElement().getDisplayName(), getSourceName())) {
                            // The first sibling with the matching display name lends its extent
                            // and joins its link to this node's link; later matches are not looked
                            // at.
                            node.setExtent(child.getLayoutState().getExtent());
                            child.getLink().join(node.getLink());
                            break;
                        }
                        child = child.getNextSibling();
                        if (child == null && node.getParentNode() != null) {
                            child = node.getParentNode().getChildNodes().get_Item(0);
                        }
                    }
                }
                if (node.getTreeNodes().size() > 0) {
                    List<LayoutNode> descendants = new List<LayoutNode>();
                    // Gathers, from the whole tree under the root, the enabled text-fitter nodes
                    // whose first tree node has the same model id as this node's first tree node.
                    collectMatchingNodes(node.getRoot(), node.getTreeNodes().get_Item(0).getModelId(), descendants);
                    Iterator<LayoutNode> descendantIterator = descendants.iterator();
                    try {
                        while (descendantIterator.hasNext()) {
                            LayoutNode layoutNode4 = descendantIterator.next();
                            // The node itself, nodes already joined with it and its link target
                            // are skipped; every other match takes this node's extent and joins
                            // its link.
                            if (layoutNode4 != node && !node.getLink().isJoinedWith(layoutNode4.getLink()) && node.getLink().getTarget() != layoutNode4.getLink()) {
                                layoutNode4.setExtent(node.getLayoutState().getExtent());
                                node.getLink().join(layoutNode4.getLink());
                            }
                        }
                    } finally {
                        if (TypeHelper.canCast(descendantIterator, IDisposable.class)) {
                            ((IDisposable) descendantIterator).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private String lookupResource(int id) {
        // Id 0 never resolves, so callers get null without a search.
        if (id == 0) {
            return null;
        }
        // Walks from this element through every ancestor; at each ConstraintGroup only the first
        // ShapePropertyFormatter child is asked, and a null answer moves on to the next ancestor.
        for (ChartElement parent = this; parent != null; parent = parent.getParent()) {
            ConstraintGroup constraintGroup = TypeHelper.tryCast(parent, ConstraintGroup.class);
            if (constraintGroup != null) {
                ShapePropertyFormatter ruleFormatter = null;
                Iterator<ChartElement> iterator = constraintGroup.getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        ruleFormatter = TypeHelper.tryCast(iterator.next(), ShapePropertyFormatter.class);
                        if (ruleFormatter != null) {
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.canCast(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                if (ruleFormatter != null) {
                    String value = ruleFormatter.getPropertyText(id);
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pushes the direct ConstraintGroup children first, then recurses into every child, so groups
     * nested under other element types are reached too.
     */
    private static void pushChildNodes(ChartElement chartElement, Stack<ConstraintGroup> constraintStack) {
        Iterator<ChartElement> iterator = chartElement.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                ConstraintGroup node = TypeHelper.tryCast(iterator.next(), ConstraintGroup.class);
                if (node != null) {
                    constraintStack.push(node);
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator<ChartElement> innerIterator = chartElement.getChildren().iterator();
        try {
            while (innerIterator.hasNext()) {
                pushChildNodes(innerIterator.next(), constraintStack);
            }
        } finally {
            if (TypeHelper.canCast(innerIterator, IDisposable.class)) {
                ((IDisposable) innerIterator).dispose();
            }
        }
    }

    private static void collectNodes(ChartElement chartElement, List<ConstraintGroup> list) {
        Iterator<ChartElement> iterator = chartElement.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                ChartElement innerElem = iterator.next();
                ConstraintGroup node = TypeHelper.tryCast(innerElem, ConstraintGroup.class);
                if (node != null) {
                    list.addItem(node);
                }
                collectNodes(innerElem, list);
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * A node matches only if it has tree nodes, the first one's model id equals name, its link is
     * enabled and its algorithm is a SmartArtTextFitter; children are searched whether or not the
     * node matched.
     */
    private static void collectMatchingNodes(LayoutNode layoutNode, String name, List<LayoutNode> list) {
        if (layoutNode.getTreeNodes().size() > 0 && StringHelper.areEqual(layoutNode.getTreeNodes().get_Item(0).getModelId(), name) && layoutNode.getLink().isEnabled() && TypeHelper.isInstance(layoutNode.getAlgorithm(), SmartArtTextFitter.class)) {
            list.addItem(layoutNode);
        }
        Iterator<LayoutNode> iterator = layoutNode.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                collectMatchingNodes(iterator.next(), name, list);
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Every settings-based getter relies on the model being a LayoutNode2; any other model throws
     * ClassCastException here.
     */
    private LayoutNode2 getSettings() {
        return (LayoutNode2) getModel();
    }
}
