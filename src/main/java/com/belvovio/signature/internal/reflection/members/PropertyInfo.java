/*
 * Base for property members, kind 16. Subclasses report the property type, whether it is readable
 * and writable, its index parameters, and getter and setter lookups. The public getter and setter
 * shortcuts pass false to the lookups, so they ask only for public accessors. Value get and set
 * are not supported here and throw NotSupportedException2.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.NotSupportedException2;

abstract public class PropertyInfo extends MemberBase
{
    abstract public RuntimeType getPropertyType();

    abstract public boolean isReadable();

    abstract public boolean isWritable();

    @Override
    public int getKind()
    {
        return 16;
    }

    protected PropertyInfo()
    {
    }

    public MethodMember getGetter()
    {
        return findGetter(false);
    }

    abstract public MethodMember findGetter(boolean nonPublic);

    abstract public ParameterInfo[] getIndexParameters();

    public MethodMember getSetter()
    {
        return findSetter(false);
    }

    abstract public MethodMember findSetter(boolean nonPublic);

    public Object getValue(Object obj, Object[] index)
    {
        throw new NotSupportedException2();
    }

    public void setValue(Object obj, Object value, Object[] index)
    {
        throw new NotSupportedException2();
    }
}
