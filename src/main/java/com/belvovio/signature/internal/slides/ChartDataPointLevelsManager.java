/*
 * Hands out one level object per category grouping level for a single chart data point, with the
 * level count fixed when the manager is built from the owning chart's category collection. The
 * constructor fills every slot. The indexer checks the index, returns null past the end, and
 * rebuilds any slot that has become null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class ChartDataPointLevelsManager extends DomObject<ChartDataPoint> implements IChartDataPointLevelsManager {
    private final List<ChartDataPointLevel> levels;

    @Override
    public final IChartDataPointLevel get_Item(int index) {
        if (index < 0)
            throw new ArgumentOutOfRangeException("level must be >= 0");
        // Indexes past the end give null rather than an exception, unlike negative ones.
        if (index >= levels.size())
            return null;
        if (levels.get_Item(index) == null)
            levels.set_Item(index, new ChartDataPointLevel(this, index));
        return levels.get_Item(index);
    }

    @Override
    public final int getCount() {
        return levels.size();
    }

    ChartDataPointLevelsManager(ChartDataPoint point) {

        super(point);

        ChartCategoryCollection categories = (ChartCategoryCollection) ((ChartData) point.getParentCollection()
                .getParentSeries().getChart().getChartData()).getCategories();

        levels = new List<ChartDataPointLevel>();
        // With no categories there is still one level, index 0, so getCount returns 1 and not 0.
        if (categories.size() == 0) {
            levels.addItem(new ChartDataPointLevel(this, 0));
            return;
        }

        // Otherwise there is one level per grouping level; for example, two grouping levels give
        // levels 0 and 1.
        for (int i = 0; i < categories.getGroupingLevelCount(); i++)
            levels.addItem(new ChartDataPointLevel(this, i));
    }
}
