/*
 * Builds a tree of chart nodes from the chart's category levels and lays them out as nested
 * rectangles whose areas follow the data values. The root constructor splits the categories at the
 * top grouping level. Each nested constructor splits its own index range wherever the value at the
 * next lower level changes, down to leaves tied to one data point. markLayoutValid gives a node's
 * value, and children built from categories whose value is zero or less are dropped. onLayout
 * turns values into areas, sorts children largest first and places them row by row in a squarified
 * layout, using accumulatedX and accumulatedY to track space already filled.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing.Color;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Comparison;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ChartCategoryNode extends ChartElement3 {
    /**
     * Source of the series, its data points and the chart used by every node in the tree.
     */
    private ChartModel context;
    /**
     * Child nodes, also registered through addChild; onLayout reorders this list in place by
     * descending value.
     */
    private List<ChartCategoryNode> children11 = new List<ChartCategoryNode>();
    /**
     * Area given to this node by its parent's layoutContent, read through getSortedDescendants.
     */
    private float weight;
    /**
     * Horizontal offset of the free part of this node's rectangle, advanced by layoutSegment after
     * each finished column and reset to zero at each onLayout.
     */
    private float accumulatedX;
    /**
     * Vertical counterpart of accumulatedX; it also starts below a top parent label.
     */
    private float accumulatedY;
    /**
     * True when the node stands for a single data point and draws itself instead of children.
     */
    private boolean leaf;
    private DataLabelText leafLabel;
    private ChartDataLabelRenderer parentLabel;
    /**
     * Index of the data point this node reads its value and labels from: the start of its category
     * range.
     */
    private int pointIndex = 0;

    /**
     * The range is half-open, [startRange, endRange), and categoryLevel -1 means a leaf.
     * totalCategories is a one-element array so that every nested call increments the same
     * counter. isLastLevel is true only for nodes built directly by the root constructor.
     */
    ChartCategoryNode(ChartModel context, int categoryLevel, int startRange, int endRange, int[] totalCategories, boolean isLastLevel) {
        this.context = context;
        ChartCategoryCollection categories = (ChartCategoryCollection) context.getSeries().getChart().getChartData()
                .getCategories();
        this.pointIndex = startRange;
        if (categoryLevel == -1) {
            this.leaf = true;
            // With categoryLevel -1 this reads data point level 0.
            DataLabelText leafLabel = this.leafLabel = new DataLabelText((ChartDataPointLevel) this.context.getSeries()
                    .getDataPoints().get_Item(this.pointIndex).getDataPointLevels().get_Item(categoryLevel + 1), this.context.getChart());
            this.addChild(leafLabel);
        } else {
            // Grouping starts from the value of the first row, so a row equal to it does not start
            // a new child.
            Object previousLevelValue = ((ChartCategory) categories.get_Item(startRange)).l0(categoryLevel);
            int previousIndex = startRange;
            // Example: level values A, A, B over rows 0 to 3 give one child for [0,2) inside the
            // loop when B appears at row 2, and a closing child for [2,3) after the loop.
            for (int i = startRange; i < endRange; i++) {
                Object levelValue = ((ChartCategory) categories.get_Item(i)).l0(categoryLevel);
                // A split happens only at a non-null, non-empty value that differs as text from
                // the previous one, so rows with null or empty values join the current group.
                if ((levelValue != null)
                        && ((previousLevelValue == null)
                                || !StringHelper.areEqual(previousLevelValue.toString(), levelValue.toString()))
                        && !"".equals(levelValue.toString())) {
                    // The counter is incremented before the value check, so skipped children are
                    // counted too.
                    totalCategories[0]++;
                    ChartCategoryNode node = new ChartCategoryNode(context, categoryLevel - 1, previousIndex, i,
                            totalCategories, false);
                    // On a skip, previousIndex is not moved, so the skipped rows fold into the
                    // range of the next child that is built.
                    if (node.markLayoutValid() <= 0) {
                        previousLevelValue = levelValue;
                        continue;
                    }
                    this.children11.addItem(node);
                    this.addChild(node);
                    previousLevelValue = levelValue;
                    previousIndex = i;
                }
            }
            // Closes the last open group up to endRange, unless the last value seen is null or
            // empty.
            if ((previousLevelValue != null) && !"".equals(previousLevelValue.toString())) {
                totalCategories[0]++;
                ChartCategoryNode node = new ChartCategoryNode(context, categoryLevel - 1, previousIndex, endRange,
                        totalCategories, false);
                // Returning here also skips the parent label below.
                if (node.markLayoutValid() <= 0) {
                    return;
                }
                this.children11.addItem(node);
                this.addChild(node);
                if (isLastLevel) {
                    // A parent label is added only for nodes directly under the root, only when
                    // the series' parent label layout is not 1, and only when at least one child
                    // exists.
                    if ((context.getSeries().getParentLabelLayout() != 1) && (this.children11.size() > 0)) {
                        ChartDataLabelRenderer label = this.parentLabel = new ChartDataLabelRenderer(
                                (ChartDataPointLevel) this.context.getSeries().getDataPoints().get_Item(
                                        this.pointIndex).getDataPointLevels().get_Item(categoryLevel + 1),
                                context.getChart());
                        this.addChild(label);
                    }
                }
            } else {
                // When the closing group is not built, the node becomes a leaf labelled from its
                // first point.
                this.leaf = true;
                DataLabelText leafLabel = this.leafLabel = new DataLabelText((ChartDataPointLevel) this.context.getSeries()
                        .getDataPoints().get_Item(this.pointIndex).getDataPointLevels().get_Item(categoryLevel + 1),
                        this.context.getChart());
                this.addChild(leafLabel);
            }
        }
    }

    /**
     * Root node: it has no label of its own and creates the top-level children.
     */
    ChartCategoryNode(ChartModel context) {
        this.context = context;
        ChartCategoryCollection categories = (ChartCategoryCollection) context.getSeries().getChart().getChartData()
                .getCategories();
        int groupingLevelCount = 0;

        // With no categories, each data point becomes a leaf with the empty range [i,i). These
        // leaves are added even when their value is zero.
        if (categories.size() == 0) {
            for (int i = 0; i < context.getPoints().size(); i++) {
                // Wraps the running counter so the nested constructor can increment it, and the
                // new value is read back after the call.
                int[] count = new int[]{groupingLevelCount};
                ChartCategoryNode child = new ChartCategoryNode(context, -1, i, i, count, true);
                groupingLevelCount = count[0];
                this.children11.addItem(child);
                this.addChild(child);
            }
        } else {
            // The top level index comes from the first category's level count, except when the
            // chart data's kind is 2, where the collection's grouping level count is used instead.
            int minCategoryLevel = (((ChartData) context.getSeries().getChart().getChartData()).ql().getKind() != 2)
                    ? (((ChartCategory) categories.get_Item(0)).ql().getCount() - 1)
                    : (categories.getGroupingLevelCount() - 1);
            // The keys are the start rows of the top-level groups. Each child spans from its key
            // to the next key.
            List<KeyValuePair<Integer, Integer>> levelBoundaries = categories.l0(minCategoryLevel);
            for (int i = 0; i < levelBoundaries.size() - 1; i++) {
                int[] count = new int[]{groupingLevelCount};
                ChartCategoryNode child = new ChartCategoryNode(context, minCategoryLevel - 1, levelBoundaries.get_Item(
                        i).getKey(), levelBoundaries.get_Item(i + 1).getKey(), count, true);
                groupingLevelCount = count[0];
                // Children whose value is zero or less are left out.
                if (child.markLayoutValid() <= 0) {
                    continue;
                }
                this.children11.addItem(child);
                this.addChild(child);
            }
            // The last group runs from the last key to the end of the category collection.
            if (levelBoundaries.size() > 0) {
                int[] count = new int[]{groupingLevelCount};
                ChartCategoryNode child = new ChartCategoryNode(context, minCategoryLevel - 1, levelBoundaries.get_Item(
                        levelBoundaries.size() - 1).getKey(), categories.size(), count, true);
                groupingLevelCount = count[0];
                if (child.markLayoutValid() <= 0) {
                    return;
                }
                this.children11.addItem(child);
                this.addChild(child);
            }
        }
    }

    /**
     * Sizes are assigned in onLayout, so a size update needs no work here.
     */
    @Override
    protected void onSizeUpdate(ValueRange size) {   }

    @Override
    protected void draw() {
        // Only leaves paint: a fill from the point's first data point level, then a thin white
        // outline with an empty brush. Parent nodes draw nothing themselves.
        if (this.leaf) {
            ChartDataPoint point = (ChartDataPoint) this.context.getSeries().getDataPoints().get_Item(this.pointIndex);
            LineRenderer.render(Color.Empty.copy(), this.context.getChart(), this.getBounds().getRectangle(),
                    TypeHelper.tryCast(
                            point.getDataPointLevels().get_Item(0), ChartDataPointLevel.class).r2(),
                    TypeHelper.tryCast(
                            point.getDataPointLevels().get_Item(0), ChartDataPointLevel.class).ic());
            this.context.getChart().getCanvas().drawRectangle(this.getBounds().getRectangle(),
                    new LineFormatData(Color.getWhite().copy(), 0.15f), new FillBrush(Color.Empty.copy()));
        }
    }

    @Override
    protected void onPositionUpdate(ValueRange position) {
        // Keeps the leaf label 3 units from the left and 3 from the bottom. Example: node height
        // 50 and label height 12 give offsetY 35.
        if (this.leafLabel != null) {
            this.leafLabel.setOffsetX(3);
            this.leafLabel
                    .setOffsetY(this.getHeight31() - this.leafLabel.getHeight31() - 3);
        }

        // Children are positioned relative to this node, so each one must recompute its position
        // after this node moves.
        for (ChartElement3 child : this.getChildren()) {
            child.invalidatePosition();
        }
    }

    /**
     * Returns the node's value. A leaf reads it from its data point, and a parent recomputes it on
     * every call by summing its whole subtree.
     */
    final double markLayoutValid() {
        if (this.leaf) {
            ChartDataPoint point = (ChartDataPoint) this.context.getSeries().getDataPoints().get_Item(this.pointIndex);
            // Kind 2 selects the point's size value; any other kind uses dj(), and a null value
            // counts as 0.
            boolean xlPointWeight = ((ChartData) this.context.getChart().getChartObject().getChartData()).ql().getKind()
                    != 2;

            if (xlPointWeight) {
                return (point.dj().getValue() == null) ? 0 : TypeHelper.castTo(
                        point.dj().getValue(), double.class).doubleValue();
            }

            // NaN size values count as 0, so such points are dropped by the zero check in the
            // constructors.
            double value = point.getSizeValue().toDouble();
            return DoubleUtils.isNaN(value) ? 0 : value;
        }

        double sum = 0;
        for (ChartCategoryNode child : this.children11) {
            sum += child.markLayoutValid();
        }

        return sum;
    }

    @Override
    protected void onLayout(ValueRange layout) {
        // The node takes the full size it is given, even when a parent label later shrinks the
        // area left for children.
        this.setWidth(layout.getWidth());
        this.setHeight(layout.getHeight());

        float width = layout.getWidth();
        float height = layout.getHeight();

        if (this.leafLabel != null) {
            this.leafLabel.layout(layout);
        }

        this.accumulatedX = 0;
        this.accumulatedY = 0;

        // With parent label layout 0 the label sits at the top. Example: height 100 and label
        // height 20 leave a 100 by 80 area for children, starting at y 20.
        if (this.parentLabel != null) {
            this.parentLabel.layout(layout);

            if (this.context.getSeries().getParentLabelLayout() == 0) {
                this.accumulatedY += this.parentLabel.getHeight31();
                height -= this.parentLabel.getHeight31();
            }
        }

        // Leaves and childless nodes stop here, after their labels have been laid out.
        if (this.children11.size() == 0) {
            return;
        }

        // Weights are set per child, so the sort that follows does not change them.
        this.layoutContent(new ValueRange(width, height));
        // The sort is ascending, and the reverse call below turns it into largest first, which the
        // row filling expects.
        this.children11.sort(new Comparison<ChartCategoryNode>() {
            @Override
            public int compare(ChartCategoryNode one, ChartCategoryNode another) {
                return DoubleUtils.compare(one.markLayoutValid(), another.markLayoutValid());
            }
        });

        this.children11.reverse();
        // The start ratio is a huge value, so the first child of each row is always accepted.
        this.layoutRange(0, 0, 0, 2.1474836E09F, new ValueRange(width, height));
    }

    /**
     * Scales child values into areas that sum to the area available to this node.
     */
    private void layoutContent(ValueRange layout) {
        float area = layout.getWidth() * layout.getHeight();

        double sum = 0;
        for (ChartCategoryNode child : this.children11) {
            sum += child.markLayoutValid();
        }

        // This node's own weight is replaced by the full area it was given.
        this.setWeight(area);
        // Guards against a zero total: all children then get weight 0 instead of a division by
        // zero.
        if (sum == 0) sum = 1;
        // Example: a 200 by 100 area with child values 3 and 1 gives a factor of 5000 and weights
        // 15000 and 5000.
        float x = area / (float) sum;
        for (ChartCategoryNode child : this.children11) {
            child.setWeight((float) child.markLayoutValid() * x);
        }
    }

    // Adds children to the current row as long as the aspect ratio of the last one does not get worse.
    private void layoutRange(int currentIndex, int boudnaryIndex, float accumulation, float aspectRatio, ValueRange layout) {
        // flag true (wider than tall) builds a column along the left edge of the free area; false
        // builds a row along its top. Children from currentIndex up to boudnaryIndex are already
        // accepted, and accumulation is their total area.
        boolean flag = this.layoutPosition(layout);
        // Once every child has been tried, the remaining accepted ones form the final row or
        // column.
        if (boudnaryIndex >= this.children11.size()) {
            this.layoutSegment(currentIndex, boudnaryIndex, accumulation, layout, flag);
        } else {
            // Total area of the row or column if the candidate child is added.
            float total = accumulation + this.children11.get_Item(boudnaryIndex).getSortedDescendants();

            // Trial size of the candidate: the row's thickness is its total area over the side
            // length, and its share of the side is proportional to its own area.
            if (flag) {
                this.children11.get_Item(boudnaryIndex).setWidth(total / layout.getHeight());
                this.children11.get_Item(boudnaryIndex).setHeight(layout.getHeight() * (this.children11.get_Item(boudnaryIndex).getSortedDescendants() / total));
            } else {
                this.children11.get_Item(boudnaryIndex).setHeight(total / layout.getWidth());
                this.children11.get_Item(boudnaryIndex).setWidth(layout.getWidth() * (this.children11.get_Item(boudnaryIndex).getSortedDescendants() / total));
            }

            // Aspect ratio as the longer side over the shorter, always at least 1.
            float num = MathUtil.max(this.children11.get_Item(boudnaryIndex).getHeight31() / this.children11.get_Item(boudnaryIndex).getWidth32(),
                    this.children11.get_Item(boudnaryIndex).getWidth32() / this.children11.get_Item(boudnaryIndex).getHeight31());
            // Example with a 200 by 100 area and weights 15000 and 5000: the first child is 150 by
            // 100, ratio 1.5, and is kept. Adding the second makes the column 200 wide with the
            // second child 25 high, ratio 8, so the column closes with the first child only.
            if (num <= aspectRatio) {
                this.layoutRange(currentIndex, boudnaryIndex + 1, accumulation + this.children11.get_Item(boudnaryIndex).getSortedDescendants(), num, layout);
            } else {
                // The candidate is not consumed; it starts the next row in layoutSegment.
                this.layoutSegment(currentIndex, boudnaryIndex, accumulation, layout, flag);
            }
        }
    }

    /**
     * Places children firstIndex to lastIndex-1, whose areas total weight, then starts the next
     * row on the space that is left.
     */
    private void layoutSegment(int firstIndex, int lastIndex, float weight, ValueRange layout, boolean flag) {
        ValueRange valueRange = new ValueRange(layout.getWidth(), layout.getHeight());
        float num = this.accumulatedX;
        float num2 = this.accumulatedY;
        // Children are stacked from the current accumulated corner, down a column when flag is
        // true or along a row otherwise.
        for (int i = firstIndex; i < lastIndex; i++) {
            if (flag) {
                this.children11.get_Item(i).layout(new ValueRange(weight / layout.getHeight(),
                        this.children11.get_Item(i).getSortedDescendants() / weight * layout.getHeight()));
                this.children11.get_Item(i).setOffsetX(num);
                this.children11.get_Item(i).setOffsetY(num2);
                // The free area is what remains beside the column, or below the row in the other
                // branch.
                valueRange = new ValueRange(layout.getWidth() - this.children11.get_Item(i).getWidth32(),
                        layout.getHeight());
                num2 += this.children11.get_Item(i).getHeight31();
            } else {
                this.children11.get_Item(i).layout(new ValueRange(this.children11.get_Item(i).getSortedDescendants() / weight * layout.getWidth(),
                        weight / layout.getWidth()));
                this.children11.get_Item(i).setOffsetX(num);
                this.children11.get_Item(i).setOffsetY(num2);
                valueRange =  new ValueRange(layout.getWidth(), layout.getHeight()
                        - this.children11.get_Item(i).getHeight31());
                num += this.children11.get_Item(i).getWidth32();
            }
        }
        // Advances the corner past the finished column or row. In the earlier example accumulatedX
        // becomes 150 and the 50 by 100 remainder is filled as a row.
        if (flag) {
            this.accumulatedX += layout.getWidth() - valueRange.getWidth();
        } else {
            this.accumulatedY += layout.getHeight() - valueRange.getHeight();
        }
        // A fresh row starts at lastIndex with no accepted area and the huge start ratio.
        if (lastIndex < this.children11.size()) {
            this.layoutRange(lastIndex, lastIndex, 0, 2.1474836E09F, valueRange);
        }
    }

    /**
     * Ties (square areas) count as not wider, so they build a row along the top.
     */
    private boolean layoutPosition(ValueRange layout) {
        return layout.getWidth() > layout.getHeight();
    }

    /**
     * Returns the area weight set by layoutContent, not a value computed from descendants.
     */
    final float getSortedDescendants() {
        return this.weight;
    }

    final void setWeight(float value) {
        this.weight = value;
    }
}
