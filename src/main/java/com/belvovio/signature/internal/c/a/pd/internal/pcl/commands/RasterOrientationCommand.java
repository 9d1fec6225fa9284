/*
 * Parses one integer from a command code and, when executed, builds a color space from it with
 * ColorSpaceLoader.createColorSpace and installs it on the composer; toString writes the raw
 * integer back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class RasterOrientationCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*rU"; // command prefix
  public static final String FORMAT = "*r#U"; // command format
  private int value = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // A leading minus sign survives, since only the two-character lead and the final letter are
    // cut, so "*r-3U" gives -3.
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
    // Only -3, 1 and 3 are acted on; every other value, including the default -1, leaves the
    // composer's color space unchanged.
    if (value == -3 || value == 1 || value == 3)
    {
      state.setColorSpace(ColorSpaceLoader.createColorSpace(value));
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
