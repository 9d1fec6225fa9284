/*
 * Looks up a key in a map and, when it is absent, fills a one-element output array with a default
 * value built by reflection from the array's element type. The boolean result tells whether the
 * key was present. Numeric types become zero, CloneableBase types a fresh instance, and any other
 * type null.
 */
package com.belvovio.signature.internal.c.a.s.internal.defaults;

import com.belvovio.signature.internal.util2.CloneableBase;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Default values helper class.
 */
@Deprecated
public class DefaultValues {
    @SuppressWarnings("unchecked")
    public static <K, V> boolean tryGetOrCreate(Map<K, V> storage, K key, V[] outValue) {
        boolean result;
        // The assignment keeps the containsKey answer as the return value, and a missing key is
        // never added to the map.
        if (result = storage.containsKey(key))
            outValue[0] = storage.get(key);
        else {
            try {
                outValue[0] = (V) createDefault(outValue.getClass().getComponentType());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    private static <V> V createDefault(Class<V> valueType)
            throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        // Numbers get 0 through an int constructor, or else a String constructor,
        // CloneableBase types use the no-arg constructor, and any other type gives null.
        if (Number.class.isAssignableFrom(valueType)) {
            try {
                return valueType.getConstructor(int.class).newInstance(0);
            } catch (NoSuchMethodException e) {
                return valueType.getConstructor(String.class).newInstance("0");
            }
        } else if (CloneableBase.class.isAssignableFrom(valueType))
            return valueType.newInstance();
        else
            return null;
    }
}
