/*
 * Orders a set of layout constraints, kept as this element's children, and applies them to the
 * layout nodes registered through applyLayout. prepareRefresh first calls buildConstraintLists,
 * which reorders the children, drops some redundant ones and fills the four arrays behind the
 * getters. It then goes node by node, computing each matching constraint's value and writing it
 * into the attribute of the targets that constraint finds under the node. A value is a literal,
 * the node's own position or size, or a matching constraint of the parent node, times the node's
 * constraint base. Because writes depend on what a target already holds, the child order settles
 * which constraint wins.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConstraintList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class SmartArtConstraintSolver extends ChartElement {
    /**
     * Nodes in registration order; nothing in this class removes one, so every registered node
     * stays in each later refresh.
     */
    private List<ConnectorShape> nodes = new List<ConnectorShape>();
    /**
     * These four arrays stay null until buildConstraintLists runs, and the getters return them
     * directly.
     */
    private PresentationElement[] selfFromSelfConstraints;
    private PresentationElement[] selfFromChildrenConstraints;
    private PresentationElement[] forChildrenConstraints;
    private PresentationElement[] equalizerConstraints;

    public final PresentationElement[] getSelfFromSelf() {
        return selfFromSelfConstraints;
    }

    public final PresentationElement[] getSelfFromChildren() {
        return selfFromChildrenConstraints;
    }

    public final PresentationElement[] getForChildren() {
        return forChildrenConstraints;
    }

    public final PresentationElement[] getEqualizers() {
        return equalizerConstraints;
    }

    public SmartArtConstraintSolver(ConstraintList owner) {
    }

    /**
     * Registers the node for later refreshes and links it back to this solver; registering the
     * same node twice makes each refresh apply constraints to it twice.
     */
    @Override
    public void applyLayout(ConnectorShape node, SmartArtTreeNode datum) {
        nodes.addItem(node);
        node.setSolver(this);
    }

    @Override
    protected void prepareRefresh() {
        // Must run before the loop, because applyConstraintsTo walks the children in the order
        // built here.
        buildConstraintLists();
        Iterator iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                ConnectorShape node = (ConnectorShape) iterator.next();
                applyConstraintsTo(node);
                // tryCast yields null for any other arranger type, so only ShapeArranger2
                // arrangers resize children, and they do so after this node's constraints are
                // written.
                ShapeArranger2 arr = TypeHelper.tryCast(node.getArranger(), ShapeArranger2.class);
                if (arr != null)
                    arr.resizeChildren(node);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Walks the constraints in child order for one node. A constraint is skipped when it finds no
     * targets, when it is a literal (ref type 21) of 0 whose operator is not 1, or when its
     * element type is a terminator code and its operator is neither 1 nor 2. The value is computed
     * once and then offered to every target.
     */
    private void applyConstraintsTo(ConnectorShape node) {
        Iterator iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) iterator.next();
                List targets = constraint.findChildren(node);
                if (targets.size() <= 0)
                    continue;
                if (constraint.getRefType() == 21 && (constraint.getValue() == 0.0) && (constraint.getOperator() != 1))
                    continue;
                boolean supported = true;
                if (GeometryHelper.isTerminatorCode(constraint.getElementType()))
                    supported = (constraint.getOperator() == 1) || (constraint.getOperator() == 2);
                if (supported) {
                    double value = computeConstraintValue(constraint, node);
                    Iterator targetIterator = targets.iterator();
                    try {
                        while (targetIterator.hasNext()) {
                            ConnectorShape targetNode = (ConnectorShape) targetIterator.next();
                            // Example: a current 0 is always replaced; a current 5 against a
                            // computed 8 is replaced only when the constraint's for type is not 1;
                            // a current 8 against 8 is left alone.
                            double curValue = targetNode.getAttribute(constraint.getElementType());
                            // an already set value is kept when it matches or belongs to the node itself
                            if ((curValue == 0.0) || ((curValue != value) && (constraint.getForType() != 1)))
                                targetNode.setAttribute(constraint.getElementType(), value);
                        }
                    } finally {
                        if (TypeHelper.isInstance(targetIterator, IDisposable.class)) {
                            ((IDisposable) targetIterator).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Picks the source in this order: a literal (ref type 21) returns its own value; a ref-for
     * type of 1 scales the node's own position or size by the constraint base; otherwise the value
     * comes from the parent node's constraints.
     */
    private double computeConstraintValue(PresentationElement constraint, ConnectorShape node) {
        double value = 0.0;
        if (constraint.getRefType() == 21)
            value = constraint.getValue();
        else if (constraint.getRefForType() == 1)
            value = scaleValue(node, constraint.getRefType(), constraint.getForType(), node.getConstraintBase(constraint));
        else {
            // Looks for the first other constraint on the parent that has operator 1 or 2, an
            // element type equal to this constraint's ref type, and a for type, for name and point
            // type equal to this constraint's ref fields. Example: a matching parent literal of 40
            // and a base of 0.5 give 20.
            PresentationElement refConstraint = null;
            if (node.getParentNode() != null) {
                Iterator iterator = node.getParentNode().getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        PresentationElement parentConstraint = (PresentationElement) iterator.next();
                        if ((parentConstraint != constraint) && (parentConstraint.getElementType() == constraint.getRefType())
                                && (parentConstraint.getForType() == constraint.getRefForType()) && (StringHelper.equals(parentConstraint.getForName(), constraint.getRefForName()))
                                && (parentConstraint.getPtType() == constraint.getRefPtType())
                                && (((parentConstraint.getOperator() == 2) || (parentConstraint.getOperator() == 1)))) {
                            refConstraint = parentConstraint;
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
            // The found constraint is evaluated against this same node, not the parent. With no
            // match, a terminator-coded ref type falls back to the node's size, and any other case
            // returns 0.
            if (refConstraint != null)
                value = computeConstraintValue(refConstraint, node) * node.getConstraintBase(constraint);
            else if (GeometryHelper.isTerminatorCode(constraint.getRefType()))
                value = scaleValue(node, constraint.getRefType(), 2, node.getConstraintBase(constraint));
        }
        return value;
    }

    /**
     * A for type of 1 selects the node's position for the value type; any other for type selects
     * its size. Example: size 200 and a value of 0.25 give 50.
     */
    private double scaleValue(ConnectorShape node, int valuaType, int forType, double value) {
        double baseValue = forType == 1 ? node.getPosition(valuaType) : node.getSize(valuaType);
        return baseValue * value;
    }

    /**
     * Returns a new list of the current children that pass the predicate, in child order; the
     * children themselves are not changed.
     */
    private List<PresentationElement> filterConstraints(NodePredicate predicate) {
        List<PresentationElement> result = new List<PresentationElement>();
        Iterator iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement node = (PresentationElement) iterator.next();
                if (predicate.test(node))
                    result.addItem(node);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Rebuilds the child order in four steps: literal constraints (ref type 21) first, in their
     * original order; then the for-type 1 bucket; then the for-type 2 and 3 buckets, grouped by
     * name; and finally any child not yet placed. The equalizer array is taken before the rebuild,
     * the three category arrays after it.
     */
    private void buildConstraintLists() {
        List<PresentationElement> immediate = new List<PresentationElement>();
        List<PresentationElement> deferred = new List<PresentationElement>();
        Iterator iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) iterator.next();
                if (constraint.getRefType() == 21)
                    immediate.addItem(constraint);
                else
                    deferred.addItem(constraint);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Dictionary<Integer, List<PresentationElement>> buckets = groupByPriority(deferred);
        if (buckets.containsKey(1)) {
            List<PresentationElement> selfList = buckets.get_Item(1);
            appendByKind(buckets.get_Item(1), immediate);
        }
        // The group list holds the descendants of the nearest ConstraintGroup ancestor followed by
        // the root's descendants. A name found in both is still used once, since appendByGroup
        // removes a name bucket after appending it.
        List<ConstraintGroup> groups = findAncestor(ConstraintGroup.class).getDescendants();
        groups.addRange(getContext().getRoot().getDescendants());
        if (buckets.containsKey(2))
            appendByGroup(buckets.get_Item(2), groups, immediate);
        if (buckets.containsKey(3))
            appendByGroup(buckets.get_Item(3), groups, immediate);
        // Children are still missing when their for type is outside 1 to 3 or their for name
        // matches no group. They are appended in original order so that clearing the children
        // below loses none of them.
        if (immediate.size() < getChildren().size()) {
            Iterator missingIterator = getChildren().iterator();
            try {
                while (missingIterator.hasNext()) {
                    PresentationElement constraint = (PresentationElement) missingIterator.next();
                    if (!immediate.containsItem(constraint))
                        immediate.addItem(constraint);
                }
            } finally {
                if (TypeHelper.isInstance(missingIterator, IDisposable.class)) {
                    ((IDisposable) missingIterator).dispose();
                }
            }
        }
        // Taken before the children are cleared, so the equalizers (operator 2) keep their
        // original order.
        equalizerConstraints = filterConstraints(new NodePredicate() {
            @Override
            public boolean test(PresentationElement constraint) {
                return isEqualizer(constraint);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.EqualizersPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
            }
        }).toArray(new PresentationElement[0]);
        getChildren().clear();
        Iterator orderedIterator = immediate.iterator();
        try {
            while (orderedIterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) orderedIterator.next();
                // An operator 4 constraint is dropped when another constraint with operator 3 and
                // a terminator-coded element type matches it on for name, for type, element type,
                // ref-for name, ref type and point type; all other constraints are kept.
                if (constraint.getOperator() == 4) {
                    boolean eqFound = false;
                    Iterator eqIterator = immediate.iterator();
                    try {
                        while (eqIterator.hasNext()) {
                            PresentationElement ec = (PresentationElement) eqIterator.next();
                            if ((ec != constraint) && (ec.getOperator() == 3)
                                    && (GeometryHelper.isTerminatorCode(ec.getElementType())) && (StringHelper.equals(ec.getForName(), constraint.getForName()))
                                    && (ec.getForType() == constraint.getForType()) && (ec.getElementType() == constraint.getElementType())
                                    && (StringHelper.equals(ec.getRefForName(), constraint.getRefForName())) && (ec.getRefType() == constraint.getRefType())
                                    && (ec.getPtType() == constraint.getPtType())) {
                                eqFound = true;
                                break;
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(eqIterator, IDisposable.class)) {
                            ((IDisposable) eqIterator).dispose();
                        }
                    }
                    if (!eqFound)
                        getChildren().addItem(constraint);
                } else
                    getChildren().addItem(constraint);
            }
        } finally {
            if (TypeHelper.isInstance(orderedIterator, IDisposable.class)) {
                ((IDisposable) orderedIterator).dispose();
            }
        }
        // The three category arrays are filtered from the rebuilt children, so they follow the new
        // order and leave out dropped constraints.
        forChildrenConstraints = filterConstraints(new NodePredicate() {
            @Override
            public boolean test(PresentationElement constraint) {
                return isForChildren(constraint);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForChildrenPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
            }
        }).toArray(new PresentationElement[0]);
        selfFromChildrenConstraints = filterConstraints(new NodePredicate() {
            @Override
            public boolean test(PresentationElement constraint) {
                return isSelfFromChildren(constraint);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForSelfFromChildrenPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
            }
        }).toArray(new PresentationElement[0]);
        selfFromSelfConstraints = filterConstraints(new NodePredicate() {
            @Override
            public boolean test(PresentationElement constraint) {
                return isSelfFromSelf(constraint);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForSelfFromSelfPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
            }
        }).toArray(new PresentationElement[0]);
    }

    /**
     * Splits by ref-for type and sorts each half with the list's default sort, so ref-for type 1
     * constraints always precede the rest appended in the same call.
     */
    private static void appendByKind(IGenericEnumerable<PresentationElement> constraints, List<PresentationElement> target) {
        List<PresentationElement> selfList = new List<PresentationElement>();
        List<PresentationElement> otherList = new List<PresentationElement>();
        Iterator iterator = constraints.iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) iterator.next();
                if (constraint.getRefForType() == 1)
                    selfList.addItem(constraint);
                else
                    otherList.addItem(constraint);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        selfList.sort();
        otherList.sort();
        target.addRange(selfList);
        target.addRange(otherList);
    }

    /**
     * Appends constraints whose for name is StringHelper.defaultName first, then each named bucket
     * in the order its group appears in groups. Names that match no group are not appended here.
     */
    private static void appendByGroup(IGenericEnumerable<PresentationElement> constraints,
                                      IGenericEnumerable<ConstraintGroup> groups,
                                      List<PresentationElement> target) {
        Dictionary<String, List<PresentationElement>> nameBuckets = groupByName(constraints);
        if (nameBuckets.containsKey(StringHelper.defaultName)) {
            appendByKind(nameBuckets.get_Item(StringHelper.defaultName), target);
            nameBuckets.removeItemByKey(StringHelper.defaultName);
        }
        Iterator iterator = groups.iterator();
        try {
            while (iterator.hasNext()) {
                ConstraintGroup group = (ConstraintGroup) iterator.next();
                if (nameBuckets.containsKey(group.getDisplayName())) {
                    appendByKind(nameBuckets.get_Item(group.getDisplayName()), target);
                    nameBuckets.removeItemByKey(group.getDisplayName());
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Buckets by for type, keeping encounter order inside each bucket.
     */
    private static Dictionary<Integer, List<PresentationElement>> groupByPriority(IGenericEnumerable<PresentationElement> constraints) {
        Dictionary<Integer, List<PresentationElement>> buckets = new Dictionary<Integer, List<PresentationElement>>();
        Iterator iterator = constraints.iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) iterator.next();
                List<PresentationElement> item;
                if (!buckets.containsKey(constraint.getForType())) {
                    item = new List<PresentationElement>();
                    buckets.addItem(constraint.getForType(), item);
                } else {
                    item = buckets.get_Item(constraint.getForType());
                }
                item.addItem(constraint);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return buckets;
    }

    /**
     * Same bucketing as groupByPriority, keyed by for name instead of for type.
     */
    private static Dictionary<String, List<PresentationElement>> groupByName(IGenericEnumerable<PresentationElement> constraints) {
        Dictionary<String, List<PresentationElement>> buckets = new Dictionary<String, List<PresentationElement>>();
        Iterator iterator = constraints.iterator();
        try {
            while (iterator.hasNext()) {
                PresentationElement constraint = (PresentationElement) iterator.next();
                List<PresentationElement> item;
                if (!buckets.containsKey(constraint.getForName())) {
                    item = new List<PresentationElement>();
                    buckets.addItem(constraint.getForName(), item);
                } else {
                    item = buckets.get_Item(constraint.getForName());
                }
                item.addItem(constraint);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return buckets;
    }

    /**
     * Self-from-self, self-from-children and for-children all exclude literals and split the rest
     * by for type and ref-for type, so they never overlap and each non-literal constraint lands in
     * exactly one.
     */
    private static boolean isSelfFromSelf(PresentationElement constraint) {
        return (constraint.getForType() == 1) && (constraint.getRefForType() == 1) && (constraint.getRefType() != 21);
    }

    private static boolean isSelfFromChildren(PresentationElement constraint) {
        return (constraint.getForType() == 1) && (constraint.getRefForType() != 1) && (constraint.getRefType() != 21);
    }

    private static boolean isForChildren(PresentationElement constraint) {
        return (constraint.getForType() != 1) && (constraint.getRefType() != 21);
    }

    private static boolean isEqualizer(PresentationElement constraint) {
        return (constraint.getOperator() == 2);
    }

    /**
     * Wraps a single test method in the delegate base type so filterConstraints can take an
     * anonymous predicate; each one built here also supplies getDelegateId.
     */
    private static abstract class NodePredicate extends MulticastDelegate2 {
        public abstract boolean test(PresentationElement arg1);
    }
}
