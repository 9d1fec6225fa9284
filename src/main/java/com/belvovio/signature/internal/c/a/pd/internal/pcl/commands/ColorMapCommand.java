/*
 * Parses one integer from a command code and, when executed, uses it as an index into the
 * HalftoneType values to set the graphics state's halftone type; toString writes the raw integer
 * back into the format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class ColorMapCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*tJ"; // command prefix
  public static final String FORMAT = "*t#J"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Takes the text between the two-character lead and the final character.
    value = Integer.parseInt(code.substring(2, code.length() - 1));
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
    com.belvovio.signature.internal.c.a.pd.internal.graphics7.HalftoneType[] values =
        com.belvovio.signature.internal.c.a.pd.internal.graphics7.HalftoneType.getValues();
    // Out-of-range numbers, including the default -1, leave the halftone type unchanged; the upper
    // bound is however many values getValues returns.
    if (value > -1 && value < values.length)
    {
      state.getGraphicsState().setHalftoneType(values[value]);
    }
  }

  @Override
  public String toString()
  {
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

  public int getValue()
  {
    return this.value;
  }

  public void setValue(int value)
  {
    this.value = value;
  }
}
