/*
 * Parses one integer from a command code and, when executed with the value 8, hands the data from
 * the base class's getData to ColorSpaceLoader.readRangeBounds together with the graphics state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class IccProfileCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*iW"; // command prefix
  public static final String FORMAT = "*i#W"; // command format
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
    // Returns the parsed number itself, where the other commands here return 0, so the caller gets
    // the value back from parse.
    return value;
  }

  /**
   * Executes command
   * 
   * @param state state
   */
  @Override
  public void execute(PclComposer state)
  {
    // Any other value, including the default -1, does nothing.
    if (value == 8)
    {
      ColorSpaceLoader.readRangeBounds(getData(), state.getGraphicsState());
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
