/*
 * Maps named integral constants to long values for each registered class, and converts between
 * names, numbers and display strings. Each class registers an EnumInfo, usually from its static
 * initializer, into one static cache keyed by class and locked on every access. All the static
 * methods resolve the class through lookup, which forces class loading once before failing.
 * EnumInfo keeps names in insertion order and lazily builds value-sorted arrays for reverse
 * lookups; FlagsEnumInfo switches display to a comma-separated combination of set bits. EnumValue
 * subclasses carry a value and a caption, and rebuild the results of bitwise operations by
 * reflection through fromValue.
 */
package com.belvovio.signature.internal.arrayutil;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class Decoder extends SCC14Decoder<Decoder>
{

    /**
     * Separator parse uses to split combined names such as "A, B".
     */
    public static final char[] EnumSeparatorCharArray = new char[] {','};
    /**
     * Shared by all subclasses. HashMap does no locking of its own, so the accesses in this class
     * synchronize on it.
     */
    private final static EnumTypeCache cache = new EnumTypeCache();

    /**
     * Stores the info under enumInfo.getType(). Registering the same class again replaces the
     * earlier entry.
     */
    public static void register(EnumInfo enumInfo)
    {
        synchronized (cache)
        {
            cache.put(enumInfo.getType(), enumInfo);
        }
    }

    /**
     * Returns the registered info for the class. A class still missing after the load attempt
     * causes IllegalStateException, which every method that resolves a class through here passes
     * on.
     */
    private static EnumInfo lookup(Class<?> enumInfoType)
    {
        boolean known;
        synchronized (cache)
        {
            known = cache.containsKey(enumInfoType);
        }
        // Class.forName runs the class's static initializer, which is where it registers
        // itself, so a class not yet loaded gets one chance before the lookup fails. Loading
        // errors are swallowed; the second check decides. Loading runs outside the lock, so an
        // initializer running on another thread can still register.
        if (!known)
        {
            try
            {
                Class.forName(enumInfoType.getName());
            }
            catch (Exception e)
            {
            }
        }
        synchronized (cache)
        {
            if (!cache.containsKey(enumInfoType))
                throw new IllegalStateException();

            return cache.get(enumInfoType);
        }
    }

    private static EnumInfo.EnumValueMap getNameValueMap(Class<?> enumInfoType)
    {
        // Returns the live registration map, not a copy.
        return lookup(enumInfoType).nameValues;
    }

    public static String getName(Class<?> enumInfoType, long value)
    {
        // Reverse lookup by value through the sorted arrays. The result is null when no name has
        // the value, for example 5 when only 1, 2 and 4 are registered.
        return lookup(enumInfoType).getName(value);
    }

    public static String getName(TypeKind enumType, Object value)
    {
        if (value == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2();

        // The value is converted to long through its own primitive type code, so a boxed Integer 2
        // and a Long 2 find the same name. Null is rejected before any conversion.
        long longValue = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toLong(value, TypeKind.getPrimitiveCodeOf(TypeResolver.typeOf(value)));
        return getName(enumType.getRuntimeClass(), longValue);
    }

    public static long getValue(Class<?> enumInfoType, String name)
    {
        return lookup(enumInfoType).getValue(name, false);
    }

    public long get_Value()
    {
        // The base implementations throw; EnumValue overrides both with its stored fields, so only
        // its instances can answer.
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("should be overrided");
    }

    public String get_Caption()
    {
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("should be overrided");
    }

    public static Collection<String> getNames(Class<?> enumInfoType)
    {
        // The returned collection is the key view of the registration map, so it follows addValue
        // insertion order and reflects later additions.
        return getNameValueMap(enumInfoType).keySet();
    }

    public static String[] getNames(TypeKind enumType)
    {
        return getNameValueMap(enumType.getRuntimeClass()).keySet().toArray(new String[0]);
    }

    public static BitListUtils getValues(TypeKind enumType)
    {
        // Values come in insertion order and are copied into a Long array before wrapping, so the
        // result does not follow later registrations.
        final Collection<Long> values = getNameValueMap(enumType.getRuntimeClass()).values();
        return BitListUtils.wrap((Object) values.toArray(new Long[values.size()]));
    }

    @Deprecated
    public static boolean isDefined(Class<?> enumInfoType, long value)
    {
        // The long is boxed and matched with equals against the stored Long values, so 3 matches a
        // registered 3.
        return getNameValueMap(enumInfoType).containsValue(value);
    }

    public static boolean isDefined(TypeKind enumType, long value)
    {
        return isDefined(enumType.getRuntimeClass(), value);
    }

    public static boolean isDefined(TypeKind enumType, String value)
    {
        // Exact, case-sensitive name match.
        return getNameValueMap(enumType.getRuntimeClass()).containsKey(value);
    }

    public static boolean isDefined(TypeKind enumType, Object value)
    {
        // Dispatches on runtime type: strings are matched as names, and Long, Integer, Short and
        // Byte are widened and matched as values. Any other type, including null, Character and
        // floating point, gives false.
        if (value instanceof String)
            return isDefined(enumType, (String) value);

        if (value instanceof Long)
            return isDefined(enumType, (long) (Long) value);
        if (value instanceof Integer)
            return isDefined(enumType, (long) (Integer) value);
        if (value instanceof Short)
            return isDefined(enumType, (long) (Short) value);
        if (value instanceof Byte)
            return isDefined(enumType, (long) (Byte) value);

        return false;
    }

    public static String format(Class<?> enumInfoType, long value, String format)
    {
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
    }

    public static String format(TypeKind enumType, Object value, String format)
    {
        if (enumType == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("enumType");

        if (!enumType.isValueTypeDerived())
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Type provided must be an Enum.", "enumType");

        if (value == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("value");

        if (format == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("format");

        // Arguments are checked first, then the value is reduced to a long, and a single-letter
        // format picks the output.
        long longValue = 0;
        final TypeKind valueType = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(value.getClass());
        final TypeKind enumTypeUnderlying = getUnderlyingType(enumType);
        // A value whose type is value-type derived must be exactly enumType: EnumValue subclasses
        // supply their stored value, Long supplies itself and String is resolved as a name. Other
        // objects must have the enum's underlying type and are converted with toInt64, so an
        // Integer passed for an Integer-backed enum is accepted but a Long is rejected.
        if (valueType.isValueTypeDerived())
        {
            if (valueType != enumType)
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(ErrorText.format("Object must be the same type as the enum. The type passed in was '{0}'; the enum type was '{1}'.", valueType.toString(), enumType.toString()));

            if (valueType.getBaseType().equalsType(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(EnumValue.class)))
            {
                longValue = ((Decoder) value).get_Value();
            }
            else if (valueType.equalsType(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(Long.class)) || valueType.equalsType(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(Long.TYPE)))
            {
                longValue = (Long) value;
            }
            else if (valueType.equalsType(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(String.class)))
            {
                longValue = getValue(enumType.getRuntimeClass(), (String) value);
            }
        }
        else if (valueType != enumTypeUnderlying)
        {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(ErrorText.format("Enum underlying type and the object must be same type or object. Type passed in was '{0}'; the enum underlying type was '{1}'.", valueType.toString(), enumTypeUnderlying.toString()));
        }
        else
        {
            longValue = Fnc1Utils.toInt64(value);
        }

        // Any format that is not exactly one character maps to 0, matches no case and reaches the
        // ItemFormatException below. "G" gives the normal display, "F" always gives the flag
        // combination even for non-flags infos, "X" gives hex and "D" gives decimal; lowercase
        // letters behave the same.
        switch (format.length() == 1 ? format.charAt(0) : 0)
        {
            case 'g':
            case 'G':
                return formatName(enumType.getRuntimeClass(), longValue);

            case 'f':
            case 'F':
                return formatLong(enumType.getRuntimeClass(), longValue);

            case 'x':
            case 'X':
                // boxAsUnderlying narrows the long to the underlying boxed type, and formatHex
                // picks the digit count from that type; for example, 300 with a Byte underlying
                // type becomes (byte) 44.
                return formatHex(boxAsUnderlying(getUnderlyingType(enumType.getRuntimeClass()), longValue));

            case 'd':
            case 'D':
                return Int64Helper.toString(longValue);
        }

        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
    }

    private static String formatName(Class<?> enumInfoType, long value)
    {
        return lookup(enumInfoType).toDisplayString(value);
    }

    private static String formatLong(Class<?> enumInfoType, Long value)
    {
        return lookup(enumInfoType).formatFlags(value);
    }

    private static String formatHex(Object value)
    {
        // the cases are primitive type codes
        switch (TypeKind.getPrimitiveCodeOf(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(value.getClass())))
        {
            case 5:
                return ByteMethods.toString(((Byte) value).byteValue(), "X2", null);
            case 6:
                return SByteMethods.toString(((Byte) value).byteValue(), "X2", null);
            case 7:
                return ShortMethods.toString(((Short) value).shortValue(), "X4", null);
            case 8:
                return UInt16Methods.toString(((Integer) value).intValue(), "X4", null);
            case 9:
                return Int32.toStringWithFormatAndProvider(((Integer) value).intValue(), "X8", null);
            case 10:
                return UInt32.toString(((Long) value).longValue(), "X8", null);
            case 11:
                return Int64Helper.format(((Long) value).longValue(), "X16", null);
            case 12:
                return LongComparer.format(((Long) value).longValue(), "X16", null);

            default:
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Unknown enum type.");
        }
    }

    private static Object boxAsUnderlying(Class<? extends Number> underlyingType, long value)
    {
        // Narrowing casts keep only the low bits. Any class other than byte, short or int, boxed
        // or primitive, keeps the full long.
        if (underlyingType == Byte.class || underlyingType == Byte.TYPE)
            return Byte.valueOf((byte) value);
        if (underlyingType == Short.class || underlyingType == Short.TYPE)
            return Short.valueOf((short) value);
        if (underlyingType == Integer.class || underlyingType == Integer.TYPE)
            return Integer.valueOf((int) value);
        return Long.valueOf(value);
    }

    public static String toString(Class<?> enumInfoType, long value)
    {
        return formatName(enumInfoType, value);
    }

    public static long parse(Class<?> enumInfoType, String value)
    {
        return parse(enumInfoType, value, false);
    }

    public static long parse(Class<?> enumInfoType, String value, Boolean ignoreCase)
    {
        // A single numeric argument is returned as a number
        String[] strArgs = ErrorText.split(value, EnumSeparatorCharArray);
        // Only input without commas is tried as a number. A number outside int range throws
        // ArithmeticOverflowException, for example "3000000000". A number in range, such as "-5",
        // is returned even when no name has that value.
        if (strArgs.length == 1)
        {
            final long[] result = new long[1];
            if (Int64Helper.tryParse(value, 7, null, result))
            {
                if (result[0] > Integer.MAX_VALUE || result[0] < Integer.MIN_VALUE)
                    throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException();

                return result[0];
            }
        }

        //
        // If we reach here result was not a number: combine the named values
        //

        final EnumInfo enumInfo = lookup(enumInfoType);

        long resultValue = 0;
        // Each comma-separated part is trimmed and looked up by name, and the values are ORed
        // together; with Read=1 and Write=2, "Read, Write" gives 3. An unknown part throws from
        // getValue.
        for (String strValue : strArgs)
        {
            resultValue |= enumInfo.getValue(strValue.trim(), ignoreCase);
        }

        return resultValue;
    }

    public static long parse(TypeKind enumType, String value)
    {
        return parse(enumType.getRuntimeClass(), value);
    }

    public static long parse(TypeKind enumType, String value, Boolean ignoreCase)
    {
        return parse(enumType.getRuntimeClass(), value, ignoreCase);
    }

    public static Class<? extends Number> getUnderlyingType(Class<?> enumInfoType)
    {
        // Returns the numeric class given at registration.
        return lookup(enumInfoType).getUnderlyingType();
    }

    public static TypeKind getUnderlyingType(TypeKind enumInfoType)
    {
        return com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.fromClass(getUnderlyingType(enumInfoType.getRuntimeClass()));
    }

    public static Object toObject(TypeKind type, Object value)
    {
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
    }

    /**
     * CloneTo copies nothing and Clone returns the same instance, so every clone shares the
     * original object.
     */
    @Override
    public void CloneTo(Decoder clone)
    {
    }

    @Override
    public Decoder Clone()
    {
        return this;
    }

    /**
     * Describes one registered class: its name-to-value map, its underlying numeric type and
     * lazily sorted lookup arrays.
     */
    public static abstract class EnumInfo
    {
        protected static class EnumValueMap extends LinkedHashMap<String, Long>
        {

        }

        private final Class<?> type;
        private final Class<? extends Number> underlyingType;

        protected final EnumValueMap nameValues;
        /**
         * Value-sorted copies of nameValues, built by sort; addValue clears names so they are
         * rebuilt.
         */
        String[] names;
        long[] values;

        protected EnumInfo(Class<? extends Decoder> enumType, Class<? extends Number> underlyingType)
        {
            this.type = enumType;
            this.underlyingType = underlyingType;
            this.nameValues = new EnumValueMap();
        }

        /**
         * put overwrites the value of an existing name. Clearing names is enough to force a
         * rebuild, because sort rebuilds whenever either array is null.
         */
        protected final void addValue(String name, long value)
        {
            nameValues.put(name, value);
            names = null;
        }

        public final Class<?> getType()
        {
            return type;
        }

        public final Class<? extends Number> getUnderlyingType()
        {
            return underlyingType;
        }

        protected String getName(long value)
        {
            // Sorts if needed, then binary-searches the values; when several names share a value,
            // the name returned depends on where the search lands.
            sort();
            final int i = indexOf(values, value);
            return i >= 0 ? names[i] : null;
        }

        /**
         * Copies the entries, then insertion-sorts them by value, moving each name with its value.
         * Shifts happen only when the comparer returns greater than 0, so equal values keep
         * insertion order; for example, A=4, B=1, C=2 become values [1, 2, 4] and names [B, C, A].
         */
        private void sort()
        {
            if (names != null && values != null)
                return;

            final long[] values = new long[nameValues.size()];
            final String[] names = new String[nameValues.size()];
            int i = 0;
            for (Map.Entry<String, Long> entry : nameValues.entrySet())
            {
                values[i] = (Long) entry.getValue();
                names[i] = (String) entry.getKey();
                i++;
            }

            // A raw Comparator applied to autoboxed Long values.
            final Comparator comparer = com.belvovio.signature.internal.collections4.ObjectComparer.currentComparer;
            i = 1;
            while (i < values.length)
            {
                int j = i;
                String currName = names[i];
                long currValue = values[i];
                boolean doneSort = false;
                while (comparer.compare(values[j - 1], currValue) > 0)
                {
                    names[j] = names[j - 1];
                    values[j] = values[j - 1];

                    j = j - 1;
                    doneSort = true;

                    // Stops before j - 1 would go below 0.
                    if (j == 0)
                        break;
                }

                // Writes back only if something shifted; otherwise the element is already in
                // place.
                if (doneSort)
                {
                    names[j] = currName;
                    values[j] = currValue;
                }

                i = i + 1;
            }

            this.names = names;
            this.values = values;
        }

        private static int indexOf(long[] array, long value)
        {
            // Binary-searches a fresh copy of the sorted values. A negative result means the value
            // is absent, and getName turns that into null.
            final long[] dest = new long[array.length];
            for (int i = 0; i < array.length; i++)
                dest[i] = array[i];

            return BitListUtils.binarySearch(BitListUtils.wrap(dest), Long.valueOf(value));
        }

        protected String toDisplayString(long value)
        {
            // Non-flags infos show the exact name or, failing that, the decimal number. Flags
            // infos delegate to formatFlags.
            if (!(this instanceof FlagsEnumInfo))
            {
                final String name = getName(value);
                if (name == null)
                    return Long.toString(value);
                return name;
            }
            else
            {
                return formatFlags(value);
            }
        }

        protected String formatFlags(long value)
        {
            // An exact name wins, and 0 without a name of its own prints "0". Otherwise the loop
            // walks values in ascending order, takes each nonzero value whose bits are all still
            // set and clears those bits. With A=1, B=2, C=4, the value 3 gives "A, B", while 9
            // leaves bit 8 unmatched and prints "9".
            final String name = getName(value);
            if (name != null)
                return name;

            if (value == 0)
                return Long.toString(value);

            final long source = value;
            final HashSet<String> selected = new LinkedHashSet<String>();
            this.sort();
            for (int index = 0; index < this.values.length; index++)
            {
                final long v = this.values[index];
                final String n = this.names[index];

                if (v != 0 && (value & v) == v)
                {
                    selected.add(n);
                    value = value ^ v;
                }
            }

            if (value != 0)
                return Long.toString(source);

            StringBuilder res = new StringBuilder();
            Iterator<String> i = selected.iterator();
            while (i.hasNext())
            {
                res.append(i.next());
                if (!i.hasNext())
                    break;
                res.append(", ");
            }

            return res.toString();
        }

        public final long getValue(String name, boolean ignoreCase)
        {
            // Linear scan in insertion order, where the first match wins; with ignoreCase, "read"
            // matches "Read". A name that is not found throws ArgumentException2 carrying the
            // name.
            for (Map.Entry<String, Long> entry : nameValues.entrySet())
                if (ErrorText.compare(entry.getKey(), name, ignoreCase) == 0)
                    return entry.getValue();

            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Requested value '{0}' was not found.", name);
        }

    }

    public static abstract class ValueEnumInfo extends EnumInfo
    {

        protected ValueEnumInfo(Class<? extends Decoder> enumType, Class<? extends Number> underlyingType)
        {
            super(enumType, underlyingType);
        }

    }

    /**
     * Differs from ValueEnumInfo only through the instanceof check in toDisplayString.
     */
    public static abstract class FlagsEnumInfo extends EnumInfo
    {

        protected FlagsEnumInfo(Class<? extends Decoder> enumType, Class<? extends Number> underlyingType)
        {
            super(enumType, underlyingType);
        }

    }

    public static abstract class EnumValue extends Decoder
    {

        private long value;
        private String caption;

        protected EnumValue(long value, String caption)
        {
            this.value = value;
            this.caption = caption;
        }

        @Override
        public final long get_Value()
        {
            return this.value;
        }

        @Override
        public final String get_Caption()
        {
            return this.caption;
        }

        /**
         * Gets the name for the value, which is null if it is undefined, then reflectively calls
         * the public (long, String) constructor. An unregistered type makes lookup throw before
         * the try. Any constructor failure becomes InvalidOperationException2.
         */
        public static <T extends EnumValue> T fromValue(Class<T> type, long value)
        {
            final String name = getName(type, value);
            try
            {
                return type.getConstructor(Long.TYPE, String.class).newInstance(value, name);
            }
            catch (Exception e)
            {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2();
            }
        }

        public <T extends EnumValue> T or(T value)
        {
            // The result uses this object's runtime class; 1 or 2 gives a new instance with value
            // 3, whose caption is the name registered for 3 or null.
            return fromValue((Class<T>) getClass(), this.get_Value() | value.get_Value());
        }

        public <T extends EnumValue> T xor(T value)
        {
            return fromValue((Class<T>) getClass(), this.get_Value() ^ value.get_Value());
        }

        public <T extends EnumValue> T and(T value)
        {
            return fromValue((Class<T>) getClass(), this.get_Value() & value.get_Value());
        }

        @Override
        public int hashCode()
        {
            // Keeps only the low 32 bits; equal objects have equal values, so their hashes match.
            return (int) this.value;
        }

        @Override
        public boolean equals(Object obj)
        {
            // Any two EnumValue instances, even of different subclasses, are equal when both value
            // and caption match.
            if (obj instanceof EnumValue)
            {
                final EnumValue value = (EnumValue) obj;
                return value.value == this.value && ErrorText.isEqual(value.caption, this.caption);
            }

            return false;
        }

    }

    protected static class EnumTypeCache extends HashMap<Class<?>, EnumInfo>
    {

    }

}
