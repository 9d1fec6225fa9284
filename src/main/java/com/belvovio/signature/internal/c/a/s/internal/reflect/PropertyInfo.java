/*
 * Represents a property built from a getter and/or setter MethodInfo. Its name, declaring type,
 * parameters and annotations come from the getter when there is one, and from the setter
 * otherwise. Writing a value goes through the setter's invokeMethod, passing any index arguments
 * followed by the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.port.system.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.lang.annotation.Annotation;

/**
 * Type properties (JAVA)
 */
class PropertyInfo extends MemberInfo {
    private MethodInfo getter;
    private MethodInfo setter;
    private String name;
    private final int position;

    public PropertyInfo(MethodInfo getter, MethodInfo setter, int position) {
        this.getter = getter;
        this.setter = setter;
        this.position = position;
        // At least one accessor must be non-null, otherwise the setter branch throws
        // NullPointerException. The first four characters of the accessor name are dropped, so
        // get_Value becomes Value.
        if (getter != null) {
            this.name = StringHelper.substring(getter.getName(), 4);
        }
        else {
            this.name = StringHelper.substring(setter.getName(), 4);
        }
    }

    public int getParameterPosition() {
        return position;
    }

    @Override
    public MethodBaseInfo getGetter(boolean nonPublic) {
        // nonPublic is ignored, and the stored getter is returned as it is, possibly null.
        return getter;
    }

    public ParameterInfo[] getParameters() {
        if (getter != null) {
            // Hands out the getter's copy (or its shared empty array), so callers cannot alter the
            // method's cached parameter array.
            return getter.getParameterInfosCopy();
        }
        return setter.getParameterInfosCopy();
    }

    @Override
    public MethodBaseInfo getSetter(boolean nonPublic) {
        return setter;
    }

    @Override
    public TypeInfo2 getDeclaringType() {
        if (getter != null) {
            return getter.getDeclaringType();
        }
        return setter.getDeclaringType();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public TypeInfo2 getReflectedType() {
        return null;
    }

    @Override
    public boolean isAttributeDefined(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        RuntimeType type =
                TypeHelper.cast(attributeType.getGenericTypeDefinition(),
                                RuntimeType.class);
        if (type == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }
        return AttributeHelper.hasPropertyAttribute(this, type);
    }

    @Override
    public Object[] getAttributes(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        RuntimeType type =
                TypeHelper.cast(attributeType.getGenericTypeDefinition(),
                                RuntimeType.class);
        if (type == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }
        return AttributeHelper.getPropertyAttributes(this, type);
    }

    @Override
    public void setValue(Object obj, Object value, Object[] index) {
        // Uses a fixed invokeAttr with no binder and no culture.
        this.invokeSetter(obj, value, 0x3c, null, index, null);
    }

    public void invokeSetter(Object obj, Object value, int invokeAttr, ConstructorBinder binder, Object[] index, CultureInfo2 culture) {
        MethodBaseInfo methodBaseInfo = this.getSetter(true);

        // A property without a setter fails here with ArgumentException before any arguments are
        // built.
        if (methodBaseInfo == null) {
            throw new ArgumentException("Property set method not found.");
        }

        Object[] parameters = null;

        // The value is passed as the last argument after the index arguments
        if (index != null) {
            // Example: index {2, 3} and value v give {2, 3, v}, and a null index gives {v}. The
            // setter's parameter count must match, otherwise MethodInfo.invokeMethod throws
            // TargetParameterCountException.
            parameters = new Object[index.length + 1];
            for (int ind = 0; ind < index.length; ind++) {
                parameters[ind] = index[ind];
            }
            parameters[index.length] = value;
        } else {
            parameters = new Object[] {value};
        }

        methodBaseInfo.invokeMethod(obj, invokeAttr, binder, parameters, culture);
    }


    @Override
    public Annotation[] getAnnotations() {
        // Only one accessor's annotations are reported; when a getter exists, the setter's
        // annotations are ignored.
        if(getter != null) {
            return getter.getAnnotations();
        } else {
            return setter.getAnnotations();
        }
    }
}
