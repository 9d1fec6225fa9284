/*
 * Abstract constructor member that reports its kind as MemberTypes.constructor. It adds a
 * target-less invoke path and a factory that wraps a Java Constructor in RuntimeConstructorInfo,
 * with flags built from its modifiers.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public abstract class RuntimeConstructor extends ExecutableMember2 {

    /**
     * This is the name isRuntimeSpecialName compares against in ExecutableMember2.
     */
    public static String ConstructorName = ".ctor";
    public static String StaticConstructorName = ".cctor";

    protected RuntimeConstructor() {
        super();
    }

    public abstract java.lang.reflect.Constructor getConstructor();

    @Override
    public int getMemberKind() {
        return MemberTypes.constructor;
    }

    @Override
    public ManagedType getReturnType() {
        // Throws NotImplementedException2 for every call.
        throw new NotImplementedException2();
    }

    public Object invoke(Object[] parameters) {
        // Forwards to the target-less invokeWith with zero attributes and null binder and culture.
        return invokeWith(0, null, parameters, null);
    }

    public abstract Object invokeWith(int invokeAttr, BindingFlags binder, Object[] parameters, CultureHelper culture);

    public static RuntimeConstructor fromConstructor(Constructor constructor) {
        int modi = constructor.getModifiers();
        // Only the public and static modifiers are passed in, with false as the middle argument,
        // so private, protected and final do not affect the flags.
        int flags = ReflectionType.computeFlags(Modifier.isPublic(modi), false, Modifier.isStatic(modi));
        return new RuntimeConstructorInfo(constructor, flags);
    }
}
