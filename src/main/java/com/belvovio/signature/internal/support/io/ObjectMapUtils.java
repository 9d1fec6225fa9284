package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.IDictionary2;

/**
 * Utility methods for object-to-object maps.
 */
public final class ObjectMapUtils
{

    /**
     * Fill an object-to-object map with pairs of objects.
     *
     * @param pairs         Pairs of mapped values.
     * @param baseMap       Base direction of map to fill.
     * @param invertedMap   Optional inverted direction of map to fill.
     */
    public static void fillBidirectional(Object[] pairs, IDictionary2 baseMap, IDictionary2 invertedMap)
    {
        // pairs is laid out as key, value, key, value. With an odd length the last element is
        // ignored.
        int pairCount = pairs.length / 2;
        for (int i = 0; i < pairCount; i ++)
        {
            baseMap.put(pairs[2 * i], pairs[2 * i + 1]);
            if (invertedMap != null)
            {
                // Maps each value back to its key. Pass null to fill only baseMap.
                invertedMap.put(pairs[2 * i + 1], pairs[2 * i]);
            }
        }
    }


    /**
     * Returns the mapped value of an object. If no mapped value is found, return default mapped object
     * if it is not {@code null}; or throw an exception otherwise.
     *
     * @param map           Map to get mapped object from.
     * @param objectToMap   Object to get mapped version of.
     * @param defaultValue  Default object to return if no mapping occurs and it is not {@code null}; or throw exception otherwise.
     * @return  Mapped value.
     */
    public static Object getMappedOrDefault(IDictionary2 map, Object objectToMap, Object defaultValue)
    {
        // A null key skips the lookup entirely and falls through to the default.
        if (objectToMap != null)
        {
            Object mappedObject = map.get(objectToMap);
            // A key mapped to null counts as unmapped.
            if (mappedObject != null)
                return mappedObject;
        }

        // A null default therefore means throw, so this method never returns null.
        if (defaultValue != null)
            return defaultValue;
        else
            throw new InvalidOperationException(StringFormatter.format("Cannot convert '{0}'.", new Object[]{objectToMap}));
    }

    /**
     * Returns the mapped value of an object.
     *
     * @param map           Map to get mapped object from.
     * @param objectToMap   Object to get mapped version of.
     * @return  Mapped value of the object.
     */
    public static Object getMapped(IDictionary2 map, Object objectToMap)
    {
        // Throws InvalidOperationException when no non-null mapping exists.
        return getMappedOrDefault(map, objectToMap, null);
    }

    /**
     * Returns the mapped value of an object or {@code null} if no mapped value exists.
     *
     * @param map           Map to get mapped object from.
     * @param objectToMap   Object to get mapped version of.
     * @return  Mapped value of the object or {@code null} if no mapped value exists.
     */
    public static Object getMappedOrNull(IDictionary2 map, Object objectToMap)
    {
        // Never throws for a missing mapping. A null key returns null without touching the map.
        return (objectToMap == null) ? null : map.get(objectToMap);
    }


    /**
     * Check whether flag bit settings have a particular flag value.
     *
     * @param flagSettings  Flag bit setting.
     * @param flag          Flag value.
     * @return  {@code true} if flag settings have the flag value; {@code false} otherwise.
     */
    public static boolean hasFlag(int flagSettings, int flag)
    {
        // Every bit of flag must be set, unlike BitUtils.intersects, which needs only one. A zero
        // flag always yields true.
        return (flagSettings & flag) == flag;
    }


    private ObjectMapUtils() { }
}
