/*
 * Declares the abstract base for reflected members: subclasses report their declaring and
 * reflected type, flags and name, and answer attribute and annotation queries. It holds no state
 * and is marked Serializable2.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.compat.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.ms.System.TypeInfo2;

import java.lang.annotation.Annotation;

@Serializable2
public abstract class MemberInfo2 {
    protected MemberInfo2() {
    }

    public abstract TypeInfo2 getDeclaringType();

    public abstract int getFlags();

    public abstract String getName();

    public abstract TypeInfo2 getReflectedType();

    public abstract boolean isAttributeDefined(TypeInfo2 attributeType, boolean inherit);

    public abstract Object[] getCustomAttributes(TypeInfo2 attributeType, boolean inherit);

    public abstract Annotation[] getAnnotations();
}
