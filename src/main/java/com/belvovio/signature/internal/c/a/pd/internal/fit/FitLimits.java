/*
 * Resolves each fit separately through the context's resolver and then pulls it inside limits.
 * fitHorizontal checks against the font-size entries under keys 2560 and 3072, fitVertical checks
 * against the line-size entries under the same keys, and each stores its own result on the
 * context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fit;

import com.belvovio.signature.internal.c.a.pd.internal.fitting.FitStrategy;
import com.belvovio.signature.internal.c.a.pd.internal.fontsize.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.context.StyleContext;

public class FitLimits extends FitStrategy {
  @Override
  public void fitHorizontal(StyleContext context) {
    FontSizeInfo defaultWidth = context.getOwner().getFontSizes().lookup(3584).getInfo();
    FontSizeInfo maxWidth = context.getOwner().getLineSizes().lookup(3584).getInfo();
    FontSizeInfo horizontalFit = context.getResolver().resolveFirst(context, maxWidth, defaultWidth, false);
    // If the fit is above the 2560 entry, it is resolved again with that entry in place of the
    // 3584 font size; a unit code of 9 skips the check.
    if (context.getOwner().getFontSizes().lookup(2560).getInfo().getUnit() != 9 &&
            horizontalFit.getValue(context.getParentStyle()) >
                    context.getOwner().getFontSizes().lookup(2560).getInfo().getValue(context.getParentStyle())) {
      horizontalFit = context.getResolver().resolveFirst(context, maxWidth, context.getOwner().getFontSizes()
              .lookup(2560).getInfo(), false);
    }
    // The lower check runs second, so when both checks trigger, the result resolved against the
    // 3072 entry replaces the earlier one.
    if (context.getOwner().getFontSizes().lookup(3072).getInfo().getUnit() != 9 &&
            horizontalFit.getValue(context.getParentStyle()) <
                    context.getOwner().getFontSizes().lookup(3072)
                            .getInfo().getValue(context.getParentStyle())) {
      horizontalFit = context.getResolver().resolveFirst(context, maxWidth, context.getOwner().getFontSizes()
              .lookup(3072).getInfo(), false);
    }
    context.setHorizontalFit(horizontalFit);
  }

  @Override
  public void fitVertical(StyleContext context) {
    FontSizeInfo baseSize = context.getOwner().getFontSizes().lookup(3584).getInfo();
    FontSizeInfo contextSize = context.getOwner().getLineSizes().lookup(3584).getInfo();
    FontSizeInfo verticalFit = context.getResolver().resolveSecond(context, contextSize, baseSize, false);
    // Unlike the horizontal case, the limit entry replaces the first resolver argument, the 3584
    // line size, while baseSize stays second.
    if (context.getOwner().getLineSizes().lookup(2560).getInfo().getUnit() != 9 &&
            verticalFit.getValue(context.getParentStyle()) >
                    context.getOwner().getLineSizes().lookup(2560).getInfo().getValue(context.getParentStyle())) {
      verticalFit = context.getResolver().resolveSecond(context,
              context.getOwner().getLineSizes().lookup(2560).getInfo(), baseSize, false);
    }
    if (context.getOwner().getLineSizes().lookup(3072).getInfo().getUnit() != 9 &&
            verticalFit.getValue(context.getParentStyle()) <
                    context.getOwner().getLineSizes().lookup(3072)
                            .getInfo().getValue(context.getParentStyle())) {
      verticalFit = context.getResolver().resolveSecond(context,
              context.getOwner().getLineSizes().lookup(3072).getInfo(), baseSize, false);
    }
    context.setVerticalFit(verticalFit);
  }
}
