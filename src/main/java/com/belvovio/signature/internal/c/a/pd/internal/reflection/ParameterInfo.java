/*
 * Describes one parameter or a return value of a method or constructor: type, owning member, name,
 * position and attribute bits. The static getParameterInfos walks a BindingFlags2's
 * getGenericParameterTypes, skips a constructor's implicit leading argument, and builds one
 * ParameterInfo per remaining type through getParameterInfo. getParameterInfo reduces
 * parameterized types to their raw class. Custom attributes go through CustomAttributes, and
 * getAnnotations finds this parameter's index in its member's list to read the matching Java
 * parameter annotations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo implements ICustomAttributeProvider {
    private ReflectedType parameterType;
    private MemberInfo member;
    private String name;
    private int position;
    /**
     * Bit set read by the five is* tests below; instances built by getParameterInfo always store
     * 0, so for them every test reports false.
     */
    private int attributes;

    protected ParameterInfo() {
    }

    public ParameterInfo(ReflectedType parameterType, MemberInfo member, String name, int position, int attributes) {
        this.parameterType = parameterType;
        this.member = member;
        this.name = name;
        this.position = position;
        this.attributes = attributes;
    }

    public ReflectedType getParameterType() {
        return this.parameterType;
    }

    public int getAttributes() {
        return this.attributes;
    }

    /**
     * Each test checks one bit: 1 in, 2 out, 4 lcid, 8 retval, 16 optional; attributes 3 would
     * make both isIn and isOut true.
     */
    public boolean isIn() {
        return (this.getAttributes() & 1) != 0;
    }

    public boolean isLcid() {
        return (this.getAttributes() & 4) != 0;
    }

    public boolean isOptional() {
        return (this.getAttributes() & 16) != 0;
    }

    public boolean isOut() {
        return (this.getAttributes() & 2) != 0;
    }

    public boolean isRetval() {
        return (this.getAttributes() & 8) != 0;
    }

    public MemberInfo getMember() {
        return this.member;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        return CustomAttributes.getCustomAttributes(this, TypeConverter.toReflectedType(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(ReflectedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        } else {
            // The requested type must convert to a RuntimeType; a null conversion becomes
            // ArgumentException3 naming attributeType, separate from the ArgumentNullException2
            // thrown for a null argument.
            RuntimeType runtimeType = TypeConverter.convert(attributeType.getCanonicalType(), RuntimeType.class);
            if (runtimeType == null) {
                throw new ArgumentException3("Type must be a type provided by the runtime.", "attributeType");
            } else {
                return CustomAttributes.getCustomAttributes(this, runtimeType);
            }
        }
    }

    @Override
    public boolean isDefined(ReflectedType attributeType, boolean inherit) {
        return CustomAttributes.isDefined(this, attributeType);
    }

    static ParameterInfo[] getParameterInfos(BindingFlags2 method, MemberInfo member) {
        ParameterInfo[] results = new ParameterInfo[1];
        // Delegates with returnOnly false, so the parameter array is what comes back.
        ParameterInfo[] parameters = getParameterInfos(method, results, false);
        ParameterInfo returnParameter = results[0];
        return parameters;
    }

    /**
     * Works in one of two modes: with returnOnly it stores the return parameter in
     * returnParameter[0] and returns null; otherwise it returns the parameter array and leaves
     * returnParameter untouched.
     */
    static ParameterInfo[] getParameterInfos(BindingFlags2 member, ParameterInfo[] returnParameter, boolean returnOnly) {
        var returnType = member.getGenericParameterTypes();
        var hasImplicitArg = false;

        // Only constructors can have an implicit argument; for methods hasImplicitArg stays false
        // and every generic parameter type is kept.
        if (member instanceof ConstructorInfo) {
            var ct = member.getReflectedType();

            // Constructors of non-static nested types take an implicit leading argument that is not exposed
            hasImplicitArg = ct.hasBaseType() && !Modifier.isStatic(ct.getRuntimeClass().getModifiers());
        }

        var returnParamType = member.getGenericReturnType();
        // A constructor with three generic parameter types and an implicit argument gets a
        // two-slot array; the loop starts at index 1, so slots 0 and 1 hold types 1 and 2 with
        // positions 0 and 1.
        var parameters = returnOnly ? null : new ParameterInfo[hasImplicitArg ? returnType.length - 1 : returnType.length];

        int position = 0;
        if (returnOnly) {
            // position is still 0 here, so the return parameter lands in slot 0 with position 0.
            returnParameter[position] = getParameterInfo(returnParamType, member, position);
        } else {
            for (var i = hasImplicitArg ? 1 : 0; i < returnType.length; i++,position++) {
                parameters[position] = getParameterInfo(returnType[i], member, position);
            }
        }
        return parameters;
    }

    static ParameterInfo getParameterInfo(Type parameterType, BindingFlags2 bindingFlags, int position) {
        // Plain classes map directly: the recorded name is the class name from Class.getName(),
        // such as java.lang.String for a String parameter, and attributes start at 0.
        if (parameterType instanceof Class<?>) {
            Class<?> p = (Class<?>) parameterType;
            return new ParameterInfo(TypeConverter.toReflectedType(p), bindingFlags, p.getName(), position, 0);
        }
        // A parameterized type such as List<String> recurses on its raw type List; any other Type,
        // such as a type variable, wildcard or generic array, fails the cast, the exception is
        // dropped, and NotSupportedException3 follows.
        try {
            ParameterizedType p = (ParameterizedType) parameterType;
            return getParameterInfo(p.getRawType(), bindingFlags, position);
        } catch (Exception e) {
        }

        throw new NotSupportedException3();
    }

    /**
     * Runs the shared builder in returnOnly mode, so the slot it fills is built from
     * getGenericReturnType.
     */
    static ParameterInfo getReturnParameter(BindingFlags2 bindingFlags, MemberInfo member) {
        ParameterInfo[] results = new ParameterInfo[1];
        getParameterInfos(bindingFlags, results, true);
        return results[0];
    }

    /**
     * Stays null for members that are neither ProxyMethod nor ConstructorInfo.
     */
    public Annotation[] getAnnotations() {
        Annotation[] returnValue = null;
        MemberInfo member = getMember();
        if(member instanceof ProxyMethod) {
            ParameterInfo[] par = ((ProxyMethod) member).getParameterCopies();
            // Finds this parameter's index by equals over getParameterCopies; that index picks the
            // matching entry of Method.getParameterAnnotations().
            int index = 0;
            for (ParameterInfo pInfo : par) {
                if(pInfo.equals(this)) {
                    break;
                }
                index++;
            }
            returnValue = ((ProxyMethod) member).getMethod().getParameterAnnotations()[index];
        } else {
            if(member instanceof ConstructorInfo) {
                // Same index search as above, against the java.lang.reflect.Constructor returned
                // by getConstructor.
                ParameterInfo[] par = ((ConstructorInfo) member).getParameterCopies();
                int index = 0;
                for (ParameterInfo pInfo : par) {
                    if(pInfo.equals(this)) {
                        break;
                    }
                    index++;
                }
                returnValue = ((ConstructorInfo) member).getConstructor().getParameterAnnotations()[index];
            }
        }

        return returnValue;
    }
}
