package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Entries are numbered over the whole series group: one per series in series order, then each
 * series' point entries in the same order. Only touched entries are stored; get creates the rest.
 */
public class ChartLegendEntryCollection implements Iterable<ChartLegendEntry> {
    private DashPatternMap<ChartLegendEntry> entries = new DashPatternMap<ChartLegendEntry>();

    private ChartElements chart; // Chart linked to collection

    ChartLegendEntryCollection(ChartElements chart) {
        this.chart = chart;
    }

    @Override
    public Iterator<ChartLegendEntry> iterator() {
        return new EntryIterator(this);
    }

    /**
     * Returns deep copy of this instance.
     *
     * @param chart The chart.
     */
    final ChartLegendEntryCollection copy(ChartElements chart) {
        ChartLegendEntryCollection clc = new ChartLegendEntryCollection(chart);
        if (entries.getCount() == 0) {
            return clc;
        }

        for (ChartLegendEntry entry : entries.values()) {
            clc.entries.put(entry.getIndex(), entry.copy());
        }

        return clc;
    }

    /**
     * Adds an entry to the collection.
     *
     * @param entry The entry.
     */
    final void add(ChartLegendEntry entry) {
        // Replaces any entry under the same index and links the entry to this collection's chart.
        entries.set(entry.getIndex(), entry);
        entry.setChart(chart);
    }

    /**
     * Gets stored ChartLegendEntry, if exists.
     *
     * @param seriesIndex The index of entry in chart.
     * @return Stored entry or null.
     */
    final ChartLegendEntry getStored(int seriesIndex) {
        // Unlike get, never creates an entry.
        return entries.get(seriesIndex);
    }

    final void clear() {
        entries.clear();
    }

    /**
     * Reindex items after series inserted.
     *
     * @param series Inserted series.
     */
    final void reindexAfterInsert(ChartSeries series) {
        // Inserting an entry increments the indexes of all entries after the inserted series (point)
        // and creates a new entry for the point.
        IndexRange ir = getSeriesRange(series);
        // The range is read from the current series group, so the inserted series must already be
        // in it.
        int sx = ir.getStartIndex();
        // The new series entry is already counted, so endIndex - 1 is where its points start in
        // the numbering before the insert. Example: B with 2 points inserted before A with 3: B's
        // range is (0, 2), ex = 1, A's entry 0 becomes 1 and A's points 1..3 become 4..6.
        int ex = ir.getEndIndex() >= 0 ? ir.getEndIndex() - 1 : -1; // (-1) inserted series has no point entries
        int newLength = series.getPoints().size();
        ArrayList<ChartLegendEntry> ll = ListUtil.toList(entries.values());
        // Descending order, so each entry moves up only after the one above it has moved and
        // nothing is overwritten; it also lets the loop stop at the first index below sx.
        Collections.sort(ll, new EntryComparator(true));
        for (ChartLegendEntry entry : ll) {
            int index = entry.getIndex();
            if (index < sx) {
                break; // all other less than startIndex too
            }

            // entries at or after the points of the current series are also shifted by the points count
            int newIndex = index + 1;
            if (ex >= 0 && (index >= ex)) {
                newIndex += newLength;
            }

            entries.removeAt(index);
            entry.setIndex(newIndex);

            entries.put(newIndex, entry);
        }
    }

    /**
     * Removes entry of the series.
     *
     * @param series Series to remove.
     */
    final void reindexAfterRemove(ChartSeries series) {
        // When removing a series tail of entries shift up by removed series count + removed series points
        IndexRange ir = getSeriesRange(series);
        // The range is read from the current series group, so this must run while the removed
        // series is still in it.
        int lenght = series.getPoints().size();
        ArrayList<ChartLegendEntry> ll = ListUtil.toList(entries.values());
        // Ascending order, so each entry moves down only after the slot below it is vacated.
        Collections.sort(ll, new EntryComparator(false));
        for (ChartLegendEntry entry : ll) {
            int index = entry.getIndex();
            if (index < ir.getStartIndex()) {
                continue;
            }

            entries.removeAt(index);

            // Drops the series' own entry and its point entries; every other entry at or above the
            // start moves down. Example: A with 3 points, B with 2, removing A gives range (0, 2):
            // entry 1 becomes 0, 2..4 are dropped, 5..6 become 1..2.
            if (index != ir.getStartIndex() && (ir.getEndIndex() < 0 || index < ir.getEndIndex() || index >= ir.getEndIndex() + lenght)) {
                int newIndex = index;
                newIndex -= 1;
                if (ir.getEndIndex() >= 0 && index > ir.getEndIndex()) {
                    newIndex -= lenght;
                }

                entry.setIndex(newIndex);

                entries.put(newIndex, entry);
            }
        }
    }

    /**
     * Gets entry for series 'title'.
     *
     * @param series Series that chart uses as data source to show as legend entry.
     * @return Corresponding item.
     */
    final ChartLegendEntry getSeriesEntry(ChartSeries series) {
        IndexRange range = getSeriesRange(series);
        return get(range.getStartIndex());
    }

    /**
     * Gets the range of series legend entries.
     *
     * @param series The series.
     * @return IndexRange.
     */
    private IndexRange getSeriesRange(ChartSeries series) {
        IndexRange sindexRange = new IndexRange();
        int i = 0;
        int index = 0;
        for (Object chartItem : chart.getSeriesGroup().getCharts()) {
            ChartBase chart_ = (ChartBase) chartItem;
            for (ChartSeries chartSer : chart_.getSeriesCollection()) {
                if (chartSer == series) {
                    // Start is the series' position; end first holds the point count of all
                    // earlier series.
                    sindexRange.setStartIndex(i);
                    sindexRange.setEndIndex(index);
                }

                i++;
                index += chartSer.getPoints().size();
            }
        }

        // Adding the total series count makes end the index of the first point entry, since all
        // series entries come first; a series without points gets -1. Example: A with 3 points, B
        // with 2: B's range is (1, 5).
        sindexRange.setEndIndex(series.getPoints().size() > 0 ? sindexRange.getEndIndex() + i : -1);

        return sindexRange;
    }

    public int getCount() {
        if (chart == null) {
            return entries.getCount();
        }

        // Each series counts its own entry plus one per point: series with 3 and 2 points give 7.
        // Without a chart only stored entries count.
        int formalCount = 0;
        for (Object chartItem : chart.getSeriesGroup().getCharts()) {
            ChartBase chart_ = (ChartBase) chartItem;
            for (ChartSeries chartSer : chart_.getSeriesCollection())
            {
                formalCount += chartSer.getPoints().size() + 1;
            }
        }

        return formalCount;
    }

    public ChartLegendEntry get(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }

        // Reading any valid index stores an entry, so get grows the stored set.
        if (!entries.containsKey(index)) {
            ChartLegendEntry item = new ChartLegendEntry();
            item.setIndex(index);
            add(item);
        }

        return entries.get(index);
    }

    /**
     * Gets stored entries.
     */
    final Iterable<ChartLegendEntry> getStoredEntries() {
        return entries.values();
    }


    /**
     * Legend entry enumerator.
     */
    final static class EntryIterator implements Iterator
    {
        private ChartLegendEntryCollection collection;
        private int count;
        private int position = -1; // current

            EntryIterator(ChartLegendEntryCollection entries)
            {
                collection = entries;
                // Count is fixed here; later changes to the series group are not seen.
                count = entries.getCount();
            }

            @Override
        public final boolean hasNext()
            {
                // hasNext advances the position and next does not, so each next must follow
                // exactly one hasNext.
                position++;
                return (position < count) ? true : false;
            }

            private ChartLegendEntry nextEntry()
            {
                // Goes through get, so iterating stores an entry for every index.
                return collection.get(position);
            }

            @Override
        public final void remove()
            {
            throw new UnsupportedOperationException();
            }
            @Override
        public final Object next()
            {
                return nextEntry();
            }
    }

    /**
     * Special ChartLegendEntry comparer.
     */
    static final class EntryComparator implements Comparator {
        private boolean ascending;

        EntryComparator(boolean ascending) {
            this.ascending = ascending;
        }

        private int compareEntries(ChartLegendEntry first, ChartLegendEntry second) {
            // ascending true gives direction -1, which sorts by descending index; nulls sort last
            // then, and first otherwise.
            int direction = ascending ? -1 : 1;
            if (first == null) {
                return second == null ? 0 : -direction;
            }

            if (second == null) {
                return direction;
            }

            return direction * ObjectUtil.compare(first.getIndex(), second.getIndex());
        }
        @Override
    public final int compare(Object x, Object y)
        {
            return compareEntries((ChartLegendEntry)x, (ChartLegendEntry)y);
        }

    }

    /**
     * Both ends default to -1; an end of -1 means the series has no point entries.
     */
    static final class IndexRange
    {
        private int startIndex = -1;
        private int endIndex = -1;

            final int getStartIndex()
            {
                return startIndex;
            }

            final void setStartIndex(int value)
            {
                startIndex = value;
            }

            final int getEndIndex()
            {
                return endIndex;
            }

            final void setEndIndex(int value)
            {
                endIndex = value;
            }
    }
}
