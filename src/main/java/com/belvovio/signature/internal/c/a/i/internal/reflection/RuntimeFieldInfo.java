/*
 * Wraps a single java.lang.reflect.Field as a FieldBase member so the reflection layer can read
 * and write it and query its attributes. The constructor stores the field and its position and
 * computes the attribute bits once from the Java modifiers; getAttributes returns that cached
 * value from then on. Reads and writes go straight through Field.get and Field.set, and the Java
 * reflection exceptions are rethrown as this package's ArgumentException and FieldAccessException.
 * Attribute queries validate the requested type and then delegate to CustomAttributes.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.FieldAccessException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.Reflection.TargetException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RuntimeFieldInfo extends FieldBase {
    private final Field field;
    /**
     * Caller-supplied ordinal, returned unchanged by getPosition.
     */
    private final int position;
    private int flags;

    /**
     * Creates new RuntimeFieldInfo.
     *
     * @param field
     * @param position
     */
    public RuntimeFieldInfo(Field field, int position) {
        this.field = field;
        this.position = position;
        // Computed once here because a Field's Java modifiers cannot change, so getAttributes
        // never needs to recompute.
        this.flags = computeFlags();
    }

    /**
     * Get property 'position'.
     *
     * @return - value of 'position'.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get property 'field'.
     *
     * @return - value of 'field'.
     */
    @Override
    public Field getReflectedField() {
        return field;
    }

    /**
     * Get property 'flags'.
     *
     * @return - value of 'flags'.
     */
    @Override
    public int getAttributes() {
        return flags;
    }

    /**
     * Each Java modifier ORs in its own bit value, so a field with several modifiers gets the
     * union of their values. For example, a public static field yields 6 | 0x10 = 0x16, while
     * modifiers not tested here, such as final, add nothing.
     */
    private int computeFlags() {
        //Set flags
        int mod = field.getModifiers();
        int flags = 0;
        if (Modifier.isPublic(mod)) {
            flags |= 6;
        }
        if (Modifier.isPrivate(mod)) {
            flags |= 1;
        }
        if (Modifier.isProtected(mod)) {
            flags |= 4;
        }
        if (Modifier.isStatic(mod)) {
            flags |= 0x10;
        }

        return flags;
    }

    @Override
    public AbstractType getFieldType() {
        return TypeHelper.fromClass(field.getType());
    }

    @Override
    public Object getValue(Object obj) {
        // An instance field needs a target object, while a static field ignores obj, so a null obj
        // is accepted only when isStatic() is true.
        if (!isStatic() && obj == null) {
            throw new TargetException("The field is non-static and obj is null");
        }
        try {
            return field.get(obj);
        } catch (IllegalArgumentException ex) {
            throw new ArgumentException("The method is neither declared nor inherited by the class of obj");
        } catch (IllegalAccessException ex) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public void setValueWithBinder(Object obj, Object value, int invokeAttr, MemberBinder binder,
                                   CultureInfo2 culture) {
        // Writes through Field.set directly, and invokeAttr, binder and culture are not consulted.
        // Unlike getValue, obj is not checked for null first.
        try {
            field.set(obj, value);
        }  catch (IllegalArgumentException ex) {
            throw new ArgumentException("");
        } catch (IllegalAccessException ex) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public MemberInfo getAssembly() {
        return null;
    }

    @Override
    public AbstractType getDeclaringType() {
        return TypeHelper.fromClass(this.field.getDeclaringClass());
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public AbstractType getReflectedType() {
        return null;
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {

        // A null type gives ArgumentNullException, and a runtime type that TypeHelper.cast cannot
        // view as AttributeType gives ArgumentException. The inherit flag is not passed on to
        // CustomAttributes for fields.
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }

        return CustomAttributes.isDefined(this, attributeRtType);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Passes the type for Object as the filter type, the widest type there is, rather than a
        // specific attribute type.
        return CustomAttributes.getCustomAttributes(this, TypeHelper.fromClass(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {

        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeRtType);
    }

    @Override
    public Annotation[] getAnnotations() {
        return this.field.getAnnotations();
    }
}
