/*
 * Lays out and draws the tick labels of a category axis. onLayout clears old children, builds and
 * measures the labels, and can add rows of multi-level group labels; it then grows the element's
 * height by the measured extent and records how far the outermost labels reach past the axis ends.
 * Multi-level axes are measured through chooseRotation and computeRotatedLayout, other axes
 * through computeLayout, and several branches call setRotation and recurse until the labels fit.
 * fitLabelText shortens labels that are still too tall and sets the staggered flag that onLayout
 * reads back. onPositionUpdate then places each label, and draw adds divider lines between the
 * group rows.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class CategoryAxisLabelLayout extends CategoryAxis
{
	CategoryAxisLabelLayout(AxisContext context)
	{
		super(context);
	}

	/**
	 * True once measurement has truncated labels; onLayout then reserves less height by the height
	 * of a measured "...". Reset to false at the start of every onLayout.
	 */
	private boolean staggered;
	/**
	 * When true, onPositionUpdate alternates vertical offsets: labels at even indices move down by
	 * their own height and labels at odd indices sit at the label spacing.
	 */
	protected boolean staggerLabels = false;
	/**
	 * Height after the group-label rows are reserved and before the main label row is added,
	 * captured in onLayout.
	 */
	float labelAreaHeight = 0;

	@Override
	protected void onLayout(ValueRange availableSpace)
	{
		// Labels from the previous pass are dropped, so repeated layouts do not pile up children.
		clearChildren();

		// by default, don't stagger the labels
		staggered = false;

		// if there is not enough room for labels, don't draw anything
		if (!hasRoom(availableSpace))
		{
			return;
		}

		// Height starts at zero because createSeriesLabels and the final step add to getHeight
		// instead of setting it.
		setHeight(0);
		setWidth(0);

		updateCategoryLabels(availableSpace);

		resetStagger();

		if (hasDataTable() && getAxis().getTickCount() == 0)
		{
			setVisible(false);
		}

		// Width must be set before createSeriesLabels, because getCategoryWidth divides getWidth.
		// The test below reads the first series, so at least one series must exist.
		setWidth(availableSpace.getWidth());
		// labels of some chart types are not tied to the category points
		if (!ChartTypeCharacterizer.isCategoryType(seriesList.get_Item(0).getChartType().getType()))
		{
			createSeriesLabels(availableSpace);
		}

		// The size is copied so that later changes to the returned SizeF cannot alter it.
		SizeF size = measureLabels(availableSpace).copy();
		hideGroupedLabels();

		labelAreaHeight = getHeight();

		// Example: label height 20, spacing 5 and a "..." height of 12 add 13 when staggered and
		// 25 otherwise.
		setHeight(getHeight() + (staggered ? size.getHeight() + getLabelSpacing()
				- measureText("...").getHeight() : size.getHeight() + getLabelSpacing()));

		applySize(size.copy());

		// Runs last, because the overflow it computes needs the final label widths.
		layoutPosition(availableSpace);
	}

	/**
	 * Builds one row of labels per point group, keeps each row both as children and in
	 * getCategoryGroups, and adds the tallest label of each row plus the label spacing to the
	 * height. It does nothing when there are no groups or the axis text is hidden.
	 */
	private void createSeriesLabels(ValueRange availableSpace)
	{
		if (getAxis().getSeriesPoints().getGroups() == null)
		{
			return;
		}

		if (!getAxis().getAxisOptions().getTextOptions().isHidden())
		{
			// Rows from an earlier layout are removed, so each layout keeps one row per group.
			getCategoryGroups().clear();
			for (int group = 0; group < getAxis().getSeriesPoints().getGroups().length; group++)
			{
				List<ChartDataLabel> lvl = new List<ChartDataLabel>();
				getCategoryGroups().addItem(lvl);
				float maxHeight = 0;
				for (int p = 0; p < getAxis().getSeriesPoints().getGroups()[group]
						.size(); p++)
				{
					ChartDataLabel label = new ChartDataLabel(
							getAxis().getSeriesPoints().getGroups()[group]
									.get_Item(p).getValue(), this);
					label.setPadding(0);

					label.setMinWidth(NumberFormatter
							.countLeafItems(getAxis().getSeriesPoints().getGroups()[group]
									.get_Item(p)));

					addChild(label);
					lvl.addItem(label);
					// The layout width is the larger of the label's measured height and its share
					// of the category width (category width times weight). The state's coordX and
					// coordY then become the label's size, and coordY also sets the row height.
					RenderState state = label.layoutContent(new ValueRange(
							MathUtil.max(label.measure(availableSpace).getHeight(),
									getCategoryWidth() * label.getWeight()),
							availableSpace.getHeight())).duplicate();
					if (state.coordY > maxHeight)
					{
						maxHeight = state.coordY;
					}

					// Set label size
					label.layout(new ValueRange(state.coordX, state.coordY));
				}

				// Row order is reversed after layout, so positionMultiLevelLabels walks the row
				// from the opposite end.
				if (getAxis().getAxisOptions().isPlotOrderReversed())
				{
					lvl.reverse();
				}

				// Reserve space for this level
				setHeight(getHeight() + maxHeight + getLabelSpacing());
			}
		}
	}

	/**
	 * With cross-between each label owns a full slot. Otherwise labels sit on the boundaries and
	 * there is one gap fewer. Example: width 400 with 4 labels gives 100 or 133.33.
	 */
	final float getCategoryWidth()
	{
		return getAxis().isCrossBetween() ? getWidth() / labels.size()
				: getWidth() / (labels.size() - 1);
	}

	/**
	 * Starts at index 0, or at getIntervalCount()-1 when plot order is reversed or the first
	 * series has chart type 80. Each step advances by the interval count, so only every n-th label
	 * is placed. The reverse call reorders the stored list itself.
	 */
	@Override
	protected void onPositionUpdate(ValueRange availableSpace)
	{
		int startInd = 0;

		if (getAxis().getAxisOptions().isPlotOrderReversed()
				|| seriesList.get_Item(0).getChartType().getType() == 80)
		{
			startInd = getAxis().getIntervalCount() - 1;
			labels.reverse();
		}

		for (int i = startInd; i < labels.size(); i += getAxis().getIntervalCount())
		{
			ChartDataLabel label = labels.get_Item(i);
			// Example: category width 50 and i = 2 give 125 with cross-between (the slot centre)
			// and 100 without it (the boundary).
			float X = getAxis().isCrossBetween()
					? getCategoryWidth() * i + getCategoryWidth() / 2
					: getCategoryWidth() * i;

			// For rotations that are multiples of 90, alignment 1 puts the label's left edge at
			// the category start, 2 puts its right edge at the category end, and any other value
			// centres it on X.
			if (getAxis().getRotation() == 0 || getAxis().getRotation() % 90 == 0)
			{
				switch (getAxis().getAxisOptions().getTextOptions().getAlignment())
				{
					case 1:
						label.setOffsetX(X - getCategoryWidth() / 2);
						break;
					case 2:
						label.setOffsetX(X + getCategoryWidth() / 2 - label.getWidth());
						break;
					default:
						label.setOffsetX(X - label.getWidth() / 2);
						break;
				}
			}
			else
			{
				// For other angles, one edge of the label is anchored near X and shifted by the
				// label offset. The sign of the rotation and the plot order decide which edge is
				// used.
				if (getAxis().getRotation() < 0)
				{
					if (getChart().getAxis().getAxisOptions().isPlotOrderReversed())
					{
						label.setOffsetX(X - label.getWidth() + getLabelOffset());
					}
					else
					{
						label.setOffsetX(X - getLabelOffset());
					}
				}
				else
				{
					if (getChart().getAxis().getAxisOptions().isPlotOrderReversed())
					{
						label.setOffsetX(X - getLabelOffset());
					}
					else
					{
						label.setOffsetX(X - label.getWidth() + getLabelOffset());
					}
				}

				// Alignment then moves the rotated label by half the category width, less half its
				// own width, toward one side.
				switch (getAxis().getAxisOptions().getTextOptions().getAlignment())
				{
					case 1:
						label.setOffsetX(label.getOffsetX() - getCategoryWidth() / 2 + label.getWidth() / 2);
						break;
					case 2:
						label.setOffsetX(label.getOffsetX() + getCategoryWidth() / 2 - label.getWidth() / 2);
						break;
					default:
						break;
				}
			}

			float offset = measureText("...").getHeight();
			// A truncated label at a rotation that is a multiple of 90, including 0, loses the
			// ellipsis height from its spacing.
			float labSpacing = label.isTruncated() && getAxis().getRotation() % 90 == 0
					? getLabelSpacing() - offset
					: getLabelSpacing();

			if (staggerLabels)
			{
				if (i % 2 == 0)
				{
					label.setOffsetY(labSpacing + label.getHeight());
				}
				else
				{
					label.setOffsetY(labSpacing);
				}
			}
			else
			{
				// Orientation 3 measures from the bottom of the element; every other orientation
				// measures from the top.
				label.setOffsetY(getOrientation() == 3
						? getHeight() - labSpacing - label.getHeight()
						: labSpacing);
			}
		}

		positionMultiLevelLabels();

		// Every offset has changed, so each child is told to recompute its position.
		for (ChartElement child : getChildren())
		{
			child.invalidatePosition();
		}
	}

	/**
	 * Lays the labels of each row end to end. Each label spans catWidth times its weight and is
	 * centred in that span. Example: catWidth 40 with weights 2 and 3 gives spans 0–80 and 80–200,
	 * centred at 40 and 140. Rows step away from the main labels by their tallest label plus the
	 * spacing: down from 0 for orientation 3, up from the height otherwise.
	 */
	private void positionMultiLevelLabels()
	{
		if (getCategoryGroups().size() == 0)
		{
			return;
		}

		float catWidth = getCategoryWidth();
		float currentHeight = getOrientation() == 3
				? 0
				: getHeight();

		Iterator<List<ChartDataLabel>> iterator = getCategoryGroups().iterator();
		try
		{
			while (iterator.hasNext())
			{
				List<ChartDataLabel> lvl = iterator.next();
				float currentWidth = 0;
				float maxHeight = 0;
				for (int i = 0; i < lvl.size(); i++)
				{
					maxHeight = MathUtil
							.max(lvl.get_Item(i).getHeight(), maxHeight);
				}

				for (int i = 0; i < lvl.size(); i++)
				{
					ChartDataLabel label = lvl.get_Item(i);
					float labelWidth = catWidth * label.getWeight();
					float pointX = currentWidth + labelWidth / 2;
					currentWidth += labelWidth;
					label.setOffsetX(pointX - label.getWidth() / 2);
					if (getOrientation() == 3)
					{
						label.setOffsetY(currentHeight);
					}
					else
					{
						label.setOffsetY(currentHeight - maxHeight);
					}
				}

				if (getOrientation() == 3)
				{
					currentHeight = currentHeight + maxHeight + getLabelSpacing();
				}
				else
				{
					currentHeight = currentHeight - maxHeight - getLabelSpacing();
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Returns a zero size when the axis is hidden or the tick label position is 3. The label
	 * interval is adjusted first in both paths, because the later measurements read it.
	 */
	protected SizeF measureLabels(ValueRange availableSpace)
	{
		// no room to draw
		if (!getAxis().getAxisOptions().isVisible() || getAxis().getAxisOptions()
				.getTickLabelPosition() == 3)
		{
			return new SizeF(0, 0);
		}

		if (getAxis().isMultiLevel())
		{
			adjustLabelInterval(availableSpace);
			chooseRotation(availableSpace);
			return computeRotatedLayout(availableSpace);
		}

		adjustLabelInterval(availableSpace);
		return computeLayout(availableSpace);
	}

	/**
	 * Acts only when an empty category was found and each label gets less than one unit of width.
	 * It measures a one-character label and calls setRotation while that width exceeds the width
	 * per labels-per-interval, then removes the temporary label.
	 */
	private void adjustLabelInterval(ValueRange availableSpace)
	{
		int labelCount = getTickCount();
		// if interval width is small, then increase the rotation of labels
		if (getAxis().isEmptyCategoryFound()
				&& getWidth() / labelCount < 1)
		{
			ChartDataLabel labelTemp = createLabel("x");

			float labelWidth = labelTemp.layoutContent(availableSpace).coordX;

			while (getWidth() / ((double) labelCount / getAxis().getIntervalCount())
					< labelWidth)
			{
				getAxis().setRotation(getAxis().getIntervalCount() + 10);
			}

			removeChild(labelTemp);
		}
	}

	private boolean hasDataTable()
	{
		return getAxis().getSeriesPoints().getChartInfo().hasDataTable();
	}

	@Override
	protected void isEffectivelyVisible()
	{
		countNonEmptyCategories();
	}


	/**
	 * Slot width is the available width divided by the tick count, or the whole width with no
	 * ticks. Example: 600 wide with 12 ticks gives 50. The height is reduced by the label spacing.
	 */
	@Override
	protected ValueRange computeAxisPosition(ValueRange availableSpace)
	{
		int count = getTickCount();
		float sectorWidth = count == 0 ? availableSpace.getWidth() : availableSpace.getWidth() / count;

		return new ValueRange(sectorWidth, availableSpace.getHeight() - getLabelSpacing());
	}

	/**
	 * Several branches call setRotation and then recompute through the same method. Fixed layouts
	 * that fit, and rotations that are multiples of 90 whose labels are too wide but whose longest
	 * span fits, fall through to the truncation step at the end.
	 */
	final protected SizeF computeLayout(ValueRange availableSpace)
	{
		ValueRange position = computeAxisPosition(availableSpace);
		ValueRange total = new ValueRange(getAxis().getSeriesPoints().getWidth(), getAxis().getSeriesPoints().getHeight());

		// handle fixed layout
		if (getAxis().isFixedLayout())
		{
			SizeF labelExtent = layoutSize(total).copy();
			if (labelExtent.getHeight() > position.getHeight() && labelExtent.getWidth() > position.getWidth())
			{
				// Example: width 600 over a slot of 50 gives a ratio of 12; 30 labels then give
				// ceil(2.5) = 3.
				float skipRatio = getWidth() / position.getWidth();
				getAxis().setRotation(TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) (labels.size()
						/ skipRatio))), 14));
				return computeLayout(availableSpace);
			}
		}
		// no rotation
		else if (getAxis().getRotation() == 0)
		{
			SizeF extent = new SizeF();

			if (getAxis().getIntervalCount() >= labels.size())
			{
				layoutSize(position).copyTo(extent);
				if (extent.getHeight() > availableSpace.getHeight())
				{
					// The labels do not fit the available height, so they are measured in the full
					// layoutSpace instead.
					return layoutSize(layoutSpace);
				}
			}

			float measureRotation = measureMaxLabelExtent(total);
			if (measureRotation > position.getWidth())
			{
				if (getAxis().isEmptyCategoryFound())
				{
					// Example: width 600 and a widest label of 80 give floor(7.5) = 7; 20 labels
					// then give ceil(2.86) = 3.
					double intervalCount = MathUtil
							.floor(getWidth() / measureRotation);
					getAxis().setRotation(TypeHelper.castToInt(Double.valueOf(MathUtil
							.ceiling(labels.size() / intervalCount)), 14));
					return computeLayout(availableSpace);
				}

				return layoutSize(total);
			}

			// The slot layout is retried in layoutSpace when it ends up taller than the available
			// height.
			computeSlotLayout(availableSpace, position, measureRotation)
					.copyTo(extent);
			if (extent.getHeight() > availableSpace.getHeight())
			{
				computeSlotLayout(layoutSpace, layoutSpace,
						measureRotation).copyTo(extent);
			}

			return extent;
		}
		else if (getAxis().getRotation() % 90 == 0)
		{
			if (getAxis().getIntervalCount() >= labels.size())
			{
				return layoutSize(position);
			}

			SizeF bounds = layoutSize(position).copy();
			if (!(bounds.getWidth() > position.getWidth()))
			{
				return bounds;
			}
			else if (getMaxSpan() > position.getWidth())
			{
				// Same step as above, but measured by getMaxSpan instead of the widest extent.
				float intervalCount = getWidth() / getMaxSpan();
				getAxis().setRotation(TypeHelper.castToInt(Double.valueOf(MathUtil
						.ceiling((double) (labels.size() / intervalCount))), 14));
				return computeLayout(availableSpace);
			}
		}
		else
		{
			SizeF bounds = layoutSize(total).copy();

			if (getAxis().getIntervalCount() >= labels.size())
			{
				return bounds;
			}

			// if we are doing an automatic rotation then increase rotation until the width fits
			if (getAxis().isEmptyCategoryFound() && bounds.getWidth() > position.getWidth()
					&& !fitsWithinAngle(position.getWidth(), getAxis().getRotation()))
			{
				getAxis().setRotation(getAxis().getIntervalCount() + 1);
				return computeLayout(availableSpace);
			}

			return bounds;
		}

		// if rotated labels are too tall, truncate them
		float labelHeight = layoutSize(total).getHeight();
		if (getAxis().getRotation() != 0 && labelHeight > position.getHeight())
		{
			// Truncate each label until it is not taller than what is available.
			Iterator<ChartDataLabel> iterator = labels.iterator();
			try
			{
				while (iterator.hasNext())
				{
					fitLabelText(iterator.next(), position);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}

			staggered = true;

			// Now re-compute
			return layoutSize(total);
		}

		return layoutSize(position);
	}

	/**
	 * Truncates the labels the same way as the end of computeLayout. It returns true so the caller
	 * knows to measure again.
	 */
	private boolean reduceLabelsOverflow(ValueRange availableSpace, SizeF labelExtent)
	{
		// Truncate each label until it is not taller than what is available.
		if (getAxis().getRotation() != 0 && labelExtent.getHeight() > availableSpace.getHeight())
		{
			Iterator<ChartDataLabel> iterator = labels.iterator();
			try
			{
				while (iterator.hasNext())
				{
					fitLabelText(iterator.next(), availableSpace);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}

			staggered = true;

			return true;
		}

		return false;
	}

	/**
	 * The slot is computed from the width plus 1. Angle 0 is set before fitsWithin, so the test
	 * measures unrotated labels. A 45° angle is tried only when there are no group rows. A 90°
	 * angle is refused only when an empty category was found and the longest span reaches the slot
	 * width; in that case setRotation raises the value by one and the method tries again.
	 */
	private void chooseRotation(ValueRange availableSpace)
	{
		ValueRange space = computeAxisPosition(
				new ValueRange(availableSpace.getWidth() + 1, availableSpace.getHeight()));

		// check if there is enough room for no angle on the label
		getAxis().setLabelAngle(0);
		boolean noAngle = fitsWithin(space);

		boolean ang45 = getCategoryGroups().size() == 0 && fitsWithinAngle(space
				.getWidth(), 45);

		boolean ang90 = !(getAxis().isEmptyCategoryFound() && !(getMaxSpan()
				< space.getWidth()));


		if (noAngle)
		{
			getAxis().setLabelAngle(0);
		}
		else if (ang45)
		{
			getAxis().setLabelAngle(45);
		}
		else if (ang90)
		{
			getAxis().setLabelAngle(90);
		}
		else
		{
			getAxis().setRotation(getAxis().getIntervalCount() + 1);
			chooseRotation(availableSpace);
		}
	}

	/**
	 * Angles that are not multiples of 90 are measured in layoutSpace, and multiples of 90 in the
	 * per-tick slot. After truncation the method recomputes with layoutSpace as the available
	 * space.
	 */
	private SizeF computeRotatedLayout(ValueRange availableSpace)
	{
		ValueRange space = computeAxisPosition(availableSpace);
		SizeF extent = new SizeF();
		// automatic layout for rotated titles
		if (getAxis().getRotation() == 0)
		{
			return computeSlotLayout(availableSpace, space, measureMaxLabelExtent(layoutSpace));
		}
		if (getAxis().getRotation() % 90 != 0)
		{
			layoutSize(layoutSpace).copyTo(extent);
		}
		else
		{
			layoutSize(space).copyTo(extent);
		}


		if (reduceLabelsOverflow(space, extent.copy()))
		{
			// re-compute extent if changed
			return computeRotatedLayout(layoutSpace);
		}

		return extent;
	}

	/**
	 * Example: 600 wide with 10 labels gives slots of 60. A widest label of 45 with interval 1
	 * lays out in the 60-wide slot; otherwise the given position is used.
	 */
	final protected SizeF computeSlotLayout(ValueRange availableSpace,
			ValueRange position, float maxWidth)
	{
		float slotWidth = availableSpace.getWidth() / labels.size();

		if (maxWidth > slotWidth || getAxis().getIntervalCount() > 1)
		{
			return layoutSize(position);
		}
		else
		{
			return layoutSize(new ValueRange(slotWidth, position.getHeight()));
		}
	}


	/**
	 * Measures a copy of the label in the full plot size and leaves the label unchanged if it
	 * fits. Each shorter candidate is measured with an ellipsis appended. Example: "North-East
	 * Region" becomes "North-East", then "North", then loses one character per step. The loop
	 * stops at one character, and the label is then marked truncated even if it still does not
	 * fit.
	 */
	final protected void fitLabelText(ChartDataLabel label, ValueRange availableSpace)
	{
		ValueRange total = new ValueRange(getAxis().getSeriesPoints().getWidth(), getAxis().getSeriesPoints().getHeight());
		String value = label.getText();
		// Take the label and truncate until it fits
		ChartDataLabel which = new ChartDataLabel(value, this);
		// Temporary labels are attached only while they are measured and are removed right after,
		// so no extra children remain.
		addChild(which);
		RenderState state = which.layoutContent(total).duplicate();
		layoutLabel(which);
		removeChild(which);
		if (state.coordY <= availableSpace.getHeight())
		{
			return;
		}
		while (state.coordY > availableSpace.getHeight() && value.length() > 1)
		{
			// Cut at the first space or hyphen, whichever comes later; otherwise drop the last character
			String[] splitByChar = StringHelper.split(value, ' ', '-');
			if (splitByChar.length > 1)
			{
				// indexOf gives -1 for a missing character, so when only one separator is present,
				// that separator's index wins.
				if (StringHelper.indexOf(value, ' ') > StringHelper
						.indexOf(value,
								'-'))
				{
					value = StringHelper.substring(value, 0,
							StringHelper.indexOf(value, ' '));
				}
				else
				{
					value = StringHelper.substring(value, 0,
							StringHelper.indexOf(value, '-'));
				}
			}
			else
			{
				value = StringHelper.substring(value, 0, value.length() - 1);
			}

			ChartDataLabel testLabel = new ChartDataLabel(StringHelper
					.concat(new Object[]{value, '\u2026'}), this);
			addChild(testLabel);
			testLabel.layoutContent(total).copyTo(state);
			layoutLabel(testLabel);
			removeChild(testLabel);
		}

		label.setTruncated(true);
		label.setText(StringHelper.concat(new Object[]{value, '\u2026'}));
	}

	@Override
	public SizeF getBounds()
	{
		return getLabelBounds();
	}

	/**
	 * Maps a 1-based category value linearly across the width. Example: interval count 5 and width
	 * 400 put value 3 at 200 and value 1 at 0. In reversed order, value 1 is at 400.
	 */
	@Override
	float valueToPosition(double value)
	{
		float pixelWidth;
		int min = 1;

		if (getAxis().getAxisOptions().isPlotOrderReversed())
		{
			pixelWidth = (float)
					(((getIntervalCount() - value) / (getIntervalCount() - min)) *
							getWidth());
		}
		else
		{
			pixelWidth = (float)((value - min) / (getIntervalCount() - min) *
					getWidth());
		}

		return pixelWidth;
	}

	private boolean fitsWithinAngle(float slotWidth, int degrees)
	{
		// The constant converts degrees to radians. Example: slot 60 at 45° gives 42.4, which fits
		// a max span of up to 42.4, or up to 47.1 with the tolerance.
		double calcLabelSpacing = slotWidth * MathUtil
				.sin((float) (MathUtil.abs(degrees) * 0.017453292519943295));

		// an auto-calculated plot area location allows a 10% tolerance
		if (TypeHelper
				.castTo(getAxis().getSeriesPoints().getChartInfo().getPlotArea(), ChartPlotArea.class)
				.isLocationAutocalculated())
		{
			return calcLabelSpacing >= getMaxSpan() * 0.9f;
		}

		return calcLabelSpacing >= getMaxSpan();
	}

	/**
	 * Finds the first and last visible, non-empty labels and places them at the axis ends, pulled
	 * in by half a category with cross-between. Any part reaching past 0 or the available width
	 * becomes left or right overflow. Example at rotation 0: start 25 with a label width of 80
	 * gives -15, so leftOverflow is 15. For nonzero multiples of 90 both extents stay 0, so no
	 * overflow is recorded.
	 */
	@Override
	protected void layoutPosition(ValueRange availableSpace)
	{
		leftOverflow = 0;
		rightOverflow = 0;

		if (!isVisible())
		{
			return;
		}

		ChartDataLabel startLabel = null;
		ChartDataLabel endLabel = null;
		float startValue = Float.NaN;
		float endValue = Float.NaN;
		float interval = getCategoryWidth();
		for (int i = 0; i < labels.size(); i++)
		{
			if (labels.get_Item(i).isVisible() && !StringHelper
					.isNullOrEmpty(labels
							.get_Item(i).getText()))
			{
				startLabel = labels.get_Item(i);
				startValue = getAxis().isCrossBetween() ? interval / 2 : 0;
				break;
			}
		}

		for (int i = labels.size() - 1; i >= 0; i--)
		{
			if (labels.get_Item(i).isVisible() && !StringHelper
					.isNullOrEmpty(labels
							.get_Item(i).getText()))
			{
				endLabel = labels.get_Item(i);
				endValue = getAxis().isCrossBetween() ? availableSpace.getWidth() - interval / 2
						: availableSpace.getWidth();
				break;
			}
		}

		if (startLabel != null && endLabel != null)
		{
			float axisStart = 0;
			float axisEnd = 0;
			if (getAxis().getRotation() == 0)
			{
				axisStart = startValue - startLabel.getWidth() / 2;
				axisEnd = endValue + endLabel.getWidth() / 2;
			}
			else if (getAxis().getRotation() % 90 != 0)
			{
				float lineHeight = getAxis().getFormat().getHeight();
				// Calculate label size along x-axis
				float proportionHeight = MathUtil
						.abs((getAxis().getRotation() / 90f) * lineHeight);

				if (getAxis().getRotation() > 0)
				{
					axisStart = startValue + getLabelOffset() - startLabel.getWidth() + proportionHeight;
					axisEnd = endValue + getLabelOffset() + proportionHeight;
				}
				else
				{
					axisStart = startValue + -1 * getLabelOffset() - proportionHeight;
					axisEnd = endValue - getLabelOffset() + endLabel.getWidth() - proportionHeight;
				}
			}

			if (axisStart < 0)
			{
				leftOverflow = -1 * axisStart;
			}
			if (axisEnd > availableSpace.getWidth())
			{
				rightOverflow = axisEnd - availableSpace.getWidth();
			}
		}
	}

	@Override
	protected void draw()
	{
		super.draw();

		RectangleF here = new RectangleF(getContainer().getAbsoluteX(), getContainer()
				.getAbsoluteY(), getContainer().getWidth(),
				getContainer().getHeight());
		// The container transform is undone in the finally block, even if drawing fails.
		ShapeTransformState state = new ShapeTransformState(getAxis().getSeriesPoints());
		state.applyTransform(here.copy());
		try
		{
			if (getCategoryGroups().size() > 0)
			{
				float currentHeight = 0;

				float maxHeight0 = 0;
				Iterator<ChartDataLabel> labelIterator = labels.iterator();
				try
				{
					while (labelIterator.hasNext())
					{
						ChartDataLabel label = labelIterator.next();
						if (label.isVisible())
						{
							maxHeight0 = MathUtil.max(maxHeight0, label.getHeight());
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(labelIterator, IDisposable.class))
					{
						((IDisposable) labelIterator).dispose();
					}
				}

				// Unless the major tick mark is 2, draws labels.size()+1 vertical lines at the
				// category boundaries. Each runs from the label edge across the spacing and the
				// tallest visible label.
				if (getAxis().getAxisOptions()
						.getMajorTickMark() != 2)
				{
					for (int i = 0; i <= labels.size(); i++)
					{
						if (getOrientation() == 3)
						{
							getAxis().drawLine(
									getAbsoluteX() + getCategoryWidth() * i,
									getAbsoluteY() + getHeight(),
									getAbsoluteX() + getCategoryWidth() * i,
									getAbsoluteY() + getHeight()
											- getLabelSpacing() - maxHeight0);
						}
						else
						{
							getAxis().drawLine(
									getAbsoluteX() + getCategoryWidth() * i,
									getAbsoluteY(),
									getAbsoluteX() + getCategoryWidth() * i,
									getAbsoluteY() + getLabelSpacing()
											+ maxHeight0);
						}
					}
				}

				currentHeight = getOrientation() == 3
						? 0
						: getHeight();

				getAxis().drawLine(
						getAbsoluteX(),
						getAbsoluteY(),
						getAbsoluteX(),
						getAbsoluteY() + getHeight());
				Iterator<List<ChartDataLabel>> groupIterator = getCategoryGroups().iterator();
				try
				{
					while (groupIterator.hasNext())
					{
						List<ChartDataLabel> lvl = groupIterator.next();
						float currentWidth = 0;
						float maxHeight = 0;
						for (int i = 0; i < lvl.size(); i++)
						{
							maxHeight = MathUtil.max(lvl.get_Item(i).getHeight(),
									maxHeight);
						}

						// A divider is drawn at the right end of each group label's span, and each
						// row moves by its tallest label plus the spacing.
						for (int i = 0; i < lvl.size(); i++)
						{
							ChartDataLabel label = lvl.get_Item(i);
							currentWidth += getCategoryWidth() * label.getWeight();
							getAxis().drawLine(
									getAbsoluteX() + currentWidth,
									getOrientation() == 3
											? getAbsoluteY() + currentHeight
											: getAbsoluteY() + getHeight()
											- currentHeight,
									getAbsoluteX() + currentWidth,
									getOrientation() == 3
											? getAbsoluteY() + getHeight()
											- currentHeight
											: getAbsoluteY() + currentHeight);
						}

						if (getOrientation() == 3)
						{
							currentHeight = currentHeight + maxHeight + getLabelSpacing();
						}
						else
						{
							currentHeight = currentHeight - maxHeight - getLabelSpacing();
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(groupIterator, IDisposable.class))
					{
						((IDisposable) groupIterator).dispose();
					}
				}
			}
		}
		finally
		{
			state.restore();
		}
	}
}
