/*
 * Base for constructor descriptors that exposes the wrapped java.lang.reflect.Constructor and
 * leaves invocation to subclasses. forConstructor is the factory: it wraps a Java constructor in a
 * RuntimeConstructorInfo with attributes derived from its modifiers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public abstract class ConstructorInfo extends BindingFlags2 {
    public static String ConstructorName = ".ctor";
    public static String StaticConstructorName = ".cctor";

    protected ConstructorInfo() {
    }

    public abstract Constructor getConstructor();

    @Override
    public int getMemberType() {
        // Member-kind code 1; FieldInfo reports 4 and MethodInfo 2.
        return 1;
    }

    @Override
    public ReflectedType getDeclaringType() {
        throw new NotSupportedException3();
    }

    public Object invoke(Object[] parameters) {
        // Passes invokeAttr 0, no binder and no culture, so the subclass's full invoke makes all
        // remaining choices.
        return invoke(0, null, parameters, null);
    }

    public abstract Object invoke(int invokeAttr, Binder binder, Object[] parameters, CultureInfo2 culture);

    public static ConstructorInfo forConstructor(Constructor prc) {
        // The public and static flags come from the Java modifiers, while the middle argument is
        // always false.
        return new RuntimeConstructorInfo(prc, RuntimeType.makeAttributes(
                Modifier.isPublic(prc.getModifiers()), false, Modifier.isStatic(prc.getModifiers())));
    }


}
