package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpacingCommand extends PclCommand
{
	public static final String CODE = "*v";

	/**
	 * Float fields use -32768 and index fields use -1 as unset markers. Both the range checks in
	 * execute and the comparisons in toString depend on these markers.
	 */
	private float valueA = -32768;

	private float valueB = -32768;

	private float valueC = -32768;

	private int indexI = -1;

	private int indexS = -1;

	@Override
	public int parse(String code)
	{
		// *v#A#B#C#I#S | *v#B#A#C#I#S | *v#C#A#B#I#S | *v#I#A#B#C#S | *v#S#A#B#C#I
		String args = code.substring(2);
		StringBuilder builder = new StringBuilder();

		// For *v1.5a2S, "1.5" collects until 'a' stores valueA = 1.5. A fresh builder then gathers
		// "2", and 'S' stores indexS = 2.
		for (char c : args.toCharArray())
		{
			if (Character.isLetter(c))
			{
				parseUnit(c, builder);

				builder = new StringBuilder();
			}
			else if (Character.isDigit(c) || c == '.')
			{
				builder.append(c);
			}
		}

		return 0;
	}

	@Override
	public void execute(PclComposer composer)
	{
		if (valueA > -32768 && valueA < 32768)
		{
			composer.getColorState().setComponentA(valueA);
		}

		if (valueB > -32768 && valueB < 32768)
		{
			composer.getColorState().setComponentB(valueB);
		}

		if (valueC > -32768 && valueC < 32768)
		{
			composer.getColorState().setComponentC(valueC);
		}

		if (indexI > -1 && indexI < composer.getColorState().getPalette().getEntries().length)
		{
			composer.getColorState().assignIndex(indexI);
		}

		if (indexS > -1 && indexS < composer.getColorState().getPalette().getEntries().length)
		{
			composer.getColorState().selectIndex(indexS);
		}
	}

	private void parseUnit(char unit, StringBuilder builder)
	{
		// A letter with no digits before it sets nothing. Letters outside the switch are ignored,
		// and their digits are discarded.
		if (builder.length() == 0)
		{
			return;
		}

		switch (unit)
		{
			case 'A':
			case 'a':
				valueA = Float.parseFloat(builder.toString());
				break;
			case 'B':
			case 'b':
				valueB = Float.parseFloat(builder.toString());
				break;
			case 'C':
			case 'c':
				valueC = Float.parseFloat(builder.toString());
				break;
			case 'I':
			case 'i':
				indexI = Integer.parseInt(builder.toString());
				break;
			case 'S':
			case 's':
				indexS = Integer.parseInt(builder.toString());
				break;
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(PclCommand.ESCAPE);
		builder.append(CODE);

		if (valueA != -32768)
		{
			builder.append(formatNumber(valueA, format));
			builder.append("a");
		}
		if (valueB != -32768)
		{
			builder.append(formatNumber(valueB, format));
			builder.append("b");
		}
		if (valueC != -32768)
		{
			builder.append(formatNumber(valueC, format));
			builder.append("c");
		}
		if (indexI != -1)
		{
			builder.append(indexI);
			builder.append("i");
		}
		if (indexS != -1)
		{
			builder.append(indexS);
			builder.append("s");
		}

		// the last parameter letter terminates the command and is written in upper case
		char lastChar = builder.charAt(builder.length() - 1);
		builder.replace(builder.length() - 1, builder.length(), String.valueOf(Character.toUpperCase(lastChar)));
		return builder.toString();
	}

	@Override
	public String getCode()
	{
		return CODE;
	}
}
