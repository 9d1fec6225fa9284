/*
 * Wraps a java.lang.reflect.Constructor as a member object that can be invoked with argument
 * checks and queried for parameters, access flags and attributes. Both invoke paths require the
 * argument count to equal the constructor's parameter count. They then check argument types
 * through ReflectionTypeMatcher and call the constructor reflectively, wrapping any exception in
 * TargetInvocationException. Access flags are computed once from the Java modifiers when the
 * object is built. Parameter info is built on first request and reused after that.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetInvocationException;
import com.belvovio.signature.internal.c.a.s.exceptions.TargetParameterCountException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.util.ReflectionTypeMatcher;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.compat.ms.System.TypeInfo2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ConstructorInfo extends ConstructorInfo2 {
    private final Constructor constructor;
    private final int bindingFlags;
    /**
     * Null until the first getParameterInfos call builds it; kept afterwards.
     */
    private ParameterInfo[] parameterInfos;
    private int accessFlags;

    ConstructorInfo(Constructor constructor, int bindingFlags) {
        this.constructor = constructor;
        this.bindingFlags = bindingFlags;
        this.accessFlags = this.computeAccessFlags();
    }

    //  Maps the Java modifiers of the constructor to access flag bits.
    private int computeAccessFlags() {
        int access = 0;
        int mod = this.constructor.getModifiers();
        if (Modifier.isPublic(mod)) {
            access |= 6;
        }

        if (Modifier.isPrivate(mod)) {
            access |= 1;
        }

        if (Modifier.isProtected(mod)) {
            access |= 4;
        }

        // The bit 4096 is always set, so a public constructor yields 6 | 4096 = 4102 and a
        // package-private one, matching none of the three checks, yields 4096.
        return access | 4096;
    }

    public int getBindingFlags() {
        return this.bindingFlags;
    }

    @Override
    public String getName() {
        return this.isStatic() ? STATIC_CTOR : INSTANCE_CTOR;
    }

    @Override
    public Constructor getConstructor() {
        return this.constructor;
    }

    @Override
    public TypeInfo2 getDeclaringType() {
        return TypeHelper.getTypeInfo(this.constructor.getDeclaringClass());
    }

    @Override
    public Object invoke(java.lang.Object obj, int invokeAttr, ConstructorBinder binder, Object[] parameters, CultureInfo2 culture) {
        // A constructor has no target instance, so any non-null obj throws TargetException before
        // the arguments are looked at.
        if (obj != null) {
            throw new TargetException();
        } else {
            int pcnt = this.constructor.getParameterTypes().length;
            // A null parameters array counts as zero arguments, so it passes the count check only
            // for a parameterless constructor.
            int acnt = parameters != null ? parameters.length : 0;
            if (pcnt != acnt) {
                String msg = "parameters do not match signature";
                throw new TargetParameterCountException(msg);
            } else if (acnt <= 0) {
                // Constructor.newInstance accepts null as the argument array when the constructor
                // takes no parameters.
                return this.newInstance((Object[]) null);
            } else {
                Object[] args = this.bindArguments(parameters, binder, invokeAttr, culture, this.constructor);
                Object retVal = this.newInstance(args);
                // Copies the bound arguments back into the caller's array over its first acnt
                // slots.
                System.arraycopy(args, 0, parameters, 0, acnt);
                return retVal;
            }
        }
    }

    @Override
    public Object invokeStatic(int bindingAttr, ConstructorBinder binder, Object[] parameters, CultureInfo2 culture) {
        int pcnt = this.constructor.getParameterTypes().length;
        int acnt = parameters != null ? parameters.length : 0;
        if (pcnt != acnt) {
            String msg = "parameters do not match signature";
            throw new TargetParameterCountException(msg);
        } else if (acnt <= 0) {
            // Unlike invoke, parameters is passed as is; here it is null or empty, and a
            // parameterless constructor accepts either.
            return this.newInstance(parameters);
        } else {
            Object[] args = this.bindArguments(parameters, binder, bindingAttr, culture, this.constructor);
            Object retVal = this.newInstance(args);
            System.arraycopy(args, 0, parameters, 0, acnt);
            return retVal;
        }
    }

    private Object[] bindArguments(Object[] args, ConstructorBinder binder, int bindingFlags, CultureInfo2 culture, Constructor method) {
        // Throws ArgumentException when the arguments fail
        // ReflectionTypeMatcher.matchesConstructor; otherwise the same array is returned, so
        // binder, flags and culture have no effect on it.
        if (!ReflectionTypeMatcher.matchesConstructor(method, args)) {
            throw new ArgumentException();
        } else {
            return args;
        }
    }

    private Object newInstance(Object[] args) {
        try {
            // Made accessible before every call so non-public constructors can be invoked as well.
            this.constructor.setAccessible(true);
            return this.constructor.newInstance(args);
        } catch (Exception e) {
            throw new TargetInvocationException(e);
        }
    }

    @Override
    public int getAccessFlags() {
        return this.accessFlags;
    }

    @Override
    Type[] getGenericParameterTypes() {
        return this.constructor.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType() {
        // A constructor has no return type, so null is returned.
        return null;
    }

    @Override
    public Object[] getCustomAttributes(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        } else {
            // Only an attribute type whose generic type definition TypeHelper.asType can view as a
            // RuntimeType is accepted; any other throws ArgumentException.
            RuntimeType type = TypeHelper.asType(attributeType.getGenericTypeDefinition(), RuntimeType.class);
            if (type == null) {
                throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
            } else {
                return AttributeHelper.getEventAttributes(this, type);
            }
        }
    }

    @Override
    ParameterInfo[] getParameterInfos() {
        if (this.parameterInfos == null) {
            this.parameterInfos = ParameterInfo.getParameters(this, this);
        }

        return this.parameterInfos;
    }

    @Override
    public ParameterInfo[] getParameters() {
        ParameterInfo[] p = this.getParameterInfos();
        // An empty array is returned directly because it holds nothing to change; a non-empty one
        // is copied so callers cannot alter the cached array.
        if (p.length == 0) {
            return p;
        } else {
            ParameterInfo[] result = new ParameterInfo[p.length];
            SystemArray.copy(p, 0, result, 0, p.length);
            return result;
        }
    }

    @Override
    public Annotation[] getAnnotations() {
        return this.constructor.getAnnotations();
    }

    @Override
    public boolean isAttributeDefined(TypeInfo2 attributeType, boolean inherit) {
        return AttributeHelper.hasEventAttribute(this, attributeType);
    }
}
