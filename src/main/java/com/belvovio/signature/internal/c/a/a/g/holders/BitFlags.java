package com.belvovio.signature.internal.c.a.a.g.holders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.logging.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The bit flags.
 */
@Deprecated
public abstract class BitFlags<T extends BitFlags<T>> {

    /**
     * The flags.
     */
    protected int flags;

    /**
     * The name.
     */
    protected String name;

    /**
     * The instance cache.
     */
    private static volatile transient HashMap<Class, Object> instanceCache = new LinkedHashMap<Class, Object>();

    /**
     * The annotated cache.
     */
    private static volatile transient HashMap<Class, Boolean> annotatedCache = new LinkedHashMap<Class, Boolean>();

    /**
     * Initializes a new instance of the BitFlags class.
     */
    protected BitFlags() {
    }

    /**
     * Initializes a new instance of the BitFlags class.
     *
     * @param flags
     *             The flags.
     */
    protected BitFlags(final int flags) {
        // Only instances built with an explicit value join their class's shared set. getName
        // composes names from that set, so the order of construction matters.
        this.flags = flags;
        cacheInstance(this);
    }

    /**
     * Determines if the specified class is annotated.
     *
     * @param cls
     *             A class to check.
     * @return True if the specified class is annotated.
     */
    protected static boolean isAnnotated(final Class cls) {
        Boolean isAnnotated = annotatedCache.get(cls);
        if (isAnnotated == null) {
            // Classes marked with RuntimeTypeMarker get the subflag matching in composeName. The
            // answer is cached per class, so the annotation is read once.
            isAnnotated = cls.getAnnotation(RuntimeTypeMarker.class) != null;
            annotatedCache.put(cls, isAnnotated);
        }
        return isAnnotated;
    }

    /**
     * Caches the instance.
     *
     * @param instance
     *             A BitFlags instance.
     */
    private void cacheInstance(final BitFlags instance) {
        Class cls = instance.getClass();
        Object sharedSet = instanceCache.get(cls);
        if (sharedSet == null) {
            // There is one insertion-ordered set per concrete subclass, so an earlier-constructed
            // instance wins over a later one with the same flags.
            sharedSet = new LinkedHashSet<BitFlags<T>>();
            instanceCache.put(cls, sharedSet);
        }
        ((HashSet<BitFlags<T>>) sharedSet).add(instance);
    }

    /**
     * Creates new instance of the flags enumeration.
     *
     * @param <T>
     *             A subclass of BitsFlags.
     * @param flagsClass
     *             A subclass of BitsFlags to create.
     * @return An instance of the Flags enumeration.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BitFlags<T>> T newInstance(final Class<T> flagsClass) {
        T result = null;
        try {
            // This requires an accessible no-argument constructor. On failure the exception is
            // only logged and null is returned.
            result = flagsClass.newInstance();
        }
        catch (Exception ex) {
            DebugLog.debug(ex.toString(), ex);
        }
        return result;
    }

    /**
     * Creates flags with the specified value.
     *
     * @param <T>
     *             A subclass of BitsFlags.
     * @param flagsValue
     *             A flags value.
     * @param flagsClass
     *             A subclass of BitsFlags to create.
     * @return Instance of the BitFlags type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BitFlags<T>> T createWithFlags(final int flagsValue, final Class<T> flagsClass) {
        // The result comes from the no-argument constructor, so it never enters the instance
        // cache. If construction failed, the assignment below throws NullPointerException.
        T result = newInstance(flagsClass);
        result.flags = flagsValue;
        return result;
    }

    /**
     * Creates new flags instance with custom flags value.
     *
     * @param customFlags
     *             A set of custom flags.
     * @return A new instance of the enumeration.
     */
    @SuppressWarnings("unchecked")
    private T withFlags(final int customFlags) {
        return (T) BitFlags.createWithFlags(customFlags, (Class) getClass());
    }

    /**
     * Returns the flags.
     *
     * @return An int representation of the flags.
     */
    public int getFlags() {

        return flags;
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj
     *             The object to compare with the current object.
     * @return true if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Number) {
            // Any Number compares by its intValue, so a long or double is truncated first; for
            // example, 5.9 equals flags 5.
            return flags == ((Number) obj).intValue();
        }

        if (obj instanceof BitFlags<?>) {
            return flags == ((BitFlags<?>) obj).flags;
        }

        return false;
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current object.
     */
    @Override
    public int hashCode() {
        return flags ^ (flags >>> 32);
    }

    /**
     * Assigns the names of the static flag fields to the instances they hold.
     *
     * @param cls
     *             A class object with static flags declared.
     */
    protected static void assignStaticNames(final Class cls) {
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            // This picks static fields whose declared type cls is assignable to. Each field must
            // already hold an instance, so call this only after the static fields are initialized.
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(cls)) {
                field.setAccessible(true);
                try {
                    BitFlags<?> instance = (BitFlags<?>) field.get(null);
                    // NOTE !!!
                    // the names are initialized only for static fields
                    instance.name = field.getName();
                }
                catch (IllegalAccessException ex) {
                    DebugLog.debug(ex.toString(), ex);
                }
            }
        }
    }

    /**
     * Gets field name.
     *
     * @return String field name.
     */
    public String getName() {
        // The composed name is kept, and assignStaticNames later overwrites it for instances held
        // in static fields.
        if (name == null) {
            Class cls = getClass();
            HashSet<?> sharedSet = (HashSet<?>) instanceCache.get(cls);
            // The name stays empty when the class has no cached instances. If composeName matches
            // this instance itself, it reads this empty name rather than null.
            name = "";
            if (sharedSet != null) {
                name = composeName(sharedSet, isAnnotated(getClass()));
            }
        }
        return name;
    }

    /**
     * Composes the system name from the set and flags of current instance.
     * The first match flag to enumeration takes precedence over other listed flags.
     * If outstanding flags don't match any defined enumeration values numeric constant is added.
     *
     * @param sharedSet
     *             The instance set to compose name from.
     * @param smartMatch
     *             True if subflags priority should for annotated classes be applied.
     * @return The composed name.
     */
    private String composeName(final HashSet<?> sharedSet, final boolean smartMatch) {
        LinkedHashSet<BitFlags<T>> parts = new LinkedHashSet<BitFlags<T>>();
        // Take an uncached instance of an annotated class with cached A = 1 and B = 4. Flags 5
        // compose to "A, B" and flags 7 to "A, B, 2". In a class without the annotation, flags 5
        // compose to "5".
        int remaining = flags;

        // match first occurrence of flags
        for (Object instance : sharedSet) {
            BitFlags<T> item = (BitFlags<T>) instance;
            // Only the first exact match is taken. A match on this instance clears remaining and
            // contributes its own current name.
            if (this == item || remaining == item.flags) {
                parts.add(item);
                remaining = remaining ^ item.flags;
                break;
            }
        }

        // complex subflags match
        if (smartMatch && parts.size() == 0) {
            for (Object instance : sharedSet) {
                BitFlags<T> item = (BitFlags<T>) instance;
                int iflags = item.flags;
                // An item counts only if all its bits are still in remaining, and the XOR clears
                // them, so each bit is claimed at most once. Zero-valued items would always match,
                // so they are skipped.
                if (this != item && iflags != 0 && (remaining & iflags) == iflags) {
                    parts.add(item);
                    remaining = remaining ^ iflags;
                }
            }
        }

        // construct dummy instance
        if (remaining != 0) {
            BitFlags<T> dummy = withFlags(remaining);
            // Leftover bits appear as a signed decimal number, such as 2. The dummy is built by
            // the no-argument constructor, so it is never cached.
            dummy.name = Long.toString(remaining);
            parts.add(dummy);
        }

        // concatenate names
        StringBuilder s = new StringBuilder();
        Iterator<BitFlags<T>> it = parts.iterator();
        while (it.hasNext()) {
            BitFlags<T> item = it.next();
            s.append(item.name);
            // The separator goes only between names, never after the last one.
            if (!it.hasNext()) {
                break;
            }
            s.append(", ");
        }
        return s.toString();
    }

    /**
     * Gets a string representation of the current object.
     *
     * @return A string representation of the current object.
     */
    @Override
    public String toString() {
        return (getName());
    }
}
