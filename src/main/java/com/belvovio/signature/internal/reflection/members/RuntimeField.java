/*
 * Wraps a java.lang.reflect.Field as a field member. The Java modifiers are translated once into
 * this library's flag word, which FieldMember's isStatic and isPublicAccess then read. Value get
 * and set call the Field directly and map reflection exceptions to this library's exception types.
 * Attribute queries go to AnnotationCollector after the attribute type has been checked.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.AccessException;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.InvalidTargetException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RuntimeField extends FieldMember
{
    private final Field field;
    /**
     * Position index supplied by the creator; it is only stored and returned.
     */
    private final int slot;
    private int modifiers;

    public RuntimeField(Field field, int slot)
    {
        this.field = field;
        this.slot = slot;
        this.modifiers = computeModifiers();
    }

    public int getSlot()
    {
        return slot;
    }

    @Override
    public Field getField()
    {
        return field;
    }

    @Override
    public int getModifiers()
    {
        return modifiers;
    }

    /**
     * Public adds 6, private 1, protected 4 and static 0x10, and no other Java modifier is carried
     * over. Example: a protected static field gives 0x14, so isStatic is true, while
     * isPublicAccess sees 0x14 & 7 = 4 and returns false.
     */
    private int computeModifiers()
    {
        int fldModifiers = field.getModifiers();
        int modifiers = 0;
        if (Modifier.isPublic(fldModifiers))
        {
            modifiers |= 6;
        }
        if (Modifier.isPrivate(fldModifiers))
        {
            modifiers |= 1;
        }
        if (Modifier.isProtected(fldModifiers))
        {
            modifiers |= 4;
        }
        if (Modifier.isStatic(fldModifiers))
        {
            modifiers |= 0x10;
        }
        return modifiers;
    }

    @Override
    public RuntimeType getFieldType()
    {
        return TypeUtils.getTypeDescriptor(field.getType());
    }

    @Override
    public Object getValue(Object obj)
    {
        // A null target is allowed only for static fields; for instance fields the call fails
        // here, before Field.get is reached.
        if (!isStatic() && obj == null)
        {
            throw new InvalidTargetException("The field is non-static and obj is null");
        }
        try
        {
            // No setAccessible call is made, so Java access rules apply and a blocked field
            // surfaces as AccessException below.
            return field.get(obj);
        }
        catch (IllegalArgumentException e)
        {
            // Field.get throws IllegalArgumentException when obj is not an instance of the
            // declaring class, and that is reported as ArgumentException2.
            throw new ArgumentException2("The method is neither declared nor inherited by the class of obj");
        }
        catch (IllegalAccessException e)
        {
            throw new AccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public void setValueInternal(Object obj, Object value, int bindingFlags, MemberBinder binder, Culture culture)
    {
        try
        {
            // bindingFlags, binder and culture are ignored; the value goes straight to Field.set,
            // which unboxes and widens primitives by Java rules.
            field.set(obj, value);
        }
        catch (IllegalArgumentException e)
        {
            // A wrong target or a value of the wrong type becomes ArgumentException2 with an empty
            // message.
            throw new ArgumentException2("");
        }
        catch (IllegalAccessException e)
        {
            throw new AccessException("The caller does not have permission to access this field");
        }
    }

    @Override
    public RuntimeType getDeclaringType()
    {
        return TypeUtils.getTypeDescriptor(field.getDeclaringClass());
    }

    @Override
    public String getName3()
    {
        return field.getName();
    }

    @Override
    public RuntimeType getReturnType()
    {
        // Fields report no return type here; getFieldType gives the field's type.
        return null;
    }

    @Override
    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit)
    {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        // Same validation as getAttributesOf: null is refused, and a type whose declaring root is
        // not a ClassType is rejected.
        ClassType rtType = TypeUtils.castTo(
                attributeType.getDeclaringRoot(), ClassType.class);
        if (rtType == null)
            throw new ArgumentException2("Argument must be a Type", "attributeType");

        return AnnotationCollector.hasEnumConstantAnnotations(this, rtType);
    }

    @Override
    public Object[] getAttributes(boolean inherit)
    {
        return AnnotationCollector.getEnumConstantAnnotations(this, TypeUtils.getTypeDescriptor(Object.class));
    }

    @Override
    public Object[] getAttributesOf(RuntimeType attributeType, boolean inherit)
    {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        ClassType at = TypeUtils.castTo(
                attributeType.getDeclaringRoot(), ClassType.class);

        if (at == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.getEnumConstantAnnotations(this, at);
    }

    @Override
    public Annotation[] getDeclaredAnnotations()
    {
        // Reports the field's annotations as Java reflection returns them.
        return field.getAnnotations();
    }
}
