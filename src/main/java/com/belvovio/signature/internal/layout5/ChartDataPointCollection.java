/*
 * Holds per-point formatting for a chart series in a sparse map keyed by point index, and creates
 * entries lazily when a point is requested. Iteration first walks indexes 0 to N-1, where N is the
 * point count a ChartPointCollector reports for the series. It then continues through the shown
 * stored points whose index is N or more, in ascending order. getCount applies the same rule, so
 * it matches the number of items iteration yields. Inserting or removing a series point renumbers
 * the stored entries so that formatting stays with its data.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChartDataPointCollection implements Iterable<ChartDataPoint> {

    /**
     * hasNext is what advances position, which starts at -1; next only reads the current position,
     * so each next call must follow a hasNext call that returned true.
     */
    static final class PointIterator implements Iterator {
        private ChartDataPointCollection collection;
        private int count;
        private int position = -1;
        private ArrayList<java.lang.Integer> extraIndexes;

        PointIterator(ChartDataPointCollection collection) {
            ChartPointCollector collector = new ChartPointCollector(collection.series);
            this.collection = collection;
            // The base count is captured once here, so the iterator does not see later changes to
            // the series.
            count = collector.getPointCount();
        }

        @Override
        public final boolean hasNext() {
            if (collection.series == null) {
                return false;
            }
            if (position < count - 1) {
                ++position;
                return true;
            }
            // Computed once and sorted ascending, so the first index above position is the next
            // one. For example, with count 3 and extras [5, 8], the positions visited are 0, 1, 2,
            // 5, 8.
            if (extraIndexes == null) {
                extraIndexes = collection.getIndexesFrom(count);
            }
            for (int idx : extraIndexes) {
                if (position < idx) {
                    position = idx;
                    return true;
                }
            }
            return false;
        }

        @Override
        public final java.lang.Object next() {
            return current();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        /// <summary>
        /// Gets the element in the collection at the current position of the enumerator.
        /// </summary>
        private ChartDataPoint current() {
            // Goes through getOrCreate, so visiting an index with no stored entry creates one and
            // adds it to the map.
            return collection.get(position);
        }
    }

    private ChartSeries series;
    private DashPatternMap<ChartDataPoint> points = new DashPatternMap<ChartDataPoint>();

    ChartDataPointCollection(ChartSeries series) {
        this.series = series;
    }

    public ChartDataPoint get(int index) {
        return getOrCreate(index);
    }

    /**
     * Only shown points are copied; hidden entries are left out of the copy.
     */
    final ChartDataPointCollection copy() {
        ChartDataPointCollection copy = new ChartDataPointCollection(series);
        for (ChartDataPoint point : points.getValues()) {
            if (point.isShown()) {
                copy.add(point.copy());
            }
        }
        return copy;
    }

    @Override
	public Iterator<ChartDataPoint> iterator() {
        return new PointIterator(this);
    }

    /**
     * Clears formatting of all the Points in the series.
     */
    public void clearFormat() {
        for (ChartDataPoint p : points.getValues()) {
            p.clearFormat();
        }
    }

    final void add(ChartDataPoint point) {
        // An existing entry at the same index is replaced.
        points.set(point.getIndex(), point);
        point.setChart(this.series.getOwnerChart());
    }

    /**
     * Moves every entry at or above index up by one; for example, entries at 1 and 3 after
     * shiftFrom(2) sit at 1 and 4. The map is rebuilt because the keys change.
     */
    final void shiftFrom(int index) {
        if (points.getCount() == 0) {
            return;
        }
        DashPatternMap<ChartDataPoint> newPoints = new DashPatternMap<ChartDataPoint>(points.getCount());
        for (ChartDataPoint point : points.getValues()) {
            if (point.getIndex() >= index) {
                point.setIndex(point.getIndex() + 1);
            }

            newPoints.add(point.getIndex(), point);
        }
        points = newPoints;
    }

    /**
     * Drops the entry at index and moves the later ones down by one; for example, entries 1, 2, 4
     * after remove(2) become 1, 3.
     */
    final void remove(int index) {
        if (points.getCount() == 0) {
            return;
        }
        DashPatternMap<ChartDataPoint> newPoints = new DashPatternMap<ChartDataPoint>(
                points.getCount());
        for (ChartDataPoint point : points.getValues()) {
            if (point.getIndex() == index) {
                continue;
            }
            if (point.getIndex() > index) {
                point.setIndex(point.getIndex() - 1);
            }

            newPoints.add(point.getIndex(), point);
        }
        points = newPoints;
    }

    final boolean isPointShown(int index) {
        ChartDataPoint point = points.get(index);
        return point != null && point.isShown();
    }

    final void setSeries(ChartSeries series) {
        this.series = series;

        for (ChartDataPoint p : points.getValues()) {
            p.setChart(series.getChart());
        }
    }

    /**
     * Returns true only for the values 10, 11 and 15.
     */
    static boolean isSupportedType(int type) {
        switch (type) {
            case 10:
            case 11:
            case 15:
                return true;
            default:
                return false;
        }
    }

    private ChartDataPoint getOrCreate(int index) {
        // A negative index is rejected; a missing non-negative index gets a new point bound to the
        // series chart, which is stored.
        if (index < 0) {
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        ChartDataPoint result = points.get(index);
        if (result == null) {
            result = new ChartDataPoint(series.getChart());
            result.setIndex(index);
            add(result);
        }

        return result;
    }

    /**
     * Hidden points are skipped, so they never extend iteration or getCount past the collector's
     * count.
     */
    final java.util.ArrayList<Integer> getIndexesFrom(int offset) {
        java.util.ArrayList<Integer> result = new java.util.ArrayList<Integer>();
        for (ChartDataPoint p : points.getValues()) {
            int idx = p.getIndex();

            if (idx >= offset) {
                if (p.isShown()) {
                    ListUtil.add(result, idx);
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Gets the number of Points in the Point collection.
     */
    public int getCount() {
        ChartPointCollector collector = new ChartPointCollector(series);
        int count = collector.getPointCount();
        // For example, if the collector reports 4 and shown points are stored at 2, 6 and 9, only
        // 6 and 9 are added, giving 6.
        count += getIndexesFrom(count).size();
        return count;
    }

    /**
     * Counts hidden entries too, unlike hasShownPoints.
     */
    final boolean hasPoints() {
        if (points.getCount() > 0) {
            return true;
        }
        return false;
    }

    final boolean hasShownPoints() {
        for (ChartDataPoint p : points.getValues()) {
            if (p.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the stored entries directly without creating any, unlike iteration.
     */
    final Iterable<ChartDataPoint> pointsIterable() {
        return points.getValues();
    }
}
