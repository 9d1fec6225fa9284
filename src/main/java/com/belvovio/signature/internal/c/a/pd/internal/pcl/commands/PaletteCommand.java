package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PaletteCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*pP"; // command prefix
  public static final String FORMAT = "*p#P"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Drops the two-character prefix and the trailing letter, so "*p1P" parses as 1. A non-integer
    // middle throws NumberFormatException.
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
    // 0 selects monochrome and 1 selects color. The default -1 and any other value leave the state
    // unchanged.
    if (value == 0)
    {
      state.setMonochrome();
    }
    else if (value == 1)
    {
      state.setColor();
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
