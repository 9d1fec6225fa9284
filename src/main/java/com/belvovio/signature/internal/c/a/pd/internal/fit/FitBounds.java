/*
 * Computes both fits in one pass from the owner's font-size and line-size tables. It reads a
 * natural pair of values through the context's resolver, bounds each value by a minimum and
 * maximum from the same tables, and scales the pair to keep its ratio where it can. The same pair
 * is stored as both the vertical and horizontal fit, so fitHorizontal only delegates here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fit;

import com.belvovio.signature.internal.c.a.pd.internal.fitting.FitStrategy;
import com.belvovio.signature.internal.c.a.pd.internal.fontsize.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.context.StyleContext;

public class FitBounds extends FitStrategy {
  @Override
  public void fitHorizontal(StyleContext context) {
    // Both dimensions are resolved together.
    fitVertical(context);
  }

  @Override
  public void fitVertical(StyleContext context) {
    double foregroundInsetWidth;
    double foregroundInsetHeight;
    FontSizeInfo baseWidth = context.getOwner().getFontSizes().lookup(3584).getInfo();
    FontSizeInfo baseHeight = context.getOwner().getLineSizes().lookup(3584).getInfo();

    // The font-size entries under keys 3072 and 2560 bound regularHeight from below and above; the
    // matching line-size entries bound regularWidth.
    double minWidth = context.getOwner().getFontSizes().lookup(3072).getInfo().getValue(context.getParentStyle());
    FontSizeInfo maxWidthInfo = context.getOwner().getFontSizes().lookup(2560).getInfo();
    double maxWidth;
    // A unit code of 9, or a non-auto value of zero or less, leaves the maximum unbounded.
    if (maxWidthInfo.getUnit() == 9) {
      maxWidth = Double.POSITIVE_INFINITY;
    } else {
      maxWidth = maxWidthInfo.getValue(context.getParentStyle());
      if (!maxWidthInfo.isAuto() && maxWidth <= 0.0) {
        maxWidth = Double.POSITIVE_INFINITY;
      }
    }
    // A maximum below the minimum is raised to it, so a minimum of 50 with a maximum of 30 gives
    // 50 for both.
    maxWidth = MathHelper.max(minWidth, maxWidth);

    double minHeight = context.getOwner().getLineSizes().lookup(3072).getInfo().getValue(context.getParentStyle());
    FontSizeInfo maxHeightInfo = context.getOwner().getLineSizes().lookup(2560).getInfo();
    double maxHeight;
    if (maxHeightInfo.getUnit() == 9) {
      maxHeight = Double.POSITIVE_INFINITY;
    } else {
      maxHeight = maxHeightInfo.getValue(context.getParentStyle());
      if (!maxHeightInfo.isAuto() && maxHeight <= 0.0) {
        maxHeight = Double.POSITIVE_INFINITY;
      }
    }
    maxHeight = MathHelper.max(minHeight, maxHeight);
    // Under unit mode 220 the padding on both sides is taken off the maxima, floored at zero; the
    // minima are left as they are.
    if (context.getOwner().getUnitMode() == 220) {
      maxWidth = MathHelper.max(0.0, maxWidth - context.getOwner().getPadding().getStart(false, context.getParentStyle()) - context.getOwner().getPadding().getEnd(false, context.getParentStyle()));
      maxHeight = MathHelper.max(0.0, maxHeight - context.getOwner().getPadding().getTop(false, context.getParentStyle()) - context.getOwner().getPadding().getBottom(false, context.getParentStyle()));
    }

    double regularWidth = context.getResolver().resolveSecond(context, baseHeight, baseWidth, true).getValue(context.getParentStyle());
    double regularHeight = context.getResolver().resolveFirst(context, baseHeight, baseWidth, true).getValue(context.getParentStyle());
    // The branches are tried in order. When one value is too large and the other too small, each
    // takes the bound it broke and the ratio is dropped.
    if (regularWidth > maxHeight && regularHeight < minWidth) {
      foregroundInsetWidth = maxHeight;
      foregroundInsetHeight = minWidth;
    } else if (regularWidth < minHeight && regularHeight > maxWidth) {
      foregroundInsetWidth = minHeight;
      foregroundInsetHeight = maxWidth;
    } else if (regularWidth < minHeight && regularHeight < minWidth) {
      // Both values are below their minima, so the larger growth factor is used: regularWidth 10,
      // regularHeight 20, minHeight 30 and minWidth 40 give factors 3 and 2, hence 30 and
      // min(maxWidth, 60).
      if (minHeight / regularWidth > minWidth / regularHeight) {
        foregroundInsetWidth = minHeight;
        foregroundInsetHeight = MathHelper.min(maxWidth, minHeight * regularHeight / regularWidth);
      } else {
        foregroundInsetWidth = MathHelper.min(maxHeight, minWidth * regularWidth / regularHeight);
        foregroundInsetHeight = minWidth;
      }
    } else if (regularWidth > maxHeight && regularHeight > maxWidth) {
      // Both values are above their maxima, so the smaller shrink factor is used and the other
      // value is floored at its minimum.
      if (maxHeight / regularWidth > maxWidth / regularHeight) {
        foregroundInsetWidth = MathHelper.max(minHeight, maxWidth * regularWidth / regularHeight);
        foregroundInsetHeight = maxWidth;
      } else {
        foregroundInsetWidth = maxHeight;
        foregroundInsetHeight = MathHelper.max(minWidth, maxHeight * regularHeight / regularWidth);
      }
    } else if (regularHeight < minWidth) {
      foregroundInsetWidth = MathHelper.min(minWidth * regularWidth / regularHeight, maxHeight);
      foregroundInsetHeight = minWidth;
    } else if (regularHeight > maxWidth) {
      foregroundInsetWidth = MathHelper.max(maxWidth * regularWidth / regularHeight, minHeight);
      foregroundInsetHeight = maxWidth;
    } else if (regularWidth < minHeight) {
      foregroundInsetWidth = minHeight;
      foregroundInsetHeight = MathHelper.min(minHeight * regularHeight / regularWidth, maxWidth);
    } else if (regularWidth > maxHeight) {
      foregroundInsetWidth = maxHeight;
      foregroundInsetHeight = MathHelper.max(maxHeight * regularHeight / regularWidth, minWidth);
    } else {
      foregroundInsetWidth = regularWidth;
      foregroundInsetHeight = regularHeight;
    }
    // The chosen pair is resolved again with the flag false, where the first pass used true.
    context.setVerticalFit(context.getResolver().resolveSecond(context, Length2.of(foregroundInsetWidth), Length2.of(foregroundInsetHeight), false));
    context.setHorizontalFit(context.getResolver().resolveFirst(context, Length2.of(foregroundInsetWidth), Length2.of(foregroundInsetHeight), false));
  }
}
