/*
 * Lays out the type-1 children of a node as a grid. Each child is wrapped with an optional
 * companion node in a LayoutItem, whose width, height and margins scale together. applyConstraints
 * picks a grid strategy from the options: near-square growth, a fixed cross count, or an iterative
 * fit. Each strategy ends in buildLayout, which packs the items with packRows or packColumns and
 * derives a shrink factor of at most 1 from the available size. Packing writes positions into the
 * same LayoutItem objects that applyConstraints later copies into node offsets. When the shrink
 * factor needs applying, the spacing, every item and every companion are scaled, and the layout is
 * invalidated.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.HashCodes;

/**
 * This bean represents an grid arrangement it handles Grid layout algorithm
 * 
 */
class GridArrangement extends SmartArtLayoutAlgorithm {

    /**
     * This bean represents an layout item for grid arrangement
     * 
     */
    private static class LayoutItem {
        // fields

        private double x;
        /**
         * Together with x, this is a position relative to the packed grid's top-left corner, once
         * packRows or packColumns subtract the minimum coordinates.
         */
        private double y;
        /**
         * Common factor the getters apply to the base size and margins. It starts at 1 and changes
         * only through setScale and resetScale.
         */
        private double scale;
        /**
         * Unscaled size, read once from the item's layout data in the constructor.
         */
        private double baseWidth;
        private double baseHeight;
        /**
         * Unscaled margins, taken from the companion's width and height. They stay 0 without a
         * companion, so the item then packs with no margin.
         */
        private double baseMarginRight;
        private double baseMarginBottom;
        /**
         * Node found by findGroupedItem for this item. It may be null.
         */
        private LayoutNode companion;
        private LayoutNode item;

        // Getters and Setters

        public final double getX() {
            return x;
        }

        public final void setX(double value) {
            x = value;
        }

        public final double getY() {
            return y;
        }

        public final void setY(double value) {
            y = value;
        }

        public final double getWidth() {
            // Scaled width: a base of 40 at scale 0.5 gives 20.
            return baseWidth * scale;
        }

        public final double getHeight() {
            return baseHeight * scale;
        }

        public final double getMarginRight() {
            // Margins scale by the same factor as the item size, so gaps shrink in step with the
            // items.
            return baseMarginRight * scale;
        }

        public final double getMarginBottom() {
            return baseMarginBottom * scale;
        }

        public final LayoutNode getItem() {
            return item;
        }

        /**
         * Initializes a new instance of the LayoutItem class for grid layout
         * 
         */
        public LayoutItem(LayoutNode companion, LayoutNode item) {
            // The base sizes are stored as plain doubles now, so later changes to the node's
            // layout data are not seen by this item.
            this.item = item;
            this.companion = companion;
            baseWidth = item.getLayoutData().getWidth();
            baseHeight = item.getLayoutData().getHeight();
            if (companion != null) {
                baseMarginRight = companion.getLayoutData().getWidth();
                baseMarginBottom = companion.getLayoutData().getHeight();
            }
            // With scale 1, getWidth and getHeight return the raw base sizes until setScale is
            // called.
            scale = 1;
        }

        /**
         * Sets the scale of the current LayoutItem
         * 
         * @param s
         *            scale factor
         */
        public final void setScale(double s) {
            scale = s;
        }

        /**
         * Resets the scale of the current LayoutItem
         * 
         */
        public final void resetScale() {
            scale = 1;
        }

        /**
         * Applies the appropriate scale to the current item
         * 
         */
        public final void applyToItem() {
            // When property 12 is nonzero, it is passed to scaleToRatio as a target ratio, and the
            // two dimensions are scaled by different factors instead of one.
            double initBoundingRatio = item.getLayoutData().getProperty(12);
            if (initBoundingRatio != 0) {
                DoubleSize newBounds = GeometryHelper.scaleToRatio(initBoundingRatio, item.getLayoutData().getInitialWidth(),
                        item.getLayoutData().getInitialHeight()).duplicate();

                // itemHeight is built from the width ratio and itemWidth from the height ratio.
                // Example: initial 100x50, new bounds 80x50 and scale 0.5 give itemHeight
                // 0.8*0.5=0.4 and itemWidth 1*0.5=0.5.
                double itemHeight =
                        (newBounds.getWidth() / item.getLayoutData().getInitialWidth()) * scale;

                double itemWidth =
                        (newBounds.getHeight() / item.getLayoutData().getInitialHeight()) * scale;

                // itemWidth scales constraint 15 and itemHeight scales constraint 61.
                item.scaleConstraint(itemWidth, 15);
                item.scaleConstraint(itemHeight, 61);

                // Constraints 32 and 18 are scaled only when needsScaling accepts the width ratio,
                // and both receive itemHeight.
                if (SmartArtLayoutAlgorithm.needsScaling(newBounds.getWidth() / item.getLayoutData().getInitialWidth())) {
                    item.scaleConstraint(itemHeight, 32);
                    item.scaleConstraint(itemHeight, 18);
                }
                // Properties 11 and 10 are written here. moveConnected reads them as bound values
                // for terminator connections, so setScale must come before this call.
                item.getLayoutData().setProperty(11, baseHeight * itemWidth);
                item.getLayoutData().setProperty(10, baseWidth * itemHeight);
            } else {
                // Without a ratio, constraints 61 and 15 scale by the same factor, and properties
                // 11 and 10 receive the scaled height and width.
                item.scaleConstraints(scale, 61, 15);

                item.getLayoutData().setProperty(11, getHeight());
                item.getLayoutData().setProperty(10, getWidth());
            }

            // The companion supplied the margins, so its constraints are scaled by the same factor
            // as the item's.
            if (companion != null) {
                companion.scaleConstraints(scale, 61, 15);
            }
        }

    }

    /**
     * This bean contains informations about layout cell for grid arrangement
     * 
     */
    private static class LayoutCell extends CloneableBase {
        // private fields

        private int columns;
        /**
         * Grid dimensions and shrink factor of a chosen layout, as produced by buildLayout.
         */
        private int rows;
        /**
         * At most 1 when produced by buildLayout. getCellWidth and getCellHeight multiply the
         * unscaled packed size by it.
         */
        private double scale;
        /**
         * Allocated here so that the constructor and copyTo can write values into it instead of
         * storing the caller's reference.
         */
        private DoubleSize size = new DoubleSize();

        // Getters and Setters

        public final double getScale() {
            return scale;
        }

        public final double getCellWidth() {
            // A packed width of 300 at scale 0.5 gives a cell width of 150.
            return size.getWidth() * scale;
        }

        public final double getCellHeight() {
            return size.getHeight() * scale;
        }

        /**
         * Initializes a new instance of the LayoutCell class
         * 
         */
        public LayoutCell() {
        }

        /**
         * Initializes a new instance of the LayoutCell class
         * 
         * @param columns
         *            number of columns
         * @param rows
         *            number of rows
         * @param scale
         *            scale factor
         * @param size
         *            cell dimensions
         */
        public LayoutCell(int columns, int rows, double scale, DoubleSize size) {
            this.columns = columns;
            this.rows = rows;
            this.scale = scale;
            // The values of size are written into this cell's own DoubleSize through copyTo; the
            // caller's reference is not kept.
            size.copyTo(this.size);
        }

        /**
         * Copy to
         * 
         * @param dst
         *            destination LayoutCell
         */
        public void copyTo(LayoutCell dst) {
            dst.columns = columns;
            dst.rows = rows;
            dst.scale = scale;
            size.copyTo(dst.size);
        }

        /**
         * Returns copy of the current object
         * 
         * @return LayoutCell
         */
        public LayoutCell copy() {
            // copy builds on copyTo, and clone, Clone and CloneTo all route to these two, so a new
            // field needs handling only in copyTo.
            LayoutCell r = new LayoutCell();
            copyTo(r);
            return r;
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Check if the current object is the same as another one
         * 
         * @param obj
         *            The object.
         * @return true if objects are the same
         */
        private boolean sameAs(LayoutCell obj) {
            // Scale is compared with exact double equality, so cells that differ only by rounding
            // are unequal. hashCode combines the same four fields.
            return ((((obj.columns == columns) && (obj.rows == rows)) && (obj.scale == scale)) &&
                    ObjectUtils.safeEquals(obj.size, size));
        }

        /**
         * Returns a hash code for the value.
         * 
         * @return The hash code for the value.
         */
        @Override
        public int hashCode() {
            return HashCodes.combine(columns, rows, scale, size);
        }

        /**
         * Check if the current object is the same as another one
         * 
         * @param obj
         *            The object.
         * @return true if objects are the same
         */
        @Override
        public boolean equals(Object obj) {
            // Null and identity are checked first, and any object that is not a LayoutCell is
            // unequal.
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof LayoutCell)) {
                return false;
            }

            return sameAs((LayoutCell) obj);
        }

        /**
         * Clones the current instance and returns the clone
         * 
         * @return a clone of the current instance
         */
        @Override
        public Object Clone() {
            return copy();
        }

        /**
         * Clones the instance and stores the clone in the destination variable
         * 
         * @param dst
         *            The destination instance
         */
        @Override
        public void CloneTo(Object dst) {
            // The cast throws ClassCastException if dst is not a LayoutCell.
            copyTo((LayoutCell) dst);
        }

    }


    /**
     * Checks whether the given constraint type is handled by this arrangement.
     */
    @Override
    public boolean supportsConstraint(int constrType) {
        // Only constraint code 30 is supported. moveConnected uses this check to decide which
        // source constraints it may overwrite.
        return constrType == 30;
    }

    /**
     * Applies the given value to the spacing constraint of the node.
     */
    @Override
    public void scaleSpacing(LayoutNode node, double value) {
        // Constraint 30 is also the value applyConstraints reads as the grid spacing.
        node.scaleConstraint(value, 30);
    }

    /**
     * For each connection of the node, moves the node's source constraint to the bound value of an
     * already arranged connected node.
     */
    @Override
    public boolean moveConnected(LayoutNode node) {
        // Starts true and is ANDed with one result for each constraint written. With no
        // connections, or when nothing is written, it stays true.
        boolean success = true;

        if (node.getConnections() != null) {
            for (PresentationElement element : node.getConnections().getItems()) {
                LayoutNode connItem = element.getConnectedNode(node);

                if (connItem != null && isArranged(connItem)) {
                    // The direction from getDirection multiplies both sides of each comparison, so
                    // a negative direction flips the sign of the bound and position values alike.
                    double connItemPos = node.getDirection(element);

                    double boundsPosition = (connItem.getBoundValue(element.getTargetConstraint()) * connItemPos);

                    // For a terminator target reached with a negative direction, the bound is
                    // replaced by property 10 when the source constraint is 61, and by property 11
                    // otherwise, but only if that property is nonzero.
                    if (GeometryHelper.isTerminatorCode(element.getTargetConstraint()) && connItemPos < 0) {
                        int position = (element.getSourceConstraint() == 61)
                                ? 10
                                : 11;

                        double testValue = connItem.getLayoutData().getProperty(position);
                        if (testValue != 0) {
                            boundsPosition = testValue * connItemPos;
                        }

                    }

                    // Nothing is written unless the bound differs from the connected node's
                    // current position scaled by the same direction.
                    if (isDifferent(boundsPosition, (connItem.getPositionValue(element.getTargetConstraint()) * connItemPos))) {
                        double nodePosition = node.getConstraint(element.getSourceConstraint());

                        // A write happens only for connection type 2, only when the node's value
                        // differs from the bound, and only for a source constraint that
                        // supportsConstraint accepts.
                        if ((element.getConnectionType() == 2) &&
                                isDifferent(boundsPosition, nodePosition) &&
                                supportsConstraint(element.getSourceConstraint())) {
                            node.setConstraint(element.getSourceConstraint(), boundsPosition);
                            // success is ANDed with whether the constraint read back differs from
                            // the value just set.
                            success &= (node.getConstraint(element.getSourceConstraint()) != boundsPosition);
                        }
                    }
                }
            }
        }

        return success;
    }

    @Override
    public boolean applyConstraints(LayoutNode node) {
        // Only children of tree node type 1 become grid items. Each is paired with the child that
        // findGroupedItem returns, or with null.
        List<LayoutItem> LayoutItems = new List<LayoutItem>();

        for (LayoutNode item : node.getChildren()) {
            if (item.getTreeNode().getNodeType() == 1) {
                LayoutItems.addItem(new LayoutItem(findGroupedItem(item, node.getChildren()), item));
            }
        }

        // With no such children, nothing is laid out and the method returns true.
        if (LayoutItems.size() == 0) {
            return true;
        }

        // Constraint 30 is passed on as horGap and constraint 0 as vertGap.
        double horSpacing = node.getConstraint(30);

        // The limit starts from constraints 61 and 15. The packing dimension then has constraints
        // 3 and 14 subtracted, clamped to at least 1 so the fit ratios stay positive. Example:
        // 200-10-15 gives 175, and an inset over 200 gives 1.
        DoubleSize maxSize = new DoubleSize(node.getConstraint(61),
                node.getConstraint(15));
        if (getOptions().isRowMode()) {
            maxSize.setWidth(MathUtil.maxValue(1.0, node.getConstraint(61) - node.getConstraint(3) - node.getConstraint(14)));

        } else {
            maxSize.setHeight(MathUtil.maxValue(1.0,
                    node.getConstraint(15) - node.getConstraint(3) - node.getConstraint(14)));
        }

        LayoutCell cellLayout;
        // Grid mode 1 grows a near-square grid. Mode 2 fixes the count along one direction from
        // getCrossCount, clamped to at least 1. Any other value runs the iterative fit in
        // solveLayout.
        switch (getOptions().getGridMode()) {
            case 1:
                cellLayout = searchLayoutGrid(LayoutItems, maxSize.duplicate(), horSpacing,
                        node.getConstraint(0)).copy();
                break;
            case 2:
                cellLayout = layoutWithCount(LayoutItems, maxSize.duplicate(), horSpacing,
                        node.getConstraint(0),
                        MathUtil.max(1, getOptions().getCrossCount())).copy();
                break;

            default:
                cellLayout = solveLayout(LayoutItems, maxSize.duplicate(), horSpacing,
                        node.getConstraint(0)).copy();
                break;
        }

        // Cell width and height are the unscaled packed size times the cell scale.
        node.getLayoutData().setCellWidth(cellLayout.getCellWidth());
        node.getLayoutData().setCellHeight(cellLayout.getCellHeight());

        // The available size repeats the inset and clamp used for maxSize, so the same dimension
        // is reduced.
        if (getOptions().isRowMode()) {
            node.getLayoutData().setAvailableWidth(MathUtil.maxValue(1.0,
                    node.getConstraint(61) - node.getConstraint(3) - node.getConstraint(14)));
            node.getLayoutData().setAvailableHeight(node.getConstraint(15));
        } else {
            node.getLayoutData().setAvailableWidth(node.getConstraint(61));
            node.getLayoutData().setAvailableHeight(MathUtil.maxValue(1.0,
                    node.getConstraint(15) - node.getConstraint(3) - node.getConstraint(14)));

        }

        // alignContent is given the node and the anchors. The LayoutItem positions copied next are
        // not passed to it.
        alignContent(node, getOptions().getHorizontalAnchor(), getOptions().getVerticalAnchor());

        for (LayoutItem LayoutItem : LayoutItems) {
            // X and Y hold the positions from the last packItems call, which buildLayout made at
            // the items' current scale.
            LayoutItem.getItem().getLayoutData().setOffset(new OffsetPoint(LayoutItem.getX(), LayoutItem.getY()));
        }

        // When needsScaling accepts the cell scale, the spacing constraint and every item and
        // companion are scaled by it, the layout is invalidated and false is returned. Otherwise
        // the method returns true.
        if (needsScaling(cellLayout.getScale())) {
            node.scaleConstraint(cellLayout.getScale(), 30);

            for (LayoutItem LayoutItem : LayoutItems) {
                LayoutItem.setScale(cellLayout.getScale());
                LayoutItem.applyToItem();
            }

            node.invalidateLayout();
            return false;
        }

        return true;
    }

    /**
     * Find grouped layout item
     * 
     * @param node
     *            The node
     * @param nodeCollection
     *            The collection.
     * @return Corresponding grouped layout item
     */
    private LayoutNode findGroupedItem(LayoutNode node, List<LayoutNode> nodeCollection) {
        // Only type-1 nodes look for a partner. The partner is the first child whose tree node is
        // the very same object, by reference, as the associated node. Returns null when none
        // matches.
        if (node.getTreeNode().getNodeType() == 1) {
            SmartArtTreeNode data = node.getTreeNode().getAssociatedNode();

            if (data != null) {
                for (LayoutNode n : nodeCollection) {
                    if (n.getTreeNode() == data) {
                        return n;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Method to get the appropriate layout
     * 
     * @param items
     *            The LayoutItems.
     * @param constraintSize
     *            The constraint size
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private LayoutCell solveLayout(List<LayoutItem> items, DoubleSize constraintSize, double horGap, double vertGap) {
        int cols = 1;
        int rows = 1;
        int counter = items.size();
        double scale = 1;
        DoubleSize size;

        // Each pass restarts from a 1x1 grid at the current scale and grows the grid while the
        // packed size fits, with counter tracking items still without a slot. If items remain, the
        // scale is reduced and the pass repeats.
        while (counter > 0) {
            // counter starts at size-1 because a 1x1 grid already holds one item.
            counter = items.size() - 1;
            cols = 1;
            rows = 1;

            // On the first pass scale is 1, and the items keep the scale of 1 set by their
            // constructor.
            if (scale != 1) {
                for (LayoutItem layoutItem : items) {
                    layoutItem.setScale(scale);
                }
            }

            double ls = scale;

            // The gap given to packItems is the spacing times the current scale, so gaps shrink
            // with the items.
            double newScale = ls * horGap;
            size = packItems(items, cols, rows, newScale, vertGap).duplicate();

            if (getOptions().isRowMode()) {
                // Row mode first adds rows while the width fits, each new row freeing one slot. It
                // then adds columns while the height fits, each new column freeing rows slots.
                while (counter > 0 && size.getWidth() <= constraintSize.getWidth()) {
                    // The trial size stays in size even when rejected. An over-limit trial
                    // therefore ends the loop through its own condition.
                    packItems(items, cols, rows + 1, newScale, vertGap).copyTo(size);

                    if (size.getWidth() <= constraintSize.getWidth()) {
                        rows += 1;
                        counter -= 1;
                    }
                }

                while (counter > 0 && size.getHeight() <= constraintSize.getHeight()) {
                    packItems(items, cols + 1, rows, newScale, vertGap).copyTo(size);

                    if (size.getHeight() <= constraintSize.getHeight()) {
                        cols += 1;
                        // Example: with 3 rows and counter 4, one more column leaves counter 1.
                        counter = counter - rows;
                    }
                }
            } else {
                // Column mode mirrors row mode: columns grow against the height first, then rows
                // grow against the width, each new row freeing cols slots.
                while (counter > 0 && size.getHeight() <= constraintSize.getHeight()) {
                    packItems(items, cols + 1, rows, newScale, vertGap).copyTo(size);

                    if (size.getHeight() <= constraintSize.getHeight()) {
                        cols += 1;
                        counter -= 1;
                    }
                }

                while (counter > 0 && size.getWidth() <= constraintSize.getWidth()) {
                    packItems(items, cols, rows + 1, newScale, vertGap).copyTo(size);

                    if (size.getWidth() <= constraintSize.getWidth()) {
                        rows += 1;
                        counter = counter - cols;
                    }
                }
            }

            // When slots remain, both one-step enlargements are measured, and the scale is
            // multiplied by the better of their fit ratios. Example: a 300x200 limit, s2 300x250
            // and s1 400x200 give 0.8 and 0.75, so the scale is multiplied by 0.8.
            if (counter > 0) {
                DoubleSize s1 = packItems(items, cols, rows + 1, newScale, vertGap).duplicate();
                DoubleSize s2 = packItems(items, cols + 1, rows, newScale, vertGap).duplicate();

                scale = scale * MathUtil.maxValue(MathUtil.minValue(
                        constraintSize.getHeight() / s2.getHeight(), constraintSize.getWidth() / s2.getWidth()), MathUtil.minValue(
                        constraintSize.getHeight() / s1.getHeight(), constraintSize.getWidth() / s1.getWidth()));

            }
        }

        // Scales go back to 1 before buildLayout, so the returned cell measures the grid at full
        // size and carries its own shrink factor.
        for (LayoutItem layoutItem : items) {
            layoutItem.resetScale();
        }

        // The unscaled spacing is passed here, matching the reset item scale.
        return buildLayout(items, cols, rows, horGap, vertGap, constraintSize.duplicate());
    }

    /**
     * Search grid layout items arrangement
     * 
     * @param items
     *            The LayoutItems.
     * @param constraintSize
     *            The constraint size
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private LayoutCell searchLayoutGrid(List<LayoutItem> items, DoubleSize constraintSize, double horGap, double vertGap) {
        // Adds one row or column at a time so neither side exceeds the other by more than one,
        // stopping at the first grid with at least as many cells as items. Example: 5 items in row
        // mode go 1x1, 2x1, 2x2, 3x2, ending with 3 rows and 2 columns, 6 cells.
        int columns = 1;
        int rows = 1;
        while ((columns * rows) < items.size()) {
            if (getOptions().isRowMode()) {
                if (rows > columns) {
                    columns += 1;
                }
                else {
                    rows += 1;
                }
            } else {
                if (columns > rows) {
                    rows += 1;
                } else {
                    columns += 1;
                }
            }
        }

        return buildLayout(items, columns, rows, horGap, vertGap, constraintSize.duplicate());
    }

    /**
     * Puts numCross items along one direction and as many lines as needed along the other.
     * Example: 7 items and numCross 3 give columns 3 and rows ceil(7/3)=3, and fewer items than
     * numCross cap columns at the item count. Row mode swaps the two counts before buildLayout.
     */
    private LayoutCell layoutWithCount(List<LayoutItem> items, DoubleSize constraintSize, double horGap, double vertGap, int numCross) {
        int columns = MathUtil.min(numCross, items.size());
        int rows = TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double)
                        items.size() / (double) numCross)), 14);

        return buildLayout(items, getOptions().isRowMode() ? rows : columns,
                getOptions().isRowMode() ? columns : rows, horGap, vertGap, constraintSize.duplicate());

    }

    /**
     * Calculates appropriate item positions and builds optimal grid layout
     * 
     * @param items
     *            The LayoutItems.
     * @param columns
     *            . Columns count
     * @param rows
     *            Rows count
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private LayoutCell buildLayout(List<LayoutItem> items, int rows, int columns, double horGap, double vertGap, DoubleSize constraintSize) {
        // Packs at the items' current scale and only ever shrinks: scale = min(1, limitH/boundsH,
        // limitW/boundsW). Example: bounds 400x100 in a 300x200 limit give min(1, 2, 0.75)=0.75.
        DoubleSize bounds = packItems(items, rows, columns, horGap, vertGap).duplicate();
        double scale = MathUtil.minValue(1.0, MathUtil.minValue(constraintSize.getHeight() / bounds
                .getHeight(), constraintSize.getWidth() / bounds.getWidth()));
        // The cell keeps the unscaled bounds, and its getters apply the factor.
        return new LayoutCell(columns, rows, scale, bounds.duplicate());
    }

    /**
     * Arrange passed items according to grid structure
     * 
     * @param items
     *            The Layout items.
     * @param columns
     *            . Columns count
     * @param rows
     *            Rows count
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private DoubleSize packItems(List<LayoutItem> items, int rows, int columns, double horGap, double vertGap) {
        // In centered mode vertGap is zeroed before it is scaled below.
        if (getOptions().isCentered()) {
            vertGap = 0;
        }

        // vertGap acts as a fraction of the first item's extent plus margin: 0.25 with width 80
        // and margin 20 gives 25. The list must be non-empty, which applyConstraints ensures
        // before any packing.
        if (getOptions().isRowMode()) {
            return packRows(items, rows, columns, horGap, vertGap * (items.get_Item(0).getWidth() + items.get_Item(0).getMarginRight()));
        }

        return packColumns(items, columns, rows, horGap, vertGap * (items.get_Item(0).getHeight() + items.get_Item(0).getMarginBottom()));
    }

    /**
     * Arrange items in rows
     * 
     * @param items
     *            The LayoutItems.
     * @param columns
     *            . Columns count
     * @param rows
     *            Rows count
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private DoubleSize packRows(List<LayoutItem> items, int rows, int columns, double vertGap, double horGap) {
        int i, itemIndex;
        double x, y, offset, minX, minY, rowWidth, maxHeight, rowWidthSum, previousOffset, width, height;
        previousOffset = 0;
        width = 0;
        height = 0;
        // Start corner 0 or 2 makes x walk forwards, and 0 or 1 makes y walk downwards. Other
        // corners walk backwards, which the final shift by minX and minY allows for.
        int reversed = (getOptions().getStartCorner() == 0 || getOptions().getStartCorner() == 2) ? 1 : 0;
        int reverseY = (getOptions().getStartCorner() == 0 || getOptions().getStartCorner() == 1) ? 1 : 0;

        // The minima start at the largest double, so the first placed item sets them.
        minX = minY = Double.MAX_VALUE;
        x = y = 0;
        itemIndex = 0;
        for (i = 0; i < rows && itemIndex < items.size(); i++) {
            maxHeight = 0;
            rowWidth = 0;
            rowWidthSum = 0;

            // When isSameDirection is false, odd rows flip the x direction, giving a serpentine
            // order. Even rows keep the start-corner direction.
            boolean changeReverse = ((i % 2) == 0) ? true : false;
            int lineReverse = !getOptions().isSameDirection() && !changeReverse
                    ? ((reversed == 0) ? 1 : 0) : reversed;

            int rowIndex = itemIndex;
            for (int j = 0; j < columns && itemIndex < items.size(); j++, itemIndex++) {
                // The step to the next item is its width plus its right margin, except the last
                // column slot, which adds no margin.
                offset = items.get_Item(itemIndex).getWidth() + ((j < (columns - 1)) ? items.get_Item(itemIndex).getMarginRight() : 0);
                rowWidthSum += offset;

                maxHeight = MathUtil.maxValue(maxHeight, items.get_Item(itemIndex).getHeight());
                items.get_Item(itemIndex).setX(x);
                items.get_Item(itemIndex).setY(y);

                if (x < minX) {
                    minX = x;
                }

                if (y < minY) {
                    minY = y;
                }

                if (lineReverse != 0) {
                    x += offset;
                } else {
                    // Walking backwards, x moves left by this item's margin and by the next item's
                    // width, so the next item ends where this margin begins.
                    if (j < (columns - 1)) {
                        x -= items.get_Item(itemIndex).getMarginRight();
                    }

                    if ((itemIndex + 1) < items.size()) {
                        x -= items.get_Item(itemIndex + 1).getWidth();
                    }
                }
            }

            // Align elements by Y
            alignItemsY(items, rowIndex, columns, maxHeight);

            // The last row adds no gap to the height.
            offset = (i == rows - 1) ? maxHeight : maxHeight + vertGap;

            if (reverseY != 0) {
                y += offset;
            } else {
                // Going upwards, y drops by the gap and by the tallest item of the next row, so
                // that row sits fully above this one.
                if (i != (rows - 1)) {
                    y -= vertGap;
                }
                y -= maxHeightOf(items, itemIndex, columns);
            }

            height += offset;

            // The row width includes the accumulated stagger previousOffset, so shifted rows can
            // widen the result.
            rowWidth += rowWidthSum;
            rowWidth += previousOffset;
            if (rowWidth > width) {
                width = rowWidth;
            }

            // In same-direction mode x returns to the row start. Otherwise it stays at the row end
            // and steps back by the next item's width, so the reversed next row starts flush with
            // this row's end.
            if (getOptions().isSameDirection()) {
                x -= (lineReverse != 0) ? rowWidthSum : -rowWidthSum;
            } else {
                if (itemIndex < items.size()) {
                    x -= (lineReverse != 0 ? 1 : -1) * items.get_Item(itemIndex).getWidth();
                }
            }

            // Centered mode shifts x by half the gap between this row's width and the next row's
            // width: 300 against 180 gives 60, centering a shorter last row. Otherwise x is
            // staggered, and previousOffset accumulates in same-direction mode or holds a single
            // step.
            if (getOptions().isCentered()) {
                x += (lineReverse != 0 ? 1 : -1) * (rowWidthSum - totalWidthOf(items, itemIndex, MathUtil.min(
                        columns, items.size() - itemIndex))) / 2.0 * (getOptions().isSameDirection() ? 1 : -1);
            } else {
                x += (lineReverse != 0 ? horGap : -horGap) * (getOptions().isSameDirection() ? 1 : -1);

                if (getOptions().isSameDirection()) {
                    previousOffset += horGap;
                } else {
                    previousOffset = horGap;
                }
            }
        }

        // Calculate result
        for (LayoutItem item : items) {
            // Subtracting the minima puts the leftmost and topmost positions at 0, and the
            // alignment shifts only add to y, so every coordinate is non-negative.
            item.setX(item.getX() - minX);
            item.setY(item.getY() - minY);
        }

        // The width is the widest row plus its stagger, and the height is the sum of row heights
        // and gaps. Neither is measured from the final coordinates.
        return new DoubleSize(width, height);
    }

    /**
     * Arrange items in columns
     * 
     * @param items
     *            The LayoutItems.
     * @param columns
     *            . Columns count
     * @param rows
     *            Rows count
     * @param horGap
     *            The horizontal gap
     * @param vertGap
     *            The vertical gap
     * @return Appropriate layout
     */
    private DoubleSize packColumns(List<LayoutItem> items, int columns, int rows, double horGap, double vertGap) {
        int i, itemIndex;
        double x, y, offset, minX, minY, colHeight, maxWidth, colHeightSum, previousOffset, width, height;
        previousOffset = 0;
        width = 0;
        height = 0;
        // Mirrors packRows with the axes swapped: items fill columns top to bottom, and each
        // column is one line of the grid.
        int reversedY = (getOptions().getStartCorner() == 0 || getOptions().getStartCorner() == 2) ? 1 : 0;
        int reverseX = (getOptions().getStartCorner() == 0 || getOptions().getStartCorner() == 1) ? 1 : 0;

        minX = minY = Double.MAX_VALUE;
        x = y = 0;
        itemIndex = 0;
        for (i = 0; i < columns && itemIndex < items.size(); i++) {
            maxWidth = 0;
            colHeight = 0;
            colHeightSum = 0;

            boolean changeReverse = ((i % 2) == 0) ? true : false;

            // When isSameDirection is false, odd columns flip the y direction.
            int lineReverse = !getOptions().isSameDirection() && !changeReverse
                    ? ((reverseX == 0) ? 1 : 0)
                    : reverseX;

            int colIndex = itemIndex;
            for (int j = 0; j < rows && itemIndex < items.size(); j++, itemIndex++) {
                // The step is the item height plus its bottom margin, except in the last row slot.
                offset = items.get_Item(itemIndex).getHeight() + ((j < (rows - 1)) ? items.get_Item(itemIndex).getMarginBottom() : 0);
                colHeightSum += offset;

                maxWidth = MathUtil.maxValue(maxWidth, items.get_Item(itemIndex).getWidth());
                items.get_Item(itemIndex).setX(x);
                items.get_Item(itemIndex).setY(y);

                if (x < minX) {
                    minX = x;
                }

                if (y < minY) {
                    minY = y;
                }

                // Walking upwards, y drops by this margin and by the next item's height.
                if (lineReverse != 0) {
                    y += offset;
                } else {
                    if (j < (rows - 1)) {
                        y -= items.get_Item(itemIndex).getMarginBottom();
                    }
                    if ((itemIndex + 1) < items.size()) {
                        y -= +items.get_Item(itemIndex + 1).getHeight();
                    }
                }
            }

            // Align by X
            alignItemsX(items, colIndex, rows, maxWidth);

            // The last column adds no gap to the width.
            offset = (i == columns - 1) ? maxWidth : maxWidth + horGap;

            if (reversedY != 0) {
                x += offset;
            } else {
                // Going leftwards, x drops by the gap and by the widest item of the next column.
                if (i != (columns - 1)) {
                    x -= horGap;
                }
                x -= maxWidthOf(items, itemIndex, rows);
            }

            width += offset;

            colHeight += colHeightSum;
            colHeight += previousOffset;
            if (colHeight > height) {
                height = colHeight;
            }

            // Same-direction mode returns y to the column start. Otherwise y steps back by the
            // next item's height.
            if (getOptions().isSameDirection()) {
                y -= (lineReverse != 0) ? colHeightSum : -colHeightSum;
            } else {
                if (itemIndex < items.size()) {
                    y -= (lineReverse != 0 ? 1 : -1) * items.get_Item(itemIndex).getHeight();
                }
            }

            // Centered mode shifts y by half the height difference to the next column. Otherwise y
            // is staggered by vertGap, which previousOffset tracks.
            if (getOptions().isCentered()) {
                y += (lineReverse != 0 ? 1 : -1) * (colHeightSum - totalHeightOf(items, itemIndex, MathUtil.min(rows, items
                        .size() - itemIndex))) / 2.0 * (getOptions().isSameDirection() ? 1 : -1);
            } else {
                y += (lineReverse != 0 ? vertGap : -vertGap) * (getOptions().isSameDirection() ? 1 : -1);

                if (getOptions().isSameDirection()) {
                    previousOffset += vertGap;
                } else {
                    previousOffset = vertGap;
                }
            }
        }

        // Calculate result
        for (LayoutItem item : items) {
            item.setX(item.getX() - minX);
            item.setY(item.getY() - minY);
        }

        // The height is the tallest column plus its stagger, and the width is the sum of column
        // widths and gaps.
        return new DoubleSize(width, height);
    }

    /**
     * Method to align items vertically
     * 
     * @param items
     *            The LayoutItems.
     * @param rowIndex
     *            The row index.
     * @param columns
     *            The columns count.
     * @param maxHeight
     *            The maximum height.
     */
    private void alignItemsY(List<LayoutItem> items, int rowIndex, int columns, double maxHeight) {
        // Alignment 3 moves an item to the bottom of the row's tallest item, 2 centers it, and
        // other values leave it at the top. Example: height 30 in a row of max 50 moves down 20,
        // or 10 when centered.
        for (int j = 0; j < columns && rowIndex < items.size(); j++, rowIndex++) {
            double dy = 0;

            if (getOptions().getVerticalAlignment() == 3) {
                dy = maxHeight - items.get_Item(rowIndex).getHeight();
            } else if (getOptions().getVerticalAlignment() == 2) {
                dy = (maxHeight - items.get_Item(rowIndex).getHeight()) / 2.0;
            }

            items.get_Item(rowIndex).setY(items.get_Item(rowIndex).getY() + dy);
        }
    }

    /**
     * Method to align items horizontally
     * 
     * @param items
     *            The LayoutItems.
     * @param colIndex
     *            The column index.
     * @param rows
     *            The rows count.
     * @param maxWidth
     *            The maximum width.
     */
    private void alignItemsX(List<LayoutItem> items, int colIndex, int rows, double maxWidth) {
        // Alignment 3 moves an item to the right edge of the column's widest item, 2 centers it,
        // and other values leave it at the left.
        for (int j = 0; j < rows && colIndex < items.size(); j++, colIndex++) {
            double dx = 0;

            if (getOptions().getHorizontalAlignment() == 3) {
                dx = maxWidth - items.get_Item(colIndex).getWidth();
            } else if (getOptions().getHorizontalAlignment() == 2) {
                dx = (maxWidth - items.get_Item(colIndex).getWidth()) / 2.0;
            }

            items.get_Item(colIndex).setX(items.get_Item(colIndex).getX() + dx);
        }
    }

    /**
     * Calculates the maximum height of layout items
     * 
     * @param items
     *            The LayoutItems.
     * @param itemIndex
     *            The item index
     * @param columns
     *            The columns count
     * @return Maximum height of layout items
     */
    private static double maxHeightOf(List<LayoutItem> items, int itemIndex, int columns) {
        // Scans at most columns items from itemIndex and returns 0 when itemIndex is past the end,
        // so stepping past the last row moves y by the gap alone.
        double r = 0;

        for (int i = 0; i < columns && itemIndex < items.size(); i++, itemIndex++) {
            if (items.get_Item(itemIndex).getHeight() > r) {
                r = items.get_Item(itemIndex).getHeight();
            }
        }

        return r;
    }

    /**
     * Calculates the maximum width of layout items
     * 
     * @param items
     *            The LayoutItems.
     * @param itemIndex
     *            The item index
     * @param rows
     *            The rows count
     * @return Maximum width of layout items
     */
    private static double maxWidthOf(List<LayoutItem> items, int itemIndex, int rows) {
        // Scans at most rows items from itemIndex and returns 0 past the end of the list.
        double r = 0;

        for (int i = 0; i < rows && itemIndex < items.size(); i++, itemIndex++) {
            if (items.get_Item(itemIndex).getWidth() > r) {
                r = items.get_Item(itemIndex).getWidth();
            }
        }

        return (double) r;
    }

    /**
     * Calculates the total width of layout items including margins between them
     * 
     * @param items
     *            The LayoutItems.
     * @param itemIndex
     *            The item index
     * @param columns
     *            The columns count
     * @return Total width of layout items
     */
    private static double totalWidthOf(List<LayoutItem> items, int itemIndex, int columns) {
        // Sums widths with a margin after each item except the final slot. Callers pass
        // min(columns, remaining), so a short last row also gets no trailing margin.
        double r = 0;

        for (int i = 0; i < columns && itemIndex < items.size(); i++, itemIndex++) {
            r += items.get_Item(itemIndex).getWidth() + ((i < (columns - 1)) ? items.get_Item(itemIndex).getMarginRight() : 0);
        }

        return (double) r;
    }

    /**
     * Calculates the total height of layout items including margins between them
     * 
     * @param items
     *            The LayoutItems.
     * @param itemIndex
     *            The item index
     * @param rows
     *            The rows count
     * @return Total height of layout items
     */
    private static double totalHeightOf(List<LayoutItem> items, int itemIndex, int rows) {
        // Sums heights with a bottom margin after each item except the final slot, so the result
        // matches the column height from packColumns.
        double r = 0;

        for (int i = 0; i < rows && itemIndex < items.size(); i++, itemIndex++) {
            r += items.get_Item(itemIndex).getHeight() + ((i < (rows - 1)) ? items.get_Item(itemIndex).getMarginBottom() : 0);
        }

        return (double) r;
    }

    /**
     * The layout info is cast on every call, and layout info of another type throws
     * ClassCastException.
     */
    private ArrowSettings getOptions() {
        return (ArrowSettings) getLayoutInfo();
    }

}
