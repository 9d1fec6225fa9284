/*
 * Builds and measures the category labels of a chart axis and maps them to tick and label
 * positions. updateCategoryLabels clears and refills the inherited labels list, either from the
 * chart's primary or secondary categories or with the numbers 1..n when there are no categories.
 * It has to run before the counting, measuring and positioning methods, because they all read that
 * list. Most of those methods visit only every Nth label, where N is the renderer's label skip,
 * and positions are spread over this element's width or height.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

abstract class CategoryAxis extends AxisBase {
    /**
     * Set once a label with null or empty text, or an empty padding label, is added. This class
     * only ever sets it to true, so it stays true across later label rebuilds.
     */
    private boolean emptyCategoryFound;
    /**
     * Created empty and handed out by getCategoryGroups; nothing in this class fills it.
     */
    private List<List<ChartDataLabel>> categoryGroups;

    protected CategoryAxis(AxisRenderer context) {
        super(context);

        categoryGroups = new List<List<ChartDataLabel>>();
    }

    /**
     * Counts labels with non-empty text among the visited indices 0, skip, 2*skip and so on. With
     * 7 labels and a skip of 3, only indices 0, 3 and 6 are checked.
     */
    protected final int countNonEmptyCategories() {
        int result = 0;
        for (int i = 0; i < labels.size(); i += getRenderer().getLabelSkip()) {
            ChartDataLabel label = labels.get_Item(i);
            if (!StringHelper.isNullOrEmpty(label.getText())) {
                result++;
            }
        }

        return result;
    }

    /**
     * Largest height among the visited labels, each measured against maxSize; 0 when there are no
     * labels.
     */
    final float measureMaxLabelExtent(SizeF2 maxSize) {
        float result = 0;
        for (int i = 0; i < labels.size(); i += getRenderer().getLabelSkip()) {
            ChartDataLabel label = labels.get_Item(i);
            SizeF2 size = label.measure(maxSize);
            float exth = size.getHeight();
            if (exth > result) {
                result = exth;
            }
        }

        return result;
    }

    /**
     * Measures each visited label against the chart context's full width and height. Fails as soon
     * as one label's height exceeds the constraint's width; an empty label list passes.
     */
    protected final boolean fitsWithin(SizeF2 constraint) {
        SizeF2 shapeConstraint = new SizeF2(getRenderer().getContext().getWidth(), getRenderer().getContext().getHeight());
        for (int i = 0; i < labels.size(); i += getRenderer().getLabelSkip()) {
            ChartDataLabel label = labels.get_Item(i);
            if (label.measure(shapeConstraint).getHeight() > constraint.getWidth()) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected SizeF measureLabelSize(SizeF2 constraint) {
        // A hidden axis, or a tick label position code of 3, takes no room.
        if (!getRenderer().getAxis().isVisible() || getRenderer().getAxis().getTickLabelPosition() == 3) {
            return new SizeF(0, 0);
        }

        // Width and height maxima are tracked apart, so the result may pair the widest label's
        // width with another label's height.
        float maxw = 0;
        float maxh = 0;
        for (int i = 0; i < labels.size(); i += getRenderer().getLabelSkip()) {
            ChartDataLabel label = labels.get_Item(i);
            PointF4 labelSize = label.layoutText(constraint).getSize();
            if (labelSize.coordX > maxw) {
                maxw = labelSize.coordX;
            }

            if (labelSize.coordY > maxh) {
                maxh = labelSize.coordY;
            }
        }

        return new SizeF(maxw, maxh);
    }

    protected abstract SizeF2 computeAxisPosition(SizeF2 constraint);

    /**
     * Rebuilds the labels in three steps: derive the point count, pick the category collection,
     * then add one label per point, padding with empty labels past the last category.
     */
    public void updateCategoryLabels(SizeF2 maxSize) {
        this.labels.clear();

        int numPoints = 0;
        Iterator iterator = seriesList.iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeriesWrapper series = (ChartSeriesWrapper) iterator.next();
                if (ChartTypeCharacterizer.getTypeGroup(series.getSeries().getType()) == 5) {
                    double valueX = 0;

                    // One-element arrays act as out parameters for computeMaxValues.
                    final double[] maxX = new double[]{0};
                    final double[] maxY = new double[]{0};
                    TypeHelper.asType(this.getParent().getParent(), ChartLayoutArranger.class).
                            getValueRangeCalculator().
                            computeMaxValues(this, maxX, maxY);
                    valueX = maxX[0];
                    double valueY = maxY[0];

                    // Only series of type group 5 can raise the count here, and the maximum Y is
                    // floored, so 7.6 gives 7 points.
                    if (valueY > numPoints) {
                        numPoints = TypeHelper.castToInt(Double.valueOf(MathUtil.floor(valueY)), 14);
                    }
                }
            }
        } finally {
            // Runs even when the loop throws, disposing the iterator if it supports disposal.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The count is never below the largest number of points in any series.
        numPoints = MathUtil.max(ChartLayout.getMaxPointCount(seriesList), numPoints);
        // Secondary categories are used only when this axis is secondary and the chart data asks
        // for them; otherwise the primary categories are used.
        IChartCategoryCollection categories = getRenderer().getAxis().isSecondary() &&
                getChart3().getContext().getChart().getChartData().getUseSecondaryCategories()
                ? getRenderer().getContext().getChart().getChartData().getSecondaryCategories()
                : getRenderer().getContext().getChart().getChartData().getCategories();

        if (categories.size() > 0) {
            // With 3 categories and 5 points, labels 0 to 2 come from categories, while labels 3
            // and 4 are empty and set the empty-category flag.
            for (int i = 0; i < numPoints; i++) {
                if (i < categories.size()) {
                    ChartCategory category = (ChartCategory) categories.get_Item(i);
                    ChartDataLabel label = addLabel(category.getCachedValue());

                    if (!isEmptyCategoryFound() && StringHelper.isNullOrEmpty(label.getText())) {
                        setEmptyCategoryFound(true);
                    }

                    // For multi-level categories, each further level that has a value is appended
                    // on a new line, so "Jan" with level value "Q1" becomes "Jan\nQ1". A label
                    // with no value takes the level value as is.
                    if (categories.getGroupingLevelCount() > 1 &&
                            getRenderer().getAxis().getLabelSettings().isMultiLevel()) {
                        for (int level = 1; level < categories.getGroupingLevelCount(); level++) {
                            if (category.getLevelValue(level) != null) {
                                Object levelValue = category.getLevelValue(level);
                                if (label.getValue() == null) {
                                    label.setValue(levelValue);
                                } else {
                                    label.setValue(StringHelper.format("{0}\n{1}", new Object[]{label.getText(),
                                            levelValue}));
                                }
                            }
                        }
                    }

                    continue;
                }

                addLabel((Object) StringHelper.EMPTY);
                setEmptyCategoryFound(true);
            }
        } else {
            // With no categories, numbered labels are added only for default categories or when
            // the first series' type uses numeric categories; otherwise the list stays empty.
            if (((ChartCategoryCollection) categories).usesDefaultCategories() ||
                    ChartTypeCharacterizer.usesNumericCategories(seriesList.get_Item(0).getSeries().getType())) {
                // A fixed axis maximum replaces the point count, so a maximum of 4.0 yields labels
                // 1 to 4.
                if (!getRenderer().getAxis().isAutomaticMaxValue()) {
                    numPoints = TypeHelper.castToInt(
                            Double.valueOf(getRenderer().getAxis().getMaxValue()), 14);
                }

                for (int i = 1; i <= numPoints; i++) {
                    addLabel(Integer.valueOf(i));
                }
            }
        }
    }

    /**
     * Number of visited labels, the ceiling of the label count divided by the skip: 7 labels with
     * skip 3 give 2 remainder 1, so 3.
     */
    protected final int getLabelCount() {
        int result = 0;
        int[] rem = new int[]{0};
        result = MathUtil.divRem(this.labels.size(), getRenderer().getLabelSkip(), rem);
        if (rem[0] > 0) {
            result++;
        }

        return result;
    }

    /**
     * Keeps the first label of each run of skip labels, and hides and detaches the rest from the
     * element tree; the labels list itself is unchanged. With 7 labels and skip 3, labels 1, 2, 4
     * and 5 are hidden.
     */
    protected final void hideGroupedLabels() {
        if (getRenderer().getLabelSkip() == 1) {
            return;
        }
        for (int i = 0; i < labels.size(); i += getRenderer().getLabelSkip()) {
            for (int j = i + 1; j < i + getRenderer().getLabelSkip(); j++) {
                if (j >= labels.size()) {
                    break;
                }
                labels.get_Item(j).setVisible(false);
                removeChild(labels.get_Item(j));
            }
        }
    }

    protected final List<List<ChartDataLabel>> getCategoryGroups() {
        return categoryGroups;
    }

    /**
     * Largest point count over the context's series, plus one when plotting between categories or
     * when the chart has a data table, and never below 2. One point with neither condition gives
     * 1, which is raised to 2.
     */
    protected final double getIntervalCount() {
        int result = ChartLayout.getMaxPointCount(getRenderer().getContext().getSeries());
        if (getRenderer().isBetweenCategories() ||
                getRenderer().getContext().getChart().hasDataTable()) {
            result++;

        }
        if (result <= 1) {
            result = 2;
        }

        return result;
    }

    @Override
    public float getCrossingOffset() {
        return valueToCoordinate(getCrossingPoint());
    }

    @Override
    public double getCrossingPoint() {
        // Starts from the renderer's crosses-at value, or from the interval count when the cross
        // type is 1. It then clamps the value to 1..interval count and stores it on the renderer,
        // so with 5 intervals 0 becomes 1 and 10 becomes 5.
        double crossingPoint = 1;
        crossingPoint = getRenderer().getCrossesAt();
        if (getRenderer().getAxis().getCrossType() == 1) {
            crossingPoint = getIntervalCount();
        }

        if (crossingPoint > getIntervalCount()) {
            crossingPoint = getIntervalCount();
        } else if (crossingPoint < 1) {
            crossingPoint = 1;
        }

        getRenderer().setCrossingPoint((float) crossingPoint);
        return crossingPoint;
    }

    @Override
    public List<Float> getTickMarkPositions() {
        List<Float> pos = new List<Float>();
        // The tick count is the ceiling of points divided by the tick mark skip, spread evenly
        // from 0 to the axis length. With 4 labels between categories there are 5 points; with
        // skip 1 and width 200 that gives 0, 50, 100, 150 and 200, or 0, 100 and 200 with a manual
        // spacing of 2.
        int numPoints = getRenderer().isBetweenCategories() ? this.labels.size() + 1
                : this.labels.size();
        int numTicks = 0;
        int[] rem = new int[]{0};
        numTicks = MathUtil.divRem(numPoints, getRenderer().getTickMarkSkip(), rem);
        if (rem[0] > 0) {
            numTicks++;
        }

        // One tick or none gives a spacing of 0 instead of dividing by numTicks - 1.
        float tickSize = numTicks <= 1 ? 0f : isVertical() ? (float) getHeight31() / (float) (numTicks - 1)
                : (float) getWidth32() / (float) (numTicks - 1);
        int stepSize = 1;
        if (!getRenderer().getAxis().isAutomaticTickMarksSpacing()) {
            stepSize = (int) getRenderer().getAxis().getTickMarksSpacing();
        }

        for (int i = 0; i < numTicks; i += stepSize) {
            pos.addItem(tickSize * i);
        }

        return pos;
    }

    @Override
    public List<Float> getLabelPositions() {
        // Uses the same tick count as getTickMarkPositions and puts one label in the middle of
        // each gap. With 5 ticks over 200 the labels sit at 25, 75, 125 and 175; one tick or none
        // yields an empty list.
        int numPoints = getRenderer().isBetweenCategories() ? this.labels.size() + 1
                : this.labels.size();
        int numLabels = 0;
        int[] rem = new int[]{0};
        numLabels = MathUtil.divRem(numPoints, getRenderer().getTickMarkSkip(), rem);
        if (rem[0] > 0) {
            numLabels++;
        }

        List<Float> pos = new List<Float>();
        float labelSize = isVertical() ? (float) getHeight31() / (float) (numLabels - 1)
                : (float) getWidth32() / (float) (numLabels - 1);
        for (int i = 0; i < numLabels - 1; i++) {
            pos.addItem(labelSize * i + labelSize / 2);
        }

        return pos;
    }

    public final boolean isEmptyCategoryFound() {
        return emptyCategoryFound;
    }

    private void setEmptyCategoryFound(boolean value) {
        emptyCategoryFound = value;
    }
}
