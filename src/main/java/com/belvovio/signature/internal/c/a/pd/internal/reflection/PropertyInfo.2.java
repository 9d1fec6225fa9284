/*
 * Describes a property as a MethodInfo built from stored accessor methods, a name, an attribute
 * mask and a position. All of these are kept in private fields and returned as they are. The
 * declaring type is taken from the getter. Custom-attribute queries check the requested type and
 * hand off to CustomAttributes, while Java annotations are always reported as none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.annotation.Annotation;

public class PropertyInfo extends MethodInfo {

    /**
     * Value reported by getIndex.
     */
    private int position;
    private int flags;
    private MethodInfo2 getter;
    private MethodInfo2 setter;
    private MethodInfo2 adder;
    private String name;

    @Override
    public int getAttributes() {
        return flags;
    }

    @Override
    public ProxyMethod getMethod(boolean b) {
        return getter;
    }

    @Override
    public ProxyMethod getSetMethod(boolean b) {
        return setter;
    }

    @Override
    public ProxyMethod getGetMethod(boolean b) {
        return adder;
    }

    @Override
    public MemberInfo2 getEnclosingType() {
        return null;
    }

    @Override
    public ReflectedType getDeclaringType() {
        // Needs a non-null getter; without one, this call fails with a NullPointerException.
        return getter.getDeclaringType();
    }

    @Override
    public String getName() {
        return name;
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
        // Rejects any attributeType whose underlying system type is not a RuntimeType before
        // CustomAttributes is consulted.
        RuntimeType runtimeType = TypeConverter.tryCast(attributeType.getUnderlyingSystemType(), RuntimeType.class);
        if (runtimeType == null) {
            throw new ArgumentException3("Argument must be a Type", "attributeType");
        }
        return CustomAttributes.isDefined(this, runtimeType);
    }

    @Override
    public Object[] getCustomAttributes(boolean b) {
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
        // Returns a new empty array on each call, so a caller that changes it affects no one else.
        return new Annotation[0];
    }

    public int getIndex() {
        return position;
    }
}
