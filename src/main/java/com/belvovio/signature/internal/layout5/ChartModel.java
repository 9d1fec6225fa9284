package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;
import java.util.Comparator;

/// <summary>
/// Stores general data about a chart.
/// </summary>
final class ChartModel extends ChartElement implements Cloneable {
	/**
	 * Groups added through addGroup get this model as owner; copy() gives copied groups the copy
	 * as owner.
	 */
	private ArrayList<ChartBase> groups = new ArrayList<ChartBase>();
	/// <summary>
	/// Returns the list of chart groups.
	/// </summary>
	final ArrayList<ChartBase> getGroups() {
		return groups;
	}

	/**
	 * Built on the first call and kept; groups added afterwards are not reflected in it.
	 */
	private ArrayList<ChartBase> nonEmptyGroups;
	/// <summary>
	/// Returns the list of non-empty chart groups.
	/// </summary>
	final ArrayList<ChartBase> getNonEmptyGroups() {
		if (nonEmptyGroups == null) {
			nonEmptyGroups = new ArrayList<ChartBase>();
			for (ChartBase group : groups) {
				if (!group.isEmpty()) {
					ListUtil.add(nonEmptyGroups, group);
				}
			}
		}

		return nonEmptyGroups;
	}

	/// <summary>
	/// Returns the first chart group.
	/// </summary>
	final ChartBase getFirstGroup() {
		// Null when the model has no groups.
		return this.getGroups().size() > 0 ? this.getGroups().get(0) : null;
	}

	/**
	 * Keyed by axis position. A second axis with the same position replaces the map entry, but
	 * both stay in axes.
	 */
	private DashPatternMap<ChartAxis> axesByType = new DashPatternMap<ChartAxis>();

	private ArrayList<ChartAxis> axes = new ArrayList<ChartAxis>();
	/// <summary>
	/// Returns the list of axes.
	/// </summary>
	final ArrayList<ChartAxis> getAxes() {
		return axes;
	}

	private StyleState2 plotArea;
	/// <summary>
	/// Returns or sets the plot area formatting.
	/// </summary>
	final StyleState2 getPlotArea() {
		return this.plotArea;
	}
	final void setPlotArea(StyleState2 value) {
		this.plotArea = value;
	}

	private ShapeBounds2 legend;
	/// <summary>
	/// Returns or sets the legend formatting.
	/// </summary>
	final ShapeBounds2 getLegend() {
		return this.legend;
	}
	final void setLegend(ShapeBounds2 value) {
		this.legend = value;
	}

	private ShapeProperties10 metadata;
	/// <summary>
	/// Returns the chart metadata, creating it when it is missing.
	/// </summary>
	final ShapeProperties10 getOrCreateMetadata() {
		if (this.metadata == null) {
			this.metadata = new ShapeProperties10();
		}
		return this.metadata;
	}

	/// <summary>
	/// Returns a value indicating whether the first group is hidden.
	/// </summary>
	final boolean isFirstGroupHidden() {
		// True only when a first group exists and it is a bubble group.
		return this.getFirstGroup() != null && this.getFirstGroup().isBubbleType();
	}

	/// <summary>
	/// Returns a value indicating whether the model has visible groups.
	/// </summary>
	final boolean hasVisibleGroup() {
		for (ChartBase group : groups) {
			// Chart type 12 is excluded even when it is a non-empty bar group.
			if (!group.isEmpty() && group.isBarGroup() && group.getChartType() != 12) {
				return true;
			}
		}

		return false;
	}

	private TickFormat lineFormat;
	/// <summary>
	/// Returns or sets the chart line format.
	/// </summary>
	final TickFormat getLineFormat() {
		return this.lineFormat;
	}
	final void setLineFormat(TickFormat value) {
		this.lineFormat = value;
	}

	private ExtensionList<XmlNodeInfo> textOptions;
	/// <summary>
	/// Returns or sets the list of loosely typed text options.
	/// </summary>
	final ExtensionList<XmlNodeInfo> getTextOptions() {
		return this.textOptions;
	}
	final void setTextOptions(ExtensionList<XmlNodeInfo> value) {
		this.textOptions = value;
	}

	private ChartElements context;
	/// <summary>
	/// Returns or sets the rendering context.
	/// </summary>
	final ChartElements getContext() {
		return this.context;
	}
	final void setContext(ChartElements value) {
		this.context = value;
	}

	/// <summary>
	/// Returns a value indicating whether the model contains any axes.
	/// </summary>
	final boolean hasAxes() {
		return this.axes.size() > 0;
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="ChartModel"/> class.
	/// </summary>
	/// <param name="context">Chart rendering context.</param>
	ChartModel(ChartElements context) {
		this.context = context;
	}

	/// <summary>
	/// Forwards rendering warnings.
	/// </summary>
	/// <param name="id">The warning identifier.</param>
	/// <param name="message">A message describing the warning.</param>
	final void forwardWarning(int id, String message) {
		this.context.emitWarning(
				id, message);

	}

	/// <summary>
	/// Adds the specified axis.
	/// </summary>
	/// <param name="axis">An axis.</param>
	final void addAxis(ChartAxis axis) {
		// The owner is set before registering. The map key is the position at add time, so a later
		// position change does not re-key the axis.
		axis.setChartGroups(this);
		ListUtil.add(axes, axis);
		axesByType.set(axis.getAxisPosition(), axis);
	}

	/// <summary>
	/// Removes the axis associated with a group of the specified type.
	/// </summary>
	/// <param name="axisGroupIndex">Axis group index.</param>
	final void removeAxis(int axisGroupIndex) {
		// No-op when no axis is registered for the index.
		ChartAxis axis = axesByType.get(axisGroupIndex);
		if (axis == null) {
			return;
		}

		axesByType.remove(axisGroupIndex);
		axes.remove(axis);
	}

	/// <summary>
	/// Removes all axes from the model.
	/// </summary>
	final void clearAxes() {
		axes.clear();
		axesByType.clear();
	}

	/// <summary>
	/// Adds the specified chart group.
	/// </summary>
	/// <param name="group">A chart group.</param>
	final void addGroup(ChartBase group) {
		group.setOwner(this);
		ListUtil.add(groups, group);
	}

	/// <summary>
	/// Returns an axis associated with a group of the specified type.
	/// </summary>
	/// <param name="axisGroupIndex">Axis group index.</param>
	/// <returns>The axis.</returns>
	final ChartAxis getAxis(int axisGroupIndex) {
		return axesByType.get(axisGroupIndex);
	}

	/// <summary>
	/// Returns an axis by the specified type.
	/// </summary>
	/// <param name="axisId">Axis identifier.</param>
	/// <param name="axisGroupIndex">Axis group index</param>
	/// <returns>The axis.</returns>
	final ChartAxis findAxisByType(int axisId, int axisGroupIndex) {
		// When no axis is registered for the group index, returns null without searching the other
		// axes.
		ChartAxis axis = getAxis(axisGroupIndex);
		if (axis != null && axis.getCrossAxisId() != axisId) {
			// Looks for another axis that crosses the requested one; falls back to the group axis.
			for (ChartAxis candidate : axes) {
				if (candidate.getCrossAxisId() == axisId) {
					return candidate;
				}
			}
		}

		return axis;
	}

	/// <summary>
	/// Returns a copy of the model.
	/// </summary>
	/// <returns>The copied instance of the model.</returns>
	final ChartModel copy() {
		// The shallow clone copies scalar fields; reference fields are replaced below so the copy
		// shares no formatting, groups or axes with this model.
		ChartModel result = (ChartModel) this.memberwiseClone();
		if (plotArea != null) {
			result.plotArea = plotArea.copy();
		}
		if (legend != null) {
			result.legend = legend.copy();
		}
		if (metadata != null) {
			result.metadata = metadata.copy();
		}
		if (groups != null) {
			ArrayList<ChartBase> copiedGroups = new ArrayList<ChartBase>();
			for (ChartBase group : groups) {
				ChartBase copiedGroup = group.cloneChart();
				// The copied group must point at the copy, not at this model.
				copiedGroup.setOwner(result);
				ListUtil.add(copiedGroups, copiedGroup);
			}
			result.groups = copiedGroups;
		}

		if (lineFormat != null) {
			result.lineFormat = lineFormat.copy();
		}
		result.textOptions = copyExtensions(this.textOptions);

		// Rebuilt through addAxis so both the list and the position map hold the copied axes with
		// the copy as owner.
		result.axes = new ArrayList<ChartAxis>(axes.size());
		result.axesByType = new DashPatternMap<ChartAxis>();
		for (ChartAxis axis : axes) {
			ChartAxis copiedAxis = axis.cloneAxis();
			result.addAxis(copiedAxis);
			// Maps the original axis chart to the copied group at the same position, which relies
			// on both group lists having the same order; an unattached axis gets null.
			int chartIndex = groups.indexOf(axis.getChart());
			copiedAxis.attachChart(chartIndex < 0 ? null : result.groups.get(chartIndex));
		}

		result.setExtensions(getExtensionsCopy());

		// The clone shares this model's cached lists, so they are dropped and rebuilt from the copied
		// groups on demand.
		result.allSeriesCache = null;
		result.nonEmptyGroups = null;
		return result;
	}

	/// <summary>
	/// Computes the group layout bounds.
	/// </summary>
	/// <param name="group">The group to compute bounds for.</param>
	/// <param name="layoutBounds">Layout bounds.</param>
	/// <param name="context">Render context.</param>
	/// <param name="isContainerWidth">A value indicating whether the specified layout bounds correspond to width or height.</param>
	/// <returns>The group bounds.</returns>
	final RectF computeGroupLayout(ChartBase group, RectF layoutBounds, RenderContext4 context,
			boolean isContainerWidth) {
		if (group.isDoughnutType()) {
			// A square of two thirds of the shorter side; a 300 x 150 layout gives 100 x 100.
			float size = Math.min(layoutBounds.getWidth(), layoutBounds.getHeight()) * 2 / 3;
			return new RectF(layoutBounds.getX(), layoutBounds.getY(), size, size);
		}

		if (!group.supportsReversedAxis()) {
			return layoutBounds;
		}

		// Per-point extent; a 400 wide layout with 8 points gives 50.
		float barSize = (isContainerWidth ? layoutBounds.getWidth() : layoutBounds.getHeight()) / group.getMaxPointCount();
		float mainTick = ChartCalculator.calculate(group,
				barSize + 2f * context.getMetrics().strokeWidth, this.context.getTextFormat().getFontScale());
		// Label extents are projected with the sine of the text rotation and angle, given in
		// degrees.
		float width = mainTick * (float) Math
				.sin(MathUtils.toRadians(this.context.getTextFormat().getRotation()));
		float height = mainTick * (float) Math
				.sin(MathUtils.toRadians(this.context.getTextFormat().getAngle()));
		int seriesOffset = group.getChartProperties().getVaryColorsMode();
		// Extents grow per series unless stacking is valid or the group is type 11 with
		// vary-colors mode 0; radar and bubble groups count one series fewer.
		if (!group.hasValidStacking()
				&& !(group.getChartType() == 11 && seriesOffset == 0)) {
			int count = group.getSeriesCollection().getCount() - ((group.isRadarType() || group.isBubbleType()) ? 1 : 0);
			width *= count;
			height *= count;
		}

		// With height 300 and label height 100 the ratio is 0.75.
		float heightRatio = layoutBounds.getHeight() / (layoutBounds.getHeight() + Math.abs(height));
		height = layoutBounds.getHeight() * heightRatio * computeBarWidthFactor(group, heightRatio);
		// Width shrinks the same way: 400 wide with label width 100 gives 320.
		return new RectF(layoutBounds.getX(), layoutBounds.getY(), layoutBounds.getWidth() * (layoutBounds.getWidth() / (layoutBounds.getWidth() + Math.abs(width))), height);
	}

	private float computeBarWidthFactor(ChartBase group, float ratio) {
		float factor = 1F;
		int pointCount = 0;
		if (!group.isEmpty()) {
			for (ChartSeries series : group.getSeriesCollection()) {
				if (pointCount < series.getPointCount()) {
					pointCount = series.getPointCount();
				}
			}
		}

		if (pointCount == 1) {
			// The result is height / 2 for any ratio: 300 * 0.75 * (1 / 1.5) = 150.
			return 1F / (ratio * 2F);
		}

		// The group must implement AxisProvider, or the cast throws.
		if (((AxisProvider) group).getAxis() == null || group.isBubbleType()) {
			return factor;
		}

		if (group.getChartType() == 1) {
			factor = computeFactor(group, ratio);
			return factor;
		}

		factor = computeFactorByCount(group, ratio, factor);
		return factor;
	}

	private float computeFactorByCount(ChartBase group, float ratio, float defaultFactor) {
		// Without a text angle the default factor is kept.
		if (this.context.getTextFormat().getAngle() != 0) {
			if (group.getSeriesCollection().getCount() == 1) {
				defaultFactor = ratio < 0.85 ? 0.67F : 0.49F;
			} else {
				defaultFactor = ratio < 0.84 ? 0.86F : 0.55F;
			}
		}

		return defaultFactor;
	}

	private static float computeFactor(ChartBase group, float ratio) {
		if (group.getSeriesCollection().getCount() == 1) {
			return ratio < 0.85 ? 0.67F : 0.45F;
		} else {
			return ratio < 0.83 ? 0.85F : 0.55F;
		}
	}

	/// <summary>
	/// Returns a value indicating whether the model holds exactly one group and that group has a single series.
	/// </summary>
	final boolean hasSingleSubGroup() {
		// getFirstGroup cannot be null here because size is exactly 1.
		return this.getGroups().size() == 1 ? this.getFirstGroup().isSingleSeries() : false;
	}

	/**
	 * Sorted by series index across all groups; addSeries appends to it, removeSeries removes from
	 * it, and copy() resets it.
	 */
	private ArrayList<ChartSeries> allSeriesCache;
	/// <summary>
	/// Gets all of the model's series.
	/// </summary>
	final ArrayList<ChartSeries> getAllSeries() {
		if (allSeriesCache == null) {
			allSeriesCache = new ArrayList<ChartSeries>();
			for (ChartBase chartBase : groups) {
				ListUtil.addAll(allSeriesCache, chartBase.getSeriesCollection());
			}
			java.util.Collections.sort(allSeriesCache, new SeriesIndexComparator());
		}

		return allSeriesCache;
	}

	/// <summary>
	/// Adds the specified series by updating index and id properties.
	/// </summary>
	/// <param name="series">The series to add.</param>
	final void addSeries(ChartSeries series) {
		// Index and id are one past the current maxima, so the first series in an empty chart gets
		// 0 for both.
		series.setIndex(getMaxSeriesIndex() + 1);
		series.setId(getMaxSeriesId() + 1);

		// Keeps the cached series list in sync.
		if (allSeriesCache != null) {
			// Appending keeps the cache sorted because the new index is larger than every existing
			// one.
			ListUtil.add(allSeriesCache, series);
		}

		// The series must already reference its chart; it is added to that group's collection.
		series.getChart().getSeriesCollection().add(series);
	}

	/// <summary>
	/// Removes a series by the specified index.
	/// </summary>
	/// <param name="index">The index of a series to be removed.</param>
	final void removeSeries(int index) {
		// getAllSeries runs first so the cache exists before the direct remove. The argument is a
		// position in the sorted list, not a series index.
		ChartSeries toRemove = this.getAllSeries().get(index);
		allSeriesCache.remove(index);
		toRemove.getChart().getSeriesCollection().remove(toRemove);
	}

	/// <summary>
	/// Removes all series from the chart.
	/// </summary>
	final void clearSeries() {
		if (allSeriesCache != null) {
			allSeriesCache.clear();
		}

		for (ChartBase chartBase : getGroups()) {
			chartBase.getSeriesCollection().clear();
		}
	}

	private int getMaxSeriesIndex() {
		int max = -1;
		for (ChartBase group : getGroups()) {
			for (ChartSeries series : group.getSeriesCollection()) {
				if (max < series.getIndex()) {
					max = series.getIndex();
				}
			}
		}

		return max;
	}

	private int getMaxSeriesId() {
		int max = -1;
		for (ChartBase group : getGroups()) {
			for (ChartSeries series : group.getSeriesCollection()) {
				if (max < series.getId()) {
					max = series.getId();
				}
			}
		}

		return max;
	}

	/// <summary>
	/// Gets a value indicating whether legend is exact and at start.
	/// </summary>
	final boolean isLegendAtStart() {
		// False when there is no legend.
		return this.getLegend() != null && this.getLegend().getHeightRule() == 0 ? true
				: false;
	}

	static final class SeriesIndexComparator implements Comparator {
		private SeriesIndexComparator() {
		}

		private static int compareByIndex(ChartSeries x, ChartSeries y) {
			return x.getIndex() - y.getIndex();
		}

		@Override
		public final int compare(Object x, Object y) {
			return SeriesIndexComparator.compareByIndex((ChartSeries) x, (ChartSeries) y);
		}
	}

	/// <summary>
	/// Creates a shallow copy of the current object.
	/// </summary>
	/// <returns>A shallow copy of the current object.</returns>
	private Object memberwiseClone() {
		// The checked exception is rethrown unchecked.
		try {
			Object md = super.clone();
			return md;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}
