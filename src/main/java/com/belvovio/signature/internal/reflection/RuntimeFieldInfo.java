/*
 * Adapts a java.lang.reflect.Field to the FieldInfo member model. The constructor keeps the field
 * and its position and computes attribute bits from the Java modifiers once, so getAttributes
 * reflects the modifiers at construction. Value reads and writes go straight through the Field,
 * and Java reflection exceptions are rethrown as the library's argument and access exceptions.
 * Custom-attribute queries delegate to AnnotationCollector after checking that the requested type
 * is backed by a ReflectionType.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FieldAccessException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.TargetException2;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RuntimeFieldInfo extends FieldInfo {

    private final Field field;
    /**
     * Position supplied by the creator; stored as given and only returned by getPosition.
     */
    private final int position;
    private int modifierFlags;

    public RuntimeFieldInfo(Field field, int position) {
        this.field = field;
        this.position = position;
        // Must run after field is assigned, since computeModifierFlags reads it.
        this.modifierFlags = computeModifierFlags();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public int getAttributes() {
        return modifierFlags;
    }

    /**
     * Maps the Java modifiers of the field to field attribute flags.
     */
    private int computeModifierFlags() {
        // Example: a public static field maps to 6 | 0x10 = 0x16; a private instance field maps to
        // 1; a package-private instance field maps to 0, since none of these checks match.
        int modifiers = field.getModifiers();
        int result = 0;
        if (Modifier.isPublic(modifiers)) {
            result |= 6;
        }
        if (Modifier.isPrivate(modifiers)) {
            result |= 1;
        }
        if (Modifier.isProtected(modifiers)) {
            result |= 4;
        }
        if (Modifier.isStatic(modifiers)) {
            result |= 0x10;
        }
        return result;
    }

    @Override
    public ManagedType getFieldType() {
        return TypeHelper.typeOf(field.getType());
    }

    @Override
    public Object getValue(Object obj) {
        // Instance fields need a target object, so a null obj is rejected before reflection is
        // tried; static fields accept any obj, including null.
        if (!isStatic()) {
            if (obj == null) {
                throw new TargetException2("The field is non-static and obj is null");
            }
        }

        try {
            // If the field is not yet accessible, access is granted only for the read and
            // withdrawn in the finally block, so the Field object is left as it was found.
            if (this.field.isAccessible()) {
                return this.field.get(obj);
            }
            this.field.setAccessible(true);
            try {
                return this.field.get(obj);
            } finally {
                this.field.setAccessible(false);
            }

        } catch (IllegalArgumentException e) {
            throw new ArgumentException2(
                    "The method is neither declared nor inherited by the class of obj");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException2(
                    "The caller does not have permission to access this field");
        }
    }

    @Override
    public void setValue(Object obj, Object value, int invokeAttr, Binder binder, CultureHelper culture) {
        // Unlike getValue, no accessibility change and no null-target check happen here;
        // invokeAttr, binder and culture are not used.
        try {
            this.field.set(obj, value);
            return;
        } catch (IllegalArgumentException e) {
            throw new ArgumentException2("");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException2(
                    "The caller does not have permission to access this field");
        }
    }

    @Override
    public MemberInfo getPropertyInfo() {
        return null;
    }

    @Override
    public ManagedType getDeclaringType2() {
        return TypeHelper.typeOf(field.getDeclaringClass());
    }

    @Override
    public String getName7() {
        return field.getName();
    }

    @Override
    public ManagedType getReturnType() {
        return null;
    }

    /**
     * Test if the custom attribute specified in {@code attributeType} is available in the field
     * represented by this {@code FieldInfo}.
     *
     * @param attributeType   the custom attribute type.
     * @param ignoreAnnotatio ignored.
     * @return true if one or more of attributeType exists in this field; otherwise false.
     * @see #getCustomAttributes(ManagedType, boolean)
     */
    @Override
    public boolean isDefined(ManagedType attributeType, boolean ignoreAnnotatio) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        // The attribute type must resolve to a ReflectionType through its declaring type; anything
        // else is an argument error.
        final ReflectionType reflectionType = TypeHelper.as(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Argument must be a Type", "attributeType");
        }
        return AnnotationCollector.isDefined(this, reflectionType);
    }

    @Override
    public Object[] getCustomAttributes(boolean ignoreAnnotatio) {
        // Uses the type of Object as the filter for the collector, the broadest type available.
        return AnnotationCollector.getCustomAttributes(this, TypeHelper.typeOf(Object.class));
    }

    /**
     * Gets all custom attributes as Object[] with the specified {@code attributeType}.
     *
     * @param attributeType   the custom attribute {@link ManagedType}.
     * @param ignoreAnnotatio ignored.
     * @return an Object[] with all custom attributes of the specified {@code attributeType}, that exists in this field;
     * an empty array if no custom attributes were found for {@code attributeType}.
     */
    @Override
    public Object[] getCustomAttributes(ManagedType attributeType, boolean ignoreAnnotatio) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        final ReflectionType reflectionType = TypeHelper.as(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
        }
        return AnnotationCollector.getCustomAttributes(this, reflectionType);
    }

    @Override
    public Annotation[] getAnnotations() {
        // Annotations come directly from the Java field, not through AnnotationCollector.
        return field.getAnnotations();
    }
}
