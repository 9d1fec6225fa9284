/*
 * Adapts a java.lang.reflect.Constructor to the runtime's constructor model. Its Java access
 * modifiers are turned into MethodAttributes flags once, at construction. The invokeWith methods
 * check the argument count and types, call the constructor with access checks off, and wrap any
 * failure in TargetInvocationException. The parameter array is built on first use and cached, and
 * getParameters hands out copies of it; attribute queries go through CustomAttributeHelper's
 * field-annotation helpers.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ParameterCountException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.TargetException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.TargetInvocationException;
import com.belvovio.signature.internal.codec.core.base.internal.runtime.TypeMatcher;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class RuntimeConstructorInfo extends RuntimeConstructor
{
    private final int index;
    private final Constructor constructor;
    private int modifiers;
    /**
     * Filled lazily by getParameterArray; null until the first call.
     */
    private ExtendedElement parameters[];

    RuntimeConstructorInfo(final Constructor constructor, final int index)
    {
        this.constructor = constructor;
        this.index = index;
        this.modifiers = this.computeFlags();
    }

    /**
     * Maps Java access modifiers onto MethodAttributes access values; Java allows at most one of
     * public, private and protected, so at most one value is ORed in. For example, a public
     * constructor gives PUBLIC 0x6 | RT_SPECIAL_NAME 0x1000 = 0x1006, a protected one gives
     * 0x1004, and a package-private one leaves the access field at 0 (PRIVATE_SCOPE) for 0x1000.
     */
    private int computeFlags()
    {
        int mod = this.constructor.getModifiers();
        int result = 0;
        if (Modifier.isPublic(mod))
        {
            result |= MethodAttributes.PUBLIC;
        }

        if (Modifier.isPrivate(mod))
        {
            result |= MethodAttributes.PRIVATE;
        }

        if (Modifier.isProtected(mod))
        {
            result |= MethodAttributes.FAMILY;
        }

        // Set on every constructor, whatever its access.
        result |= MethodAttributes.RT_SPECIAL_NAME;

        return result;
    }

    public int getIndex()
    {
        return this.index;
    }

    @Override
    public String getName()
    {
        return this.isStatic() ? STATIC_CONSTRUCTOR_NAME : CONSTRUCTOR_NAME;
    }

    @Override
    public Constructor getConstructor()
    {
        return this.constructor;
    }

    @Override
    public ManagedType getDeclaringType()
    {
        return TypeHelper.getTypeOf(this.constructor.getDeclaringClass());
    }

    @Override
    public Object invokeWith(
            Object obj,
            final int invokeAttr,
            final BindingFlags bindingFlags,
            final Object[] args,
            final CultureHelper cultureInfo)
    {
        Object result;
        // A constructor needs no target instance, so passing any object is rejected with
        // TargetException.
        if (obj != null)
        {
            throw new TargetException();
        }

        int parameterCount = constructor.getParameterTypes().length;
        // A null args array counts as zero arguments; for example, a (String, int) constructor
        // given one argument fails with ParameterCountException.
        int argumentCount = args != null ? args.length : 0;
        if (parameterCount != argumentCount)
        {
            throw new ParameterCountException("parameters do not match signature");
        }

        // newInstance(null) is accepted here because Constructor.newInstance treats a null array
        // as empty for a zero-parameter constructor.
        if (argumentCount <= 0)
        {
            return this.newInstance(null);
        }

        // Throws ArgumentException if TypeMatcher rejects the argument types; otherwise the same
        // array comes back.
        Object[] validatedArgs = validateArguments(args, bindingFlags, invokeAttr, cultureInfo, this.constructor);
        result = this.newInstance(validatedArgs);

        System.arraycopy(validatedArgs, 0, args, 0, argumentCount);

        return result;
    }

    @Override
    public Object invokeUsing(final InvocationContext.MethodInvoker invoker, Object implicitThis, final int invokeAttr, final BindingFlags bindingFlags, Object[] args, final CultureHelper culture)
    {
        throw new NotImplementedException();
    }

    /**
     * Works like the overload above but without the target check; in the zero-argument case args,
     * whether null or empty, is passed through unchanged.
     */
    @Override
    public Object invokeWith(final int invokeAttr, final BindingFlags bindingFlags, final Object[] args, final CultureHelper cultureInfo)
    {
        int parameterCount = constructor.getParameterTypes().length;
        int argumentCount = args != null ? args.length : 0;
        if (parameterCount != argumentCount)
        {
            throw new ParameterCountException("parameters do not match signature");
        }

        if (argumentCount <= 0)
        {
            return this.newInstance(args);
        }

        Object[] validatedArgs = validateArguments(args, bindingFlags, invokeAttr, cultureInfo, this.constructor);

        Object result = this.newInstance(validatedArgs);
        System.arraycopy(validatedArgs, 0, args, 0, argumentCount);

        return result;
    }

    /**
     * Hands the whole check to TypeMatcher.constructorAcceptsArgs and returns args unchanged when
     * it passes.
     */
    private Object[] validateArguments(final Object[] args,
                                       final BindingFlags bindingFlags,
                                       final int invokeAttr,
                                       final CultureHelper cultureInfo,
                                       final Constructor constructor)
    {
        Object[] res = args;
        if (!TypeMatcher.constructorAcceptsArgs( constructor, args))
        {
            throw new ArgumentException();
        }
        return res;
    }

    private Object newInstance(final Object[] args)
    {
        try
        {
            // Turns off Java access checks so that private and package-private constructors can be
            // called as well.
            this.constructor.setAccessible(true);
            return this.constructor.newInstance(args);
        }
        catch (final Exception ex)
        {
            // Every Exception is wrapped here, including an InvocationTargetException carrying the
            // constructor's own throw and any access or instantiation failure; Errors are not
            // caught.
            throw new TargetInvocationException(ex);
        }
    }

    @Override
    public MemberInfo getPropertyInfo()
    {
        return null;
    }

    @Override
    public int getModifierFlags()
    {
        return this.modifiers;
    }

    @Override
    Type[] getGenericParameterTypes()
    {
        return this.constructor.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType()
    {
        // Constructors have no return type, so this is null.
        return null;
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit)
    {
        return CustomAttributeHelper.fieldAnnotations(this, TypeHelper.getTypeOf(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(final ManagedType runtimeType, boolean inherit)
    {
        if (runtimeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        // The argument's declaring type must narrow to a ReflectionType, or the call throws
        // ArgumentException.
        final ReflectionType reflectionType = TypeHelper.asSubtype(runtimeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null)
        {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributeHelper.fieldAnnotations(this, reflectionType);
    }

    @Override
    public boolean isDefined(ManagedType runtimeType, boolean inherit)
    {
        // Passes runtimeType straight to hasFieldAnnotations, without the null and ReflectionType
        // checks that getCustomAttributes makes.
        return CustomAttributeHelper.hasFieldAnnotations(this, runtimeType);
    }

    @Override
    ExtendedElement[] getParameterArray()
    {
        // Built once from this member and then reused by every later call.
        if (parameters == null)
            parameters = ExtendedElement.createParameters(this, this);
        return parameters;
    }

    @Override
    public ExtendedElement[] getParameters()
    {
        ExtendedElement[] args = getParameterArray();
        // An empty array is returned as it is, since it has no elements to change.
        if (args.length == 0)
        {
            return args;
        }
        // Other sizes get a shallow copy, so callers can overwrite entries without touching the
        // cached array; for example, two parameters give a new two-slot array holding the same two
        // elements.
        ExtendedElement[] copy = new ExtendedElement[args.length];
        DotNetArray.arraycopy(args, 0, copy, 0, args.length);
        return copy;
    }

    @Override
    public Annotation[] getAnnotations()
    {
        return this.constructor.getAnnotations();
    }
}
