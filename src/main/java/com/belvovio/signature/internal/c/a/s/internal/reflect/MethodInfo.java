/*
 * Wraps a java.lang.reflect.Method as a reflection-style method. The constructor resolves a
 * display name from the MemberNameSuffix and MemberNamePrefix annotations, then computes a flag
 * set that includes an accessor bit derived from that name. Parameter and return-parameter
 * descriptions are built lazily on first use and cached, and so is the base-most method with the
 * same signature. Invocation checks the argument count, fills defaults for null value-type
 * arguments and wraps any reflective failure in TargetInvocationException. Attribute queries go
 * through AttributeHelper and can walk base types.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetInvocationException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetParameterCountException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.port.system.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.port.system.ms.System.SystemArray;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.port.system.internal.util2.MemberNamePrefix;
import com.belvovio.signature.internal.compat.port.system.internal.util2.MemberNameSuffix;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Type methods (JAVA)
 */
final class MethodInfo extends MethodBaseInfo {


    final Method method;    // stored from the constructor
    private String name;        // stored from the constructor
    final int position;     // stored from the constructor
    final int flags;        // computed in the constructor
    ParameterInfo[] parameters; // Loaded lazily, use loadParameters()
    ParameterInfo returnParameter;  // Loaded lazily, use loadReturnParameter()
    /**
     * Cache for getGenericMethod; null means it has not been resolved yet.
     */
    MethodBaseInfo resolvedMethod = null;
    /**
     * Set as a side effect of computeFlags through loadAccessorKind.
     */
    boolean isGetter;       // set by loadAccessorKind()
    boolean isSetter;       // set by loadAccessorKind()
    boolean isAdder;        // set by loadAccessorKind()
    boolean isRemover = false; // set by loadAccessorKind()

    /*package*/
    MethodInfo(Method method, int position) {
        this.method = method;
        // The name must be resolved before computeFlags runs, because loadAccessorKind reads it
        // through getName. Swapping these lines would make it fail on a null name.
        this.name = resolveName();
        this.position = position;
        this.flags = computeFlags();
    }


    private String resolveName() {
        String name = method.getName();

        // Example for the suffix: a method named getFooBar with suffix value Bar is renamed
        // getFoo_Bar, with the value replaced by an underscore followed by the value.
        MemberNameSuffix suffix = method.getAnnotation(MemberNameSuffix.class);
        if(suffix != null) {
            String value = suffix.value();
            name = StringHelper.replace(name, value, "_" + value);
        }

        MemberNamePrefix prefix = method.getAnnotation(MemberNamePrefix.class);
        if(prefix != null) {
            String value = prefix.value();
            // The prefix keeps only the first four characters of the current name and appends the
            // value, so anything the suffix step changed after those four characters is discarded.
            // For example, get_x with value Name becomes get_Name.
            name = StringHelper.substring(name, 0, 4) + value;
        }

        return name;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public MethodBaseInfo getGenericMethod() {
        // Resolved once and then cached in resolvedMethod.
        if (resolvedMethod == null) {
            // Walks up the base types and keeps the topmost method with the same signature
            TypeInfo2 type = this.getDeclaringType().getBaseType();
            MethodBaseInfo method = this;
            // The walk stops at a null base type or at one that reports isNestedFamily. Because
            // method is overwritten on every hit, the match on the highest base type wins. With C
            // extends B extends A, all declaring foo(int), C.foo resolves to A.foo; with no match
            // anywhere, the method resolves to itself.
            while (type != null && !type.isNestedFamily()) {

                Class[] parameterClasses = this.method.getParameterTypes();
                TypeInfo2[] parameters = new TypeInfo2[parameterClasses.length];
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i] = TypeHelper.getTypeInfo(parameterClasses[i]);
                }
                MethodBaseInfo candidate = type.getMethod(this.getName(), parameters);

                if (candidate != null) {
                    method = candidate;
                }
                type = type.getBaseType();
            }
            resolvedMethod = method;
        }
        return resolvedMethod;
    }

    @Override
    /*package*/ Type[] getGenericParameterTypes() {
        return this.method.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType() {
        return this.method.getGenericReturnType();
    }

    @Override
    /*package*/ ParameterInfo[] getParameterInfos() {
        loadParameters();
        return this.parameters;
    }

    @Override
    public ParameterInfo[] getParameterInfosCopy() {
        loadParameters();
        // An empty array is returned as it is rather than copied.
        if (parameters.length == 0) {
            return parameters;
        }
        ParameterInfo[] copyParameters = new ParameterInfo[parameters.length];
        SystemArray.copy(parameters, 0, copyParameters, 0, parameters.length);
        return copyParameters;
    }

    /*package*/ ParameterInfo[] loadParameters() {
        if (parameters == null) {
            // Built on first request and cached; this method is passed as both arguments.
            parameters = ParameterInfo.getParameters(this, this);
        }
        return parameters;
    }

    @Override
    public Object invokeMethod(Object obj, int invokeAttr, ConstructorBinder binder, Object[] parameters, CultureInfo2 culture) {

        Class[] parameterTypes = method.getParameterTypes();

        int paramCount = parameterTypes.length;
        // A null argument array counts as zero arguments, so it is accepted only for parameterless
        // methods. Any other count mismatch throws TargetParameterCountException before anything
        // is invoked.
        int argsCount = parameters != null ? parameters.length : 0;

        if (paramCount != argsCount) {
            throw new TargetParameterCountException("parameters do not match signature");
        }

        if (argsCount > 0) {
            // fillDefaultArguments writes into the caller's array and returns it, so the caller
            // sees the defaults that were filled in.
            Object[] defaultArguments = fillDefaultArguments(parameters, binder, invokeAttr, culture, method);
            Object result = invokeRaw(obj, defaultArguments);
            System.arraycopy(defaultArguments, 0, parameters, 0, argsCount);
            return result;
        }

        // With no parameters, Method.invoke receives null as the argument array, which it treats
        // as no arguments.
        return invokeRaw(obj, null);
    }

    private Object[] fillDefaultArguments(Object[] parameters, ConstructorBinder binder,
                                      int invokeAttr, CultureInfo2 culture, Method method) {
        for (int ind = 0; ind < parameters.length; ind++) {
            Class[] parameterTypes = method.getParameterTypes();

            // Only null entries for value-type parameters are replaced; for example, a null passed
            // for an int parameter becomes TypeHelper's default value for int. Nulls for
            // reference-type parameters stay null, and binder, invokeAttr and culture are not
            // consulted.
            if (parameters[ind] == null && TypeHelper.getTypeInfo(parameterTypes[ind]).isValueType()) {
                parameters[ind] = TypeHelper.getDefaultValue(parameterTypes[ind]);
            }
        }

        return parameters;
    }

    private Object invokeRaw(Object obj, Object[] parameters) {
        try {
            return method.invoke(obj, parameters);
        } catch (Exception e) {
            // Every exception is wrapped with its message and kept as the cause. That includes
            // access errors and the InvocationTargetException that carries the invoked method's
            // own exception.
            throw new TargetInvocationException(e.getMessage(), e);
        }
    }


    @Override
    public int getFlags() {
        return flags;
    }

    private int computeFlags() {
        int modifiers = method.getModifiers();

        int methodFlags = 0;
        // Each Java modifier maps onto one fixed bit of the library's flag set, and 0x800 is added
        // when loadAccessorKind recognises an accessor name.
        if (Modifier.isPublic(modifiers)) methodFlags |= 6;
        if (Modifier.isPrivate(modifiers)) methodFlags |= 1;
        if (Modifier.isProtected(modifiers)) methodFlags |= Modifier.PROTECTED;
        if (Modifier.isStatic(modifiers)) methodFlags |= 0x10;
        if (loadAccessorKind()) methodFlags |= 0x800;
        if (Modifier.isFinal(modifiers)) methodFlags |= 0x20;
        if (Modifier.isAbstract(modifiers)) methodFlags |= Modifier.ABSTRACT;

        return methodFlags;
    }

    private boolean loadAccessorKind() {
        // The accessor kind is derived from the name prefix
        String name = getName();
        // Names shorter than five characters are never accessors. get_ alone has four characters
        // and is rejected, while get_X has five and counts as a getter.
        if (name.length() < 5) {
            return false;
        }

        // All four flags are recomputed on each call. A name can match at most one of these
        // prefixes, because they differ within their first characters.
        isGetter = StringHelper.startsWith(name, "get_");
        isSetter = StringHelper.startsWith(name, "set_");
        isAdder = StringHelper.startsWith(name, "add_");
        isRemover = StringHelper.startsWith(name, "remove_");

        if (isGetter || isSetter || isAdder || isRemover) {
            return true;
        }

        return false;
    }


    @Override
    public TypeInfo2 getDeclaringType() {
        return TypeHelper.getTypeInfo(method.getDeclaringClass());
    }

    @Override
    public String getName() {
        return name;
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
        // Unlike fields, inherit is forwarded here, so same-signature methods on base types are
        // searched too.
        return AttributeHelper.hasMethodAttribute(this, type, inherit);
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
        return AttributeHelper.getMethodAttributes(this, type, inherit);
    }

    @Override
    public TypeInfo2 getDeclaringTypeInfo() {
        // The declaring type info comes from the lazily loaded return parameter, not from the Java
        // method.
        return this.getParameterInfo().getDeclaringType();
    }

    @Override
    public MethodBaseInfo getOwnerOrNull() {
        return null;
    }

    @Override
    public ParameterInfo getParameterInfo() {
        loadReturnParameter();
        return this.returnParameter;
    }

    /*package*/ ParameterInfo loadReturnParameter() {
        if (this.returnParameter == null) {
            this.returnParameter = ParameterInfo.getReturnParameter(this, this);
        }
        return this.returnParameter;
    }

    @Override
    public int getPositionCopy() {
        return super.getPositionCopy();
    }

    @Override
    public boolean isSpecialized() {
        return false;
    }

    @Override
    public boolean isConstructor() {
        return false;
    }

    @Override
    public Annotation[] getAnnotations() {
        // AttributeHelper reads these both for the method's own attributes and at each level of
        // the inherited walk.
        return method.getAnnotations();
    }
}
