/*
 * Lays out the tick labels of a category axis. onLayout clears ticks, picks a unit scale and
 * rebuilds ticks, then either rotates labels or thins ticks until label extents fit. It then
 * records the axis height, the largest label size, and how far the first and last labels spill
 * past either edge. valueToPosition maps a category value to a horizontal offset, and both
 * onPositionUpdate and layoutPosition rely on it. Rotation is stored on the axis, so
 * fitLabelsWithRotation changes it and calls itself again until no size test triggers.
 */
package com.belvovio.signature.internal.slides;

class AxisLabelLayout extends TickScale {
	AxisLabelLayout(AxisRenderer axis) {
		super(axis);
	}

	@Override
	protected void refresh() {
		resetLabels();
	}

	/**
	 Lays out the axis labels.
	 
	 @param availableSpace Size specification for a rectangle into which this object is to fit.
	*/
	@Override
	protected void onLayout(SizeF2 availableSpace) {
		setAvailableWidth(availableSpace.getWidth());
		clearTicks();
		// The width is recorded and ticks are cleared before this check, so a zero-width or
		// zero-height space leaves no ticks and skips every later step.
		if (availableSpace.getWidth() == 0 || availableSpace.getHeight() == 0) {
			return;
		}

		// The order matters because each step reads state set by the one before it; fitting labels
		// may change the axis rotation or tick count before anything is measured.
		computeAutoUnit(availableSpace);
		resetTicks();
		layoutTickLabels(availableSpace);
		updateLayout(availableSpace);
		// Each label is measured against an equal share of the width; for example, 600 wide with 4
		// labels gives each a 150-wide box.
		com.belvovio.signature.internal.c.a.s.internal.drawing.SizeValue measured = measureMaxLabelSize(new SizeF2(
				availableSpace.getWidth() / labels.size(), availableSpace.getHeight())).copy();
		// The axis height is the tallest measured label plus the vertical offset.
		setHeight(measured.getHeight() + getOffsetY());
		setMaxLabelSize(measured.copy());
		layoutPosition(availableSpace);
	}

	/**
	 Gets the width of one category.
	 
	 @return category width
	*/
	final float getCategoryWidth() {
		// The result is the width divided by the scaled category count; for example, 400 wide with
		// 8 categories gives 50 per category.
		int categoryCount = applyScale(getAxis().getAxisModel().getBaseUnitScale());
		float categoryWidth = getWidth() / categoryCount;
		return categoryWidth;
	}

	/**
	 Positions labels.
	*/
	@Override
	protected void onPositionUpdate(SizeF2 availableSpace) {
		float categoryWidth = getCategoryWidth();
		for (int i = 0; i < labels.size(); i++) {
			ChartDataLabel label = labels.get_Item(i);
			// Labels are shifted by half a category when the axis crosses between categories
			float logicalPos = 0f;
			// With the axis between categories, a label sits in the middle of its category; a
			// value at 100 with 50-wide categories is placed at 125.
			if (getAxis().getAxisModel().getAxisBetweenCategories()) {
				logicalPos = valueToPosition((double) ((Integer) label.getValue()).intValue()) + categoryWidth / 2;
			} else {
				logicalPos = valueToPosition((double) ((Integer) label.getValue()).intValue());
			}
			// For diagonal angles the label is anchored by one edge instead of its centre. The
			// sign of the rotation and the reversed plot order together choose which edge meets
			// the tick, shifted by the end overflow.
			if (getAxis().getRotation() != 0 && getAxis().getRotation() % 90 != 0) {
				if (getAxis().getRotation() < 0) {
					if (getChart().getAxis().getAxisModel().isPlotOrderReversed()) {
						label.setLeft(logicalPos - label.getWidth() + getOverflowEnd());
					} else {
						label.setLeft(logicalPos - getOverflowEnd());
					}
				} else {
					if (getChart().getAxis().getAxisModel().isPlotOrderReversed()) {
						label.setLeft(logicalPos - getOverflowEnd());
					} else {
						label.setLeft(logicalPos - label.getWidth() + getOverflowEnd());
					}
				}
			} else {
				// Horizontal labels and labels at multiples of 90 degrees are centred on the tick;
				// a tick at 200 with a 60-wide label gives left 170.
				label.setLeft(logicalPos - label.getWidth() / 2);
			}

			// A label offset of 0 puts labels at the top offset; any other value aligns them to
			// the bottom of the axis height.
			label.setTop(getLabelOffset() == 0 ? getOffsetY() : getHeight() - getOffsetY() - label.getHeight());
		}

		for (ShapeBuilderItem shape : getChildren()) {
			shape.clearChildren();
		}

	}

	/**
	 Apply unit scaling to labels and determine layout
	 
	 @param availableSpace Size of available space to fit into.
	*/
	protected final void layoutTickLabels(SizeF2 availableSpace) {
		// Fitting is skipped when the axis is hidden or its tick label position code is 3.
		if (!getAxis().getAxisModel().isVisible() || getAxis().getAxisModel().getTickLabelPosition() == 3) {
			return;
		}

		if (getAxis().getHasOverlap()) {
			fitLabelsWithRotation(availableSpace, getAxis().getAxisModel().getBaseUnitScale());
		} else {
			fitLabelSpacing(availableSpace, getAxis().getAxisModel().getBaseUnitScale());
		}
	}

	/**
	 Rotates labels or reduces their count until they fit.
	 
	 @param availableSpace Size of available space to fit into.
	 @param baseUnitScale current unit scale step.
	*/
	protected final void fitLabelsWithRotation(SizeF2 availableSpace, int baseUnitScale) {
		float nominalAxisSpaceRequired = 0.0f;

		// The slot for one label is the available width divided by the tick count.
		float labelSize = computeLabelSlot(availableSpace, countTicks()).getWidth();
		float plotSizeAvailable = measureLabelExtent(
				new SizeF2(getAxis().getBounds().getWidth(), getAxis().getBounds().getHeight()));

		// A horizontal label whose extent times 1.2 exceeds its slot is turned to 45 degrees and
		// retested. For example, an extent of 50 against a 55 slot gives 60 > 55, so the label
		// rotates.
		if (getAxis().getRotation() == 0 || getAxis().getRotation() % 180 == 0) {
			if (plotSizeAvailable * 1.2 > labelSize) {
				getAxis().setRotation(45);

				fitLabelsWithRotation(availableSpace, baseUnitScale);
			}
		} else if (getAxis().getRotation() % 90 == 0) {
			// For vertical labels the axis text area height is compared against 1.14 times the
			// slot.
			if (getAxis().getTextArea().getHeight() > 1.14f * labelSize)
			{
				if (getAxis().getAxisModel().isAutomaticMajorUnit()
						&& getAxis().getAxisModel().isAutomaticMinorUnit()) {
					// computeScale returns the new scale through this one-element array; the
					// rotation is then reset to horizontal and the fit is retried at that scale.
					int[] tStep = { baseUnitScale };
					computeScale(tStep);

					baseUnitScale = tStep[0];

					getAxis().setRotation(0);

					fitLabelsWithRotation(availableSpace, baseUnitScale);
				}
				// Only major unit is automatic: reduce the count of labels to fit the available space
				else if (getAxis().getAxisModel().isAutomaticMajorUnit()
						&& !getAxis().getAxisModel().isAutomaticMinorUnit()) {
					int TicksCount = countTicks();

					// The threshold is the number of label extents that fit across the width,
					// truncated. The tick count becomes the ceiling of count / threshold; 20 ticks
					// with threshold 6 gives 4.
					int labelFitCountThreshold = com.belvovio.signature.internal.util2.TypeHelper.castToInt(
							Float.valueOf(availableSpace.getWidth() / plotSizeAvailable),
							13);

					setTickCount(TicksCount % labelFitCountThreshold == 0 ? TicksCount / labelFitCountThreshold
							: TicksCount / labelFitCountThreshold + 1);

					getAxis().setRotation(0);

					fitLabelsWithRotation(availableSpace, baseUnitScale);
				}
			}
		} else {
			// A diagonal label whose extent times 0.847 exceeds its slot is turned to 90 degrees
			// and retested.
			if (plotSizeAvailable * 0.847 > labelSize) {
				getAxis().setRotation(90);

				// Rotate and recheck clash
				fitLabelsWithRotation(availableSpace, baseUnitScale);
			}
		}

	}

	/**
	 * The extent depends on the rotation: the first label's width when horizontal, the label
	 * height times 1.3 when vertical, and the rotated extent for any other angle.
	 */
	private float measureLabelExtent(SizeF2 availableSize) {
		float nominalAxisSpaceRequired;

		if (getAxis().getRotation() == 0 || getAxis().getRotation() % 180 == 0) {
			nominalAxisSpaceRequired = measureFirstLabel(availableSize);
		} else if (getAxis().getRotation() % 90 == 0) {
			nominalAxisSpaceRequired = getLabelHeight(availableSize).getHeight() * 1.3f;
		} else {
			nominalAxisSpaceRequired = getRotatedExtent();
		}

		return nominalAxisSpaceRequired;
	}

	@Override
	protected SizeF2 computeLabelSlot(SizeF2 size, int baseScaleStepCount) {
		// The division is done in double, then narrowed back to float.
		float labelWidth = (float) ((double) size.getWidth() / baseScaleStepCount);
		float labelHeight = size.getHeight() - getOffsetY();
		return new SizeF2(labelWidth, labelHeight);

	}

	private float getRotatedExtent() {
		// The text area height is divided by the sine of the absolute angle; a height of 30 at 45
		// degrees gives about 42.4.
		float totalRect = (float) (getAxis().getTextArea().getHeight() / com.belvovio.signature.internal.c.a.s.ms.System.MathHelper.sin(
				com.belvovio.signature.internal.c.a.s.ms.System.MathHelper.abs(getAxis().getRotation()) * 3.1415926535897931 / 180));
		return totalRect;
	}

	/**
	 Checks the spacing between labels and recomputes the ticks if labels do not fit.
	 
	 @param availableSpace Size of available space to fit into.
	 @param baseUnitScale current unit scale step.
	*/
	protected final void fitLabelSpacing(SizeF2 availableSpace, int baseUnitScale) {
		SizeF2 availableSize = new SizeF2(getAxis().getBounds().getWidth(), getAxis().getBounds().getHeight());
		int minimumValue = com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(getAxis().getMinimum()), 14);

		// valueSpacing is the pixel distance between the axis minimum and the value
		// UnitScaleHelper.offsetValue derives from that minimum, the ticks and the major unit.
		float valueSpacing = valueToPosition((double) UnitScaleHelper.offsetValue(getAxis().getAxisModel().getBaseUnitScale(),
				getAxis().getTicks(), com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(getAxis().getMajorUnit()), 14),
				minimumValue, false))
				- valueToPosition((double) minimumValue);

		float requiredExtent = measureLabelExtent(availableSize);

		if (getAxis().isAutoScaled() && getAxis().getIsLogScale()) {
			// On an auto-scaled log axis, horizontal labels that take more than 85% of the spacing
			// always force a rescale and a retry. Otherwise a rescale happens only when the extent
			// exceeds the spacing at a multiple of 90 degrees, or when the extent times 0.847
			// exceeds it.
			if (getAxis().getRotation() != 0 && getAxis().getRotation() % 180 != 0 || !(requiredExtent > valueSpacing * 0.85f)) {
				if (getAxis().getRotation() % 90 == 0 && requiredExtent > valueSpacing) {
					int[] step = { baseUnitScale };
					computeScale(step);

					fitLabelSpacing(availableSpace, step[0]);
				} else if (requiredExtent * 0.847 > valueSpacing) {
					int[] step = { baseUnitScale };
					computeScale(step);

					fitLabelSpacing(availableSpace, step[0]);
				}
			} else {
				int[] step = { baseUnitScale };
				computeScale(step);

				fitLabelSpacing(availableSpace, step[0]);
			}
		}

		else if (!getAxis().isAutoScaled() && getAxis().getIsLogScale()) {
			// On a manual log axis the tick spacing is half the major unit, truncated, with a
			// floor of 1; a major unit of 5 gives 2, and a major unit of 1 gives 0, which becomes
			// 1.0.
			getAxis().setTickSpacing(com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(getAxis().getMajorUnit() / 2.0), 14) == 0 ? 1.0
					: com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(getAxis().getMajorUnit() / 2.0), 14));
			getAxis().setLabelOffset(getAxis().getTicks());
		} else if (getAxis().isAutoScaled() && !getAxis().getIsLogScale())
		{
			// On an auto-scaled linear axis that overflows, the minor tick count becomes ceil(step
			// / threshold), where threshold is width / extent. Automatic minor units are then
			// switched off.
			if (requiredExtent > valueSpacing) {
				int step = applyScale(getAxis().getAxisModel().getMinorUnitScale());
				int threshold = com.belvovio.signature.internal.util2.TypeHelper.castToInt(
						Float.valueOf(availableSpace.getWidth() / requiredExtent),
						13);
				setMinorTickCount(step % threshold == 0 ? step / threshold : step / threshold + 1);
				getAxis().setAutoMinor(false);
			}
		}
	}

	/**
	 Gets the tick position from a value.
	 
	 @param value position in axis units
	 @return position in available area units
	*/
	@Override
	float valueToPosition(double value) {
		// This variable holds the axis minimum as an int. The position is the number of units from
		// that minimum divided by the category count, times the width. With 10 categories, 500
		// wide and 3 units, that gives 150; reversed plot order mirrors it to 350.
		int baseScaleStepCount = com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(getAxis().getMinimum()), 14);
		float catWidth = 0.0f;
		int categoryCount = applyScale(getAxis().getAxisModel().getBaseUnitScale());
		if (getAxis().getAxisModel().isPlotOrderReversed()) {
			catWidth = getWidth()
					- (float) UnitScaleHelper.countUnits(getAxis().getAxisModel().getBaseUnitScale(),
							com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(value), 14), baseScaleStepCount, false)
							/ categoryCount * getWidth();
		} else {
			catWidth = (float) UnitScaleHelper.countUnits(getAxis().getAxisModel().getBaseUnitScale(),
					com.belvovio.signature.internal.util2.TypeHelper.castToInt(Double.valueOf(value), 14), baseScaleStepCount, false)
					/ categoryCount * getWidth();
		}
		return catWidth;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.drawing.SizeValue getLabelAreaSize() {
		return getSize();
	}

	/**
	 Calculates how far the first and last labels overflow the available width.
	 
	 @param availableSpace Size of available space to fit into.
	*/
	@Override
	protected void layoutPosition(SizeF2 availableSpace) {
		// Overflow is reset before the visibility check, so a hidden axis reports none.
		overflowStart = 0;
		overflowEnd = 0;
		if (!isEffectivelyVisible()) {
			return;
		}

		ChartDataLabel minLabel = null;
		ChartDataLabel maxLabel = null;
		float minPosition = Float.NaN;
		float maxPosition = Float.NaN;
		float categoryWidth = getCategoryWidth();

		// Only the first and last labels can overflow the edges, so only they are measured.
		minLabel = labels.get_Item(0);
		maxLabel = labels.get_Item(labels.size() - 1);

		float start = 0F;
		float end = 0F;
		float minViewValue = 0f;
		float maxViewValue = 0f;
		if (getAxis().getAxisModel().getAxisBetweenCategories()) {
			minViewValue = valueToPosition((double) ((Integer) minLabel.getValue()).intValue()) + categoryWidth / 2;
		} else {
			minViewValue = valueToPosition((double) ((Integer) minLabel.getValue()).intValue());
		}

		if (getAxis().getAxisModel().getAxisBetweenCategories()) {
			maxViewValue = valueToPosition((double) ((Integer) maxLabel.getValue()).intValue()) + categoryWidth / 2;
		} else {
			maxViewValue = valueToPosition((double) ((Integer) maxLabel.getValue()).intValue());
		}

		// Check Available Area
		if (getAxis().getRotation() == 0) {
			start = minViewValue - minLabel.getWidth() / 2;
			end = maxViewValue + maxLabel.getWidth() / 2;
		} else if (getAxis().getRotation() % 90 != 0) {

			float availWidth = getAxis().getChartArea().getHeight();

			// The extra space is the rotation as a fraction of 90 degrees times the chart area
			// height; 45 degrees with a height of 200 adds 100.
			float spaceToAdd = com.belvovio.signature.internal.c.a.s.ms.System.MathHelper.abs((getAxis().getRotation() / 90f) * availWidth);

			if (getAxis().getRotation() > 0) {
				start = minViewValue + getOverflowEnd() - minLabel.getWidth();
				end = maxViewValue + getOverflowEnd() + spaceToAdd;

				start += spaceToAdd;
			} else {

				start = minViewValue + getOverflowEnd() * -1 - spaceToAdd;
				end = maxViewValue - getOverflowEnd() + maxLabel.getWidth() - spaceToAdd;
			}
		}

		// A negative start becomes the start overflow, and any end past the width becomes the end
		// overflow; an end of 520 in 500 gives 20.
		if (start < 0) {
			overflowStart = start * -1;
		}
		if (end > availableSpace.getWidth()) {
			overflowEnd = end - availableSpace.getWidth();
		}

		// For area charts with horizontal labels and an automatically placed plot area, the end
		// overflow is set equal to the start overflow.
		if (ChartTypeCharacterizer.isChartTypeArea(getAxis().getAxisModel().getChart().getType())
				&& getAxis().getRotation() == 0
				&& com.belvovio.signature.internal.util2.TypeHelper.castTo(getAxis().getBounds().getChart().getPlotArea(), ChartPlotArea.class)
						.isLocationAutocalculated()) {
			overflowEnd = overflowStart;
		}
	}

	/**
	 Measures the first label on axis.
	 
	 @param availableSpace Size of available space to fit into.
	 @return Measured extent of first label.
	*/
	protected final float measureFirstLabel(SizeF2 availableSpace) {
		// The label for the axis minimum is borrowed, measured and released again before the width
		// is returned.
		ChartDataLabel label = findLabel(Double.valueOf(getAxis().getMinimum()));
		float measured = label.getLabelExtent(availableSpace).getWidth();
		releaseLabel(label);
		return measured;
	}

}
