/*
 * Wraps a java.lang.reflect.Field in the library's reflection-style member API. It caches a
 * translated modifier set and reads and writes values through Field.get and Field.set, converting
 * reflection exceptions into the library's own exception types. Attribute queries are delegated to
 * AttributeHelper, using the field's runtime annotations.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FieldAccessException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldInfo extends FieldBase {

    private final Field field;  // stored from the constructor
    private final int position; // stored from the constructor

    /**
     * Holds the library's own flag bits, not Java's Modifier bits. It is filled once from
     * computeModifiers and is not refreshed afterwards.
     */
    private int modifiers;      // computed in the constructor

    public FieldInfo(Field field, int position) {
        this.field = field;
        this.position = position;

        this.modifiers = computeModifiers();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public int getModifiers() {
        return modifiers;
    }

    /**
     * Maps each of Java's public, private, protected and static modifiers onto a fixed bit of the
     * library's flag set. Other Java modifiers, such as final, are dropped.
     */
    private int computeModifiers() {
        int modifiers = field.getModifiers();

        int fieldModifiers = 0;
        if (Modifier.isPublic(modifiers)) fieldModifiers |= 6;
        if (Modifier.isPrivate(modifiers)) fieldModifiers |= 1;
        if (Modifier.isProtected(modifiers)) fieldModifiers |= Modifier.PROTECTED;
        if (Modifier.isStatic(modifiers)) fieldModifiers |= 0x10;

        return fieldModifiers;
    }

    @Override
    public TypeInfo2 getFieldType() {
        return TypeHelper.getTypeInfo(field.getType());
    }

    @Override
    public Object getValue(Object obj) {
        // Rejects a null target for instance fields up front, so Field.get never sees it; static
        // fields accept a null obj.
        if (!isStatic() && obj == null) {
            throw new TargetException("The field is non-static and obj is null");
        }

        try {
            return field.get(obj);
        } catch (IllegalArgumentException e) {
            // Field.get throws IllegalArgumentException when obj is not an instance of the
            // declaring class, and that is reported here as ArgumentException.
            throw new ArgumentException("The method is neither declared nor inherited by the class of obj");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public void setValue(Object obj, Object value, int invokeAttr, ConstructorBinder binder,
                         CultureInfo2 culture) {
        try {
            // invokeAttr, binder and culture are not used. There is no null-target check here, so
            // a null obj for an instance field reaches Field.set, which throws
            // NullPointerException.
            field.set(obj, value);
        } catch (IllegalArgumentException e) {
            throw new ArgumentException("");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public TypeInfo2 getDeclaringType() {
        return TypeHelper.getTypeInfo(field.getDeclaringClass());
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public TypeInfo2 getReflectedType() {
        return null;
    }

    @Override
    public boolean isAttributeDefined(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        // attributeType is normalised through getGenericTypeDefinition and must come out as a
        // RuntimeType, otherwise ArgumentException is thrown. The inherit flag is not passed on,
        // because field lookups never walk base types.
        RuntimeType type =
                TypeHelper.cast(attributeType.getGenericTypeDefinition(),
                                RuntimeType.class);
        if (type == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }
        return AttributeHelper.hasFieldAttribute(this, type);
    }

    @Override
    public Object[] getAttributes(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        RuntimeType type =
                TypeHelper.cast(attributeType.getGenericTypeDefinition(),
                                RuntimeType.class);
        if (type == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }
        return AttributeHelper.getFieldAttributes(this, type);
    }


    @Override
    public Annotation[] getAnnotations() {
        // These are the annotations that AttributeHelper.getFieldAttributes filters.
        return field.getAnnotations();
    }
}
