package com.belvovio.signature.internal.c.a.pd.internal.rectcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class DuplexModeCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "%A"; // command prefix
  public static final String FORMAT = "%#A"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Reads only the one character after the first, so "%1A" yields 1. Any further digits are
    // ignored, and a non-digit there throws NumberFormatException.
    value = Integer.parseInt(String.valueOf(code.charAt(1)));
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
    // Only odd positive values enable. Zero, even values and the unset default of -1 all disable.
    if (value > 0 && value % 2 == 1)
    {
      state.setEnabled(true);
    }
    else
    {
      state.setEnabled(false);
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
