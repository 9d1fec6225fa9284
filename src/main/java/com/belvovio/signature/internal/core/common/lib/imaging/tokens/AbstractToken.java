/*
 * Base for tokens: answers false to isTerminal and isEnd, stores a byte array, and keeps static
 * number formats that formatNumber uses to turn a float into text. The static block registers a
 * new Culture with CultureRegistry and sets decimal digits 2 and 4 on formatTwo and formatFour
 * before any token is built.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.lib.runtime.cultures.CultureRegistry;

public abstract class AbstractToken implements Token {
  public boolean escaped = false;
  protected static String emptyString = "";
  public static NumberFormatInfo formatTwo = Culture.getCulture("").getNumberFormat();
  public static NumberFormatInfo formatFour = Culture.getCulture("").getNumberFormat();
  public static NumberFormatInfo formatDefault = Culture.getCulture("").getNumberFormat();
  /**
   * Null until setBytes runs; getBytes returns the same array without copying.
   */
  private byte[] bytes;

  static {
    CultureRegistry.getRegistry().setCulture(new Culture(""));
    formatTwo.setNumberDecimalDigits(2);
    formatFour.setNumberDecimalDigits(4);
  }

  @Override
  public boolean isTerminal() {
    return false;
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  public byte[] getBytes() {
    return this.bytes;
  }

  @Override
  public void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  /**
   * Picks the pattern from format's decimal digit count: null formats with "#.##" and no format, a
   * count of 2 uses "#.##" with format, and any other count, such as formatFour's 4, uses
   * "#.####".
   */
  public String formatNumber(float value, NumberFormatInfo format) {
    if (StringUtils.endsWith(FloatHelper.toText(value), ".0") || value == 0.0F) {
      NumberFormatter.convert(TypeUtils.box(value));
    }

    String text;
    if (format != null) {
      if (format.getNumberDecimalDigits() == 2) {
        text = FloatHelper.format(value, "#.##", format);
      } else {
        text = FloatHelper.format(value, "#.####", format);
      }
    } else {
      text = FloatHelper.format(value, "#.##");
    }

    // An empty result is replaced by "0", so callers always receive some digits.
    if (text.length() == 0) {
      text = "0";
    }

    return text;
  }
}
