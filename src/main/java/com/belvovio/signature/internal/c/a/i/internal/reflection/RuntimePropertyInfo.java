/*
 * Presents a getter and setter pair of RuntimeMethodInfo objects as a single property member.
 * Either accessor may be null, but not both: the name, flags, declaring type and annotations come
 * from the getter when it is present and otherwise from the setter. The property name is built
 * from the accessor's resolved name and the prefix length that RuntimeMethodInfo recorded during
 * accessor detection. Reads invoke the getter with the index arguments, and writes append the
 * value after them and invoke the setter, either through its binder path or through a supplied
 * MethodInvoker.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.core.adapters.impl.system.collections.Generic.List;

import java.lang.annotation.Annotation;
import java.util.Arrays;

class RuntimePropertyInfo extends ExecutableMember {
    private final RuntimeMethodInfo getter;
    private final RuntimeMethodInfo setter;
    private final String propertyName;
    /**
     * Caller-supplied ordinal, returned unchanged by getIndex.
     */
    private final int index;

    public RuntimePropertyInfo(RuntimeMethodInfo getter, RuntimeMethodInfo setter, int index) {
        this.getter = getter;
        this.setter = setter;
        this.index = index;
        // At least one accessor must be non-null; if both are null, the setter branch throws
        // NullPointerException. accessorKind is the recorded prefix length, for example 3 for
        // getName or 4 for get_Name, and buildPropertyName receives it alongside the name.
        if (getter != null) {
            propertyName = StringFormatter.buildPropertyName(getter.getName(), getter.accessorKind);
        } else {
            propertyName = StringFormatter.buildPropertyName(setter.getName(), setter.accessorKind);
        }
    }

    public int getIndex() { return index; }

    @Override
    public int getFlags() {
        // The getter's modifier bits take priority, and the setter's are used only when there is
        // no getter.
        return getter != null ? getter.getModifiers() : setter.getModifiers();
    }

    @Override
    public boolean hasGetter() {
        return getter != null;
    }

    @Override
    public boolean hasSetter() {
        return setter != null;
    }

    @Override
    public AbstractType getDeclaringType4() {
        // Returns the property's value type: the getter's return type, otherwise the setter's last
        // parameter (which carries the value), otherwise the setter's return type when the setter
        // has no parameters.
        if (getter != null) {
            return getter.getReturnType3();
        }
        ParameterInfo[] setterParams = setter.getParameters();
        if (setterParams.length > 0) {
            return setterParams[setterParams.length - 1].getParameterType();
        } else {
            return setter.getReturnType3();
        }
    }

    @Override
    public MethodBase2[] getAccessors(boolean nonPublic) {
        // The result lists the getter first and then the setter, skipping whichever is null.
        List<MethodBase2> methodInfos = new List<MethodBase2>();
        if (getter != null) {
            methodInfos.addItem(getGetter(nonPublic));
        }
        if (setter != null) {
            methodInfos.addItem(getSetter(nonPublic));
        }
        return methodInfos.toArray(new MethodBase2[0]);
    }

    @Override
    public MethodBase2 getGetter(boolean nonPublic) {
        return this.getter;
    }

    @Override
    public ParameterInfo[] getIndexParameters() {
        // Without a getter, this list is the setter's parameters without the trailing value
        // parameter.
        if (getter != null) {
            return getter.getParameters();
        } else {
            ParameterInfo[] setterParams = setter.getParameters();
            return setterParams.length > 0 ? Arrays.copyOf(setterParams, setterParams.length - 1) : setterParams;
        }
    }

    @Override
    public MethodBase2 getSetter(boolean nonPublic) {
        return this.setter;
    }

    @Override
    public MemberInfo getAssembly() {
        return null;
    }

    @Override
    public AbstractType getDeclaringType() {
        if (getter != null) {
            return getter.getDeclaringType();
        } else {
            return setter.getDeclaringType();
        }
    }

    @Override
    public String getName() {
        return this.propertyName;
    }

    @Override
    public AbstractType getReflectedType() {
        return null;
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }

        return CustomAttributes.isDefined(this, attributeRtType);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        return CustomAttributes.getCustomAttributes(this, TypeHelper.fromClass(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeRtType);
    }

    @Override
    public Object getValue(Object obj, Object[] index) {
        return getValue(obj, 60, null, index, null);
    }

    @Override
    public Object getValue(Object obj, int invokeAttr, MemberBinder binder, Object[] index, CultureInfo2 culture) {
        // The index array is passed as the getter's entire argument list, so its length must match
        // the getter's parameter count, and null means no arguments. The culture argument is not
        // forwarded.
        MethodBase2 getMethod = getGetter(true);
        if (getMethod == null) {
            throw new ArgumentException("Property Get method was not found.");
        }
        return getMethod.invokeWithBinder(obj, invokeAttr, binder, index, null);
    }

    @Override
    public void setValue(Object obj, Object value, Object[] index) {
        setValue(obj, value, 60, null, index, null);
    }

    @Override
    public void setValue(Object obj, Object value, int invokeAttr, MemberBinder binder, Object[] index, CultureInfo2 culture) {
        MethodBase2 setMethod = getSetter(true);
        if (setMethod == null) {
            throw new ArgumentException("Property set method not found.");
        }
        // The setter's arguments are the index arguments followed by the value, matching a setter
        // whose value parameter comes last. For example, index {2} and value v give {2, v}, and a
        // null index gives {v}.
        Object[] args = null;
        if (index != null) {
            args = new Object[index.length + 1];
            for (int i = 0; i < index.length; i++) {
                args[i] = index[i];
            }
            args[index.length] = value;
        } else {
            args = new Object[]{value};
        }
        // args is a fresh array, so any nulls that invokeWithBinder replaces with defaults never
        // reach the caller's index array.
        setMethod.invokeWithBinder(obj, invokeAttr, binder, args, culture);
    }

    @Override
    public void setValueWith(MethodBase.MethodInvoker invoker, Object obj, Object value, int invokeAttr, MemberBinder binder, Object[] index, CultureInfo2 culture) {
        MethodBase2 setMethod = getSetter(true);
        if (setMethod == null) {
            throw new ArgumentException("Property set method not found.");
        }
        // Built the same way as in setValue; only the final call differs, going through the
        // supplied invoker.
        Object[] args = null;
        if (index != null) {
            args = new Object[index.length + 1];
            for (int i = 0; i < index.length; i++) {
                args[i] = index[i];
            }
            args[index.length] = value;
        } else {
            args = new Object[]{value};
        }
        setMethod.invokeWithInvoker(invoker, obj, invokeAttr, binder, args, culture);
    }

    @Override
    public Annotation[] getAnnotations() {
        // Only one accessor's annotations are reported: the getter's whenever it exists, so any on
        // the setter are then left out.
        if (this.getter != null) {
            return this.getter.getAnnotations();
        } else {
            return this.setter.getAnnotations();
        }
    }
}
