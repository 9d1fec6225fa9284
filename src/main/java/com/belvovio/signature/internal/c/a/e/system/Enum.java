/*
 * Keeps a registry that maps each enum class to an AbstractEnum holding its constants, and builds
 * static lookups for names, formatting, definedness and parsing on top of it. register stores
 * entries. findAbstractEnum forces class initialization so an entry can appear, and throws if none
 * does. Each AbstractEnum keeps its constants in insertion order and lazily builds sorted name and
 * value arrays for binary search. Formatting yields a single name, a comma-joined list of flags
 * for FlaggedEnum, or the decimal number.
 */
package com.belvovio.signature.internal.c.a.e.system;

import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.EnumType;
import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.LongFormatter;
import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.StringHelper;
import com.belvovio.signature.internal.lib.shared.platform.internal.comparers.Comparers;
import com.belvovio.signature.internal.lib.shared.platform.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.OverflowException;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class Enum extends ValueType {

    // Character array used as a separator for flag enumeration members.
    public static final char[] EnumSeparatorCharArray = {','};

    /**
     * Accessed only inside synchronized blocks on the map itself, in register and
     * findAbstractEnum.
     */
    private static final EnumMap enumRegistry = new EnumMap();

    protected static class EnumMap extends HashMap<Class<?>, AbstractEnum> {
    }

    public static abstract class AbstractEnum {

        protected static class ConstantMap extends LinkedHashMap<String, Long> {
        }

        /**
         * Name-to-value map in insertion order; getValue scans it in that order, so the first
         * matching name wins.
         */
        protected final ConstantMap constants;
        /**
         * Sorted copies built by sortConstants; a null in either array makes the next call rebuild
         * both.
         */
        String names[];
        long values[];

        protected AbstractEnum(Class<? extends Enum> enumClass,
                               Class<? extends Number> underlyingType) {
            this.enumClass = enumClass;
            this.underlyingClass = underlyingType;
            this.constants = new ConstantMap();
        }

        /**
         * Putting an existing name overwrites its value but keeps the name's original position in
         * the map.
         */
        protected final void addConstant(String name, long value) {
            constants.put(name, value);
            names = null; // invalidate names!
        }

        private final Class<?> enumClass;
        private final Class<? extends Number> underlyingClass;

        public final Class<?> getEnumClass() {
            return enumClass;
        }

        public final Class<? extends Number> getUnderlineClass() {
            return underlyingClass;
        }

        /**
         * Returns null when no constant has this value. When several names share a value, the name
         * returned depends on where the binary search lands.
         */
        protected String getName(long value) {

            this.sortConstants();
            int index = indexOfValue(values, value);

            return index >= 0 ? names[index] : null;
        }

        /**
         * Rebuilds only when an array is missing. The insertion sort shifts only past strictly
         * greater values, so equal values keep insertion order. Example: values 4, 1, 2 become 1,
         * 4, 2 and then 1, 2, 4, with names moving alongside.
         */
        private void sortConstants() {
            if ((names != null) && (values != null)) {
                return; // already sorted
            }

            long[] sortedValues = new long[constants.size()];
            String sortedNames[] = new String[constants.size()];

            {
                int i = 0;
                for (Map.Entry<String, Long> entry : constants.entrySet()) {
                    sortedValues[i] = entry.getValue();
                    sortedNames[i] = entry.getKey();
                    ++i;
                }
            }

            Comparator cmp = Comparers.DEFAULT;

            // insertion sort by value
            for(int i = 1; i < sortedValues.length; i++) {
                int j = i;
                long value = sortedValues[i];
                String name = sortedNames[i];
                boolean shouldUpdate = false;

                while (cmp.compare(sortedValues[j-1], value) > 0) {
                    sortedValues[j] = sortedValues[j-1];
                    sortedNames[j] = sortedNames[j-1];
                    j--;
                    shouldUpdate = true;

                    // Stops once the value reaches the front, so j-1 never goes below zero.
                    if (j == 0)
                        break;
                }

                if (shouldUpdate) {
                    sortedValues[j] = value;
                    sortedNames[j] = name;
                }
            }

            this.names = sortedNames;
            this.values = sortedValues;
        }

        private static int indexOfValue(long[] values, long value) {

            long[] copy = new long[values.length];
            for (int i = 0; i < values.length; i++)
                copy[i] = values[i];

            return Array.binarySearch(Array.fromLongs(copy), Long.valueOf(value));
        }

        /**
         * A non-flag enum gives the matching name, or the decimal number when no constant matches.
         */
        protected String internalFormat(long value) {
            if (!(this instanceof FlaggedEnum)) {
                String name = getName(value);
                if (name == null) {
                    return Long.toString(value);
                }
                return name;
            }
            return internalFlagsFormat(value);
        }

        /**
         * An exact name wins first, and 0 prints as "0". Otherwise constants are tried in
         * ascending value order, and each non-zero one whose bits are all still set is taken and
         * its bits cleared. Example: with A=1, B=2, C=4, value 5 gives "A, C", while value 9
         * leaves 8 uncovered and prints "9".
         */
        protected String internalFlagsFormat(long value) {
            {
                String name = getName(value);
                if (name != null)
                {
                    return name;
                }
            }

            if (value == 0)
            {
                return Long.toString(value);
            }

            // Kept for the fallback, because value is cleared bit by bit below.
            long rawValue = value;

            // Insertion order follows ascending constant value, which sets the order of names in
            // the output.
            HashSet<String> names = new LinkedHashSet<String>();

            sortConstants();
            for (int i = 0; i < values.length; i++) {
                long flagValue = values[i];
                String flagName = this.names[i];

                // Zero constants are skipped, since every value contains them.
                if ((flagValue != 0) && (((value) & flagValue) == (flagValue))) {
                    names.add(flagName);
                    value ^= flagValue;
                }
            }

            // bits left over that no constant covers: fall back to the number
            if (value != 0L) {
                return Long.toString(rawValue);
            }

            StringBuilder sb = new StringBuilder();
            for (Iterator<String> iterator = names.iterator(); iterator
                    .hasNext();) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }

        /**
         * Linear scan using StringHelper.compare; a name that matches no constant throws
         * ArgumentException.
         */
        public final long getValue(String name, boolean ignoreCase) {
            for (Map.Entry<String, Long> entry : constants.entrySet()) {
                if (StringHelper.compare(entry.getKey(), name, ignoreCase) == 0) {
                    return entry.getValue();
                }
            }

            throw new ArgumentException(
                    "Requested value '{0}' was not found.", name);
        }
    }

    public static abstract class FlaggedEnum extends AbstractEnum {
        protected FlaggedEnum(Class<? extends Enum> enumClass,
                              Class<? extends Number> underlyingClass) {
            super(enumClass, underlyingClass);
        }
    }

    public static abstract class SimpleEnum extends AbstractEnum {
        protected SimpleEnum(Class<? extends Enum> enumClass,
                             Class<? extends Number> underlyingClass) {
            super(enumClass, underlyingClass);
        }
    }

    /**
     * A second registration for the same class replaces the first.
     */
    public static void register(AbstractEnum enumerable) {
        synchronized (enumRegistry) {
            enumRegistry.put(enumerable.getEnumClass(), enumerable);
        }
    }

    private static AbstractEnum findAbstractEnum(
            java.lang.Class<?> enumeratedType) {
        boolean known;
        synchronized (enumRegistry) {
            known = enumRegistry.containsKey(enumeratedType);
        }
        if (!known) {
            // An attempt to guarantee that the enumType specified enum has
            // been initialized.
            try {
                // Class.forName runs static initializers, which gives the enum class a chance
                // to call register. It runs outside the lock, so an initializer running on
                // another thread can still register.
                java.lang.Class.forName(enumeratedType.getName());
            } catch (java.lang.Exception ignore) {
            }
        }
        synchronized (enumRegistry) {
            // If enum type is still not registered on this stage,
            // throw an exception
            if (!enumRegistry.containsKey(enumeratedType)) {
                throw new IllegalStateException();
            }

            return enumRegistry.get(enumeratedType);
        }
    }

    private static AbstractEnum.ConstantMap getConstantMap(java.lang.Class<?> enumClass) {
        return findAbstractEnum(enumClass).constants;
    }

    public static String getName(
            java.lang.Class<?> enumeratedType,
            long value) {
        return findAbstractEnum(enumeratedType).getName(value);
    }

    @Deprecated
    public static boolean isDefined(java.lang.Class<?> enumeratedType,
                                    long value) {
        // containsValue scans every constant's value, so the cost grows with the number of
        // constants.
        return getConstantMap(enumeratedType).containsValue(value);
    }

    public static boolean isDefinedByValue(EnumType enumType, long value) {
        return isDefined(enumType.getJavaClass(), value);
    }

    public static boolean isDefinedByName(EnumType enumType, String name) {
        return getConstantMap(enumType.getJavaClass()).containsKey(name);
    }

    /**
     * Integer, Short and Byte are widened to long before the lookup; any other type, enum
     * instances included, returns false.
     */
    public static boolean isDefinedObject(EnumType enumType, Object value)
    {
        if (value instanceof String)
        {
            return isDefinedByName(enumType, (String)value);
        }
        if (value instanceof Long)
        {
            return isDefinedByValue(enumType, (Long)value);
        }
        if (value instanceof Integer)
        {
            return isDefinedByValue(enumType, (Integer)value);
        }
        if (value instanceof Short)
        {
            return isDefinedByValue(enumType, (Short)value);
        }
        if (value instanceof Byte)
        {
            return isDefinedByValue(enumType, (Byte)value);
        }
        return false;
    }

    private static String formatValue(Class<?> enumClass, long value) {
        return findAbstractEnum(enumClass).internalFormat(value);
    }

    public static String toString(Class<?> enumeratedType, long value) {
        return formatValue(enumeratedType, value);
    }

    /**
     * Numbers are handled before the enum type is looked up, so a numeric string is not checked
     * against the constants and needs no registration, but it must fit in an int. Otherwise each
     * comma-separated token is trimmed and the values are ORed: "A, C" with A=1 and C=4 gives 5.
     */
    public static long parse(Class<?> enumeratedType, String value,
                             Boolean ignoreCase) {
        // A single token that reads as a number is taken as the value itself.
        {
            String[] strings = StringHelper.split(value, EnumSeparatorCharArray);
            if (strings.length == 1) {
                long[] parsed = new long[1];
                if (LongFormatter.tryParse(value, 7, null, parsed)) {
                    if ((parsed[0] > Integer.MAX_VALUE)
                            || (parsed[0] < Integer.MIN_VALUE)) {
                        throw new OverflowException();
                    }
                    return parsed[0];
                }
            }
        }

        AbstractEnum en = (AbstractEnum) findAbstractEnum(enumeratedType);
        long x = 0;

        String[] strings = StringHelper.split(value, EnumSeparatorCharArray);

        for (String string : strings) {
            // An unknown token throws from getValue, so a partial result is never returned.
            x |= en.getValue(string.trim(), ignoreCase);
        }
        return x;
    }

    public static long parseEnum(EnumType enumType, String value,
                                 Boolean ignoreCase) {
        return Enum.parse(enumType.getJavaClass(), value, ignoreCase);
    }

    public static java.lang.Class<? extends Number> getUnderlyingType(
            java.lang.Class<?> enumClass) {
        return findAbstractEnum(enumClass).getUnderlineClass();
    }

    public static EnumType getUnderlyingEnumType(
            EnumType enumType) {

        Class<? extends Number> type = Enum.getUnderlyingType(enumType.getJavaClass());
        // Maps the registered underlying Number class to its EnumType through TypeCast.
        return TypeCast.fromClass(type);
    }

    public Enum self() {
        return this;
    }

    @Override
    public Object Clone() {
        // Returns this same instance rather than a new one.
        return self();
    }

}
