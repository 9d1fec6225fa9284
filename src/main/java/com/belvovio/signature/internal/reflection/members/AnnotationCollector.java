/*
 * Gathers the annotations of reflected classes, members and parameters into arrays, optionally
 * narrowed to one annotation type and, for classes and methods, extended with inheritable
 * annotations found up the base-type chain. Each collector builds the same subtype filter from
 * attributeType, feeds one or more annotation arrays into a fresh ItemList2 through addAnnotations
 * or addFilteredAnnotations, and converts the list to an array at the end. Both helpers skip
 * annotations already in the list, so the recursive walks in addTypeAnnotations and
 * addMethodAnnotations can revisit the starting element without doubling entries. The has* methods
 * only test whether the matching collector returns a non-empty array.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanAttribute;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.annotation.Annotation;

class AnnotationCollector {

    /**
     * Returns the class's own annotations and, with inherit set, those of its base types that
     * isInheritedAnnotation accepts; attributeType is dereferenced on the first line, so it must
     * not be null here.
     */
    static Object[] collectAnnotations(ClassType classType, RuntimeType attributeType, boolean inherit) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        // A class type that reports a raw system type gets no annotations at all, so the empty
        // typed array is returned before anything is read.
        if (classType.getRawSystemType() != null) {
            return result;
        }
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        // No filter is built when attributeType is the Object runtime type, so every annotation
        // passes; otherwise only annotations whose annotation type is a subtype of attributeType's
        // runtime class are kept.
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        // Own annotations go in without the inheritance check, so a class keeps annotations that a
        // BooleanAttribute meta-annotation marks as not inherited.
        addAnnotations(classType.getDeclaredAnnotations(), myList, filter);
        if (inherit) {
            // The walk starts at classType itself; its annotations are already in the list and are
            // skipped, then each base type up the chain adds only inheritable ones.
            addTypeAnnotations(classType, myList, filter);
        }
        // toArray receives the typed empty array built at the start.
        return myList.toArray(result);
    }

    /**
     * Ignores both arguments and always returns a new empty array.
     */
    static Object[] emptyTypeArray(ResourceLoader resourceLoader, RuntimeType attributeType) {
        return new Object[0];
    }

    /**
     * Collects one parameter's annotations; unlike the class and method collectors there is no
     * inheritance walk.
     */
    static Object[] getParameterAnnotations2(ParameterInfo parameter, RuntimeType attributeType) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        Annotation annotations[] = parameter.getParameterAnnotations3();
        // Prefer the annotations of the underlying method or constructor parameter
        if ((parameter.getMember() instanceof MethodMember)) {
            // getPosition indexes the per-parameter arrays from Java reflection, so it must be
            // below the method's or constructor's parameter count.
            annotations = ((MethodMember) parameter.getMember()).getMethod().getParameterAnnotations()[parameter.getPosition()];
        } else if ((parameter.getMember() instanceof ConstructorInvoker)) {
            annotations = ((ConstructorInvoker) parameter.getMember()).getConstructor().getParameterAnnotations()[parameter.getPosition()];
        }
        addAnnotations(annotations, myList, filter);
        return myList.toArray(result);
    }

    /**
     * Collects only the constructor member's own declared annotations, with no inheritance.
     */
    static Object[] getFieldAnnotations(ConstructorMember constructorMember, RuntimeType attributeType) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        addAnnotations(constructorMember.getDeclaredAnnotations(), myList, filter);
        return myList.toArray(result);
    }

    /**
     * Ignores its arguments and always returns an empty array, so hasPackageAnnotations is always
     * false.
     */
    static Object[] emptyPackageArray(ArgumentInfo argumentInfo, RuntimeType attributeType) {
        return new Object[0];
    }

    static Object[] getEnumConstantAnnotations(RuntimeField runtimeField, RuntimeType attributeType) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        addAnnotations(runtimeField.getDeclaredAnnotations(), myList, filter);
        return myList.toArray(result);
    }

    static Object[] getPropertyAnnotations(RuntimePropertyInfo propertyInfo, RuntimeType attributeType) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        addAnnotations(propertyInfo.getDeclaredAnnotations(), myList, filter);
        return myList.toArray(result);
    }

    static Object[] getMethodAnnotations(RuntimeMethodInfo runtimeMethodInfo, RuntimeType attributeType, boolean inherit) {
        Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getRuntimeClass(), 0);
        // A default method that is not synthetic is replaced by the method it overrides before
        // anything is read, so the annotations come from that method instead.
        if (runtimeMethodInfo.isDefault() && !runtimeMethodInfo.isSynthetic()) {
            runtimeMethodInfo = TypeUtils.cast(runtimeMethodInfo.getOverridden(), RuntimeMethodInfo.class);
        }
        ItemList2<Object> myList = new ItemList2<Object>();
        AnnotationFilter<Annotation> filter = null;
        if (attributeType != null && !attributeType.isSameType(TypeUtils.getRuntimeType(Object.class))) {
            filter = new AnnotationFilter<Annotation>() {
                @Override
                public boolean accept(Annotation t) {
                    return ObjectUtil.isSubtypeOf(t.annotationType(), attributeType.getRuntimeClass());
                }
            };
        }
        // The method's own annotations are added without the inheritance check, just as for
        // classes.
        addAnnotations(runtimeMethodInfo.getDeclaredAnnotations(), myList, filter);
        if (inherit) {
        	// Java parameter types are converted to RuntimeType so each base type can be searched
        	// for a method with the same name and parameter list.
        	Class<?>[] types = runtimeMethodInfo.getMethod().getParameterTypes();
        	RuntimeType[] runtimeParameterTypes = new RuntimeType[types.length];
        	for (int i = 0; i < types.length; i++) {
				runtimeParameterTypes[i] = TypeUtils.getRuntimeType(types[i]);
			}
        	addMethodAnnotations(runtimeMethodInfo, runtimeParameterTypes, myList, filter);
        }
        return myList.toArray(result);
    }

    /**
     * Each has* method builds the full annotation array and checks its length, so it costs as much
     * as the matching collector.
     */
    static boolean hasMemberAnnotations(ClassType classType, RuntimeType attributeType, boolean inherit) {
        return collectAnnotations(classType, attributeType, inherit).length > 0;
    }

    static boolean hasParameterAnnotations(ParameterInfo parameter, RuntimeType attributeType) {
        return getParameterAnnotations2(parameter, attributeType).length > 0;
    }

    static boolean hasFieldAnnotations(ConstructorMember constructorMember, RuntimeType attributeType) {
        return getFieldAnnotations(constructorMember, attributeType).length > 0;
    }

    static boolean hasPackageAnnotations(ArgumentInfo argumentInfo, RuntimeType attributeType) {
        return emptyPackageArray(argumentInfo, attributeType).length > 0;
    }

    static boolean hasEnumConstantAnnotations(RuntimeField runtimeField, RuntimeType attributeType) {
        return getEnumConstantAnnotations(runtimeField, attributeType).length > 0;
    }

    static boolean hasMethodAnnotations(RuntimeMethodInfo runtimeMethodInfo, RuntimeType attributeType, boolean inherit) {
        return getMethodAnnotations(runtimeMethodInfo, attributeType, inherit).length > 0;
    }

    static boolean hasPropertyAnnotations(RuntimePropertyInfo propertyInfo, RuntimeType attributeType) {
        return getPropertyAnnotations(propertyInfo, attributeType).length > 0;
    }

    /**
     * A null array adds nothing, annotations rejected by a non-null filter are skipped, and an
     * annotation already in the list is not added twice.
     */
    static void addAnnotations(Annotation[] annotations, ItemList2<Object> myList, AnnotationFilter<Annotation> filter) {
        if (annotations == null) {
            return;
        }
        for (Annotation t : annotations) {
            if ((filter == null || filter.accept(t)) && !myList.containsItem(t)) {
                myList.addItem(t);
            }
        }
    }

    /**
     * Works like addAnnotations, but with onlyInherit set it also drops annotations that
     * isInheritedAnnotation rejects; it does not accept a null array, so callers check first.
     */
    static void addFilteredAnnotations(Annotation[] annotations, ItemList2<Object> myList, AnnotationFilter<Annotation> filter, boolean onlyInherit) {
        for (Annotation t : annotations) {
            if ((filter == null || filter.accept(t)) && !myList.containsItem(t)) {
                if (onlyInherit) {
                    if (!isInheritedAnnotation(t)) {
                        continue;
                    }
                }
                myList.addItem(t);
            }
        }
    }

    // Walks up the base types, collecting inheritable annotations of the matching base methods
    private static void addMethodAnnotations(MethodMember methodBase, RuntimeType[] types, ItemList2<Object> myList, AnnotationFilter<Annotation> filter) {
        // The starting method passes through here again; its already added annotations are
        // skipped, and on every level only inheritable ones are added.
        Annotation[] annotations = methodBase.getDeclaredAnnotations();
        if (annotations != null && annotations.length > 0) {
            addFilteredAnnotations(annotations, myList, filter, true);
        }
        RuntimeType baseClassType = methodBase.getDeclaringType().getBaseType();
        if (baseClassType != null) {
            // The search stops at the first base type without a method of this name and parameter
            // types, even if a type further up declares one.
            MethodMember baseMethod = baseClassType.findMethod(methodBase.getName3(), types);
            if (baseMethod != null) {
                addMethodAnnotations(baseMethod, types, myList, filter);
            }
        }
    }

    private static void addTypeAnnotations(RuntimeType runtimeType, ItemList2<Object> myList, AnnotationFilter<Annotation> filter) {
        // On the first call runtimeType is the starting class, whose annotations are already
        // present and are skipped as duplicates.
        Annotation[] annotations = runtimeType.getDeclaredAnnotations();
        if (annotations != null && annotations.length > 0) {
            addFilteredAnnotations(annotations, myList, filter, true);
        }
        RuntimeType baseClassType = runtimeType.getBaseType();
        if (baseClassType != null) {
            // Recursion ends at the first type whose getBaseType returns null.
            addTypeAnnotations(baseClassType, myList, filter);
        }
    }

    // An annotation counts as inherited unless a BooleanAttribute meta-annotation disables it
    private static boolean isInheritedAnnotation(Annotation annotation) {
        boolean isInherit = true;
        // For example, an annotation type meta-annotated with a BooleanAttribute whose enabled
        // value is false is kept on the element that declares it but skipped on every base type.
        for (Annotation t : annotation.annotationType().getAnnotations()) {
            if (t.annotationType().equals(BooleanAttribute.class)) {
                isInherit = ((BooleanAttribute) t).enabled();
            }
        }
        return isInherit;
    }
}
