/*
 * Holds one float parsed from a command code and, when executed, sets it as the graphics state's
 * brightness; toString rebuilds the code from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class ColorBrightnessCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*vB"; // command prefix
  public static final String FORMAT = "*v#B"; // command format
  /**
   * Starts at -32768, which execute's open range check rejects, so a command never parsed or set
   * changes nothing.
   */
  private float value = -32768;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Keeps all but the first two characters and the last one, so "*v12.5B" gives 12.5; any other
    // text in between throws NumberFormatException.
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
    if (value > -32768 && value < 32768)
    {
      state.getGraphicsState().setBrightness(value);
    }
  }

  @Override
  public String toString()
  {
    String formattedValue = formatValue(value, fixedFormat);
    return com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException.PREFIX + FORMAT.replace("#", formattedValue);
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
