/*
 * Turns text into doubles, 0/1 flags and serial day numbers, returning null when the text does not
 * parse or a date falls before the base. Serials count from 1 on the base date: 1 Jan 1900 when
 * epochDate is 0, otherwise 2 Jan 1904. The 1900 scheme also counts a nonexistent 29 Feb 1900.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

class DateConverter {
    private static final DateTime2 epoch1900 = new DateTime2(1900, 1, 1);
    private static final DateTime2 epoch1904 = new DateTime2(1904, 1, 2);

    public static Double parseDouble(String value) {
        double[] result = new double[1];
        if (!DoubleUtils.tryParse(value, 511, CultureInfo2.getDefault(), result)) {
            return null;
        }
        return new Double(result[0]);
    }

    /**
     * Text that parses to a number other than 0 or 1, such as 2, gives null.
     */
    public static Integer parseBit(String value) {
        int[] result = new int[1];
        if (Int32Helper.tryParse(value, 7, CultureInfo2.getDefault(), result)
                && (result[0] == 0 || result[0] == 1)) {
            return new Integer(result[0]);
        }
        return null;
    }

    /**
     * Text read as a FileTime returns its total days with no epoch shift. Other text is parsed as
     * a date, and its date part goes through toOADate.
     */
    public static Double parseOADate(String value, int epochDate) {
        FileTime result = new FileTime();
        FileTime[] resultRef = new FileTime[]{result};
        boolean parsed = FileTime.tryParse(value, resultRef);
        resultRef[0].copyTo(result);
        if (parsed) {
            return new Double(result.getTotalDays());
        }

        DateTime2 dt = new DateTime2();
        DateTime2[] dtRef = new DateTime2[]{dt};
        parsed = DateTime2.tryParse(value, CultureInfo2.getDefault(), 0x00000080, dtRef);
        dtRef[0].copyTo(dt);
        if (!parsed) {
            return null;
        }

        return toOADate(dt.getDate(), epochDate);
    }

    /**
     * 29 Feb 1900 cannot be built, so 28 Feb is converted and 1 added: with epoch 0 this gives 59
     * + 1 = 60.
     */
    public static Double toOADate(int year, int month, int day, int epochDate) {
        boolean is29Feb1900 = year == 1900 && month == 2 && day == 29;
        if (is29Feb1900) {
            --day;
        }

        Double val = toOADate(new DateTime2(year, month, day).getDate(), epochDate);
        if ((val != null) && is29Feb1900) {
            return val + 1;
        }
        return val;
    }

    public static Double toOADate(DateTime2 date, int epochDate) {
        FileTime result = new FileTime();
        if (epochDate == 0) {
            if (DateTime2.lessThan(date, epoch1900)) {
                return null;
            }
            DateTime2.subtract(date, epoch1900).copyTo(result);
        } else {
            if (DateTime2.lessThan(date, epoch1904)) {
                return null;
            }
            DateTime2.subtract(date, epoch1904).copyTo(result);
        }

        double serial = result.getTotalDays();
        serial += 1.0;
        if (epochDate == 0) {
            // For example, 1 Mar 1900 is 59 days after the base, 60 after the +1 and 61 here,
            // while 28 Feb 1900 stays at 59.
            if (serial >= 60.0) {
                serial += 1.0; //allow for incorrect leap year in 1900
            }
        }

        return serial;
    }
}
