/*
 * Abstract constructor member built on MethodBase. Subclasses supply the underlying
 * java.lang.reflect.Constructor and the binder-aware invocation, and fromConstructor wraps a Java
 * constructor in a RuntimeConstructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public abstract class ConstructorMember extends MethodBase {
    public static String CONSTRUCTOR_NAME = ".ctor";
    public static String STATIC_CONSTRUCTOR_NAME = ".cctor";

    protected ConstructorMember() {
    }

    public abstract Constructor getConstructor();

    @Override
    public int getMemberType() {
        return 1;
    }

    @Override
    public AbstractType getReflectedType() {
        throw new NotImplementedException();
    }

    /**
     * Passes binding flags 0, no binder and no culture, so any argument conversion is left to the
     * subclass.
     */
    public Object invoke(Object[] parameters) {
        return invokeWithBinder(0, null, parameters, null);
    }

    public abstract Object invokeWithBinder(int bindingFlags, MemberBinder binder, Object[] parameters, CultureInfo2 culture);

    public static ConstructorMember fromConstructor(Constructor constructor) {
        int modifiers = constructor.getModifiers();
        // Only public and static are read from the modifiers, and the middle argument is false,
        // which matches how MemberLookup builds its constructor entries.
        int attributes = AttributeType.fromModifiers(Modifier.isPublic(modifiers), false,
                Modifier.isStatic(modifiers));
        return new RuntimeConstructor(constructor, attributes);
    }
}
