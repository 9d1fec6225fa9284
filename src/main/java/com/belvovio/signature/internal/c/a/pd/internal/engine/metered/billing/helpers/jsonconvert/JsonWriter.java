/*
 * Turns an object into JSON text by reflection. serialize writes by-ref types as a bracketed list
 * of serialized items, and writes other objects as a braced list of field name and value pairs.
 * formatValue renders each field value and calls back into serialize for nested objects. Strings
 * pass through escapeString, and array-typed fields give only their first element, the one-element
 * shape that JsonReader stores.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.jsonconvert;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.util.Iterator;

/**
 * A helper class used to serialize object data to the json string.
 */
public class JsonWriter {

    /**
     * Written after every list item in serialize and then trimmed once after the last one.
     */
    public static final char JSON_FIELDS_DELIMITER = ',';

    /**
     * Serialize the object instance to json string
     *
     * @param into
     *            The object instance to serialize. Reflection is used for walking the object tree and generating the serialized text.
     * @return JSON string with serialized data
     */
    public static String serialize(Object into) {
        // A null root gives the null literal, not an empty object.
        if (into == null) {
            return StringHelper.NULL_LITERAL;
        }
        final ReflectedType type = ObjectHelper.getType(into);

        TextBuilder2 builder;
        // By-ref types are cast to CellIterable and each item is serialized recursively.
        if (type.isByRef()) {
            builder = new TextBuilder2("[");

            CellIterable arrayList = (CellIterable) into;

            Iterator objectList = arrayList.iterator();
            while (objectList.hasNext()) {
                Object item = objectList.next();

                builder.append(serialize(item));
                builder.append(CharUtil.toChar(JSON_FIELDS_DELIMITER));

            }

            // Removes the comma left after the last item, so two items a and b give [a,b] rather
            // than [a,b,]. An empty list ends in [ and keeps it, giving [].
            if (builder.charAt(builder.getLength() - 1) == JSON_FIELDS_DELIMITER) {
                builder.remove(builder.getLength() - 1, 1);
            }

            builder.append("]");

        } else {
            builder = new TextBuilder2("{");

            final FieldInfo[] fields = type.getEvents();
            for (int i = 0; i < fields.length; i++) {
                final FieldInfo member = fields[i];
                Object value = member.getValue(into);

                String formatted = formatValue(value);
                // Keys are written with the raw field name, while JsonReader looks them up with
                // the first letter upper-cased.
                builder.appendFormat("\"{0}\":{1}", new Object[] { member.getName(), formatted });
                // The comma goes between fields only, so an object with no fields gives {}.
                if (i < fields.length - 1) {
                    builder.append(",");
                }
            }
            builder.append("}");
        }

        return builder.toString();
    }

    /**
     * Formats the value of the object's property for the output json string
     *
     * @param value
     *            The object's property value
     * @return The formatted attribute value
     */
    private static String formatValue(Object value) {
        if (value == null) {
            return "null";
        }

        // String values are quoted after escapeString; other values fall through the checks below
        // in order.
        if (TypeConverter.isInstance(value, String.class)) {
            return StringHelper.concat(new String[] { "\"", escapeString(value.toString()), "\"" });
        } else if (TypeConverter.isInstance(value, Boolean.class)) {
            // Boolean's text is lower-cased, giving the JSON literals true and false.
            return StringHelper.toLowerCase(value.toString());
        } else if (TypeConverter.isInstance(value, Boolean[].class)) {
            // Only element 0 of a Boolean[] is written, and a null element is written as null.
            Object[] valueArray = (Object[]) value;
            if (valueArray[ 0 ] == null) {
                return "null";
            } else {
                return StringHelper.toLowerCase(valueArray[ 0 ].toString());
            }
        } else if (TypeConverter.isInstance(value, Integer.class) || TypeConverter.isInstance(value, Long.class)
                || TypeConverter.isInstance(value, Float.class) || TypeConverter.isInstance(value, Double.class)) {
            return value.toString();
        } else if (TypeConverter.isInstance(value, Integer[].class) || TypeConverter.isInstance(value, Long[].class)
                || TypeConverter.isInstance(value, Float[].class) || TypeConverter.isInstance(value, Double[].class)) {
            Object[] valueArray = (Object[]) value;
            if (valueArray[ 0 ] == null) {
                return "null";
            }
            return valueArray[ 0 ].toString();

        } else if (TypeConverter.isInstance(value, DateHelper.class)) {
            // Dates are quoted strings built from this fixed pattern.
            return StringHelper.concat(new String[] { "\"", TypeConverter.castTo(value, DateHelper.class).format("yyyy-MM-ddThh:mm:ss.fff"), "\"" });
        } else if (TypeConverter.isInstance(value, DateHelper[].class)) {
            DateHelper valueDate = TypeConverter.typeOf(value, DateHelper[].class)[ 0 ];

            if (valueDate == null) {
                return "null";
            }
            return StringHelper.concat(new String[] { "\"", valueDate.format("yyyy-MM-ddThh:mm:ss.fff"), "\"" });
        } else if (TypeConverter.isInstance(value, Guid2[].class)) {
            final Object[] valueGuidArray = (Object[]) value;
            // A Guid2[] is written as the serialized form of its first element; a single Guid2
            // reaches the final branch and is serialized as an object.
            return serialize(valueGuidArray[ 0 ]);
        } else {
            return serialize(value);
        }
    }

    /**
     * Prefixes only backslash and double quote with a backslash, so a"b becomes a\"b; every other
     * character, control characters included, is copied unchanged.
     */
    private static String escapeString(String source) {
        TextBuilder2 result = new TextBuilder2();

        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);

            if (c == '\\' || c == '"') {
                result.append('\\');
            }
            result.append(c);
        }

        return result.toString();
    }
}
