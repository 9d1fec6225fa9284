/*
 * Builds sorted sets of formatted signatures for the public members a class declares itself.
 * Inherited members are excluded because only the getDeclared lookups are used. Each kind is
 * gathered separately, and allMemberNames merges fields, then constructors, then methods into one
 * set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflect;

import com.belvovio.signature.internal.c.a.pd.internal.format.MemberSignatureFormatter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.TreeSet;

public class MemberNames {

    // all public member names, sorted case-insensitively
    public static Set<String> allMemberNames(Class cls, MemberSignatureFormatter formatter) {
        // A case-insensitive TreeSet treats strings that differ only in case as equal and keeps
        // the first one added. If a field's string and a method's string differ only in case, the
        // field's string is kept, because fields are added first.
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        names.addAll(fieldNames(cls, formatter));
        names.addAll(constructorNames(cls, formatter));
        names.addAll(methodNames(cls, formatter));
        return names;
    }

    // public constructor names, sorted case-insensitively
    public static Set<String> constructorNames(Class cls, MemberSignatureFormatter formatter) {
        // getDeclaredConstructors returns constructors of every access level, so the parameter and
        // public filters below decide what is kept.
        final Constructor[] constructors = cls.getDeclaredConstructors();
        final Set<String> constructorNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Constructor constructor : constructors) {
            // filter out parameterless ctor
            if (constructor.getParameterTypes().length == 0)
                continue;
            // filter out non-public
            if (!isPublic(constructor.getModifiers()))
                continue;
            constructorNames.add(formatter.format(constructor));
        }
        return constructorNames;
    }

    // public method names, sorted case-insensitively
    public static Set<String> methodNames(Class cls, MemberSignatureFormatter formatter) {
        // getDeclaredMethods includes private and static methods but no inherited ones. Overloads
        // stay separate only if the formatter gives them different strings.
        final Method[] methods = cls.getDeclaredMethods();
        final Set<String> methodNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Method method : methods) {
            // filter out non-public
            if (!isPublic(method.getModifiers()))
                continue;
            methodNames.add(formatter.format(method));
        }
        return methodNames;
    }

    // public field names, sorted case-insensitively
    public static Set<String> fieldNames(Class cls, MemberSignatureFormatter formatter) {
        final Field[] fields = cls.getDeclaredFields();
        final Set<String> fieldNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Field field : fields) {
            // filter out non-public
            if (!isPublic(field.getModifiers()))
                continue;
            fieldNames.add(formatter.format(field));
        }
        return fieldNames;
    }

    private static boolean isPublic(int modifiers) {
        return Modifier.isPublic(modifiers);
    }

}
