/*
 * Gathers the Java annotations attached to types, methods, fields, properties, parameters and
 * constructors and returns them as arrays whose element class is the requested annotation type.
 * Each get method may build a filter that keeps only annotations whose annotationType equals that
 * class. It then feeds the member's annotations through collectAnnotations. For types and methods,
 * when inherit is set, it also walks the base-type chain and adds only the annotations that
 * isInherited accepts. A containment check on the shared result list stops the same annotation
 * from being added twice, and each has method just tests whether the matching get method returns
 * anything.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.compat.port.system.Collections.Generic.List;
import com.belvovio.signature.internal.compat.port.system.ms.System.FeatureFlag;
import com.belvovio.signature.internal.compat.port.system.ms.System.Func;
import com.belvovio.signature.internal.compat.port.system.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.lang.annotation.Annotation;

/**
 * Attribute helper for JAVA. 
 */
/*package*/class AttributeHelper {

    /*package*/
    static Object[] getAttributes(RuntimeType type,
                                  TypeInfo2 attributeType, boolean inherit) {
        // The zero-length array uses the requested type's class as its element type. It serves
        // both as the early result and as the template handed to toArray, so the returned array
        // carries that element type as well.
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);

        // Types that report an element type yield no annotations at all, whether or not inherit is
        // set.
        if (type.getElementType() != null) {
            return noAttributes;
        }

        List<Object> attr = new List<Object>();
        Func<Annotation> filter = null;

        // When the requested type is Object's type info, the filter stays null and every
        // annotation passes. Otherwise only annotations whose annotationType exactly equals the
        // requested class pass.
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }

        // The type's own annotations go in first, whatever their FeatureFlag meta-annotation says.
        // collectBaseAnnotations later revisits them, but the duplicate check skips them.
        collectAnnotations(type.getAnnotations(), attr, filter);

        // Example: Derived extends Base, and Base carries @A with no FeatureFlag and @B with
        // FeatureFlag(enabled = false). With Object as the requested type and inherit true, the
        // result holds Derived's own annotations plus @A, but not @B.
        if (inherit) {
            collectBaseAnnotations(type, attr, filter);
        }

        return attr.toArray(noAttributes);
    }

    /*package*/
    static Object[] getParameterAttributes(final ParameterInfo parameter,
                                           final TypeInfo2 attributeType) {
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);
        List<Object> attr = new List<Object>();
        Func<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }

        // Own annotations are only the fallback. When the owner is a method or constructor, the
        // Java parameter annotations at this parameter's position replace them.
        Annotation[] annotations = parameter.getOwnAnnotations();
        if(parameter.getMember() instanceof MethodBaseInfo) {
            annotations = ((MethodBaseInfo)parameter.getMember()).getMethod().getParameterAnnotations()[parameter.getPosition()];
        } else if(parameter.getMember() instanceof ConstructorInfo2) {
            annotations = ((ConstructorInfo2) parameter.getMember()).getConstructor().getParameterAnnotations()[parameter.getPosition()];
        }
        collectAnnotations(annotations, attr, filter);

        return attr.toArray(noAttributes);
    }

    /*package*/
    static Object[] getEventAttributes(ConstructorInfo constructor, final TypeInfo2 attributeType) {
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);
        List<Object> attr = new List<Object>();
        Func<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }

        // Only the constructor's own annotations are collected; there is no inheritance walk here.
        collectAnnotations(constructor.getAnnotations(), attr, filter);

        return attr.toArray(noAttributes);
    }

    /*package*/
    static Object[] getEmptyAttributes(EventInfo event, final TypeInfo2 attributeType) {
        // Returns an empty plain Object array whatever the event or requested type, so
        // hasEmptyAttribute is always false.
        return new Object[0];
    }

    /*package*/
    static Object[] getFieldAttributes(FieldInfo field, final TypeInfo2 attributeType) {
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);

        List<Object> attr = new List<Object>();

        Func<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }
        // Fields get no inheritance walk; only the field's own annotations are filtered.
        collectAnnotations(field.getAnnotations(), attr, filter);

        return attr.toArray(noAttributes);
    }

    /*package*/
    static Object[] getPropertyAttributes(PropertyInfo property, final TypeInfo2 attributeType) {
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);

        List<Object> attr = new List<Object>();

        Func<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }
        // PropertyInfo.getAnnotations supplies the getter's annotations, or the setter's when
        // there is no getter.
        collectAnnotations(property.getAnnotations(), attr, filter);

        return attr.toArray(noAttributes);
    }


    /*package*/
    static Object[] getMethodAttributes(MethodInfo method, final TypeInfo2 attributeType, boolean inherit) {
        Object[] noAttributes = (Object[])
                       java.lang.reflect.Array.newInstance(attributeType.getSystemType(), 0);

        if (method.isSpecialized() && !method.isConstructor()) {
            method = TypeHelper.cast(method.getOwnerOrNull(), MethodInfo.class);
        }

        List<Object> attr = new List<Object>();

        Func<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeHelper.getTypeInfo(Object.class))) {
            filter = new Func<Annotation>() {
                @Override
                public boolean invoke(Annotation p1) {
                    return ObjectUtils.safeEquals(p1.annotationType(), attributeType.getSystemType());
                }
            };
        }
        // The method's own annotations come first, regardless of any FeatureFlag meta-annotation
        // on them.
        collectAnnotations(method.getAnnotations(), attr, filter);

        if (inherit) {
            // The Java parameter classes are turned into TypeInfo2 values so that each base type
            // can be searched for a method with the same name and signature.
            Class<?>[] parameters = method.getMethod().getParameterTypes();
            TypeInfo2[] parameterTypes = new TypeInfo2[parameters.length];
            for (int ind = 0; ind < parameters.length; ++ind) {
                parameterTypes[ind] = TypeHelper.getTypeInfo(parameters[ind]);
            }
            collectInheritedAnnotations(method, parameterTypes, attr, filter);
        }

        return attr.toArray(noAttributes);
    }


    /*package*/
    static boolean hasAttribute(RuntimeType type,
                                TypeInfo2 attributeType, boolean inherit) {
        // Builds the full filtered array and then only tests its length, so it costs as much as
        // getAttributes.
        return getAttributes(type, attributeType, inherit).length > 0;
    }

    /*package*/
    static boolean hasParameterAttribute(ParameterInfo parameter,
                                         TypeInfo2 attributeType) {
        return getParameterAttributes(parameter, attributeType).length > 0;
    }

    /*package*/
    static boolean hasEventAttribute(ConstructorInfo constructor, TypeInfo2 attributeType) {
        return getEventAttributes(constructor, attributeType).length > 0;
    }

    /*package*/
    static boolean hasEmptyAttribute(EventInfo eventInfo, TypeInfo2 attributeType) {
        return getEmptyAttributes(eventInfo, attributeType).length > 0;
    }

    /*package*/
    static boolean hasFieldAttribute(FieldInfo field, TypeInfo2 attributeType) {
        return getFieldAttributes(field, attributeType).length > 0;
    }

    /*package*/
    static boolean hasMethodAttribute(MethodInfo method, TypeInfo2 attributeType,
                                      boolean inherit) {
        return getMethodAttributes(method, attributeType, inherit).length > 0;
    }

    /*package*/
    static boolean hasPropertyAttribute(PropertyInfo property, TypeInfo2 attributeType) {
        return getPropertyAttributes(property, attributeType).length > 0;
    }

    /*package*/
    static void collectAnnotations(Annotation[] annotations, List<Object> attr, Func<Annotation> filter) {
        // A null annotation array contributes nothing instead of failing.
        if (annotations == null) {
            return;
        }
        for (Annotation annotation : annotations) {
            // An annotation already present in attr is not added again, which keeps results unique
            // when several sources are merged into one list.
            if ((filter == null || filter.invoke(annotation)) && !attr.containsItem(annotation))
                attr.addItem(annotation);
        }
    }


    /*package*/
    static void collectFilteredAnnotations(Annotation[] annotations, List<Object> attr, Func<Annotation> filter,
                                           boolean inheritedOnly) {
        // The annotations array must not be null; the shown callers check for null and empty
        // before calling. With inheritedOnly false this behaves like collectAnnotations.
        for (Annotation annotation : annotations) {
            if ((filter == null || filter.invoke(annotation)) &&
                    !attr.containsItem(annotation) &&
                    (!inheritedOnly || isInherited(annotation))) {
                attr.addItem(annotation);
            }
        }
    }

    /**
     * Recursively adds inheritable annotations, first from the given method and then from the
     * same-named, same-signature method that getMethod finds on each base type. The walk stops
     * when a base type is null or getMethod returns null.
     */
    private static void collectInheritedAnnotations(MethodBaseInfo method, TypeInfo2[] parameterTypes,
                                                    List<Object> attr, Func<Annotation> filter) {

        Annotation[] annotations = method.getAnnotations();

        if (annotations != null && annotations.length > 0) {

            collectFilteredAnnotations(annotations, attr, filter, true);
        }

        TypeInfo2 type = method.getDeclaringType().getBaseType();

        if (type != null) {
            MethodBaseInfo baseMethod = type.getMethod(method.getName(), parameterTypes);

            if (baseMethod != null) {
                collectInheritedAnnotations(baseMethod, parameterTypes, attr, filter);
            }
        }
    }

    /**
     * Walks from the given type itself up through getBaseType until it reaches null. At each level
     * it adds only the annotations that match the filter and that isInherited accepts.
     */
    private static void collectBaseAnnotations(TypeInfo2 type, List<Object> attr, Func<Annotation> filter) {

        Annotation[] annotations = type.getAnnotations();

        if (annotations != null && annotations.length > 0) {
            collectFilteredAnnotations(annotations, attr, filter, true);
        }

        TypeInfo2 typeInfo = type.getBaseType();

        if (typeInfo != null) {
            collectBaseAnnotations(typeInfo, attr, filter);
        }
    }

    /**
     * Annotations without a FeatureFlag meta-annotation count as inheritable by default. When
     * FeatureFlag is present, its enabled value decides.
     */
    private static boolean isInherited(Annotation annotation) {
        boolean inheritedMeta = true;
        for (Annotation metaAnnotation : annotation.annotationType().getAnnotations()) {
            if (metaAnnotation.annotationType().equals(FeatureFlag.class)) {
                inheritedMeta = ((FeatureFlag)metaAnnotation).enabled();
            }
        }
        return inheritedMeta;
    }
}
