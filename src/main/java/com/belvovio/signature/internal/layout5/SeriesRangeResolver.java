/*
 * Maps a slot index to SlotInfo entries according to the series kind. Some kinds get a single
 * fixed slot and some get an empty array. The rest get entries computed from DataSeriesAnalyzer
 * counts or from label entries. Only the range kinds 5 and 6 use fillMissing. Unlisted kinds fall
 * back to the single fixed slot.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

/**
 * Resolves slot info for a chart series depending on its kind.
 */
final class SeriesRangeResolver
{
	private ChartSeries series;

    SeriesRangeResolver(ChartSeries series)
    {
        this.series = series;
    }

    final SlotInfo[] resolve(int slotIndex, boolean fillMissing)
    {
        switch (series.getKind())
        {
            case 0:
                return resolveScatter(slotIndex);

            case 1:
                // Kind 1 is resolved only when the X values are numeric; otherwise it yields no
                // slots.
                return series.getXValues().isNumeric()
                    ? resolveCategory(slotIndex)
                    : new SlotInfo[0];

            case 2:
            case 4:
            case 7:
                return new SlotInfo[] { new SlotInfo(slotIndex, slotIndex, 0, false) };

            case 3:
                return new SlotInfo[0];

            case 5:
            case 6:
                return resolveRanges(slotIndex, fillMissing);

            default:
                return new SlotInfo[] { new SlotInfo(slotIndex, slotIndex, 0, false) };
        }
    }

    private SlotInfo[] resolveScatter(int type)
    {
        CellCollection2 prep = series.getValues().getCells();
        CellCollection2 prep2 = series.getCategories().getCells();
        series.getAnalyzer();

        DataSeriesAnalyzer.ValueCounts result = DataSeriesAnalyzer.computeValueCounts(
            prep, prep2, type, 0, true);
        // A null result from the analyzer means no slots at all, rather than five partial ones.
        if (result == null)
            return new SlotInfo[0];

        SlotInfo[] slots = new SlotInfo[5];

        // With 2 high outliers and 1 low outlier, the first slot index is 2 + 4 = 6.
        int firstIdx = result.getHighOutliers() + 4 * result.getLowOutliers();
        slots[0] = new SlotInfo(firstIdx, type, 0, false);

        // The other four slots run consecutively from nearCount + 1 + 4 * lowOutliers; nearCount 3
        // with lowOutliers 1 gives 8 through 11. Each is built with -1 and with the inverse of
        // isDense.
        int baseIdx = result.getNearCount()
            + 1
            + 4 * result.getLowOutliers();

        int i = 0;
        while (i < 4)
        {
            int slot = baseIdx + i;
            slots[i + 1] = new SlotInfo(slot, type, -1, !result.isDense());
            i++;
        }
        return slots;
    }

    private SlotInfo[] resolveRanges(int type, boolean flag)
    {
        CellCollection2 prep = series.getValues().getCells();

        ArrayList<DataSeriesAnalyzer.LabelEntry> grp =
            series.getAnalyzer().getLabels(prep);

        ArrayList<SlotInfo> result = new ArrayList<SlotInfo>();

        // Labels are matched against this running source index, which starts at the requested slot
        // and can move forward at most once.
        int minStart = type;
        for (DataSeriesAnalyzer.LabelEntry item : grp)
        {
            if (item.getSourceIndex() < minStart)
                continue;

            // Given a slot of 2 and labels with source indexes 2, 2, 4, 5: both 2s are kept. At 4,
            // with fillMissing set, the index jumps to 4 and that label is kept. At 5, because 4
            // is already past 2, the loop stops, leaving three entries.
            if (item.getSourceIndex() != minStart)
            {
                if (!flag || minStart > type)
                    break;

                minStart = item.getSourceIndex();
            }

            ListUtil.add(result, new SlotInfo(
                item.getIndex(),
                minStart,
                item.getDepth(),
                false));
        }
        return (SlotInfo[]) result.toArray(new SlotInfo[0]);
    }

    private SlotInfo[] resolveCategory(int type)
    {
        series.getValues().refresh();

        CellCollection2 prep = series.getValues().getCells();
        CellCollection2 prep2 = series.getCategories().getCells();

        ValueList3 itemCol = (ChildIndexSelector)
            prep.getItem(type);
        series.getAnalyzer();

        DataSeriesAnalyzer.ValueCounts grp = DataSeriesAnalyzer.computeValueCounts(
            prep, prep2, type, -1, false);
        if (grp == null)
            return new SlotInfo[0];

        // The single slot uses total - 1 together with the last item index of the values cell at
        // the slot; a total of 5 and 3 items give 4 and 2.
        int firstIdx = grp.getTotal() - 1;

        SlotInfo[] si = new SlotInfo[1];
        si[0] = new SlotInfo(firstIdx, type,
            itemCol.getItems().size() - 1,
            !grp.isDense());
        return si;
    }
}
