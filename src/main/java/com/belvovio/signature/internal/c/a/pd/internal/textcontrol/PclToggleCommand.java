package com.belvovio.signature.internal.c.a.pd.internal.textcontrol;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Wrap toggle "&s#C": the number between the prefix and the final letter decides whether line
 * wrapping is on.
 */
public class PclToggleCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
	/// <summary>
	/// Prefix used to detect the command.
	/// </summary>
	public static final String Prefix = "&sC";
	/// <summary>
	/// Template for the command.
	/// </summary>
	public static final String Template = "&s#C";

	private int value;
	
	public PclToggleCommand()
	{
		// -1 marks a value not yet parsed. toString writes it back as "&s-1C" after the escape.
		this.value = -1;
	}

	/**
	 Parses the parameter string and updates the object accordingly.
	 
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
	@Override
	public int parse(String parameter)
	{
		// Drops the two leading characters and the final letter, so "&s0C" yields "0". With no
		// digits, as in "&sC", parseInt throws NumberFormatException.
		String digits = parameter.substring(2, (parameter.length()-1));

		value = Integer.parseInt(digits);

		return 0;
	}

	/**
	 Applies the command.
	 
	 @param composer The PclComposer to apply it to.
	 */
	@Override
	public void apply(PclComposer composer)
	{
		// Only 0 turns wrapping on. Every other value, including the unparsed -1, turns it off.
		if (this.value == 0)
			composer.setLineWrap(true);
		else
			composer.setLineWrap(false);
	}

	/**
	 Returns the PCL command string.
	 
	 @returns A PCL command string.
	 */
	@Override
	public String toString()
	{
		return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclToggleCommand.Template.replace("#", String.valueOf(value));
	}

	/**
	 Gets the command's PCL code.
	 */
	@Override
	public String getCode()
	{
		return PclToggleCommand.Prefix;
	}

	public int getValue()
	{
		return value;
	}
	
	public void setValue(int x)
	{
		this.value = x;
	}
}
