package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.DrawingFont;

class AxisDisplayUnit
{
	private ShapeFormatter2 labelStore;
	private int displayUnit;
	private boolean auto;
	private final AxisContext axis;

	/**
	 * Indicates whether the axis values display in units is automatically chosen by
	 * the application.
	 * 
	 * @return The <see cref="T:System.Boolean"/> value.
	 */
	public final boolean isAuto()
	{
		return auto;
	}

	/**
	 * Represents the scaling factor to display axis values.
	 * 
	 * @return The <see cref="T:System.Int32"/> value.
	 */
	public final int getDisplayUnit2()
	{
		return displayUnit;
	}

	public final void setDisplayUnit(int value)
	{
		displayUnit = value;
		// Setting a value explicitly turns auto off.
		auto = false;
	}

	/**
	 * Initializes a new instance for the given axis.
	 * 
	 * @param host The host.
	 */
	public AxisDisplayUnit(AxisContext host)
	{
		axis = host;

		// This instance is passed to the formatter as its owner.
		labelStore = new ShapeFormatter2(null, host.getChartContext(), this);

		auto = true;
	}

	public final String getUnitLabel()
	{
		// Reads the axis's own display unit, not the displayUnit field. Codes not listed here,
		// such as 3 or 4, give "None".
		switch (getAxisDisplayUnit())
		{
			case 0:
				return "None";
			case 1:
				return "Hundreds";
			case 2:
				return "Thousands";
			case 5:
				return "Millions";
			case 8:
				return "Billions";
			case 9:
				return "Trillions";
			default:
				return "None";
		}
	}

	private int getAxisDisplayUnit()
	{
		return axis.getAxis().getDisplayUnit();
	}

	final DrawingFont getLabelMetrics()
	{
		return axis.getChartContext().getChart().createFont(axis.getAxis().getFormat().getTextFormat());
	}


	/**
	 * Creates the text settings.
	 * @return The <see cref="T:ColorValue"/> object.
	 */
	public final ColorValue createTextSettings()
	{
		Chart chartInfo = axis.getChartContext().getChart();

		ColorValue baseSet = new ColorValue();

		// Styles above 39 use default settings set 1, others set 0. The axis text format is
		// applied afterwards, so it overrides the defaults.
		if (chartInfo.getStyle() + 1 > 40)
		{
			chartInfo.getDefaultTextSettings((byte)1).applyTo(baseSet);
		}
		else
		{
			chartInfo.getDefaultTextSettings((byte)0).applyTo(baseSet);
		}

		chartInfo.getTextSettings(axis.getAxis().getFormat().getTextFormat(), baseSet.getDefaults()).applyTo(baseSet);

		return baseSet;
	}


}
