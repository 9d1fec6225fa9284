/*
 * Builds a tree of category nodes from a series' data points and its multi-level categories, then
 * divides an angle among them as ring segments, with one ring per level. The public constructor
 * creates the root. The private constructor recursively splits a range of category indices
 * wherever the label at its level changes. A node at level -1, or one whose range has no usable
 * label, becomes a leaf that reads a single data point. getValue sums the leaves beneath a node,
 * and layoutChildren fills the items and itemLabels that onLayout and onPositionUpdate then size
 * and place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Comparison;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * A tree node that is also a chart element: child nodes, segment shapes and labels are all added
 * as children, so layout and position calls reach them.
 */
class CategoryNode2 extends ChartElement3 {
    /**
     * Segment shapes created by layoutChildren, one per shown child node, in sorted order.
     */
    private List<OutlinedShape> items = new List<OutlinedShape>();
    private List<CategoryNode2> childNodes = new List<CategoryNode2>();
    /**
     * Sized to the child count; slot i holds the label of items[i], and slots stay null for hidden
     * labels and for trailing unused positions.
     */
    private ChartElement3[] itemLabels;
    private ChartSeriesWrapper dataSource;
    /**
     * True when the node reads one data point instead of summing children.
     */
    private boolean leaf;
    /**
     * Index of the first category and data point covered by this node.
     */
    private int pointIndex = 0;
    /**
     * Category level whose labels split this node's range; -1 for leaves built directly from data
     * points.
     */
    private int level = 0;

    CategoryNode2(ChartSeriesWrapper dataSource) {
        this.dataSource = dataSource;
        ChartCategoryCollection categories = (ChartCategoryCollection) dataSource.getSeries().getChart().getChartData().getCategories();
        // With no categories, each data point becomes one leaf under the root.
        if (categories.size() == 0) {
            for (int i = 0; i < dataSource.getSeries().getDataPoints().size(); i++) {
                // A leaf constructor leaves offset untouched, so i = offset[0] leaves the loop
                // index unchanged.
                int[] offset = new int[] { i };
                CategoryNode2 leafNode = new CategoryNode2(dataSource, -1, offset[0], offset[0] + 1, offset);
                i = offset[0];
                childNodes.addItem(leafNode);
                addChild(leafNode);
            }
        } else {
            // Index of the top category level. For example, three levels give maxLevel 2, so the
            // root's children split their ranges at level 1.
            int maxLevel = ((ChartData) dataSource.getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2 ? ((ChartCategory) categories.get_Item(0)).getLevelInfo().getCount() - 1 : categories.getGroupingLevelCount() - 1;
            level = maxLevel;
            // Keys are the start indices of the top-level groups. Each child spans from its key to
            // the next key, for example keys 0, 3, 7 over 10 categories give [0,3), [3,7) and
            // [7,10).
            List rootLevel = categories.getLevelGroups(maxLevel);
            int i = 0;
            int count = rootLevel.size();
            // The loop stops one group early because the last group ends at categories.size(),
            // handled below.
            for (int j = 0; j < count - 1; j++) {
                int[] offset = new int[] { i };
                CategoryNode2 node = new CategoryNode2(dataSource, maxLevel - 1, ((Integer) ((KeyValuePair) rootLevel.get_Item(j)).getKey()).intValue(), ((Integer) ((KeyValuePair) rootLevel.get_Item(j + 1)).getKey()).intValue(), offset);
                i = offset[0];
                // Groups whose total is zero or negative are left out of the tree and the chart.
                if (!(node.getValue() <= 0.0)) {
                    childNodes.addItem(node);
                    addChild(node);
                }
            }

            int[] lastOffset = new int[] { i };
            CategoryNode2 lastNode = new CategoryNode2(dataSource, maxLevel - 1, ((Integer) ((KeyValuePair) rootLevel.get_Item(rootLevel.size() - 1)).getKey()).intValue(), categories.size(), lastOffset);
            i = lastOffset[0];
            if (!(lastNode.getValue() <= 0.0)) {
                childNodes.addItem(lastNode);
                addChild(lastNode);
            }
        }
    }

    /**
     * Recomputed on each call, including every comparison made by the sort in layoutChildren, so
     * the cost grows with subtree size.
     */
    final double getValue() {
        if (leaf) {
            // A leaf reads the raw value of its data point, with null treated as 0; when the
            // source type is 2 it reads the point's size value instead.
            ChartDataPoint dataPoint = (ChartDataPoint) dataSource.getSeries().getDataPoints().get_Item(pointIndex);
            boolean categoriesAvaliable = ((ChartData) dataSource.getChart().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2;
            return categoriesAvaliable ? (dataPoint.getValueData().getRawValue() == null ? 0.0 : TypeHelper.convert(dataPoint.getValueData().getRawValue(), Double.TYPE).doubleValue()) : dataPoint.getSizeValue().toDouble();
        } else {
            double sum = 0.0;
            Iterator iterator = childNodes.iterator();

            try {
                while(iterator.hasNext()) {
                    CategoryNode2 node = (CategoryNode2)iterator.next();
                    sum += node.getValue();
                }
            } finally {
                // The iterator is disposed even if summing throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }

            }

            return sum;
        }
    }

    final ChartDataPointLevel getDataPointLevel() {
        // Reads entry level + 1 of the node's first point, so a leaf at level -1 reads entry 0.
        return (ChartDataPointLevel) dataSource.getSeries().getDataPoints().get_Item(pointIndex).getDataPointLevels().get_Item(level + 1);
    }

    // offset is passed by reference and counts the nodes created below this one
    private CategoryNode2(ChartSeriesWrapper dataSource, int level, int init, int lim, int[] offset) {
        this.dataSource = dataSource;
        this.level = level;
        this.pointIndex = init;
        // Level -1 means a data-point leaf with no label lookup.
        if (level == -1) {
            leaf = true;
        } else {
            ChartCategoryCollection categories = (ChartCategoryCollection) dataSource.getSeries().getChart().getChartData().getCategories();
            // The run starts with the label of the first category in [init, lim).
            Object label = ((ChartCategory) categories.get_Item(init)).getLevelValue(level);
            int i = init;
            // Each time the label at this level changes to a non-null, non-empty value, the run
            // [i, j) closes as a subnode one level down and a new run starts at j. For example,
            // labels A, A, B, B, B over [0,5) give [0,2) here and [2,5) after the loop.
            for (int j = init; j < lim; j++) {
                Object currentLabel = ((ChartCategory) categories.get_Item(j)).getLevelValue(level);
                if (currentLabel != null && (label == null || !StringHelper.areEqual(label.toString(), currentLabel.toString())) && !"".equals(currentLabel.toString())) {
                    // offset counts every subnode created beneath this node, passed back to the
                    // caller through the shared array.
                    offset[0]++;
                    CategoryNode2 subNode = new CategoryNode2(dataSource, level - 1, i, j, offset);
                    childNodes.addItem(subNode);
                    addChild(subNode);
                    label = currentLabel;
                    i = j;
                }
            }

            // label can stay null or empty only when no change was found, so no children exist and
            // the node becomes a leaf for its first point.
            if (label == null || "".equals(label.toString())) {
                leaf = true;
            } else {
                offset[0]++;
                CategoryNode2 subNode = new CategoryNode2(dataSource, level - 1, i, lim, offset);
                childNodes.addItem(subNode);
                addChild(subNode);
            }
        }
    }

    /**
     * Lays out this node's children within [startAngle, startAngle + sweepAngle) and recurses so
     * grandchildren nest inside each child's slice.
     */
    public final void layoutChildren(double startAngle, double sweepAngle) {
        // The total is taken over all children, shown or not, so hidden children still reduce the
        // share of the shown ones.
        double total = 0.0;
        Iterator iterator = childNodes.iterator();
        try {
            while(iterator.hasNext()) {
                CategoryNode2 node = (CategoryNode2)iterator.next();
                total += node.getValue();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }

        // Sorts by value in descending order. Equal values put the higher pointIndex first, and
        // the comparator never returns 0.
        childNodes.sort(new Comparison<CategoryNode2>() {
            @Override
            public int compare(CategoryNode2 a, CategoryNode2 b) {
                return a.getValue() == b.getValue() ? (a.pointIndex > b.pointIndex ? -1 : 1) : (a.getValue() > b.getValue() ? -1 : 1);
            }
        });
        itemLabels = new ChartElement3[childNodes.size()];

        for (int i = 0; i < childNodes.size(); i++) {
            if (childNodes.get_Item(i).isShown()) {
                // An all-zero total becomes 1 to avoid dividing by zero, which gives every segment
                // a sweep of 0.
                if (total == 0.0) {
                    total = 1.0;
                }

                // Share of the whole. For example, values 30 and 10 with total 40 and sweepAngle
                // 360 give sweeps of 270 and 90, the second starting at startAngle + 270.
                double itemValue = Math.abs(childNodes.get_Item(i).getValue() / total);
                double sweep = itemValue * sweepAngle;
                OutlinedShape item = new OutlinedShape(childNodes.get_Item(i), startAngle, sweep, itemValue, childNodes.get_Item(i).getValue());
                items.addItem(item);
                addChild(item);
                childNodes.get_Item(i).layoutChildren(startAngle, sweep);
                IDataLabel dataLabel = childNodes.get_Item(i).getDataPointLevel().getLabel();
                if (dataLabel.isVisible()) {
                    DataLabelText text = new DataLabelText(childNodes.get_Item(i).getDataPointLevel(), dataSource.getChart());
                    // The label goes in the slot of the item just added, so items and itemLabels
                    // stay index-aligned.
                    itemLabels[items.size() - 1] = text;
                    // The label is aimed at the middle of the segment's angle.
                    text.setAngle(startAngle + sweep / 2.0);
                    addChild(text);
                }

                // Hidden children use no angle, so the next shown child starts where the last one
                // ended.
                startAngle += sweep;
            }
        }

    }

    @Override
    protected void onLayout(SizeF2 clientSize) {
        // At least one level, which keeps the ring step finite.
        int levelCount = Math.max(dataSource.getChart().getChart().getChartData().getCategories().getGroupingLevelCount(), 1);
        Debug2.assertTrue(clientSize.getWidth() == clientSize.getHeight(), "Must be square area");
        // Splits the radius into levelCount + 1 rings. For example, width 400 with 2 levels gives
        // a step of 400 / 2 / 3 ≈ 66.67.
        float stepDx = clientSize.getWidth() / 2.0F / (float) (levelCount + 1);
        // Higher levels get smaller inner radii. Level 1 of 2 gives 66.67, and its segments end at
        // 66.67 + 66.67 = 133.33.
        float currentLevelRadius = stepDx * (float) (levelCount - level);

        for (int i = 0; i < items.size(); i++) {
            // Every segment of this node shares the same ring, from currentLevelRadius out to rx.
            float rx = currentLevelRadius + stepDx;
            // Square of side 2·rx, so a radius of 133.33 gives a 266.67 square.
            RectangleF2 rect = ((RectangleF2) clientSize).toSquare().centerAt(rx * 2.0F, rx * 2.0F);
            WeightedRectangle r = new WeightedRectangle(currentLevelRadius, rect.getX(), rect.getY(), rect.getRectWidth(), rect.getRectHeight());
            items.get_Item(i).layout(r);
            if (itemLabels != null && itemLabels[i] != null) {
                // Label box is one ring step wide plus 6, with the full client height.
                itemLabels[i].layout(new SizeF2(stepDx + 6.0F, clientSize.getHeight()));
            }
        }

        // Children are laid out in the same client area, and each computes its own ring from its
        // level.
        Iterator iterator = childNodes.iterator();

        try {
            while(iterator.hasNext()) {
                CategoryNode2 node = (CategoryNode2)iterator.next();
                node.layout(clientSize);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

    }

    /**
     * A label fits when its first text line is no wider than the chord between the segment's start
     * and end points on the segment's radius. An empty label always fits.
     */
    private boolean fitsLabel(OutlinedShape unit, DataLabelText label, SizeF2 clientSize) {
        PointF2 center = getCenterPoint().cloneValue();
        double labelStartAngle = unit.getStartAngle();
        float labelRadius = unit.getRadius();
        double labelSweepAngle = unit.getSweepAngle();
        PointF2 labelStartPos = ShapeGeometry.polarOffset(labelStartAngle, labelRadius, center.cloneValue()).cloneValue();
        PointF2 labelEndPos = ShapeGeometry.polarOffset(labelStartAngle + labelSweepAngle, labelRadius, center.cloneValue()).cloneValue();
        // Straight-line distance between the two end points of the arc.
        double diff = Math.sqrt(Math.pow((double) Math.abs(labelStartPos.getX() - labelEndPos.getX()), 2.0) + Math.pow((double) Math.abs(labelStartPos.getY() - labelEndPos.getY()), 2.0));
        if (StringHelper.isNullOrEmpty(label.getText())) {
            return true;
        } else if (TypeHelper.convertByTypeCode(Float.valueOf(label.getTextLines()[0].getWidth()), 13) > TypeHelper.convertByTypeCode(Double.valueOf(diff), 14)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPositionUpdate(SizeF2 clientSize) {
        for (int i = 0; i < items.size(); i++) {
            // Centres the segment square in the client area. For example, client width 400 and
            // segment width 266.67 give an offset of 66.67.
            float extraWidth = clientSize.getWidth() - items.get_Item(i).getActualWidth();
            float extraHeight = clientSize.getHeight() - items.get_Item(i).getActualHeight();
            items.get_Item(i).setOffsetX(extraWidth / 2.0F);
            items.get_Item(i).setOffsetY(extraHeight / 2.0F);
            items.get_Item(i).invalidatePosition();
            if (itemLabels != null && itemLabels[i] != null) {
                ((DataLabelText) itemLabels[i]).setLabelFits(fitsLabel(items.get_Item(i), (DataLabelText) itemLabels[i], clientSize));
                // Moves the label back by half its size so its centre lands on the segment's label
                // anchor.
                PointF2 pt = ShapeGeometry.offsetPoint(items.get_Item(i).getLabelAnchor().cloneValue(), -itemLabels[i].getActualWidth() / 2.0F, -itemLabels[i].getActualHeight() / 2.0F).cloneValue();
                itemLabels[i].setOffsetX(pt.getX());
                itemLabels[i].setOffsetY(pt.getY());
                itemLabels[i].invalidatePosition();
            }
        }

        Iterator iterator = childNodes.iterator();

        try {
            while(iterator.hasNext()) {
                CategoryNode2 node = (CategoryNode2)iterator.next();
                // Children recompute their own positions in turn.
                node.invalidatePosition();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

    }

    final ChartContext getChartContext() {
        return dataSource.getChart();
    }
}
