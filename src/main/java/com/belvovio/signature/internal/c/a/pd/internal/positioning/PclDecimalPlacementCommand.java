package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclDecimalPlacementCommand extends PositionCommandBase
{
	/// Prefix used to detect the command.
	 
	public final static String Prefix = "&aC";
	/// Template for the command.
	 
	public final static String Template = "&a#C";
	/// The minimum value.
	 
	public final static float MinValue = -32767;


	private float value;

	/// If true, the value is the exact number to which the cursor is set, otherwise it is a relative offset
	 
	private boolean absolute;

	public PclDecimalPlacementCommand()
	{
		this.absolute = false;
	}

	/**
	 Parses the parameter string and updates the object accordingly.
	 
	 @param parameter Command parameter string.
	 */
	@Override
	public int parse(String parameter)
	{
		// "&a12C" yields "12". Empty digits make parseFloat throw NumberFormatException.
		String digits = parameter.substring(2, (parameter.length()-1)
		);

		// A '+' marks a relative move and leaves absolute unchanged. An unsigned value of 0 or
		// more sets absolute; a negative one stays relative.
		if (digits.indexOf('+') > -1)
			value = Float.parseFloat(digits.substring(1));
		else
		{
			value = Float.parseFloat(digits);

			if (value >= 0)
				absolute = true;
		}

		return 0;
	}

	/**
	 Applies the command.
	 
	 @param composer The PclComposer to apply it to.
	 */
	@Override
	public void apply(PclComposer composer)
	{
		// MinValue itself is accepted here. A zero relative move is skipped, while zero absolute
		// moves to column 0.
		if ((value >= PclDecimalPlacementCommand.MinValue) && ((value != 0) || absolute))
		{
			DrawState lastState = composer.getDrawState(composer.getCurrentStateIndex());
			// Columns become an offset through the current state's column width, or a width from
			// spacing when spacing is set: 3 columns of width w move 3w.
			float offset = value * lastState.getColumnWidth();

			if (lastState.isSpacingSet())
				offset = value * PCLCalculator.spacingToColumnWidth(lastState.getSpacing());

			composer.moveHorizontal(offset, absolute);
		}
	}

	/**
	 Returns the PCL command string.
	 
	 @returns A PCL command string.
	 */
	@Override
	public String toString()
	{
		String val = decimalFormat.format(this.value);

		if (!absolute && (value > 0))
			val = "+" + val;

		return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclDecimalPlacementCommand.Template.replace("#", val);
	}

	/**
	 Gets the command's PCL code.
	 */
	@Override
	public String getCode()
	{
		return PclDecimalPlacementCommand.Prefix;
	}
	
	public float getValue()
	{
		return value;
	}

	public void setValue(float x)
	{
		this.value = x;
	}
	
	public boolean isAbsolute()
	{
		return absolute;
	}

	public void setAbsolute(boolean x)
	{
		this.absolute = x;
	}
}
