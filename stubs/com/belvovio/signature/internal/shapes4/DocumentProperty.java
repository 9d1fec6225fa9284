// Stand-in for the spreadsheet engine's DocumentProperty (internal.shapes4): a named document
// property of a workbook (built-in or custom) with a typed value.
package com.belvovio.signature.internal.shapes4;

import java.util.Date;

/**
 * A document property. Types: 0 boolean, 1 date and time, 2 floating point number, 3 integer,
 * 4 string, 5 binary data.
 */
public class DocumentProperty {
    static final int BOOLEAN = 0;
    static final int DATE_TIME = 1;
    static final int DOUBLE = 2;
    static final int NUMBER = 3;
    static final int STRING = 4;
    static final int BLOB = 5;

    private final String name;
    private final int type;
    private final Object value;

    DocumentProperty(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /** A property whose type follows the Java type of its value. */
    static DocumentProperty of(String name, Object value) {
        if (value instanceof Boolean) {
            return new DocumentProperty(name, BOOLEAN, value);
        }
        if (value instanceof Date) {
            return new DocumentProperty(name, DATE_TIME, new Date(((Date) value).getTime()));
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new DocumentProperty(name, NUMBER, ((Number) value).intValue());
        }
        if (value instanceof Long) {
            long l = (Long) value;
            return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE
                    ? new DocumentProperty(name, NUMBER, (int) l) : new DocumentProperty(name, DOUBLE, (double) l);
        }
        if (value instanceof Number) {
            return new DocumentProperty(name, DOUBLE, ((Number) value).doubleValue());
        }
        if (value instanceof byte[]) {
            return new DocumentProperty(name, BLOB, value);
        }
        return new DocumentProperty(name, STRING, value == null ? "" : value.toString());
    }

    public String getName() {
        return name;
    }

    /** The type of the value (see the class comment). */
    public int getType() {
        return type;
    }

    Object getValue() {
        return value;
    }

    /** The value as a boolean (a number is true when not 0; text when "true"). */
    public boolean toBool() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /** The value as an integer. */
    public int toInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return Integer.parseInt(String.valueOf(value).trim());
    }

    /** The value as a floating point number. */
    public double toDouble() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return Double.parseDouble(String.valueOf(value).trim());
    }

    /** The value as a date and time. */
    public Date toDateTime() {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        throw new CellsException("The property " + name + " does not hold a date and time.");
    }

    /** The value as text (dates in ISO 8601, binary data as its length). */
    @Override
    public String toString() {
        if (value instanceof Date) {
            return java.time.Instant.ofEpochMilli(((Date) value).getTime()).toString();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length + " bytes";
        }
        return String.valueOf(value);
    }
}
