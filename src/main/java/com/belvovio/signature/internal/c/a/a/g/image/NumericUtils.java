/*
 * Parses and formats numbers with the current culture through DoubleChecks and RecordStream. The
 * style codes 167 and 515 are passed on unchanged. The hex helpers differ only in their format
 * strings, "X2" and "X8".
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.imaging.codec.RecordStream;
import com.belvovio.signature.internal.calendars.Culture;

public final class NumericUtils {
  public static double parseDoubleOrZero(String str) {
    // NaN is turned into 0, so callers never see NaN from this method.
    final double result = tryParseDouble(str);
    return DoubleChecks.isNaN(result) ? 0d : result;
  }

  public static double tryParseDouble(String str) {
    double successValue = 0;
    // The result slot starts at 0.0, so 0.0 is returned whenever the parser writes nothing into
    // it.
    double[] parsed = new double[]{0.0};
    // the parse outcome is not used; the value written by the parser is returned
    double status = DoubleChecks.tryParse(str, 167, Culture.getCurrent(), parsed) ? successValue : Double.NaN;
    return parsed[0];
  }

  public static int parseInt(String value) {
    return RecordStream.parse(value, 515, Culture.getCurrent());
  }

  public static String intToString(int n) {
    return RecordStream.formatInt(n, Culture.getCurrent());
  }

  public static String toHexString2(int n) {
    return RecordStream.formatInt(n, "X2", Culture.getCurrent());
  }

  public static String toHexString8(int n) {
    return RecordStream.formatInt(n, "X8", Culture.getCurrent());
  }
}
