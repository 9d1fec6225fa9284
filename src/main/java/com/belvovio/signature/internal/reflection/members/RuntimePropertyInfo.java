/*
 * Presents a getter and a setter, each a RuntimeMethodInfo, as one property; at least one of them
 * must be non-null, since the constructor and several methods fall back to the setter without a
 * check. The name, type, declaring type and annotations come from the getter when present,
 * otherwise from the setter. A setter's last parameter is treated as the value and any earlier
 * ones as index parameters. Reads and writes are delegated to the accessor's invokeInternal.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.compat.runtime.core.system.arrays2.StringHelper;

import java.lang.annotation.Annotation;

/**
 * Holds information about a runtime property.
 */
class RuntimePropertyInfo extends PropertyInfo {

    private RuntimeMethodInfo getterInfo;
    private RuntimeMethodInfo setterInfo;
    private String memberName;
    private final int index;

    public RuntimePropertyInfo(RuntimeMethodInfo getterInfo, RuntimeMethodInfo setterInfo, int index) {
        this.getterInfo = getterInfo;
        this.setterInfo = setterInfo;
        this.index = index;

        // The property name comes from StringHelper.propertyNameOf, given the accessor's resolved
        // name and the prefix length classifyAccessor stored in accessorKind.
        if (getterInfo != null)
            memberName = StringHelper.propertyNameOf(getterInfo.getName3(), getterInfo.accessorKind);
        else
            memberName = StringHelper.propertyNameOf(setterInfo.getName3(), setterInfo.accessorKind);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean isReadable() {
        return getterInfo != null;
    }

    @Override
    public boolean isWritable() {
        return setterInfo != null;
    }

    @Override
    public RuntimeType getPropertyType() {
        if (getterInfo != null) {
            return getterInfo.getOwnerType();
        } else {
            // Without a getter the type comes from the setter's last parameter.
            ParameterInfo[] parameters = setterInfo.getParameters();
            // For set_Item(int index, String value) this yields String; a setter with no
            // parameters falls back to its owner type.
            if (parameters.length > 0) {
                return parameters[parameters.length -1].getParameterType();
            } else {
                return setterInfo.getOwnerType();
            }
        }
    }

    @Override
    public MethodMember findGetter(boolean nonPublic) {
        // Returns the stored getter, possibly null, whatever nonPublic says.
        return getterInfo;
    }

    @Override
    public ParameterInfo[] getIndexParameters() {
        if (getterInfo != null) {
            return getterInfo.getParameters();
        } else {
            ParameterInfo[] setterParams = setterInfo.getParameters();
            // Drops the setter's last parameter, the value, so set_Item(int index, String value)
            // reports only index; an empty array is returned unchanged.
            return setterParams.length > 0 ? java.util.Arrays.copyOf(setterParams, setterParams.length - 1) : setterParams;
        }
    }

    @Override
    public MethodMember findSetter(boolean nonPublic) {
        return setterInfo;
    }

    @Override
    public RuntimeType getDeclaringType() {
        if (getterInfo != null) {
            return getterInfo.getDeclaringType();
        } else {
            return setterInfo.getDeclaringType();
        }
    }

    @Override
    public String getName3() {
        return memberName;
    }

    @Override
    public RuntimeType getReturnType() {
        return null;
    }

    @Override
    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit) {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        ClassType annotationClass = TypeUtils.asType(attributeType.getDeclaringRoot(), ClassType.class);
        if (annotationClass == null)
            throw new ArgumentException2("Argument must be a Type", "attributeType");

        return AnnotationCollector.hasPropertyAnnotations(this, annotationClass);
    }

    @Override
    public Object[] getAttributes(boolean inherit) {
        RuntimeType attributeType = TypeUtils.getTypeDescriptor(Object.class);
        return AnnotationCollector.getPropertyAnnotations(this, attributeType);
    }

    @Override
    public Object[] getAttributesOf(RuntimeType attributeType, boolean inherit) {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        ClassType annotationClass = TypeUtils.asType(attributeType.getDeclaringRoot(), ClassType.class);
        if (annotationClass == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.getPropertyAnnotations(this, annotationClass);
    }

    @Override
    public Object getValue(Object obj, Object[] parameters) {
        // Delegates with the fixed flag value 60 and with no binder or culture.
        return getValue(obj, 60, null, parameters, null);
    }

    public Object getValue(Object obj, int flags, MemberBinder binder, Object[] objects, com.belvovio.signature.internal.calendars.Culture culture) {
        MethodMember methodInfo = findGetter(true);
        if (methodInfo == null) {
            throw new ArgumentException2("Property Get method was not found.");
        }
        // The getter receives only the index arguments; a mismatch with its parameter count fails
        // in invokeInternal.
        return methodInfo.invokeInternal(obj, flags, binder, objects, null);
    }

    @Override
    public void setValue(Object obj, Object value, Object[] objects) {
        setValue(obj, value, 60, null, objects, null);
    }

    public void setValue(Object obj, Object value, int flags, MemberBinder binder, Object[] objects, com.belvovio.signature.internal.calendars.Culture culture) {
        MethodMember methodInfo = findSetter(true);
        if (methodInfo == null) {
            throw new ArgumentException2("Property set method not found.");
        }
        Object[] parameter = null;
        // The value is appended after the index arguments, so objects [3] with value x become [3,
        // x]; with null objects the setter receives just [value].
        if (objects != null) {
            parameter = new Object[objects.length + 1];
            for (int i = 0; i < objects.length; i++) {
                parameter[i] = objects[i];
            }
            parameter[objects.length] = value;
        } else {
            parameter = new Object[] { value };
        }
        methodInfo.invokeInternal(obj, flags, binder, parameter, culture);
    }

    @Override
    public Annotation[] getDeclaredAnnotations() {
        // When a getter exists, only its annotations are returned and the setter's are not
        // consulted.
        if (getterInfo != null) {
            return getterInfo.getDeclaredAnnotations();
        } else {
            return setterInfo.getDeclaredAnnotations();
        }
    }

}
