package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclFloatOffsetCommand extends PositionCommandBase
{
  public final static String Prefix = "&aH";
  public final static String Template = "&a#H";


  private float value;






  private boolean absolute;

  public PclFloatOffsetCommand()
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
    // A three-character parameter such as "&aH" has no digits and means an absolute move to
    // horizontal position 0.
    if (parameter.length() == 3)
    {
      this.value = 0;
      this.absolute = true;
    }
    else
    {
      String digits = parameter.substring(2, (parameter.length()-1));

      // A '+' means relative. An unsigned value of 0 or more is absolute, and a negative value
      // stays relative.
      if (digits.indexOf('+') > -1)
        value = parseFloatValue(digits.substring(1));
      else
      {
        value = parseFloatValue(digits);

        if (value >= 0)
          absolute = true;
      }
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
    // Only the lower bound is checked, which excludes -32768 and below. The value is in
    // decipoints, and a zero relative move is skipped.
    if ((value > (float)-32768) && ((value != 0) || absolute))
    {
      composer.moveHorizontal(PCLCalculator.decipointsToDots(value), absolute);
    }
  }

  /**
	 Returns the PCL command string.
	 @returns A PCL command string.
	 */
  @Override
  public String toString()
  {
    String val = fractionFormat.format(value);

    if (!absolute && (value > 0))
      val = "+" + val;

    return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclFloatOffsetCommand.Template.replace("#", val);
  }

  /**
	 Gets the command's PCL code.
	 */
  @Override
  public String getCode()
  {
    return PclFloatOffsetCommand.Prefix;
  }
  
  public float getValue()
  {
      return (float)value;
  }

  public void setValue(float x)
  {
      this.value = x;
  }
  
  public boolean isAbsolute()
  {
      return (boolean)absolute;
  }

  public void setAbsolute(boolean x)
  {
      this.absolute = x;
  }
}
