/*
 * Copies objects field by field through reflection, covering only fields declared directly on the
 * runtime class; any reflective failure is rethrown as a RuntimeException carrying the original
 * message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtils {

    /**
     * Shallow copy: each declared field value of origin is assigned into copy, so both objects
     * share the referenced values.
     */
    public static <T extends BaseObject<?>> T copyFields(T origin, T copy) {
        try {
            for (Field field : origin.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                field.set(copy, field.get(origin));
            }
            return copy;
        } catch (Exception e) {
            throw new RuntimeException("RObjectExtensions :" + e.getMessage());
        }
    }

    /**
     * Needs a no-argument constructor on the runtime class. Null and final fields are skipped.
     * Primitives, strings, Boolean and types directly extending Number are shared. A field
     * pointing at origin itself is pointed at the copy, and any other value is copied recursively.
     */
    public static <T> T deepCopy(T origin) {
        try {
            T copy = (T) origin.getClass().newInstance();
            for (Field field : origin.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(origin) != null && !Modifier.isFinal(field.getModifiers())) {
                    if (field.getType().isPrimitive()
                            || field.getType().equals(String.class)
                            || Number.class.equals(field.getType().getSuperclass())
                            || field.getType().equals(Boolean.class)) {
                        field.set(copy, field.get(origin));
                    } else {
                        if (field.get(origin) == origin) {
                            field.set(copy, copy);
                        } else {
                            field.set(copy, deepCopy(field.get(origin)));
                        }

                    }
                }
            }
            return copy;
        } catch (Exception e) {
            throw new RuntimeException("RObjectExtensions :" + e.getMessage());
        }
    }
}
