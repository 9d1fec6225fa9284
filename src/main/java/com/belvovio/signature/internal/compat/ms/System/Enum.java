/*
 * Models .NET-style enums as classes that register an EnumInfo, which maps constant names to long
 * values, in a registry shared across threads. Each static helper first resolves the EnumInfo for
 * a class through getInfo, which may load the class so its static block registers. Name lookup
 * sorts the constants by value once into cached arrays and then binary-searches them. Flags enums
 * are formatted by peeling set bits into a comma-separated list of names, and parse runs the
 * reverse by ORing the values of the named constants. format checks its arguments, reduces the
 * input to a long, then dispatches on a one-letter format code.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Comparer;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.util2.TypeHelper;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class Enum extends CloneableType<Enum> {
    /**
     * parse splits its input on this separator so flag names can be combined.
     */
    public static final char[] EnumSeparatorCharArray = {','};

    /**
     * Keyed by the info's enum class, so registering the same class again replaces the earlier
     * info.
     */
    public static void register(EnumInfo info) {
        synchronized (registry) {
            registry.put(info.getEnumClass(), info);
        }
    }

    /**
     * If the class is not registered yet, it is loaded and initialized so that its static block
     * runs register. Loading happens outside the registry monitor, so a static block running on
     * another thread can still register. A class that was already initialized without
     * registering, or whose loading fails, ends in IllegalStateException.
     */
    private static EnumInfo getInfo(Class<?> clazz) {
        boolean known;
        synchronized (registry) {
            known = registry.containsKey(clazz);
        }
        if (!known) {
            try {
                Class.forName(clazz.getName());  // loading the class runs its static registration
            } catch (Exception ignore) {
            }
        }
        synchronized (registry) {
            if (!registry.containsKey(clazz)) {
                throw new IllegalStateException();
            }
            return registry.get(clazz);
        }
    }

    private static EnumInfo.ConstantMap getConstants(Class<?> clazz) {
        return getInfo(clazz).constants;
    }

    /**
     * Holds an enum's constants in declaration order, plus a cache of the same constants sorted by
     * value for reverse lookup.
     */
    public static abstract class EnumInfo {
        private final Class<?> enumClass;
        private final Class<? extends Number> underlyingClass;

        protected final ConstantMap constants;

        /**
         * The sorted cache; null means it must be rebuilt before use.
         */
        String[] names;
        long[] values;

        protected EnumInfo(Class<? extends Enum> enumClass, Class<? extends Number> underlyingClass) {
            this.enumClass = enumClass;
            this.underlyingClass = underlyingClass;
            this.constants = new ConstantMap();
        }

        /**
         * Clearing names invalidates the sorted cache. Reusing a name overwrites its value but
         * keeps its original position in the map.
         */
        protected final void addConstant(String name, long value) {
            this.constants.put(name, value);
            this.names = null;
        }

        public final Class<?> getEnumClass() {
            return enumClass;
        }

        public final Class<? extends Number> getUnderlineClass() {
            return underlyingClass;
        }

        /**
         * When two names share a value, the binary search may return either one.
         */
        protected String getName(long value) {
            sortConstants();

            int idx = binarySearch(values, value);
            return idx >= 0 ? this.names[idx] : null;
        }

        /**
         * Insertion sort by value, ascending and stable, so equal values keep declaration order.
         * Example: A=2, B=1, C=2 gives values [1,2,2] and names [B,A,C].
         */
        private void sortConstants() {
            if (names == null || values == null) {
                long[] values = new long[constants.size()];
                String[] names = new String[constants.size()];

                int counter = 0;
                for (Map.Entry<String, Long> entry : constants.entrySet()) {
                    values[counter] = entry.getValue();
                    names[counter] = entry.getKey();
                    counter++;
                }

                Comparator comparer = Comparer.Default;
                for (int i = 1; i < values.length; i++) {
                    int k = i;
                    String tmpName = names[i];
                    long tmpValue = values[i];
                    boolean copyFlag = false;
                    while (comparer.compare(values[k - 1], tmpValue) > 0) {
                        names[k] = names[k - 1];
                        values[k] = values[k - 1];
                        k--;
                        copyFlag = true;
                        // Stops at the front so values[k - 1] is never read at index -1.
                        if (k == 0) break;
                    }

                    // Skips the write-back when the element was already in place.
                    if (copyFlag) {
                        names[k] = tmpName;
                        values[k] = tmpValue;
                    }
                }

                this.names = names;
                this.values = values;
            }
        }

        /**
         * Searches a copy of the array through SystemArray.binarySearch; getName treats any
         * negative index as not found.
         */
        private static int binarySearch(long[] collection, long value) {
            long[] dimentionalCollection = new long[collection.length];
            for (int i = 0; i < collection.length; i++) {
                dimentionalCollection[i] = collection[i];
            }

            return SystemArray.binarySearch(SystemArray.wrap(dimentionalCollection), value);
        }

        /**
         * A plain enum gives its name, or the decimal value when no constant matches; a flags enum
         * gives the flag list.
         */
        protected String internalFormat(long value) {
            if (!(this instanceof FlagsEnumInfo)) {
                String name = this.getName(value);
                if (name == null) {
                    return Long.toString(value);
                } else {
                    return name;
                }
            } else {
                return this.internalFlagsFormat(value);
            }
        }

        /**
         * An exact name wins first, and zero with no name prints "0". Otherwise the constants are
         * visited in ascending value order. With Read=1, Write=2, Exec=4, the value 5 gives "Read,
         * Exec", while 9 leaves 8 unmatched and prints "9".
         */
        protected String internalFlagsFormat(long value) {
            String name = this.getName(value);
            if (name != null) return name;

            if (value == 0) {
                return Long.toString(value);
            } else {

                long tempValue = value;
                // Keeps names in the ascending-value order in which they were matched.
                HashSet<String> parts = new LinkedHashSet<String>();
                sortConstants();

                for (int i = 0; i < values.length; i++) {
                    long itemValue = values[i];
                    String itemName = names[i];

                    // Zero-valued constants are skipped because any value ANDed with 0 equals 0,
                    // which would always match.
                    if (itemValue == 0) continue;

                    if ((tempValue & itemValue) == itemValue) {
                        // flag is set in the remaining value
                        parts.add(itemName);
                        // All of this constant's bits are set in tempValue, so XOR clears exactly
                        // those bits.
                        tempValue ^= itemValue;
                    }
                }

                // Bits that no constant covers mean the value cannot be written as names, so the
                // whole value prints in decimal.
                if (tempValue != 0) {
                    return Long.toString(value);
                }

                StringBuilder result = new StringBuilder();
                for (Iterator<String> iterator = parts.iterator(); iterator.hasNext(); ) {
                    String part = iterator.next();
                    result.append(part);
                    if (iterator.hasNext()) {
                        result.append(", ");
                    }
                }

                return result.toString();
            }
        }

        /**
         * A linear scan in declaration order where the first match wins, so with ignoreCase the
         * earliest of several case variants is returned. An absent name throws ArgumentException.
         */
        public final long getValue(String name, boolean ignoreCase) {
            for (Map.Entry<String, Long> eval : constants.entrySet()) {
                if (StringHelper.compareStrings(eval.getKey(), name, ignoreCase) == 0) {
                    return eval.getValue();
                }
            }

            throw new ArgumentException("Requested value '{0}' was not found.", name);
        }

        /**
         * Insertion order is kept, and getNames and getValues expose constants in that declaration
         * order.
         */
        protected static class ConstantMap extends LinkedHashMap<String, Long> {
        }
    }

    /**
     * internalFormat checks for FlagsEnumInfo, so a non-flags enum formats as a single name.
     */
    public static abstract class PlainEnumInfo extends EnumInfo {
        protected PlainEnumInfo(Class<? extends Enum> enumClass, Class<? extends Number> underlyingClass) {
            super(enumClass, underlyingClass);
        }
    }

    public static abstract class FlagsEnumInfo extends EnumInfo {
        protected FlagsEnumInfo(Class<? extends Enum> enumClass, Class<? extends Number> underlyingClass) {
            super(enumClass, underlyingClass);
        }
    }

    /**
     * Shared by every thread and read or written only under its own monitor.
     */
    private static final TypeRegistry registry = new TypeRegistry();

    protected static class TypeRegistry extends HashMap<Class<?>, EnumInfo> {
    }

    public static String getName(Class<?> enumType, long value) {
        return getInfo(enumType).getName(value);
    }

    public static String getName(TypeInfo2 enumType, Object value) {
        // The value is first turned into a long using its own type code, so any integral box can
        // be looked up; null throws.
        if (value != null) {
            TypeInfo2 valueType = ObjectUtils.getType(value);
            long tempValue = TypeHelper.toInt64(value, TypeInfo2.getTypeCode(valueType));

            return Enum.getName(enumType.getSystemType(), tempValue);
        }

        throw new ArgumentNullException();
    }

    public static long getValue(Class<?> enumType, String name) {
        return getInfo(enumType).getValue(name, false);
    }

    /**
     * Subclasses override this; format reads it for values whose base type is NamedValue.
     */
    public long get_Value() {
        throw new InvalidOperationException("should be overrided");
    }

    public String get_Caption() {
        throw new InvalidOperationException("should be overrided");
    }

    public static Collection<String> getNames(Class<?> enumType) {
        // Returns the map's live key set, so constants added later show up in it.
        return getConstants(enumType).keySet();
    }

    public static String[] getNames(TypeInfo2 enumType) {
        return getConstants(enumType.getSystemType()).keySet().toArray(new String[0]);
    }

    public static SystemArray getValues(TypeInfo2 enumType) {
        // Values are boxed Long objects in declaration order.
        Collection<Long> values = getConstants(enumType.getSystemType()).values();
        return SystemArray.wrap((Object) values.toArray(new Long[values.size()]));
    }

    @Deprecated
    public static boolean isDefined(Class<?> enumType, long value) {
        // A linear search over the values.
        return getConstants(enumType).containsValue(value);
    }

    public static boolean isDefined(TypeInfo2 enumType, long value) {
        return isDefined(enumType.getSystemType(), value);
    }

    public static boolean isDefined(TypeInfo2 enumType, String value) {
        // Matches names exactly and with case taken into account.
        return getConstants(enumType.getSystemType()).containsKey(value);
    }

    /**
     * Only String and the boxed Long, Integer, Short and Byte types are recognised; any other
     * object gives false.
     */
    public static boolean isDefined(TypeInfo2 enumType, Object value) {
        if (value instanceof String) {
            return isDefined(enumType, (String) value);
        }

        if (value instanceof Long) {
            return isDefined(enumType, (long) value);
        }

        if (value instanceof Integer) {
            return isDefined(enumType, (long) (int) value);
        }

        if (value instanceof Short) {
            return isDefined(enumType, (long) (short) value);
        }

        if (value instanceof Byte) {
            return isDefined(enumType, (long) (byte) value);
        }

        return false;
    }

    public static String format(Class<?> enumType, long value, String format) {
        throw new NotImplementedException();
    }

    public static String format(TypeInfo2 enumType, Object value, String format) {
        if (enumType == null) {
            throw new ArgumentNullException("enumType");
        }

        if (!enumType.isEnum()) {
            throw new ArgumentException("Type provided must be an Enum.", "enumType");
        }

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (format == null) {
            throw new ArgumentNullException("format");
        }

        TypeInfo2 sourceType = TypeHelper.getTypeInfo(value.getClass());
        TypeInfo2 underlyingType = getUnderlyingType(enumType);

        long tempValue = 0;

        // An enum-typed value must be exactly enumType. Its long comes from get_Value, from an
        // unboxed long, or from a name lookup, and stays 0 when none of these branches applies.
        if (sourceType.isEnum()) {
            if (sourceType != enumType) {
                throw new ArgumentException(StringHelper.format("Object must be the same type as the enum. The type passed in was '{0}'; the enum type was '{1}'.", new Object[]{sourceType.toString(), enumType.toString()}));
            } else {
                if (sourceType.getBaseType().isSameType(TypeHelper.getTypeInfo(NamedValue.class))) {
                    tempValue = ((Enum) value).get_Value();
                } else if (sourceType.isSameType(TypeHelper.getTypeInfo(Long.class)) || sourceType.isSameType(TypeHelper.getTypeInfo(long.class))) {
                    tempValue = (long) value;
                } else if (sourceType.isSameType(TypeHelper.getTypeInfo(String.class))) {
                    tempValue = getValue(enumType.getSystemType(), (String) value);
                }
            }
        } else if (sourceType == underlyingType) {
            // A value of the enum's underlying type is converted straight to long.
            tempValue = Base64Util.toInt64(value);
        } else {
            throw new ArgumentException(StringHelper.format("Enum underlying type and the object must be same type or object. Type passed in was '{0}'; the enum underlying type was '{1}'.", new Object[]{sourceType.toString(), underlyingType.toString()}));
        }

        // Checking the length first makes an empty or longer format string throw FormatException
        // rather than fail in charAt.
        if (format.length() != 1) {
            throw new FormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
        }

        char formatArg = format.charAt(0);
        switch (formatArg) {
            case 'd':
            case 'D':
                return Int64Utils.format(tempValue);
            case 'f':
            case 'F':
                return formatFlags(enumType.getSystemType(), tempValue);
            case 'x':
            case 'X':
                // tempValue is boxed to Long here, so formatHex switches on the type code of Long.
                return formatHex(tempValue);
            case 'g':
            case 'G':
                return formatName(enumType.getSystemType(), tempValue);
            default:
                throw new FormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
        }
    }

    private static String formatName(Class<?> type, long value) {
        return getInfo(type).internalFormat(value);
    }

    private static String formatFlags(Class<?> type, Long value) {
        return getInfo(type).internalFlagsFormat(value);
    }

    /**
     * Pads hex to a width set by the type code: 2 digits for codes 5 and 6, 4 for 7 and 8, 8 for 9
     * and 10, and 16 for 11 and 12; any other code throws.
     */
    private static String formatHex(Object value) {
        TypeInfo2 valueType = TypeHelper.getTypeInfo(value.getClass());
        switch (TypeInfo2.getTypeCode(valueType)) {
            case 5:
                return SByte.formatByte((byte) value, "X2", null);
            case 6:
                return ByteHelper.formatByteWithFormatAndProvider((byte) value, "X2", null);
            case 7:
                return Int16.toStringWithFormatAndProvider((short) value, "X4", null);
            case 8:
                return UInt16.formatUInt16((int) value, "X4", null);
            case 9:
                return Int32Helper.format((int) value, "X8", null);
            case 10:
                return LongConverter.formatWithFormatAndProvider((long) value, "X8", null);
            case 11:
                return Int64Utils.format((long) value, "X16", null);
            case 12:
                return Int64Helper.formatInt64((long) value, "X16", null);
            default:
                throw new InvalidOperationException("Unknown enum type.");
        }
    }

    public static String toString(Class<?> enumType, long value) {
        return Enum.formatName(enumType, value);
    }

    public static long parse(Class<?> enumType, String value) {
        return parse(enumType, value, false);
    }

    public static long parse(Class<?> enumType, String value, java.lang.Boolean ignoreCase) {
        // A single token that parses as an integer is returned as a number; otherwise each
        // comma-separated token is trimmed, looked up by name and ORed in. For example, "Read,
        // Exec" gives 1 | 4 = 5.
        String[] splited = StringHelper.split(value, EnumSeparatorCharArray);
        if (splited.length == 1) {
            long[] intValue = new long[1];
            if (Int64Utils.tryParse(value, 7, null, intValue)) {
                // Numbers outside the int range throw OverflowException even though the result is
                // a long.
                if (intValue[0] > Integer.MAX_VALUE || intValue[0] < Integer.MIN_VALUE) {
                    throw new OverflowException();
                }
                return intValue[0];
            }
        }

        long result = 0;
        // A token that matches no name makes getValue throw ArgumentException.
        EnumInfo info = getInfo(enumType);
        for (String stringValue : splited) {
            result = result | info.getValue(stringValue.trim(), ignoreCase);
        }

        return result;
    }

    public static long parse(TypeInfo2 enumType, String value) {
        return parse(enumType.getSystemType(), value);
    }

    public static long parse(TypeInfo2 enumType, String value, java.lang.Boolean ignoreCase) {
        return parse(enumType.getSystemType(), value, ignoreCase);
    }

    public static Class<? extends Number> getUnderlyingType(Class<?> enumType) {
        return getInfo(enumType).getUnderlineClass();
    }

    public static TypeInfo2 getUnderlyingType(TypeInfo2 enumType) {
        return TypeHelper.getTypeInfo(getUnderlyingType(enumType.getSystemType()));
    }

    public static Object toObject(TypeInfo2 enumType, Object value) {
        throw new NotImplementedException();
    }

    /**
     * Equality requires both the value and the caption to match. The hash is the value truncated
     * to int, so equal objects always share a hash.
     */
    public static abstract class NamedValue extends Enum {
        private long value;
        private String caption;

        public int hashCode() {
            return (int) value;
        }

        public boolean equals(Object arg) {
            if (arg instanceof NamedValue) {
                NamedValue another = (NamedValue) arg;
                return another.value == this.value
                        && StringHelper.stringEquals(another.caption, this.caption);
            }

            return false;
        }
    }


    @Override
    public void CloneTo(Enum clone) {
        // nothing to copy
    }

    @Override
    public Enum Clone() {
        // instances are shared rather than copied
        return this;
    }
}
