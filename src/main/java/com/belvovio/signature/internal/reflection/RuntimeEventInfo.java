/*
 * Describes an event through its add, remove and raise accessor methods, a name and two int flag
 * values, each returned as stored. The declaring type is taken from the add method. Attribute
 * queries go through CustomAttributeHelper's module-annotation helpers after a ReflectionType
 * check on the argument.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;

public class RuntimeEventInfo extends EventInfoBase
{
    /**
     * Kept apart from attributes: getRawFlagsValue returns this value and getAttributes returns
     * the other.
     */
    private int rawFlags;
    private int attributes;
    private RuntimeMethod addMethod;
    private RuntimeMethod removeMethod;
    private RuntimeMethod raiseMethod;
    private String name;

    @Override
    public int getAttributes()
    {
        return this.attributes;
    }

    /**
     * nonPublic is not read; the stored method is returned whatever its access, and the remove and
     * raise getters work the same way.
     */
    @Override
    public ExecutableMember getAddMethod(final boolean nonPublic)
    {
        return addMethod;
    }

    @Override
    public ExecutableMember getRemoveMethod(final boolean nonPublic)
    {
        return removeMethod;
    }

    @Override
    public ExecutableMember getRaiseMethod(final boolean nonPublic)
    {
        return raiseMethod;
    }

    @Override
    public MemberInfo getPropertyInfo()
    {
        return null;
    }

    @Override
    public ManagedType getDeclaringType()
    {
        // Depends on addMethod being set; if the add method is null, this throws
        // NullPointerException.
        return this.addMethod.getDeclaringType();
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public ManagedType getReturnType()
    {
        // This event type reports no return type.
        return null;
    }

    @Override
    public boolean isDefined(final ManagedType runtimeType, boolean inherit)
    {
        if (runtimeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        // Checked the same way as in getCustomAttributes but with a different failure message; a
        // type that passes is answered by hasModuleAnnotations.
        final ReflectionType reflectionType = TypeHelper.asSubtype(runtimeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null)
        {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }

        return CustomAttributeHelper.hasModuleAnnotations(this, reflectionType);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit)
    {
        return CustomAttributeHelper.moduleAnnotations(this, TypeHelper.getTypeOf(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(final ManagedType runtimeType, boolean inherit)
    {
        if (runtimeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        final ReflectionType reflectionType = TypeHelper.asSubtype(runtimeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null)
        {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributeHelper.moduleAnnotations(this, reflectionType);
    }

    @Override
    public Annotation[] getAnnotations()
    {
        // A new empty array is returned on each call, so callers cannot share or change state
        // through it.
        return new Annotation[0];
    }

    public int getRawFlagsValue()
    {
        return this.rawFlags;
    }
}
