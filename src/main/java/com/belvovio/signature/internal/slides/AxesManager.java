/*
 * Decides which of five chart axes exist: horizontal, vertical, a secondary of each, and a series
 * axis. It does this by classifying chart types into numbered groups and reducing the groups of
 * all series to one group per side. configureAxes sets five has-flags. The getters read those
 * flags and create Axis objects lazily, so an axis exists only after its getter runs while its
 * flag is set. isCompatible repeats the classification and reduction for a candidate type without
 * changing state. Created axes are kept even when a later configuration clears their flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis5;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

import java.util.Iterator;

/**
 * Provides access to the axes of the chart.
 */
public class AxesManager extends DomObject<Chart> implements IAxesManager {
    @Override
    public final IAxis getHorizontalAxis() {
        // Returns null whenever the flag is clear. On first access with the flag set, it creates
        // the axis with position 0.
        if (hasHorizontal) {
            if (horizontalAxis == null) {
                horizontalAxis = new Axis(this);

                horizontalAxis.setPosition(0);
            }

            return horizontalAxis;
        }

        return null;
    }

    @Override
    public final IAxis getSecondaryHorizontalAxis() {
        if (hasSecondaryHorizontal) {
            if (secondaryHorizontalAxis == null) {
                createSecondaryAxes();
            }

            return secondaryHorizontalAxis;
        }

        return null;
    }

    @Override
    public final IAxis getVerticalAxis() {
        if (hasVertical) {
            if (verticalAxis == null) {
                verticalAxis = new Axis(this);

                verticalAxis.setPosition(1);
            }

            return verticalAxis;
        }

        return null;
    }

    @Override
    public final IAxis getSecondaryVerticalAxis() {
        if (hasSecondaryVertical) {
            if (secondaryVerticalAxis == null) {
                createSecondaryAxes();
            }

            return secondaryVerticalAxis;
        }

        return null;
    }

    /**
     * Creates both secondary axes at once, with positions 3 and 2, and links them through their
     * cross axis ids. The two fields are therefore either both null or both set, and either getter
     * builds the pair.
     */
    private void createSecondaryAxes() {
        secondaryHorizontalAxis = new Axis(this);
        secondaryHorizontalAxis.setPosition(3);

        secondaryVerticalAxis = new Axis(this);
        secondaryVerticalAxis.setPosition(2);

        swapAxisSettings(secondaryVerticalAxis, secondaryHorizontalAxis);
    }

    @Override
    public final IAxis getSeriesAxis() {
        if (hasSeries) {
            if (seriesAxis == null) {
                // Unlike the other axes, the series axis is given no position.
                seriesAxis = new Axis(this);
            }

            return seriesAxis;
        }

        return null;
    }

    /**
     * Axis objects are created lazily by the getters and kept once created.
     */
    private Axis horizontalAxis;
    private Axis secondaryHorizontalAxis;
    private Axis verticalAxis;
    private Axis secondaryVerticalAxis;
    private Axis seriesAxis;

    /**
     * These record which axes the current configuration allows; only setFlags and addFlags write
     * them.
     */
    private boolean hasHorizontal;
    private boolean hasSecondaryHorizontal;
    private boolean hasVertical;
    private boolean hasSecondaryVertical;
    private boolean hasSeries;

    /**
     * For internal use only.
     */
    AxesManager(Chart parent) {
        super(parent);
    }

    /**
     * For internal use only.
     * Parent chart.
     */
    final Chart getChart() {
        return parent;
    }

    /**
     * For internal use only.
     * Updates the axes.
     */
    final void refreshAxes() {
        {
            // The chart is refreshed first; configureAxes then recomputes the flags from its
            // current type and series.
            getChart().refresh();
        }

        configureAxes();
    }

    final void configureAxes() {
        IChartSeriesCollection series = getChart().getChartData().getSeries();
        int category;

        // With at most one series the axes follow the chart type
        if (series.size() == 1 || series.size() == 0) {
            {
                // Determine type of axes group
                category = ChartTypeCharacterizer.characterize(getChart().getType());

                // With zero or one series, the group of the chart's own type decides. Groups 2 to
                // 5 and 7 get horizontal and vertical axes, plus a series axis only when a chart
                // axis object has been set. Group 6 always gets the series axis. Group 8 gets
                // horizontal and secondary vertical. Any other group throws.
                switch (category) {
                    case 0: {
                        // No axes at all
                        setFlags(false, false, false, false, false);
                        break;
                    }

                    case 1: {
                        // Only vertical axis
                        setFlags(false, false, true, false, false);
                        break;
                    }

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7: {
                        // The flags must be set before linking. swapAxisSettings fetches the axes
                        // through the getters, which return null while a flag is clear, and that
                        // would make the link a no-op.
                        setFlags(true, false, true, false, getChartAxis() != null);
                        swapAxisSettings(getHorizontalAxis(), getVerticalAxis());
                        break;
                    }

                    case 6: {
                        setFlags(true, false, true, false, true);
                        swapAxisSettings(getHorizontalAxis(), getVerticalAxis());
                        break;
                    }

                    case 8: {
                        setFlags(true, false, false, true, false);
                        break;
                    }

                    default:
                        throw new Exception();
                }
            }
        } else if (series.size() > 1) {
            // More than one series, analyzing
            List<Integer> primaryTypes = new List<Integer>();
            // Each list collects the distinct groups of the series on that side, in order of first
            // appearance. The order matters because reduction works from the end of the list.
            List<Integer> secondaryTypes = new List<Integer>();

            Iterator iterator = series.iterator();
            try {
                while (iterator.hasNext()) {
                    ChartSeries s = (ChartSeries) iterator.next();
                    {
                        category = ChartTypeCharacterizer.characterize(s.getType());
                        if (!s.getPlotOnSecondAxis() &&
                                    !primaryTypes.containsItem(category)) {
                            primaryTypes.addItem(category);
                        }

                        if (s.getPlotOnSecondAxis() &&
                                    !secondaryTypes.containsItem(category)) {
                            secondaryTypes.addItem(category);
                        }
                    }
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // All flags are cleared first. The primary switch then overwrites them, and the
            // secondary switch can only add to them.
            setFlags(false, false, false, false, false);

            // configure primary axes
            if (primaryTypes.size() != 0) {
                // A null result means the groups could not be reduced to one, which is reported as
                // an unsupported composition. For example, primary groups 2 and 3 have no merge
                // rule and throw here.
                Nullable<Integer> type = reduceTypes(primaryTypes).copy();

                if (Nullable.nullableEquals(type, null)) {
                    throw new ArgumentException("Unsupported primary axis composition");
                }

                // This is the same mapping as the single-series path, except that group 8 falls to
                // the default and throws.
                switch (type.getValue()) {
                    case 0: {
                        // No axes
                        setFlags(false, false, false, false, false);
                        break;
                    }

                    case 1: {
                        setFlags(false, false, true, false, false);
                        break;
                    }

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7: {
                        setFlags(true, false, true, false, getChartAxis() != null);
                        break;
                    }

                    case 6: {
                        setFlags(true, false, true, false, true);
                        break;
                    }

                    default:
                        throw new Exception();
                }
            }

            // configure secondary axes
            if (secondaryTypes.size() != 0) {
                Nullable<Integer> type = reduceTypes(secondaryTypes).copy();

                if (Nullable.nullableEquals(type, null)) {
                    throw new ArgumentException("Unsupported secondary axis composition");
                }

                // On the secondary side, groups 2 to 5 add both secondary axes, and group 8 adds
                // the primary horizontal and the secondary vertical axis. Group 0 adds nothing,
                // and groups 1, 6 and 7 throw.
                switch (type.getValue()) {
                    case 0: {
                        // No axes
                        break;
                    }

                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        addFlags(false, true, false, true, false);
                        break;
                    }

                    case 6: {
                        throw new Exception();
                    }

                    case 8: {
                        addFlags(true, false, false, true, false);
                        break;
                    }

                    default:
                        throw new Exception();
                }
            }
        }
    }

    /**
     * Shrinks the caller's list in place by repeated steps on its last two entries. It returns an
     * empty Nullable as soon as a step finds no rule. For example, [2, 5, 0] drops the 0 to give
     * [2, 5], merges that to [2] and returns 2.
     */
    private Nullable<Integer> reduceTypes(List<Integer> types) {
        if (types.size() == 0) {
            // An empty list has no group to return; callers check the size first.
            throw new Exception();
        }

        while (types.size() > 1) {
            if (!reduceStep(types)) {
                // no reduction possible
                return new Nullable<Integer>();
            }
        }

        return new Nullable<Integer>(types.get_Item(0));
    }

    /**
     * The rules are tried in order on the last two entries, and each successful one removes an
     * entry, so the loop in reduceTypes always ends. For example, [0, 4] hits the preLast == 0
     * rule and becomes [4], while [3, 4] matches nothing and returns false.
     */
    private boolean reduceStep(List<Integer> types) {
        if (types.size() == 0 || types.size() == 1) {
            throw new ArgumentException();
        }

        int i = types.size();
        int preLast = types.get_Item(i - 2);
        int last = types.get_Item(i - 1);

        if (preLast == last || last == 0) {
            // drop duplicates and group 0
            types.removeAt(i - 1);
        } else if ((preLast == 2 && last == 5) ||
                           (last == 2 && preLast == 5)) {
            // merge groups 2 and 5 into group 2
            types.set_Item(i - 2, 2);
            types.removeAt(i - 1);
        } else if ((preLast == 4 && last == 5) ||
                           (last == 4 && preLast == 5)) {
            // merge groups 4 and 5 into group 4
            types.set_Item(i - 2, 4);
            types.removeAt(i - 1);
        } else if (preLast == 0) {
            // group 0 gives way to the other group
            types.set_Item(i - 2, last);
            types.removeAt(i - 1);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Uses set instead of add.
     */
    private void setFlags(boolean horizontal, boolean secondaryHorizontal, boolean vertical,
                          boolean secondaryVertical, boolean series) {
        hasHorizontal = horizontal;
        hasSecondaryHorizontal = secondaryHorizontal;
        hasVertical = vertical;
        hasSecondaryVertical = secondaryVertical;
        hasSeries = series;
    }

    /**
     * Only turns flags on; a false argument leaves the current flag as it is. This way, secondary
     * configuration cannot remove axes already chosen for the primary side.
     */
    private void addFlags(boolean horizontal, boolean secondaryHorizontal, boolean vertical, boolean secondaryVertical,
                          boolean series) {
        if (horizontal) {
            hasHorizontal = true;
        }

        if (secondaryHorizontal) {
            hasSecondaryHorizontal = true;
        }

        if (vertical) {
            hasVertical = true;
        }

        if (secondaryVertical) {
            hasSecondaryVertical = true;
        }

        if (series) {
            hasSeries = true;
        }
    }

    /**
     * Tests whether a chart type could be added on the given side. It rebuilds the per-side group
     * lists from the current series, appends the type's group to the chosen side, and reports
     * whether that side still reduces to one group. The stored flags are not touched. For example,
     * primary series in group 4 plus a candidate in group 5 reduce to 4, so the result is true.
     */
    final boolean isCompatible(int type, boolean secondaryAxis) {
        // Get the series
        IChartSeriesCollection series = getChart().getChartData().getSeries();

        // Without series any type is compatible
        if (series.size() == 0) {
            // With no series, nothing can conflict.
            return true;
        }

        List<Integer> primaryTypes = new List<Integer>();
        List<Integer> secondaryTypes = new List<Integer>();

        Iterator iterator = series.iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeries s = (ChartSeries) iterator.next();
                {
                    int category = ChartTypeCharacterizer.characterize(s.getType());

                    if (!s.getPlotOnSecondAxis() &&
                                !primaryTypes.containsItem(category)) {
                        primaryTypes.addItem(category);
                    }

                    if (s.getPlotOnSecondAxis() &&
                                !secondaryTypes.containsItem(category)) {
                        secondaryTypes.addItem(category);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (!secondaryAxis) {
            // In case we check primary axis composition we just need to classify given chart type against other chart types previously classified.
            int typeGroup = ChartTypeCharacterizer.characterize(type);
            // The group is appended even if it is already present; reduceStep drops the duplicate.
            primaryTypes.addItem(typeGroup);
        } else {
            // In case we check secondary axis composition we just need to classify given chart type against other chart types previously classified.
            int typeGroup = ChartTypeCharacterizer.characterize(type);
            secondaryTypes.addItem(typeGroup);
        }


        // check the chosen axis composition
        if (!secondaryAxis) {
            if (primaryTypes.size() != 0) {
                return Nullable.nullableNotEquals(reduceTypes(primaryTypes).copy(),
                    null);
            }

        } else {
            if (secondaryTypes.size() != 0) {
                return Nullable.nullableNotEquals(reduceTypes(secondaryTypes).copy(), null);

            }

        }


        return true;
    }

    /**
     * For internal use only.
     */
    private ChartAxis5 chartAxis;

    /**
     * When set, a chart in groups 2 to 5 or 7 also gets a series axis in configureAxes.
     */
    final ChartAxis5 getChartAxis() {
        return chartAxis;
    }

    final void setChartAxis(ChartAxis5 value) {
        chartAxis = value;
    }

    /**
     * Sets each axis's cross axis id to the other's axis id, so the two refer to each other. If
     * either argument is null, nothing is changed.
     */
    private static void swapAxisSettings(IAxis axis1, IAxis axis2) {
        if (axis1 == null || axis2 == null) {
            return;
        }

        DrawingSettings data1 = ((Axis)axis1).getAxisData();
        DrawingSettings data2 = ((Axis)axis2).getAxisData();
        data1.setCrossAxisId(data2.getAxisId());
        data2.setCrossAxisId(data1.getAxisId());
    }
}
