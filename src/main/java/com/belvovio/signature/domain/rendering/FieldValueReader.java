/*
 * Reads a static int field declared directly on clazz by reflection and returns defaultValue if
 * that field is missing or inaccessible. Other failures, such as a non-Integer value, still
 * propagate.
 */
package com.belvovio.signature.domain.rendering;

import java.lang.reflect.Field;

public class FieldValueReader {

    @SuppressWarnings("PMD.AccessorMethodGeneration")
    public static <T> int getStaticIntField(String name, int defaultValue, Class<T> clazz) {
        int value = defaultValue;
        try {
            Field field = clazz.getDeclaredField(name);
            value = ((Integer) field.get(clazz));
        } catch (IllegalAccessException | NoSuchFieldException ignored) {
        }
        return value;
    }
}
