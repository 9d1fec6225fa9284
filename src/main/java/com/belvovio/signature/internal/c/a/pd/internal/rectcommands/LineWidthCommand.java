/*
 * Parses one float from a command code and, when executed, converts it with PCLCalculator.toPoints
 * and stores it as the rectangle's L value; toString formats it back with the base class's
 * fixedFormat.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rectcommands;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class LineWidthCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*\u0441L"; // command prefix
  public static final String FORMAT = "*c#L"; // command format
  /**
   * Starts at 0 with no initializer, and 0 passes execute's check, so an unparsed command still
   * sets L to toPoints(0).
   */
  private float value;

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
    // Values at or above 32768, or at or below -1, are skipped and L keeps its previous value.
    if (value > -1 && value < 32768)
    {
      state.getRectangle().setL(PCLCalculator.toPoints(value));
    }
  }

  @Override
  public String toString()
  {
    String formattedValue = fixedFormat.format(value);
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
