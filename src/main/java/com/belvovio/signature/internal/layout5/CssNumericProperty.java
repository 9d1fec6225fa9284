/*
 * Base for numeric CSS properties defaulting to zero length, with helpers that turn values into
 * plain numbers and use 0 when none can be read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class CssNumericProperty extends AbstractValueFilter {
  protected CssNumericProperty(String name) {
    super(name, false, CssValue.zeroLength, PropertyConditions.anyOf(PropertyConditions.single(CssValue.auto), PropertyConditions.valueType5, PropertyConditions.anyValue));
  }

  static double getCssNumber(ItemSet items) {
    double size;
    // A result that MathUtils.isNegativeMax matches against -Double.MAX_VALUE is treated as no
    // size and becomes 0.
    if (MathUtils.isNegativeMax(size = CssValues.singleFontSize(items), -1.7976931348623157E308)) {
      size = 0.0D;
    }

    return size;
  }

  /**
   * Percent values (type 5) scale base, e.g. 50% of 12 gives 6; other types use fontSizeOfValue,
   * keeping 0 on the -Double.MAX_VALUE result.
   */
  protected static double getCssNumber(CssValue value, double base) {
    double result = 0.0D;
    switch(value.getValueType()) {
    case 5:
      result = ((PercentValue)value).getDoubleValue() * base / 100.0D;
      break;
    default:
      double size;
      if (!MathUtils.isNegativeMax(size = CssValues.fontSizeOfValue(value), -1.7976931348623157E308)) {
        result = size;
      }
    }

    return result;
  }
}
