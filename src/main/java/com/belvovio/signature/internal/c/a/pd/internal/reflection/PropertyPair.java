/*
 * Represents a property built from a getter and/or a setter MethodInfo2. Its name, attributes,
 * type, declaring type and annotations come from the getter when there is one and from the setter
 * otherwise. Reads invoke the getter with the index values as its arguments. Writes build a new
 * argument array of the index values followed by the value, then invoke the setter, either
 * directly or through a supplied BindingFlags2.Invoker. At least one accessor must be non-null,
 * because the setter branches dereference the setter without checking it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.annotation.Annotation;

class PropertyPair extends PropertyBase {
    private MethodInfo2 getter;
    private MethodInfo2 setter;
    private String propertyName;
    private final int index;

    public PropertyPair(MethodInfo2 getter, MethodInfo2 setter, int index) {
        this.getter = getter;
        this.setter = setter;
        this.index = index;
        if (getter != null) {
            // Drops the four-character accessor prefix, so get_Count and set_Count both give the
            // name Count.
            this.propertyName = StringHelper.substringFrom(getter.getName(), 4);
        } else {
            this.propertyName = StringHelper.substringFrom(setter.getName(), 4);
        }
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getAttributes() {
        // When both accessors exist the getter's mask is used; the setter's mask is used only for
        // a setter-only property.
        return getter != null ? getter.getFlags() : setter.getFlags();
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
    public ReflectedType getPropertyType() {
        if (getter != null) {
            return getter.getReturnType();
        } else {
            // A setter takes the value as its last parameter, so for set_Item(int index, String
            // value) the property type is String.
            ParameterInfo[] prms = setter.getParameterCopies();
            if (prms.length > 0) {
                return prms[prms.length - 1].getParameterType();
            } else {
                // A setter with no parameters falls back to its own return type.
                return setter.getReturnType();
            }
        }
    }

    @Override
    public ProxyMethod[] getAccessors(boolean b) {
        // The getter comes first, then the setter, giving one or two entries because at least one
        // accessor is present.
        GenericList<ProxyMethod> methods = new GenericList<ProxyMethod>();
        if (getter != null) {
            methods.addItem(getGetMethod(b));
        }
        if (setter != null) {
            methods.addItem(getSetMethod(b));
        }
        return methods.toArray(new ProxyMethod[0]);
    }

    @Override
    public ProxyMethod getGetMethod(boolean b) {
        return getter;
    }

    @Override
    public ParameterInfo[] getIndexParameters() {
        if (getter != null) {
            // For a getter, every parameter is an index parameter; for example, get_Item(int)
            // gives [int].
            return getter.getParameterCopies();
        } else {
            // For a setter-only property the trailing value parameter is left out.
            ParameterInfo[] setterParams = setter.getParameterCopies();
            // For example, set_Item(int, String) yields a one-element array holding the int
            // parameter, and a parameterless setter returns its empty array.
            return setterParams.length > 0 ? java.util.Arrays.copyOf(setterParams, setterParams.length - 1) : setterParams;
        }
    }


    @Override
    public ProxyMethod getSetMethod(boolean b) {
        return setter;
    }

    @Override
    public MemberInfo2 getEnclosingType() {
        return null;
    }

    @Override
    public ReflectedType getDeclaringType() {
        if (getter != null) {
            return getter.getDeclaringType();
        } else {
            return setter.getDeclaringType();
        }
    }

    @Override
    public String getName() {
        return propertyName;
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
            throw new ArgumentException3("Type must be a type provided by the runtime.",
                    "attributeType");
        }
        return CustomAttributes.getCustomAttributes(this, runtimeType);
    }


    @Override
    public Object getValue(Object obj, Object[] index) {
        // Uses the fixed attribute value 60, with no binder and no culture.
        return getValue(obj, 60, null, index, null);
    }

    @Override
    public Object getValue(Object obj, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture) {
        ProxyMethod m = getGetMethod(true);
        if (m == null) {
            throw new ArgumentException3("Property Get method was not found.");
        }
        // The index values are passed directly as the getter's arguments, so their count must
        // match the getter's parameter count or invoke throws.
        return m.invoke(obj, invokeAttr, binder, index, null);
    }

    @Override
    public void setValue(Object obj, Object value, Object[] index) {
        setValue(obj, value, 60, null, index, null);
    }

    @Override
    public void setValue(Object obj, Object value, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture) {
        ProxyMethod m = getSetMethod(true);
        if (m == null) {
            throw new ArgumentException3("Property set method not found.");
        }
        // The arguments are the index values followed by the value: index {3} with value "x" gives
        // {3, "x"}, and a null index gives {value}. The array is new, so the default filling in
        // invoke never changes the caller's index array.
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
        // invoke then requires the setter to declare exactly index.length + 1 parameters.
        m.invoke(obj, invokeAttr, binder, args, culture);
    }

    @Override
    public void setValue(BindingFlags2.Invoker method, Object obj, Object value, int invokeAttr, Binder binder, Object[] index, CultureInfo2 culture) {
        ProxyMethod m = getSetMethod(true);
        if (m == null) {
            throw new ArgumentException3("Property set method not found.");
        }
        // Uses the same argument layout as the overload above; only the final call differs, going
        // through the given Invoker.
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
        m.invokeVia(method, obj, invokeAttr, binder, args, culture);
    }

    @Override
    public Annotation[] getAnnotations() {
        // When a getter exists, annotations come from it alone; the setter's annotations are read
        // only for a setter-only property.
        if (getter != null) {
            return getter.getAnnotations();
        }
        return setter.getAnnotations();
    }
}
