/*
 * Wraps a java.lang.reflect.Field as a FieldInfo member. The field's Java modifiers are turned
 * into an integer attribute mask once, at construction. Name, type, declaring type and annotation
 * queries are answered from the wrapped field, with type conversions going through TypeConverter.
 * Reads and writes go straight to Field.get and Field.set, and the reflection exceptions are
 * rethrown as this library's argument and access exceptions. Custom-attribute queries first check
 * the requested type, then hand off to CustomAttributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AccessException2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldInfo2 extends FieldInfo {
    private final Field field;
    /**
     * Position supplied by whoever creates the wrapper; in this class it is only read back by
     * getIndex.
     */
    private final int index;
    /**
     * Mask cached from computeFlags in the constructor and returned unchanged by getAttributes.
     */
    private int flags;

    public FieldInfo2(Field field, int index) {
        this.field = field;
        this.index = index;
        this.flags = computeFlags();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public int getAttributes() {
        return flags;
    }

    // access bits: public = 6, private = 1, protected = 4; static = 0x10
    private int computeFlags() {
        // Each matching modifier ORs in its bit, and Java allows at most one access modifier. For
        // example, a public static field yields 6 | 0x10 = 0x16, while a package-private instance
        // field yields 0.
        int flagx = 0;
        int modif = field.getModifiers();
        if (Modifier.isPublic(modif)) {
            flagx |= 6;
        }
        if (Modifier.isPrivate(modif)) {
            flagx |= 1;
        }
        if (Modifier.isProtected(modif)) {
            flagx |= 4;
        }
        if (Modifier.isStatic(modif)) {
            flagx |= 0x10;
        }
        return flagx;
    }

    @Override
    public ReflectedType getFieldType() {
        return TypeConverter.toType(field.getType());
    }

    @Override
    public Object getValue(Object obj) {
        // A null target is rejected up front only when isStatic() is false. For a static field
        // Field.get ignores obj, so null is accepted there.
        if (isStatic() == false && obj == null)
            throw new TargetException2("The field is non-static and obj is null");
        try {
            // Field.get boxes primitive values, so an int field comes back as an Integer.
            return this.field.get(obj);
        } catch (IllegalArgumentException ex) {
            throw new ArgumentException3("The method is neither declared nor inherited by the class of obj");
        } catch (IllegalAccessException ex) {
            throw new AccessException2("The caller does not have permission to access this field");
        }
    }

    @Override
    public void setValue(Object obj, Object o, int invokeAttr, Binder binder, CultureInfo2 culture) {
        try {
            // Field.set unboxes o for primitive fields. A value of the wrong type, or null for a
            // primitive field, raises IllegalArgumentException, which is rethrown as
            // ArgumentException3.
            this.field.set(obj, o);
        } catch (IllegalArgumentException ex) {
            throw new ArgumentException3("");
        } catch (IllegalAccessException ex) {
            throw new AccessException2("The caller does not have permission to access this field");
        }

    }

    @Override
    public MemberInfo2 getEnclosingType() {
        return null;
    }

    @Override
    public ReflectedType getDeclaringType() {
        return TypeConverter.toType(field.getDeclaringClass());
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public ReflectedType getRemoveType() {
        return null;
    }

    @Override
    public boolean isDefined(ReflectedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        // Only a type whose underlying system type casts to RuntimeType gets past this check; for
        // anything else tryCast yields null and an ArgumentException3 is thrown.
        RuntimeType runtimeType = TypeConverter.tryCast(attributeType.getUnderlyingSystemType(), RuntimeType.class);
        if (runtimeType == null) {
            throw new ArgumentException3("Argument must be a Type", "attributeType");
        }
        return CustomAttributes.isDefined(this, runtimeType);
    }

    @Override
    public Object[] getCustomAttributes(boolean b) {
        // Uses the type for Object as the filter, the widest type there is, so the filter itself
        // excludes no attribute type.
        return CustomAttributes.getCustomAttributes(this, TypeConverter.toType(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(ReflectedType attributeType, boolean b) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        RuntimeType runtimeType = TypeConverter.tryCast(attributeType.getUnderlyingSystemType(), RuntimeType.class);
        if (runtimeType == null) {
            throw new ArgumentException3("Type must be a type provided by the runtime.", "attributeType");
        }
        return CustomAttributes.getCustomAttributes(this, runtimeType);
    }

    @Override
    public Annotation[] getAnnotations() {
        // Java annotations are read directly from the field, apart from the CustomAttributes path
        // used by the methods above.
        return field.getAnnotations();
    }

}
