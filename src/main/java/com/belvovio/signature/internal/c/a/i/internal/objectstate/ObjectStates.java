/*
 * Snapshots the field values of an object into an ObjectState and later writes them back.
 * captureState walks the runtime type and then each supertype, records a FieldState for each
 * listed field, and snapshots fields marked with DeepSnapshot recursively. restoreState needs a
 * state of exactly the same type and sets each field back. For deep fields it descends instead, so
 * nested objects are restored in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectstate;

import com.belvovio.signature.internal.vendor.shared.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FieldBase;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.reflection.PropertyBase;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.snapshot.DeepSnapshot;
import com.belvovio.signature.internal.vendor.shared.imaging.system.collections.Generic.List;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Provides static methods for capturing and restoring object state.
 */
public final class ObjectStates {
    private ObjectStates() {
    }

    /**
     * Captures object state.
     * <p>
     * Captures values of the fields, including private and protected ones,
     * of the object's type and its supertypes. Final and init-only fields are
     * skipped unless they are marked with {@link DeepSnapshot} (directly,
     * through an accessor method or through their property); marked fields
     * are captured recursively.
     *
     * @param target The target object.
     * @return the captured state, or null if the target is null.
     */
    public static ObjectState captureState(Object target) {
        // A null target gives a null state, so a deep field holding null is saved as null.
        if (target == null) {
            return null;
        }

        List<FieldState> state = new List<FieldState>();
        AbstractType currentType = TypeUtils.getType(target);

        // Subclass fields come before supertype fields in the result, and restoreState sets them
        // back in that order.
        while (currentType != null) {
            // 54 is the binding flags mask used to list the fields of each type
            FieldBase[] fields = currentType.getFields(54);

            for (FieldBase fi : fields) {
                boolean hasAttribute = (fi.getCustomAttributes(TypeHelper.toType(DeepSnapshot.class), true).length > 0);
                if (!hasAttribute) {
                    hasAttribute = hasAnnotatedAccessor(currentType, fi.getName(), fi.getReflectedField().getType());
                }

                // For a name ending in BackingField, the property's mark replaces the earlier
                // result, so a marked field or accessor counts for nothing when its property is
                // unmarked.
                if (StringFormatter.endsWith(fi.getName(), "BackingField")) {
                    PropertyBase backingField = findBackingField(fi, currentType);
                    hasAttribute = backingField.getCustomAttributes(TypeHelper.toType(DeepSnapshot.class), true).length > 0;
                }

                // Final and init-only fields are kept only when deep, because restoring them
                // writes into the referenced object and never reassigns the field.
                if (fi.isInitOnly() || Modifier.isFinal(fi.getReflectedField().getModifiers())) {
                    if (!hasAttribute) {
                        continue;
                    }
                }

                // Opening access lets getValue read private and protected fields declared anywhere
                // in the type chain.
                if (!fi.isPublic() || !fi.getReflectedField().isAccessible()) {
                    fi.getReflectedField().setAccessible(true);
                }

                Object objState = (hasAttribute)
                        ? captureState(fi.getValue(target)) : fi.getValue(target);
                FieldState objectSnapshot = new FieldState(fi, objState, hasAttribute);

                state.addItem(objectSnapshot);
            }

            currentType = currentType.getSuperType();
        }

        return new ObjectState(TypeUtils.getType(target), state.toArray(new FieldState[0]));
    }

    /**
     * Looks only at methods declared on this type, ignoring case: get, is or has plus the field
     * name with no parameters, or set plus the name with one parameter of exactly the field's
     * type. The first match in getDeclaredMethods order, which is unspecified, decides alone, so
     * an unmarked getCount can hide a marked setCount.
     */
    private static boolean hasAnnotatedAccessor(AbstractType targetType, String name, Class<?> fieldType) {
        Class<?> baseClass = targetType.getUnderlyingClass();
        Method[] methods = baseClass.getDeclaredMethods();

        for (Method method : methods) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            if ((method.getName().equalsIgnoreCase("get" + name)
                    || method.getName().equalsIgnoreCase("is" + name)
                    || method.getName().equalsIgnoreCase("has" + name))
                    && parameterTypes.length == 0) {
                return (method.getAnnotation(DeepSnapshot.class) != null);
            } else if (method.getName().equalsIgnoreCase("set" + name) && parameterTypes.length == 1
                    && parameterTypes[0] == fieldType) {
                return (method.getAnnotation(DeepSnapshot.class) != null);
            }
        }

        return false;
    }

    /**
     * Restores object state.
     *
     * @param target The target.
     * @param state  The state.
     */
    public static void restoreState(Object target, ObjectState state) {
        // Both null is a no-op; exactly one null throws.
        if (target == null && state == null) {
            return;
        }

        if (target == null) {
            throw new ArgumentNullException("targetObject");
        }
        if (state == null) {
            throw new ArgumentNullException("objectState");
        }
        // The types must be identical, so a state taken from a subclass instance is rejected for
        // an instance of its parent type.
        if (TypeUtils.getType(target) != state.getType()) {
            throw new ArgumentException(StringFormatter.format(
                    "Object state type mismatch, object type: {0}, state type: {1}",
                    new Object[]{TypeUtils.getType(target), state.getType()}));
        }

        for (FieldState f : state.getFields()) {

            // A nested state is restored into the object the field references now, which must be
            // non-null and of the captured type; the field itself is never reassigned.
            if (f.isDeep() && TypeHelper.isInstance(f.getValue(), ObjectState.class)) {
                restoreState(f.getField().getValue(target), (ObjectState) f.getValue());
            } else {
                f.getField().setValue(target, f.getValue());
            }
        }
    }

    // the property named between '<' and '>' in a backing field name
    private static PropertyBase findBackingField(FieldBase fieldInfo, AbstractType currentType) {

        // For <Width>k__BackingField, '<' is at 0 and '>' at 6, so the substring starts at 1 with
        // length 6 - 0 - 1 = 5, giving Width.
        int backingFieldIndexStart = StringFormatter.indexOf(fieldInfo.getName(), '<');
        int backingFieldIndexEnd = StringFormatter.indexOf(fieldInfo.getName(), '>');
        String backingFieldName = StringFormatter.substring(fieldInfo.getName(), backingFieldIndexStart + 1,
                (backingFieldIndexEnd - backingFieldIndexStart) - 1);
        return currentType.getProperty(backingFieldName, 54);
    }
}
