/*
 * Describes one parameter or return value of a method or constructor by its type, owning member,
 * name, zero-based position and attribute bits. fillParameters reads the member's parameter types,
 * skips the first one for constructors of non-static classes with a base type, and turns each Type
 * into an instance through createParameter, which maps generic forms to plain classes.
 * getParameters and getReturnParameter both go through fillParameters, using a one-element array
 * as the slot for the return parameter. Annotations are read back by finding this instance among
 * the member's parameters and indexing the Java annotation arrays.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo implements applyCameraDefaults {
    /**
     * Bits from ParameterAttributes2; for example 3 makes both isIn and isOut true, while
     * createParameter always stores 0.
     */
    private int attributes;
    private MemberBase member;
    /**
     * createParameter stores the type's class name here, for example java.lang.String, not a
     * source parameter name.
     */
    private String name;
    private int position;
    private AbstractType parameterType;

    protected ParameterInfo() {
    }

    public ParameterInfo(AbstractType parameterType, MemberBase member, String name, int position, int attributes) {
        this.parameterType = parameterType;
        this.member = member;
        this.name = name;
        this.position = position;
        this.attributes = attributes;
    }

    public AbstractType getParameterType() {
        return this.parameterType;
    }

    public int getAttributes() {
        return this.attributes;
    }

    public boolean isIn() {
        return (getAttributes() & ParameterAttributes2.IN) != 0;
    }

    public boolean isLcid() {
        return (getAttributes() & ParameterAttributes2.LCID) != 0;
    }

    public boolean isOptional() {
        return (getAttributes() & ParameterAttributes2.OPTIONAL) != 0;
    }

    public boolean isOut() {
        return (getAttributes() & ParameterAttributes2.OUT) != 0;
    }

    public boolean isRetval() {
        return (getAttributes() & ParameterAttributes2.RETVAL) != 0;
    }

    public MemberBase getMember() {
        return this.member;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    /// <summary>
    /// Returns all custom attributes defined on this parameter.
    /// </summary>
    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Object as the filter type selects every attribute on this parameter.
        return CustomAttributes.getCustomAttributes(this, TypeHelper.resolve(Object.class));
    }

    /// <summary>
    /// Returns the custom attributes of the given type defined on this parameter.
    /// </summary>
    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        AttributeType attributeTypeRuntime = TypeHelper.resolve(attributeType.getRuntimeType(), AttributeType.class);
        if (attributeTypeRuntime == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeTypeRuntime);
    }

    /// <summary>
    /// Indicates whether one or more instance of attributeType is defined on this parameter.
    /// </summary>
    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        // attributeType goes to CustomAttributes without the null and runtime-type checks that
        // getCustomAttributes applies.
        return CustomAttributes.isDefined(this, attributeType);
    }

    static ParameterInfo[] getParameters(MethodBase methodBase, MemberBase member) {
        // With returnOnly false, fillParameters leaves this slot as null and only the parameter
        // array is used.
        ParameterInfo[] returnParameter = new ParameterInfo[] { null };
        ParameterInfo[] parameters = fillParameters(methodBase, returnParameter, false);
        ParameterInfo returnValue = returnParameter[0];
        return parameters;
    }

    static ParameterInfo[] fillParameters(MethodBase methodBase, ParameterInfo[] returnParameter, boolean returnOnly) {
        Type[] parameterTypes = methodBase.getParameterTypes();
        boolean isNonStaticInnerClassConstructor = false;
        if (methodBase instanceof ConstructorMember) {
            AbstractType declaringType = methodBase.getDeclaringType();
            // Only a constructor whose declaring type has a base type and is not static gets its
            // first parameter type dropped.
            isNonStaticInnerClassConstructor = declaringType.hasBaseType() && !java.lang.reflect.Modifier.isStatic(declaringType.getUnderlyingClass().getModifiers());
        }
        Type returnType = methodBase.getReturnType();

        ParameterInfo[] parameters = returnOnly ? null : new ParameterInfo[isNonStaticInnerClassConstructor ? parameterTypes.length - 1 : parameterTypes.length];

        if (returnOnly) {
            returnParameter[0] = createParameter(returnType, methodBase, 0);
        } else {
            // Example: three parameter types with the drop give an array of two, filled from
            // parameterTypes[1] and [2] at positions 0 and 1.
            int i = isNonStaticInnerClassConstructor ? 1 : 0;
            for (int j = 0, n = parameterTypes.length; i < n; ++i, ++j) {
                parameters[j] = createParameter(parameterTypes[i], methodBase, j);
            }
        }

        return parameters;
    }

    static ParameterInfo createParameter(Type type, MethodBase member, int position) {
        if (type instanceof Class) {
            // Plain classes are resolved directly and carry attributes 0.
            Class clazz = (Class) type;
            return new ParameterInfo(TypeHelper.resolve(clazz), member, clazz.getName(), position, 0);
        }
        // generic array types map to Object[], type variables to Object, parameterized types to their raw type
        try {
            if (type instanceof GenericArrayType) {
                return new ParameterInfo(TypeHelper.resolve(Object[].class), member, Object[].class.getName(), position, 0);
            }
            if (type instanceof TypeVariable) {
                return new ParameterInfo(TypeHelper.resolve(Object.class), member, Object.class.getName(), position, 0);
            }
            // Any other Type is cast to ParameterizedType and resolved through its raw type, so
            // List<String> becomes java.util.List; a failed cast or a failure in the recursion
            // ends up as NotImplementedException.
            return createParameter(((ParameterizedType) type).getRawType(), member, position);
        } catch (Exception ex) {
            throw new NotImplementedException("Parameter type is unsupported: " + type.getClass().getName() + "! " + ex.getMessage(), ex);
        }
    }

    public Annotation[] getParameterAnnotations() {
        Annotation[] array = null;
        MemberBase methodBase= getMember();
        if (methodBase instanceof MethodBase2)
        {
            ParameterInfo[] parameters = ((MethodBase2)methodBase).getParameters();

            // The scan uses equals on the member's parameter list and expects this instance to be
            // in it, because the index then selects that parameter's annotations from the Java
            // method.
            int index = 0;
            for (ParameterInfo parameter : parameters) {
                if (parameter.equals(this)) {
                    break;
                }
                index++;
            }
            array = ((MethodBase2)methodBase).getMethod().getParameterAnnotations()[index];
        }
        else if (methodBase instanceof ConstructorMember)
        {
            ParameterInfo[] parameters = ((ConstructorMember)methodBase).getParameters();

            int index = 0;
            for (ParameterInfo parameter : parameters) {
                if (parameter.equals(this)) {
                    break;
                }
                index++;
            }
            array = ((ConstructorMember)methodBase).getConstructor().getParameterAnnotations()[index];
        }
        // Members that are neither MethodBase2 nor ConstructorMember give null.
        return array;
    }

    static ParameterInfo getReturnParameter(MethodBase methodBase, MemberBase member) {
        ParameterInfo[] returnParameter = new ParameterInfo[] { null };
        // returnOnly true builds only the return parameter, at position 0, from the member's
        // return type.
        fillParameters(methodBase, returnParameter, true);
        return returnParameter[0];
    }
}
