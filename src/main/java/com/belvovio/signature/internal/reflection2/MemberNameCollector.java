/*
 * Gathers the names a MemberNamer gives to the public fields, constructors and methods a class
 * declares itself, so inherited members are left out. Each kind goes into a TreeSet ordered by
 * String.CASE_INSENSITIVE_ORDER, and getMemberNames merges them. Names that differ only in case
 * collapse to the one added first, and overloads that the namer names alike appear once.
 */
package com.belvovio.signature.internal.reflection2;

import com.belvovio.signature.internal.bundled.runtime.core.internal.naming.MemberNamer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class MemberNameCollector {
    public static Set<String> getMemberNames(Class cls, MemberNamer namer) {
        // Fields are added before constructors and methods, so on a case-insensitive clash the
        // spelling of the field name is kept.
        SortedSet<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        result.addAll(getFieldNames(cls, namer));
        result.addAll(getConstructorNames(cls, namer));
        result.addAll(getMethodNames(cls, namer));
        return result;
    }

    public static Set<String> getConstructorNames(Class cls, MemberNamer namer) {
        Constructor[] constructors = cls.getDeclaredConstructors();
        SortedSet<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Constructor constructor : constructors) {
            // Parameterless constructors are skipped as well as non-public ones, so a class whose
            // only constructor takes no arguments contributes no constructor name.
            if ((constructor.getParameterTypes().length == 0) || !isPublic(constructor.getModifiers())) {
                continue;
            }
            result.add(namer.getConstructorName(constructor));
        }
        return result;
    }

    public static Set<String> getMethodNames(Class cls, MemberNamer namer) {
        Method[] methods = cls.getDeclaredMethods();
        SortedSet<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Method method : methods) {
            if (!isPublic(method.getModifiers())) {
                continue;
            }
            result.add(namer.getMethodName(method));
        }
        return result;
    }

    public static Set<String> getFieldNames(Class cls, MemberNamer namer) {
        Field[] fields = cls.getDeclaredFields();
        SortedSet<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Field field : fields) {
            if (!isPublic(field.getModifiers())) {
                continue;
            }
            result.add(namer.getFieldName(field));
        }
        return result;
    }

    private static boolean isPublic(int modifiers) {
        return Modifier.isPublic(modifiers);
    }
}
