package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclSelectCommand extends PositionCommandBase
{
  public final static String Prefix = "&fS";
  public final static String Template = "&f#S";

  private int value;
  
  public PclSelectCommand()
  {
    // An empty parameter keeps the previous value, so "&fS" on a fresh command pushes.
    value = 0;
  }

  /**
	 Parses the parameter string and updates the object accordingly.
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
  @Override
  public int parse(String parameter)
  {
    // "&fS" yields an empty string, which the length check keeps away from parseInt.
    String digits = parameter.substring(2, (parameter.length()-1));

    if (digits.length() > 0)
    {
      value = Integer.parseInt(digits);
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
    // 0 saves the current position. Any other value restores the most recently saved one.
    if (value == 0)
      composer.pushPosition();
    else
    {
      try
      {
        composer.popPosition();
      }
      catch (IndexOutOfBoundsException e)
      {
        // ignored when there is nothing to pop
      }
    }
  }

  /**
	 Returns the PCL command string.
	 @returns A PCL command string.
	 */
  @Override
  public String toString()
  {
    return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclSelectCommand.Template.replace("#", String.valueOf(value));
  }

  /**
	 Gets the command's PCL code.
	 */
  @Override
  public String getCode()
  {
    return PclSelectCommand.Prefix;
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
