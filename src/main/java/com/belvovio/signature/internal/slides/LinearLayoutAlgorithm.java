/*
 * Lays out the children of a SmartArt layout node in a single row or column, taking direction and
 * order from the chart group settings' X-axis kind. layout first rescales constrained runs of
 * children, sizes the node from the summed child sizes and its size limits, stacks the children,
 * and shifts them so no visible child has a negative left or top. It then compares that size with
 * the target extent from constraints and rules: when text must shrink or the stacking ratio needs
 * scaling, it rescales child constraints and returns false; otherwise it stores the size as rules
 * and returns true. fitToSize scales child constraints to a given space, and getChildOffset
 * combines margin and spacing with the node's and a visible neighbour's scale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class LinearLayoutAlgorithm extends SmartArtLayoutAlgorithm {
    /**
     * Takes the ratios of the given space to this node's site size, then scales each child: a
     * TextBinding3 child gets ratios against its own content size (1.0 when that size is zero),
     * and any other child gets the parent ratios. Code 61 is scaled by width ratios and 15 by
     * height ratios, as applySize pairs them. Returns whether either parent ratio needs scaling.
     * Example: space 200x100 on a 100x100 site gives num1 2.0 and num2 1.0.
     */
    @Override
    public boolean fitToSize(LayoutNode layoutNode, DoubleSize space) {
        double num1 = space.getWidth() / layoutNode.getSite().getWidth();
        double num2 = space.getHeight() / layoutNode.getSite().getHeight();
        Iterator iterator = layoutNode.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode layoutNode1 = (LayoutNode) iterator.next();
                if (TypeHelper.isOfType(layoutNode1.getAlgorithm(), TextBinding3.class)) {
                    double num3 = layoutNode1.getSite().getContentWidth() != 0 ? space.getWidth() / layoutNode1.getSite().getContentWidth() : 1.0;
                    double num4 = layoutNode1.getSite().getContentHeight() != 0 ? space.getHeight() / layoutNode1.getSite().getContentHeight() : 1.0;
                    if (needsScaling(num3))
                        layoutNode1.scaleConstraint(num3, 61);
                    if (needsScaling(num4))
                        layoutNode1.scaleConstraint(num4, 15);
                }
                else {
                    if (needsScaling(num1))
                        layoutNode1.scaleConstraint(num1, 61);
                    if (needsScaling(num2))
                        layoutNode1.scaleConstraint(num2, 15);
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable; the same finally block follows
            // every loop over children in this class.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Runs after the scaling pass and pushes the full space down the whole subtree.
        applySize(layoutNode, space.duplicate());
        return needsScaling(num1) || needsScaling(num2);
    }

    /**
     * Walks the subtree recursively, setting constraint 61 to the space width and 15 to the space
     * height on each node whose algorithm is a ShapeArranger3; other nodes are only traversed.
     * Each recursive call gets its own duplicate of the space.
     */
    private static void applySize(LayoutNode layoutNode, DoubleSize space) {
        if (TypeHelper.isOfType(layoutNode.getAlgorithm(), ShapeArranger3.class)) {
            layoutNode.setConstraint(61, space.getWidth());
            layoutNode.setConstraint(15, space.getHeight());
        }
        Iterator iterator = layoutNode.getChildren().iterator();
        try {
            while (iterator.hasNext())
                applySize((LayoutNode) iterator.next(), space.duplicate());
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public boolean layout(LayoutNode layoutNode) {
        // Redistribution runs first so that the child sizes measured next already include any
        // scaling it applies.
        distributeChildren(layoutNode);
        // measureExtent gives the summed child widths and heights; the size limit for true
        // supplies the cross-axis dimension, and the one for false caps the available cross-axis
        // dimension.
        DoubleSize duplicate1 = measureExtent(layoutNode).duplicate();
        DoubleSize duplicate2 = layoutNode.getSite().getSizeLimit(true).duplicate();
        DoubleSize duplicate3 = layoutNode.getSite().getSizeLimit(false).duplicate();
        DoubleSize doubleSize = new DoubleSize();
        // Vertical: the stacking axis takes the measured height and the cross axis the limit
        // width, so children of heights 20 and 30 under a 100-wide limit make the node 100x50.
        if (isVertical()) {
            doubleSize = new DoubleSize(duplicate2.getWidth(), duplicate1.getHeight());
            layoutNode.getSite().setAvailableWidth(MathUtil.min(duplicate3.getWidth(), doubleSize.getWidth()));
            layoutNode.getSite().setAvailableHeight(doubleSize.getHeight());
        } else {
            doubleSize = new DoubleSize(duplicate1.getWidth(), duplicate2.getHeight());
            layoutNode.getSite().setAvailableWidth(doubleSize.getWidth());
            layoutNode.getSite().setAvailableHeight(MathUtil.min(duplicate3.getHeight(), doubleSize.getHeight()));
        }
        layoutNode.getSite().setWidth(doubleSize.getWidth());
        layoutNode.getSite().setHeight(doubleSize.getHeight());

        // Ratios of target extent to the chosen size, 1.0 when a dimension is zero; an unbounded
        // extent (a zero constraint, see getExtent) makes the ratio infinite.
        DoubleSize extentDestination = getExtent(layoutNode).duplicate();
        double num1 = doubleSize.getWidth() == 0.0 ? 1.0 : extentDestination.getWidth() / doubleSize.getWidth();
        double num2 = doubleSize.getHeight() == 0.0 ? 1.0 : extentDestination.getHeight() / doubleSize.getHeight();
        // With chart kind 1 the factor is the smaller ratio so both axes scale alike; otherwise
        // only the stacking-axis ratio counts. Example: num1 0.8 and num2 0.5 give 0.5 under kind
        // 1, and 0.8 for a horizontal node otherwise.
        boolean flag = getGroupSettings().getChartKind() == 1;
        double num3 = flag ? MathUtil.min(num1, num2) : (isVertical() ? num2 : num1);
        applyAlignment(layoutNode, getGroupSettings().getPrimaryAlignment(), getGroupSettings().getSecondaryAlignment());
        arrangeChildren(layoutNode);
        // Finds the most negative left and top among children with a positive X or Y scale;
        // starting at 0 means non-negative positions never count.
        double num4 = 0.0;
        double num5 = 0.0;
        Iterator iterator = layoutNode.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                ConnectionSite site = ((LayoutNode) iterator.next()).getSite();
                if (site.getScaleX() > 0.0 || site.getScaleY() > 0.0) {
                    double Item2 = site.getLeft();
                    double Item1 = site.getTop();
                    if (Item2 < num4)
                        num4 = Item2;
                    if (Item1 < num5)
                        num5 = Item1;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Shifts every child, including those skipped above, by the same amount so the leftmost
        // and topmost visible child land at 0; lefts -5 and 10 become 0 and 15.
        if (num4 != 0.0 || num5 != 0.0) {
            Iterator iterator1 = layoutNode.getChildren().iterator();
            try {
                while (iterator1.hasNext())
                    ((LayoutNode) iterator1.next()).getSite().translate(-num4, -num5);
            } finally {
                if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        }
        // Collects each node linked through the constraint set once, keeping the smallest of their
        // constraint values for the adapter's code, and notes whether any linked node auto-fits
        // and can shrink; that check also runs for repeated nodes.
        boolean val1_1 = false;
        List nodeCollection = new List<>();
        double val2 = Double.MAX_VALUE;
        if (layoutNode.getConstraintSet() != null) {
            for (ShapeAdapter shapeAdapter : layoutNode.getConstraintSet().getConstraints()) {
                Iterator iterator1 = shapeAdapter.getLinkedShapes(layoutNode).iterator();
                try {
                    while (iterator1.hasNext()) {
                        LayoutNode layoutNode2 = (LayoutNode) iterator1.next();
                        if (!nodeCollection.containsItem(layoutNode2)) {
                            nodeCollection.addItem(layoutNode2);
                            val2 = MathUtil.min(val2, layoutNode2.getConstraint(shapeAdapter.getCode()));
                        }
                        val1_1 |= layoutNode2.getSite().isAutoFit() && layoutNode2.getSite().canShrink();
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                        ((IDisposable) iterator1).dispose();
                    }
                }
            }
        }
        // Adding 0.01 makes needsScaling judge each ratio as if it were 0.01 larger. When
        // shrinkable text is present, each collected node's text height is fitted to the smallest
        // collected constraint and false is returned without scaling constraints.
        if (val1_1 && (needsScaling(num1 + 0.01) || needsScaling(num2 + 0.01))) {
            Iterator iterator1 = nodeCollection.iterator();
            try {
                while (iterator1.hasNext())
                    SmartArtTextFitter.fitHeight((LayoutNode) iterator1.next(), val2);
            } finally {
                if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
            return false;
        }
        // Otherwise, if the chosen ratio needs scaling, each child is rescaled on the
        // stacking-axis code (15 vertical, 61 horizontal), plus the cross-axis code under chart
        // kind 1, and its own algorithm applies the scale; the node is invalidated and false is
        // returned.
        if (needsScaling(num3 + 0.01)) {
            Iterator iterator1 = layoutNode.getChildren().iterator();
            try {
                while (iterator1.hasNext()) {
                    LayoutNode layoutNode1 = (LayoutNode) iterator1.next();
                    if (isVertical()) {
                        if (flag)
                            layoutNode1.scaleConstraint(num3, 61);
                        layoutNode1.scaleConstraint(num3, 15);
                    } else {
                        if (flag)
                            layoutNode1.scaleConstraint(num3, 15);
                        layoutNode1.scaleConstraint(num3, 61);
                    }
                    layoutNode1.getAlgorithm().applyScale(layoutNode1, num3);
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
            layoutNode.invalidate();
            return false;
        }
        // Settled case: the computed size is stored as rules 61 and 15, which getExtent prefers
        // whenever they exceed the constraints.
        if (layoutNode.getRuleSource() != null) {
            layoutNode.setRule(61, doubleSize.getWidth());
            layoutNode.setRule(15, doubleSize.getHeight());
        }
        return true;
    }

    /**
     * Target size from constraints 61 (width) and 15 (height), where 0 means unbounded and becomes
     * positive infinity; a non-NaN rule replaces the constraint when larger. Example: constraint
     * 100 with rule 150 gives 150, while a zero constraint stays infinite whatever the rule.
     */
    private DoubleSize getExtent(LayoutNode layoutNode) {
        double num1 = layoutNode.getConstraint(61);
        double num2 = layoutNode.getConstraint(15);
        if (num1 == 0.0)
            num1 = Double.POSITIVE_INFINITY;
        if (num2 == 0.0)
            num2 = Double.POSITIVE_INFINITY;
        double num3 = layoutNode.getRule(61);
        double num4 = layoutNode.getRule(15);
        if (!DoubleUtils.isNaN(num3) && num3 > num1)
            num1 = num3;
        if (!DoubleUtils.isNaN(num4) && num4 > num2)
            num2 = num4;
        return new DoubleSize(num1, num2);
    }

    /**
     * Stacks children one after another, from last to first when the X-axis kind is 1 or 3,
     * otherwise from first to last. Vertical nodes advance y by each child's height and align
     * across the node width by the Y-axis kind; horizontal nodes advance x by width and align
     * across the height by the Z-axis kind. Example: vertical and forward, heights 20 and 30 put
     * the children at y 0 and 20.
     */
    private void arrangeChildren(LayoutNode layoutNode) {
        int xaxisKind = getGroupSettings().getXAxisKind();
        boolean flag = xaxisKind == 1 || xaxisKind == 3;
        int count = layoutNode.getChildren().size();
        double offset1 = 0.0;
        double offset2 = 0.0;
        if (flag) {
            for (int index = count - 1; index >= 0; --index) {
                LayoutNode node = (LayoutNode) layoutNode.getChildren().get_Item(index);
                if (isVertical())
                    offset1 += placeHorizontal(node, offset1, layoutNode.getSite().getWidth(), getGroupSettings().getYAxisKind());
                else
                    offset2 += placeVertical(node, offset2, layoutNode.getSite().getHeight(), getGroupSettings().getZAxisKind());
            }
        } else {
            for (int index = 0; index < count; ++index) {
                LayoutNode node = (LayoutNode) layoutNode.getChildren().get_Item(index);
                if (isVertical())
                    offset1 += placeHorizontal(node, offset1, layoutNode.getSite().getWidth(), getGroupSettings().getYAxisKind());
                else
                    offset2 += placeVertical(node, offset2, layoutNode.getSite().getHeight(), getGroupSettings().getZAxisKind());
            }
        }
    }

    /**
     * Sets x from the alignment mode (2 centres, 3 places against the far edge, any other value
     * keeps 0) and y from the running offset, and returns the child's height as the advance; dy is
     * passed as the x component. Example: width 100, child width 40, mode 2 gives x 30.
     */
    private double placeHorizontal(LayoutNode node, double offset, double width, int alignmentMode) {
        double dy = 0.0;
        if (alignmentMode == 2)
            dy = (width - node.getSite().getWidth()) / 2.0;
        else if (alignmentMode == 3)
            dy = width - node.getSite().getWidth();
        node.getSite().setPosition(new Vector2D(dy, offset));
        return node.getSite().getHeight();
    }

    /**
     * Mirror of placeHorizontal: dx becomes the y coordinate aligned within the node height, the
     * offset becomes x, and the child's width is returned.
     */
    private double placeVertical(LayoutNode node, double offset, double height, int alignmentMode) {
        double dx = 0.0;
        if (alignmentMode == 2)
            dx = (height - node.getSite().getHeight()) / 2.0;
        else if (alignmentMode == 3)
            dx = height - node.getSite().getHeight();
        node.getSite().setPosition(new Vector2D(offset, dx));
        return node.getSite().getWidth();
    }

    @Override
    public Vector2D getChildOffset(LayoutNode node) {
        // Looks for a visible sibling, one whose X or Y scale is non-zero, first after the node
        // and then backwards before it, falling back to the node itself. Position minus one is
        // used as the node's own index, so both searches skip it.
        LayoutNode node2 = null;
        double dx = 0.0;
        double dy = 0.0;
        LayoutNode layoutNode = node.getParent();
        if (layoutNode != null) {
            int index = node.getPosition() - 1;
            for (int index1 = index + 1; index1 < layoutNode.getChildren().size(); ++index1) {
                LayoutNode node1 = (LayoutNode) layoutNode.getChildren().get_Item(index1);
                if (node1.getSite().getScaleX() != 0.0 || node1.getSite().getScaleY() != 0.0) {
                    node2 = node1;
                    break;
                }
            }
            if (node2 == null) {
                for (int index1 = index - 1; index1 >= 0; --index1) {
                    LayoutNode node1 = (LayoutNode) layoutNode.getChildren().get_Item(index1);
                    if (node1.getSite().getScaleX() != 0.0 || node1.getSite().getScaleY() != 0.0) {
                        node2 = node1;
                        break;
                    }
                }
            }
        }
        if (node2 == null)
            node2 = node;
        double num1 = MathUtil.abs(node2.getSite().getScaleX());
        double num2 = MathUtil.abs(node2.getSite().getScaleY());
        Vector2D vector2D1 = node.getSpacing().toVector();
        double num3 = node.getSite().getScaleX();
        double num4 = node.getSite().getScaleY();
        Vector2D vector2D2 = node.getMargin().toVector();
        // Along the stacking axis, spacing is scaled by the neighbour's absolute scale and margin
        // by the node's own; across it, both use the node's own scale. Example: vertical, margin
        // dy 2, spacing dy 4, node scaleY 0.5, neighbour scaleY -2 give dy 1 + 8 = 9.
        if (isVertical()) {
            dx = (vector2D2.getDx() + vector2D1.getDx()) * num3;
            dy = vector2D2.getDy() * num4 + vector2D1.getDy() * num2;
        } else {
            dx = vector2D2.getDx() * num3 + vector2D1.getDx() * num1;
            dy = (vector2D2.getDy() + vector2D1.getDy()) * num4;
        }
        return new Vector2D(dx, dy);
    }

    /**
     * For each constraint whose category is not 1 and whose code is the stacking-axis code (15
     * vertical, 61 horizontal), rescales the run of children from the adapter's first item to its
     * last so that the run and its surrounding children fill the extent.
     */
    private void distributeChildren(LayoutNode layoutNode) {
        if (layoutNode.getConstraintSet() != null) {
            int num1 = isVertical() ? 15 : 61;
            for (ShapeAdapter shapeAdapter : layoutNode.getConstraintSet().getConstraints()) {
                if (shapeAdapter.getCategory() != 1 && num1 == shapeAdapter.getCode()) {
                    DoubleSize space = getExtent(layoutNode).duplicate();
                    List items = shapeAdapter.getItems(layoutNode);
                    if (items.size() > 0) {
                        double num2 = 0.0;
                        double num3 = 0.0;
                        double num4 = 0.0;
                        double num5 = 0.0;
                        // index1 is the index of the first item and index2 the index just past the
                        // last, so the run is the children in [index1, index2); items is cleared
                        // and refilled with exactly that run.
                        int index1 = ((LayoutNode) items.get_Item(0)).getPosition() - 1;
                        int index2 = ((LayoutNode) items.get_Item(items.size() - 1)).getPosition();
                        items.clear();
                        // The size outside the run counts every child before it but only the
                        // single child at index2 after it, when that child exists.
                        for (int index3 = 0; index3 < index1; ++index3) {
                            LayoutNode node = (LayoutNode) layoutNode.getChildren().get_Item(index3);
                            num2 += node.getSite().getWidth();
                            num3 += node.getSite().getHeight();
                        }
                        if (index2 < layoutNode.getChildren().size()) {
                            LayoutNode node = (LayoutNode) layoutNode.getChildren().get_Item(index2);
                            num2 += node.getSite().getWidth();
                            num3 += node.getSite().getHeight();
                        }
                        for (int index3 = index1; index3 < index2; ++index3) {
                            LayoutNode node = (LayoutNode) layoutNode.getChildren().get_Item(index3);
                            items.addItem(node);
                            num4 += node.getSite().getWidth();
                            num5 += node.getSite().getHeight();
                        }
                        // Every item gets the same ratio: the space left for the run divided by
                        // the run's size on the stacking axis. Example: vertical, extent height
                        // 300, children heights 50, 100, 50, 50 with a run over the middle two:
                        // outside 100, run 150, ratio 200/150 ≈ 1.33. Each scaled child is
                        // invalidated and laid out again at once.
                        Iterator iterator = items.iterator();
                        try {
                            while (iterator.hasNext()) {
                                LayoutNode layoutNode1 = (LayoutNode) iterator.next();
                                double num6 = space.getWidth() - num2;
                                double num7 = space.getHeight() - num3;
                                double num8 = isVertical() ? num7 / num5 : num6 / num4;
                                if (needsScaling(num8)) {
                                    layoutNode1.scaleConstraint(num8, num1);
                                    layoutNode1.invalidate();
                                    layoutNode1.updateLayout();
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns summed child widths as width and summed heights as height: offsetX accumulates
     * heights and offsetY widths, each span running from the start of the first to the end of the
     * last child with a positive size on that axis, and the spans are swapped back in the
     * constructor. No children, or all sizes zero, give 0. Example: children 40x20 and 0x30 give
     * 40x50.
     */
    private static DoubleSize measureExtent(LayoutNode layoutNode) {
        double offsetX = 0.0;
        double offsetY = 0.0;
        double num1 = Double.MAX_VALUE;
        double num2 = Double.MAX_VALUE;
        double num3 = -Double.MAX_VALUE;
        double num4 = -Double.MAX_VALUE;
        Iterator iterator = layoutNode.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode layoutNode1 = (LayoutNode) iterator.next();
                double num5 = layoutNode1.getSite().getWidth();
                double num6 = layoutNode1.getSite().getHeight();
                if (num6 > 0.0) {
                    num1 = MathUtil.min(num1, offsetX);
                    num3 = MathUtil.max(num3, offsetX + num6);
                }
                offsetX += num6;
                if (num5 > 0.0) {
                    num2 = MathUtil.min(num2, offsetY);
                    num4 = MathUtil.max(num4, offsetY + num5);
                }
                offsetY += num5;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        double width = num1 != Double.MAX_VALUE && num3 != -Double.MAX_VALUE ? MathUtil.abs(num3 - num1) : 0.0;
        double height = num2 != Double.MAX_VALUE && num4 != -Double.MAX_VALUE ? MathUtil.abs(num4 - num2) : 0.0;
        return new DoubleSize(height, width);
    }

    /**
     * The inherited layout info must be a ChartGroupSettings for this cast to succeed.
     */
    private ChartGroupSettings getGroupSettings() {
        return (ChartGroupSettings)getLayoutInfo();
    }

    /**
     * X-axis kinds 1 and 4 stack vertically and all others horizontally; arrangeChildren also
     * reverses the order for kinds 1 and 3.
     */
    private boolean isVertical() {
        return getGroupSettings().getXAxisKind() == 1 || getGroupSettings().getXAxisKind() == 4;
    }
}
