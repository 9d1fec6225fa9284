/*
 * Positions data points and their labels for a chart group whose axes may be category axes or
 * value axes. onPositionUpdate computes each point's x and y offsets from the axis types and hides
 * points whose value lies outside the x value axis scale. It then lays out labels, routes
 * callouts, and refreshes labels and trendlines, in that order. Labels come from the errorBars
 * list and callout routers from the markers list, matched by index, so errorBars must hold at
 * least as many entries as markers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class DataLabelLayout extends LineSeriesRenderer {
	DataLabelLayout(ChartRenderContext context, ChartModel model) {
		super(context, model);
	}

	@Override
	protected void onPositionUpdate(SizeF2 size) {
		// Every point is placed, range-checked and invalidated before any label work, because
		// label placement reads the final point offsets.
		for (int i = 0; i < this.points.size(); i++) {
			// On a category x axis, the offset is value divided by category count, times the axis
			// length, minus half the point width and half the label gap. With value 2, count 4,
			// length 200, width 10 and gap 8, a reversed axis gives 100 - 5 - 4 = 91. A
			// non-reversed axis adds the gap to the length first, giving 104 - 5 - 4 = 95.
			if (TypeHelper.isInstance(this.getChartGroup().xAxis, CategoryAxis.class)) {
				AxisBase axis = this.getChartGroup().xAxis;
				int count = this.getChartGroup().xAxis.categories.size();
				if (this.getChartGroup().xAxis.getScaling().isReversed()) {
					float length = axis.getLength();
					this.points.get_Item(i).setOffsetX(
							(float) (this.points.get_Item(i).getValue() / count * length)
									- (this.points.get_Item(i).getWidth32() / 2f) - (this.getLabelGap() / 2f));
				} else {
					float length = axis.getLength() + this.getLabelGap();
					this.points.get_Item(i).setOffsetX(
							(float) (this.points.get_Item(i).getValue() / count * length)
									- (this.points.get_Item(i).getWidth32() / 2f) - (this.getLabelGap() / 2f));
				}
			} else {
				// On other x axes, the axis maps the value to a position, which is then centred by
				// half the point width; a TickScale axis adds back half the label gap.
				this.points.get_Item(i).setOffsetX(this.getChartGroup().xAxis
						.valueToPosition(this.points.get_Item(i).getValue())
						- (this.points.get_Item(i).getWidth32() / 2f));
				if (TypeHelper.isInstance(this.getChartGroup().xAxis, TickScale.class)) {
					this.points.get_Item(i)
							.setOffsetX(this.points.get_Item(i).getOffsetX() + (this.getLabelGap() / 2f));
				}
			}
			// On a category y axis, the offset counts down from the element height by the category
			// width per index, and the cast to ClusteredBarLayout must succeed. Reversed axes use
			// the category midpoint (i + 0.5) and others use its start. With height 300, category
			// width 40, point height 10 and index 2, reversed gives 300 - 100 - 5 = 195, otherwise
			// 300 - 80 - 5 = 215.
			if (TypeHelper.isInstance(this.getChartGroup().yAxis, CategoryAxis.class)) {
				if (this.getChartGroup().yAxis.getScaling().isReversed()) {
					this.points.get_Item(i)
							.setOffsetY(this.getHeight31() - TypeHelper
									.<ClusteredBarLayout>cast(this.getChartGroup().yAxis, ClusteredBarLayout.class)
									.getCategoryWidth() * (i + 0.5f) - (this.points.get_Item(i).getHeight31() / 2f));
				} else {
					this.points.get_Item(i)
							.setOffsetY(this.getHeight31() - TypeHelper
									.<ClusteredBarLayout>cast(this.getChartGroup().yAxis, ClusteredBarLayout.class)
									.getCategoryWidth() * i - (this.points.get_Item(i).getHeight31() / 2f));
				}
			} else {
				// Otherwise the y offset comes from the point's category mapped through the y
				// axis, centred by half the point height.
				this.points.get_Item(i).setOffsetY(
						this.getChartGroup().yAxis.valueToPosition(this.points.get_Item(i).getCategory())
								- (this.points.get_Item(i).getHeight31() / 2f));
			}
			// Points whose value lies outside the x value axis scale are hidden. For AxisLayout
			// axes, the bounds first go through the scaling's toScaled. This step only hides
			// points and never makes a point visible again.
			if (TypeHelper.isInstance(this.getChartGroup().xAxis, ValueAxisBase.class)) {
				double max = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().xAxis, ValueAxisBase.class)
						.getMaxScale();
				double min = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().xAxis, ValueAxisBase.class)
						.getMinScale();
				if (TypeHelper.isInstance(this.getChartGroup().xAxis, AxisLayout.class)) {
					max = this.getChartGroup().xAxis.getScaling().toScaled(max);
					min = this.getChartGroup().xAxis.getScaling().toScaled(min);
				}
				if (this.points.get_Item(i).getValue() < min || this.points.get_Item(i).getValue() > max) {
					this.points.get_Item(i).setVisible(false);
				}
			}
			this.points.get_Item(i).invalidatePosition();
		}
		// These calls depend on their order: labels read the final point offsets, callouts read
		// the label positions, and the refreshes come last.
		this.layoutLabels(size);
		this.routeCallouts();
		this.refreshLabels();
		this.refreshTrendlines();
	}

	/**
	 * Returns true when the value lies outside the x value axis scale or the category lies outside
	 * the y value axis scale; an axis that is not a ValueAxisBase imposes no limit. The y bounds
	 * go through toScaled only when the y axis is a ColumnChartLayout.
	 */
	private boolean isOutsideAxisRange(DataPoint point) {
		if (TypeHelper.isInstance(this.getChartGroup().xAxis, ValueAxisBase.class)) {
			double max = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().xAxis, ValueAxisBase.class).getMaxScale();
			double min = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().xAxis, ValueAxisBase.class).getMinScale();
			if (TypeHelper.isInstance(this.getChartGroup().xAxis, AxisLayout.class)) {
				max = this.getChartGroup().xAxis.getScaling().toScaled(max);
				min = this.getChartGroup().xAxis.getScaling().toScaled(min);
			}
			if (point.getValue() < min || point.getValue() > max) {
				return true;
			}
		}
		if (TypeHelper.isInstance(this.getChartGroup().yAxis, ValueAxisBase.class)) {
			double max = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().yAxis, ValueAxisBase.class).getMaxScale();
			double min = TypeHelper.<ValueAxisBase>cast(this.getChartGroup().yAxis, ValueAxisBase.class).getMinScale();
			if (TypeHelper.isInstance(this.getChartGroup().yAxis, ColumnChartLayout.class)) {
				max = this.getChartGroup().yAxis.getScaling().toScaled(max);
				min = this.getChartGroup().yAxis.getScaling().toScaled(min);
			}
			if (point.getCategory() < min || point.getCategory() > max) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Places each non-null label around its point by the label's position code, adjusts it against
	 * the chart area, and hides it when it is out of range and the chart does not allow that.
	 * Finally it aims the callout at the point's centre. The gap is a fixed 4-unit spacing between
	 * a point and its label.
	 */
	private void layoutLabels(SizeF2 size) {
		float gap = 4f;
		for (int i = 0; i < this.errorBars.size(); i++) {
			if (this.errorBars.get_Item(i) != null) {
				DataPoint point = ((PointDataLabel) this.errorBars.get_Item(i)).getDataPoint();
				DataLabelLayout2 label = this.errorBars.get_Item(i);
				if (!point.isVisible6()) {
					label.setVisible7(false);
				} else {
					// Code 0 sets label y to point y plus point height plus the gap, and code 8 to
					// point y minus label height minus the gap. Codes 2 and 5 and every other code
					// centre the label on the point's mapped category. Codes 0, 2 and 8 centre x
					// on the point; 5 puts the label left of the point and all others put it
					// right. For code 8, point y 100 and label height 20 give 100 - 20 - 4 = 76.
					switch (point.getLabel().getPosition().getValue()) {
					case 0:
						label.setOffsetY(point.getOffsetY() + point.getHeight31() + gap);
						label.setOffsetX(point.getCenterPoint().getX() - (label.getWidth32() / 2f));
						break;
					case 2:
						label.setOffsetY(this.getChartGroup().yAxis.valueToPosition(point.getCategory())
								- (label.getHeight31() / 2f));
						label.setOffsetX(point.getCenterPoint().getX() - (label.getWidth32() / 2f));
						break;
					case 5:
						label.setOffsetY(this.getChartGroup().yAxis.valueToPosition(point.getCategory())
								- (label.getHeight31() / 2f));
						label.setOffsetX(point.getOffsetX() - label.getWidth32() - gap);
						break;
					case 8:
						label.setOffsetY(point.getOffsetY() - label.getHeight31() - gap);
						label.setOffsetX(point.getCenterPoint().getX() - (label.getWidth32() / 2f));
						break;
					default:
						label.setOffsetY(this.getChartGroup().yAxis.valueToPosition(point.getCategory())
								- (label.getHeight31() / 2f));
						label.setOffsetX(point.getOffsetX() + point.getWidth32() + gap);
						break;
					}
					// The cast fails unless size is a LayoutSizeF. The bounds start at the negated
					// area size and span the chart's size, and the transformed point becomes the
					// label's new offset.
					LayoutSizeF area = (LayoutSizeF) size;
					RectangleF2 bounds = new RectangleF2(-area.getWidth33(), -area.getHeight32(),
							this.getChart3().getWidth32(), this.getChart3().getHeight31());
					PointF2 position = label.transformPointWithOffset(
							new PointF2(label.getOffsetX(), label.getOffsetY()), bounds.toRectangle()).toPoint();
					label.setOffsetX(position.getX());
					label.setOffsetY(position.getY());
				}
				// Out-of-range labels are hidden only when the chart does not show data labels
				// over the maximum.
				if (!this.getChart4().getChartModel().getChart().getShowDataLabelsOverMaximum()) {
					DataPoint labelPoint = ((PointDataLabel) label).getDataPoint();
					if (this.isOutsideAxisRange(labelPoint)) {
						this.hideLabel(label);
					}
				}
				label.invalidatePosition();
				// The callout vector runs from the label offset to the point's centre, so centre
				// (120, 80) with label offset (100, 50) gives (20, 30).
				float calloutX = point.getCenterPoint().getX() - label.getOffsetX();
				float calloutY = point.getCenterPoint().getY() - label.getOffsetY();
				label.applyCallout(new PointF2(calloutX, calloutY));
			}
		}
	}

	/**
	 * Routes each callout from a label edge to the point's anchor. The bottom edge is used when
	 * the anchor's x lies outside the label's horizontal span, and the vertical line otherwise. A
	 * router is closed only when routing succeeds, the label does not overlap the point, and the
	 * label has a nonzero effective priority or y offset. This loop does not skip null labels, so
	 * every index below markers.size() needs a label.
	 */
	private void routeCallouts() {
		for (int i = 0; i < this.markers.size(); i++) {
			DataPoint point = ((PointDataLabel) this.errorBars.get_Item(i)).getDataPoint();
			DataLabelLayout2 label = this.errorBars.get_Item(i);
			CalloutRouter router = this.markers.get_Item(i);
			PointF2 anchor = point.computeAnchor(label).toPoint();
			PointF2[] edge = label.getAbsoluteX() > anchor.getX()
					|| label.getAbsoluteX() + label.getWidth32() < anchor.getX()
					? label.getBottomEdge()
					: label.getVerticalLine();
			if (router.route(label.getBounds().toRectangle(), new PointF2[] { anchor }, edge)
					&& !label.getBounds().intersects(point.getBounds().toRectangle())
					&& (label.getEffectivePriority() != 0f || label.getOffsetY3() != 0f)) {
				router.setClosed(true);
			} else {
				router.setClosed(false);
			}
			router.invalidatePosition();
		}
	}
}
