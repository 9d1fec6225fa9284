/*
 * Emulates an enum whose constants carry int values that can be combined as bit flags. Each
 * constant built through the int constructor registers itself in a static per-class set in
 * creation order, and initNames later copies the static field names onto those instances; getName,
 * composeName and isDefined all read that set. The bitwise operators and toEnum build new
 * instances by reflection instead, and FlagEnum's own no-argument constructor does not register
 * them. Only classes carrying the annotation checked by hasFlagAnnotation get names composed from
 * several constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.typeutils;

import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

@Deprecated
public abstract class FlagEnum<T extends FlagEnum<T>>
{
    protected int value;
    protected String name;
    /**
     * Maps each concrete subclass to a LinkedHashSet of its registered constants, stored as Object
     * and cast back on each read.
     */
    private static transient volatile HashMap<Class, Object> valuesByClass;
    /**
     * Caches per class whether the annotation is present, so the reflective lookup runs once per
     * class.
     */
    private static transient volatile HashMap<Class, Boolean> flagAnnotationCache;
    
    protected FlagEnum() {
    }
    
    protected FlagEnum(final int value) {
        this.value = value;
        // Constants join the set as soon as they are constructed, but their name stays null until
        // initNames runs.
        this.registerValue(this);
    }
    
    protected static boolean hasFlagAnnotation(final Class clazz) {
        Boolean b = FlagEnum.flagAnnotationCache.get(clazz);
        if (b == null) {
            b = (clazz.getAnnotation(ObfuscatedAttribute.class) != null);
            FlagEnum.flagAnnotationCache.put(clazz, b);
        }
        return b;
    }
    
    // Records every constant created with a value, grouped by its concrete class.
    private void registerValue(final FlagEnum flagEnum) {
        final Class<? extends FlagEnum> class1 = flagEnum.getClass();
        HashSet<T> linkedHashSet = (HashSet<T>) FlagEnum.valuesByClass.get(class1);
        if (linkedHashSet == null) {
            linkedHashSet = new LinkedHashSet<T>();
            FlagEnum.valuesByClass.put(class1, linkedHashSet);
        }
        linkedHashSet.add((T)flagEnum);
    }
    
    private static <T extends FlagEnum<T>> T instantiate(final Class<T> clazz) {
        Object instance = null;
        try {
            instance = clazz.newInstance();
        }
        catch (final Exception ex) {
            // On failure the error is logged and null is returned.
            ErrorLogger.log(ex.toString(), ex);
        }
        return (T)instance;
    }
    
    private static <T extends FlagEnum<T>> T fromValue(final int value, final Class<T> clazz) {
        final T instantiate = instantiate(clazz);
        ((FlagEnum)(instantiate)).value = value;
        return instantiate;
    }
    
    private T withValue(final int n) {
        return (T) fromValue(n, (Class) this.getClass());
    }
    
    public int getValue() {
        return this.value;
    }
    
    public static <T extends FlagEnum<T>> T toEnum(final int n, final Class<T> clazz) {
        return fromValue(n, clazz);
    }
    
    public T OR(final T t) {
        // For example, values 1 and 4 give a new instance of the receiver's class with value 5.
        return this.withValue(t.value | this.value);
    }
    
    public T XOR(final T t) {
        return this.withValue(t.value ^ this.value);
    }
    
    public T AND(final T t) {
        return this.withValue(t.value & this.value);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Numbers compare by intValue, so a constant with value 3 equals Integer 3, though Integer
        // 3 does not equal the constant.
        if (o instanceof Number) {
            return this.value == ((Number)o).intValue();
        }
        if (o instanceof FlagEnum) {
            // Any FlagEnum with the same value is equal, even one of a different subclass.
            return this.value == ((FlagEnum)o).value;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.value ^ this.value >>> 32;
    }
    
    protected static void initNames(final Class clazz) {
        for (final Field field : clazz.getDeclaredFields()) {
            // Selects static fields whose type can hold the class, which are the constants; call
            // this only after they are assigned, since the name is written onto the instance each
            // field holds.
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(clazz)) {
                field.setAccessible(true);
                try {
                    ((FlagEnum)field.get(null)).name = field.getName();
                }
                catch (final IllegalAccessException ex) {
                    ErrorLogger.log(ex.toString(), ex);
                }
            }
        }
    }
    
    public String getName() {
        if (this.name == null) {
            final Class<? extends FlagEnum> class1 = this.getClass();
            final HashSet<T> linkedHashSet = (HashSet<T>) FlagEnum.valuesByClass.get(class1);
            // Setting an empty name first means a class with no registered constants yields an
            // empty string, and later calls skip the lookup.
            this.name = "";
            if (linkedHashSet != null) {
                this.name = this.composeName(linkedHashSet, hasFlagAnnotation(((Object)this).getClass()));
            }
        }
        return this.name;
    }
    
    // An exact match wins; for flag types the contained constants are combined, and leftover bits are shown as a number.
    private String composeName(final HashSet<T> set, final boolean b) {
        final LinkedHashSet<T> set2 = new LinkedHashSet<T>();
        int i = this.value;
        for (final T t : set) {
            // The first constant that is this instance or has the same value ends the search, and
            // its bits are cleared from i.
            if (this == t || i == t.value) {
                set2.add(t);
                i ^= t.value;
                break;
            }
        }
        if (b) {
            // Decomposition runs only without an exact match; zero-valued constants are skipped
            // because they would match any value. With A=1, B=2, C=4 and value 3, A and B are
            // picked in set order, giving "A, B".
            if (set2.size() == 0) {
                for (final T t2 : set) {
                    if (this != t2 && t2.value != 0 && (i & t2.value) == t2.value) {
                        set2.add(t2);
                        i ^= t2.value;
                    }
                }
            }
        }
        // Bits no constant covers become an extra instance named by the number: value 9 with only
        // A=1 gives "A, 8" for a flag class, and "9" for any other class.
        if (i != 0) {
            final T withValue = this.withValue(i);
            withValue.name = Long.toString(i);
            set2.add(withValue);
        }
        final StringBuilder sb = new StringBuilder();
        final Iterator<T> iterator2 = set2.iterator();
        while (iterator2.hasNext()) {
            sb.append(((FlagEnum)iterator2.next()).name);
            // The separator goes only between names, never after the last one.
            if (!iterator2.hasNext()) {
                break;
            }
            sb.append(", ");
        }
        return sb.toString();
    }
    
    public String valueToString() {
        return ((Object)this).getClass().getSimpleName() + "{value=" + this.value + ", name='" + this.getName() + '\'' + '}';
    }
    
    public static <T extends FlagEnum<T>> Boolean isDefined(final Class<T> key, final Object o) {
        // Scans the registered constants of key, matching by o's runtime type; an unsupported type
        // throws on the first element, while an empty set returns false for any o.
        for (final T t : (HashSet<T>) FlagEnum.valuesByClass.get(key)) {
            if (o instanceof FlagEnum) {
                if (t.equals((T)o)) {
                    return true;
                }
                continue;
            }
            else if (o instanceof Number) {
                if (t.value == ((Number)o).intValue()) {
                    return true;
                }
                continue;
            }
            else if (o instanceof String) {
                if (t.name.equals(o)) {
                    return true;
                }
                continue;
            }
            else {
                throw new IllegalStateException("value is not type BaseEnum, Integer or String");
            }
        }
        return false;
    }
    
    @Override
    public String toString() {
        return this.getName();
    }
    
    public static <T extends FlagEnum<T>> Iterable<T> getValues(final Class<T> clazz) {
        throw new NotSupportedException3();
    }
    
    static {
        // LinkedHashMaps keep classes in the order they were first seen.
        FlagEnum.valuesByClass = new LinkedHashMap<Class, Object>();
        FlagEnum.flagAnnotationCache = new LinkedHashMap<Class, Boolean>();
    }
}
