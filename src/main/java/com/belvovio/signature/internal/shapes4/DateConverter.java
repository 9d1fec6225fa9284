/*
 * Converts between spreadsheet serial day numbers and DateTime, with the flag selecting the 1904
 * date system.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

class DateConverter
{
  public static DateTime toDateTime(double d, boolean flag)
  {
    // Serials above 2958466 clamp to DateTime.MAX_VALUE.
    if (d > 2958466.0D) return DateTime.MAX_VALUE;

    if (flag) {
      // 1904-system serials get 1462 added before conversion.
      d += 1462.0D;
    }
    // Serials below 60 are raised by one, so 59 converts as 60.
    if (d < 60.0D) {
      d += 1.0D;
    }

    return DateTime.fromOADate(d);
  }

  public static double toOADate(DateTime datetime, boolean flag) {
    if (flag) {
      double d1 = DateTimeUtils.subtract(datetime, ExcelDates.date1904Epoch).getTotalDays();
      return d1 < 0.0D ? -1.0D : d1;
    }

    if (DateTimeUtils.subtract(DateTime.MAX_VALUE, datetime).getTotalDays() < 0.0D) {
      return -1.0D;
    }

    // Dates before excelLeapBugDate are measured from excelEpochAlternate instead of excelEpoch;
    // negative results become -1.
    double d = (DateTimeUtils.subtract(datetime, ExcelDates.excelLeapBugDate).getTotalDays() >= 0.0D) ? DateTimeUtils.subtract(datetime, ExcelDates.excelEpoch).getTotalDays() : DateTimeUtils.subtract(datetime, ExcelDates.excelEpochAlternate).getTotalDays();
    return d < 0.0D ? -1.0D : d;
  }
}
