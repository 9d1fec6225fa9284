/*
 * Keeps a date as the text of a NameObject, in the form D:YYYYMMDDHHmmss followed by a signed
 * hour'minute' offset, and converts between that text and DateHelper values. The text is the
 * source of truth: getDate parses it again on every call, while setDate and setTimeZone rewrite it
 * through formatDate. The offset is parsed from the text by the first constructor, or taken from
 * the system default zone until setTimeZone is called. Static helpers test or attempt a parse
 * without needing an instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.codec.core.pd.exceptions.InvalidValueFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.TimeSpan;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.TimeZoneUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.UShort;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfDateValue implements DateValueAccess {

    private static final Logger logger = DebugLog.getLogger(PdfDateValue.class.getName());

    /**
     * Used only once timeZoneSet is true; before that, getTimeZone computes the default zone's
     * offset instead.
     */
    private TimeSpan timeZone;
    private boolean timeZoneSet = false;

    /**
     * Rejects a null string. A missing value is first filled with the minimum date, so the text is
     * in date form before the offset is parsed from it and written back.
     */
    public PdfDateValue(NameObject pdfString) {
        if (pdfString == null) {
            throw new ArgumentNullException2("pdfString");
        }
        string = pdfString;
        boolean writeRefMode = string.getDocument() != null ? string.getDocument().isWriteRefMode() : false;
        if (pdfString.getValue() == null) {
            setDate(DateHelper.MIN_VALUE.copy());
        }
        setTimeZone(parseTimeZone().copy());
        // Skipped when the string has no document or when its document is in write-reference mode.
        if (string.getDocument() != null && !writeRefMode) {
            string.getDocument().getEncryption().setState(string.getDocument(), false);
        }
    }

    /**
     * Writes the given date at once; because no offset has been set yet, formatDate uses the
     * system default zone's current offset.
     */
    public PdfDateValue(DateHelper date, NameObject destination) {
        if (destination == null) {
            throw new ArgumentNullException2("destination");
        }
        string = destination;
        boolean writeRefMode = string.getDocument() != null ? string.getDocument().isWriteRefMode() : false;
        setDate(date.copy());
        if (string.getDocument() != null && !writeRefMode) {
            string.getDocument().getEncryption().setState(string.getDocument(), false);
        }
    }

    @Override
    public DateHelper getDate() {
        // Parses the current text, so any change made through setString or directly on the
        // NameObject shows up here.
        return parseDate(string);
    }

    @Override
    public void setDate(DateHelper value) {
        DateHelper date = value.copy();
        formatDate(date);
    }

    @Override
    public TimeSpan getTimeZone() {
        // Computed at call time for the current moment, so the default offset can differ between
        // calls across a daylight-saving change.
        if (!timeZoneSet) {
            TimeSpan tmp = TimeZoneUtils.getUtcOffset(TimeZone.getDefault(), DateHelper.now().copy());
            return tmp;
        }
        return timeZone;
    }

    @Override
    public void setTimeZone(TimeSpan value) {
        // Reparses the current text and formats it again, so only the offset suffix changes.
        timeZone = value;
        timeZoneSet = true;
        formatDate(getDate());
    }

    private DateHelper date = new DateHelper().copy();

    @Override
    public NameObject getString() {
        return string;
    }

    @Override
    public void setString(NameObject value) {
        this.string = value;
    }

    private void formatDate(DateHelper value) {
        StringBuilder sb = new StringBuilder();

        sb.append("D:");
        sb.append(StringHelper.format("{0:D4}", new Object[]{Integer.valueOf(value.getYear())}));
        sb.append(StringHelper.format("{0:D2}", new Object[]{Integer.valueOf(value.getMonth())}));
        sb.append(StringHelper.format("{0:D2}", new Object[]{Integer.valueOf(value.getDay())}));
        sb.append(StringHelper.format("{0:D2}", new Object[]{Integer.valueOf(value.getHour())}));
        sb.append(StringHelper.format("{0:D2}", new Object[]{Integer.valueOf(value.getMinute())}));
        sb.append(StringHelper.format("{0:D2}", new Object[]{Integer.valueOf(value.getSecond())}));
        // The sign comes from the hour part alone, and both parts are written as absolute values,
        // each followed by an apostrophe; for example, -5 hours and -30 minutes give -05'30'.
        if (getTimeZone().getHours() >= 0) {
            sb.append('+');
        } else {
            sb.append('-');
        }
        sb.append(StringHelper.format("{0:D2}'", new Object[]{Integer.valueOf(Math.abs(getTimeZone().getHours()))}));
        sb.append(StringHelper.format("{0:D2}'", new Object[]{Integer.valueOf(Math.abs(getTimeZone().getMinutes()))}));

        value.copyTo(date);
        string.setText(sb.toString());
    }

    private TimeSpan parseTimeZone() {
        TimeZoneUtils.getUtcOffset(TimeZone.getDefault(), DateHelper.now().copy());
        String tz = string.getText();

        try {
            TimeSpan tmp = null;
            // The first '-' is searched before any '+', and a sign at position 0 is ignored. Hours
            // are the two characters after the sign, and minutes the two starting three characters
            // later, past the apostrophe, so +05'30' yields 5 hours 30 minutes.
            int charPosition = tz.indexOf("-");
            if (charPosition < 0) {
                charPosition = tz.indexOf("+");
            }
            if (charPosition > 0) {
                int hours = Integer.parseInt(tz.substring(charPosition + 1, charPosition + 1 + 2));
                int minutes = Integer.parseInt(tz.substring(charPosition + 4, charPosition + 4 + 2));
                tmp = new TimeSpan(hours, minutes, 0);
                if (tz.charAt(charPosition) == '-') {
                    tmp = tmp.negate();
                }
            } else if (StringHelper.areEqual(tz, "Z")) {
                tmp = new TimeSpan(0, 0, 0);
            } else {
                tmp = new TimeSpan(0, 0, 0);
            }
            return tmp;
        } catch (RuntimeException e) {
            // Offset text that is too short or not numeric ends here, and the error is reported as
            // InvalidValueFormatException.
            logger.log(Level.INFO, "Exception occur", e);
            throw new InvalidValueFormatException("Time Zone value has incorrect format");
        }
    }

    private static DateHelper parseDate(NameObject value) {
        String tmpDate = value.getText();

        // Only an optional D: prefix is stripped. The year is the first four characters, and each
        // later two-digit field is read only if the text is long enough, so ten characters give
        // year, month, day and hour, with minutes and seconds left at 0.
        if (StringHelper.startsWith(tmpDate, "D:")) {
            tmpDate = StringHelper.substringFrom(tmpDate, 2);
        }

        try {
            int year;
            byte month = 1, day = 1, hour = 0, minutes = 0, seconds = 0;

            year = UShort.parse(StringHelper.substring(tmpDate, 0, 4));
            // A badly formatted field after the year stops parsing but keeps the fields already
            // read; the rest keep their defaults, and a Z in the seconds position leaves them at
            // 0.
            try {
                if (tmpDate.length() >= 6) {
                    month = Byte.parse(StringHelper.substring(tmpDate, 4, 2));

                    if (tmpDate.length() >= 8) {
                        day = Byte.parse(StringHelper.substring(tmpDate, 6, 2));

                        if (tmpDate.length() >= 10) {
                            hour = Byte.parse(StringHelper.substring(tmpDate, 8, 2));

                            if (tmpDate.length() >= 12) {
                                minutes = Byte.parse(StringHelper.substring(tmpDate, 10, 2));

                                if (tmpDate.length() >= 14 && tmpDate.charAt(12) != 'Z') {
                                    seconds = Byte.parse(StringHelper.substring(tmpDate, 12, 2));
                                }
                            }
                        }
                    }
                }
            } catch (FormatException2 e) {
                // Ignore value not in correct pdf specification format
            }

            // Out-of-range values are clamped rather than rejected: a month above 12 becomes 12,
            // while a month of 0 makes the table lookup below throw, which surfaces as
            // InvalidValueFormatException.
            int monthLimitDefault = (int) 12;
            int monthLimit = month & 0xff;
            if (monthLimit > monthLimitDefault) {
                month = (byte) 12;
            }

            final int[] MONTHS_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

            // The table is local to each call, so setting February to 29 cannot leak into later
            // calls; day 30 in month 2 becomes 29 in a leap year and 28 otherwise.
            if (DateHelper.isLeapYear(year & 0xffff)) {
                MONTHS_DAYS[1] = 29;
            }

            int daysLimitDefault = (int) MONTHS_DAYS[month - 1];
            int daysLimit = day & 0xff;
            if (daysLimit > daysLimitDefault) {
                day = (byte) MONTHS_DAYS[month - 1];
            }

            int hoursLimitDefault = (int) 23;
            int hoursLimit = hour & 0xff;
            if (hoursLimit > hoursLimitDefault) {
                hour = 23;
            }

            int minutesLimitDefault = (int) 59;
            int minutesLimit = minutes & 0xff;
            if (minutesLimit > minutesLimitDefault) {
                minutes = 59;
            }

            int secondsLimitDefault = (int) 59;
            int secondsLimit = seconds & 0xff;
            if (secondsLimit > secondsLimitDefault) {
                seconds = 59;
            }

            return new DateHelper(year, month, day, hour, minutes, seconds);
        } catch (Exception e) {
            // A FormatException2, such as a non-numeric year, gets a second try through
            // DateHelper.parse with the given culture. Any other failure, or a failed second try,
            // becomes InvalidValueFormatException quoting the text without its prefix.
            if (e instanceof FormatException2) {
                try {
                    return DateHelper.parse(value.getText(), new CultureInfo2("ru-Ru"));
                } catch (FormatException2 exc) {
                    logger.log(Level.INFO, "Exception occur", exc);
                    throw new InvalidValueFormatException(StringHelper.concat(new String[]{"Date has invalid format: \"", tmpDate, "\""}));
                }
            } else {
                throw new InvalidValueFormatException(StringHelper.concat(new String[]{"Date has invalid format: \"", tmpDate, "\""}));
            }
        }
    }

    /**
     * True exactly when parseDate throws no RuntimeException.
     */
    static boolean isValid(NameObject value) {
        try {
            parseDate(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The caller supplies an array whose first entry is non-null; the result is copied into it, or
     * the minimum date on failure before false is returned.
     */
    public static boolean tryParseDate(NameObject value, DateHelper[] date) {
        try {
            parseDate(value).copyTo(date[0]);
            return true;
        } catch (RuntimeException e) {
            DateHelper.MIN_VALUE.copyTo(date[0]);
        }
        return false;
    }

    private NameObject string;

    @Override
    public void dispose() {
        // After this the instance cannot be used, since every read and write goes through string.
        date = null;
        string = null;
    }

}
