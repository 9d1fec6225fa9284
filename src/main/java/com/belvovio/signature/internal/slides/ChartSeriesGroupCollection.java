/*
 * Keeps a chart's ordered series groups and puts each series into a group it is compatible with.
 * addSeries places a series that has no group yet. It also moves a series whose current group is
 * no longer compatible, by removing it and placing it again. removeSeries drops a group as soon as
 * its last series leaves. Type families 3 and 28 get a group of their own; other series join the
 * first compatible group in list order, and a new group is made only when none fits, at a position
 * chosen by createSeriesGroup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class ChartSeriesGroupCollection implements IChartSeriesGroupCollection, ParentNode {
	private final ParentNode parent;
	private final List<IChartSeriesGroup> seriesGroups = new List<IChartSeriesGroup>();

	@Override
	public final IChartSeriesGroup get_Item(IChartSeries series) {
		// Reads the series' own parent reference without consulting this list, so a series that
		// has not been placed yet yields null.
		return (IChartSeriesGroup) series.getParentSeriesGroup();
	}

	@Override
	public final IChartSeriesGroup get_Item(int index) {
		return (IChartSeriesGroup) seriesGroups.get_Item(index);
	}

	ChartSeriesGroupCollection(ChartData parent) {
		this.parent = parent;
	}

	@Override
	public final int size() {
		return seriesGroups.size();
	}

	@Override
	public final void copyTo(SystemArray array, int arrayIndex) {
		seriesGroups.copyTo(array, arrayIndex);
	}

	@Override
	public final boolean isSynchronized() {
		return false;
	}

	@Override
	public final Object getSyncRoot() {
		return this;
	}

	@Override
	public final com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator<IChartSeriesGroup> iterator() {
		return seriesGroups.iterator();
	}

	@Override
	public final IGenericEnumerator<IChartSeriesGroup> iteratorJava() {
		return seriesGroups.iteratorJava();
	}

	/**
	 * A series that already has a group and is still compatible with it stays where it is.
	 */
	final void addSeries(ChartSeries series) {
		if (series.getParentSeriesGroup() == null) {
			addSeriesToGroup(series);
		} else {
			if (!ChartTypeCharacterizer.isSeriesCompatible(series, series.getParentSeriesGroup())) {
				// Removing first lets the old group be dropped, if this was its last series,
				// before the series is placed again.
				removeSeries(series);
				addSeriesToGroup(series);
			}
		}
	}

	/**
	 * The series must already belong to a group, since its parent group is used without a null
	 * check.
	 */
	final void removeSeries(ChartSeries series) {
		final IChartSeriesGroup parentSeriesGroup = series.getParentSeriesGroup();
		((GroupSeriesCollection) parentSeriesGroup.getSeries()).removeSeries(series);
		if (parentSeriesGroup.getSeries().size() == 0) {
			seriesGroups.removeItem(parentSeriesGroup);
		}
	}

	private void addSeriesToGroup(ChartSeries series) {
		final int charType = ChartTypeCharacterizer.getTypeFamily(series.getType());
		// These two families always get a fresh group and never join an existing one.
		if (charType == 3 || charType == 28) {
			createSeriesGroup(series);
		} else {
			final Iterator iterator = seriesGroups.iterator();
			try {
				while (iterator.hasNext()) {
					final ChartSeriesGroup g = (ChartSeriesGroup) iterator.next();
					if (ChartTypeCharacterizer.isSeriesCompatible(series, g)) {
						((GroupSeriesCollection) g.getSeries()).addSeries(series);
						return;
					}
				}
			} finally {
				// Also runs on the early return, so a disposable iterator is released however the
				// loop ends.
				if (TypeHelper.isType(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
			createSeriesGroup(series);
		}
	}

	/**
	 * Scans the existing groups for an insert index. Example: primary-axis groups of types 1 and
	 * 5, and a new primary-axis group of type 4. At index 0, types 1 and 4 are not both
	 * primary-axis types, but 1 is not greater than 4, so nothing is set. At index 1, type 5 is
	 * greater, so the new group is inserted at index 1, giving 1, 4, 5. With an empty list the
	 * index stays 0.
	 */
	final ChartSeriesGroup createSeriesGroup(ChartSeries series) {
		ChartSeriesGroup newGroup = new ChartSeriesGroup(this, series);
		int groupIndex = 0;
		for (int i = 0; i < seriesGroups.size(); i++) {
			// A secondary-axis group is placed after every primary-axis group seen so far, and the
			// scan keeps going.
			if (!seriesGroups.get_Item(i).getPlotOnSecondAxis() && newGroup.getPlotOnSecondAxis()) {
				groupIndex = i + 1;
			} else if (seriesGroups.get_Item(i).getPlotOnSecondAxis() == newGroup.getPlotOnSecondAxis()
					&& !isAxisCompatible(seriesGroups.get_Item(i).getType(), newGroup.getType())
					&& seriesGroups.get_Item(i).getType() > newGroup.getType()) {
				groupIndex = i;
				break;
			} else if (seriesGroups.get_Item(i).getType() == newGroup.getType()
					&& seriesGroups.get_Item(i).getPlotOnSecondAxis() == newGroup.getPlotOnSecondAxis()) {
				if (newGroup.getPlotOnSecondAxis() == seriesGroups.get_Item(i).getPlotOnSecondAxis()) {
					groupIndex = i + 1;
					break;
				} else {
					groupIndex = newGroup.getPlotOnSecondAxis() ? i + 1 : i;
					break;
				}
			} else if (i == seriesGroups.size() - 1) {
				groupIndex = seriesGroups.size();
			}
		}
		seriesGroups.insertItem(groupIndex, newGroup);
		return newGroup;
	}

	@Override
	public final ParentNode getParent_Immediate() {
		return parent;
	}

	// True when both chart types are among the primary axis types.
	private boolean isAxisCompatible(final int sourceType, final int targetType) {
		// Only membership is tested, so order does not matter: types 1 and 3 give true, while 1
		// and 5 give false.
		final int[] primaryAxesTypes = new int[]{3, 2, 1, 0};
		return SystemArray.exists(SystemArray.fromArray(primaryAxesTypes), new Func() {
				public boolean matches(Integer t) {
					return t == sourceType;
				}

				@Override
				public boolean invoke(Object t) {
					return matches((Integer) t);
				}
			}) && SystemArray.exists(SystemArray.fromArray(primaryAxesTypes), new Func() {
				public boolean matches(Integer t) {
					return t == targetType;
				}

				@Override
				public boolean invoke(Object t) {
					return matches((Integer) t);
				}
			});
	}
}
