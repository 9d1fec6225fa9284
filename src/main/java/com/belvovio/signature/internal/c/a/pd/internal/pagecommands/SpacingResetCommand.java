/*
 * A one-character command with no parameters. When applied, it calls resetLine and then
 * resetPosition on the logical page, but only if the cursor or the page width differs from what
 * the composer reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class SpacingResetCommand extends PclCommandBase
{
  /**
   * The code is the single character "9" with no prefix, so toString prints the escape prefix
   * followed by "9".
   */
  public static final String CODE = "9";

  @Override
  public int parseValue(String input)
  {
    // The command takes no parameters, so the input is ignored.
    return 0;
  }

  @Override
  public void apply(PclComposer composer)
  {
    // Either check alone triggers both resets: a cursor x away from the line start, or page bounds
    // whose width differs from the page model's. When both match, apply does nothing.
    boolean needToResync = false;

    if (composer.getLogicalPage().getCursorPosition().x != composer.getLogicalPage().getLineStart())
      needToResync = true;

    if (composer.getLogicalPage().getPageBounds().width != composer.getPageModel().getWidth())
      needToResync = true;

    if (needToResync)
    {
      composer.getLogicalPage().resetLine();
      composer.getLogicalPage().resetPosition();
    }
  }

  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
    buf.append(CODE);

    return buf.toString();
  }

  @Override
  public String getCode()
  {
    return CODE;
  }
}
