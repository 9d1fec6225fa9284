package com.belvovio.signature.internal.c.a.pd.internal.jobcontrol;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclIntRangeCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
  /// <summary>
  /// Prefix used to detect the command.
  /// </summary>
  public static final String Prefix = "&aG";
  /// <summary>
  /// Template for the command.
  /// </summary>
  public static final String Template = "&a#G";

  /**
   * Defaults to 0, so applying an unparsed command passes page side 0.
   */
  private int value;
  /**
	Gets the command's PCL code.
	*/
  @Override
  public String getCode()
  {
    return PclIntRangeCommand.Prefix;
  }
  public int getValue()
	{
		return value;
	}
  public void setValue(int x)
  {
    this.value=x;
  }
  
  /**
	Parses the parameter string and updates the object accordingly.
	@param parameter Command parameter string.
	@returns Always 0.
	*/
  @Override
  public int parse(String parameter)
  {
    // The third argument is length minus 3. For "&a2G" the call receives 2 and 1, which covers the
    // one digit between the prefix and the final letter.
    value = IntParser.parse((StringHelper.substring(parameter, 2, parameter.length()-1-2)));
    if (value > 0)
    {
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
    // Only 0, 1 and 2 reach setPageSide. Any other value is kept for toString but has no effect.
    if (value > -1 && value < 3)
    {
      composer.setPageSide(value);
    }
  }
  /**
	Returns the PCL command string.
	@returns A PCL command string.
	*/
  @Override
  public String toString()
  {
    return StringHelper.concat(new String[]{ com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape, StringHelper.replace(PclIntRangeCommand.Template, "#", IntParser.toString(value))});
  }
  
}
