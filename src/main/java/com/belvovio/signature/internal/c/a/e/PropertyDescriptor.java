/*
 * Describes a property by its name, its namespace name and a numeric data type, and turns values
 * into the byte form of that type. The static factories look descriptors up in KnownPropertyList
 * by tag, by numeric id or by name, and build a fresh descriptor when the list has no match;
 * fromMapiProperty picks which factory to use from a property's name id. serialize is the central
 * encoder. It returns null input and byte arrays early, maps enum names to integers using
 * KnownPropertyList's per-descriptor tables, and then switches on getDataType to a fixed-width
 * encoding or to one of the list encoders below. A shared compatibility flag, read under a lock,
 * changes the type that getDataType reports, and so also the branch that serialize takes.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.core.LongFormatter;
import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.core.EnumType;
import com.belvovio.signature.internal.c.a.e.internal.core.BooleanParser;
import com.belvovio.signature.internal.c.a.e.internal.core.ValueConverter;
import com.belvovio.signature.internal.c.a.e.internal.core.CurrencyValue;
import com.belvovio.signature.internal.c.a.e.internal.core.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.core.Guid;
import com.belvovio.signature.internal.c.a.e.internal.core.RuntimeTypes;
import com.belvovio.signature.internal.c.a.e.internal.helpers.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.helpers.FormatLookup;
import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.internal.globalization.TimeZoneContext;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 * Represents the Name and DataType of property.
 */
public abstract class PropertyDescriptor {
    /**
     * Lock object guarding reads of compatibilityFlag, so every read of the flag goes through one
     * shared monitor.
     */
    private static final Object syncLock = new Object();
    /**
     * Starts as true, so by default getDataType reports 8-bit string types as their Unicode
     * counterparts, and serialize then encodes them with the Unicode encoding.
     */
    private static boolean compatibilityFlag = true;

    /**
     * Indicates that compatibility mode is in use.
     * While it is on (the default), PT_STRING8 and PT_MV_STRING8 properties
     * are reported as PT_UNICODE and PT_MV_UNICODE.
     */
    public static boolean isCompatibilityMode() {
        synchronized (syncLock) {
            return compatibilityFlag;
        }
    }

    /**
     * Raw type exactly as passed to the constructor; getDataType may report a different value,
     * while isMultiValued reads this field directly.
     */
    private final int dataType;
    /**
     * Trimmed namespace name, or null when null was passed in.
     */
    private final String canonicalName;
    private final String name;

    /**
     * Created once at class initialization and shared by every descriptor.
     */
    private static final FormatLookup defaultNamespace =
            new FormatLookup(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    /**
     * Trims both names but keeps null as null, so lookups and comparisons see names without
     * surrounding whitespace; the data type is stored unchanged.
     */
    PropertyDescriptor(String canonicalName, String name, int dataType) {
        this.canonicalName = canonicalName == null ? null : StringHelper.trim(canonicalName);
        this.name = name == null ? null : StringHelper.trim(name);
        this.dataType = dataType;
    }

    /**
     * Gets the property type.
     */

    public final int getDataType() {
        // The flag is read on every call, so a change to it also affects descriptors already
        // created. Example: a descriptor built with 30 reports 31 while the mode is on, and 30
        // when it is off.
        if (isCompatibilityMode()) {
            if (dataType == 30) // PT_STRING8
            {
                return 31; // PT_UNICODE;
            }
            if (dataType == 4126) // PT_MV_STRING8
            {
                return 4127; // PT_MV_UNICODE;
            }
        }
        return dataType;
    }

    /**
     * Indicates if the property has multiple values.
     */
    public final boolean isMultiValued() {
        // Switches on the stored type rather than on getDataType; both 4126 and 4127 are listed,
        // so the result does not depend on compatibility mode.
        switch (dataType) {
            case 4098: // PT_MV_SHORT;
            case 4099: // PT_MV_LONG;
            case 4100: // PT_MV_FLOAT;
            case 4101: // PT_MV_DOUBLE;
            case 4102: // PT_MV_CURRENCY;
            case 4103: // PT_MV_APPTIME;
            case 4107: // PT_MV_BOOLEAN;

            case 4116: // PT_MV_I8;
            case 4126: // PT_MV_STRING8;
            case 4127: // PT_MV_UNICODE;
            case 4160: // PT_MV_SYSTIME;
            case 4168: // PT_MV_CLSID;
            case 4354: // PT_MV_BINARY;
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets the name of the namespace specific for the PT_LID type properties, 'null' for other properties.
     */
    public final String getCanonicalName() {
        return canonicalName;
    }

    /**
     * Gets the name of the property.
     */
    public final String getName() {
        return name;
    }

    /**
     * Indicates whether the specified objects are equal.
     */
    public static boolean areEqual(PropertyDescriptor descriptor,
                                   PropertyDescriptor descriptor1) {
        PropertyDescriptor descriptor2 = descriptor;
        PropertyDescriptor descriptor3 = descriptor1;
        // Null is equal only to null; two non-null descriptors are compared with the first one's
        // equals, so that object's class decides what equality means.
        if ((descriptor2 == null) && (descriptor3 == null)) {
            return true;
        } else if ((descriptor2 == null) || (descriptor3 == null)) {
            return false;
        } else {
            return descriptor2.equals(descriptor3);
        }
    }

    /**
     * Returns the known property descriptor of the PT_TAG specified by the tag
     * or the default new instance of PropertyDescriptor of PT_TAG with the specified tag if not found.
     *
     * @param tag property tag.
     * @return The known property descriptor.
     */
    public static PidTagPropertyDescriptor fromTag(long tag) {
        // Looks in the shared KnownPropertyList first; on a miss a new descriptor is built from
        // the tag, so the caller gets a non-null result that is not necessarily a registered one.
        PidTagPropertyDescriptor descriptor = KnownPropertyList.getInstance().findByTag(tag);
        if (descriptor == null) {
            descriptor = new PidTagPropertyDescriptor(tag);
        }

        return descriptor;
    }

    /**
     * Returns the known named property descriptor of PT_LID type with the specified parameters or
     * the new instance of PropertyDescriptor of PT_LID with the specified parameters if not found.
     *
     * @param id       The identifier of the named property.
     * @param dataType The type of the named property (see <b>DataType</b>).
     * @param setId    The namespace GUID.
     * @return The known named property descriptor.
     */
    static PidLidPropertyDescriptor fromLid(long id, int dataType, Guid setId) {
        // Both the lookup and the new descriptor receive an instance made by copy(), not the
        // caller's Guid object itself.
        PidLidPropertyDescriptor descriptor = KnownPropertyList.getInstance().findByLid(id, dataType, setId.copy());
        if (descriptor == null) {
            descriptor = new PidLidPropertyDescriptor(id, dataType, setId.copy());
        }

        return descriptor;
    }

    /**
     * Returns the known named property descriptor of the PT_NAME type with the specified name or
     * the new instance of PropertyDescriptor of PT_NAME with the specified name if not found.
     *
     * @param name     The name of the named property.
     * @param dataType The type of the named property (see <b>DataType</b>).
     * @param setId    The namespace GUID.
     * @return The known named property descriptor.
     */
    static PidNamePropertyDescriptor fromName(String name, int dataType, Guid setId) {
        // Same lookup-then-create pattern as fromLid, keyed by name, type and namespace GUID.
        PidNamePropertyDescriptor descriptor = KnownPropertyList.getInstance().findByName(name, dataType, setId.copy());
        if (descriptor == null) {
            descriptor = new PidNamePropertyDescriptor(name, dataType, setId.copy());
        }

        return descriptor;
    }

    /**
     * Returns the property descriptor of the specified Mapi property: a PT_LID or PT_NAME descriptor
     * for named properties, a PidTag descriptor for the others.
     *
     * @param property The Mapi property.
     * @return The property descriptor.
     */
    public static PropertyDescriptor fromMapiProperty(MapiProperty property) {
        // Named properties are recognized by a cast attempt to MapiNamedProperty; any other
        // property goes to fromTag with its full property tag.
        MapiNamedProperty namedProperty = TypeCast.tryCast(property, MapiNamedProperty.class);
        if (namedProperty != null) {
            String name = namedProperty.getNameId();

            long[] outId = new long[]{0};
            // A name id that parses as an integer under the given number styles and the invariant
            // culture is used as a numeric id; otherwise it stays a string name. Example: a name
            // id of "32777" leads to fromLid with id 32777, while "Keywords" leads to fromName.
            boolean hasValue = LongFormatter.tryParseWithStyle(name, 515, Culture.getInvariant(), outId);// number styles and culture
            long id = outId[0];

            Guid guid = namedProperty.getGuid().copy();
            // The data type is the low 16 bits of the tag. Example: a tag of 0x8005001F gives
            // 0x001F, which is 31.
            int dataType = (int) (namedProperty.getPropertyTag() & 0xFFFF);

            if (hasValue) {
                return PropertyDescriptor.fromLid(id, dataType, guid.copy());
            } else {
                return fromName(name, dataType, guid.copy());
            }
        } else {
            return fromTag(property.getPropertyTag());
        }
    }

    /**
     * Throws in both branches, so statements after a call to this method are never reached. The
     * message names the runtime type of the value when one is given.
     */
    static void throwUnsupported(Object val) {
        if (val == null) {
            throw new AsposeNotSupportedException("Unsupported type");
        }
        throw new AsposeNotSupportedException("Unsupported type: '{0}'", RuntimeTypes.getType(val).toString());
    }

    /**
     * Serializes the value to byte array with specified DataType.
     */
    static byte[] serialize(PropertyDescriptor descriptor, Object value, TimeZoneContext codePage) {
        // The default encoding serves PT_STRING8, PT_MV_STRING8 and the last PT_BINARY fallback;
        // PT_UNICODE and PT_MV_UNICODE switch to the Unicode encoding.
        TextEncoding enc = TextEncoding.getDefault();

        // The descriptor is checked before the value, so a null descriptor fails even when the
        // value is null.
        ArgumentValidator.checkNotNull(descriptor, "");

        // A null value becomes an empty array, whatever the data type.
        if (value == null) {
            return new byte[0];
        }
        // A byte array is returned through tryCast before any type-specific handling, so for every
        // data type, multi-valued ones included, array input skips encoding.
        if (TypeCast.isInstance(value, byte[].class)) {
            return TypeCast.tryCast(value, byte[].class);
        }

        // Optional per-descriptor table of converters keyed by source type; only the PT_BINARY
        // branch consults it, and only for String input.
        Dictionary transform = null;
        if (KnownPropertyList.dictionaryByDescriptor.containsKey(descriptor)) {
            transform = KnownPropertyList.dictionaryByDescriptor.get_Item(descriptor);
        }

        // Strings for descriptors that have a registered enum type are turned into enum values
        // first; the converted value then still goes through the normal type switch below.
        if (TypeCast.isInstance(value, String.class) &&
                KnownPropertyList.enumTypeByDescriptor.containsKey(descriptor)) {
            EnumType t = KnownPropertyList.enumTypeByDescriptor.get_Item(descriptor);
            // For multi-valued descriptors the string is split on commas, and each trimmed piece
            // is parsed on its own; pieces that fail to parse are dropped. Example: "Red, Bogus,
            // Blue" gives a list with the two values that did parse.
            if (descriptor.isMultiValued()) {
                List<Integer> vals = new List<Integer>();
                String source = (String) value;
                if (source == null) {
                    source = "";
                }
                for (final String item : StringHelper.split(source, ',')) {
                    int parsed = 0;

                    try {
                        parsed = (int) com.belvovio.signature.internal.c.a.e.system.Enum.parse(t,
                                StringHelper.trim(item), Boolean.valueOf(true));
                    } catch (RuntimeException ex) {
                        continue;
                    }

                    vals.addItem(parsed);
                }

                // The list replaces the string, so the multi-valued branches accept it as a
                // collection, while a plain String would be rejected there.
                value = vals;
            } else {
                // On a parse failure the exception is ignored and the original string is kept, so
                // the type switch then handles it as ordinary text or as a number.
                try {
                    value = (int) com.belvovio.signature.internal.c.a.e.system.Enum.parse(t, (String) value,
                            Boolean.valueOf(true));
                } catch (RuntimeException ex) {
                }
            }
        }

        byte[] result = null;
        // Dispatches on getDataType, so while compatibility mode is on, a descriptor stored as 30
        // or 4126 takes the 31 or 4127 branch.
        switch (descriptor.getDataType()) {
            case 64: // PT_SYSTIME
            {
                // The ticks depend on the input type. A DateTime is converted, a Long is taken as
                // it is, a String is tried first as an integer and then as a date, and anything
                // else goes through toInt64.
                long ticks = 0;
                com.belvovio.signature.internal.c.a.e.system.DateTime dateTime = new com.belvovio.signature.internal.c.a.e.system.DateTime();

                if (TypeCast.isInstance(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class)) {
                    TypeCast.unbox(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class).
                            copyTo(dateTime);
                    // A DateTime with exactly this tick count and kind 0 is written as 0 instead
                    // of being converted with toFileTime.
                    if ((dateTime.getTicks() == 504911232000000000L) && (dateTime.getKind() == 0)) {
                        ticks = 0;
                    } else {
                        ticks = dateTime.toFileTime();
                    }
                } else if (TypeCast.isInstance(value, Long.class)) {
                    ticks = TypeCast.unbox(value, long.class);
                } else if (TypeCast.isInstance(value, String.class)) {
                    String source = TypeCast.tryCast(value, String.class);

                    long[] outLong = new long[]{0};
                    // An integer string is used as the ticks directly; only when that parse fails
                    // is the string parsed as a date. Example: "0" gives ticks 0 without any date
                    // parsing.
                    boolean hasValue = LongFormatter.tryParse(source, outLong);
                    ticks = outLong[0];

                    if (!hasValue) {
                        boolean hasDate = false;
                        // With a provider, the provider-based parse is tried first and the
                        // provider-free parse second; a string that neither one accepts throws
                        // not-supported.
                        if (codePage != null) {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParseWithProvider(source, codePage,
                                    0, outDate);
                            // The parse reports its date through the one-element array; copying it
                            // back into dateTime lets the checks that follow see the parsed value.
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                if ((dateTime.getTicks() == 504911232000000000L) &&
                                        (dateTime.getKind() == 0)) {
                                    ticks = 0; // time zero offset in term of MS
                                } else {
                                    ticks = dateTime.toFileTime();
                                }
                            } else {
                                outDate[0] = dateTime;
                                hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParse(source,
                                        outDate);
                                outDate[0].copyTo(dateTime);
                                if (hasDate) {
                                    if ((dateTime.getTicks() == 504911232000000000L) &&
                                            (dateTime.getKind() == 0)) {
                                        ticks = 0; // time zero offset in term of MS
                                    } else {
                                        ticks = dateTime.toFileTime();
                                    }
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            // Without a provider, only the provider-free parse is tried.
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature.internal
                                    .c.a.e.system.DateTime.tryParse(source, outDate);
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                if ((dateTime.getTicks() == 504911232000000000L) &&
                                        (dateTime.getKind() == 0)) {
                                    ticks = 0; // time zero offset in term of MS
                                } else {
                                    ticks = dateTime.toFileTime();
                                }
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }

                } else {
                    // Other types, such as Integer, are converted with toInt64 and written as
                    // ticks.
                    ticks = ValueConverter.toInt64(value);
                }

                // Eight bytes, whichever input form produced the ticks.
                result = BitConverter.getBytesInt64(ticks);
            }
            break;

            case 2: // PT_SHORT
            {
                // Narrowing keeps the low 16 bits: 70000 becomes 4464, and 40000 becomes -25536.
                short si = (short) ValueConverter.toInt64(value);
                result = BitConverter.getBytesInt16(si);
            }
            break;

            case 3: // PT_LONG
            case 10: // PT_ERROR
            {
                // PT_LONG and PT_ERROR share this four-byte encoding; the cast keeps the low 32
                // bits of the converted value.
                int si = (int) ValueConverter.toInt64(value);
                result = BitConverter.getBytesInt32(si);
            }
            break;

            case 11: // PT_BOOLEAN
            {
                // String input yields an eight-byte value, while any other input yields a two-byte
                // value.
                if (TypeCast.isInstance(value, String.class)) {
                    long val = 0;
                    String source = TypeCast.tryCast(value, String.class);
                    // Only the words True and False are parsed as booleans, giving 1 or 0; other
                    // strings, such as "1", go through toInt64.
                    if (StringHelper.areEqual(source, "True", (short) 5) ||
                            StringHelper.areEqual(source, "False", (short) 5)) {
                        val = ValueConverter.booleanToInt64(Boolean.valueOf(BooleanParser.parse(source)));
                    } else {
                        val = ValueConverter.toInt64(value);
                    }
                    result = BitConverter.getBytesInt64(val);
                } else {
                    // Non-string input is first reduced to a boolean, so any value that toBoolean
                    // treats as true is written as 1; the mask leaves 0 or 1 in the low byte.
                    result = BitConverter.getBytesInt16(
                            (short) (ValueConverter.toInt32(Boolean.valueOf(ValueConverter.toBoolean(value))) & 0xFF));
                }
            }
            break;

            case 20: // PT_I8
            {
                // Eight bytes from toInt64.
                long si = ValueConverter.toInt64(value);
                result = BitConverter.getBytesInt64(si);
            }
            break;

            case 72: // PT_CLSID
                // Strings are parsed as GUID text and Guid instances are written directly; other
                // types throw, and byte arrays never get here because they return earlier.
                if (TypeCast.isInstance(value, String.class)) {
                    result = new Guid((String) value).toByteArray();
                    break;
                }
                if (TypeCast.isInstance(value, Guid.class)) {
                    result = TypeCast.unbox(value, Guid.class).toByteArray();
                    break;
                }
                throwUnsupported(value);
                break;

            case 258: // PT_BINARY
            {
                // String input is tried against four decoders in order, each returning straight
                // from serialize: the registered String transform, parseBytes, TextDecoder and
                // finally the default encoding. Exceptions from the first three only move on to
                // the next decoder.
                if (TypeCast.isInstance(value, String.class)) {
                    String si = (String) value;
                    if (transform != null &&
                            transform.containsKey(TypeCast.typeOf(String.class))) {
                        try {
                            return ((ValueTransform) transform.get_Item(TypeCast.typeOf(String.class))).apply(si);
                        } catch (RuntimeException ex) {
                        }
                    }

                    try {
                        return ValueConverter.parseBytes(si);
                    } catch (RuntimeException tex) {
                    }

                    try {
                        return new TextDecoder().decode(si);
                    } catch (RuntimeException byteex) {
                    }

                    return enc.getBytes(si);
                } else {
                    // Non-string input throws here, since byte arrays have already returned before
                    // the switch.
                    throwUnsupported(value);
                }
            }
            break;

            case 4: // PT_FLOAT
            {
                // Four bytes from toSingle.
                float si = ValueConverter.toSingle(value);
                result = BitConverter.getBytesSingle(si);
            }
            break;

            case 5: // PT_DOUBLE
            {
                double si = ValueConverter.toDouble(value);
                result = BitConverter.getBytesDouble(si);
            }
            break;

            case 6: // PT_CURRENCY
            {
                // The amount is scaled by 10000 and stored as a 64-bit integer. Example: 12.34
                // becomes 123400.
                long si = TypeCast.toLong(CurrencyValue.multiply(ValueConverter.toCurrency(value).getValue(),
                        TypeCast.convert(Integer.valueOf(10000), 9)), 15);
                result = BitConverter.getBytesInt64(si);
            }
            break;

            case 7: // PT_APPTIME
            {
                double si;
                com.belvovio.signature.internal.c.a.e.system.DateTime dateTime1 =
                        new com.belvovio.signature.internal.c.a.e.system.DateTime();

                if (TypeCast.isInstance(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class)) {
                    TypeCast.unbox(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class).
                            copyTo(dateTime1);

                    si = DoubleConverter.toDouble(dateTime1.toOleDate());
                } else if (TypeCast.isInstance(value, String.class)) {
                    String source = TypeCast.tryCast(value, String.class);
                    double[] outDouble = new double[]{0.0};
                    DoubleParser.tryParse(source, outDouble);
                    si = outDouble[0];
                    // A numeric string such as "45000.5" is written as 45000.5; only when the
                    // string is not a number is it parsed as a date.
                    boolean hasDate = DoubleParser.tryParse(source, outDouble);
                    si = outDouble[0];
                    if (!hasDate) {
                        if (codePage != null) {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime1};
                            hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParseWithProvider(source,
                                    codePage, 0, outDate);
                            outDate[0].copyTo(dateTime1);
                            if (hasDate) {
                                si = DoubleConverter.toDouble(dateTime1.toOleDate());
                            } else {
                                outDate[0] = dateTime1;
                                hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParse(source,
                                        outDate);
                                outDate[0].copyTo(dateTime1);
                                if (hasDate) {
                                    si = DoubleConverter.toDouble(dateTime1.toOleDate());
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime1};
                            hasDate = com.belvovio.signature.internal
                                    .c.a.e.system.DateTime.tryParse(source, outDate);
                            outDate[0].copyTo(dateTime1);
                            if (hasDate) {
                                si = DoubleConverter.toDouble(dateTime1.toOleDate());
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    si = ValueConverter.toDouble(value);
                }
                // Eight bytes for the OLE date number.
                result = BitConverter.getBytesDouble(si);
            }
            break;

            case 31: // PT_UNICODE
            case 30: // PT_STRING8
            {
                // The value's toString is encoded with no terminator added, unlike the
                // multi-valued string path. Example: an Integer 42 is encoded as the text "42".
                String val = value.toString();
                // Compared against getDataType, so under compatibility mode a stored 30 also
                // selects the Unicode encoding.
                if (descriptor.getDataType() == 31) {
                    enc = TextEncoding.getUnicode();
                }

                result = enc.getBytes(val);
            }
            break;

            // multivalue

            case 4102: // PT_MV_CURRENCY
                // Each multi-valued branch rejects non-collections first; a plain String is not a
                // collection, so it throws here unless the enum step above turned it into a list.
                if (!isCollection(value)) {
                    throwUnsupported(value);
                    // PT_MV_CURRENCY => List of PT_Currency value
                }
                result = serializeCurrencies(toIterable(value));
                break;

            case 4103: // PT_MV_APPTIME
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeDoubleDates(codePage, toIterable(value));
                break;

            case 4099: // PT_MV_LONG
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeInt32s(toIterable(value));
                break;

            case 4107: // PT_MV_BOOLEAN
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeBooleans(toIterable(value));
                break;

            case 4116: // PT_MV_I8
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeInt64s(toIterable(value));
                break;

            case 4100: // PT_MV_FLOAT
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeFloats(toIterable(value));
                break;

            case 4098: // PT_MV_SHORT
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeInt16s(toIterable(value));
                break;

            case 4101: // PT_MV_DOUBLE
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeDoubles(toIterable(value));
                break;

            case 4160: // PT_MV_SYSTIME
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeFileTimes(codePage, toIterable(value));
                break;

            case 4127: // PT_MV_UNICODE
            case 4126: // PT_MV_STRING8
            {
                // The collection check happens inside encodeStringValues rather than here.
                TextEncoding encoding = (descriptor.getDataType() ==
                        4127) ? TextEncoding.getUnicode() : enc;
                result = encodeStringValues(encoding, value);
            }
            break;

            case 4168: // PT_MV_CLSID
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                result = serializeGuids(toIterable(value));
                break;

            case 4354: // PT_MV_BINARY
                // serializeMultiValue runs its own collection check and chooses between binary and
                // string elements.
                result = serializeMultiValue(value);
                break;

            // PT_NULL carries no payload, so any non-null value that is not a byte array becomes
            // an empty array.
            case 1: // PT_NULL
                result = new byte[0];
                break;

            // Types not listed above throw not-supported for any non-null value that is not a byte
            // array.
            default:
                throwUnsupported(value);
                break;
        }

        return result;
    }

    /**
     * Arrays of any element type, and any Iterable, count as collections; a String does not. The
     * value must be non-null, and serialize has already returned for null.
     */
    private static boolean isCollection(Object value) {
        if (value.getClass().isArray()) {
            return true;
        }
        if (value instanceof Iterable<?>) {
            return true;
        }

        return false;
    }

    /**
     * Arrays are wrapped by ArrayHelper so that each multi-valued encoder can loop over an
     * Iterable; anything else is cast, so callers check isCollection first.
     */
    private static Iterable<?> toIterable(Object value) {
        if (value.getClass().isArray()) {
            return ArrayHelper.asIterable(value);
        }
        return (Iterable<?>) value;
    }

    /**
     * Passes no provider, so date strings are parsed only by the provider-free attempt.
     */
    static byte[] serializeValue(PropertyDescriptor descriptor, Object value) {
        return serialize(descriptor, value, null);
    }

    /**
     * Encodes a value with this descriptor's own type.
     */
    final byte[] toBytes(Object value) {
        return serializeValue(this, value);
    }

    static byte[] int32Bytes(int value) {
        return BitConverter.getBytesInt32(value);
    }

    /**
     * An empty collection leaves both flags false, so it ends in a not-supported exception.
     */
    static byte[] serializeMultiValue(Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }
        Iterable<?> col = toIterable(value);
        boolean binary = false;
        boolean strings = false;
        // only the first element decides how the collection is handled
        for (Object sample : col) {
            binary = sample instanceof byte[];
            strings = sample instanceof String;
            break;
        }
        if (binary) {
            // When the first element is a byte array, the collection is passed on unchanged.
            return joinBinaryValues((Iterable<byte[]>) col);
        } else {
            List<byte[]> vals = new List<byte[]>();
            if (strings) {
                // Each string must be accepted by parseBytes; the first one that is not stops the
                // work with a wrong-format exception naming that string.
                for (String str : (Iterable<String>) col) {
                    try {
                        vals.addItem(ValueConverter.parseBytes(str));
                    } catch (RuntimeException exc) {
                        throw new AsposeException("Wrong format: '{0}'", str);
                    }
                }
            } else {
                throwUnsupported(value);
            }
            return joinBinaryValues(vals);
        }
    }

    /**
     * Produces a count, then a four-byte block, then each value's length followed by its bytes.
     * Example: values of 3 and 5 bytes give 4 + 4 + (4 + 3) + (4 + 5) = 24 bytes.
     */
    static byte[] joinBinaryValues(Iterable<byte[]> vals) {
        if (vals == null) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> typed = new List<byte[]>();
        // Values are first copied into a list so the count is known before anything is written;
        // empty input throws.
        for (final byte[] v : vals) {
            typed.add(v);
        }
        if (typed.size() == 0) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> items = new List<byte[]>();
        items.addItem(int32Bytes(typed.size()));
        // A fresh four-byte array fills the slot right after the count.
        byte[] array = new byte[4];
        Array.fromArray(array).initialize();
        items.addItem(array);
        for (final byte[] entry : typed) {
            items.addItem(BitConverter.getBytesInt32(entry.length));
            items.addItem(entry);
        }
        // concat joins the pieces in the order they were added: count, the four-byte block, then
        // length and data for each value.
        return ByteArrayUtil.concat(items.toArray(new byte[0][0]));
    }

    static byte[] encodeStringValues(TextEncoding encoding, Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }
        return encodeStrings(encoding, (Iterable<String>) toIterable(value));
    }

    /**
     * Writes the string count, then each string with its trailing NUL characters removed and
     * exactly one NUL appended, encoded with enc. Example: "ab" followed by two NULs and "c"
     * become "ab" plus one NUL and "c" plus one NUL, after the count.
     */
    static byte[] encodeStrings(TextEncoding enc, Iterable<String> vals) {
        if (vals == null) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<String> typed = new List<String>();
        for (final String v : vals) {
            typed.add(v);
        }
        if (typed.size() == 0) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> items = new List<byte[]>();
        items.addItem(int32Bytes(typed.size()));
        for (final String str : typed) {
            // trimEnd strips every trailing NUL, so a string that already ends in one or more NULs
            // still gets exactly one.
            items.addItem(enc.getBytes(StringHelper.concat(new Object[]{StringHelper.trimEnd(str, new char[]{'\0'}), '\0'})));
        }
        return ByteArrayUtil.concat(items.toArray(new byte[0][0]));
    }

    static byte[] serializeCurrencies(Iterable<?> vals) {
        // A fresh iterator checks that there is at least one element, so the Iterable must support
        // being iterated twice; the empty case throws.
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                // Uses the same scaling by 10000 as a single PT_CURRENCY value; each element takes
                // eight bytes, with no count in front.
                long si = TypeCast.toLong(CurrencyValue.multiply(ValueConverter.toCurrency(value).getValue(),
                        TypeCast.convert(Integer.valueOf(10000), 9)), 15);
                bytesArray.addItem(BitConverter.getBytesInt64(si));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Four bytes per element, joined with no count or separator. Example: three floats give 12
     * bytes.
     */
    static byte[] serializeFloats(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                float f = ValueConverter.toSingle(value);
                bytesArray.addItem(BitConverter.getBytesSingle(f));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Eight bytes per element, with no count in front.
     */
    static byte[] serializeDoubles(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                double f = ValueConverter.toDouble(value);
                bytesArray.addItem(BitConverter.getBytesDouble(f));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Two bytes per element, converted with toInt16 rather than the toInt64 cast used for a single
     * PT_SHORT.
     */
    static byte[] serializeInt16s(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                short si = ValueConverter.toInt16(value);
                bytesArray.addItem(BitConverter.getBytesInt16(si));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));

    }

    /**
     * Four bytes per element. Example: the list [1, 2] gives 8 bytes.
     */
    static byte[] serializeInt32s(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                int si = ValueConverter.toInt32(value);
                bytesArray.addItem(BitConverter.getBytesInt32(si));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Eight bytes per element, from toInt64.
     */
    static byte[] serializeInt64s(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object val : vals) {
            try {
                long si = ValueConverter.toInt64(val);
                bytesArray.addItem(BitConverter.getBytesInt64(si));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", val);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Each element becomes a two-byte 0 or 1, the same encoding as a non-string single PT_BOOLEAN.
     */
    static byte[] serializeBooleans(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                short val = (short) (ValueConverter.toInt32(Boolean.valueOf(ValueConverter.toBoolean(value))) & 0xFF);

                bytesArray.addItem(BitConverter.getBytesInt16(val));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Elements may be GUID strings, Guid instances or byte arrays; any other element type throws.
     */
    static byte[] serializeGuids(Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                // Starts from a copy of Guid.EMPTY, which the element's value then replaces or
                // overwrites.
                Guid guid = Guid.EMPTY.copy();
                if (TypeCast.isInstance(value, String.class)) {
                    guid = new Guid((String) value);
                } else if (TypeCast.isInstance(value, Guid.class)) {
                    TypeCast.unbox(value, Guid.class).copyTo(guid);
                } else if (TypeCast.isInstance(value, byte[].class)) {
                    guid = new Guid(TypeCast.cast(value, byte[].class));
                } else {
                    throwUnsupported(vals);
                }
                bytesArray.addItem(guid.toByteArray());
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Applies the single-valued PT_SYSTIME rules to each element and writes eight bytes per
     * element; conversion failures are rethrown as wrong-format exceptions naming the element.
     */
    static byte[] serializeFileTimes(TimeZoneContext codePage, Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }

        List<byte[]> bytesArray = new List<byte[]>();

        for (final Object value : vals) {
            try {
                long ticks = 0;
                com.belvovio.signature.internal.c.a.e.system.DateTime dateTime =
                        new com.belvovio.signature.internal.c.a.e.system.DateTime();
                if (TypeCast.isInstance(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class)) {
                    TypeCast.unbox(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class).copyTo(dateTime);
                    if ((dateTime.getTicks() == 504911232000000000L) && (dateTime.getKind() == 0)) {
                        ticks = 0;
                    } else {
                        ticks = dateTime.toFileTime();
                    }
                } else if (TypeCast.isInstance(value, Long.class)) {
                    ticks = TypeCast.unbox(value, long.class);
                } else if (TypeCast.isInstance(value, String.class)) {
                    String source = TypeCast.tryCast(value, String.class);

                    long[] outLong = new long[]{0};
                    // Integer strings are used as ticks directly, as in the single-valued branch.
                    boolean hasValue = LongFormatter.tryParse(source, outLong);
                    ticks = outLong[0];

                    if (!hasValue) {
                        boolean hasDate = false;
                        if (codePage != null) {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature.internal.c.a.e
                                    .system.DateTime.tryParseWithProvider(source, codePage, 0, outDate);
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                if ((dateTime.getTicks() == 504911232000000000L) &&
                                        (dateTime.getKind() == 0)) {
                                    ticks = 0; // time zero offset in term of MS
                                } else {
                                    ticks = dateTime.toFileTime();
                                }
                            } else {
                                outDate[0] = dateTime;
                                hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParse(source,
                                        outDate);
                                outDate[0].copyTo(dateTime);
                                if (hasDate) {
                                    if ((dateTime.getTicks() == 504911232000000000L) && (dateTime.getKind() ==
                                            0)) {
                                        ticks = 0; // time zero offset in term of MS
                                    } else {
                                        ticks = dateTime.toFileTime();
                                    }
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature
                                    .internal.c.a.e.system.DateTime.tryParse(source, outDate);
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                if ((dateTime.getTicks() == 504911232000000000L) && (
                                        dateTime.getKind() == 0)) {
                                    ticks = 0; // time zero offset in term of MS
                                } else {
                                    ticks = dateTime.toFileTime();
                                }
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    ticks = ValueConverter.toInt64(value);
                }

                bytesArray.addItem(BitConverter.getBytesInt64(ticks));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }

    /**
     * Applies the single-valued PT_APPTIME rules to each element and writes eight bytes per
     * element.
     */
    static byte[] serializeDoubleDates(TimeZoneContext codePage, Iterable<?> vals) {
        if ((vals == null) || !vals.iterator().hasNext()) {
            throw new AsposeException("Value MUST NOT be zero length or empty.");
        }
        List<byte[]> bytesArray = new List<byte[]>();
        for (final Object value : vals) {
            try {
                double si;
                com.belvovio.signature.internal.c.a.e.system.DateTime dateTime =
                        new com.belvovio.signature.internal.c.a.e.system.DateTime();

                if (TypeCast.isInstance(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class)) {
                    TypeCast.unbox(value, com.belvovio.signature.internal.c.a.e.system.DateTime.class).copyTo(dateTime);

                    si = DoubleConverter.toDouble(dateTime.toOleDate());
                } else if (TypeCast.isInstance(value, String.class)) {
                    String source = TypeCast.tryCast(value, String.class);
                    double[] outDouble = new double[]{0.0};
                    DoubleParser.tryParse(source, outDouble);
                    si = outDouble[0];
                    // A numeric string is kept as the number; other strings are parsed as dates.
                    boolean hasDate = DoubleParser.tryParse(source, outDouble);
                    si = outDouble[0];
                    if (!hasDate) {
                        if (codePage != null) {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature.internal.c.a.e
                                    .system.DateTime.tryParseWithProvider(source, codePage, 0, outDate);
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                si = DoubleConverter.toDouble(dateTime.toOleDate());
                            } else {
                                outDate[0] = dateTime;
                                hasDate = com.belvovio.signature.internal.c.a.e.system.DateTime.tryParse(source,
                                        outDate);
                                outDate[0].copyTo(dateTime);
                                if (hasDate) {
                                    si = DoubleConverter.toDouble(dateTime.toOleDate());
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            com.belvovio.signature.internal.c.a.e.system.DateTime[] outDate =
                                    new com.belvovio.signature.internal.c.a.e.system.DateTime[]{dateTime};
                            hasDate = com.belvovio.signature
                                    .internal.c.a.e.system.DateTime.tryParse(source, outDate);
                            outDate[0].copyTo(dateTime);
                            if (hasDate) {
                                si = DoubleConverter.toDouble(dateTime.toOleDate());
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    si = ValueConverter.toDouble(value);
                }

                // Appended in iteration order, so the values in the output follow the order of the
                // input.
                bytesArray.addItem(BitConverter.getBytesDouble(si));
            } catch (RuntimeException exc) {
                throw new AsposeException("Wrong format: '{0}'", value);
            }
        }
        return ByteArrayUtil.concat(bytesArray.toArray(new byte[0][0]));
    }
}
