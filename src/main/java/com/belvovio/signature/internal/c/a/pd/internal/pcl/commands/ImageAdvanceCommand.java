package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class ImageAdvanceCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "&pI"; // command prefix
  public static final String FORMAT = "&p#I"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Drops the two-character prefix and the trailing letter, so "&p50I" parses as 50. A
    // non-integer middle throws NumberFormatException.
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
    // Sets the height, the same effect as the i field of PageMetricsCommand, and only for 0 to
    // 32767.
    if (value > -1 && value < 32768)
    {
      state.setHeight(value);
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
