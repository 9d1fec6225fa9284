/*
 * Holds one style's fill, either solid or gradient, and compares two fills part by part.
 */
package com.belvovio.signature.internal.shapes4;

class FillInfo
{
  int kind;
  StyleSnapshot2 solidFill;
  GradientFill gradientFill;
  
  /**
   * Only one of the two fill fields is set, chosen by isGradient; the other stays null.
   */
  static FillInfo fromStyle(Style paramStyle)
  {
    FillInfo localFillInfo = new FillInfo();
    if (paramStyle.isGradient()) {
      localFillInfo.gradientFill = GradientFill.fromStyle(paramStyle);
    } else {
      localFillInfo.solidFill = StyleSnapshot2.capture(paramStyle);
    }
    return localFillInfo;
  }
  
  static boolean sameFill(FillInfo paramFillInfo1, FillInfo paramFillInfo2)
  {
    // Two null fills are equal and a single null fill is not; otherwise the solid and the gradient
    // parts must each match through their own equality helpers.
    if ((paramFillInfo1 == null) && (paramFillInfo2 == null)) {
      return true;
    }
    if ((paramFillInfo1 == null) || (paramFillInfo2 == null)) {
      return false;
    }
    if (!StyleSnapshot2.areEqual(paramFillInfo1.solidFill, paramFillInfo2.solidFill)) {
      return false;
    }
    if (!GradientFill.areEqual(paramFillInfo1.gradientFill, paramFillInfo2.gradientFill)) {
      return false;
    }
    return true;
  }
}
