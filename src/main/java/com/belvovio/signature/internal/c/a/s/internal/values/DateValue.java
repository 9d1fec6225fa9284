/*
 * Parses or wraps a date and keeps the pattern it matched, so getName can print the value back in
 * that layout. Text is tried against a fixed list of exact patterns, then a general parse; when
 * both fail, text containing 'T' is split and its date and time parts parsed separately. Input
 * that no path accepts ends in ArgumentException. The stored DateTime2 is passed through copy()
 * both when set and when read.
 */
package com.belvovio.signature.internal.c.a.s.internal.values;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class DateValue
    extends NamedBase {
    /**
     * Tried in order, coarsest first, and the first exact match wins, e.g. a year-month string
     * fails "yyyy" and then matches "yyyy-MM".
     */
    private final String[] formats = new String[] {"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "", "", "", ""};
    private String pattern;
    private DateTime2 dateTime = new DateTime2();

    public DateValue(DateTime2 value) {
        this.setDateTime(value.copy());
        // Wrapped values print as year-month-day, so getName drops any time of day.
        this.pattern = "yyyy-MM-dd";
    }

    public DateValue(String dateString) {
        if (StringHelper.isNullOrEmpty(dateString)) {
            throw new ArgumentNullException("dateString");
        }
        boolean correctFormat = false;

        DateTime2 target = new DateTime2();
        // Single-element arrays act as out parameters for tryParse.
        DateTime2[] dateTimeArray1 = new DateTime2[] {target};
        String[] strArray = new String[] {this.pattern};
        boolean parsed = this.tryParse(dateString, dateTimeArray1, strArray);
        dateTimeArray1[0].copyTo(target);
        // pattern is taken from this first attempt even when it failed, in which case tryParse has
        // left it null.
        this.pattern = strArray[0];
        if (parsed) {
            this.setDateTime(target.copy());
            correctFormat = true;
        }
        else if (StringHelper.contains(dateString, StringHelper.repeat('T', 1))) {
            // Date and time given separately
            String[] appendStr = StringHelper.split(dateString, new char[0]);
            // Continues only when the split yields exactly two parts; any other count leaves
            // correctFormat false and ends in the exception below.
            if (appendStr.length == 2) {
                DateTime2 datePart = new DateTime2();
                String datePattern = null;
                DateTime2[] dateTimeArray2 = new DateTime2[] {datePart};
                String[] strArray2 = new String[] {datePattern};
                boolean datePartParsed = this.tryParse(appendStr[0], dateTimeArray2, strArray2);
                dateTimeArray2[0].copyTo(datePart);
                datePattern = strArray2[0];
                if (datePartParsed) {
                    if (StringHelper.contains(appendStr[1], StringHelper.repeat('-', 1))) {
                        this.pattern = "";
                        String[] timeStrs = StringHelper.split(appendStr[1], new char[0]);
                        if (timeStrs.length == 2) {
                            FileTime ts = new FileTime();
                            try {
                                FileTime.parse(timeStrs[1]).copyTo(ts);
                            }
                            catch (RuntimeException localException) {
                                correctFormat = false;
                            }
                        }
                    }
                    else {
                        // Without a '-' in the time part, that part is parsed as a FileTime and
                        // its duration added to the parsed date; anything FileTime.parse throws
                        // here is not caught and reaches the caller in place of the
                        // ArgumentException.
                        this.setDateTime(datePart.add(FileTime.parse(appendStr[1]).duration().duration()).copy());
                        correctFormat = true;
                    }
                }
            }
        }

        if (!correctFormat) {
            throw new ArgumentException(StringHelper.format("Invalid date format: {0}", new Object[] {dateString}), "dateString");
        }
    }

    public final DateTime2 getDateTime() {
        return this.dateTime.copy();
    }

    void setDateTime(DateTime2 value) {
        this.dateTime = value.copy();
    }

    @Override
    public String getName() {
        // A null pattern falls back to DateTime2.toString; any non-null pattern, including the one
        // stored by the general-parse path, is passed to format.
        return this.pattern == null ? this.getDateTime().toString() : this.getDateTime().format(this.pattern);
    }

    // Tries the known formats first, then a general parse.
    private boolean tryParse(String value, DateTime2[] dateTimes, String[] patterns) {
        // Out slots are reset first, so on failure the caller gets MIN_VALUE and a null pattern.
        DateTime2.MIN_VALUE.copyTo(dateTimes[0]);
        patterns[0] = null;
        DateTime2 result = DateTime2.MIN_VALUE.copy();
        for (String pattern : this.formats) {
            DateTime2[] dateTimeArray1 = new DateTime2[] {result};
            // Each exact attempt uses the default culture and style 0; result is reused across
            // attempts and copied out only on success.
            int failed = !(DateTime2.tryParseExact(value, pattern, CultureInfo2.getDefaultCulture(), 0, dateTimeArray1)) ? 1 : 0;
            dateTimeArray1[0].copyTo(result);
            if (failed == 0) {
                patterns[0] = pattern;
                result.copyTo(dateTimes[0]);
                return true;
            }
        }

        try {
            // The general parse uses the default culture and style 128; any RuntimeException it
            // throws counts as no match.
            DateTime2.parse(value, CultureInfo2.getDefaultCulture(), 128).copyTo(result);
        }
        catch (RuntimeException localException) {
            return false;
        }
        patterns[0] = "";
        result.copyTo(dateTimes[0]);
        return true;
    }
}
