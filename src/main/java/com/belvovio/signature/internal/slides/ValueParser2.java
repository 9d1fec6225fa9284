/*
 * Converts chart text to a number by trying four parses in order: two double parses with the
 * invariant culture, a file-time parse, then a date parse converted through DateConverter. The
 * first success wins. Null means either the text equals the null marker or nothing parsed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.FileTime;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ValueParser2
{
  public static Double parseValue(String text, ChartElementAccessor accessor)
  {
    if (StringHelper.equalsValue(text, StringHelper.NULL_TEXT)) {
      return null;
    }
    double value = 0.0D;
    double[] valueRef1 = { value };
    // The one-element array serves as an out parameter. value is read back either way but used
    // only when the parse succeeds.
    boolean parsedFirst = DoubleUtils.tryParse(text, 167, CultureInfo2.getInvariantCulture(), valueRef1);value = valueRef1[0];
    if (parsedFirst) {
      return new Double(value);
    }
    double[] valueRef2 = { value };
    boolean parsedSecond = DoubleUtils.tryParse(text, 111, CultureInfo2.getInvariantCulture(), valueRef2);value = valueRef2[0];
    if (parsedSecond) {
      return new Double(value);
    }
    FileTime fileTime = new FileTime();
    FileTime[] fileTimeRef = { fileTime };
    boolean parsedFileTime = FileTime.tryParse(text, fileTimeRef);fileTimeRef[0].copyFrom(fileTime);
    if (parsedFileTime) {
      return new Double(fileTime.toDouble());
    }
    // Last resort: parse a date and convert it to an OLE automation date
    DateTime2 dateTime = new DateTime2();
    // kind is read before the date parse, so accessor.getBody() is called even when that parse
    // then fails.
    int kind = accessor.getBody().getKind();
    DateTime2[] dateTimeRef = { dateTime };
    boolean parsedDate = DateTime2.tryParse(text, CultureInfo2.getInvariantCulture(), 0, dateTimeRef);dateTimeRef[0].copyFrom(dateTime);
    if (parsedDate) {
      return DateConverter.toOADate(dateTime.getDateTime(), kind);
    }
    // Text that no parser accepts yields null, the same result as the explicit null marker.
    return null;
  }
}
