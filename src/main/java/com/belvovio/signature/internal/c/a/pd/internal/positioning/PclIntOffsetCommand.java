package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclIntOffsetCommand extends PositionCommandBase
{
  public final static String Prefix = "*pY";
  public final static String Template = "*p#Y";

  private int value;

  private boolean absolute;

  public PclIntOffsetCommand()
  {
    this.absolute = false;
  }

  /**
	 Parses the parameter string and updates the object accordingly.
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
  @Override
  public int parse(String parameter)
  {
    // "*p+20Y" is relative 20, "*p20Y" absolute 20, and "*p-20Y" relative -20. Empty digits make
    // parseInt throw NumberFormatException.
    String digits = parameter.substring(2, (parameter.length()-1));

    if (digits.indexOf('+') > -1)
      value = Integer.parseInt(digits.substring(1));
    else
    {
      value = Integer.parseInt(digits);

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
    // Bounds of ±32768 are exclusive, and a zero relative move is skipped. The value is in units,
    // converted with the page's unit of measure truncated to int.
    if ((value > (int)-32768) && (value < (int)32768) && ((value != 0) || absolute))
      composer.moveVertical(PCLCalculator.unitsToDots((float)value, (int)composer.getPageSettings().getUnitOfMeasure()),absolute);
  }

  /**
	 Returns the PCL command string.
	 @returns A PCL command string.
	 */
  @Override
  public String toString()
  {
    String val = String.valueOf(value);

    // The '+' keeps a positive relative value relative when the string is parsed again.
    if (!absolute && (value > 0))
      val = "+" + val;

    return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclIntOffsetCommand.Template.replace("#", val);
  }

  /**
	 Gets the command's PCL code.
	 */
  @Override
  public String getCode()
  {
    return PclIntOffsetCommand.Prefix;
  }
  
  public int getValue()
	{
		return value;
	}

	public void setValue(int x)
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
