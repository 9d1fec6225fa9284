/*
 * Parses one integer from a command code and, when executed, makes it the graphics state's current
 * color index if it falls inside the current palette.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class ColorIndexCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*vI"; // command prefix
  public static final String FORMAT = "*v#I"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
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
    // Valid indexes run from 0 to the palette size minus one and are checked against the palette
    // at execute time, so with 4 colors only 0 to 3 apply and an empty palette accepts nothing;
    // the default -1 never passes.
    if (value > -1 && value < state.getGraphicsState().getPalette().getColors().length)
    {
      state.getGraphicsState().setColorIndex(value);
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

  public int getValue()
  {
    return this.value;
  }

  public void setValue(int value)
  {
    this.value = value;
  }
}
