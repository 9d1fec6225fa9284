/*
 * Collects Java annotations that stand for custom attributes of types, parameters, constructors,
 * fields, property pairs and methods, returning them in arrays typed by the requested attribute
 * class. Each lookup may build a filter that keeps only annotations of exactly that class, then
 * gathers declared annotations through the null-tolerant addAnnotations. Where inheritance is
 * requested, it walks the superclass chain and keeps only annotations that isInherited accepts.
 * Duplicates are dropped by containsItem, so the first occurrence fixes the order, and each
 * isDefined just tests whether its matching lookup returned anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;

class CustomAttributes {
    private CustomAttributes() {
    }

    static Object[] getCustomAttributes(RuntimeType obj, ReflectedType attributeType, boolean inherit) {
        // The empty array has the attribute's runtime class as its component type. It serves as
        // the early result and as the toArray target, so the returned array can be cast to an
        // array of that class.
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        // A type that reports an element type gets no attributes, even when its annotations would
        // match.
        if (obj.getElementType() != null) {
            return elTypeArray;
        }
        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;
        final ReflectedType targetAttrType = attributeType;
        // If attributeType passes isInstanceOf for the Object type, the filter stays null and
        // every annotation is kept. Otherwise an annotation is kept only when its annotationType
        // equals the attribute's runtime class exactly.
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        addAnnotations(((RuntimeType) obj).getAnnotations(), anns, filter);
        if (inherit) {
            // The walk starts at obj itself, so its declared annotations come up again but are
            // skipped as duplicates. Superclass annotations are then added only when isInherited
            // accepts them. Example: obj declares A, whose AttributeUsage says not inherited, and
            // its superclass declares B with no AttributeUsage; the result is A then B.
            addAnnotations(obj, anns, filter);
        }

        return anns.toArray(elTypeArray);
    }

    /**
     * Attribute targets always yield an empty untyped array.
     */
    static Object[] getCustomAttributes(AttributeTarget target, ReflectedType attributeType) {
        return new Object[0];
    }

    /**
     * Always throws for a MemberInfo2.
     */
    static Object[] getCustomAttributes(MemberInfo2 memberInfo2, ReflectedType attributeType) {
        throw new NotSupportedException3();
    }

    static Object[] getCustomAttributes(ParameterInfo parameter, ReflectedType attributeType) {
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;
        final ReflectedType targetAttrType = attributeType;
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        // Starts from the parameter's own annotations. When the owner is a ProxyMethod or a
        // ConstructorInfo, these are replaced by the Java parameter annotations at the parameter's
        // position, so that position must index the Java parameter list.
        Annotation[] declAnns = parameter.getAnnotations();
        if (parameter.getMember() instanceof ProxyMethod) {
            declAnns = ((ProxyMethod) parameter.getMember()).getJavaMethod()
                    .getParameterAnnotations()[parameter.getPosition()];
        } else if (parameter.getMember() instanceof ConstructorInfo) {
            declAnns = ((ConstructorInfo) parameter.getMember()).getConstructor()
                    .getParameterAnnotations()[parameter.getPosition()];
        }
        addAnnotations(declAnns, anns, filter);

        return anns.toArray(elTypeArray);
    }

    static Object[] getCustomAttributes(RuntimeConstructorInfo runtimeConstructorInfo, ReflectedType attributeType) {
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;

        final ReflectedType targetAttrType = attributeType;
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        addAnnotations(runtimeConstructorInfo.getAnnotations(), anns, filter);

        return anns.toArray(elTypeArray);
    }

    /**
     * Always returns an empty untyped array, so isDefined on a PropertyInfo is always false.
     */
    static Object[] getCustomAttributes(PropertyInfo propertyInfo, ReflectedType attributeType) {
        return new Object[0];
    }

    static Object[] getCustomAttributes(RuntimeFieldInfo fieldInfo, ReflectedType attributeType) {
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;
        final ReflectedType targetAttrType = attributeType;
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        addAnnotations(fieldInfo.getAnnotations(), anns, filter);
        return anns.toArray(elTypeArray);
    }

    static Object[] getCustomAttributes(PropertyPair property, ReflectedType attributeType) {
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;
        final ReflectedType targetAttrType = attributeType;
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        addAnnotations(property.getAnnotations(), anns, filter);
        return anns.toArray(elTypeArray);
    }

    static Object[] getCustomAttributes(MethodInfo2 methodInfo, ReflectedType attributeType, boolean inherit) {
        Object[] elTypeArray = (Object[]) Array.newInstance(attributeType.getRuntimeClass(), 0);
        // A generic method that is not a generic definition takes its attributes from the member
        // getOverriddenMember returns, cast to MethodInfo2.
        if (methodInfo.isGenericMethod()
                && !methodInfo.isGenericDefinition()) {
            methodInfo = TypeConverter.cast(
                    methodInfo.getOverriddenMember(), MethodInfo2.class);
        }

        final GenericList<Object> anns = new GenericList<>();
        Predicate<Annotation> filter = null;
        final ReflectedType targetAttrType = attributeType;
        if (attributeType != null && !attributeType.isInstanceOf(TypeConverter.toType(Object.class))) {
            filter = new Predicate<Annotation>() {
                public boolean invoke(Annotation ann) {
                    return ObjectHelper.areEqual(ann.annotationType(), targetAttrType.getRuntimeClass());
                }
            };
        }

        addAnnotations(methodInfo.getAnnotations(), anns, filter);
        if (inherit) {
            // The Java parameter types are converted to ReflectedType so the superclass walk can
            // look up a method with the same name and parameters.
            Class<?>[] pts = methodInfo.getMethod().getParameterTypes();
            ReflectedType[] paramTypes = new ReflectedType[pts.length];
            for (int i = 0; i < pts.length; i++) {
                paramTypes[i] = TypeConverter.toType(pts[i]);
            }
            // Passes methodInfo itself first, so its declared annotations are seen again but
            // skipped as duplicates before overridden methods are searched.
            addAnnotations(methodInfo, paramTypes, anns, filter);
        }

        return anns.toArray(elTypeArray);
    }

    static boolean isDefined(RuntimeType runtimeType
            , ReflectedType attributeType, boolean inherit) {
        // True when at least one annotation matches; with inherit set, matches from superclasses
        // count too.
        return getCustomAttributes(runtimeType, attributeType, inherit).length > 0;
    }

    static boolean isDefined(ParameterInfo parameterInfo, ReflectedType attributeType) {
        return getCustomAttributes(parameterInfo, attributeType).length > 0;
    }

    static boolean isDefined(RuntimeConstructorInfo runtimeConstructorInfo, ReflectedType attributeType) {
        return getCustomAttributes(runtimeConstructorInfo, attributeType).length > 0;
    }

    static boolean isDefined(PropertyInfo propertyInfo, ReflectedType attributeType) {
        return getCustomAttributes(propertyInfo, attributeType).length > 0;
    }

    static boolean isDefined(RuntimeFieldInfo fieldInfo, ReflectedType attributeType) {
        return getCustomAttributes(fieldInfo, attributeType).length > 0;
    }

    static boolean isDefined(MethodInfo2 methodInfo, ReflectedType attributeType, boolean inherit) {
        return getCustomAttributes(methodInfo, attributeType, inherit).length > 0;
    }

    static boolean isDefined(PropertyPair propertyPair, ReflectedType attributeType) {
        return getCustomAttributes(propertyPair, attributeType).length > 0;
    }

    /**
     * A null array adds nothing. Each kept annotation is added once, in array order.
     */
    static void addAnnotations(Annotation[] anns, GenericList<Object> res, Predicate<Annotation> filter) {
        if (anns == null) {
            return;
        }

        for (Annotation ann : anns) {
            if (filter != null && !filter.invoke(ann)) continue;

            if (!res.containsItem(ann)) {
                res.addItem(ann);
            }
        }
    }

    /**
     * Unlike the three-argument form, this one does not check anns for null. With
     * requireInheritAnns false it keeps the same annotations as that form.
     */
    static void addAnnotations(Annotation[] anns, GenericList<Object> res, Predicate<Annotation> filter, boolean requireInheritAnns) {
        for (Annotation ann : anns) {
            if (filter != null && !filter.invoke(ann)) continue;
            if (res.containsItem(ann)) continue;

            if (!requireInheritAnns || isInherited(ann)) {
                res.addItem(ann);
            }
        }
    }

    /**
     * Recurses up the owner's superclass chain, looking up a method by name and paramTypes through
     * getFieldOfTypes at each level. The walk ends at the first level where there is no superclass
     * or no such method.
     */
    private static void addAnnotations(ProxyMethod method
            , ReflectedType[] paramTypes, GenericList<Object> res, Predicate<Annotation> filter) {
        Annotation[] anns = method.getAnnotations();
        if (anns != null && anns.length > 0) {
            addAnnotations(anns, res, filter, true);
        }

        ReflectedType overiddenType = method.getOwnerType().getSuperclass();
        if (overiddenType != null) {
            ProxyMethod overridenMethod = overiddenType.getFieldOfTypes(method.getMethodName(), paramTypes);
            if (overridenMethod != null) {
                addAnnotations(overridenMethod, paramTypes, res, filter);
            }
        }
    }

    /**
     * Recurses through each superclass until getSuperclass returns null. At each level it adds
     * only annotations that pass the filter, are not yet present and are inherited.
     */
    private static void addAnnotations(ReflectedType type
            , GenericList<Object> res, Predicate<Annotation> filter) {
        Annotation[] anns = type.getAnnotations();
        if (anns != null && anns.length > 0) {
            addAnnotations(anns, res, filter, true);
        }

        ReflectedType baseType = type.getSuperclass();
        if (baseType != null) {
            addAnnotations(baseType, res, filter);
        }
    }

    private static boolean isInherited(Annotation ann) {
        // An annotation type without AttributeUsage counts as inherited; when AttributeUsage is
        // present, its inherited value decides.
        boolean isInherited = true;
        for (Annotation i : ann.annotationType().getAnnotations()) {
            if (i.annotationType().equals(com.belvovio.signature.internal.c.a.pd.internal.ms.System.AttributeUsage.class)) {
                isInherited = ((com.belvovio.signature.internal.c.a.pd.internal.ms.System.AttributeUsage) i).inherited();
            }
        }
        return isInherited;
    }
}
