/*
 * Wraps a java.lang.reflect.Constructor as a reflection member that can create instances. The
 * constructor's Java access modifiers are translated once, at construction, into this library's
 * own bit flags, and parameter descriptors are built lazily and cached. Both invoke paths check
 * the argument count, validate the arguments with ParameterMatcher and then call the constructor
 * reflectively, wrapping any failure in TargetInvocationException2. Annotation queries go through
 * AnnotationCollector.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.InvalidTargetException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.ParameterCountException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.TargetInvocationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.platform.runtime.system.matching.ParameterMatcher;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ConstructorMember extends ConstructorInvoker
{
    private final Constructor constructor;
    /**
     * Position index supplied by the creator; it is only stored and returned.
     */
    private final int slot;
    /**
     * Filled on the first call to getCachedParameters and reused afterwards.
     */
    private ParameterInfo[] parameters;
    private int modifiers;


    ConstructorMember(java.lang.reflect.Constructor ctor, int slot)
    {
        constructor = ctor;
        this.slot = slot;
        this.modifiers = computeModifiers();
    }

    /**
     * Maps Java modifiers to library flags: public gives 6, private 1, protected 4, and 0x1000 is
     * always added. A public constructor yields 0x1006, and a package-private one only 0x1000.
     */
    private int computeModifiers()
    {
        int ctorModifiers = constructor.getModifiers();
        int modifiers = 0;
        if (Modifier.isPublic(ctorModifiers))
        {
            modifiers |= 6;
        }
        if (Modifier.isPrivate(ctorModifiers))
        {
            modifiers |= 1;
        }
        if (Modifier.isProtected(ctorModifiers))
        {
            modifiers |= 4;
        }
        // constructor flag
        modifiers |= 0x1000;
        return modifiers;
    }

    public int getSlot()
    {
        return slot;
    }

    @Override
    public String getName3()
    {
        // Chooses between the two names by bit 0x10 of the translated modifiers, tested through
        // MethodBase.isFinal.
        return isFinal() ? staticConstructorName : constructorName;
    }

    @Override
    public Constructor getConstructor()
    {
        return constructor;
    }

    @Override
    public RuntimeType getDeclaringType()
    {
        return TypeUtils.getTypeDescriptor(constructor.getDeclaringClass());
    }

    @Override
    public Object invokeInternal(Object obj, int invokeAttr, MemberBinder binder, Object[] parameters, Culture culture)
    {
        // Constructors take no target instance, so a non-null obj is refused before any argument
        // work is done.
        if (obj != null)
        {
            throw new InvalidTargetException();
        }
        int parameterCount = constructor.getParameterTypes().length;
        // A null parameters array counts as zero arguments, so a no-argument constructor may be
        // called with null or with an empty array.
        int argsLength = parameters != null ? parameters.length : 0;
        // Example: a constructor declaring (String, int) called with one argument gives 2 != 1 and
        // throws ParameterCountException.
        if (parameterCount != argsLength)
        {
            throw new ParameterCountException("parameters do not match signature");
        }
        Object returnValue;
        if (argsLength > 0)
        {
            Object[] args = prepareArguments(parameters, binder, invokeAttr, culture, constructor);
            returnValue = createInstance(args);
            // Writes the prepared arguments back into the caller's array, element by element.
            System.arraycopy(args, 0, parameters, 0, argsLength);
        }
        else
        {
            // With no arguments the constructor is called with a null array, which
            // Constructor.newInstance accepts for a zero-parameter constructor.
            returnValue = createInstance(null);
        }
        return returnValue;
    }

    @Override
    public Object invokeWithBinder(int invokeAttr, MemberBinder binder, Object[] args, Culture culture)
    {
        // Same flow as invokeInternal, but there is no target argument, so there is no target
        // check.
        int parameterCount = constructor.getParameterTypes().length;
        int argsLength = args != null ? args.length : 0;
        if (parameterCount != argsLength)
        {
            throw new ParameterCountException("parameters do not match signature");
        }
        Object returnValue;
        if (argsLength > 0)
        {
            Object[] lArgs = prepareArguments(args, binder, invokeAttr, culture, constructor);
            returnValue = createInstance(lArgs);
            System.arraycopy(lArgs, 0, args, 0, argsLength);
        }
        else
        {
            // Here args is null or empty, and newInstance accepts either for a zero-parameter
            // constructor.
            returnValue = createInstance(args);
        }
        return returnValue;
    }

    private Object[] prepareArguments(Object[] args, MemberBinder binder, int invokeAttr, Culture c, Constructor constructor)
    {
        // The binder, invokeAttr and culture are not consulted; only ParameterMatcher decides, and
        // a mismatch throws ArgumentException2 with no message. On success the same array instance
        // is returned.
        if (!ParameterMatcher.matches(constructor, args))
        {
            throw new ArgumentException2();
        }
        return args;
    }

    private Object createInstance(Object[] args)
    {
        try
        {
            Constructor ctor = constructor;
            // Access checks are turned off on every call, so private and protected constructors
            // can be invoked as well.
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        }
        catch (Exception e)
        {
            // Every exception from newInstance, including one thrown by the constructor body
            // itself, is rethrown as TargetInvocationException2 with the original as cause.
            throw new TargetInvocationException2(e);
        }
    }

    @Override
    public int getModifiers()
    {
        return modifiers;
    }

    @Override
    Type[] getGenericParameterTypes()
    {
        return constructor.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType()
    {
        // Constructors have no return type, so null is reported.
        return null;
    }

    @Override
    public Object[] getAttributes(boolean inherit)
    {
        return AnnotationCollector.getFieldAnnotations(this, TypeUtils.getTypeDescriptor(Object.class));
    }

    @Override
    public Object[] getAttributesOf(RuntimeType type, boolean inherit)
    {
        // Null is rejected first, then any type whose declaring root is not a ClassType; the
        // reported parameter name is attributeType even though this method calls it type.
        if (type == null)
            throw new ArgumentNullException2("attributeType");

        ClassType rtType = TypeUtils.castTo(
                type.getDeclaringRoot(), ClassType.class);
        if (rtType == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.getFieldAnnotations(this, rtType);
    }

    @Override
    ParameterInfo[] getCachedParameters()
    {
        if (parameters == null)
        {
            // ParameterInfo.buildParameters reads getGenericParameterTypes from this object, which
            // is passed both as the method and as the member.
            parameters = ParameterInfo.buildParameters(this, this);
        }
        return parameters;
    }

    @Override
    public ParameterInfo[] getParameters()
    {
        // Callers get a copy of the cached array, so they cannot alter the cache; an empty array
        // is returned as is because it has nothing to change.
        ParameterInfo[] p = getCachedParameters();
        if (p.length == 0) return p;

        ParameterInfo[] ret = new ParameterInfo[p.length];
        SystemArray.copyRange(p, 0, ret, 0, p.length);
        return ret;
    }

    @Override
    public Annotation[] getDeclaredAnnotations()
    {
        // Returns the constructor's annotations as Java reflection reports them.
        return constructor.getAnnotations();
    }

    @Override
    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit)
    {
        return AnnotationCollector.hasFieldAnnotations(this, attributeType);
    }
}
