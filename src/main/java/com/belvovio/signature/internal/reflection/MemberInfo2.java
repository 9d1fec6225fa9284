/*
 * Abstract description of a reflected member: its kind, name, declaring and return types, and
 * custom-attribute lookup by type with an inherit switch. Concrete members such as RuntimeMethod
 * fill in each query from the underlying Java reflection object.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ManagedType;

import java.lang.annotation.Annotation;

@FormatInfoMarker
public abstract class MemberInfo2 implements ICustomAttributeProvider {

    protected ManagedType type;

    protected MemberInfo2() {
    }

    public abstract MemberInfo getPropertyInfo();

    public abstract ManagedType getDeclaringManagedType();

    /**
     * Returns a MemberTypes flag value. RuntimeConstructor, for example, answers
     * MemberTypes.constructor.
     */
    public abstract int getMemberKind();

    public abstract String getMemberName();

    public abstract ManagedType getReturnType();

    public abstract boolean hasAttribute(ManagedType attributeType, boolean inherit);

    public abstract Object[] getCustomAttributes(boolean inherit);

    public abstract Object[] getCustomAttributes(ManagedType attributeType, boolean inherit);

    public abstract Annotation[] getAnnotations();
}
