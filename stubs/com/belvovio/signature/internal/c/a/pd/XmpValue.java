// Stand-in for the embedded PDF engine's XmpValue (a value of an XMP metadata property): integer, double, date-time or text.
package com.belvovio.signature.internal.c.a.pd;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * A value of an XMP property. In the XMP packet every value is text: integers and doubles in
 * invariant notation, dates in ISO 8601. A value read from the packet is typed by what its text
 * parses as.
 */
public final class XmpValue {
    private final Object value;

    public XmpValue(String value) {
        this.value = value != null ? value : "";
    }

    public XmpValue(int value) {
        this.value = Integer.valueOf(value);
    }

    public XmpValue(double value) {
        this.value = Double.valueOf(value);
    }

    public XmpValue(Date value) {
        this.value = value;
    }

    public boolean isInteger() {
        if (value instanceof Integer) {
            return true;
        }
        if (value instanceof String) {
            try {
                Integer.parseInt(((String) value).trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public boolean isDouble() {
        if (value instanceof Double || value instanceof Integer) {
            return true;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty() || !text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isDateTime() {
        if (value instanceof Date) {
            return true;
        }
        return value instanceof String && parseDate((String) value) != null;
    }

    public int toInteger() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString().trim());
    }

    public double toDouble() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(value.toString().trim());
    }

    /** The date; null when the value is not a date. */
    public Date toDateTime() {
        if (value instanceof Date) {
            return (Date) value;
        }
        return parseDate(value.toString());
    }

    /** The value as it is written in the XMP packet. */
    @Override
    public String toString() {
        if (value instanceof Date) {
            return OffsetDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault())
                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        }
        return value.toString();
    }

    private static Date parseDate(String text) {
        String t = text.trim();
        if (t.length() < 7 || !Character.isDigit(t.charAt(0)) || t.charAt(4) != '-') {
            return null;
        }
        try {
            return Date.from(OffsetDateTime.parse(t).toInstant());
        } catch (DateTimeParseException e) {
            // try without an offset
        }
        try {
            return Date.from(LocalDateTime.parse(t).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            // try a date alone
        }
        try {
            return Date.from(LocalDate.parse(t).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
