package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Keeps every label in both the labels list and the child elements, adding and removing them
 * together. Measured label sizes are cached by text for the life of the axis.
 */
abstract class AxisBase extends ChartElement3 {
	
	List<ChartDataLabel> labels = new List<ChartDataLabel>();
	List<ChartModel> models = new List<ChartModel>();
	protected ValueRange sizeHint = new ValueRange(1000, 1000);
	float startOffset = 0;
	float endOffset = 0;
	/**
	 Linked axis where axis crosses 
	 
	*/
	private AxisBase crossAxis;
	/**
	 Axis context
	 
	*/
	private AxisContext context;
	/**
	 Label position on the axis
	 
	*/
	private int labelPosition;
	/**
	 Point of the crossing axis where this axis crosses 
	 
	*/
	protected double crossValue = 0;
	/**
	 Cached sizes of labels representing a particular string
	 
	*/
	private Dictionary<String, SizeF> labelSizes = new Dictionary<String, SizeF>();
	
	/**
	 Initializes a new instance of the {@link AxisBase} class.
	 
	 @param context The axis context.
	*/
	protected AxisBase(AxisContext context) {
		this.context = context;
		// Visibility is decided once, at construction: tick label position 3 or a hidden axis in
		// the options hides it.
		if (getContext().getOptions().getTickLabelPosition() == 3 || !getContext().getOptions().isVisible())
			setVisible(false);
	}
	
	/**
	 Gets the axis context.
	 
	 <value>The context.</value>
	*/
	final AxisContext getContext() {
		return context;
	}
	
	/**
	 Adds the label.
	 
	 @param textObj Text of the label.
	 @return Added label
	*/
	protected final ChartDataLabel addLabel(Object textObj) {
		ChartDataLabel label = new ChartDataLabel(textObj, this);
		labels.addItem(label);
		addChild(label);
		return label;
	}
	
	/**
	 Removes the label.
	 
	 @param label The label.
	*/
	protected final void removeLabel(ChartDataLabel label) {
		labels.removeItem(label);
		removeChild(label);
	}
	
	/**
	 Determines whether the specified label can fit into the specified size.
	 
	 @param size The size.
	
	 @return <c>true</c> if the specified label is fitting; otherwise, <c>false</c>.
	*/
	protected final boolean isLabelFitting(ValueRange size) {
		// A zero width or zero height never fits, and no label is measured in that case.
		if (size.getWidth() == 0 || size.getHeight() == 0)
			return false;
		// The text "0" is measured as the sample label, so the result is cached after the first
		// call.
		SizeF labelSize = measureLabel("0").copy();
		// Any nonzero rotation swaps width and height, the same as a quarter turn.
		float requiredWidth = getContext().getRotation() == 0 ? labelSize.getWidth() : labelSize.getHeight();
		float requiredHeight = getContext().getRotation() == 0 ? labelSize.getHeight() : labelSize.getWidth();
		if (size.getHeight() < requiredHeight)
			return false;
		if (size.getWidth() < requiredWidth) {
			return false;
		}
		
		return true;
	}
	
	/**
	 Called when sets the size hint of label drawn on axes
	 @param sizeHint
	*/
	@Override
	protected void onSizeUpdate(ValueRange sizeHint) {
		
	}
	
	/**
	 Gets the span of label.
	
	 @return The label span
	*/
	protected final float getLabelSpan() {
		int numberOfDivisions = getContext().getLayout().getData().getDivisions(0);
		int offsetStart = getContext().getLayout().getData().getOffsetStart(0);
		// Start and end offsets are given in divisions and converted to plot units. For example,
		// plot size 400, 8 divisions, start 1 and end 1 give 50 + 50 = 100.
		float left = (getContext().getLayout().getPlotSize() * offsetStart / numberOfDivisions);
		int offsetEnd = getContext().getLayout().getData().getOffsetEnd(0);
		float right = getContext().getLayout().getPlotSize() * offsetEnd / numberOfDivisions;
		return left + right;
	}
	
	
	/**
	 Gets the position on the chart where this axis is drawn.
	 
	 
	*/
	final int getPosition() {
		return context.getOptions().getPosition();
	}
	
	/**
	 Determines whether the specified axis uses category layout.
	
	 @return <c>true</c> if the specified axis uses category layout; otherwise, <c>false</c>.
	*/
	final boolean usesCategoryLayout() {
		// True only for these four subclasses.
		return ((ClusteredBarLayout.class.isInstance(this)) ? ((ClusteredBarLayout)this) : null) != null || ((RadarCategoryAxis.class.isInstance(this)) ? ((RadarCategoryAxis)this) : null) != null || ((ValueAxisLayout.class.isInstance(this)) ? ((ValueAxisLayout)this) : null) != null || ((ColumnChartLayout.class.isInstance(this)) ? ((ColumnChartLayout)this) : null) != null;
	}
	
	/**
	 Gets the number format string.
	 
	 <value>The string of number format.</value>
	*/
	String getNumberFormat() {
		return getContext().getOptions().getNumberFormat();
	}
	
	/**
	 Updates the label position.
	*/
	protected final void updateLabelPosition() {
		// Category layouts use positions 1 and 2; other layouts use 0 and 3. A reversed plot order
		// on the cross axis swaps the pair.
		switch (getContext().getOptions().getTickLabelPosition()) {
			case 0:
				this.labelPosition = usesCategoryLayout() ? 2 : 3;
				// Cases 0 and 1 need a non-null cross axis; only case 2 checks for null.
				if (getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
					this.labelPosition = usesCategoryLayout() ? 1 : 0;
				}
				break;
			case 1:
				this.labelPosition = usesCategoryLayout() ? 1 : 0;
				if (getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
					this.labelPosition = usesCategoryLayout() ? 2 : 3;
				}
				
				break;
			case 2:
				if (getCrossAxis() == null) {
					this.labelPosition = 1;
				} else {
					if (getCrossAxis().getContext().getOptions().getCrossType() == 0) {
						if (getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
							this.labelPosition = usesCategoryLayout() ? 2 : 3;
						} else {
							this.labelPosition = usesCategoryLayout() ? 1 : 0;
						}
					} else if (getCrossAxis().getContext().getOptions().getCrossType() == 1) {
						if (!getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
							this.labelPosition = usesCategoryLayout() ? 2 : 3;
						} else {
							this.labelPosition = usesCategoryLayout() ? 1 : 0;
						}
					} else {
						this.labelPosition = usesCategoryLayout() ? 1 : 0;
					}
				}
				
				// Case 2 first sets a starting position, then lets the subclass refine it.
				computeLabelPosition();
				break;
			case 3:
				this.labelPosition = usesCategoryLayout() ? 1 : 0;
				break;
			default:
				break;
		}
	}
	
	/**
	 Computes the label position.
	*/
	protected abstract void computeLabelPosition();
	
	/**
	 Applies the crossing.
	*/
	protected final void applyCrossing() {
		if (getCrossAxis() == null)
			return;
		// Needs at least one model. Series type 77 always forces position 2 and skips the crossing
		// rules below.
		if (models.get_Item(0).getSeries().getType() == 77) {
			this.labelPosition = 2;
			return;
		}
		
		boolean atPointZero = false;
		if (getCrossAxis().getContext().getOptions().getCrossType() == 0) {
			// Cross type 0 only resets the cross axis value to 0 and leaves the label position as
			// it was.
			getCrossAxis().crossValue = 0;
		} else if (getCrossAxis().getContext().getOptions().getCrossType() == 2 || atPointZero) {
			double crossMaxValue = getCrossAxis().getContext().getMaxValue();
			// A cross value above the cross axis maximum leaves the label position unchanged.
			if (getCrossAxis().crossValue > crossMaxValue)
				return;
			if (!getCrossAxis().getContext().getOptions().isPlotOrderReversed())
				this.labelPosition = 1;
			else
				this.labelPosition = 2;
		}
	}
	
	/**
	 Applies the category crossing.
	*/
	protected final void applyCategoryCrossing() {
		// Needs a non-null cross axis; unlike applyCrossing, there is no check here.
		boolean isCrossAtCategory = false;
		if (getCrossAxis().getContext().getOptions().getCrossType() == 0) {
			// A value axis crosses at 0; any other axis crosses at its maximum value.
			if (ValueAxisBase.class.isInstance(getCrossAxis()))
				getCrossAxis().crossValue = 0;
			else
				getCrossAxis().crossValue = getCrossAxis().getContext().getMaxValue();
			
			isCrossAtCategory = true;
		}

		if (getCrossAxis().getContext().getOptions().getCrossType() == 2 || isCrossAtCategory) {
		
			int categoryPointsCount = ChartContext.getMaxPointCount(models);
			// Between-categories placement or a data table adds one slot, so 5 points give 6.
			if (getCrossAxis().getContext().isBetweenCategories() || getCrossAxis().getContext().getChartContext().getChart().hasDataTable()) {
				categoryPointsCount = categoryPointsCount + 1;
			}
		
			// At least 2, so the clamp range [1, count] below always holds more than one slot.
			if (categoryPointsCount <= 1)
				categoryPointsCount = 2;

			double depthAxisCrossValue = getCrossAxis().crossValue;
			// Cross type 1 means crossing at the last category.
			if (getCrossAxis().getContext().getOptions().getCrossType() == 1) {
				depthAxisCrossValue = categoryPointsCount;
			}
		
			// Clamps to the 1-based range [1, categoryPointsCount].
			if (depthAxisCrossValue > categoryPointsCount) {
				depthAxisCrossValue = categoryPointsCount;
			} 
			else if (depthAxisCrossValue < 1)
			{
				depthAxisCrossValue = 1;
			}
		
		    // Only a crossing at the first category changes the position: 0 for normal order, 3
		    // for reversed. Any other crossing keeps the earlier value.
		    if (!getCrossAxis().getContext().getOptions().isPlotOrderReversed())
			{
				if (depthAxisCrossValue == 1) // 1 based
				{
					// on the first category point
					this.labelPosition = 0;
				}
			}
		    else if (depthAxisCrossValue == 1) // 1 based
			{
				this.labelPosition = 3;
			}
		}
	}
	
	/**
	 Gets the rotation offset.
	 
	 
	*/
	protected final float getRotationOffset() {
		// Scales half the renderer height by rotation / 90. For example, rotation -45 with height
		// 20 gives |-0.5 * 10| = 5.
		return MathUtil.abs(getContext().getRotation() / 90.0f * (getContext().getRenderer().getHeight() / 2.0f));
	}
	
	/**
	 Gets the cross axis.
	 
	 <value>The cross axis.</value>
	*/
	final AxisBase getCrossAxis() {
		return this.crossAxis;
	}
	final void setCrossAxis(AxisBase value) {
		this.crossAxis = value;
	}
	
	protected abstract void layoutPosition(ValueRange sizeHint);
	
	/**
	 Gets the crossing offset; left and top offset of plot data bounds.
	 
	 
	*/
	public abstract float getCrossingOffset();
	
	/**
	 Gets the position of point on the crossing axis.
	 
	 
	*/
	public abstract double getCrossingPoint();
	
	/**
	 Gets the bounds of series of labels.
	 
	 
	*/
	public abstract SizeF getLabelBounds();
	
	/**
	 Gets the width and height occupied by labels in the horizontal space.
	 
	 
	*/
	protected final SizeF getHorizontalLabelSize() {
		// A hidden axis takes no height but still reports its width.
		if (!isVisible()) {
			return new SizeF(getWidth(), 0);
		}
		
		// With tick label position 2, labels may lie inside the plot, so only the part past the
		// crossing offset counts.
		if (getContext().getOptions().getTickLabelPosition() == 2 && getCrossAxis() != null) {
			float primaryHeight = getCrossAxis().getHeight();
			float primaryOffset = getCrossAxis().getCrossingOffset();
			
			if (!getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
				if (getContext().getOptions().getPosition() == 0) {
					// For example, offset 30, own height 20 and cross axis height 40 give 10; a
					// result of 0 or less counts as 0.
					float primarySize = (primaryOffset + getHeight() - primaryHeight);
					if (primarySize > 0)
						return new SizeF(getWidth(), primarySize);
					return new SizeF(getWidth(), 0);
				} else {
					float primarySize = primaryOffset - getHeight();
					if (primarySize < 0)
						return new SizeF(getWidth(), -1 * primarySize);
					return new SizeF(getWidth(), 0);
				}
			} else if (getContext().getOptions().getPosition() == 3) {
				float primarySize = (primaryOffset - getHeight());
				if (primarySize < 0)
					return new SizeF(getWidth(), -primarySize);
				return new SizeF(getWidth(), 0);
			}
		}
		
		return new SizeF(getWidth(), getHeight());
	}
	
	/**
	 Gets the width and height occupied by labels in the vertical space.
	 
	 
	*/
	protected final SizeF getVerticalLabelSize() {
		// A hidden axis takes no width but still reports its height.
		if (!isVisible())
		{
			return new SizeF(0, getHeight());
		}
		
		if (getCrossAxis() == null) {
			return new SizeF(getWidth(), getHeight());
		} else if (models.get_Item(0).getSeries().getType() == 77) {
			return new SizeF(getWidth(), getHeight());
		}
		
		if (getContext().getOptions().getTickLabelPosition() == 2) {
			float primaryWidth = getCrossAxis().getWidth();
			float primaryOffset = getCrossAxis().getCrossingOffset();
			
			if (getCrossAxis().getContext().getOptions().isPlotOrderReversed()) {
				if (getContext().getOptions().getPosition() == 2) {
					// Only the part that extends past the cross axis width counts. For example,
					// offset 50, width 20 and cross width 60 give 10.
					float primarySize = (primaryOffset + getWidth());
					if (primarySize <= primaryWidth)
						return new SizeF(0, getHeight());
					return new SizeF(primarySize - primaryWidth, getHeight());
				}
			} else {
				if (getContext().getOptions().getPosition() == 1) {
					float primarySize = (primaryOffset - getWidth());
					if (primarySize >= 0)
						return new SizeF(0, getHeight());
					return new SizeF(-primarySize, getHeight());
				} else {
					float primarySize = (primaryWidth - primaryOffset - getWidth());
					if (primarySize < 0)
						return new SizeF(getWidth(), getHeight());
				}
			}
		}
		
		return new SizeF(getWidth(), getHeight());
	}
	
	/**
	 Gets the label offset.
	 
	 
	*/
	final float getLabelOffset() {
		if (isVisible() == false)
			return 0;
		
		// For example, a category layout with renderer height 28 gives length 10; a label offset
		// of 100 adds 10, for 20 in total. Only the low 16 bits of the offset are used, as a
		// percentage.
		float denominator = usesCategoryLayout() ? 2.8f : 4;
		float length = getContext().getRenderer().getHeight() / denominator;
		float space = (float) ((getContext().getOptions().getLabelOffset() & 0xffff) / 100.0) * length;
		return length + space;
	}
	
	/**
	 Sets the label sizes.
	 
	 @param labelMaxSize Max size of the label.
	*/
	protected final void setLabelSizes(SizeF labelMaxSize) {
		// Only every n-th label is sized, where n is the interval count. An interval count of 0
		// would loop without end when labels exist.
		for (int i = 0; i < labels.size(); i += getContext().getIntervalCount()) {
			// Labels at angles other than multiples of 90, and labels of two characters or fewer
			// on AxisRenderer3, get a fixed 1000 by 1000 size instead of labelMaxSize.
			if (getContext().getRotation() != 0 && getContext().getRotation() % 90 != 0) {
				labels.get_Item(i).setSize(new ValueRange(1000, 1000));
			} else if (AxisRenderer3.class.isInstance(this) && labels.get_Item(i).getText().length() <= 2) {
				labels.get_Item(i).setSize(new ValueRange(1000, 1000));
			} else {
				labels.get_Item(i).setSize(new ValueRange((labelMaxSize.getWidth()), (labelMaxSize.getHeight())));
			}
		}
	}
	
	/**
	 Gets the layout size.
	 
	 @param sizeHint The size hint.
	
	 @return The layout size.
	*/
	
	protected abstract SizeF layoutSize(ValueRange sizeHint);
	
	
	/**
	 Gets the position of the text relative to point on axis.
	 
	 
	*/
	public final int getLabelPosition() {
		return labelPosition;
		
	}
	
	/**
	 Measures the label.
	 
	 @param value The text.
	
	 @return Measured size.
	*/
	protected final SizeF measureLabel(String value) {
		// The first measurement of each text is kept and returned on later calls. The temporary
		// label is removed again, so labels and children end unchanged.
		if (labelSizes.containsKey(value))
			return labelSizes.get_Item(value);
		
		ChartDataLabel label = addLabel((Object) value);
		RenderState renderState = label.measure(new ValueRange(500, 500)).getRenderState();
		SizeF size = new SizeF(renderState.coordX, renderState.coordY);
		removeLabel(label);

		labelSizes.addItem(value, size.copy());
		return size;
	}
	
	/**
	 Gets the size of the character.
	
	 @param obj Text of label.
	
	 @return Size of label.
	*/
	final SizeF measureChar(char obj) {
		// Not cached. Rotation is set to 0 so the character is measured upright, then the caller's
		// rotation is restored.
		int rotation = getContext().getRotation();
		getContext().setRotation(0);
		ChartDataLabel label = addLabel(Character.valueOf(obj));
		RenderState renderState = label.measure(new ValueRange(500, 500)).getRenderState();
		removeLabel(label);
		getContext().setRotation(rotation);
		return new SizeF(renderState.coordX, renderState.coordY);
	}
	
	/**
	 Gets the positions of tick marks. Returns PointF object as list of Y coordinate and X coordinate (of minor tick mark).
	 
	 
	*/
	public abstract List<Float> getTickMarkPositions();
	
	/**
	 Gets the positions of labels.
	 
	 
	*/
	public abstract List<Float> getLabelPositions();
	
	/**
	 Converts the value to position.
	
	 @param positionValue The position value.
	
	 @return The position value based on axis scale.
	*/
	abstract float valueToPosition(double positionValue);
}
