package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Chart element that holds the R-squared label of a trendline.
 */
class ChartSlideView extends ChartElement3 {

  /**
   * Null unless the label options ask for the R-squared value; layout and position updates then do
   * nothing.
   */
  private TrendlineLabelLayout rSquaredPanel;

  private ChartContext context;

  /**
   * Creates a new instance.
   * 
   * @param context Chart context
   */
  ChartSlideView(ChartContext context) {
    this.context = context;

    if (this.context.getChartData().getLabelOptions().getDisplayEquation()) {
    }
    if (this.context.getChartData().getLabelOptions().getDisplayRSquaredValue()) {
      rSquaredPanel = new TrendlineLabelLayout(context);
      addChild(rSquaredPanel);
    }
  }

  /**
   * Lays out the R-squared label and grows this element to fit it
   */
  @Override
  protected void onLayout(SizeF2 availableSpace) {
    if (rSquaredPanel != null) {
      rSquaredPanel.layout(availableSpace);
      // The panel stacks under existing content: own 50 x 20 with a panel of 80 x 15 gives 80 x
      // 35.
      setWidth(MathUtil.max(getWidth32(), rSquaredPanel.getWidth32()));
      setHeight(getHeight31() + rSquaredPanel.getHeight31());
    }
  }

  /**
   * Update the bounds of child handlers
   * 
   * @param dpi Chart device resolution
   */
  @Override
  protected void onPositionUpdate(SizeF2 dpi) {
    if (rSquaredPanel != null)
      rSquaredPanel.invalidatePosition();
  }

  @Override
  protected void onSizeUpdate(SizeF2 dpi) {}

  /**
   * Removes trailing zeros and decimal separators.
   *
   * @param resultData received data
   * @return the string without trailing zeros and decimal separators
   */
  static String trimTrailingZeros(String resultData) {
    // Null and empty input both return an empty string.
    if (StringHelper.isNullOrEmpty(resultData)) {
      return "";
    }
    // The separator comes from the current culture, so the result depends on the thread's culture.
    char decimalPoint = Base64Util.getDecimalSeparator(CultureHolder.getCurrentCulture().getNumberFormat());
    int lastPointIndex = resultData.length() - 1;
    char ch = resultData.charAt(lastPointIndex);
    // Strips the whole trailing run of zeros and separators: "12.500" becomes "12.5" and "3.00"
    // becomes "3". An input made only of those characters ends at index -1 and yields an empty
    // string.
    while ((ch == '0') || (ch == decimalPoint)) {
      if (--lastPointIndex < 0) {
        break;
      }
      ch = resultData.charAt(lastPointIndex);
    }

    resultData = StringHelper.substring(resultData, 0, lastPointIndex + 1);

    return resultData;
  }
}
