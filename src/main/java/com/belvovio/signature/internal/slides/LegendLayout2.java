/*
 * Lays out and draws a chart legend. The constructor turns the chart's series, data points or
 * trendlines into legend entry children; it orders series through collectDescendants and replaces
 * the whole list for a few chart types. Layout then runs in phases. onLayout computes marker
 * extents, paddings and entry sizes. onPositionUpdate places entries in a vertical column, a
 * single row or a grid, and sets the legend size. onArrange places them again inside explicit
 * legend bounds when the legend defines all four. draw renders the legend box, and the static
 * helpers compare formats to decide whether entries are per data point.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

import java.util.Iterator;

class LegendLayout2 extends ChartElement3 {

	/**
	 * Chart context shared with entries and renderers; the legend, series and axes are all read
	 * through it.
	 */
	private final ChartContext chart;

	/**
	 * Bounded height that onArrange stores from explicit legend bounds; draw uses it as the
	 * rectangle height.
	 */
	private float legendY;

	/**
	 * Bounded width that onArrange stores from explicit legend bounds; draw uses it as the
	 * rectangle width.
	 */
	private float legendX;

	/**
	 * Entries built once in the constructor and added as children; every layout pass positions
	 * this same array.
	 */
	private LegendEntryBase[] entries;

	/**
	 * Result of usesPointColors; when true, the constructor builds one entry per data point
	 * instead of per series.
	 */
	private boolean singleSeries;

	/**
	 * Starts at 0, becomes 2 when a visible trendline entry exists, and is recomputed from entry
	 * styles in computeExtents. Any nonzero value lets needsRotation drop the paddings.
	 */
	private int legendMode = 0;

	private float measuredHeight = Float.NaN;

	private float contentHeight = Float.NaN;

	/**
	 * Stays NaN until onLayout sets it to 0 or 3. layoutContent subtracts it, so results before
	 * onLayout are NaN.
	 */
	private float leftPadding = Float.NaN;

	private float topPadding = Float.NaN;

	/**
	 * Set by onLayout to the tallest text box height and passed to layoutAdaptive as the item size
	 * that scales padding.
	 */
	private float contentWidth = Float.NaN;

	/**
	 * Largest marker box extent among entries, from computeExtents.
	 */
	private float maxExtent;

	/**
	 * Returns the legend's position code; isEffectivelyVisible and the layout choice depend on it.
	 */
	public final int markLayoutValid() {
		return getLegend2().getPosition();
	}

	/**
	 * Returns the legend's overlay flag.
	 */
	public final boolean getSortedDescendants() {
		return getLegend2().getOverlay();
	}

	/**
	 * True for position codes 1, 2 or 4. These positions select layoutColumns, the 3.6 inner
	 * padding in layoutContent, and reversal of stacked groups.
	 */
	public final boolean isEffectivelyVisible() {
		int position = markLayoutValid();
		return position == 1 || position == 2 || position == 4;
	}

	@Override
	public int getPriority() {
		return 11;
	}

	/**
	 * Exposes legendMode, so it is only meaningful after the constructor or computeExtents has set
	 * it.
	 */
	final int getEffectivePriority() {
		return legendMode;
	}

	final float getMaxExtent() {
		return maxExtent;
	}

	/**
	 * Scaled marker extent used to centre entries in layoutColumns; for example, an extent of 50
	 * gives 18.
	 */
	final float getScaledExtent() {
		return maxExtent * 0.36f;
	}

	public LegendLayout2(ChartContext chart) {
		this.chart = chart;
		// Entries are built only when the chart has at least one series; collectDescendants reads
		// index 0 and needs that.
		if (chart.getAllSeries().size() > 0) {
			this.singleSeries = usesPointColors(chart.getChart().getChartData().getSeries());

			// Series are grouped by consecutive type and possibly reversed before entries are
			// made, so this order becomes the legend order.
			List<ChartModel> series = collectDescendants(chart.getAllSeries());
			ChartModel main = series.get_Item(0);
			List<LegendEntryBase> items = new List();

			if (this.singleSeries) {
				// Per-point mode: one entry for each point of the first reordered series, except
				// points whose legend entry is hidden.
				Iterator iterator = main.getPoints().iterator();
				try {
					while (iterator.hasNext()) {
						DataPoint2 point = (DataPoint2) iterator.next();
						LegendEntryProperties desc = (LegendEntryProperties) point.getDataPoint()
								.getRelatedLegendEntry();
						if (desc.getHide()) {
							continue;
						}
						items.addItem(new LegendEntry2(desc, point));
					}
				} finally {
					// Iterators that implement IDisposable are disposed even when the loop throws.
					if (TypeHelper.isInstance(iterator, IDisposable.class)) {
						((IDisposable) iterator).dispose();
					}
				}
			} else {
				// Per-series mode: one entry per series in reordered order, skipping hidden ones.
				// Trendline entries follow after all series.
				for (int i = 0; i < series.size(); i++) {
					LegendEntryProperties desc = (LegendEntryProperties) series.get_Item(i)
							.getSeries().getRelatedLegendEntry();
					if (desc.getHide()) {
						continue;
					}

					items.addItem(new LegendEntry(desc, series.get_Item(i)));
				}

				Iterator seriesIterator = series.iterator();
				try {
					while (seriesIterator.hasNext()) {
						ChartModel serie = (ChartModel) seriesIterator.next();
						Iterator trendIterator = serie.getTrendLines().iterator();
						try {
							while (trendIterator.hasNext()) {
								ErrorBarSeries trendSeries = (ErrorBarSeries) trendIterator.next();
								LegendEntryProperties desc = (LegendEntryProperties) trendSeries.getTrendline()
										.getRelatedLegendEntry();
								if (desc.getHide()) {
									continue;
								}

								items.addItem(new LegendEntryLayout(desc, trendSeries));
								// Any visible trendline forces mode 2, which enables
								// rotation-dependent padding.
								if (this.legendMode != 2)
									legendMode = 2;
							}
						} finally {
							if (TypeHelper.isInstance(trendIterator, IDisposable.class)) {
								((IDisposable) trendIterator).dispose();
							}
						}
					}
				} finally {
					if (TypeHelper.isInstance(seriesIterator, IDisposable.class)) {
						((IDisposable) seriesIterator).dispose();
					}
				}
			}
			// Chart types 74 and 75 list one entry per category, or per data point without categories.
			if (main.getSeries().getType() == 74 || main.getSeries().getType() == 75) {
				// The per-series or per-point list built above is discarded for these types.
				items.clear();
				ChartCategoryCollection categories = (ChartCategoryCollection) chart.getChart().getChartData()
						.getCategories();
				// With no categories, or blank ones, every data point of the first chart-data
				// series gets an entry. It uses that point's first level and a one-based label,
				// for example "Branch 1".
				if (categories.size() == 0 || categories.isBlank()) {
					for (int pointIndex = 0; pointIndex < chart.getChart().getChartData().getSeries()
							.get_Item(0).getDataPoints().size(); pointIndex++) {
						ChartDataPointLevel pointLevel = (ChartDataPointLevel) chart.getChart().getChartData()
								.getSeries().get_Item(0).getDataPoints().get_Item(pointIndex).getDataPointLevels()
								.get_Item(0);
						items.addItem(new LegendEntryLevel(
								new LegendEntryProperties((Legend) chart.getChart().getLegend()), pointLevel,
								StringHelper.format("Branch {0}", new Object[] { pointIndex + 1 }),
								this.chart));
					}
				} else {
					// The number of levels depends on the number of grouping.
					int levels = categories.getGroupingLevelCount();
					// Leaf-level items pair a data point index (key) with its label (value); the
					// point's level at the same depth feeds the entry.
					List<KeyValuePair<Integer, String>> leafLevel = categories.getLevelItems(levels - 1);
					for (int i = 0; i < leafLevel.size(); i++) {
						ChartDataPointLevel pointLevel = (ChartDataPointLevel) main.getSeries().getDataPoints()
								.get_Item(leafLevel.get_Item(i).getKey()).getDataPointLevels().get_Item(levels - 1);
						items.addItem(new LegendEntryLevel(
								new LegendEntryProperties((Legend) chart.getChart().getLegend()), pointLevel,
								leafLevel.get_Item(i).getValue(), this.chart));
					}
				}
			}

			// Chart type 79 gets fixed Increase, Decrease and Total entries.
			if (main.getSeries().getType() == 79) {
				// The three fixed entries all reference the main series and differ only by label.
				items.clear();
				items.addItem(new LegendEntry(new LegendEntryProperties((Legend) chart.getChart().getLegend()), main,
						"Increase"));
				items.addItem(new LegendEntry(new LegendEntryProperties((Legend) chart.getChart().getLegend()), main,
						"Decrease"));
				items.addItem(new LegendEntry(new LegendEntryProperties((Legend) chart.getChart().getLegend()), main,
						"Total"));
			}

			// Added as children in list order, so child order matches legend order.
			this.entries = items.toArray(new LegendEntryBase[0]);

			for (LegendEntryBase entry : this.entries) {
				addChild(entry);
			}
		}
	}

	private void computeExtents() {
		for (LegendEntryBase entry : this.entries) {
			// Mode 2 on any entry wins and stops the scan. Otherwise mode 1 on any entry gives 1.
			// With neither, the value set by the constructor stays.
			int position = entry.getEntryStyle().getMode();
			if (position == 2) {
				legendMode = 2;
				break;
			} else if (position == 1) {
				if (this.legendMode != 1)
					legendMode = 1;
			}
		}

		// The local shadows the field and is stored once the loop ends; the result is 0 when every
		// marker extent is 0.
		float maxExtent = 0;
		for (LegendEntryBase entry : this.entries) {
			maxExtent = MathUtil.max(entry.getContent().getMarkerBox().getExtent(), maxExtent);
		}
		this.maxExtent = maxExtent;
	}

	/**
	 * Splits the series into runs of consecutive equal type and appends each run, reversed when
	 * shouldReverse says so. For types [A, A, B], with A reversing, the result is [s1, s0, s2].
	 * Equal types that are not adjacent form separate runs.
	 */
	private List<ChartModel> collectDescendants(List<ChartModel> allSeries) {
		List<ChartModel> result = new List();
		boolean needReverce;

		ChartModel cmodel = allSeries.get_Item(0);
		List<ChartModel> reverceList = new List();

		for (int i = 0; i < allSeries.size(); i++)
		{
			// On the last item, a changed type means that item is not part of the current run and
			// is appended alone after the run is flushed.
			boolean endOfSeries = i + 1 == allSeries.size();
			boolean seriesChanged = allSeries.get_Item(i).getSeries().getType() != cmodel.getSeries().getType();

			if (endOfSeries) {
				if (!seriesChanged) {
					// If this is the last iteration, this is still part
					// of the temp list.
					reverceList.addItem(allSeries.get_Item(i));
				}

				needReverce = shouldReverse(cmodel);
				if (needReverce)
					reverceList.reverse();
				result.addRange(reverceList);

				if (seriesChanged) {
					// If it is the last iteration and the series changed,
					// add last entry separately.
					result.addItem(allSeries.get_Item(i));
				}
			} else {
				if (seriesChanged) {
					needReverce = shouldReverse(cmodel);
					if (needReverce)
						reverceList.reverse();
					result.addRange(reverceList);
					// Starts a new run with this series as its reference type.
					cmodel = allSeries.get_Item(i);
					reverceList.clear();
					reverceList.addItem(allSeries.get_Item(i));
				} else {
					reverceList.addItem(allSeries.get_Item(i));
				}

			}
		}
		return result;
	}

	private boolean shouldReverse(ChartModel model) {
		// Stacked or percent-stacked column and line groups are listed in reverse order when the
		// legend position is 1, 2 or 4.
		if (this.isEffectivelyVisible() && (ChartTypeCharacterizer.isChartTypeColumn(model.getSeries().getType())
				|| ChartTypeCharacterizer.isChartTypeLine(model.getSeries().getType()))
				&& (ChartTypeCharacterizer.isStackedType(model.getSeries().getType())
						|| ChartTypeCharacterizer.isPercentStackedType(model.getSeries().getType()))) {
			return true;
		}
		// For type 34 with per-series entries, order is reversed unless the vertical axis that
		// series plots on already reverses plot order.
		if (model.getSeries().getType() == 34 && !this.singleSeries) {
			return model.getSeries().getPlotOnSecondAxis()
					? !model.getChart().getChart().getAxes().getSecondaryVerticalAxis().isPlotOrderReversed()
					: !model.getChart().getChart().getAxes().getVerticalAxis().isPlotOrderReversed();
		}
		return false;
	}

	@Override
	protected void onLayout(ValueRange sizeByParent) {
		// An empty legend needs no measuring; onPositionUpdate checks the same condition.
		if (this.entries.length == 0) {
			return;
		}

		// Must run first: legendMode and maxExtent feed getEffectivePriority, needsRotation and
		// getScaledExtent below.
		computeExtents();

		float maxW = 0;
		float maxH = 0;
		float m;

		for (LegendEntryBase entry : this.entries) {
			SizeF2 size = entry.getContent().getTextBox().getSize();

			// maxW tracks the tallest text box height.
			maxW = MathUtil.max(maxW, size.getHeight());
			maxH = MathUtil.max(maxH, size.getWidth());
		}

		this.contentWidth = maxW;

		// Mode 0 always keeps 3-point paddings. Other modes drop them when the tallest text
		// exceeds 90, for example 95 gives padding 0.
		if (getEffectivePriority() == 0) {
			this.leftPadding = 3f;
			this.topPadding = 3f;
		} else {
			this.leftPadding = needsRotation(maxW) ? 0f : 3f;
			this.topPadding = needsRotation(maxW) ? 0f : 3f;
		}

		// Paddings are set first because layoutContent subtracts them from the height.
		ValueRange parentSize = layoutContent(sizeByParent);

		for (LegendEntryBase entry : this.entries) {
			entry.measure(parentSize);
		}

		// Measured entry heights can exceed the text heights, so rotation is checked again on the
		// laid-out height.
		if (getEffectivePriority() != 0) {
			m = 0f;
			for (LegendEntryBase entry : this.entries) {
				m = MathUtil.max(m, entry.getLayoutHeight());
			}

			if (needsRotation(m)) {
				this.leftPadding = this.topPadding = 0;
			}
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange sizeByParent) {
		if (this.entries.length == 0) {
			return;
		}

		SizeF2 size = new SizeF2();

		ValueRange parentSize = layoutContent(sizeByParent);
		// With no room on either axis, entries are still updated but the legend collapses to zero
		// size.
		if (parentSize.getWidth() == 0 || parentSize.getHeight() == 0)
		{
			for (LegendEntryBase entry : this.entries) {
				entry.updateLayout();
			}
			this.setWidth(0);
			this.setHeight(0);
			return;
		}

		// Positions 1, 2 and 4 stack entries vertically; other positions use a row or a grid.
		if (this.isEffectivelyVisible()) {
			layoutColumns(this.entries, parentSize).copyTo(size);
		} else {
			size = layoutAdaptive(this.entries, this.contentWidth, parentSize).copy();
		}

		// A NaN size, such as from unset paddings, is stored as 0.
		this.setWidth(SingleUtils.isNaN(size.getWidth()) ? 0 : size.getWidth());
		this.setHeight(SingleUtils.isNaN(size.getHeight()) ? 0 : size.getHeight());

		for (LegendEntryBase entry : this.entries) {
			entry.updateLayout();
		}
	}

	@Override
	protected void onArrange(ValueRange sizeByParent) {
		// An empty legend is zeroed; with bounds, layoutMultiColumn then has nothing to place.
		if (entries.length == 0) {
			this.setWidth(0);
			this.setHeight(0);
		}
		// Explicit legend bounds: entries are laid out inside the given box.
		if (hasValidBounds()) {
			// When bounds are defined, the parent size must be a BoundedRange, since the cast
			// fails otherwise.
			BoundedRange bounds = (BoundedRange) sizeByParent;
			this.legendX = bounds.getBoundedWidth();
			this.legendY = bounds.getBoundedHeight();
			// Entries get 4 points less than the bounded height and are restored from any earlier
			// deletion before measuring.
			ValueRange entrySize = new ValueRange(this.legendX, this.legendY - 4.0f);
			for (LegendEntryBase entry : entries) {
				entry.setDeleted(false);
				entry.measure(entrySize);
			}
			layoutMultiColumn(entries, new ValueRange(bounds.getBoundedWidth(), bounds.getBoundedHeight()));
		}
	}

	/**
	 * Layout the legend entries within parent coordinate space.
	 *
	 * @return Size of the resulting legend.
	 */
	private SizeF2 layoutColumns(LegendEntryBase[] entries, ValueRange sizeByParent) {
		// Entries share a fixed left offset; each one's top follows the previous by the tallest
		// entry height plus a gap.
		final float xOffset = 2.88f;
		final float maxExtent = 20f;
		float maxW = 0;
		float maxH = 0;
		float xPos;
		float compMult = 4;
		float xPad;
		float b;

		for (LegendEntryBase entry : entries) {
			maxW = MathUtil.max(maxW, entry.getLayoutHeight());
			maxH = MathUtil.max(maxH, entry.getLayoutWidth());
		}

		xPos = this.getLeftPadding();

		float yPos = xOffset;
		float a = 0;
		// The gap is 2 once the tallest entry exceeds 180 in a nonzero mode. Otherwise it is 4 +
		// max(2, 20 / tallest); for example, a height of 10 gives 6 and a height of 5 gives 8.
		if (needsRotation(maxW / 2f)) {
			compMult = 2f;
		} else {
			compMult += MathUtil.max(2f, 1f / maxW * maxExtent);
		}

		float width = 0;
		for (LegendEntryBase entry : entries) {
			// Centres a short entry within the scaled marker extent; for example, an extent of 18
			// and a height of 10 give an offset of 4.
			xPad = MathUtil.max(0, (this.getScaledExtent() - entry.getLayoutHeight()) / 2f);
			b = maxW - xPad;

			// yPos holds the constant left offset and feeds X, while xPos holds the running top
			// and feeds Y.
			entry.setX(yPos);
			entry.setY(xPos + xPad);

			// An entry whose bottom would reach the available height is marked deleted unless
			// explicit bounds exist. Deleted entries do not grow the size.
			if (!(xPos + entry.getLayoutHeight() < sizeByParent.getHeight() || hasValidBounds())) {
				entry.setDeleted(true);
			} else {
				width = MathUtil.max(width, entry.getX() + entry.getLayoutWidth());

				// a tracks the lowest bottom edge reached; near the end of the space, the bottom
				// is estimated from the remaining room.
				if (xPos + maxW + compMult < sizeByParent.getHeight()) {
					a = MathUtil.max(a, entry.getY() + b);
				} else {
					a = MathUtil.max(a, entry.getY() + MathUtil.max(entry.getLayoutHeight(),
							(sizeByParent.getHeight() - xPos - compMult - entry.getLayoutHeight()) / 2f));
				}
			}

			// The cursor advances even for deleted entries, so later ones fall further outside.
			xPos += maxW + compMult;
			entry.updateLayout();
		}
		// Width is the rightmost entry edge plus the left offset; height adds the top padding.
		return new SizeF2(width + xOffset, a + this.getTopPadding());
	}

	/**
	 * Layout the legend entries within parent coordinate space.<br>
	 * Puts all entries in one line when their total width fits; otherwise it
	 * switches to the grid layout.
	 */
	private SizeF2 layoutAdaptive(LegendEntryBase[] entries, float singleItemSize, ValueRange sizeByParent) {
		float totalHeight = 0;
		float maxWidth = 0;

		for (LegendEntryBase entrie : entries) {
			// totalHeight sums layout widths, giving the row length; maxWidth is the tallest entry
			// height.
			totalHeight += entrie.getLayoutWidth();
			maxWidth = MathUtil
					.max(maxWidth, entrie.getLayoutHeight());
		}

		if (totalHeight <= sizeByParent.getWidth()) {
			float xPos = this.getLeftPadding();
			float yPos = 0;

			boolean singlePieChart = chart.getAllSeries().size() == 1 && ChartTypeCharacterizer.isChartTypePie(
					chart.getAllSeries().get_Item(0).getSeries().getType());

			// The gap is the smaller of 2 + 0.4 × item size and an even share of the spare width.
			// For example, with 300 available, 200 used, 4 entries and an item size of 10, the gap
			// is min(6, 25) = 6.
			float padViewport = 2f + singleItemSize * 0.4f;

			float pad = MathUtil.min(padViewport, (sizeByParent.getWidth() - totalHeight) / entries.length);
			yPos = pad;

			for (LegendEntryBase entry : entries) {
				// Only entries with the visibility flag are positioned and advance the cursor, but
				// every entry is updated.
				if (entry.isEffectivelyVisibleFlag()) {
					entry.setX(yPos);
					// Entries are centred vertically against the tallest one.
					entry.setY(xPos + (maxWidth - entry.getLayoutHeight()) / 2);
					yPos += entry.getLayoutWidth() + pad;
				}
				entry.updateLayout();
			}

			// The trailing gap is removed only for a chart with a single pie series; otherwise it
			// stays in the width.
			yPos -= pad;
			if (!singlePieChart) {
				yPos += pad;
			}
			return new SizeF2(yPos, this.getLeftPadding() + maxWidth + this.getTopPadding());
		} else {
			return layoutGrid(entries, singleItemSize, sizeByParent);
		}
	}

	/**
	 * Layout the legend entries within parent coordinate space.<br>
	 * This method uses a grid layout algorithm to squeeze larger number of entries
	 * into the legend block.
	 *
	 * @param entries        Array of legend entries to layout.
	 * @param singleItemSize Horizontal measuring width.
	 * @param sizeByParent   Available space.
	 */
	private SizeF2 layoutGrid(LegendEntryBase[] entries, float singleItemSize, ValueRange sizeByParent) {
		// Grid layout will try to fit all the entries to the available
		// space.
		int[] colsOut = { 0 };
		int[] rowsOut = { 0 };

		// measureGrid returns the largest cell width and 0.93 × the largest height, plus the
		// number of lines and the entries per line.
		SizeF2 maxSize = measureGrid(entries, sizeByParent, colsOut, rowsOut)
				.copy();
		int cols = colsOut[0];
		int rows = rowsOut[0];

		// The horizontal gap is at least 5 (3 + 0.2 × item size) but shrinks to fit the spare
		// width. For example, an item size of 10 gives 5.
		float itemVPad = MathUtil.min(MathUtil.max(5f, 3f + singleItemSize * 0.2f),
				(sizeByParent.getWidth() - (maxSize.getWidth() * rows)) / rows);

		float itemHPad = 3.5f + singleItemSize * 0.2f;

		float xPos = this.getLeftPadding();
		float yPos;
		int i = 0;
		// Each outer pass fills one horizontal line of up to rows entries, then moves down by the
		// cell height plus itemHPad (5.5 for an item size of 10).
		for (int c = 0; c < cols && i < entries.length; c++) {
			yPos = 0;
			for (int r = 0; r < rows && i < entries.length; r++, i++) {
				LegendEntryBase entry = entries[i];

				entry.setX(yPos);

				entry.setY(xPos + (maxSize.getHeight() - entry.getLayoutHeight()) / 2);

				// Every entry is resized to the common cell, so all columns align.
				entry.setWidth(maxSize.getWidth());
				entry.setHeight(maxSize.getHeight());
				entry.updateLayout();
				yPos += maxSize.getWidth() + itemVPad;
				// An entry is deleted when its line starts below the available height.
				entry.setDeleted(xPos > sizeByParent.getHeight());
			}
			xPos += maxSize.getHeight() + itemHPad;
		}
		// Size covers rows cells with gaps between them, and cols lines with gaps plus both
		// paddings.
		return new SizeF2(maxSize.getWidth() * rows + itemVPad * (rows - 1),
				this.getLeftPadding() + maxSize.getHeight() * cols + itemHPad * (cols - 1)
						+ this.getTopPadding());
	}

	private void layoutMultiColumn(LegendEntryBase[] entries, ValueRange sizeByParent) {
		float totalHeight = 0;
		float maxWidth = 0;

		for (LegendEntryBase entry : entries) {
			totalHeight += entry.getLayoutWidth();
			maxWidth = MathUtil
					.max(maxWidth, entry.getLayoutHeight());
		}

		if (totalHeight <= sizeByParent.getWidth()) {
			// When all entries fit in one row, the spare width is split into n + 1 equal gaps. For
			// example, 300 wide, 200 used and 3 entries give gaps of 25 at both ends and between
			// entries.
			float pad = (sizeByParent.getWidth() - totalHeight) / (entries.length + 1);
			float yPos = pad;

			for (int i = 0; i < entries.length; i++) {
				LegendEntryBase entry = entries[i];
				entry.setX(yPos);

				// Every entry uses the same top, which centres the tallest entry height in the
				// bounds.
				entry.setY((sizeByParent.getHeight() - maxWidth) / 2);
				yPos += entry.getLayoutWidth() + pad;
			}
		} else {
			float legendPadding = 3f;

			// Entries are measured again 3 points narrower before the grid is computed.
			for (LegendEntryBase entry : this.entries) {
				entry.measure(new ValueRange(sizeByParent.getWidth() - legendPadding,
						sizeByParent.getHeight()));
			}

			int[] colsOut = { 0 };
			int[] rowsOut = { 0 };
			SizeF2 maxSize = measureGrid(entries, sizeByParent, colsOut, rowsOut)
					.copy();
			int cols = colsOut[0];
			int rows = rowsOut[0];

			// For positions 1, 2 and 4 with more than one line and column, the grid is recomputed
			// with 3.6 less width per entry in a line.
			if (this.isEffectivelyVisible() && cols > 1 && rows > 1) {
				ValueRange all = new ValueRange(sizeByParent.getWidth() - legendPadding - rows * 3.6f,
						sizeByParent.getHeight());

				colsOut[0] = cols;
				rowsOut[0] = rows;
				measureGrid(entries, all, colsOut, rowsOut).copyTo(maxSize);
				cols = colsOut[0];
				rows = rowsOut[0];
			}

			float cmW = 0;
			// Each line's width is split evenly into rows cells; entries are centred in them.
			float cmH = sizeByParent.getWidth() / rows;

			float extent = MathUtil.max(maxSize.getHeight(), sizeByParent.getHeight() / cols);
			// Line count is the height over 0.87 × extent, capped by the entry count and at least
			// 1. For example, a height of 100 and an extent of 25 give floor(4.6) = 4. The 1e-05
			// lets a quotient just under a whole number reach it.
			int lines = MathUtil.min(TypeHelper.toInt(Double.valueOf(
					MathUtil.floor(sizeByParent.getHeight() / (extent * 0.87f) + 1e-05)), 14),
					entries.length);
			if (lines == 0) {
				lines = 1;
			}
			float ext = sizeByParent.getHeight() / lines;

			// Lines start slightly above the top, at -3.5% of a line's height.
			double xPos = -ext * 0.034999996f;
			LegendEntryBase entry;

			for (int i = 0, c = 0; c < cols && i < entries.length; c++) {
				float yPos = cmW;
				for (int r = 0; r < rows && i < entries.length; r++, i++) {
					entry = entries[i];
					entry.setX(yPos + (cmH - maxSize.getWidth()) / 2);
					entry.setY((float) (xPos + (ext - maxSize.getHeight()) / 2));
					// An entry is deleted when its line's bottom passes the bounded height.
					entry.setDeleted(xPos + ext > sizeByParent.getHeight());
					yPos += cmH;
				}
				xPos += (double) ext;
			}
		}
	}

	/**
	 * Outputs go through one-element arrays. xLength gets the number of lines, ceil(n / per-line
	 * fit), and yLength the entries per line, ceil(n / lines). For example, width 200, widest 60
	 * and 7 entries give a fit of 3, so 3 lines of 3.
	 */
	private SizeF2 measureGrid(LegendEntryBase[] entries, ValueRange sizeByParent, int[] xLength,
			int[] yLength) {
		float mH = 0;
		float mW = 0;

		for (LegendEntryBase entry : entries) {
			mH = MathUtil.max(mH, entry.getLayoutWidth());
			mW = MathUtil.max(mW, 0.93f * entry.getLayoutHeight());
		}

		if (mH == 0) {
			// Avoid a division by zero below.
			mH = 1;
		}

		// At least one entry fits per line even when the widest entry exceeds the width.
		int cols = Base64Util.toInt(Double.valueOf(
				MathUtil.floor(MathUtil.max(sizeByParent.getWidth() / mH, 1f))));
		xLength[0] = TypeHelper.toInt(Double.valueOf(
				MathUtil.ceiling((double) ((float) entries.length / cols))), 14);
		yLength[0] = TypeHelper.toInt(Double.valueOf(
				MathUtil.ceiling((double) ((float) entries.length / xLength[0]))), 14);

		return new SizeF2(mH, mW);
	}

	/**
	 * Returns the size left for the entries inside the given cell size, after the
	 * legend paddings are taken off.
	 *
	 * @param sizeByParent Specified cell size.
	 * @return The space available for the entries.
	 */
	private ValueRange layoutContent(ValueRange sizeByParent) {
		// Positions 1, 2 and 4 lose 3.6 on each side; for example, a width of 100 gives 92.8.
		float innerPadding = this.isEffectivelyVisible() ? 3.6f : 0;

		float sizeWidth = sizeByParent.getWidth() - innerPadding * 2;
		float sizeHeight = sizeByParent.getHeight() - this.getLeftPadding() - this.getTopPadding();

		return new ValueRange(sizeWidth, sizeHeight);
	}

	private boolean needsRotation(float width) {
		// Applies only in a nonzero mode; for example, 91 returns true and exactly 90 returns
		// false.
		return this.getEffectivePriority() != 0 && width > 90;
	}

	private boolean hasValidBounds() {
		// Explicit bounds count only when position and size are all four non-NaN.
		Legend legend = this.getLegend2();
		float x = legend.getX();
		float y = legend.getY();
		float w = legend.getWidth();
		float h = legend.getHeight();
		return !SingleUtils.isNaN(x) && !SingleUtils.isNaN(y) && !SingleUtils.isNaN(w) && !SingleUtils.isNaN(h);
	}

	private Legend getLegend2() {
		return (Legend)chart.getChart().getLegend();
	}

	private float getLeftPadding() {
		return this.leftPadding;
	}

	private float getTopPadding() {
		return this.topPadding;
	}

	@Override
	protected void draw() {
		// The chart's own box is used for the transform; the legend rectangle is computed
		// afterwards.
		RectangleF2 rect = new RectangleF2(this.getChart3().getAbsoluteX(), this.getChart3().getAbsoluteY(),
				this.getChart3().getLayoutWidth(), this.getChart3().getLayoutHeight());
		ShapeTransformState transformer = new ShapeTransformState(chart);

		transformer.applyTransform(rect.copy());
		try {
			// With explicit bounds, the box uses the stored bounded width and height; otherwise
			// the laid-out bounds.
			RectangleF2 absLegendRect = this.hasValidBounds()
					? new RectangleF2(this.getAbsoluteX(), this.getAbsoluteY(), this.legendX, this.legendY)
					: this.getBounds();
			absLegendRect = absLegendRect.copy();

			ILegend legend = chart.getChart().getLegend();

			// Nothing is drawn for a box with zero or negative size.
			if (absLegendRect.getWidth() > 0 && absLegendRect.getHeight() > 0) {
				LineRenderer.renderEffects(ColorValue.Colors.empty(),
						ColorValue.Colors.empty(), chart,
						absLegendRect.copy(), (LineFormat)legend.getFormat().getLine(),
						(FillFormat)legend.getFormat().getFill(), legend.getFormat().getEffect());

				// Fill and line are drawn flat only when the 3D renderer did not draw them.
				if (!LineRenderer.tryRender3D(absLegendRect.copy(), absLegendRect.copy(),
						chart, this.getLegend2().getFormat().getEffect3D(),
						(FillFormat)legend.getFormat().getFill(),
						(LineFormat)legend.getFormat().getLine(), ColorValue.Colors.empty(),
						ColorValue.Colors.empty())) {
					LineRenderer.renderFillAndLine(ColorValue.Colors.empty(),
							ColorValue.Colors.empty(), this.chart,
							absLegendRect.copy(),
							(LineFormat)legend.getFormat().getLine(), (FillFormat)legend.getFormat().getFill(),
							legend.getFormat().getEffect());
				}
			}
		} finally {
			// Restoring in finally keeps the transform balanced even when rendering throws.
			transformer.restore();
		}
	}

	/**
	 * Tells whether the legend lists data points instead of series.
	 * <p>
	 * True for a single pie, doughnut or color-varied series, for a single series
	 * (not area or stock) whose points override its format or marker, and for a
	 * collection made only of pie series or only of color-varied doughnut series.
	 */
	static boolean usesPointColors(IChartSeriesCollection seriesCollection) {
		if (seriesCollection.size() == 1) {
			IChartSeries series = seriesCollection.get_Item(0);
			int st = series.getType();
			if (ChartTypeCharacterizer.isChartTypePie(st)) {
				return true;
			}
			if (ChartTypeCharacterizer.isChartTypeDoughnut(st)) {
				return true;
			}
			if (series.isColorVaried()) {
				return true;
			}
			if (ChartTypeCharacterizer.isChartTypeArea(st) || ChartTypeCharacterizer.isChartTypeStock(st)) {
				return false;
			}
			// A single series with overridden points still gets per-point entries.
			if (series.getDataPoints().size() > 0) {
				// Check whether any point overrides the series format or marker.
				IMarker seriesMarker = series.getMarker();
				IFormat seriesFormat = series.getFormat();

				Iterator iterator = series.getDataPoints().iterator();
				try {
					while (iterator.hasNext()) {
						ChartDataPoint tempPoint = (ChartDataPoint) iterator.next();
						if (formatsDiffer(seriesFormat, tempPoint.getExplicitFormat(), false)
								|| markersDiffer(seriesMarker, tempPoint.getExplicitMarker())) {
							return true;
						}
					}
				} finally {
					if (TypeHelper.isInstance(iterator, IDisposable.class)) {
						((IDisposable) iterator).dispose();
					}
				}
			}
		} else {
			// An empty collection takes this branch and returns true, since both flags stay true.
			boolean allDoughnuts = true;
			boolean allPies = true;
			Iterator iterator = seriesCollection.iterator();
			try {
				while (iterator.hasNext()) {
					IChartSeries series = (IChartSeries) iterator.next();
					int st = series.getType();
					// Doughnuts count only when color-varied; the scan stops once neither kind can
					// hold.
					if (allDoughnuts)
						allDoughnuts &= ChartTypeCharacterizer.isChartTypeDoughnut(st) && series.isColorVaried();
					if (allPies)
						allPies &= ChartTypeCharacterizer.isChartTypePie(st);
					if (!allDoughnuts && !allPies)
						break;
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
			if (allDoughnuts || allPies)
				return true;
		}
		return false;
	}

	private static boolean markersDiffer(IMarker x, IMarker y) {
		// The same reference, or a missing marker on either side, counts as no difference.
		if (x == y || x == null || y == null) {
			return false;
		}

		// Compare marker properties: size, style, colors.
		if (x.getSize() != y.getSize() && y.getSize() != 0) {
			return true;
		}

		if (x.getSymbol() != y.getSymbol() && y.getSymbol() != -1) {
			return true;
		}

		if (formatsDiffer(x.getFormat(), y.getFormat(), true)) {
			return true;
		}

		return false;
	}

	/**
	 * @param defaultOnReferenceInherits When true, fills and lines are compared; otherwise any fill
	 *                                   or line set on <tt>y</tt> counts as a difference.
	 */
	private static boolean formatsDiffer(IFormat x, IFormat y, boolean defaultOnReferenceInherits) {
		// The same reference or a missing side counts as no difference.
		if (x == y || x == null || y == null) {
			return false;
		}

		if (defaultOnReferenceInherits) {
			if (fillsDiffer(x.getFill(), y.getFill())) {
				return true;
			}
			if (linesDiffer(x.getLine(), y.getLine())) {
				return true;
			}
		} else {
			// Any fill type other than -1, or any defined line on y, counts as an override without
			// comparing values.
			if (y.getFill().getFillType() != -1) {
				return true;
			}
			if (y.getLine().isFormatNotDefined() == false) {
				return true;
			}
		}

		return false;
	}

	private static boolean fillsDiffer(IFillFormat x, IFillFormat y) {
		// A fill type of -1 on y counts as no difference.
		if (y.getFillType() == -1) {
			return false;
		}

		// Differing fill types differ outright, so the switch compares details of one fill type
		// only.
		if (x.getFillType() != y.getFillType()) {
			return true;
		}

		switch (y.getFillType()) {
		case 1: // Solid
			return colorsDiffer(x.getSolidFillColor(), y.getSolidFillColor());
		case 2: // Gradient
			return gradientsDiffer(x.getGradientFormat(), y.getGradientFormat());

		case 3: // Pattern
			return patternsDiffer(x.getPatternFormat(), y.getPatternFormat());

		case 4: // Picture
			// Picture fills differ when they reference different picture objects.
			return x.getPictureFillFormat().getPicture() != y.getPictureFillFormat().getPicture();

		default:
			return false;
		}
	}

	private static boolean linesDiffer(ILineFormat x, ILineFormat y) {
		// An undefined line on y counts as no difference.
		if (y.isFormatNotDefined()) {
			return false;
		}

		if (x.getAlignment() != y.getAlignment() || x.getBeginArrowheadLength() != y.getBeginArrowheadLength()
				|| x.getBeginArrowheadStyle() != y.getBeginArrowheadStyle()
				|| x.getBeginArrowheadWidth() != y.getBeginArrowheadWidth() || x.getCapStyle() != y.getCapStyle()
				|| x.getDashStyle() != y.getDashStyle() || x.getEndArrowheadLength() != y.getEndArrowheadLength()
				|| x.getEndArrowheadStyle() != y.getEndArrowheadStyle()
				|| x.getEndArrowheadWidth() != y.getEndArrowheadWidth() || x.getJoinStyle() != y.getJoinStyle()
				|| PptHelper.floatEquals(x.getMiterLimit(), y.getMiterLimit()) == false
				|| x.getStyle() != y.getStyle()
				|| x.getFillFormat().getFillType() != y.getFillFormat().getFillType()) {
			return true;
		}

		// Colors are available through fills.
		switch (x.getFillFormat().getFillType()) {
		case 1: // Solid
			return colorsDiffer(x.getFillFormat().getSolidFillColor(), y.getFillFormat().getSolidFillColor());
		case 2: // Gradient
			return gradientsDiffer(x.getFillFormat().getGradientFormat(), y.getFillFormat().getGradientFormat());
		case 3: // Pattern
			return patternsDiffer(x.getFillFormat().getPatternFormat(), y.getFillFormat().getPatternFormat());
		default:
			return false;
		}
	}

	private static boolean gradientsDiffer(IGradientFormat x, IGradientFormat y) {
		// Equal stop counts are checked first, so the loop below can index both lists safely.
		if (x.getGradientDirection() != y.getGradientDirection() || x.getGradientShape() != y.getGradientShape()
				|| x.getLinearGradientAngle() != y.getLinearGradientAngle()
				|| x.getLinearGradientScaled() != y.getLinearGradientScaled()
				|| x.getTileFlip() != y.getTileFlip()
				|| x.getGradientStops().size() != y.getGradientStops().size()) {
			return true;
		}

		for (int i = 0; i < x.getGradientStops().size(); i++) {
			IGradientStop gsx = x.getGradientStops().get_Item(i);
			IGradientStop gsy = y.getGradientStops().get_Item(i);
			// Stop positions are compared with a tolerance, and stops are paired by index.
			if (PptHelper.floatEquals(gsx.getPosition(), gsy.getPosition()) == false
					|| colorsDiffer(gsx.getColor(), gsy.getColor())) {
				return true;
			}
		}

		return false;
	}

	private static boolean patternsDiffer(IPatternFormat x, IPatternFormat y) {
		return x.getPatternStyle() != y.getPatternStyle()
				|| colorsDiffer(x.getBackColor(), y.getBackColor())
				|| colorsDiffer(x.getForeColor(), y.getForeColor());
	}

	private static boolean colorsDiffer(IColorFormat x, IColorFormat y) {
		// Both sides must be ColorFormat. Different color types differ unless the same object, and
		// otherwise the ARGB values decide.
		return (x != y && x.getColorType() != y.getColorType()) ||
				((ColorFormat) x).getColorValue().toArgb() != ((ColorFormat) y).getColorValue()
						.toArgb();
	}

}
