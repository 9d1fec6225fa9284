/*
 * Abstract base for reflected members. Subclasses supply the name, a member-kind code, declaring
 * and reflected types, custom attributes through ICustomAttributeProvider, and Java annotations.
 * PropertyInfo reports kind 16 and ProxyMethod kind 8, matching MemberTypes.PROPERTY and
 * MemberTypes.METHOD.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.lang.annotation.Annotation;

@SerializableMarker
public abstract class MemberInfo implements ICustomAttributeProvider {
    protected ReflectedType declaringType;

    protected MemberInfo() {
    }

    public abstract MemberInfo2 getDeclaringMember();

    public abstract ReflectedType getReflectedType();

    /**
     * Returns a MemberTypes code identifying the member kind.
     */
    public abstract int getMemberType();

    public abstract String getName();

    public abstract ReflectedType getDeclaringType();

    @Override
    public abstract boolean isDefined(ReflectedType attributeType, boolean inherit);

    @Override
    public abstract Object[] getCustomAttributes(boolean inherit);

    @Override
    public abstract Object[] getCustomAttributes(ReflectedType attributeType, boolean inherit);

    public abstract Annotation[] getAnnotations();
}
