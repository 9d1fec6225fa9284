// Stand-in for the word-processing engine's DocumentProperty (internal.layout5): one built-in or custom document property, read from and written to the package's property parts through Apache POI (POIXMLProperties).
package com.belvovio.signature.internal.layout5;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * A document property. Types: 0 boolean, 1 date and time, 2 double, 3 number (integer),
 * 4 string, 5 string array, 6 object array, 7 byte array, 8 other.
 */
public class DocumentProperty {
    /** Reads and writes the property's value where POI keeps it. */
    interface Access {
        Object get();

        void set(Object value);
    }

    private final String name;
    private final int type;
    private final Access access;

    DocumentProperty(String name, int type, Access access) {
        this.name = name;
        this.type = type;
        this.access = access;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return access.get();
    }

    /** Sets the value (for a custom property, the type follows the value's class). */
    public void setValue(Object value) {
        access.set(value);
    }

    public boolean toBool() {
        Object v = getValue();
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        return v != null && Boolean.parseBoolean(v.toString().trim());
    }

    public int toInt() {
        Object v = getValue();
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public double toDouble() {
        Object v = getValue();
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** The value as a date (the epoch when it is not one). */
    public Date toDateTime() {
        Object v = getValue();
        return v instanceof Date ? (Date) ((Date) v).clone() : new Date(0);
    }

    public byte[] toByteArray() {
        Object v = getValue();
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v == null ? new byte[0] : v.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The value as text; numbers in invariant form, dates as ISO 8601 (UTC). */
    @Override
    public String toString() {
        Object v = getValue();
        if (v == null) {
            return "";
        }
        if (v instanceof Date) {
            return CustomDocumentProperties.formatDate((Date) v);
        }
        if (v instanceof Double || v instanceof Float) {
            DecimalFormat f = new DecimalFormat("0.###############", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return f.format(((Number) v).doubleValue());
        }
        if (v instanceof String[]) {
            return String.join(", ", (String[]) v);
        }
        return v.toString();
    }
}
