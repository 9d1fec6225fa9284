/*
 * Abstract property description. Subclasses supply the attributes, readability, property type,
 * accessors, index parameters and the full getValue, setValue and setValueVia overloads. The short
 * accessor overloads ask for public accessors only by passing nonPublic false. The short getValue
 * and setValue overloads and the constant and raw value getters throw NotSupportedException3
 * instead of delegating.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.calendar.CultureInfo2;

public abstract class PropertyInfo extends MemberInfo {
    public abstract int getAttributes();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    /**
     * 512 is PropertyAttributes.SPECIAL_NAME.
     */
    public boolean isSpecialName() {
        return (this.getAttributes() & 512) != 0;
    }

    @Override
    public int getMemberType() {
        // 16 is MemberTypes.PROPERTY.
        return 16;
    }

    public abstract ReflectedType getPropertyType();

    protected PropertyInfo() {
    }

    public ProxyMethod[] getAccessors() {
        return this.getAccessors(false);
    }

    public abstract ProxyMethod[] getAccessors(boolean nonPublic);

    public ProxyMethod getGetMethod() {
        return this.getGetMethod(false);
    }

    public abstract ProxyMethod getGetMethod(boolean nonPublic);

    public abstract ParameterInfo[] getIndexParameters();

    public ProxyMethod getSetMethod() {
        return this.getSetMethod(false);
    }

    public abstract ProxyMethod getSetMethod(boolean nonPublic);

    public Object getValue(Object obj, Object[] index) {
        throw new NotSupportedException3();
    }

    public abstract Object getValue(Object obj, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture);

    public abstract void setValue(Object obj, Object value, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture);

    /**
     * Takes a MethodInvoker in the same way as BindingFlags2.invokeVia.
     */
    public abstract void setValueVia(BindingFlags2.MethodInvoker invoker, Object obj, Object value, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture);

    public void setValue(Object obj, Object value, Object[] index) {
        throw new NotSupportedException3();
    }

    /**
     * Builds the exception without throwing it, so callers write throw notSupported().
     */
    static NotSupportedException3 notSupported() {
        return new NotSupportedException3();
    }

    public Object getConstantValue() {
        throw notSupported();
    }

    public Object getRawValue() {
        throw notSupported();
    }
}
