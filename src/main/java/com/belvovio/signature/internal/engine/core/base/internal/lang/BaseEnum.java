/*
 * Provides int-backed enum-like values that register per runtime class and can be combined bitwise
 * and named. Each instance built with a value joins a registration-ordered set in a static map
 * keyed by its class. The or, xor and and methods create new instances of the same class through
 * the no-arg constructor, and those are not registered. initNames copies static field names onto
 * registered instances, and getName explains any value against them, splitting it into bit parts
 * when the class carries FlagEnum.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import com.belvovio.signature.internal.engine.core.base.internal.arrayutil.FlagEnum;
import com.belvovio.signature.internal.engine.core.base.internal.diagnostics.ErrorReporter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * A value of a fixed set, backed by an int; types annotated with {@link FlagEnum} are treated as flags.
 */
@Deprecated
public abstract class BaseEnum<T extends BaseEnum<T>> {
    protected BaseEnum() {
    }

    /**
     * Only this constructor registers, so the valued constants a subclass declares form its known
     * set, while reflectively created results stay outside it.
     */
    protected BaseEnum(final int value) {
        this.value = value;

        register(this);
    }

    protected static boolean isFlagType(Class type) {
        Boolean result = flagTypes.get(type);

        if (result == null) {
            result = type.getAnnotation(FlagEnum.class) != null;

            flagTypes.put(type, result);
        }

        return result;
    }

    /**
     * Keys by the runtime class, so each subclass gets its own set; the LinkedHashSet keeps
     * declaration order, which decides the order of parts in built names.
     */
    private void register(BaseEnum baseEnum) {
        final Class clazz = baseEnum.getClass();

        Object result = valueSets.get(clazz);

        if (result == null) {
            result = new LinkedHashSet<T>();

            valueSets.put(clazz, result);
        }

        ((HashSet<BaseEnum>) result).add(baseEnum);
    }

    /**
     * Needs an accessible no-arg constructor; on failure the exception is reported and null is
     * returned.
     */
    static private <T extends BaseEnum<T>> T createInstance(Class<T> elementType) {
        T instance = null;

        try {
            instance = elementType.newInstance();
        } catch (final Exception e) {
            ErrorReporter.report(e.toString(), e);
        }

        return instance;
    }

    static private <T extends BaseEnum<T>> T createWithValue(final int value, Class<T> elementType) {
        final T result = createInstance(elementType);

        result.value = value;

        return result;
    }

    /**
     * Uses the runtime class of this, so a combined result takes the receiver's class, not the
     * argument's.
     */
    @SuppressWarnings("unchecked")
    private T withValue(final int value) {
        return createWithValue(value, (Class<T>) getClass());
    }

    public int getValue() {
        return value;
    }

    static public <T extends BaseEnum<T>> T ofValue(final int value, Class<T> elementType) {
        return createWithValue(value, elementType);
    }

    /**
     * Example: with flags A=1 and B=4, A.or(B) gives a new instance of value 5 whose name, for a
     * FlagEnum type, builds as "A, B".
     */
    public T or(final T other) {
        return withValue(other.value | this.value);
    }

    public T xor(final T other) {
        return withValue(other.value ^ this.value);
    }

    public T and(final T other) {
        return withValue(other.value & this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        // Compares by value only, so an instance equals any Number with the same int value and a
        // BaseEnum of another class with the same value.
        if (obj instanceof Number) {
            return value == ((Number) obj).intValue();
        }

        if (obj instanceof BaseEnum) {
            return value == ((BaseEnum) obj).value;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return value ^ value >>> 32;
    }

    /**
     * Gives each static field whose declared type is the class or a supertype of it that field's
     * name; call it before getName, which caches what it builds the first time.
     */
    static protected void initNames(Class clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                if (field.getType().isAssignableFrom(clazz)) {
                    field.setAccessible(true);

                    try {
                        @SuppressWarnings("unchecked")
                        BaseEnum baseEnum = ((BaseEnum) field.get(null));

                        baseEnum.name = field.getName();
                    } catch (final IllegalAccessException e) {
                        ErrorReporter.report(e.toString(), e);
                    }
                }
            }
        }
    }

    public String getName() {
        if (name == null) {
            final Class<BaseEnum> clazz = (Class<BaseEnum>) getClass();

            HashSet<T> valueSet = (HashSet<T>) valueSets.get(clazz);

            // Empty first, so a class with no registered values names every value with an empty
            // string, and that result is cached.
            name = "";

            if (valueSet != null) {
                name = buildName(valueSet, isFlagType(getClass()));
            }
        }

        return name;
    }

    private String buildName(HashSet<T> valueSet, boolean isFlagType) {
        final HashSet<BaseEnum> result = new LinkedHashSet<BaseEnum>();
        int value = this.value;

        // 01. try to find exact value identifier

        for (BaseEnum baseEnum : valueSet) {
            if (this == baseEnum || value == baseEnum.value) {
                result.add(baseEnum);

                // Clears the matched bits; an exact match leaves 0, so step 03 adds nothing.
                value ^= baseEnum.value;

                break;
            }
        }

        // 02. for flag types only, collect the items whose bits are all set

        if (isFlagType && result.size() == 0) {
            for (BaseEnum baseEnum : valueSet) {
                if (this != baseEnum) {
                    if (baseEnum.value != 0) {
                        final int baseValue = baseEnum.value;

                        // Greedy in registration order: an item is taken only if all its bits are
                        // still unclaimed, so with A=1, B=2, D=4 and value 7 the name is "A, B,
                        // D".
                        if ((value & baseValue) == baseValue) {
                            result.add(baseEnum);

                            value ^= baseValue;
                        }
                    }
                }
            }
        }

        // 03. prepare value string

        if (value != 0) {
            // Leftover bits become an unregistered instance named by their decimal number, e.g.
            // flag value 9 with only A=1 gives "A, 8", a non-flag 5 without exact match gives "5",
            // and 0 with no zero member gives "".
            BaseEnum baseEnum = withValue(value);

            baseEnum.name = Long.toString(value);

            result.add(baseEnum);
        }

        final StringBuilder sb = new StringBuilder();
        final Iterator<BaseEnum> iterator = result.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next().name);

            if (iterator.hasNext()) {
                sb.append(", ");
            } else {
                break;
            }
        }

        return sb.toString();
    }

    public String toDisplayString() {
        return getClass().getSimpleName() + "{" + "value=" + value + ", name='" + getName() + '\'' + '}';
    }

    /**
     * Returns false if nothing of exactly this class was registered; otherwise matches BaseEnum or
     * Number arguments by value and a String by name, and any other argument, null included,
     * throws IllegalStateException at the first registered item.
     */
    public static <T extends BaseEnum<T>> Boolean isDefined(Class<T> elementType, Object value) {
        final HashSet<BaseEnum> valueSet = (HashSet<BaseEnum>) valueSets.get(elementType);

        if (valueSet == null) {
            return false;
        }

        for (BaseEnum baseEnum : valueSet) {
            if (value instanceof BaseEnum) {
                if (baseEnum.equals((BaseEnum) value)) {
                    return true;
                }
            } else if (value instanceof Number) {
                if (baseEnum.value == ((Number) value).intValue()) {
                    return true;
                }
            } else if (value instanceof String) {
                if (baseEnum.name.equals((String) value)) {
                    return true;
                }
            } else {
                throw new IllegalStateException("value is not type BaseEnum, Integer or String");
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    public static <T extends BaseEnum<T>> Iterable<T> values(Class<T> elementType) {
        throw new NotImplementedException2();
    }

    protected int value;
    protected String name;

    /**
     * Shared by every subclass; each value is a LinkedHashSet stored as Object.
     */
    private static transient volatile HashMap<Class, Object> valueSets = new LinkedHashMap<Class, Object>();
    private static transient volatile HashMap<Class, Boolean> flagTypes = new LinkedHashMap<Class, Boolean>();
}
