/*
 * Gathers annotations for reflected types, methods, constructors, fields and parameters, returning
 * them as an array typed to the requested annotation class. Each gatherer builds an optional
 * filter that keeps only annotations of that class. It then feeds source arrays through
 * addAnnotations, which appends them in source order into a GenericList and skips duplicates. When
 * inheritance is requested, types walk their base-type chain and methods walk same-signature base
 * methods, adding only annotations whose type is not meta-marked as non-inheritable. The has*
 * checks run the matching gatherer and test for a non-empty result.
 */
package com.belvovio.signature.internal.shared.platform.core.internal.reflection;

import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.arrayutil.Inheritable;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.shared.platform.core.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;

class PatternMatcher {

	/**
	 * No instances; every member is static.
	 */
	private PatternMatcher() {
	}

	/**
	 * Returns a type's filtered annotations, plus inheritable ones from the type and each base
	 * type when inherit is true.
	 */
	static Object[] collectAnnotations(ReflectionType reflectionType, TypeKind annotationType, boolean inherit) {
		// Zero-length array of the requested annotation class, handed to toArray as the
		// element-type template; it is built before any null test, so annotationType must be
		// non-null here.
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);
		// Only a type whose underlying object is null is inspected; any other type yields the
		// empty array.
		if (reflectionType.getUnderlyingObject() != null)
			return arrayOut;

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		// A null annotationType or the Object type leaves the filter null, so every annotation
		// passes. Any other type keeps only annotations whose annotationType() equals its runtime
		// class; for example, asking for Deprecated drops an Override.
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}
		// Direct annotations go in first, so the inherited pass below finds them already present
		// and does not add them twice.
		addAnnotations(reflectionType.getAnnotations(), resultList, customFilter);

		// addDeclaredAnnotations starts from this same type, then climbs each base type, adding
		// only inheritable annotations not yet in the list.
		if (inherit == true)
			addDeclaredAnnotations(reflectionType, resultList, customFilter);

		return resultList.toArray(arrayOut);
	}

	static Object[] packageAnnotations(PackageInfo packageInfo, TypeKind annotationType) {
		return new Object[0];
	}

	static Object[] unsupportedAnnotations(MemberInfo memberInfo, TypeKind annotationType) {
		throw new NotImplementedException2();
	}

	/**
	 * Returns one parameter's filtered annotations, read from the reflected method or constructor
	 * when the member is one of those.
	 */
	static Object[] parameterAnnotations(ExtendedElement extParameterInfo, TypeKind annotationType) {
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}

		Annotation[] annotations = extParameterInfo.getAnnotations();

		// Prefer the annotations declared on the underlying method or constructor parameter
		if (extParameterInfo.getMember() instanceof ExecutableMember) {
			// The position indexes the per-parameter array, so for m(@A int x, @B int y) position
			// 1 gives only the B annotation; a position outside the parameter count throws.
			annotations = ((ExecutableMember) extParameterInfo.getMember()).getMethod().getParameterAnnotations()[extParameterInfo
					.getPosition()];
		} else if (extParameterInfo.getMember() instanceof RuntimeConstructor) {
			annotations = ((RuntimeConstructor) extParameterInfo.getMember()).getConstructor()
					.getParameterAnnotations()[extParameterInfo.getPosition()];
		}

		addAnnotations(annotations, resultList, customFilter);

		return resultList.toArray(arrayOut);
	}

	/**
	 * The field, constructor and class gatherers differ only in where the source array comes from;
	 * none of them walks inheritance.
	 */
	static Object[] fieldAnnotations(RuntimeConstructorInfo fieldInfo, TypeKind annotationType) {
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}
		addAnnotations(fieldInfo.getAnnotations(), resultList, customFilter);

		return resultList.toArray(arrayOut);
	}

	static Object[] moduleAnnotations(RuntimeEventInfo moduleInfo, TypeKind annotationType) {
		return new Object[0];
	}

	static Object[] constructorAnnotations(ConstructorMember constructorInfo, TypeKind annotationType) {
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}
		addAnnotations(constructorInfo.getAnnotations(), resultList, customFilter);

		return resultList.toArray(arrayOut);
	}

	static Object[] classAnnotations(ClassMember classInfo, TypeKind annotationType) {
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}
		addAnnotations(classInfo.getAnnotations(), resultList, customFilter);

		return resultList.toArray(arrayOut);
	}

	/**
	 * Returns a method's filtered annotations, plus inheritable ones from same-signature methods
	 * up the base-type chain when inherit is true.
	 */
	static Object[] methodAnnotations(RuntimeMethod methodInfo, TypeKind annotationType, boolean inherit) {
		Object[] arrayOut = (Object[]) Array.newInstance(annotationType.getRuntimeClass(), 0);

		// Synthetic methods that are not abstract overrides are resolved to the method they stand for
		if (methodInfo.isSynthetic() && !methodInfo.isAbstractOverride()) {
			methodInfo = TypeHelper.castTo(methodInfo.getOverridden(), RuntimeMethod.class);
		}

		GenericList<Object> resultList = new GenericList<Object>();
		AnnotationFilter<Annotation> customFilter = null;
		if (annotationType != null && !annotationType.equalsType(TypeHelper.forClass(Object.class))) {
			customFilter = new AnnotationFilter<Annotation>() {
				@Override
				public boolean accept(Annotation item) {
					return ObjectTypes.areEqual(item.annotationType(), annotationType.getRuntimeClass());
				}
			};

		}
		addAnnotations(methodInfo.getAnnotations(), resultList, customFilter);

		if (inherit == true) {
			// The erased parameter classes of the reflected method become the signature used to
			// look up the same method on each base type.
			Class<?>[] genericParameters = methodInfo.getMethod().getParameterTypes();
			TypeKind[] argumentTypes = new TypeKind[genericParameters.length];
			for (int i = 0; i < genericParameters.length; i++) {
				argumentTypes[i] = TypeHelper.forClass(genericParameters[i]);
			}
			addInheritedAnnotations(methodInfo, argumentTypes, resultList, customFilter);
		}

		return resultList.toArray(arrayOut);
	}

	/**
	 * Builds the whole array only to test its length; the other has* methods follow the same
	 * pattern with their own gatherers.
	 */
	static boolean hasAnnotations(ReflectionType reflectionType, TypeKind annotationType, boolean inherit) {
		return collectAnnotations(reflectionType, annotationType, inherit).length > 0;
	}

	static boolean hasParameterAnnotations(ExtendedElement extParameterInfo, TypeKind annotationType) {
		return parameterAnnotations(extParameterInfo, annotationType).length > 0;
	}

	static boolean hasFieldAnnotations(RuntimeConstructorInfo fieldInfo, TypeKind annotationType) {
		return fieldAnnotations(fieldInfo, annotationType).length > 0;
	}

	static boolean hasModuleAnnotations(RuntimeEventInfo moduleInfo, TypeKind annotationType) {
		return moduleAnnotations(moduleInfo, annotationType).length > 0;
	}

	static boolean hasConstructorAnnotations(ConstructorMember constructorInfo, TypeKind annotationType) {
		return constructorAnnotations(constructorInfo, annotationType).length > 0;
	}

	static boolean hasMethodAnnotations(RuntimeMethod methodInfo, TypeKind annotationType, boolean inherit) {
		return methodAnnotations(methodInfo, annotationType, inherit).length > 0;
	}

	static boolean hasClassAnnotations(ClassMember classInfo, TypeKind annotationType) {
		return classAnnotations(classInfo, annotationType).length > 0;
	}

	/**
	 * Appends each accepted annotation in source order and skips any already in the buffer by
	 * containsItem; a null source array adds nothing.
	 */
	static void addAnnotations(Annotation[] sourceAnnotations, GenericList<Object> buffer,
			AnnotationFilter<Annotation> customFilter) {

		if (sourceAnnotations == null)
			return;

		for (Annotation annotation : sourceAnnotations) {
			if (customFilter == null || customFilter.accept(annotation)) {
				if (!buffer.containsItem(annotation)) {
					buffer.append(annotation);
				}
			}
		}
	}

	/**
	 * With inheritableOnly false, every accepted annotation not yet present is added; with true,
	 * isInheritable must also agree. Unlike addAnnotations it has no null check, so both callers
	 * test the array first.
	 */
	static void addFilteredAnnotations(Annotation[] sourceAnnotations, GenericList<Object> buffer,
			AnnotationFilter<Annotation> customFilter, boolean inheritableOnly) {
		for (Annotation annotation : sourceAnnotations) {
			if (customFilter == null || customFilter.accept(annotation)) {
				if (!(buffer.containsItem(annotation))) {
					boolean inheritable = !inheritableOnly;
					if (!(inheritable)) {
						inheritable = isInheritable(annotation);
					}
					if (inheritable) {
						buffer.append(annotation);
					}
				}
			}
		}

	}

	// Walks up the declaring types, collecting inheritable annotations of matching base methods
	private static void addInheritedAnnotations(ExecutableMember methodInfo, TypeKind[] argumentTypes,
			GenericList<Object> buffer, AnnotationFilter<Annotation> customFilter) {

		// On the first call this is the method the caller already scanned, so its annotations
		// already in the buffer are skipped by containsItem.
		Annotation[] annotations = methodInfo.getAnnotations();
		if ((annotations != null) && (annotations.length > 0)) {
			addFilteredAnnotations(annotations, buffer, customFilter, true);
		}

		TypeKind baseType = methodInfo.getDeclaringType().getBaseType();
		if (baseType != null) {
			// Recursion continues only while each base type has a method with the same name and
			// argument types; the first base type without one ends the walk, even if types further
			// up declare such a method.
			ExecutableMember baseMethod = baseType.getMethod(methodInfo.getName(), argumentTypes);
			if (baseMethod != null) {
				addInheritedAnnotations(baseMethod, argumentTypes, buffer, customFilter);
			}
		}
	}

	private static void addDeclaredAnnotations(TypeKind reflectedType, GenericList<Object> buffer,
			AnnotationFilter<Annotation> customFilter) {
		// Each level adds its inheritable annotations before recursing, so nearer types'
		// annotations come first; the walk ends when getBaseType() returns null.
		Annotation[] annotations = reflectedType.getAnnotations();
		if ((annotations != null) && (annotations.length > 0)) {
			addFilteredAnnotations(annotations, buffer, customFilter, true);
		}
		TypeKind baseType = reflectedType.getBaseType();
		if (baseType != null) {
			addDeclaredAnnotations(baseType, buffer, customFilter);
		}

	}

	// An annotation counts as inheritable unless its type is marked otherwise
	private static boolean isInheritable(Annotation annotation) {
		boolean inheritableFlag = true;

		// Scans the meta-annotations on the annotation's type. An Inheritable meta-annotation sets
		// the flag to its value(), so a type marked Inheritable(false) is dropped on inherited
		// passes, while an unmarked type is kept.
		for (Annotation item : annotation.annotationType().getAnnotations()) {
			if (item.annotationType().equals(Inheritable.class)) {
				inheritableFlag = ((Inheritable) item).value();
			}
		}
		return inheritableFlag;
	}

}
