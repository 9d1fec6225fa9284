/*
 * Turns JSON text into an instance of one of a fixed set of billing and token types by pattern
 * search and reflection rather than a full parser. deserialize picks the instance by type name,
 * then for each field builds a key with toJsonKey and looks for a scalar value with a regular
 * expression. If no scalar matches, it tries extractObjectJson for a nested object and then
 * extractArrayItems for an array of objects, and deserializes those recursively. Scalar text is
 * first normalized through a chain of parsers and then parsed again into the field's declared
 * type. Errors are caught per field, so one bad field does not stop the others.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.jsonconvert;

import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.GuidHelper;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers.SuperUserJwtTokenRequestHandler;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.BillingCustomer;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.BillingPaymentPlan;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.BillingSubscription;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.InputData;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.OutputData;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.resources.UsageResource;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.responses.UsageCountResponse;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.responses.UsageResponse;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.responses.UsageResponseList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;

/**
 * A helper class used to deserialize json string to the object.
 */
public class JsonReader {

    /**
     * Deserializes a string to the object of the specified type.
     *
     * @param strData
     *            json data to deserialize
     * @param type
     *            the type of the object to be created
     * @return The object created instance
     */
    public static Object deserialize(final String strData, final ReflectedType type) {
        // The string is encoded with the default encoding, and the byte overload decodes it with
        // that same encoding, so the text reaching the regex matches the input.
        return deserialize(EncodingHelper.getDefaultEncoding().getBytes(strData), type);
    }

    /**
     * Deserializes a json data array to the object of the specified type.
     *
     * @param data
     *            json data to deserialize
     * @param type
     *            the type of the object to be created
     * @return The object created instance
     */
    public static Object deserialize(final byte[] data, final ReflectedType type) {

        // The instance is chosen only by the simple type name, so two types that share a name get
        // the same branch; any name not listed leaves result null.
        Object result;

        if ("GetAccessTokenResult".equals(type.getName())) {
            result = new SuperUserJwtTokenRequestHandler.GetAccessTokenResult();
        } else if ("String".equals(type.getName())) {
            result = new String();
        } else if ("Long".equals(type.getName())) {
            result = new Long(0L);
        } else if ("Boolean".equals(type.getName())) {
            result = new Boolean(false);
        } else if ("Integer".equals(type.getName())) {
            result = new Integer(0);
        } else if ("Decimal".equals(type.getName())) {
            result = new Decimal2();
        } else if ("DateTime".equals(type.getName())) {
            result = new DateHelper();
        } else if ("Guid".equals(type.getName())) {
            result = new Guid2();
        } else if ("UsageResponseList".equals(type.getName())) {
            result = new UsageResponseList();
        } else if ("UsageResponse".equals(type.getName())) {
            result = new UsageResponse();
        } else if ("UsageCountResponse".equals(type.getName())) {
            result = new UsageCountResponse();
        } else if ("BillingSubscription".equals(type.getName())) {
            result = new BillingSubscription();
        } else if ("BillingPaymentPlan".equals(type.getName())) {
            result = new BillingPaymentPlan();
        } else if ("BillingCustomer".equals(type.getName())) {
            result = new BillingCustomer();
        } else if ("UsageResource".equals(type.getName())) {
            result = new UsageResource();
        } else {
            result = null;
        }

        // Each FieldInfo from getEvents is handled on its own; its try block means an exception on
        // one field is logged and the loop moves on to the next field.
        for (final FieldInfo field : type.getEvents()) {

            try {
                // The JSON key is the field name with its first letter upper-cased, so a field
                // customerId is searched as "CustomerId".
                final String name = toJsonKey(field.getName());
                // Matches "Key": followed by a quoted string, a run of digits, true, false or
                // null; nested objects and arrays match none of these, so they fall through to the
                // else branch below.
                final String pattern = StringHelper.concat(new String[] { "\\\"", name, "\\\":(\\\"(.*?)\\\"|([0-9]+)|true|false|null)" });

                // The whole payload is decoded again for every field, and the search always starts
                // at the beginning, so the first occurrence of the key anywhere in the text wins,
                // including inside a nested object.
                final String str = EncodingHelper.getDefaultEncoding().getString(data);
                final Match m = Regex2.match(str, pattern);
                if (m.isSuccess()) {
                    // Group 1 is the whole value alternative, so a string value still carries its
                    // enclosing quotes at this point.
                    String val = m.getGroups().isGroupMatched(1).getValue();
                    // result is not used
                    StringHelper.startsWith(val, "\\", (short) 4);
                    // These defaults are passed as initial values to the field-type parsers
                    // further down.
                    int i = 0;
                    long l = 0;
                    Decimal2 d = new Decimal2();
                    boolean b = false;
                    DateHelper dt = new DateHelper();
                    // Quoted text is treated as a string, and only its inner part is kept,
                    // starting after the opening quote.
                    if (StringHelper.startsWith(val, "\"", (short) 4)
                            && StringHelper.endsWith(val, "\"", (short) 4)) {
                        val = StringHelper.substring(val, 1, val.length() - 2);
                    } else {
                        // Unquoted text is tried as int, then long, then decimal, then boolean,
                        // then date. The first parser that succeeds rewrites val into that
                        // parser's own text form, so "007" becomes "7".
                        int[] intValue = { 0 };
                        boolean isInt = IntParser.tryParse(val, intValue);
                        i = intValue[ 0 ];
                        if (isInt) {
                            val = IntParser.toString(i);
                        } else {
                            long[] longValue = { 0L };
                            boolean isLong = LongParser.tryParse(val, longValue);
                            l = longValue[ 0 ];
                            if (isLong) {
                                val = LongParser.toString(l);
                            } else {
                                Decimal2[] decimalValue = { d };
                                boolean isDecimal = Decimal2.tryParse(val, decimalValue);
                                d = decimalValue[ 0 ];
                                if (isDecimal) {
                                    val = d.toString();
                                } else {
                                    boolean[] boolValue = { false };
                                    boolean isBool = BooleanParser.tryParse(val, boolValue);
                                    b = boolValue[ 0 ];
                                    if (isBool) {
                                        val = BooleanParser.toText(b);
                                    } else {
                                        DateHelper[] dateValue = { dt };
                                        boolean isDate = DateHelper.tryParse(val, dateValue);
                                        // The parsed date is copied into dt whether or not parsing
                                        // worked; dt is read only when isDate is true.
                                        dateValue[ 0 ].copyTo(dt);
                                        if (isDate) {
                                            val = dt.toString();
                                        } else if (StringHelper.equals(val, "null", (short) 5)) {
                                            val = null;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Field types are compared by reference against the converter's type objects.
                    // A value that fails to parse for the field's type leaves the field at
                    // whatever the constructor gave it.
                    if (field.getFieldType() == TypeConverter.typeOf(String.class)) {
                        field.setValue(result, val);
                    } else if (field.getFieldType() == TypeConverter.typeOf(int.class)) {
                        int[] intValue = { i };
                        if (IntParser.tryParse(val, intValue)) {
                            field.setValue(result, Integer.valueOf(intValue[ 0 ]));
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Integer[].class)) {
                        // Array-typed fields get a one-element array holding the parsed value;
                        // JSON arrays of numbers are not read here.
                        int[] intValue = { i };
                        if (IntParser.tryParse(val, intValue)) {
                            field.setValue(result, new Integer[] { Integer.valueOf(intValue[ 0 ]) });
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(long.class)) {
                        long[] longValue = { l };
                        if (LongParser.tryParse(val, longValue)) {
                            field.setValue(result, Long.valueOf(longValue[ 0 ]));
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Long[].class)) {
                        long[] longValue = { l };
                        if (LongParser.tryParse(val, longValue)) {
                            field.setValue(result, new Long[] { Long.valueOf(longValue[ 0 ]) });
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Decimal2.class)) {
                        Decimal2[] decimalValue = { d };
                        if (Decimal2.tryParse(val, decimalValue)) {
                            // The underlying value is stored, not the Decimal2 wrapper, while the
                            // Decimal2[] branch below stores the holder array itself.
                            field.setValue(result, decimalValue[ 0 ].getValue());
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Decimal2[].class)) {
                        Decimal2[] decimalValue = { d };
                        if (Decimal2.tryParse(val, decimalValue)) {
                            field.setValue(result, decimalValue);
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(boolean.class)) {
                        boolean[] boolValue = { false };
                        if (BooleanParser.tryParse(val, boolValue)) {
                            field.setValue(result, Boolean.valueOf(boolValue[ 0 ]));
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Boolean[].class)) {
                        boolean[] boolValue = { false };
                        if (BooleanParser.tryParse(val, boolValue)) {
                            field.setValue(result, new Boolean[] { Boolean.valueOf(boolValue[ 0 ]) });
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(DateHelper.class)) {
                        DateHelper[] dateValue = { dt };
                        boolean isDate = DateHelper.tryParse(val, dateValue);
                        dateValue[ 0 ].copyTo(dt);
                        if (isDate) {
                            // The field receives the result of toDate, not the DateHelper holder.
                            field.setValue(result, dt.toDate());
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(DateHelper[].class)) {
                        DateHelper[] dateValue = { dt };
                        boolean isDate = DateHelper.tryParse(val, dateValue);
                        dateValue[ 0 ].copyTo(dt);
                        if (isDate) {
                            field.setValue(result, dateValue);
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Guid2.class)) {
                        final Guid2 guidValue = new Guid2();
                        final Guid2[] guidValues = { guidValue };
                        // The parsing goes through GuidHelper rather than Guid2, and the parsed
                        // value is copied into guidValue before use.
                        final boolean isGuid = GuidHelper.tryParse(val, guidValues);
                        guidValues[ 0 ].copyTo(guidValue);
                        if (isGuid) {
                            field.setValue(result, guidValue.getValue());
                        }
                    } else if (field.getFieldType() == TypeConverter.typeOf(Guid2[].class)) {
                        final Guid2 guidValue = new Guid2();
                        final Guid2[] guidValues = { guidValue };
                        final boolean isGuid = GuidHelper.tryParse(val, guidValues);
                        guidValues[ 0 ].copyTo(guidValue);
                        if (isGuid) {
                            field.setValue(result, guidValues);
                        }
                    }
                } else {
                    // No scalar matched, so the key is looked up as an object; a non-empty result
                    // is deserialized recursively as the field's own declared type.
                    final String jsonObjectStr = extractObjectJson(str, name);

                    if (!StringHelper.isNullOrEmpty(jsonObjectStr)) {

                        field.setValue(result, deserialize(EncodingHelper.getDefaultEncoding().getBytes(jsonObjectStr.toString()),
                                field.getFieldType()));
                    } else {
                        // The key is neither a scalar nor an object, so it is looked up as an
                        // array; only object items {...} are returned, and an empty list leaves
                        // the field unset.
                        final GenericList<String> arrayResultList = extractArrayItems(str, name);

                        if (arrayResultList.size() > 0) {
                            final GenericList<Object> resultArray = new GenericList<Object>();

                            for (final String item : arrayResultList) {

                                Object resultObj;
                                // The element type is read from the field's full generic type
                                // name, compared as text against fixed List type names for
                                // UsageResponse, UsageResource, OutputData and InputData; any
                                // other name falls back to Object.
                                final String genericType = field.getField().getGenericType().getTypeName();
                                if ("com.aspose.pdf.internal.ms.System.Collections.Generic.List<com.aspose.pdf.engine.metered.billing.responses.UsageResponse>".equals(genericType)) {
                                    resultObj = deserialize(EncodingHelper.getDefaultEncoding().getBytes(item.toString()), TypeConverter.typeOf(UsageResponse.class));
                                } else if ("com.aspose.pdf.internal.ms.System.Collections.Generic.List<com.aspose.pdf.engine.metered.billing.resources.UsageResource>".equals(genericType)) {
                                    resultObj = deserialize(EncodingHelper.getDefaultEncoding().getBytes(item.toString()), TypeConverter.typeOf(UsageResource.class));
                                } else if ("com.aspose.pdf.internal.ms.System.Collections.Generic.List<com.aspose.pdf.engine.metered.billing.resources.OutputData>".equals(genericType)) {
                                    resultObj = deserialize(EncodingHelper.getDefaultEncoding().getBytes(item.toString()), TypeConverter.typeOf(OutputData.class));
                                } else if ("com.aspose.pdf.internal.ms.System.Collections.Generic.List<com.aspose.pdf.engine.metered.billing.resources.InputData>".equals(genericType)) {
                                    resultObj = deserialize(EncodingHelper.getDefaultEncoding().getBytes(item.toString()), TypeConverter.typeOf(InputData.class));
                                } else {
                                    resultObj = deserialize(EncodingHelper.getDefaultEncoding().getBytes(item.toString()), TypeConverter.typeOf(Object.class));
                                }
                                resultArray.addItem(resultObj);
                            }
                            // The field receives a GenericList of the deserialized items, in the
                            // order they appear in the array.
                            field.setValue(result, resultArray);
                        }
                    }
                }
            } catch (final RuntimeException ex) {
                // Debug Log Exception
                DebugLog.logError(ex);
            }
        }
        // Fields that failed, or were absent from the JSON, keep their constructor values.
        return result;
    }

    /**
     * Get the JSON string that corresponds to object
     *
     * @param str
     *            JSON result string
     * @param name
     *            object name to parse
     * @return The object json string
     */
    static String extractObjectJson(final String str, final String name) {
        // The returned text starts at the key's opening brace and ends at its matching closing
        // brace; if the key is not found, an empty string is returned.
        final TextBuilder2 jsonObjectStr = new TextBuilder2();
        try {
            // The search is literal and needs no whitespace between the colon and the brace, so
            // "Key": {...} is not found.
            final int objectInd = StringHelper.indexOf(str, StringHelper.concat(new String[] { "\"", name, "\":{" }), (short) 4);

            if (objectInd >= 0) {
                int objectCounter = 0;
                // The offset skips the opening quote, the name and the two characters quote and
                // colon, landing on the opening brace. For {"A":{"B":{}}} with name A, the index
                // is 1 and i starts at 5.
                int i = objectInd + name.length() + 3;
                while (i < str.length()) {
                    if (str.charAt(i) == '{')
                        objectCounter++;

                    // Braces are counted even inside string values, so a brace character within a
                    // quoted string shifts the depth.
                    if (str.charAt(i) == '}')
                        objectCounter--;

                    jsonObjectStr.append(str.charAt(i));

                    // The depth returns to zero on the closing brace that matches the opening one;
                    // that brace has already been appended, so in the example the result is
                    // {"B":{}}.
                    if (objectCounter <= 0)
                        break;

                    i++;
                }
            }
        } catch (final RuntimeException ex) {
            // ignored
        }
        // An exception partway through returns whatever text was collected before it.
        return jsonObjectStr.toString();
    }

    /**
     * Get the JSON string that corresponds to array items
     *
     * @param str
     *            JSON result string
     * @param name
     *            array name to parse
     * @return The object json string
     */
    static GenericList<String> extractArrayItems(final String str, final String name) {
        // Each returned item is the text of one top-level object element of the named array.
        final GenericList<String> result = new GenericList<String>();

        try {
            final int objectInd = StringHelper.indexOf(str, StringHelper.concat(new String[] { "\"", name, "\":[" }), (short) 4);

            if (objectInd >= 0) {
                int objectCounter = 0;
                int levelCounter = 0;

                // The same offset rule as extractObjectJson puts i on the opening bracket, which
                // raises the bracket depth to 1.
                int i = objectInd + name.length() + 3;

                TextBuilder2 sb = new TextBuilder2();
                while (i < str.length()) {
                    if (str.charAt(i) == '[')
                        objectCounter++;

                    if (str.charAt(i) == ']')
                        objectCounter--;

                    if (str.charAt(i) == '{')
                        levelCounter++;

                    if (str.charAt(i) == '}')
                        levelCounter--;

                    // Only characters inside braces are collected, so commas, whitespace and
                    // scalar elements between objects are dropped; an array such as [1,2] yields
                    // no items.
                    if (levelCounter > 0) {
                        sb.append(str.charAt(i));
                    }

                    // The closing brace drops the depth to 0 without being appended above, so it
                    // is added here before the item is emitted. For "Items":[{"A":1},{"B":2}] this
                    // emits {"A":1} and then {"B":2}.
                    if (levelCounter <= 0 && sb.getLength() > 0) {

                        sb.append(str.charAt(i));
                        result.addItem(sb.toString());
                        sb = new TextBuilder2();
                    }

                    // The loop stops at the bracket that closes the array; nested arrays inside
                    // objects raise and lower the same counter.
                    if (objectCounter <= 0)
                        break;

                    i++;
                }
            }
        } catch (final RuntimeException ex) {
            // ignored
        }

        return result;
    }

    /**
     * Maps a field name to the key searched for in the JSON; an empty name throws on charAt, and
     * the per-field catch in deserialize handles it.
     */
    private static String toJsonKey(final String name) {
        if ("AccessToken".equals(name)) {
            // This single field uses a snake-case key; every other name differs from its field
            // name only in its first letter.
            return "access_token";
        }

        return StringHelper.concat(new Object[] { Character.valueOf(CharUtil.toUpperCase(name.charAt(0))), StringHelper.substring(name, 1) });
    }

}
