/*
 * Abstract base for method descriptions backed by a java.lang.reflect.Method, layered over
 * ExecutableMember2. It fixes the member-kind code, answers false for the synthetic,
 * abstract-override and inherited queries, and throws NotSupportedException2 for generic and
 * override operations that subclasses do not replace. fromMethod is the factory that wraps a
 * Method in a RuntimeMethod.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Represents type info on a method.
 */
public abstract class ExecutableMember extends ExecutableMember2 {

    protected ExecutableMember() {
        super();
    }

    public abstract Method getMethod();

    @Override
    public int getMemberType() {
        // 8 marks a method, against 4 in FieldInfo and 16 in PropertyInfo.
        return 8;
    }

    public ManagedType getPropertyType() {
        return null;
    }

    public abstract ICustomAttributeProvider getOwnerInfo();

    public ExecutableMember getOverridden() {
        throw new NotSupportedException2();
    }

    public ExecutableMember makeGenericMethod(final ManagedType... types) {
        // The exception message carries the runtime type of this instance.
        throw new NotSupportedException2(ObjectTypes.typeOf(this).toString());
    }

    @Override
    public ManagedType[] getGenericArguments() {
        throw new NotSupportedException2();
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    @Override
    public boolean isAbstractOverride() {
        return false;
    }

    public abstract ExecutableMember getBaseDefinition();

    @Override
    public boolean isInherited() {
        return false;
    }

    public ExtendedElement getReturnParameter() {
        throw new NotSupportedException2();
    }

    public static ExecutableMember fromMethod(Method method) {
        int mod = method.getModifiers();
        // Access flags come from the public and static modifiers only; the middle argument is
        // fixed at false, so no other modifier reaches the flags.
        int access = ReflectionType.computeFlags(Modifier.isPublic(mod),
                false, Modifier.isStatic(mod));
        return new RuntimeMethod(method, access);
    }


}
