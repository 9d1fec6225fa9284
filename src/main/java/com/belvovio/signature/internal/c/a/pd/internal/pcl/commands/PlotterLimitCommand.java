package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PlotterLimitCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*tI"; // command prefix
  public static final String FORMAT = "*t#I"; // command format
  private float value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    value = Float.parseFloat(code.substring(2, code.length() - 1));
    return 0;
  }

  /**
   * Executes command
   * 
   * @param state state
   */
  @Override
  public void execute(PclComposer state)
  {
    // The range is above -1 up to 32767 inclusive. For whole numbers this matches the < 32768
    // checks elsewhere, but a fraction such as 32767.5 is rejected here.
    if (value > -1 && value <= 32767)
    {
      state.getGraphicsState().setPlotterLimit(value);
    }
  }

  @Override
  public String toString()
  {
    // String.valueOf of a float always shows a decimal part, so a parsed "*t10I" is written back
    // with "10.0" as its number.
    return com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException.PREFIX + FORMAT.replace("#", String.valueOf(value));
  }

  /**
   * Returns PCL code.
   * 
   * @return PCL code string.
   */
  @Override
  public String getCode()
  {
    return PREFIX;
  }

  public float getValue()
  {
    return this.value;
  }

  public void setValue(float value)
  {
    this.value = value;
  }
}
