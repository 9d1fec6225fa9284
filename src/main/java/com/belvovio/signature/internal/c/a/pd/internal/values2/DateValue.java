package com.belvovio.signature.internal.c.a.pd.internal.values2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpValue;

import java.util.Date;

/**
 * Represents a date/time value.
 */
public final class DateValue
    extends XmpValue {
    /**
     * The formats.
     */
    private final String[] FORMATS =
        {
            "yyyy",                                // Year
            "yyyy-MM",                             // Month
            "yyyy-MM-dd",                          // Day
            "yyyy-MM-dd HH:mm",                    // Minutes
            "yyyy-MM-dd HH:mm:ss",                 // Seconds
            "",
            "",
            "",
            ""
        };
    /**
     * The default format.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    /**
     * Separator between the date and the time.
     */
    private static final char TIME_SEPARATOR = 'T';
    /**
     * The date separator.
     */
    private static final char DATE_SEPARATOR = '-';

    public static final String EMPTY = "";
    /**
     * The format.
     */
    private String format;

    /**
     * The date/time value.
     */
    private DateConverter dateTime;

    /**
     * Initializes a new instance of the {@link DateValue} class.
     *
     * @param value
     *            The value.
     */
    public DateValue(Date value) {
        this(DateConverter.fromDate(value));
    }

    /**
     * Initializes a new instance of the {@link DateValue} class
     *
     * @param value
     *            The value.
     */
    private DateValue(DateConverter value) {
        this.dateTime = new DateConverter();
        this.setDateTime(value);
        this.format = DEFAULT_FORMAT;
    }

    /**
     * Initializes a new instance of the {@link DateValue} class.
     *
     * @param value
     *            The value.
     */
    public static DateValue fromDateTime(DateConverter value) {
        return new DateValue(value);
    }

    /**
     * Initializes a new instance of the {@link DateValue} class.
     *
     * @param value
     *            The value.
     * @exception ArgumentNullException
     * @exception ArgumentException
     */
    public DateValue(String value) {
        this.dateTime = new DateConverter();
        if (StringUtils.isNullOrEmpty(value)) {
            throw new ArgumentNullException("dateString");
        }

        boolean allowSecondaryParsing = true;
        DateConverter secondaryParsing = new DateConverter();

        {
            DateConverter[] tempReturnValue = new DateConverter[1];
            tempReturnValue[0] = secondaryParsing;

            String[] tempOutResult = new String[1];
            tempOutResult[0] = this.format;
            if (this.tryParse(value, tempReturnValue, tempOutResult)) {
                secondaryParsing = tempReturnValue[0].copy();

                this.format = tempOutResult[0];
                secondaryParsing = secondaryParsing.copy();
                allowSecondaryParsing = false;
                this.setDateTime(secondaryParsing.copy());
            } else {
                DateConverter tempResult = new DateConverter();
                tempReturnValue[0].copyTo(tempResult);

                secondaryParsing = tempReturnValue[0];
            }
        }

        if (allowSecondaryParsing && StringUtils.contains(value, StringUtils.repeat(TIME_SEPARATOR, 1))) {
            // Parse the date and the time parts separately
            String[] parts = StringUtils.split(value, new char[] {
            });
            if (parts.length == 2) {
                DateConverter datePart = new DateConverter();

                {
                    DateConverter[] tempReturnValue2 = new DateConverter[1];
                    tempReturnValue2[0] = datePart;

                    String[] tempOutResult2 = new String[1];
                    tempOutResult2[0] = null;
                    if (this.tryParse(parts[0], tempReturnValue2, tempOutResult2)) {
                        datePart = tempReturnValue2[0].copy();

                        if (StringUtils.contains(parts[1], StringUtils.repeat(DATE_SEPARATOR, 1))) {
                            this.format = EMPTY;

                            parts = StringUtils.split(parts[1], new char[] {
                            });
                            if (parts.length == 2) {
                                TimeSpan timePart = new TimeSpan();
                                try {
                                    TimeSpan tempRetVal = TimeSpan.parse(parts[1]);

                                    tempRetVal.copyTo(timePart);
                                } catch (RuntimeException e1) {

                                }
                            }
                        } else {
                            this.setDateTime(datePart.add(TimeSpan.parse(parts[1])));
                            allowSecondaryParsing = false;
                        }
                    }
                    datePart = tempReturnValue2[0].copy();
                }
            }
        }

        if (allowSecondaryParsing) {
            throw new ArgumentException(StringUtils.format("Invalid date format: {0}", value), "dateString");
        }
    }

    /**
     * Gets the value.
     *
     * @return The {@link Date} instance.
     */
    public Date getDate() {
        return DateConverter.toDate(this.getDateTime());
    }

    /**
     * Gets the value.
     *
     * @return The {@link DateConverter} value.
     */
    public DateConverter getDateTime() {
        return this.dateTime.copy();
    }

    /**
     * Sets the value.
     *
     * @param value
     *            The value to set.
     */
    public void setDate(Date value) {
        this.setDateTime(DateConverter.fromDate(value));
    }

    void setDateTime(DateConverter value) {
        this.dateTime = value.copy();
    }

    /**
     * Gets the format.
     *
     * @return The format.
     */
    public String getFormat() {
        return this.format;
    }

    /**
     * Converts this value to text.
     *
     * @return This value as text.
     */
    @Override
    public String toXml() {
        return this.format == null ? this.getDateTime().toString() : this.getDateTime().format(this.format);
    }

    /**
     * Tries to parse date/time value using the list of specified {@link #FORMATS} formats.
     *
     * @param value
     *            The string date/time representation.
     * @param datetime
     *            The {@link DateConverter} instance.
     * @param format
     *            The string date/time format.
     * @return Returns {@link Boolean} result.
     */
    private boolean tryParse(String value, DateConverter[] datetime, String[] format) {
        DateConverter.MIN_VALUE.copyTo(datetime[0]);
        DateConverter tempDatetime = new DateConverter();
        format[0] = null;

        for (String currentFormat : this.FORMATS) {
            DateConverter[] tempOutResult3 = new DateConverter[1];
            tempOutResult3[0] = tempDatetime;

            boolean tempTernaryTemp = !DateConverter
                .tryParseExact(value, currentFormat, CultureInfo2.invariantCulture(), 0, tempOutResult3);
            tempDatetime = tempOutResult3[0].copy();

            if (!tempTernaryTemp) {
                format[0] = currentFormat;
                tempDatetime.copyTo(datetime[0]);
                return true;
            }
        }

        // Default parsing
        try {
            DateConverter tempRetVal4 = DateConverter.parseExact(value, CultureInfo2.invariantCulture(), 128);
            tempRetVal4.copyTo(tempDatetime);
        } catch (RuntimeException tempException) {
            return false;
        }

        format[0] = EMPTY;
        tempDatetime.copyTo(datetime[0]);
        return true;
    }
}
