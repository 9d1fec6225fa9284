/*
 * Lays out a node's children and then fits the node to its size. It sizes and places each child
 * from its own property values against a reference size, and applies the node's constraint set
 * between child passes. It then sizes the parent to the union of the child extents, sets offsets
 * and alignment, scales, and tries to fit a target size. arrange marks the node dirty and returns
 * false whenever a fit rescales child values, so a caller must run it again until it returns true.
 * computeBounds writes each child's position into site properties 0 and 1. updateRelatedShapes
 * writes constraint results either as computed values or as set values, depending on its flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ShapeArranger2 extends LayoutStrategy {
    /**
     * Gives every child the size computeBounds yields against the reference size from
     * getShapeSize. When the reference-to-computed ratio is significant, the child's user values
     * are scaled and the size is computed again. Constraints are applied before the loop and again
     * after each child with targetSize true, so their results land as computed values. Later
     * children therefore see what earlier ones changed.
     */
    public final void resizeChildren(LayoutNode shape) {
        // Each later use takes a fresh duplicate, so every child is measured against the same
        // reference size.
        DoubleSize aspectRatio = getShapeSize(shape).duplicate();

        // initialization
        updateRelatedShapes(shape, true, null);

        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                DoubleSize targetSize = computeBounds(child, aspectRatio.duplicate()).duplicate();
                child.getSite().setWidth(targetSize.getWidth());
                child.getSite().setHeight(targetSize.getHeight());

                // The minimum of the two axis ratios is the uniform factor. Example: reference
                // 200x100 and computed 100x100 give ratioX 2, ratioY 1 and ratio 1.
                double ratioX = aspectRatio.getWidth() / targetSize.getWidth();
                double ratioY = aspectRatio.getHeight() / targetSize.getHeight();
                double ratio = MathUtil.min(ratioX, ratioY);

                // Seeds properties 61 and 15 only when they are unset and only for AutoShape
                // definitions, so an explicit value is never overwritten here.
                if (!child.hasValue(61) && TypeHelper.isOfType(child.getDefinition(), AutoShape.class)) {
                    child.setValue(61, targetSize.getWidth());
                }

                if (!child.hasValue(15) && TypeHelper.isOfType(child.getDefinition(), AutoShape.class)) {
                    child.setValue(15, targetSize.getHeight());
                }

                // Children that keep their aspect ratio scale both user values by the shared
                // minimum ratio. Other children scale per axis, but only when the arranged node
                // has no parent. Nested non-aspect children keep their user values but are still
                // measured again below.
                if (isSignificant(ratio)) {
                    if (child.getDefinition().keepsAspectRatio()) {
                        if (child.hasValue(61)) {
                            child.setUserValue(61, child.getUserValue(61) * ratio);
                        }
                        if (child.hasValue(15)) {
                            child.setUserValue(15, child.getUserValue(15) * ratio);
                        }
                    } else if (shape.getParent() == null) {
                        if (child.hasValue(61)) {
                            if (isSignificant(ratioX)) {
                                child.setUserValue(61, child.getUserValue(61) * ratioX);
                            }
                        }

                        if (child.hasValue(15)) {
                            if (isSignificant(ratioY)) {
                                child.setUserValue(15, child.getUserValue(15) * ratioY);
                            }
                        }
                    }

                    // Measuring again after the user values were scaled keeps the site size in
                    // step with them. copyTo writes the result into targetSize before it is
                    // applied.
                    DoubleSize newSize = computeBounds(child, aspectRatio.duplicate());
                    newSize.copyTo(targetSize);

                    child.getSite().setWidth(targetSize.getWidth());
                    child.getSite().setHeight(targetSize.getHeight());
                }
                updateRelatedShapes(shape, true, null);
            }
        } finally {
            // Iterators are disposed only when they implement IDisposable. The same finally
            // pattern closes every loop over children or targets.
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Runs one constraint pass that sets values directly rather than as computed values. It
     * returns the pass's combined result flag.
     */
    @Override
    public boolean applyConstraints(LayoutNode shape) {
        return updateRelatedShapes(shape, false, null);
    }

    /**
     * Positions children one by one, sizes the node to their union, and then applies offsets,
     * alignment, grouping and scale. It tries up to three fits, in this order: to the node's own
     * properties 61 and 15, to the reference size when the parent is a GridArrangement, and to the
     * user values when the parent is a ConnectorLayout. The first fit that changes anything marks
     * the node dirty and returns false.
     */
    @Override
    public boolean arrange(LayoutNode shape) {
        DoubleSize aspectRatio = getShapeSize(shape).duplicate();
        // Collects the children already positioned in this pass. updateRelatedShapes receives the
        // list and skips size constraints on them, so a placed child is not resized by a later
        // pass.
        List<LayoutNode> invisible = new List<LayoutNode>();

        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                updateRelatedShapes(shape, false, invisible);
                positionShape(child, aspectRatio.duplicate());
                invisible.addItem(child);
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Passing null as the excluded child measures every child.
        RectangleD childBounds = computeChildBounds(shape, (LayoutNode) null).copy();

        shape.getSite().setActualWidth(childBounds.getWidth());
        shape.getSite().setActualHeight(childBounds.getHeight());
        shape.getSite().setWidth(childBounds.getWidth());
        shape.getSite().setHeight(childBounds.getHeight());

        // The order matters. Offsets to each master are recorded from the positions computeBounds
        // wrote. Alignment then moves only unmastered children, and grouped children are placed
        // last, from their master's new position.
        updateGroupOffsets(shape);
        alignChildShapes(shape);
        placeGroupedShapes(shape);

        shape.getSite().updateBounds();
        applyScale(shape, getLayoutOptions().getScaleX(), getLayoutOptions().getScaleY());

        // Fits to the node's actual values of properties 61 and 15, measured after scaling.
        if (fitToSize(shape, new DoubleSize(shape.getActualValue(61), shape.getActualValue(15)).duplicate())) {
            shape.markDirty();
            return false;
        }

        // Under a grid parent the node is fitted to the reference size, and the options' aspect
        // ratio is stored in site property 12.
        if ((shape.getParent() != null) && TypeHelper.isOfType(shape.getParent().getDefinition(), GridArrangement.class) && fitToSize(shape, aspectRatio.duplicate())) {
            shape.getSite().setValue(12, getLayoutOptions().getAspectRatio());
            shape.markDirty();
            return false;
        }

        // Under a connector parent the per-axis factors between the node's values and its site
        // size are stored in site properties 13 and 14. computeEffect later multiplies the
        // reference values by them.
        if ((shape.getParent() != null) && TypeHelper.isOfType(shape.getParent().getDefinition(), ConnectorLayout.class)) {
            DoubleSize size = new DoubleSize(shape.getValue(61), shape.getValue(15));
            if (fitToSize(shape, size.duplicate())) {
                double xScale = size.getWidth() / shape.getSite().getWidth();
                double yScale = size.getHeight() / shape.getSite().getHeight();

                if (isSignificant(xScale)) {
                    shape.getSite().setValue(13, xScale);
                }
                if (isSignificant(yScale)) {
                    shape.getSite().setValue(14, yScale);
                }
                shape.markDirty();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean fitToSize(LayoutNode shape, DoubleSize size) {
        double xScale = size.getWidth() / shape.getSite().getWidth();
        double yScale = size.getHeight() / shape.getSite().getHeight();

        if (getLayoutOptions().getAspectRatio() != 0) {
            double minScale = MathUtil.min(xScale, yScale);
            if (isSignificant(minScale)) {
                Iterator iterator = shape.getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((LayoutNode) iterator.next()).scaleValues(minScale, 61, 15, 18, 32);
                    }
                } finally {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                // true tells the caller that child values changed and a new layout pass is needed.
                return true;
            }
        } else {
            if (isSignificant(xScale)) {
                Iterator iterator = shape.getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((LayoutNode) iterator.next()).scaleValues(xScale, 61);
                    }
                } finally {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                return true;
            }

            if (isSignificant(yScale)) {
                Iterator iterator = shape.getChildren().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((LayoutNode) iterator.next()).scaleValues(yScale, 15);
                    }
                } finally {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the child against the given size and records the result as its preferred size.
     * Sizable children get unset properties 61 and 15 seeded and count as modified if their actual
     * size differs. Other children have properties 61 and 15 rescaled by the ratio of computed to
     * current size. The current size is the smaller of the site size and the content size.
     */
    private void positionShape(LayoutNode shape, DoubleSize size) {
        DoubleSize _size = computeBounds(shape, size.duplicate()).duplicate();
        shape.getSite().setPreferredHeight(_size.getHeight());
        shape.getSite().setPreferredWidth(_size.getWidth());
        boolean modified = false;

        if (shape.getDefinition().isSizable()) {
            if (!shape.hasValue(61)) {
                shape.setValue(61, _size.getWidth());
            }
            if (!shape.hasValue(15)) {
                shape.setValue(15, _size.getHeight());
            }
            if (shape.getSite().getActualHeight() != _size.getHeight() || shape.getSite().getActualWidth() != _size.getWidth()) {
                modified = true;
            }
        } else {
            // Taking the smaller of the declared and content size means a child is measured by its
            // narrower extent.
            double oldWidth = MathUtil.min(shape.getSite().getWidth(), shape.getSite().getContentWidth());
            double oldHeight = MathUtil.min(shape.getSite().getHeight(), shape.getSite().getContentHeight());
            // A zero current size gives factor 1, which avoids dividing by zero. Example: oldWidth
            // 50 and computed width 100 give xScale 2, so property 61 doubles.
            double xScale = (oldWidth != 0.0) ? _size.getWidth() / oldWidth : 1;
            double yScale = (oldHeight != 0.0) ? _size.getHeight() / oldHeight : 1;

            if (isSignificant(xScale)) {
                shape.scaleValues(xScale, 61);
                modified = true;
            }
            if (isSignificant(yScale)) {
                shape.scaleValues(yScale, 15);
                modified = true;
            }
        }

        // Only a modified child is marked dirty and refreshed.
        if (modified) {
            shape.markDirty();
            shape.refresh();
        }
    }

    /**
     * For each constraint with a reference node, computes effect as computeEffect times the
     * reference node's multiplier and applies it to each target node. The ItemCache holds one
     * bounds entry per node and property, so several constraints on the same property combine
     * before the write. targetSize true writes computed values, and false writes set values and
     * updates the result flag. A null _invisible list disables the skip for positioned children.
     */
    private boolean updateRelatedShapes(LayoutNode shape, boolean targetSize, List<LayoutNode> _invisible) {
        boolean result = true;

        if (shape.getConstraintSet() != null) {
            ItemCache cache = new ItemCache();

            for (PresentationElement istrength : shape.getConstraintSet().getConstraints()) {
                LayoutNode target = istrength.getReferenceNode(shape);

                if (target != null) {
                    Iterator iterator = istrength.getTargetNodes(shape).iterator();
                    try {
                        while (iterator.hasNext()) {
                            LayoutNode next = (LayoutNode) iterator.next();
                            if (_invisible != null) {
                                // Size constraints are not reapplied to children arrange has
                                // already positioned. Other kinds of constraint still apply to
                                // them.
                                if (_invisible.containsItem(next) && GeometryHelper.isSizeProperty(istrength.getTargetProperty())) {
                                    continue;
                                }
                            }

                            double magnitude = target.getMultiplier(istrength);
                            double effect = computeEffect(target, next, istrength) * magnitude;

                            // A zero effect leaves the target untouched, including its cache
                            // entry.
                            if (effect != 0) {
                                double value = next.getValue(istrength.getTargetProperty());
                                AxisBounds view = cache.getEntry(next, istrength.getTargetProperty());

                                if (isDifferent(value, effect)) {
                                    switch (istrength.getOperator()) {
                                        // Operator 0 falls through to 1, so both simply set the
                                        // cached value.
                                        case 0:

                                        case 1:
                                            view.setValue(effect);
                                            break;

                                        // Sets the value like operator 1. When the node constrains
                                        // itself and the new value is below its reference value
                                        // times the multiplier, the reference value is lowered to
                                        // match. Example: multiplier 2, effect 40 and a cached
                                        // reference value of 30 give 40 < 60, so the reference
                                        // becomes 20.
                                        case 2:
                                            view.setValue(effect);
                                            if (next == target) {
                                                AxisBounds targetView = cache.getEntry(target, istrength.getReferenceProperty());

                                                if (isDifferent(view.getValue(), targetView.getValue() * magnitude) && view.getValue() < (targetView.getValue() * magnitude)) {
                                                    targetView.setValue(view.getValue() / magnitude);

                                                    if (targetSize) {
                                                        target.setComputedValue(istrength.getReferenceProperty(), targetView.getValue());
                                                    } else {
                                                        target.setValue(istrength.getReferenceProperty(), targetView.getValue());
                                                    }
                                                }
                                            }
                                            break;

                                        // Operators 3 and 4 only narrow the cached minimum or
                                        // maximum. Other operator codes leave the cache unchanged.
                                        case 3:
                                            view.setMinimum(effect);
                                            break;

                                        case 4:
                                            view.setMaximum(effect);
                                            break;
                                    }
                                }

                                // Writes back only when the cached value differs from the node's
                                // current value.
                                if (isDifferent(value, view.getValue())) {
                                    if (targetSize) {
                                        next.setComputedValue(istrength.getTargetProperty(), view.getValue());
                                    } else {
                                        next.setValue(istrength.getTargetProperty(), view.getValue());

                                        // The flag turns false once a supported or position
                                        // property ends up equal to the raw effect.
                                        if (next.getDefinition().supportsProperty(istrength.getTargetProperty()) || GeometryHelper.isPositionProperty(istrength.getTargetProperty())) {
                                            result &= next.getValue(istrength.getTargetProperty()) != effect;
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores each mastered child's position relative to its resolved master in site properties 8
     * and 9. Example: a child at (120,80) with its master at (100,50) stores (20,30).
     * placeGroupedShapes reads these offsets.
     */
    private void updateGroupOffsets(LayoutNode shape) {
        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                ConnectionSite mshape = findMasterShape(child.getSite());
                if (mshape != null) {
                    double mleft = mshape.getValue(0);
                    double mtop = mshape.getValue(1);
                    ConnectionSite parent = child.getSite();
                    double left = parent.getValue(0);
                    double top = parent.getValue(1);

                    parent.setValue(8, left - mleft);
                    parent.setValue(9, top - mtop);
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Only children without a master are handled. Each one's preferred size is clamped to the
     * parent's actual size, the child is moved to its center point from getCenter, and its offset
     * is set from getAlignedPosition.
     */
    private void alignChildShapes(LayoutNode shape) {
        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                if (!hasMaster(child)) {
                    ConnectionSite ithis = child.getSite();
                    double parentMinX = shape.getSite().getActualWidth();
                    double parentMinY = shape.getSite().getActualHeight();
                    ithis.setPreferredWidth(MathUtil.min(ithis.getPreferredWidth(), parentMinX));
                    ithis.setPreferredHeight(MathUtil.min(ithis.getPreferredHeight(), parentMinY));

                    int halign = child.getDefinition().getAlignment().getHorizontal();
                    int valign = child.getDefinition().getAlignment().getVertical();

                    Vector2D center = getCenter(child).copy();
                    double x = center.getX();
                    double y = center.getY();

                    // For aspect-keeping children with alignment code 0, a coordinate keeps the
                    // site's current value when both anchor properties for it are unset. Vertical
                    // alignment governs X through properties 18 and 24. Horizontal alignment
                    // governs Y through properties 32 and 1.
                    if (child.getDefinition().keepsAspectRatio()) {
                        if (valign == 0) {
                            if (!child.hasValue(18) && (!child.hasValue(24))) {
                                x = ithis.getX();
                            }
                        }

                        if (halign == 0) {
                            if (!child.hasValue(32) && (!child.hasValue(1))) {
                                y = ithis.getY();
                            }
                        }
                    }

                    Vector2D pt = new Vector2D(x, y);
                    ithis.setPosition(pt);

                    Vector2D left = getAlignedPosition(child, valign, halign).copy();
                    ithis.setOffset(left.getX(), left.getY());
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Places each mastered child at its master's position plus the offset stored by
     * updateGroupOffsets, scaled by the master owner's scale. Example: offset (20,30), scale (2,1)
     * and a master at (10,10) give (50,40). A master that resolves to null raises
     * NullReferenceException.
     */
    private void placeGroupedShapes(LayoutNode shape) {
        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                if (!hasMaster(child)) {
                    continue;
                }

                ConnectionSite istrength = child.getSite();
                ConnectionSite mshape = findMasterShape(istrength);
                if (mshape != null) {
                    Vector2D scale = mshape.getOwner().getScale().copy();
                    double x = istrength.getValue(8) * scale.getX();
                    double y = istrength.getValue(9) * scale.getY();
                    Vector2D pt = mshape.getPosition().copy();
                    istrength.setPosition(new Vector2D(pt.getX() + x, pt.getY() + y));
                } else {
                    throw new NullReferenceException("MasterShape couldn't be empty.");
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * A value of zero counts as unset and falls back to the node's defaults. With a nonzero aspect
     * ratio, the size is adjusted by GeometryHelper.fitToAspectRatio.
     */
    private DoubleSize getShapeSize(LayoutNode shape) {
        double width = shape.getValue(61);
        if (width == 0.0) {
            width = shape.getDefaults().getValue(61);
        }

        double height = shape.getValue(15);
        if (height == 0.0) {
            height = shape.getDefaults().getValue(15);
        }

        if (getLayoutOptions().getAspectRatio() != 0.0) {
            return GeometryHelper.fitToAspectRatio(getLayoutOptions().getAspectRatio(), width, height);
        }

        return new DoubleSize(width, height);
    }

    /**
     * Runs computeDimension once per axis. Width uses properties 61, 63, 18, 20, 24, 26, 8 and 9,
     * and height uses 15, 17, 32, 34, 1, 6, 10 and 11. The offsets go into site properties 0 and
     * 1. computeDimension may also store a computed size on the node itself.
     */
    private static DoubleSize computeBounds(LayoutNode shape, DoubleSize aspect) {
        double x = 0.0;
        double y = 0.0;

        double[] xs = new double[1];
        double width = computeDimension(shape, aspect.getWidth(), 61, 63, 18, 20, 24, 26, 8, 9, xs);
        x = xs[0];
        shape.getSite().setValue(0, x);

        double[] ys = new double[1];
        ys[0] = xs[0];
        double height = (double) computeDimension(shape, aspect.getHeight(), 15, 17, 32,
                34, 1, 6, 10, 11, ys);
        y = ys[0];
        shape.getSite().setValue(1, y);
        return new DoubleSize(width, height);
    }

    // Returns the extent along one axis; x[0] receives the offset along that axis.
    private static double computeDimension(LayoutNode shape, double aspect, int _dim, int size, int xleft, int left, int xright, int right, int cleft, int cright, double[] x) {
        // Start means xleft plus left, end means xright plus right, and center means cleft plus
        // cright. A zero value counts as absent, and left and right are read without a hasValue
        // check.
        double dimension = 0.0;
        x[0] = 0.0;

        // With an explicit size, the extent is |size + _dim|. The offset comes from the start,
        // else end minus extent, else center minus half the extent. Example: _dim 100, size 0 and
        // end 300 give an offset of 200.
        if (shape.hasValue(_dim)) {
            dimension = MathUtil.abs(shape.getValue(size) + shape.getValue(_dim));

            if ((shape.hasValue(xleft) && (shape.getValue(xleft) != 0.0)) || (shape.getValue(left) != 0.0)) {
                x[0] += shape.getValue(left) + shape.getValue(xleft);
            } else if (shape.hasValue(xright) && shape.getValue(xright) != 0.0) {
                x[0] += shape.getValue(right) + shape.getValue(xright) - dimension;
            } else if (shape.hasValue(cleft) && shape.getValue(cleft) != 0.0) {
                x[0] += shape.getValue(cright) + shape.getValue(cleft) - dimension / 2;
            }
        } else if ((shape.hasValue(xleft) && (shape.getValue(xleft) != 0.0)) || shape.getValue(left) != 0.0) {
            if (shape.hasValue(xright) && shape.getValue(xright) != 0.0) {
                dimension = MathUtil.abs((shape.getValue(xright) + shape.getValue(right)) - (shape.getValue(xleft) + shape.getValue(left)));
            } else if (shape.hasValue(cleft) && shape.getValue(cleft) != 0.0) {
                dimension = MathUtil.abs((shape.getValue(cleft) + shape.getValue(cright) - (shape.getValue(xleft) + shape.getValue(left))) * 2);
            } else {
                dimension = MathUtil.abs(aspect - (shape.getValue(xleft) + shape.getValue(left)) + shape.getValue(right));
            }
            x[0] = shape.getValue(left) + shape.getValue(xleft);
        } else if (shape.hasValue(xright) && shape.getValue(xright) != 0.0) {
            if (shape.hasValue(cleft) && shape.getValue(cleft) != 0.0) {
                dimension = MathUtil.abs((shape.getValue(cleft) + shape.getValue(cright) - (shape.getValue(xright) + shape.getValue(right))) * 2);
                x[0] = MathUtil.abs((shape.getValue(cleft) + shape.getValue(cright)) * 2 - (shape.getValue(xright) + shape.getValue(right)));
            } else {
                dimension = MathUtil.abs(shape.getValue(xright) + shape.getValue(right));
            }
        } else if (shape.hasValue(cleft) && shape.getValue(cleft) != 0.0) {
            // A center alone gives zero extent, with the offset taken from cleft only.
            dimension = 0.0;
            x[0] = shape.getValue(cleft);
        } else {
            // With nothing set, the extent falls back to the reference size, which is also stored
            // as the computed value.
            dimension = aspect;
            shape.setComputedValue(_dim, dimension);
        }
        return dimension;
    }

    /**
     * Returns the union of the children's extents, optionally leaving one child out. The first
     * pass finds the minimum corner, and the second takes each child's reach, using the smaller of
     * its declared and actual size. Example: children at (10,5) sized 30x20 and at (50,5) sized
     * 20x40 give a width of 60 and a height of 40. No children, or only the excluded one, yields
     * an empty rectangle.
     */
    private static RectangleD computeChildBounds(LayoutNode shape, LayoutNode except) {
        if (shape.getChildren().size() == 0) {
            return new RectangleD();
        }

        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;

        Iterator iterator = shape.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode child = (LayoutNode) iterator.next();
                if (child != except) {
                    minX = MathUtil.min(minX, child.getSite().getValue(0));
                    minY = MathUtil.min(minY, child.getSite().getValue(1));
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        double width = 0.0;
        double height = 0.0;

        if ((minX != Double.MAX_VALUE) && (minY != Double.MAX_VALUE)) {
            Iterator iterator1 = shape.getChildren().iterator();
            try {
                while (iterator1.hasNext()) {
                    LayoutNode child = (LayoutNode) iterator1.next();
                    if (child != except) {
                        ConnectionSite istrength = child.getSite();
                        double extentX = MathUtil.min(istrength.getWidth(), istrength.getActualWidth());
                        double extentY = MathUtil.min(istrength.getHeight(), istrength.getActualHeight());

                        width = MathUtil.max(width, (istrength.getValue(0) - minX + extentX));
                        height = MathUtil.max(height, (istrength.getValue(1) - minY + extentY));
                    }
                }
            } finally {
                if (TypeHelper.implementsInterface(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }

            return new RectangleD(minX, minY, minX + width, minY + height);
        }

        return new RectangleD();
    }

    /**
     * For value kind 1, a size reference under a grid parent with target property 18 or 32 returns
     * site offset 10 or 11. This happens only when the offset is nonzero and leaving next out
     * shrinks the bounds along that axis. Under a connector parent, the reference value is
     * multiplied by the factor arrange stored in site property 13 or 14. Otherwise the effective
     * value is used. Other kinds use the plain value.
     */
    private double computeEffect(LayoutNode shape, LayoutNode next, PresentationElement istrength) {
        if (istrength.getValueKind() == 1) {
            LayoutNode parent = shape.getParent();
            int strength = istrength.getTargetProperty();

            if (GeometryHelper.isSizeProperty(istrength.getReferenceProperty()) && ((strength == 32) || (strength == 18)) && (parent != null) && TypeHelper.isOfType(parent.getDefinition(), GridArrangement.class)) {
                int idx = (istrength.getReferenceProperty() == 61) ? 10 : 11;
                double xOffset = shape.getSite().getValue(idx);
                RectangleD shapeBounds = computeChildBounds(shape, next).copy();
                RectangleD parentBounds = computeChildBounds(shape, (LayoutNode) null).copy();
                boolean atFirstColumn = (((strength == 18) && (shapeBounds.getWidth() < parentBounds.getWidth())))
                        || (((strength != 18) && (shapeBounds.getHeight() < parentBounds.getHeight())));

                if ((xOffset != 0) && atFirstColumn) {
                    return xOffset;
                }
            } else if (GeometryHelper.isSizeProperty(istrength.getReferenceProperty()) && (parent != null) && TypeHelper.isOfType(parent.getDefinition(), ConnectorLayout.class)) {
                int idx = (istrength.getReferenceProperty() == 61) ? 13 : 14;
                double xOffset = shape.getSite().getValue(idx);

                if (xOffset != 0) {
                    return shape.getValue(istrength.getReferenceProperty()) * xOffset;
                }
            }
            return shape.getEffectiveValue(istrength.getReferenceProperty());
        }
        return shape.getValue(istrength.getReferenceProperty());
    }

    /**
     * Sizable shapes shift by half the gap between their actual and content size. Aspect-keeping
     * shapes shift only by a negative half-gap, clamped by min at 0. Others do not shift. The
     * result adds site position values 0 and 1.
     */
    private static Vector2D getCenter(LayoutNode shape) {
        ConnectionSite istrength = shape.getSite();
        double x = 0.0;
        double y = 0.0;

        if (shape.getDefinition().isSizable()) {
            x = (istrength.getActualWidth() - istrength.getContentWidth()) / 2;
            y = (istrength.getActualHeight() - istrength.getContentHeight()) / 2;
        } else if (shape.getDefinition().keepsAspectRatio()) {
            x = MathUtil.min(0.0, (istrength.getWidth() - istrength.getContentWidth()) / 2);
            y = MathUtil.min(0.0, (istrength.getHeight() - istrength.getContentHeight()) / 2);
        }
        return new Vector2D(x + istrength.getValue(0), y + istrength.getValue(1));
    }

    /**
     * Starts at the site's master and climbs through parents while the current owner and the next
     * ancestor are both sizable. It returns the highest site in that sizable chain, or null when
     * there is no master.
     */
    private ConnectionSite findMasterShape(ConnectionSite shape) {
        ConnectionSite parent = shape.getMaster();
        if (parent != null) {
            LayoutNode pshape = parent.getOwner().getParent();
            while (parent.getOwner().getDefinition().isSizable() && (pshape != null) && pshape.getDefinition().isSizable()) {
                parent = pshape.getSite();
                pshape = pshape.getParent();
            }
        }
        return parent;
    }

    /**
     * A child counts as mastered only when it is linked to a master and that master is present.
     */
    private static boolean hasMaster(LayoutNode shape) {
        return shape.getSite().isLinkedToMaster() && (shape.getSite().getMaster() != null);
    }

    /**
     * Layout info that is not a ScaleTransform causes a ClassCastException here.
     */
    private ScaleTransform getLayoutOptions() {
        return (ScaleTransform)getLayoutInfo();
    }
}
