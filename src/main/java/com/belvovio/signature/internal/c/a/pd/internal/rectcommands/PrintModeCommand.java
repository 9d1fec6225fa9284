package com.belvovio.signature.internal.c.a.pd.internal.rectcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PrintModeCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "%B"; // command prefix
  public static final String FORMAT = "%#B"; // command format
  private int value = 0;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Skips only one prefix character before the number, unlike the two-character prefixes
    // elsewhere, so "%2B" parses as 2.
    value = Integer.parseInt(code.substring(1, code.length() - 1));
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
    // Only values below 4 reach setDepth, including the default 0. Values of 4 and above leave the
    // depth unchanged.
    if (value < 4)
    {
      state.setDepth(value);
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
