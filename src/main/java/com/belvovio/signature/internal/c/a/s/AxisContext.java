package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Per-axis layout and drawing state read from an Axis model. With a null axis only the context is
 * kept, and every other field keeps its initializer (for example, autoRotation true and
 * tickLabelSpacing 1).
 */
class AxisContext
{
	private ChartTitleAdapter titleAdapter;
	private Axis axis;
	private boolean autoRotation = true;
	private boolean numberFormatLinked;
	private int axisType;
	private boolean automaticMajorUnit = true;
	private boolean automaticMinorUnit = true;
	private double minorUnit;
	private double majorUnit;
	private int tickLabelSpacing = 1;
	private boolean automaticTickLabelSpacing = true;
	private int tickMarkSpacing = 1;
	private boolean autoCategoryLayout;

	private final ChartContext context;

	//Frequently used values
	float left = 0;
	float top = 0;
	float width = 0;
	float height = 0;
	float right = 0;
	float bottom = 0;
	List<Object> labelList = new List<Object>();
	int labelCount = 0;
	boolean visible = true;

	private Size2 size = new Size2();

	private int rotation;

	private int stagger;

	private int labelOffset;

	private float crossAt;

	private double minValue;

	private double maxValue;

	private int majorUnitScale;

	private int minorUnitScale;

	private TextFont textFont;

	private AxisDisplayUnit displayUnit;

	AxisContext(Axis axis, ChartContext ctx, int axisType)
	{
		context = ctx;

		// A null axis skips all reading from the model. isAxisBetweenCategories still works in
		// that state and reports true.
		if (axis == null)
		{
			return;
		}

		this.axisType = axisType;
		this.axis = axis;

		if (axis.hasTitle())
		{
			titleAdapter = new ChartTitleAdapter((ChartTitle)axis.getTitle(), ctx, false);
		}

		//Set rotationAngle if rotation angle is specified through TextFrameFormat.
		TextFrameFormat textBlockFormat = (TextFrameFormat)axis.getTextFormat().getTextBlockFormat();
		float rotationAngle = textBlockFormat.getRotationAngle();
		// A NaN angle or the -1000 value both leave automatic rotation on. Any other angle fixes
		// the rotation.
		if (!SingleUtils.isNaN(rotationAngle) && rotationAngle != -1000.0F)
		{
			// The angle is negated, so 30 becomes a rotation of -30.
			autoRotation = false;
			//Negation of the rotation angle, so that it rotates in clock wise direction.	
			setRotation(TypeHelper.toInt32(Float.valueOf(((TextFrameFormat)axis.getTextFormat().getTextBlockFormat()).getRotationAngle()), 13) * -1);
		}

		//Set autoCategoryLayout & autoRotation if vertical type applies to the axis 
		switch (textBlockFormat.getEffectiveVerticalType())
		{
			// Vertical types 1 to 5 all turn off auto rotation and turn on auto category layout.
			// Only type 2 also changes the rotation.
			case 1:
				autoRotation = false;
				setAutoCategoryLayout(true);
				break;
			case 2:
				autoRotation = false;
				setAutoCategoryLayout(true);
				// This adds to any rotation set from the text frame above, so that step must run
				// first. For example, an angle of 30 gives -30 + 270 = 240.
				setRotation(getRotation() + 270);
				break;
			case 3:
				autoRotation = false;
				setAutoCategoryLayout(true);
				break;
			case 4:
				autoRotation = false;
				setAutoCategoryLayout(true);
				break;
			case 5:
				autoRotation = false;
				setAutoCategoryLayout(true);
				break;
			default:
				break;
		}

		//Set label offset
		setLabelOffset(axis.getLabelOffset() & 0xffff);

		//Set whether number format is linked to source.
		if ("".equals(axis.getNumberFormat()) || ("General".equals(axis.getNumberFormat())) || axis.isNumberFormatLinkedToSource())
		{
			// An empty format, "General", or an explicit source link all count as linked.
			this.numberFormatLinked = true;
		}

		//Set cross at
		setCrossAt(axis.getCrossAt());

		//Set axis min and max value
		setMinValue(axis.getMinValue());
		setMaxValue(axis.getMaxValue());

		//Set major and minor unit scale
		setMajorUnitScale(axis.getMajorUnitScale());
		setMinorUnitScale(axis.getMinorUnitScale());

		//Set major unit
		if (!axis.isAutomaticMajorUnit())
		{
			// On a logarithmic axis, a fixed major unit smaller than the log base falls back to
			// automatic. For example, base 10 with unit 5 becomes automatic.
			if (axis.isLogarithmic() && axis.getMajorUnit() < axis.getLogBase())
			{
				setAutomaticMajorUnit(true);
			}
			else
			{
				// This is set explicitly because setMajorUnit clears the flag only for positive
				// values, so a zero or negative unit would otherwise stay automatic.
				setAutomaticMajorUnit(false);
				setMajorUnit(axis.getMajorUnit());
			}
		}

		//Set minor unit
		if (!axis.isAutomaticMinorUnit())
		{
			setAutomaticMinorUnit(false);
			setMinorUnit(axis.getMinorUnit());
		}

		//Set per-label spacing
		setTickLabelSpacing((int)axis.getTickLabelSpacing());

		//Set Automatic per-label spacing
		setAutomaticTickLabelSpacing(axis.isAutomaticTickLabelSpacing());

		//Create AxisDisplayUnit
		displayUnit = new AxisDisplayUnit(this);

		//Set text font
		textFont = context.getChart().resolveFont(this.getAxis().getTextFormat());
	}

	/** 
	 Gets a value indicating whether "AutoCategoryLayout" is set
	 
	*/
	public final boolean isAutoCategoryLayout() 
	{
		return autoCategoryLayout;
	}

	/** 
	 Sets a value indicating whether "AutoCategoryLayout" is set
	 
	*/
	public final void setAutoCategoryLayout(boolean value)
	{
		autoCategoryLayout = value;
	}

	/** 
	 Gets the text font for this axis.
	 
	*/
	public final TextFont getTextFont()
	{
		return textFont;
	}

	/** 
	 Get the text font for this axis with PointSize scaled to pixels.
	 
	*/
	public final TextFont getScaledTextFont()
	{
		// The size is multiplied by 0.75 and divided by the renderer scale. For example, 12 at
		// scale 1 gives 9.
		float size = (getTextFont().getSize() * 0.75f) / LineRenderer.getScale();
		return TextFont.fromFamily(getTextFont().getFamily(), size, getTextFont().getStyle());
	}

	/** 
	 Gets the text color for this axis.
	 
	*/
	public final ColorValue getTextColor()
	{
		Chart chart = context.getChart();
		// Styles whose value plus one exceeds 40 take default color 1; all others take color 0.
		// For example, style 40 gives 41, which selects color 1.
		ColorValue defaultColor = chart.getDefaultColor(chart.getStyle() + 1 > 40 ? (byte)1 : (byte)0).copy();

		return chart.resolveColor(this.getAxis().getTextFormat(), defaultColor.copy());
	}

	/** 
	 Gets or sets the size of the axis.
	 
	*/
	public final Size2 getSize()
	{
		return size.copy();
	}
	public final void setSize(Size2 value)
	{
		size = value.copy();
	}

	/** 
	 Gets the rotation of the axis labels in degree.
	 
	*/
	public final int getRotation()
	{
		return rotation;
	}
	public final void setRotation(int value)
	{
		rotation = value;
	}

	/** 
	 Get the titleText context of the axis if title is specified.
	 
	*/
	final ChartTitleAdapter getTitleAdapter()
	{
		return titleAdapter;
	}

	/** 
	 Gets the underlying model.
	 
	*/
	final Axis getAxis()
	{
		return this.axis;
	}

	/** 
	 Gets or sets whether the axis labels are automatically rotated.
	 
	*/
	final boolean isAutoRotation()
	{
		return autoRotation;
	}
	final void setAutoRotation(boolean value)
	{
		autoRotation = value;
	}

	/** 
	 Gets the staggered interval of the labels.
	 
	*/
	final int getStagger()
	{
		return stagger;
	}
	final void setStagger(int value)
	{
		stagger = value;
	}

	/** 
	 Gets or sets the label offset.
	 
	*/
	public final int getLabelOffset()
	{
		return labelOffset;
	}
	public final void setLabelOffset(int value)
	{
		labelOffset = value;
	}

	/** 
	 Gets a value indicating whether the axis is linked with source data for number format
	 
	*/
	public final boolean isNumberFormatLinked()
	{
		return this.numberFormatLinked;
	}

	/** 
	 Gets the type of the axis.
	 
	*/
	public final int getAxisType()
	{
		return axisType;
	}

	/** 
	 Convert a number to log scale.
	 
	*/
	final double toLogScale(double value)
	{
		// Returns the exponent in the axis log base. For example, base 10 and value 1000 give 3.
		// fromLogScale is the inverse, so 3 gives 1000.
		return MathUtil.logBase(value, getAxis().getLogBase());
	}

	final double fromLogScale(double value)
	{
		return MathUtil.pow(getAxis().getLogBase(), value);
	}

	/** 
	 Gets the max value of axis in the scale currently used
	 
	*/
	final double getScaledMax()
	{
		// On logarithmic axes, min, max and crossAt are compared as exponents, not raw values.
		if (getAxis().isLogarithmic())
		{
			return toLogScale(getMaxValue());
		}
		else
		{
			return getMaxValue();
		}
	}

	/** 
	 Gets the min value of axis in the scale currently used
	 
	*/
	final double getScaledMin()
	{
		if (getAxis().isLogarithmic())
		{
			return toLogScale(getMinValue());
		}
		else
		{
			return getMinValue();
		}
	}

	/** 
	 Gets the crossAt position of axis in the scale currently used
	 
	*/
	final double getScaledCrossAt()
	{
		if (getAxis().isLogarithmic())
		{
			return toLogScale(getCrossAt());
		}
		else
		{
			return getCrossAt();
		}
	}

	/**
	 * Max is applied before min. If the scaled min exceeds the scaled max, the result is always
	 * the min.
	 */
	final double clamp(double value)
	{
		if (value > getScaledMax())
		{
			value = getScaledMax();
		}
		if (value < getScaledMin())
		{
			value = getScaledMin();
		}
		return value;
	}

	final float getCrossAt()
	{
		return crossAt;
	}
	final void setCrossAt(float value)
	{
		crossAt = value;
	}

	final double getMinValue()
	{
		return minValue;
	}
	final void setMinValue(double value)
	{
		minValue = value;
	}

	final double getMaxValue()
	{
		return maxValue;
	}
	final void setMaxValue(double value)
	{
		maxValue = value;
	}

	final int getMajorUnitScale()
	{
		return majorUnitScale;
	}
	final void setMajorUnitScale(int value)
	{
		majorUnitScale = value;
	}

	final int getMinorUnitScale()
	{
		return minorUnitScale;
	}
	final void setMinorUnitScale(int value)
	{
		minorUnitScale = value;
	}

	/** 
	 Gets or sets a value indicating whether the major unit setting
	 is automatically determined.
	 
	*/
	public final boolean isAutomaticMajorUnit()
	{
		return automaticMajorUnit;
	}
	public final void setAutomaticMajorUnit(boolean value)
	{
		automaticMajorUnit = value;
	}

	/** 
	 Gets or sets a value indicating whether the minor unit setting
	 is automatically determined.
	 
	*/
	public final boolean isAutomaticMinorUnit()
	{
		return automaticMinorUnit;
	}
	public final void setAutomaticMinorUnit(boolean value)
	{
		automaticMinorUnit = value;
	}

	/** 
	 Gets or sets the interval of minor units as an absolute value.
	 
	*/
	public final double getMinorUnit()
	{
		return minorUnit;
	}
	public final void setMinorUnit(double value)
	{
		minorUnit = value;
		this.setAutomaticMinorUnit(false); /*setting minor unit disables automatic minor unit.*/
	}

	/** 
	 Gets or sets the interval of major units as an absolute value.
	 
	*/
	public final double getMajorUnit()
	{
		return majorUnit;
	}

	/** 
	 Specify the major unit; a positive value disables auto major unit.
	 
	*/
	public final void setMajorUnit(double value)
	{
		majorUnit = value;
		if (value > 0)
		{
			this.automaticMajorUnit = false; /*setting major unit disables automatic major unit.*/
		}
	}

	/** 
	 Gets or sets a value specifying the frequency of labels
	 
	*/
	public final int getTickLabelSpacing()
	{
		return tickLabelSpacing;
	}

	/** 
	 Specify the tick label spacing; values that are not positive are ignored.
	 
	*/
	public final void setTickLabelSpacing(int value)
	{
		if (value > 0)
		{
			tickLabelSpacing = value;
		}
	}

	/** 
	 Gets or sets a value indicating whether the tick label spacing is computed automatically
	 
	*/
	public final boolean isAutomaticTickLabelSpacing()
	{
		return automaticTickLabelSpacing;
	}

	/** 
	 Specify automatic tick label spacing
	 
	*/
	public final void setAutomaticTickLabelSpacing(boolean value)
	{
		automaticTickLabelSpacing = value;
	}

	/** 
	 Gets a value specifying the frequency of ticks
	 
	*/
	public final int getTickMarkSpacing()
	{
		return tickMarkSpacing;
	}

	/** 
	 Gets the axis display unit.
	 
	*/
	final AxisDisplayUnit getDisplayUnit()
	{
		return displayUnit;
	}

	/** 
	 Determine whether the tick and label of the axis are position on
	 the middle of the category on a category axis.
	 
	*/
	public final boolean isAxisBetweenCategories()
	{
		// A category axis (type 0) with more than one grouping level always counts as between
		// categories, whatever the model says.
		boolean isMultiCategoryAxis = (this.getAxisType() == 0 && this.getContext().getChart().getChartData().getCategories() != null && this.getContext().getChart().getChartData().getCategories().getGroupingLevelCount() > 1);
		return (this.getAxis() == null || isMultiCategoryAxis) ? true : this.getAxis().getAxisBetweenCategories();
	}

	public final ChartContext getContext()
	{
		return context;
	}

	/** 
	 Counts the number of ticks on the axis.
	 
	 @param tickSpacing Tick mark spacing(tickMarkSpacing or tickLabelSpacing) for computing the number of ticks.
	 @return Tick number on the axis.
	*/
	final int computeTickCount(int tickSpacing)
	{
		int tickCount;
		if (isAxisBetweenCategories() || getContext().getChart().hasDataTable())
		{
			// Between categories, or with a data table, there is one more tick than countTicks
			// reports. Min and max are converted to int before counting.
			tickCount = AxisLabelLayout4.countTicks(tickSpacing, TypeHelper.toInt32(Double.valueOf(getMaxValue()), 14), TypeHelper.toInt32(Double.valueOf(getMinValue()), 14), false) + 1;
		}
		else
		{
			tickCount = AxisLabelLayout4.countTicks(tickSpacing, TypeHelper.toInt32(Double.valueOf(getMaxValue()), 14), TypeHelper.toInt32(Double.valueOf(getMinValue()), 14), false);
			// Otherwise the count is never below 1.
			if (tickCount == 0)
			{
				tickCount = 1;
			}
		}

		return tickCount;
	}

	/** 
	 Counts the number of base ticks on the axis.
	 
	 @return Base tick number on the axis.
	*/
	final int getBaseTickCount()
	{
		return computeTickCount(getAxis().getBaseUnitScale());
	}

	/** 
	 Adjusts the number of ticks for category axis.
	 
	 @param axisContext AxisContext to adjust.
	 @param tickCount Tick number before adjustment.
	 @return Adjusted tick number for category axis.
	*/
	static int adjustTickCount(AxisContext axisContext, int tickCount)
	{
		// This is the reverse of the extra tick above. Only when not between categories and
		// without a data table is one tick removed, so 5 becomes 4, and 1 stays 1.
		return !axisContext.isAxisBetweenCategories() && !axisContext.getContext().getChart().hasDataTable() ? tickCount == 1 ? 1 : tickCount - 1 : tickCount;
	}

	/** 
	 Get the display scale of the axis.
	 
	*/
	final double getDisplayScale()
	{
		// Display unit 0 gives a scale of 1. Any other unit u gives 10^-(u+1), so unit 2 gives
		// 0.001.
		boolean hasDisplayUnit = getAxis().getDisplayUnit() == 0 ? false : true;
		int displayUnitExponentByOne = hasDisplayUnit ? getAxis().getDisplayUnit() + 1 : 0;
		return MathUtil.pow(10.0, -displayUnitExponentByOne);
	}

	public final void drawAxisLine(float x1, float y1, float x2, float y2)
	{
		ColorValue color = ColorValue.DEFAULT.copy();

		Chart chart = context.getChart();

		// Fallback color for the line: default color 0, scaled by 0.75 and made fully opaque.
		chart.getDefaultColor((byte)0).copyTo(color);

		LineRenderer.scaleColor(color.copy(), 0.75).copyTo(color);
		ColorValue.withAlpha(255, color.copy()).copyTo(color);

		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat)getAxis().getFormat().getLine(), context, 1.0f);

		// Axis types 0 and 1 keep the model's arrowheads. Every other type swaps begin and end.
		if (axisType == 0 || axisType == 1)
		{
			lineData.setEndArrowheadStyle(getAxis().getFormat().getLine().getEndArrowheadStyle());
			lineData.setBeginArrowheadStyle(getAxis().getFormat().getLine().getBeginArrowheadStyle());
		}
		else
		{
			lineData.setEndArrowheadStyle(getAxis().getFormat().getLine().getBeginArrowheadStyle());
			lineData.setBeginArrowheadStyle(getAxis().getFormat().getLine().getEndArrowheadStyle());
		}

		GraphicsPath2 linePath = new GraphicsPath2();
		try
		{
			linePath.addLine(new PointF2(x1, y1), new PointF2(x2, y2));
			// The renderer receives a deep clone. Only the path built here is disposed in finally.
			GraphicsPath2 linePathClone = (GraphicsPath2)linePath.deepClone();
			context.getOptions().drawPath(linePathClone, lineData, new FillBrush(ColorValue.DEFAULT.copy()));
		}
		finally
		{
			if(linePath != null)
			{
				linePath.dispose();
			}
		}
	}

	public final void drawMajorGridLine(float x1, float y1, float x2, float y2)
	{
		ColorValue color = ColorValue.DEFAULT.copy();

		Chart chart = context.getChart();
		chart.getDefaultColor((byte)0).copyTo(color);

		LineRenderer.scaleColor(color.copy(), 0.75).copyTo(color);
		ColorValue.withAlpha(255, color.copy()).copyTo(color);

		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat)getAxis().getMajorGridLinesFormat().getLine(), context, 1.0f);
		// Major grid lines use cap style 2; axis lines keep the cap from the line data.
		lineData.setCapStyle((byte)2);

		GraphicsPath2 linePath = new GraphicsPath2();
		try
		{
			linePath.addLine(new PointF2(x1, y1), new PointF2(x2, y2));
			GraphicsPath2 linePathClone = (GraphicsPath2)linePath.deepClone();
			context.getOptions().drawPath(linePathClone, lineData, new FillBrush(ColorValue.DEFAULT.copy()));
		}
		finally
		{
			if(linePath != null)
			{
				linePath.dispose();
			}
		}
	}

	public final void drawMinorGridLine(float x1, float y1, float x2, float y2)
	{
		ColorValue color = ColorValue.DEFAULT.copy();
		Chart chart = context.getChart();

		// The minor grid color is scaled by 0.5 for styles up to 40 (after adding one), and by 0.9
		// above that. Only that factor differs between the branches.
		if (context.getChart().getStyle() + 1 <= 40)
		{
			chart.getDefaultColor((byte)0).copyTo(color);
			LineRenderer.scaleColor(color.copy(), 0.5).copyTo(color);
			ColorValue.withAlpha(255, color.copy()).copyTo(color);
		}
		else
		{
			chart.getDefaultColor((byte)0).copyTo(color);
			LineRenderer.scaleColor(color.copy(), 0.9).copyTo(color);
			ColorValue.withAlpha(255, color.copy()).copyTo(color);
		}
		LineRenderer.drawGridLine(new PointF2(x1, y1), new PointF2(x2, y2), color.copy(), (LineFormat)getAxis().getMinorGridLinesFormat().getLine(), context);
	}

	public final void drawAxisPath(GraphicsPath2 linePath, float x, float y)
	{
		ColorValue color = ColorValue.DEFAULT.copy();

		Chart chart = context.getChart();
		chart.getDefaultColor((byte)0).copyTo(color);

		LineRenderer.scaleColor(color.copy(), 0.75).copyTo(color);
		ColorValue.withAlpha(255, color.copy()).copyTo(color);

		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat)getAxis().getFormat().getLine(), context, 1.0f);

		if (axisType == 0 || axisType == 1)
		{
			lineData.setEndArrowheadStyle(getAxis().getFormat().getLine().getEndArrowheadStyle());
			lineData.setBeginArrowheadStyle(getAxis().getFormat().getLine().getBeginArrowheadStyle());
		}
		else
		{
			lineData.setEndArrowheadStyle(getAxis().getFormat().getLine().getBeginArrowheadStyle());
			lineData.setBeginArrowheadStyle(getAxis().getFormat().getLine().getEndArrowheadStyle());
		}

		RectangleF2 chartRec = context.getChartBounds().toRectangle();
		// Only the clone is drawn and disposed. The caller's path is not disposed here.
		GraphicsPath2 linePathClone = (GraphicsPath2)linePath.deepClone();
		try
		{
			if (context.getChart().getRotation3D().getRightAngleAxes())
			{
				// With right-angle axes, the origin of the caller's path bounds is set to the
				// chart rectangle, which changes the caller's path.
				linePath.getPathBounds().setOrigin(chartRec);
			}

			context.get3DRenderer().drawShape(chartRec.toRectangle(), null, lineData, linePathClone, x, y);
		}
		finally
		{
			if( linePathClone != null)
			{
				linePathClone.dispose();
			}
		}
	}

	public final void drawMajorGridPath(GraphicsPath2 linePath, float x, float y)
	{
		ColorValue color = ColorValue.DEFAULT.copy();
		Chart chart = context.getChart();
		chart.getDefaultColor((byte)0).copyTo(color);

		LineRenderer.scaleColor(color.copy(), 0.75).copyTo(color);
		ColorValue.withAlpha(255, color.copy()).copyTo(color);
		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat)getAxis().getMajorGridLinesFormat().getLine(), context, 1.0f);
		lineData.setCapStyle((byte)2);

		ShapeRenderer6 renderer = context.get3DRenderer();

		RectangleF2 chartRec = context.getChartBounds().toRectangle();
		// With right-angle axes, this changes the caller's path bounds. The path is drawn directly
		// and not disposed, so the caller keeps ownership.
		if (context.getChart().getRotation3D().getRightAngleAxes())
		{
			linePath.getPathBounds().setOrigin(chartRec);
		}

		renderer.drawShape(chartRec.toRectangle(), null, lineData, linePath, x, y);
	}

	public final void drawMinorGridPath(GraphicsPath2 linePath, float x, float y)
	{
		ColorValue color = ColorValue.DEFAULT.copy();
		Chart chart = context.getChart();

		if (context.getChart().getStyle() + 1 <= 40)
		{
			chart.getDefaultColor((byte)0).copyTo(color);
			LineRenderer.scaleColor(color.copy(), 0.5).copyTo(color);
			ColorValue.withAlpha(255, color.copy()).copyTo(color);
		}
		else
		{
			chart.getDefaultColor((byte)0).copyTo(color);
			LineRenderer.scaleColor(color.copy(), 0.9).copyTo(color);
			ColorValue.withAlpha(255, color.copy()).copyTo(color);
		}
		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat)getAxis().getMinorGridLinesFormat().getLine(), context, 1.0f);
		ShapeRenderer6 renderer = context.get3DRenderer();

		RectangleF2 chartRec = context.getChartBounds().toRectangle();

		if (context.getChart().getRotation3D().getRightAngleAxes())
		{
			linePath.getPathBounds().setOrigin(chartRec);
		}

		renderer.drawShape(chartRec.toRectangle(), null, lineData, linePath, x, y);
	}
}
