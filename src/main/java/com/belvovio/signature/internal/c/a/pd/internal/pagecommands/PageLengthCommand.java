/*
 * Parses a decimal page length from a command string and sets it on the logical page when it falls
 * inside the accepted range. For output it prints the value with the base class's number
 * formatting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PageLengthCommand extends PclCommandBase
{
  public static final String CODE;
  public static final String FORMAT;
  private float value;

  static
  {
    FORMAT = "&l#C";
    CODE = "&lC";
  }

  @Override
  public int parseValue(String input)
  {
    // Everything between the two-character prefix and the final letter is parsed as a float, so
    // "&l66C" stores 66.0.
    this.value = Float.parseFloat(input.substring(2, (input.length() - 1)));

    return 0;
  }

  @Override
  public void apply(PclComposer composer)
  {
    // Both bounds are exclusive: 66 or -0.5 pass, while -1 and 32768 are kept but never applied.
    if ((this.value > -1.0F) && (this.value < 32768.0F))
      composer.getLogicalPage().setPageLength(this.value);
  }

  @Override
  public String toString()
  {
    String val = formatNumber(this.value, PclCommandBase.DEFAULT_PRECISION);
    StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
    // This literal pattern is the same text as FORMAT.
    buf.append("&l#C".replace("#", val));

    return buf.toString();
  }

  @Override
  public String getCode()
  {
    return CODE;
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
