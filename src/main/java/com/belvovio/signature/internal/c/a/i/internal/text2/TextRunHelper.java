/*
 * Static checks on text runs: a run has effects when it has a shading matrix that is not empty or
 * a decoration with any flag bit set, and hasFill is true when a styled path has a pen or a brush.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

public final class TextRunHelper
{
  public static boolean hasEffects(applyDimLineTypes run)
  {
    return (hasShading(run)) || (hasDecoration(run));
  }

  public static boolean hasShading(applyDimLineTypes run) {
    return (run.getShading() != null) && (!run.getShading().isEmpty());
  }

  public static boolean hasDecoration(applyDimLineTypes run) {
    return (run.getDecoration() != null) && (run.getDecoration().getFlags() != 0);
  }

  public static boolean hasFill(StyledPath path) {
    return (path.getPen() != null) || (path.getBrush() != null);
  }

  private TextRunHelper()
  {
  }
}
