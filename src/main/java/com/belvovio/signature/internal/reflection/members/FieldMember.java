/*
 * Base for field members. Subclasses supply the underlying Field, its type, value access and a
 * modifier word, and this class reports kind 4 and reads single flags from that word. Static is
 * bit 0x10, volatile is bit 0x20, and the low three bits give the access level.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ReflectionIgnore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.reflect.Field;

abstract public class FieldMember extends MemberBase
{
    abstract public Field getField();

    abstract public RuntimeType getFieldType();

    protected FieldMember()
    {
    }

    abstract public Object getValue(Object obj);

    public void setValue(Object obj, Object value)
    {
        // Delegates with binding flags 0, the default binder and no culture.
        setValueInternal(obj, value, 0, RuntimeType.getDefaultBinder(), null);
    }

    abstract public void setValueInternal(Object obj, Object value, int bindingFlags, MemberBinder binder, Culture culture);

    @Override
    public int getKind()
    {
        return 4;
    }

    abstract public int getModifiers();

    public boolean isStatic()
    {
        return ((getModifiers() & 0x10) != 0);
    }

    public boolean isVolatile()
    {
        return ((getModifiers() & 0x20) != 0);
    }

    public boolean isPublicAccess()
    {
        // the low three bits hold the access level; 6 means public
        return ((getModifiers() & 7) == 6);
    }

    public boolean isAnnotationPresent()
    {
        // True when the query for ReflectionIgnore attributes, with inherited ones excluded,
        // returns at least one entry for this field.
        return getAttributesOf(TypeUtils.getTypeDescriptor(ReflectionIgnore.class), false).length != 0;
    }
}
