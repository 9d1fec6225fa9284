/*
 * Handles combined "&a" sequences whose number-letter pairs set print rotation (P), line and
 * column counts (L, M), row and decipoint moves down the page (R, V), and column and decipoint
 * moves across it (C, H). parse fills the fields token by token, and apply pushes each set field
 * to the composer in a fixed order. toString rebuilds the sequence from the fields that differ
 * from their unset values. R and V share one absolute flag, and C and H share the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclPlacementCommand extends PositionCommandBase
{
	/// <summary>
	/// Prefix used to detect the command.
	/// </summary>
	public final static String Prefix = "&a";
	/// The minimum value for horizontal and vertical offsets.
	 
	public final static float MinOffset = -32767;
	/// The maximum value for horizontal and vertical offsets.
	 
	public final static float MaxOffset = 32767;
	
	/**
	 * -10 marks the integer fields as unset and -32768 the offsets. -32768 lies below MinOffset,
	 * so apply skips it.
	 */
	private int rotation = (int)-10;
	private int lines = (int)-10;
	private int columns = (int)-10;
	private float horizontalOffset = (float)-32768.0;
	private float verticalOffset = (float)-32768.0;
	private float depthOffset = (float)-32768.0;
	private float heightOffset = (float)-32768.0;
	
	/**
	 * Each flag serves two offsets: absoluteVertical serves R and V, and absoluteHorizontal serves
	 * C and H. A non-negative unsigned value for either member of a pair sets the flag for both.
	 */
	boolean absoluteHorizontal = false;
	boolean absoluteVertical = false;


	/**
	 Parses the parameter string and updates the object accordingly.
	 
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
	@Override
	public int parse(String parameter)
	{
		//&a-90P20L5C-5H 
		String digits = parameter.substring(2);

		StringBuilder sb = new StringBuilder();

		// '.' is kept here because the offsets are parsed as floats. Other characters are dropped,
		// and text after the last letter is ignored.
		for (char ch : digits.toCharArray())
		{
			if (Character.isLetter(ch))
			{
				parseToken(ch, sb);
				sb = new StringBuilder();
			}
			else if (Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.')
				sb.append(ch);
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
		// The unset value gives -10 % 90 = -10, so only a parsed multiple of 90, such as 0, 180 or
		// -90, reaches setPrintDirection.
		if ((rotation % 90) == 0)
			composer.setPrintDirection(rotation);

		if (lines > -1)
			composer.getPageSettings().setLines(lines);

		if (columns > -1)
			composer.getPageSettings().setColumns(columns);

		// R counts rows, and rowsToDots scales it by the page's line spacing before the vertical
		// move. The bounds are exclusive, so -32767 and 32767 are ignored, and zero moves only
		// when the vertical flag is set.
		if ((horizontalOffset > PclPlacementCommand.MinOffset) && (horizontalOffset < PclPlacementCommand.MaxOffset) &&
				((horizontalOffset != 0) || absoluteVertical))
		{
			composer.moveVertical(PCLCalculator.rowsToDots(horizontalOffset, composer.getPageSettings().getLineSpacing()), absoluteVertical);
		}

		if ((verticalOffset > PclPlacementCommand.MinOffset) && (verticalOffset < PclPlacementCommand.MaxOffset) &&
				((verticalOffset != 0) || absoluteVertical))
		{
			// V is in decipoints, and the cast truncates toward zero, so 12.7 moves as 12
			// decipoints.
			composer.moveVertical(PCLCalculator.intDecipointsToDots((int)verticalOffset), absoluteVertical);
		}

		// Tracing "-90P20L5C-5H": C sets depthOffset to 5 and the horizontal flag, and H gives -5
		// without clearing that flag, so both moves below are absolute. C and H have no upper
		// bound.
		if ((depthOffset > PclPlacementCommand.MinOffset) && ((depthOffset != 0) || absoluteHorizontal))
		{
			DrawState lastState = composer.getDrawState(composer.getCurrentStateIndex());
			// C counts columns. The width comes from the current draw state, or from its spacing
			// when spacing has been set, which then replaces the stored width.
			float offset = depthOffset * lastState.getColumnWidth();

			if (lastState.isSpacingSet())
				offset = depthOffset * PCLCalculator.spacingToColumnWidth(lastState.getSpacing());

			composer.moveHorizontal(offset, absoluteHorizontal);
		}

		if ((heightOffset > PclPlacementCommand.MinOffset) && ((heightOffset != 0) || absoluteHorizontal))
			composer.moveHorizontal(PCLCalculator.decipointsToDots(heightOffset), absoluteHorizontal);
	}

	/**
	 Returns the PCL command string.
	 
	 @returns A PCL command string.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape);

		sb.append(PclPlacementCommand.Prefix);

		if (rotation != (int)-10)
		{
			sb.append(rotation);
			sb.append("p");
		}

		if (lines != (int)-10)
		{
			sb.append(lines);
			sb.append("l");
		}

		if (columns != (int)-10)
		{
			sb.append(columns);
			sb.append("m");
		}

		if (horizontalOffset > (float)-32768.0)
		{
			if (!absoluteVertical && (horizontalOffset > 0))
				sb.append('+');

			// R and C are formatted through decimalFormat, while V and H go through
			// fractionFormat.
			sb.append(formatValue(horizontalOffset, decimalFormat));
			sb.append("r");
		}

		if (verticalOffset > (float)-32768.0)
		{
			if (!absoluteVertical && (verticalOffset > 0))
				sb.append('+');

			sb.append(formatValue(verticalOffset, fractionFormat));
			sb.append("v");
		}

		if (depthOffset != (float)-32768.0)
		{
			if (!absoluteHorizontal && (depthOffset > 0))
				sb.append('+');

			sb.append(formatValue(depthOffset, decimalFormat));
			sb.append("c");
		}

		if (heightOffset != (float)-32768.0)
		{
			if (!absoluteHorizontal && (heightOffset > 0))
				sb.append('+');

			sb.append(formatValue(heightOffset, fractionFormat));
			sb.append("h");
		}

		// Uppercases whichever letter was appended last, so rotation 90 with 60 lines renders as
		// the escape followed by "&a90p60L".
		char code = sb.charAt(sb.length() - 1);

		if (Character.isLowerCase(code))
			sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(code)));


		return sb.toString();
	}

	private void parseToken(char token, StringBuilder builder)
	{
		// A letter with no number before it counts as 0, so "&aP" sets rotation 0 and "&aV" makes
		// an absolute vertical move to 0.
		String val = "0";

		if (builder.length() > 0)
			val = builder.toString();

		switch (token)
		{
			case 'P':
			case 'p':
				rotation = Integer.parseInt(val);
				break;
			case 'L':
			case 'l':
				lines = Integer.parseInt(val);
				break;
			case 'M':
			case 'm':
				columns = Integer.parseInt(val);
				break;
			case 'R':
			case 'r':

				// A '+' marks a relative move. substring(1) drops the first character, taken to be
				// that sign, and the shared flag is left untouched.
				if (val.indexOf('+') > -1)
					horizontalOffset = Float.parseFloat(val.substring(1));
				else
				{
					horizontalOffset = Float.parseFloat(val);

					if (horizontalOffset >= 0)
						absoluteVertical = true;
				}

				break;
			case 'V':
			case 'v':

				if (val.indexOf('+') > -1)
					verticalOffset = Float.parseFloat(val.substring(1));
				else
				{
					verticalOffset = Float.parseFloat(val);

					if (verticalOffset >= 0)
						absoluteVertical = true;
				}

				break;
			case 'C':
			case 'c':

				if (val.indexOf('+') > -1)
					depthOffset = Float.parseFloat(val.substring(1));
				else
				{
					depthOffset = Float.parseFloat(val);

					if (depthOffset >= 0)
						absoluteHorizontal = true;
				}

				break;
			case 'H':
			case 'h':

				if (val.indexOf('+') > -1)
					heightOffset = Float.parseFloat(val.substring(1));
				else
				{
					heightOffset = Float.parseFloat(val);

					if (heightOffset >= 0)
						absoluteHorizontal = true;
				}

				break;
		}
	}

	/**
	 Gets the command's PCL code.
	 */
	@Override
	public String getCode()
	{
		return PclPlacementCommand.Prefix;
	}
	
	public int getRotation()
	{
		return rotation;
	}

	public void setRotation(int x)
	{
		this.rotation = x;
	}
	
	public int getLines()
	{
		return lines;
	}

	public void setLines(int x)
	{
		this.lines = x;
	}
	
	public int getColumns()
	{
		return columns;
	}

	public void setColumns(int x)
	{
		this.columns = x;
	}
	
	public float getHorizontalOffset()
	{
		return horizontalOffset;
	}

	public void setHorizontalOffset(float x)
	{
		this.horizontalOffset = x;
	}
	
	public float getVerticalOffset()
	{
		return verticalOffset;
	}

	public void setVerticalOffset(float x)
	{
		this.verticalOffset = x;
	}
	
	public float getDepthOffset()
	{
		return depthOffset;
	}

	public void setDepthOffset(float x)
	{
		this.depthOffset = x;
	}
	
	public float getHeightOffset()
	{
		return heightOffset;
	}

	public void setHeightOffset(float x)
	{
		this.heightOffset = x;
	}

	public boolean isAbsoluteHorizontal()
	{
		return absoluteHorizontal;
	}

	public void setAbsoluteHorizontal(boolean x)
	{
		this.absoluteHorizontal = x;
	}
	
	public boolean isAbsoluteVertical()
	{
		return absoluteVertical;
	}

	public void setAbsoluteVertical(boolean x)
	{
		this.absoluteVertical = x;
	}
}
