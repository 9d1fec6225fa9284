package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationProperties2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class LayoutNode extends SlideTreeNode {
    private ConnectionSite connectionSite;

    public final LayoutNode getParentShape() {
        return (LayoutNode) super.getParentNode();
    }

    private final List<LayoutNode> childShapes;

    public final List<LayoutNode> getChildShapes() {
        return childShapes;
    }

    public final LayoutNode getPreviousShape() {
        return (LayoutNode) super.getPreviousSibling();
    }

    public final LayoutNode getNextShape() {
        return (LayoutNode) super.getNextSibling();
    }

    private final SmartArtTreeNode treeNode;

    public final SmartArtTreeNode getTreeNode() {
        return treeNode;
    }

    private final List<SmartArtTreeNode> treeNodes;

    public final List<SmartArtTreeNode> getTreeNodes() {
        return treeNodes;
    }

    private ConstraintGroup constraintGroup;

    public final ConstraintGroup getConstraintGroup() {
        return constraintGroup;
    }

    /**
     * Gets the ConnectionSite for this LayoutNode
     */
    public final ConnectionSite getConnectionSite() {
        return connectionSite;
    }

    /// Gets the root layout node for the shape tree containing this node.
    /// <returns>The root layout node for the shape tree, or <c>this</c> if this node has no parent.</returns>
    public final LayoutNode getRootShape() {
        LayoutNode root = this;
        while (root.getParentShape() != null) {
            root = root.getParentShape();
        }
        return root;
    }

    private SmartArtLayoutAlgorithm layoutStrategy;

    public final SmartArtLayoutAlgorithm getLayoutStrategy() {
        return layoutStrategy;
    }

    public final void setLayoutStrategy(SmartArtLayoutAlgorithm value) {
        layoutStrategy = value;
    }

    private SmartArtConstraintSolver constraintSolver;

    /**
     * Gets the element constraints imposed on this node.
     */
    public final SmartArtConstraintSolver getConstraintSolver() {
        return constraintSolver;
    }

    /**
     * Sets the element constraints imposed on this node.
     *
     * @param value The constraint list to assign.
     */
    public final void setConstraintSolver(SmartArtConstraintSolver value) {
        constraintSolver = value;
    }

    private ResourceCollection resources;

    /**
     * Gets or sets the <see cref="ResourceCollection"/> for this layout node.
     */
    public final ResourceCollection getResources() {
        return resources;
    }

    public final void setResources(ResourceCollection value) {
        resources = value;
    }

    private Point position = new Point();

    /**
     * Gets the relative position of this layout node.
     */
    public final Point getPosition() {
        return position;
    }

    private Point offset = new Point();

    /**
     * Gets a positional offset relative to the neighbouring node.
     */
    public final Point getOffset() {
        return offset;
    }

    /**
     * Gets a scale factor to apply to this layout node's shape bound.
     */
    private Point scale = new Point();

    public final Point getScale() {
        return scale;
    }

    /**
     * Copies the supplied value into the scaling vector of this node.
     *
     * @param value The value to copy from.
     */
    public final void copyScaleTo(Point value) {
        // Copies from value into this node's scale, not the other way.
        value.copyTo(this.scale);
    }

    /**
     * Initializes a new instance of the LayoutNode class.
     *
     * @param parent          The parent.
     * @param data            The adapter.
     * @param constraintGroup The constraint group this node is registered with.
     * @param treeNode        The Data Model tree node.
     */
    public LayoutNode(LayoutNode parent, ShapeModelBinder data, ConstraintGroup constraintGroup, SmartArtTreeNode treeNode) {
        super(parent, data);
        PresentationProperties2 dataModel = data.getShapeModel();
        double xScale = dataModel.getCustScaleX();
        double yScale = dataModel.getCustScaleY();
        // A custom scale of 0 counts as unset and becomes 1.0. Other values are divided by 100000,
        // so 50000 gives 0.5.
        this.scale = new Point(xScale != 0 ? xScale / 100000.0 : 1.0, yScale != 0 ? yScale / 100000.0 : 1.0);
        // Position and neighbour offset use the same divisor with no default, so 0 stays 0.
        this.position = new Point(dataModel.getCustLinFactX() / 100000.0, dataModel.getCustLinFactY() / 100000.0);
        this.offset = new Point(dataModel.getCustLinFactNeighborX() / 100000.0, dataModel.getCustLinFactNeighborY() / 100000.0);
        this.treeNode = treeNode;
        this.childShapes = new List<LayoutNode>();
        this.treeNodes = new List<SmartArtTreeNode>();
        // minValues and deltas are not created here, only in resetLayout. resetLayout must run
        // before any method that reads or writes minimums or deltas.
        this.values = new Dictionary<Integer, Double>();
        this.overrides = new Dictionary<Integer, Double>();
        this.constraintGroup = constraintGroup;
        this.connectionSite = new ConnectionSite(this);
        // The node registers itself with its constraint group while still being constructed.
        this.constraintGroup.getLayoutNodes().addItem(this);
    }

    /**
     * Recursively adds links from the Data Model nodes to this node and from this node
     * to each of its child shapes.
     *
     * @param connectors The list to add the links to.
     */
    @Override
    public void updateChildConnectors(ShapeItemList connectors) {
        {
            Iterator<SmartArtTreeNode> __dataIndex1 = getTreeNodes().iterator();
            try {
                while (__dataIndex1.hasNext()) {
                    SmartArtTreeNode dataNode = __dataIndex1.next();
                    // Kind 2 links run from each bound data-model node to this node, and kind 3
                    // links from this node to each child. All use the same spacing from the
                    // context.
                    connectors.addLink(2, dataNode.getNodeData(), this.getNodeData(), this.constraintGroup.getContext().getLayoutSettings().getSpacing());
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable. Every loop in this
                // class follows this pattern.
                if (TypeHelper.as(__dataIndex1, IDisposable.class) != null)
                    ((IDisposable) __dataIndex1).dispose();
            }
        }
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode childShape = __childIndex1.next();
                    connectors.addLink(3, this.getNodeData(), childShape.getNodeData(), this.constraintGroup.getContext().getLayoutSettings().getSpacing());
                    childShape.updateChildConnectors(connectors);
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    private Dictionary<Integer, Double> values;

    /**
     * Gets the calculated value from the layout solution for the specified
     * element type, or zero if no such value is available.
     *
     * @param valueType An element type code.
     * @return The layout solution value for the element type, or zero if no value available.
     */
    public final double getValue(int valueType) {
        // A missing key gives 0, the same as a solved zero. Use hasValue to tell them apart.
        return values.containsKey(valueType) ? values.get_Item(valueType) : 0;
    }

    private Dictionary<Integer, Double> minValues;

    /**
     * Updates the minimum threshold value for the specified element type,
     * keeping the value closest to zero, then sets the layout solution value for the same element type.
     *
     * @param valueType The element type of the value to assign to the minimum value threshold.
     * @param value     The value to compare to the threshold and/or assign to the layout solution.
     */
    public final void updateMinimum(int valueType, double value) {
        // The threshold keeps whichever value has the smaller magnitude, sign included. A stored
        // −3 is replaced by a new 2 but kept against a new 5.
        if (!minValues.containsKey(valueType)) {
            minValues.addItem(valueType, value);
        }
        else if (MathUtil.Abs(minValues.get_Item(valueType)) > MathUtil.Abs(value)) {
            minValues.set_Item(valueType, value);
        }
        // setValue then clamps again, so the stored value is the new value or the threshold,
        // whichever is closer to zero.
        setValue(valueType, value);
    }

    /**
     * Sets the calculated value for the requested element type, unless
     * a minimum threshold value exists for the same element type
     * and is closer to zero than the supplied value,
     * in which case the minimum threshold value is used instead.
     *
     * @param valueType An element type code.
     * @param value     The value to assign to the layout solution.
     */
    public final void setValue(int valueType, double value) {
        // The threshold caps magnitude, not signed value. With a threshold of 4 and a value of −6,
        // the stored value is 4.
        if (minValues.containsKey(valueType) && MathUtil.Abs(minValues.get_Item(valueType)) < MathUtil.Abs(value)) {
            value = minValues.get_Item(valueType);
        }
        if (values.containsKey(valueType)) {
            values.set_Item(valueType, value);
        }
        else {
            values.addItem(valueType, value);
        }
    }

    /**
     * Returns whether this LayoutNode has a currently assigned value
     * for the specified element type.
     *
     * @param valueType An element type code.
     * @return {@code true} if there is a value for the element type.
     */
    public final boolean hasValue(int valueType) {
        return values.containsKey(valueType);
    }

    /**
     * Returns whether this LayoutNode has a minimum value
     * for the specified element type.
     *
     * @param valueType An element type code.
     * @return {@code true} if there is a minimum limit for the element type.
     */
    public final boolean hasMinValue(int valueType) {
        return minValues.containsKey(valueType);
    }

    /**
     * Applies a scaling factor to each of the specified element types.
     *
     * @param ratio      The proportional factor to resize the dimensions by.
     * @param valueTypes The element types affected by this scaling.
     */
    public final void scaleDimensions(double ratio, int... valueTypes) {
        // Types are scaled in the given order, and each call recurses through the whole subtree.
        for (int type : valueTypes) {
            scaleDimension(ratio, type);
        }
    }

    /**
     * Applies a scaling factor to the specified element type; factors of 1 or more are ignored.
     *
     * @param ratio     A scaling factor to apply to the dimension values for the specified
     *                  element type as well as all descendants.
     * @param valueType The element type of the value to be scaled.
     */
    public final void scaleDimension(double ratio, int valueType) {
        // Only shrinking is applied. A ratio of 1 or more leaves this node and its whole subtree
        // untouched. Results go into deltas rather than values and take effect only when
        // flushDeltas turns them into minimums.
        if (ratio >= 1) {
            return;
        }
        // layoutStrategy must be set here. A ScaleTransform layout info combined with a terminator
        // code switches to the proportional branch below.
        ScaleTransform resizes = TypeHelper.as(layoutStrategy.getLayoutInfo(), ScaleTransform.class);
        boolean constrainRatio = (resizes != null && GeometryHelper.isTerminatorCode(valueType));
        double source;
        if (constrainRatio) {
            // With a non-zero transform scale, both 61 and 15 shrink by the same ratio, whichever
            // of the two was requested.
            if (resizes.getScale() != 0) {
                setDelta(61, getEffectiveValue(61) * ratio);
                setDelta(15, getEffectiveValue(15) * ratio);
            }
            else {
                // Without a transform scale, the source is first raised to the connection site
                // minimum: the minimum width for 61, the minimum height otherwise. With a value of
                // 20, a minimum of 30 and a ratio of 0.5, the delta is 15.
                double availableMinimum = (valueType == 61) ? connectionSite.getMinWidth() : connectionSite.getMinHeight();
                source = getEffectiveValue(valueType);
                if (source < availableMinimum) {
                    source = availableMinimum;
                }
                setDelta(valueType, source * ratio);
            }

        }
        else {
            if (valueType == 61) {
                // Type 61 also shrinks its paired type 63, but only when both already have solved
                // values. Otherwise the connection site width is the source.
                if (hasValue(61) && hasValue(63)) {
                    source = getEffectiveValue(valueType);
                    setDelta(63, getEffectiveValue(63) * ratio);
                }
                else {
                    source = connectionSite.getWidth();
                }
            }
            else if (valueType == 15) {
                // Same rule for 15 and its paired type 17, falling back to the connection site
                // height.
                if (hasValue(15) && hasValue(17)) {
                    source = getEffectiveValue(valueType);
                    setDelta(17, getEffectiveValue(17) * ratio);
                }
                else {
                    source = connectionSite.getHeight();
                }
            }
            else {
                source = getEffectiveValue(valueType);
            }
            setDelta(valueType, source * ratio);
        }

        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode childShape = __childIndex1.next();
                    if (constrainRatio) {
                        if (resizes.getScale() != 0) {
                            childShape.scaleDimension(ratio, 61);
                            childShape.scaleDimension(ratio, 15);
                        }
                        else {
                            // Children with an absolute layout strategy shrink by exactly the same
                            // ratio.
                            if (childShape.getLayoutStrategy().isAbsolute()) {
                                childShape.scaleDimension(ratio, valueType);
                            }
                            else if (valueType == 61 && connectionSite.getValueAt(13) != 0) {
                                // A non-zero site value 13 changes the child's ratio. With a ratio
                                // of 0.8 and a value of 0.6 the child gets 0.8 × (1 − 0.4 / 4) =
                                // 0.72.
                                childShape.scaleDimension(ratio * (1 - (1 - connectionSite.getValueAt(13)) / 4), valueType);
                            }
                            else if (valueType == 15 && connectionSite.getValueAt(14) != 0) {
                                childShape.scaleDimension(ratio * (1 - (1 - connectionSite.getValueAt(14)) / 4), valueType);
                            }
                            else {
                                double availableMaximum;
                                double actualSize;
                                if (valueType == 61) {
                                    // The delta for this valueType was recorded just above, in the
                                    // constrained branch. The child may use whichever is smaller:
                                    // this site's scaled extent or that delta.
                                    availableMaximum = MathUtil.Min(connectionSite.getExtentX() * ratio, deltas.get_Item(61));
                                    actualSize = childShape.getConnectionSite().getWidth();
                                }
                                else {
                                    availableMaximum = MathUtil.Min(connectionSite.getExtentY() * ratio, deltas.get_Item(15));
                                    actualSize = childShape.getConnectionSite().getHeight();
                                }
                                // The child shrinks only when it exceeds the available maximum,
                                // and never by more than ratio. Available 40, child 50 and ratio
                                // 0.5 give max(0.5, 0.8) = 0.8.
                                double sizeRatio = availableMaximum / actualSize;
                                if (sizeRatio < 1) {
                                    childShape.scaleDimension(MathUtil.Max(ratio, sizeRatio), valueType);
                                }
                            }
                        }
                    }
                    else {
                        // Outside the proportional case, every child shrinks by the same ratio for
                        // the same type.
                        childShape.scaleDimension(ratio, valueType);
                    }
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    /**
     * Recursively turns the pending scaled values of this subtree into minimum values
     * and clears them.
     */
    public final void flushDeltas() {
        {
            // Children flush first. Each pending delta then becomes a minimum through setMinimum,
            // which keeps the smaller-magnitude threshold and sets an override.
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode childShape = __childIndex1.next();
                    childShape.flushDeltas();
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        {
            Iterator<?> __scaleIndex1 = deltas.getKeys().iterator();
            try {
                while (__scaleIndex1.hasNext()) {
                    int entry = TypeHelper.castTo(__scaleIndex1.next(), Integer.TYPE);
                    setMinimum(entry, deltas.get_Item(entry));
                }
            } finally {
                if (TypeHelper.as(__scaleIndex1, IDisposable.class) != null)
                    ((IDisposable) __scaleIndex1).dispose();
            }
        }
        // Deltas are cleared after the loop, so the key iteration is not disturbed.
        deltas.clear();
    }

    private Dictionary<Integer, Double> overrides;

    /**
     * Assigns a temporary measurement as a solution to a visual layout element,
     * limited by the minimum value of that element type if one exists.
     *
     * @param layoutElementType The element type of the visual layout element.
     * @param override          The calculated measurement to override the layout element value.
     */
    public final void setOverride(int layoutElementType, double override) {
        // Overrides obey the same magnitude cap as setValue.
        if (minValues.containsKey(layoutElementType) && MathUtil.Abs(minValues.get_Item(layoutElementType)) < MathUtil.Abs(override)) {
            override = minValues.get_Item(layoutElementType);
        }
        if (!overrides.containsKey(layoutElementType)) {
            overrides.addItem(layoutElementType, override);
        }
        else {
            overrides.set_Item(layoutElementType, override);
        }
        // Only overrides of types 22 and 27 invalidate the connection site.
        if (layoutElementType == 22 || layoutElementType == 27) {
            this.connectionSite.invalidate();
        }
    }

    /**
     * Updates the minimum limiting measurement for the specified element type
     * and sets the temporary override for that element.
     *
     * @param element   The element type.
     * @param threshold The desired value.
     */
    public final void setMinimum(int element, double threshold) {
        setMinimum(element, threshold, false);
    }

    /**
     * Updates the minimum limiting measurement for the specified element type
     * and sets the temporary override for that element.
     *
     * @param element      The element type.
     * @param threshold    The desired value.
     * @param enforceGuard Specifies whether an existing minimum is replaced even when it is
     *                     closer to zero than the new value.
     */
    public final void setMinimum(int element, double threshold, boolean enforceGuard) {
        if (!minValues.containsKey(element)) {
            minValues.addItem(element, threshold);
        }
        else if (enforceGuard || MathUtil.Abs(minValues.get_Item(element)) > MathUtil.Abs(threshold)) {
            minValues.set_Item(element, threshold);
        }
        // The override receives the new threshold and is then clamped by setOverride against the
        // stored one. An existing 3 with a new 5, without enforceGuard, keeps a minimum of 3 and
        // an override of 3.
        setOverride(element, threshold);
    }

    private Dictionary<Integer, Double> deltas;

    private void setDelta(int valueType, double value) {
        if (!deltas.containsKey(valueType)) {
            deltas.addItem(valueType, value);
        }
        else {
            deltas.set_Item(valueType, value);
        }
    }

    /**
     * Gets the currently saved minimum value for the specified layout element type.
     *
     * @param valueType An element type code.
     * @return The minimum for the specified element type, or <c>Double.MAX_VALUE</c> if
     * no such minimum is available.
     */
    public final double getMinValue(int valueType) {
        // A missing minimum gives Double.MAX_VALUE, unlike getValue, which gives 0.
        return minValues.containsKey(valueType) ? minValues.get_Item(valueType) : Double.MAX_VALUE;
    }

    /**
     * Gets the best current value for a visual element, choosing the first
     * available value in the following order: local override, local calculated value,
     * a value derived from the connection site or the parent shape, then zero (0.0).
     *
     * @param type The element type of the visual layout element.
     * @return The best local value for the specified visual layout element.
     */
    public final double getEffectiveValue(int type) {
        // Overrides win over solved values. A minimum set through setMinimum masks later setValue
        // calls until resetLayout.
        if (overrides.containsKey(type)) {
            return overrides.get_Item(type);
        }
        if (values.containsKey(type)) {
            return values.get_Item(type);
        }
        // For terminator codes, a zero site size falls through to the parent fallback, which reads
        // the parent's layout strategy and so needs a parent.
        if (GeometryHelper.isTerminatorCode(type)) {
            if (type == 61 && connectionSite.getWidth() != 0) {
                return connectionSite.getWidth();
            }
            else if (type == 15 && connectionSite.getHeight() != 0) {
                return connectionSite.getHeight();
            }
            else if (TypeHelper.isInstance(getParentShape().getLayoutStrategy(), ShapeArranger2.class)) {
                return getParentShape().getScaledValue(type);
            }
        }
        else {
            // Other types are derived from site values 0 and 1 plus width or height. With value 1
            // = 10 and height 30, type 1 gives 40 and type 10 gives 25.
            switch (type) {
                case 1:
                    return connectionSite.getValueAt(1) + connectionSite.getHeight();

                case 10:
                    return connectionSite.getValueAt(1) + connectionSite.getHeight() / 2;

                case 8:
                    return connectionSite.getValueAt(0) + connectionSite.getWidth() / 2;

                case 18:
                    return connectionSite.getValueAt(0);

                case 24:
                    return connectionSite.getValueAt(0) + connectionSite.getWidth();

                case 32:
                    return connectionSite.getValueAt(1);
            }
        }
        // Types with no override, no value and no derivation yield 0.
        return 0;
    }


    /// <summary>
    /// Gets the effective value for a visual element; when a scaling transform is in effect
    /// and the element type is a terminator code, the width or height is taken from the
    /// effective size scaled to the transform's ratio.
    /// </summary>
    /// <param name="type">The element type of the visual layout element.</param>
    /// <returns>The best local value for the specified visual layout element.</returns>
    public final double getScaledValue(int type) {
        ScaleTransform scaleTransform = TypeHelper.as(layoutStrategy.getLayoutInfo(), ScaleTransform.class);
        if (scaleTransform != null && scaleTransform.getScale() != 0 && GeometryHelper.isTerminatorCode(type)) {
            // Both 61 and 15 are read even when only one is requested, because scaleToRatio fits
            // the pair together.
            DoubleSize result = GeometryHelper.scaleToRatio(scaleTransform.getScale(), getEffectiveValue(61), getEffectiveValue(15)).duplicate();
            return (type == 61) ? result.getWidth() : result.getHeight();
        }
        return getEffectiveValue(type);
    }

    /**
     * Gets the value of the first unique resource of category 1 with the specified code,
     * or <c>Double.NaN</c> if no such resource is found.
     *
     * @param valueType The resource code to look for.
     * @return The resource value, or <c>Double.NaN</c>.
     */
    public final double getStyleValue(int valueType) {
        double result = Double.NaN;
        if (resources != null) {
            // The first matching unique item wins. NaN marks absence, so test with isNaN, not ==.
            for (ShapeAdapter2 resourceValue : resources.getUniqueItems()) {
                if (resourceValue.getCode() == valueType && resourceValue.getCategory() == 1) {
                    return resourceValue.getValue();
                }
            }
        }
        return result;
    }

    /**
     * Resolves the smallest bound allowed for the specified relation by the resources
     * of this node.
     *
     * @param relation The relation to resolve.
     * @return The effective available boundary.
     */
    public final double resolveBound(PresentationElement relation) {
        double availableBounds = relation.getRawValue();
        if (resources != null) {
            for (ShapeAdapter2 siblingResource : resources.getValidItems()) {
                // Resources can only lower the bound, never raise it. A relation whose
                // ref-for-type is 1 always keeps its raw value.
                if (siblingResource.getCategory() == relation.getForType() && StringHelper.equals(siblingResource.getLabel(), relation.getForName()) && siblingResource.getCode() == relation.getElementType() && relation.getRefForType() != 1 && siblingResource.getRatio() < availableBounds) {
                    availableBounds = siblingResource.getRatio();
                }
            }
        }
        return availableBounds;
    }

    /**
     * Finds layout nodes matching the specified selection criteria.
     *
     * @param traversalMethod The tree traversal axis used for picking.
     * @param levelPickFlag   The constraint group name to match, or empty to match by node type.
     * @param axis            The node type to match.
     * @return The matching layout nodes.
     */
    public final List<LayoutNode> findShapes(int traversalMethod, String levelPickFlag, int axis) {
        List<LayoutNode> result = new List<LayoutNode>();
        collectShapes(this, traversalMethod, levelPickFlag, axis, result);
        return result;
    }

    /**
     * Looks in the descendants of this <see cref="LayoutNode"/> for one whose tree nodes
     * carry the specified name.
     *
     * @param shapeName The name of the desired shape to match.
     * @return The <see cref="LayoutNode"/> matching the supplied name, or <c>null</c>.
     */
    public final LayoutNode findShape(String shapeName) {
        {
            // Depth-first search: each child's own tree nodes are checked before its subtree. This
            // node itself is never matched.
            Iterator<LayoutNode> __childIndex2 = getChildShapes().iterator();
            try {
                while (__childIndex2.hasNext()) {
                    LayoutNode child = __childIndex2.next();
                    {
                        Iterator<SmartArtTreeNode> __nodeIndex3 = child.getTreeNodes().iterator();
                        try {
                            while (__nodeIndex3.hasNext()) {
                                SmartArtTreeNode node = __nodeIndex3.next();
                                if (StringHelper.equals(node.getNodeName(), shapeName)) {
                                    return child;
                                }
                            }
                        } finally {
                            if (TypeHelper.as(__nodeIndex3, IDisposable.class) != null)
                                ((IDisposable) __nodeIndex3).dispose();
                        }
                    }
                    LayoutNode searchResult = child.findShape(shapeName);
                    if (searchResult != null) {
                        return searchResult;
                    }
                }
            } finally {
                if (TypeHelper.as(__childIndex2, IDisposable.class) != null)
                    ((IDisposable) __childIndex2).dispose();
            }
        }
        return null;
    }

    /**
     * Finds a shape matching the specified name and tree node.
     *
     * @param shapeName   The name of the desired shape.
     * @param requiredSet The required tree node, or <c>null</c> for any node.
     * @return The <see cref="LayoutNode"/> matching the argument criteria.
     */
    public final LayoutNode findShapeByNameAndNode(String shapeName, SmartArtTreeNode requiredSet) {
        // Matches on the constraint group display name, unlike findShape. This node is checked
        // before its descendants.
        if (StringHelper.equals(constraintGroup.getDisplayName(), shapeName) && (requiredSet == null || getTreeNode() == requiredSet)) {
            return this;
        }
        {
            Iterator<LayoutNode> __childIndex2 = getChildShapes().iterator();
            try {
                while (__childIndex2.hasNext()) {
                    LayoutNode child = __childIndex2.next();
                    LayoutNode result = child.findShapeByNameAndNode(shapeName, requiredSet);
                    if (result != null) {
                        return result;
                    }
                }
            } finally {
                if (TypeHelper.as(__childIndex2, IDisposable.class) != null)
                    ((IDisposable) __childIndex2).dispose();
            }
        }
        return null;
    }

    /**
     * Selects the child nodes that do not use a text binding layout strategy.
     *
     * @return The child nodes of <b>this</b> node excluding text-bound ones.
     */
    public final List<LayoutNode> getChildrenExcludingBinding() {
        List<LayoutNode> result = new List<LayoutNode>();
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode term = __childIndex1.next();
                    if (!TypeHelper.isInstance(term.layoutStrategy, TextBinding.class)) {
                        result.addItem(term);
                    }
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        return result;
    }

    private double iterations = 0.0;

    /**
     * Recursively rolls back all changes to the visual layout tree.
     */
    public final void resetLayout() {
        // Set iteration counter back to none
        iterations = 0;
        // Set value cache back to empty
        values = new Dictionary<Integer, Double>();
        overrides = new Dictionary<Integer, Double>();
        deltas = new Dictionary<Integer, Double>();
        // Set initialization thresholds back to empty
        minValues = new Dictionary<Integer, Double>();
        // Remove calculated state from all layout nodes
        connectionSite.clear();
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    child.resetLayout();
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        // After the subtree is reset, siblings linked through category 3 separator resources also
        // have their connection sites marked dirty.
        if (resources != null) {
            for (ShapeAdapter2 boundingValue : resources.getUniqueItems()) {
                if (boundingValue.getCategory() == 3 && GeometryHelper.isSeparatorCode(boundingValue.getCode())) {
                    {
                        Iterator<LayoutNode> __siblingIndex1 = boundingValue.getItems(this).iterator();
                        try {
                            while (__siblingIndex1.hasNext()) {
                                LayoutNode sibling = __siblingIndex1.next();
                                sibling.getConnectionSite().markDirty();
                            }
                        } finally {
                            if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                                ((IDisposable) __siblingIndex1).dispose();
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats layout steps until one succeeds or the iteration limit is reached.
     */
    public final void iterateLayout() {
        boolean complete = tryLayoutStep();
        // The first attempt is free, then at most 100 retries. iterations is reset only by
        // resetLayout, so repeated calls share that budget.
        while (!complete && iterations < 100) {
            // Layout step did not succeed; lay out the subtree again.
            layoutTree();
            complete = tryLayoutStep();
            iterations++;
        }
    }

    /**
     * Updates child shape offsets in relation to this node after constraint
     * adjustments have been made.
     */
    public final void applyOffsets() {
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode node = __childIndex1.next();
                    // Only non-zero offsets are applied. Each is first clamped into the page, then
                    // set as both the site offset and the position.
                    Point layoutOffset = this.layoutStrategy.getLayoutOffset(node).copy();
                    if (layoutOffset.getDx() != 0 || layoutOffset.getDy() != 0) {
                        node.clampToBounds(layoutOffset.copy()).copyTo(layoutOffset);
                        node.getConnectionSite().setOffset(layoutOffset.getDx(), layoutOffset.getDy());
                        node.getConnectionSite().setPosition(layoutOffset.getDx(), layoutOffset.getDy());
                    }
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        {
            // Children recurse only after all siblings at this level have their offsets.
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    child.applyOffsets();
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    /**
     * Assigns the smallest measured text value as minimum to the text-bound nodes of each
     * type 7 constraint, then prepares the layout strategy and recurses into child shapes.
     */
    public final void applyMinimumWidths() {
        if (this.constraintSolver != null) {
            for (PresentationElement constraint : this.constraintSolver.getEqualizers()) {
                if (constraint.getElementType() == 7) {
                    // Only type 7 equalizers are handled. The smallest non-NaN measurement among
                    // text-bound siblings becomes the type 7 minimum of every sibling, text-bound
                    // or not.
                    List<LayoutNode> sameDepthSiblings = constraint.findChildren(this);
                    double minimum = Double.NaN;
                    {
                        Iterator<LayoutNode> __siblingIndex1 = sameDepthSiblings.iterator();
                        try {
                            while (__siblingIndex1.hasNext()) {
                                LayoutNode sibling = __siblingIndex1.next();
                                TextBinding strategy = TypeHelper.as(sibling.layoutStrategy, TextBinding.class);
                                if (strategy != null) {
                                    double siblingValue = strategy.measure(sibling);
                                    if (!DoubleUtils.isNaN(siblingValue) && (DoubleUtils.isNaN(minimum) || minimum > siblingValue)) {
                                        minimum = siblingValue;
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                                ((IDisposable) __siblingIndex1).dispose();
                        }
                    }
                    if (!DoubleUtils.isNaN(minimum)) {
                        {
                            Iterator<LayoutNode> __siblingIndex1 = sameDepthSiblings.iterator();
                            try {
                                while (__siblingIndex1.hasNext()) {
                                    LayoutNode sibling = __siblingIndex1.next();
                                    sibling.setMinimum(7, minimum);
                                }
                            } finally {
                                if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                                    ((IDisposable) __siblingIndex1).dispose();
                            }
                        }
                    }
                }
            }
        }
        // beforeLayout runs after these minimums are set and before any child is prepared.
        this.layoutStrategy.beforeLayout(this);
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    child.applyMinimumWidths();
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    /**
     * Recursively resets the connection sites of this node and all its descendants.
     */
    public final void resetConstraints() {
        this.connectionSite.reset();
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    child.resetConstraints();
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    /**
     * Calculates appropriate dimensions for shapes inside this object.
     */
    public final void runLayout() {
        // Descendants are laid out once before this node starts iterating.
        layoutTree();
        iterateLayout();
    }

    /**
     * The whole subtree, this node included, has its connection sites reset before any node is
     * laid out again.
     */
    private void layoutTree() {
        resetConstraints();
        Stack<LayoutNode> staged = new Stack<LayoutNode>();
        // Each level's children are pushed before their own subtrees, so every descendant is
        // popped, and laid out, before its ancestors.
        pushDescendants(staged);
        while (staged.size() != 0) {
            // Each popped node iterates its own layout, and that may call layoutTree on its
            // subtree again.
            staged.pop().iterateLayout();
        }
    }

    /**
     * The order matters. Constraints are applied first, and a failed constraint pass has already
     * lowered minimums, so the subtree is laid out again before adjustConnected is judged.
     */
    private boolean tryLayoutStep() {
        layoutStrategy.applyConstraints(this);
        if (!applyConstraintPass()) {
            layoutStrategy.adjustConnected(this);
            layoutTree();
        }
        // adjustConnected runs again. Its result is kept, and a failure fails this step even if
        // every later check passes.
        boolean nodesLayoutSuccessfully = layoutStrategy.adjustConnected(this);
        if (!nodesLayoutSuccessfully) {
            layoutTree();
        }
        // Terminator equalizers are applied on every step, whatever happened before.
        applyConstraintValues();

        // The checks short-circuit in order. moveConnected runs only when every other check has
        // passed, and its result alone decides success.
        boolean layoutSuccessful = layoutStrategy.isConsistent(this);
        if (layoutSuccessful) {
            layoutSuccessful &= checkResourceOverlaps(this);
        }
        if (layoutSuccessful) {
            layoutSuccessful &= nodesLayoutSuccessfully;
        }
        if (layoutSuccessful) {
            layoutSuccessful = layoutStrategy.moveConnected(this);
        }
        return layoutSuccessful;
    }

    private boolean checkResourceOverlaps(LayoutNode node) {
        boolean valid = true;
        if (node.getResources() != null) {
            double minimum = Double.MAX_VALUE;
            List<LayoutNode> involved = new List<LayoutNode>();
            for (ShapeAdapter2 element : node.getResources().getUniqueItems()) {
                {
                    Iterator<LayoutNode> __overlapIndex1 = element.getLinkedShapes(node).iterator();
                    try {
                        while (__overlapIndex1.hasNext()) {
                            LayoutNode siblingShape = __overlapIndex1.next();
                            if (!involved.containsItem(siblingShape)) {
                                involved.addItem(siblingShape);
                                // A shape linked through several resources is counted once. Linked
                                // shapes are expected to use SmartArtTextFitter, because
                                // hasRoomFor is called on the result.
                                SmartArtTextFitter textFitStrategy = TypeHelper.as(siblingShape.layoutStrategy, SmartArtTextFitter.class);
                                // The minimum is taken across all linked shapes, each read by the
                                // code of the resource that linked it.
                                minimum = MathUtil.Min(minimum, siblingShape.getEffectiveValue(element.getCode()));
                                valid &= textFitStrategy.hasRoomFor(siblingShape, element.getValue(), element.getValue());
                            }
                        }
                    } finally {
                        if (TypeHelper.as(__overlapIndex1, IDisposable.class) != null)
                            ((IDisposable) __overlapIndex1).dispose();
                    }
                }
            }
            // On any failure, every involved shape is fitted to that one shared minimum and the
            // step reports failure, which forces another iteration.
            if (!valid) {
                {
                    Iterator<LayoutNode> __siblingIndex1 = involved.iterator();
                    try {
                        while (__siblingIndex1.hasNext()) {
                            LayoutNode siblingShape = __siblingIndex1.next();
                            SmartArtTextFitter.fitHeight(siblingShape, minimum);
                        }
                    } finally {
                        if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                            ((IDisposable) __siblingIndex1).dispose();
                    }
                }
                return false;
            }
        }
        return valid;
    }

    private void applyConstraintValues() {
        if (constraintSolver != null) {
            for (PresentationElement constraint : constraintSolver.getEqualizers()) {
                if (GeometryHelper.isTerminatorCode(constraint.getElementType())) {
                    equalizeMinimum(constraint.findChildren(this), constraint.getElementType());
                }
            }
        }
    }

    private static void equalizeMinimum(List<LayoutNode> shapes, int elementType) {
        double minimum = Double.NaN;
        {
            Iterator<LayoutNode> __shapeIndex1 = shapes.iterator();
            try {
                while (__shapeIndex1.hasNext()) {
                    LayoutNode shape = __shapeIndex1.next();
                    // Only sized, text-fitted shapes whose relevant dimension is fixed contribute:
                    // height for type 15, width otherwise. Of their values, the largest is kept.
                    if (TypeHelper.isInstance(shape.layoutStrategy, SmartArtTextFitter.class) && shape.getConnectionSite().hasSize() && (elementType == 15 ? shape.getConnectionSite().isHeightFixed() : shape.getConnectionSite().isWidthFixed())) {
                        double shapeValue = shape.getEffectiveValue(elementType);
                        if (DoubleUtils.isNaN(minimum) || minimum < shapeValue) {
                            minimum = shapeValue;
                        }
                    }
                }
            } finally {
                if (TypeHelper.as(__shapeIndex1, IDisposable.class) != null)
                    ((IDisposable) __shapeIndex1).dispose();
            }
        }
        // NaN means no shape qualified, and then nothing changes.
        if (!DoubleUtils.isNaN(minimum)) {
            {
                Iterator<LayoutNode> __shapeIndex1 = shapes.iterator();
                try {
                    while (__shapeIndex1.hasNext()) {
                        LayoutNode shape = __shapeIndex1.next();
                        if (TypeHelper.isInstance(shape.layoutStrategy, SmartArtTextFitter.class)) {
                            // Every text-fitted shape, fixed or not, may be raised. Only types 15
                            // and 61 are written back to the site, and only when isNarrowAngle
                            // accepts the pair.
                            if (GeometryHelper.isNarrowAngle(shape.getEffectiveValue(elementType), minimum)) {
                                if (elementType == 15) {
                                    shape.getConnectionSite().setHeight(minimum);
                                }
                                else if (elementType == 61) {
                                    shape.getConnectionSite().setWidth(minimum);
                                }
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.as(__shapeIndex1, IDisposable.class) != null)
                        ((IDisposable) __shapeIndex1).dispose();
                }
            }
        }
    }

    /// <summary>
    /// Equalizes separator values and type 22 equality constraints among the constrained text-fitted nodes.
    /// </summary>
    /// <returns>A value of \c true if no value had to be adjusted, otherwise \c false.</returns>
    private boolean applyConstraintPass() {
        boolean layoutSuccessful = true;
        if (constraintSolver != null) {
            for (PresentationElement constraint : constraintSolver.getEqualizers()) {
                if (GeometryHelper.isSeparatorCode(constraint.getElementType())) {
                    // Every separator equalizer runs even after an earlier one fails. The result
                    // is the AND of all of them.
                    layoutSuccessful &= equalizeMaximum(constraint.findChildren(this), constraint.getElementType());
                }
            }
            for (PresentationElement equalityConstraint : constraintSolver.getForChildren()) {
                // Only type 22 to type 22 constraints with operator 2 are handled. The node set
                // joins findChildren and findAll, and needs at least two nodes to equalize.
                if (equalityConstraint.getElementType() == 22 && equalityConstraint.getRefType() == 22 && equalityConstraint.getOperator() == 2) {
                    List<LayoutNode> equalizers = equalityConstraint.findChildren(this);
                    equalizers.addRange(equalityConstraint.findAll(this));
                    if (equalizers.size() > 1) {
                        layoutSuccessful &= equalizeMaximum(equalizers, equalityConstraint.getElementType());
                    }
                }
            }
        }
        return layoutSuccessful;
    }

    /// <summary>
    /// Lowers the value of text-fitted siblings to the smallest value found among those
    /// whose height is not fixed.
    /// </summary>
    /// <param name="siblings">The sibling shapes for the constraint pass.</param>
    /// <param name="type">The element type to compare.</param>
    /// <returns><c>false</c> if any sibling was adjusted, otherwise <c>true</c>.</returns>
    private static boolean equalizeMaximum(List<LayoutNode> siblings, int type) {
        boolean succeeded = true;
        double maximum = Double.NaN;
        {
            Iterator<LayoutNode> __siblingIndex1 = siblings.iterator();
            try {
                while (__siblingIndex1.hasNext()) {
                    LayoutNode sibling = __siblingIndex1.next();
                    // The target is the smallest value among sized, text-fitted siblings whose
                    // height is not fixed. The height test applies whatever the type.
                    if (TypeHelper.isInstance(sibling.layoutStrategy, SmartArtTextFitter.class) && sibling.getConnectionSite().hasSize()) {
                        if (!sibling.getConnectionSite().isHeightFixed()) {
                            double siblingValue = sibling.getEffectiveValue(type);
                            if (DoubleUtils.isNaN(maximum) || maximum > siblingValue) {
                                maximum = siblingValue;
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                    ((IDisposable) __siblingIndex1).dispose();
            }
        }
        if (!DoubleUtils.isNaN(maximum)) {
            {
                Iterator<LayoutNode> __siblingIndex1 = siblings.iterator();
                try {
                    while (__siblingIndex1.hasNext()) {
                        LayoutNode sibling = __siblingIndex1.next();
                        if (TypeHelper.isInstance(sibling.layoutStrategy, SmartArtTextFitter.class)) {
                            boolean siblingValueVisible = sibling.getConnectionSite().hasSize();
                            if (siblingValueVisible) {
                                double siblingValue = sibling.getEffectiveValue(type);
                                // Only siblings above the target that isNarrowAngle accepts get it
                                // as a minimum. Fixed-height siblings can be lowered here too.
                                if (maximum < siblingValue) {
                                    if (GeometryHelper.isNarrowAngle(siblingValue, maximum)) {
                                        sibling.setMinimum(type, maximum);
                                        // Any adjustment reports failure, so the caller lays the
                                        // subtree out again.
                                        succeeded = false;
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.as(__siblingIndex1, IDisposable.class) != null)
                        ((IDisposable) __siblingIndex1).dispose();
                }
            }
        }
        return succeeded;
    }

    private static final KeywordTable KEYWORDS = new KeywordTable("l", "r", "std", "init");

    public final int getKeywordType(ConstraintGroup constraint) {
        String value = constraint.getAttribute(7, this);
        // Lookup result 0 maps to 0, 1 to 1, 2 to 3, and any other result to 4, so 2 is never
        // returned.
        switch (KEYWORDS.lookup(value)) {
            case 0:
                return 0;
            case 1:
                return 1;

            case 2:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Determines whether this node has bounds and a non-zero size and uses a text-fitting
     * strategy, or a line layout strategy on a connection site that is not fixed.
     */
    public final boolean isLayoutEnabled() {
        // && binds tighter than ||, so the not-fixed test applies only to LineLayoutProcessor.
        // Text fitters qualify whether fixed or not.
        return this.connectionSite.getBounds() != null && (TypeHelper.isInstance(this.layoutStrategy, SmartArtTextFitter.class) || TypeHelper.isInstance(this.layoutStrategy, LineLayoutProcessor.class) && !this.connectionSite.isFixed()) && this.connectionSite.getWidth() != 0 && this.connectionSite.getHeight() != 0;
    }

    @Override
    public String toString() {
        // A layout strategy must be set.
        return this.getLayoutStrategy().toString();
    }

    /**
     * Gets the child objects for this tree node.
     */
    @Override
    protected List<SlideTreeNode> getChildNodes() {
        // A new list is returned, so changes to it do not alter childShapes.
        List<SlideTreeNode> result = new List<SlideTreeNode>(childShapes.size());
        {
            Iterator<?> __childIndex1 = childShapes.iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = (LayoutNode) __childIndex1.next();
                    result.addItem(child);
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        return result;
    }

    private void collectShapes(LayoutNode trunk, int picking, String root, int right, List<LayoutNode> results) {
        // Method 1 yields only trunk and 0 yields nothing. Any other value tests the direct
        // children, and 3 also descends into every child, matched or not.
        if (picking == 1) {
            results.addItem(trunk);
        }
        else if (picking == 0) {
            return;

        }
        else {
            {
                Iterator<LayoutNode> __childIndex1 = trunk.getChildShapes().iterator();
                try {
                    while (__childIndex1.hasNext()) {
                        LayoutNode child = __childIndex1.next();
                        // A matching display name always selects the child. The node-type test
                        // applies only when root is null or empty.
                        if (StringHelper.equals(root, child.getConstraintGroup().getDisplayName())) {
                            results.addItem(child);
                        }
                        else if (StringHelper.isNullOrEmpty(root)) {
                            // Type 1 accepts every child. Otherwise a child qualifies when any of
                            // its tree nodes passes isValidChild.
                            boolean shapeInScope = right == 1;
                            if (!shapeInScope) {
                                {
                                    Iterator<SmartArtTreeNode> __nodeIndex3 = child.getTreeNodes().iterator();
                                    try {
                                        while (__nodeIndex3.hasNext()) {
                                            SmartArtTreeNode node = __nodeIndex3.next();
                                            if (node.isValidChild(node.getNodeType(), right)) {
                                                shapeInScope = true;
                                            }
                                        }
                                    } finally {
                                        if (TypeHelper.as(__nodeIndex3, IDisposable.class) != null)
                                            ((IDisposable) __nodeIndex3).dispose();
                                    }
                                }
                            }
                            if (shapeInScope) {
                                results.addItem(child);
                            }
                        }
                        // The child is added before its descendants, so results come out parent
                        // first.
                        if (picking == 3) {
                            collectShapes(child, picking, root, right, results);
                        }
                    }
                } finally {
                    if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                        ((IDisposable) __childIndex1).dispose();
                }
            }
        }
    }

    private void pushDescendants(Stack<LayoutNode> pending) {
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    pending.push(child);
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
        {
            Iterator<LayoutNode> __childIndex1 = getChildShapes().iterator();
            try {
                while (__childIndex1.hasNext()) {
                    LayoutNode child = __childIndex1.next();
                    child.pushDescendants(pending);
                }
            } finally {
                if (TypeHelper.as(__childIndex1, IDisposable.class) != null)
                    ((IDisposable) __childIndex1).dispose();
            }
        }
    }

    /**
     * Limits a node offset to remain within the available page area.
     */
    private Point clampToBounds(Point value) {
        double x = value.getDx();
        double y = value.getDy();
        DoubleSize bounds = constraintGroup.getContext().getPageSize().duplicate();
        double startX = connectionSite.getLeft() + value.getDx();
        double endX = startX + connectionSite.getExtentX();
        // Each axis is corrected once, start first. Left 90, extent 20, page 100 and dx 5 give an
        // end of 115, so x becomes 5 − 15 = −10 and the node ends at 100. A node wider than the
        // page ends flush with the far edge and starts below 0.
        if (startX < 0) {
            x -= startX;
        }
        else if (endX > bounds.getWidth()) {
            x -= endX - bounds.getWidth();
        }
        double startY = connectionSite.getTop() + value.getDy();
        double endY = startY + connectionSite.getExtentY();
        if (startY < 0) {
            y -= startY;
        }
        else if (endY > bounds.getHeight()) {
            y -= endY - bounds.getHeight();
        }
        return new Point(x, y);
    }
}
