/*
 * Renders one date or time field into a StringBuilder for AffixedFormatter, which places the
 * prefix and suffix around it. The single-bit partType picks the field. Values come from
 * PatternResolver when the context is localized and straight from DateTime otherwise, with 1899
 * dates adjusted as traced below. Numbers are written in ASCII digits unless the context reports a
 * positive digit count. In that case the context's digit mapper and the CjkNumberFormatter built
 * at construction produce them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.util.SeriesIndexMapper;

class DateTimeFormatToken extends AffixedFormatter {
    /**
     * Single-bit field code: 1 year, 2 and 4 the weekday text from PatternResolver.weekdayAbbr and
     * weekdayFull, 8 month, 16 day, 32 hour, 64 minute, 128 second. Any other code leaves the
     * value at 0, written as 0 or 00.
     */
    private final int partType;
    /**
     * For the year, true writes the whole year and false a two-digit year. For the other numeric
     * fields, true adds a leading zero below 10.
     */
    private final boolean zeroPadded;
    /**
     * Built only when the digit count is positive and the token is not a full year, because the
     * full-year path maps its own digits and returns first; otherwise null.
     */
    private final CjkNumberFormatter digitFormatter;

    DateTimeFormatToken(final DateTimeFormatter2 context, final String prefix, final String suffix, final int partType, final boolean zeroPadded) {
        super(context, prefix, suffix);
        this.partType = partType;
        this.zeroPadded = zeroPadded;
        // A full year (partType 1 with zeroPadded) is the one case that gets no formatter.
        if (context.getOptions().getDigitCount() > 0 && (partType != 1 || !zeroPadded)) {
            this.digitFormatter = new CjkNumberFormatter(context.getOptions());
        }
        else {
            this.digitFormatter = null;
        }
    }

    /**
     * Same setup as the constructor above, but the digit count comes from the FormatContext itself
     * and the formatter is built from it rather than from its options.
     */
    DateTimeFormatToken(final FormatContext context, final String prefix, final String suffix, final int partType, final boolean zeroPadded) {
        super(context, prefix, suffix);
        this.partType = partType;
        this.zeroPadded = zeroPadded;
        if (context.getDigitCount() > 0 && (partType != 1 || !zeroPadded)) {
            this.digitFormatter = new CjkNumberFormatter(context);
        }
        else {
            this.digitFormatter = null;
        }
    }

    @Override
    protected void writeBody(final FormatOptions2 options, final DateTime dateTime, final double precision, final StringBuilder sb) {
        // Starts from zeroPadded. The two-digit year forces it on, so 2005 prints as 05.
        boolean zeroTrailing = this.zeroPadded;
        int value = 0;
        switch (this.partType) {
            case 1: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.localYear(dateTime);
                }
                else {
                    value = dateTime.getYear();
                    // The zero date in 1899 is shown as year 1900
                    if (value == 1899) {
                        value = 1900;
                    }
                }
                if (this.zeroPadded) {
                    if (this.context.getDigitCount() > 0) {
                        // The full year goes through SeriesIndexMapper.mapNumeral and the digit
                        // mapper as one value, unpadded, and then returns before the shared digit
                        // writing below.
                        sb.append(this.context.getDigitMapper().mapDigit(SeriesIndexMapper.mapNumeral(value)));
                    }
                    else {
                        sb.append(value);
                    }
                    return;
                }
                // Two-digit year, e.g. 2024 becomes 24. The 1900 shown for 1899 becomes 0 and is
                // written as 00.
                value %= 100;
                zeroTrailing = true;
                break;
            }
            case 2: {
                sb.append(PatternResolver.weekdayAbbr(dateTime));
                return;
            }
            case 4: {
                sb.append(PatternResolver.weekdayFull(dateTime));
                return;
            }
            case 8: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.month(dateTime);
                    break;
                }
                value = dateTime.getMonth();
                // Together with the year rule above, December 1899 reports month 1 and any day 31
                // in 1899 reports day 0. So December 31, 1899 reads as day 0 of January 1900.
                if (value == 12 && dateTime.getYear() == 1899) {
                    value = 1;
                    break;
                }
                break;
            }
            case 16: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.day(dateTime);
                    break;
                }
                value = dateTime.getDay();
                if (value == 31 && dateTime.getYear() == 1899) {
                    value = 0;
                    break;
                }
                break;
            }
            case 32: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.hour(dateTime);
                    break;
                }
                value = dateTime.getHour();
                // 12-hour clock
                if (this.hasFlags(256)) {
                    // Hours 13 to 23 become 1 to 11 (15 gives 3), 0 becomes 12, and 1 to 12 stay
                    // as they are.
                    if (value > 12) {
                        value -= 12;
                        break;
                    }
                    if (value == 0) {
                        value = 12;
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 64: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.minute(dateTime);
                }
                else {
                    value = dateTime.getMinute();
                }
                break;
            }
            case 128: {
                if (this.context.isLocalized()) {
                    value = PatternResolver.second(dateTime);
                    break;
                }
                value = dateTime.getSecond();
                break;
            }
        }
        if (this.context.getDigitCount() > 0) {
            // Zero never reaches digitFormatter. It is written as the mapped zero symbol, once, or
            // twice when zeroTrailing is set.
            if (value == 0) {
                final char symbol = this.context.getDigitMapper().mapDigit('0');
                sb.append(symbol);
                if (zeroTrailing) {
                    sb.append(symbol);
                }
            }
            else {
                // Below 10 with zeroTrailing, a mapped zero comes first, so 7 is written as the
                // mapped 0 followed by the formatter's 7.
                if (zeroTrailing && value < 10) {
                    sb.append(this.context.getDigitMapper().mapDigit('0'));
                }
                this.digitFormatter.format(value, sb);
            }
        }
        else {
            // ASCII path: minute 7 with padding gives 07, and 0 gives 00 because it also falls
            // below 10.
            if (zeroTrailing && value < 10) {
                sb.append('0');
            }
            sb.append(value);
        }
    }
}
