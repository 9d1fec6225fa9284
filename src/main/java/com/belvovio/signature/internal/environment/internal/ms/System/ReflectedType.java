/*
 * ReflectedType is the abstract base for describing a runtime type: it decodes an attribute bit
 * word, looks up constructors, fields, events, properties, methods and members, and converts type
 * names into Java classes. Every kind and flag test reads the integer a subclass returns from
 * computeAttributes. The public lookup overloads check their arguments, fill in default flag
 * values and binders, and then hand off to protected or abstract resolvers that subclasses
 * implement. Equality compares the wrapped runtime Class objects. The static resolveType first
 * tries the name as written and then falls back to a table of .NET System names and Java array
 * names.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.reflection.BindingFlags2;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.BooleanAsyncOperation;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.BooleanVector;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.Binder;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.ConstructorInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.DefaultBinder;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.MemberFilter;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.MemberInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.MethodBaseInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.MethodInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.ProxyMethod;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.TypeMemberProvider;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
* <p>
* Represents type declarations: class types, interface types, array types, value types, enumeration types, type parameters, generic type definitions, and open or closed constructed generic types.
* </p>
*/
@SerializableMarker()
public abstract class ReflectedType extends MemberInfo implements TypeMemberProvider
{
	protected ReflectedType()
	{			
	}

	public abstract Class getRuntimeClass();

	public abstract RuntimeAssembly getModule();

	public abstract String getFullName();

	public abstract String getNamespace();

	public int getAttributes()
	{
		// Nothing is cached: each call recomputes the attribute word, so every isKind, nesting,
		// sealed and layout test below sees whatever computeAttributes returns at that moment.
		return computeAttributes();
	}

	protected abstract int computeAttributes();

	public static Object sharedState;

	@Override
	public int getBitSize()
	{
		return 32;
	}

	@Override
	public ReflectedType getBaseType()
	{
		// The default returns this, so hasBaseType is true unless a subclass overrides getBaseType
		// to return null.
		return this;
	}

	public BindingFlags2 getEnclosingMethod()
	{
		return null;
	}

	@Override
	public ReflectedType getRootType()
	{
		return this;
	}

	public String getDisplayName()
	{
		// The full name and the module's platform name are joined with a comma and a space; a full
		// name "A.B" on platform "P" gives "A.B, P".
		return StringHelper.format("{0}, {1}", new Object[]{getFullName(), getModule().getPlatformName()});
	}

	public abstract ReflectedType getSuperclass();

	public ConstructorInfo getDefaultConstructor()
	{
		// The lookup passes flag value 52, no binder, call convention 3 and the shared zero-length
		// emptyTypes array, so only a parameterless constructor can match. The empty array passes
		// the null checks in getConstructorForKind.
		return getConstructorForKind(52, null, 3, emptyTypes, null);
	}

	public boolean hasBaseType()
	{
		return getBaseType() != null;
	}

	public int getGenericTypeCount()
	{
		throw new NotImplementedException();
	}

	public boolean isPlainValueType()
	{
		boolean isPlainValueType = false;
		// An array kind counts only while every type reached through getBaseType is a primitive or
		// array kind; the first type of any other kind makes the result false. A non-array type
		// counts exactly when it is a primitive kind.
		if (isKindArray())
		{
			isPlainValueType = true;
			ReflectedType checkType = getBaseType();
			while (checkType != null)
			{
				if (!checkType.isKindPrimitive() && !checkType.isKindArray())
				{
					isPlainValueType = false;
					break;
				}
				checkType = checkType.getBaseType();
			}
		}
		else
		{
			isPlainValueType = isKindPrimitive();
		}
		return isPlainValueType;
	}

	// The low three attribute bits hold the kind of the type.
	public boolean isKindClass()
	{
		// Mask 7 keeps bits 0 to 2. An attribute word of 0x82 gives 0x82 & 7 = 2, so the type is
		// an array kind, and isSealed is also true because bit 0x80 is set.
		return (getAttributes() & 7) == 0;
	}

	public boolean isKindPrimitive()
	{
		return (getAttributes() & 7) == 1;
	}

	public boolean isKindArray()
	{
		return (getAttributes() & 7) == 2;
	}

	public boolean isKindPointer()
	{
		return (getAttributes() & 7) == 3;
	}

	public boolean isKindByRef()
	{
		return (getAttributes() & 7) == 4;
	}

	public boolean isKindEnum()
	{
		return (getAttributes() & 7) == 5;
	}

	public boolean isKindFunction()
	{
		return (getAttributes() & 7) == 6;
	}

	public boolean isKindDelegate()
	{
		return (getAttributes() & 7) == 7;
	}

	public boolean isTopLevelAccess()
	{
		// Bits 3 and 4 (mask 0x18) hold the nesting access: 0 is top level, 8 is nested assembly
		// and 16 is nested family. The value 24 matches none of the three tests.
		return (getAttributes() & 0x18) == 0;
	}

	public boolean isNestedAssembly()
	{
		return (getAttributes() & 0x18) == 8;
	}

	public boolean isNestedFamily()
	{
		return (getAttributes() & 0x18) == 16;
	}

	public boolean isManagedClass()
	{
		// Bit 0x20 must be clear and the type must not be a generic definition. isUnmanagedType
		// checks only that the bit is set, so a type with the bit clear that is a generic
		// definition is neither managed nor unmanaged.
		return (getAttributes() & 0x20) == 0 && !isGenericDefinition();
	}

	public boolean isUnmanagedType()
	{
		return (getAttributes() & 0x20) == 32;
	}

	public boolean isGenericDefinition()
	{
		return checkGenericDefinition();
	}

	protected boolean checkGenericDefinition()
	{
		ReflectedType t = this;
		t.getRuntimeClass();
		// Because && binds tighter than ||, the result is true either when the type is a strict
		// subclass of delegateType or enumType (excluding those two types themselves) or, on its
		// own, when isVisibleOutside is true.
		return t != delegateType && t != enumType && (isSubclassOf(delegateType) || isSubclassOf(enumType)) || isVisibleOutside();
	}

	public boolean isSealed()
	{
		return (getAttributes() & 0x80) != 0;
	}

	public boolean isImported()
	{
		return (getAttributes() & 0x100) != 0;
	}

	public boolean isEnum()
	{
		// True when enumType turns up on this type's getSuperclass chain, as checked by
		// isSubclassOf.
		return isSubclassOf(enumType);
	}

	public boolean isByRefLike()
	{
		throw new NotImplementedException();
	}

	public boolean isExplicitLayout()
	{
		return (getAttributes() & 0x400) != 0;
	}

	public boolean isCustomFormat()
	{
		return (getAttributes() & 0x1000) != 0;
	}

	public boolean isObjectOrAttributed()
	{
        // The Object type always qualifies. Any other type qualifies only if it carries
        // SerializableMarker directly; the false argument leaves out inherited attributes.
        if (this.equals(objectType))
            return true;
        Object [] customAttributes = getCustomAttributes(TypeConverter.toReflectedType(SerializableMarker.class), false);
        boolean isobjectOrAttributed = customAttributes.length!=0;
		return  isobjectOrAttributed;
	}

	public boolean isStandardKind()
	{
		// Bits 16 and 17 (mask 0x30000) pick one of three kinds: 0 is standard, 0x10000 (65536) is
		// wrapper and 0x20000 (131072) is special. The value 0x30000 matches none of them.
		return (getAttributes() & 0x30000) == 0;
	}

	public boolean isWrapperKind()
	{
		return (getAttributes() & 0x30000) == 65536;
	}

	public boolean isSpecialKind()
	{
		return (getAttributes() & 0x30000) == 131072;
	}

	public boolean isComposite()
	{
		return isCompositeType();
	}
	
	protected abstract boolean isCompositeType() ;

	public boolean isByRef()
	{
		return false;
	}

	public boolean isPointer()
	{
		return false;
	}

	public boolean isGenericParameter()
	{
		return false;
	}	
	
	public int getGenericParameterPosition()
	{
		throw new NotImplementedException();
	}

	public boolean isSimpleByRef()
	{	
		// Follows isByRef, so a subclass that overrides isByRef changes this result as well.
		return isByRef();
	}

	public boolean isNotGenericDefinition()
	{
		return !isGenericDefinition();
	}

	public boolean isConstructedGeneric()
	{
		return false;
	}

	public boolean isVisibleOutside()
	{
		// The visibility result also feeds checkGenericDefinition. Overriding computeVisibility
		// therefore changes isGenericDefinition, isNotGenericDefinition and isManagedClass too.
		return computeVisibility();
	}

	protected abstract boolean computeVisibility();

	public boolean isInterfaceLike()
	{
		return false;
	}

	public boolean isStaticBound()
	{
		return computeStaticBound();
	}

	protected abstract boolean computeStaticBound();

	public boolean getArrayRank()
	{
		throw new NotImplementedException();
	}

	public boolean getMemberCount()
	{
		throw new NotImplementedException();
	}

	@Override
	public abstract ReflectedType getCanonicalType();

	public ReflectedType getUnderlyingType()
	{
		throw new NotSupportedException();
	}

	public ReflectedType getReferencedType()
	{
		throw new NotSupportedException();
	}

	public ReflectedType getGenericTypeDefinition()
	{
		throw new NotSupportedException();
	}

	public ReflectedType getGenericArgument(int index)
	{
		throw new NotSupportedException();
	}

	public int getGenericIndex()
	{
		throw new InvalidOperationException("Derived classes must provide an implementation.");
	}

	public ConstructorInfo getConstructor(ReflectedType[] types)
	{
		// Uses flag value 20 with no binder and no modifiers, and gets call convention 3 from
		// getConstructorWithFlags.
		return getConstructorWithFlags(20, null, types, null);
	}

	public ConstructorInfo getConstructorWithFlags(int bindingAttr, Binder binder, ReflectedType[] types, BooleanVector[] modifiers)
	{
		// A null array, or any null entry in it, is rejected before resolveConstructor is reached.
		// An empty array is accepted and means no parameters.
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		// The call convention is fixed at 3 here; getConstructorForKind lets the caller choose it.
		return resolveConstructor(bindingAttr, binder, 3, types, modifiers);
	}

	public ConstructorInfo getConstructorForKind(int bindingAttr, Binder binder, int callConvention, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}

		ConstructorInfo info = resolveConstructor(bindingAttr, binder, callConvention, types, modifiers);

		return info;
	}

	protected abstract ConstructorInfo resolveConstructor(int bindingAttr, Binder binder, int callConvention, ReflectedType[] types, BooleanVector[] modifiers);

	public ConstructorInfo[] getConstructors()
	{
		// Flag value 20 is the same default that getConstructor uses.
		return getConstructorsByFlags(20);
	}

	public abstract ConstructorInfo[] getConstructorsByFlags(int bindingAttr);

	public ProxyMethod getField(String name)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}

		// The types argument passed here is null, so it never goes through the array checks of the
		// typed overloads. The protected getField must therefore accept a null types array.
		return getField(name, 28, null, 3, null, null);
	}

	@Override
	public ProxyMethod getField(String name, int bindingAttr)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}

		return getField(name, bindingAttr, null, 3, null, null);
	}

	public ProxyMethod getFieldOfTypes(String name, ReflectedType[] types)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		// Same defaults as getField(name): flag value 28 and call convention 3, but with a
		// parameter type list that has been checked.
		return getField(name, 28, null, 3, types, null);
	}

	public ProxyMethod getFieldOfTypesWithModifiers(String name, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		return getField(name, 28, null, 3, types, modifiers);
	}

	@Override
	public ProxyMethod getField(String name, int bindingAttr, Binder binder, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}

		// The public five-argument form always passes call convention 3; getFieldFull is the only
		// public path that lets the caller set it.
		ProxyMethod fi = getField(name, bindingAttr, binder, 3, types, modifiers);
		
		return fi;
	}

	public ProxyMethod getFieldFull(String name, int bindingAttr, Binder binder, int callConvention, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}

		ProxyMethod fi = getField(name, bindingAttr, binder, callConvention, types, modifiers);
		
		return fi;
	}

	/**
	 * Every field lookup above ends in this resolver. It receives a null types array from the
	 * name-only and name-and-flags overloads.
	 */
	protected abstract ProxyMethod getField(String name, int bindingAttr, Binder binder, int callConvention, ReflectedType[] types, BooleanVector[] modifiers);

	public ProxyMethod[] getFields()
	{
		// Flag value 28 is the default used by every parameterless listing here: fields, events,
		// properties, methods, interfaces and members.
		return getFieldsByFlags(28);
	}
	
	@Override
	public abstract ProxyMethod[] getFieldsByFlags(int bindingAttr);


	@Override
	public abstract FieldInfo getEvent(String name, int bindingAttr);

	public FieldInfo getEvent(String name)
	{
		return getEvent(name, 28);
	}
	
	public FieldInfo[] getEvents()
	{
		return getEventsByFlags(28);
	}

	@Override
	public abstract FieldInfo[] getEventsByFlags(int bindingAttr);

	public ReflectedType getInterface(String name)
	{
		return getInterface(name, 28);
	}

	public abstract ReflectedType getInterface(String name, int bindingAttr);

	public ReflectedType findType(String className)
	{
		// Passes false as the second flag of findTypeByName.
		return findTypeByName(className, false);
	}

	public abstract ReflectedType findTypeByName(String name, boolean searchBothOuterAndInnerClasses);


	public abstract ReflectedType[] getNestedTypes();
    
	
	public MethodInfo getProperty(String name)
	{
		return getPropertyByFlags(name, 28);
	}

	public abstract MethodInfo getPropertyByFlags(String name, int bindingAttr);
	
	
	public MethodInfo[] getProperties()
	{
		return getPropertiesByFlags(28);
	}

	public abstract MethodInfo[] getPropertiesByFlags(int bindingAttr);
		
	public MethodBaseInfo getMethod(String name)
	{
		// The method lookups check the name and, where they take one, the types array itself, but
		// not the entries of that array. getMethod(name) passes null for both returnType and
		// types, so getMethodWithBinder must handle nulls.
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		return getMethodWithBinder(name, 28, null, null, null, null);
	}

	@Override
	public MethodBaseInfo getMethod(String name, int bindingAttr)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		return getMethodWithBinder(name, bindingAttr, null, null, null, null);
	}

	public MethodBaseInfo getMethodWithReturn(String name, ReflectedType returnType)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}

		// Only this overload requires a return type; getMethodWithReturnAndTypes and the modifier
		// overloads pass a null returnType straight through.
		if (returnType == null)
		{
			throw new ArgumentNullException("returnType");
		}

		return getMethodWithBinder(name, 28, null, returnType, null, null);
	}

	public MethodBaseInfo getMethodWithTypes(String name, ReflectedType[] types)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}

		if (types == null)
		{
			throw new ArgumentNullException("types");
		}

		return getMethodWithBinder(name, 28, null, null, types, null);
	}

	public MethodBaseInfo getMethodWithReturnAndTypes(String name, ReflectedType returnType, ReflectedType[] types)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}

		return getMethodWithBinder(name, 28, null, returnType, types, null);
	}

	public MethodBaseInfo getMethodWithModifiers(String name, ReflectedType returnType, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}

		return getMethodWithBinder(name, 28, null, returnType, types, modifiers);
	}

	@Override
	public MethodBaseInfo getMethodWithModifiers(String name, int bindingAttr, Binder binder, ReflectedType returnType, ReflectedType[] types, BooleanVector[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}

		return getMethodWithBinder(name, bindingAttr, binder, returnType, types, modifiers);
	}

	/**
	 * Every public getMethod overload delegates here, and the binder is null in all of them except
	 * the six-argument form.
	 */
	protected abstract MethodBaseInfo getMethodWithBinder(String name, int bindingAttr, Binder binder, ReflectedType returnType, ReflectedType[] types, BooleanVector[] modifiers);	

	@Override
	public abstract MethodBaseInfo[] getMethodsByFlags(int bindingAttr);

	public MethodBaseInfo[] getMethods()
	{
		return getMethodsByFlags(28);
	}
	
	public ReflectedType[] getInterfaces()
	{
		return getInterfacesByFlags(28);
	}

	public abstract ReflectedType[] getInterfacesByFlags(int bindingAttr);

	public MemberInfo[] getMembers(String name)
	{
		return getMembers(name, 28);
	}

	@Override
	public MemberInfo[] getMembers(String name, int bindingAttr)
	{
		// 191 selects every member kind
		int memberTypes = 191;
		// findMembers throws NotSupportedException in this base, so getMembers(name) and
		// getMembers(name, flags) only work in subclasses that override findMembers.
		return findMembers(name, memberTypes, bindingAttr);
	}

	public MemberInfo[] findMembers(String name, int memberTypes, int bindingAttr)
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public MemberInfo[] getMembers()
	{
		return getMembersByFlags(28);
	}

	@Override
	public abstract MemberInfo[] getMembersByFlags(int bindingAttr);

	public Object invokeMember(String name, int invokeAttr, Binder binder, Object target, Object[] args)
	{
		// The shorter invokeMember overloads fill the missing modifiers, culture and
		// namedParameters with null before calling the abstract eight-argument form.
		return invokeMember(name, invokeAttr, binder, target, args, null, null, null);
	}

	public Object invokeMember(String name, int invokeAttr, Binder binder, Object target, Object[] args, CultureInfo2 culture)
	{
		return invokeMember(name, invokeAttr, binder, target, args, null, culture, null);
	}

	@Override
	public abstract Object invokeMember(String name, int invokeAttr, Binder binder, Object target, Object[] args, BooleanVector[] modifiers, CultureInfo2 culture, String[] namedParameters);

	public MemberInfo[] getDeclaredMembers()
	{
		throw new NotImplementedException();
	}
	
	public ReflectedType[] getGenericParameterConstraints()
	{
		// Both branches throw InvalidOperationException; only the message differs, depending on
		// isGenericParameter.
		if (!isGenericParameter())
		{
			throw new InvalidOperationException("Method may only be called on a Type for which Type.IsGenericParameter is true.");
		}
		throw new InvalidOperationException();
	}

	public ReflectedType makeGenericType(ReflectedType[] typeArguments)
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public abstract ReflectedType getElementType();

	public ReflectedType[] getGenericArguments()
	{	
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public ReflectedType getEnclosingType()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}


	public boolean isSubclassOf(ReflectedType base)
	{
		// The exception names the parameter "type", not "base".
		if (base == null)
			throw new ArgumentNullException("type");

		// Each step up the getSuperclass chain is compared with isSameType, which compares runtime
		// Class objects. The type itself is not visited, so a type is not reported as its own
		// subclass through this loop.
		for (ReflectedType rt = getSuperclass(); rt != null; rt = rt.getSuperclass()) 
		{
			if (rt.isSameType(base))
				return true;
		}
		// Without a chain match, the only remaining true case is a base of Object compared with
		// any type other than Object. This holds even when the superclass chain stops before
		// reaching Object.
		if (!base.isSameType(TypeConverter.toReflectedType(Object.class)))
			return false;
		return !base.isSameType(this);
	}

	public boolean isInstanceOf(Object o)
	{
		// o must not be null, because o.getClass() is called before anything else.
		ReflectedType targetType = TypeConverter.toReflectedType(o.getClass());
		if (isManagedClass())
		{
			// Unlike isSubclassOf, this walk starts at o's own type, so an object whose class is
			// exactly this type counts as an instance.
			for (ReflectedType current = targetType; current != null; current = current.getSuperclass()) 
			{
				if (current.isSameType(this))
					return true;
			}
		}
		else if (isUnmanagedType())
		{
			// For an unmanaged type, membership means that o's type can find a nested type
			// carrying this type's simple name; any non-null result counts.
			ReflectedType checkType = targetType.findType(getName());
			return checkType != null;
		}
		return false;
	}

	public boolean isAssignableFrom(ReflectedType c)
	{
		boolean result = false;
		if (c == null)
		{
			// The checks run in order: null, same type, subclass, name lookup for unmanaged types,
			// and finally element-wise matching for composite types. The first one that passes
			// returns true.
			return false;
		}
		if (c.isSameType(this))
			return true;

		if (c.isSubclassOf(this))
			return true;

		if (isUnmanagedType() && c.findType(getName()) != null)	
			return true;


		// Both types must be composite, have element types that are the same type, and report
		// equal getGenericIndex values. getGenericIndex throws in this base, so composite
		// subclasses have to override it.
		if (c.isComposite() && this.isComposite() &&
			c.getElementType().isSameType(getElementType()) &&
			c.getGenericIndex() == getGenericIndex()) 
			return true;
		return result;
	}
	

	@Override
	public String toString()
	{
		return StringHelper.format("Name = {0}, FullName = {1}", new Object[]{getName(), getFullName()});
	}


	@Override
	public boolean equals(Object value)
	{
		// Any two ReflectedType instances that wrap the same runtime Class are equal, whatever
		// their concrete subclass.
		if ((value != null) && value instanceof ReflectedType)
			return isSameType((ReflectedType)value);
		return false;
	}
	
	public boolean isSameType(ReflectedType t)
	{
		// t must not be null; equals guards against null before it gets here.
		return getRuntimeClass().equals(t.getRuntimeClass());
	}

	@Override
	public int hashCode()
	{
		// When getCanonicalType returns another object, that object's hash is used; otherwise the
		// inherited hashCode applies.
		ReflectedType ct = getCanonicalType();
		if (ct != this)
			return ct.hashCode();
		else
			return super.hashCode();

	}

	public static ReflectedType getTypeInAssembly(String name, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType resolveType(String name, boolean throwOnError)
	{
		ReflectedType rt = null;		
		Class cl = null;
		try
		{			
			// First attempt: the name exactly as given, for example "java.lang.String" or "[I".
			// Only ClassNotFoundException is caught; other failures of Class.forName propagate.
			cl = Class.forName(name);
			rt = TypeConverter.toReflectedType(cl);
		}
		catch (ClassNotFoundException ex)
		{
			try
			{
				// Everything after the first comma is dropped and System names are mapped.
				// "System.Int32, X" becomes "System.Int32" and then "java.lang.Integer".
				String typeName = mapSystemTypeName(StringHelper.split(name, ',')[0]);
				Holder<Class> pcl = new Holder<>(null);		
				// Source-form array names cannot be loaded with Class.forName. "int[]" fails the
				// first attempt, stays unchanged through the mapping, ends with "[]", and
				// resolveArrayType sets pcl.value to int[].class.
				if (StringHelper.endsWith(typeName, "[]"))
				{
					if (!resolveArrayType(typeName, pcl))
						cl =Class.forName(typeName);		
					else
						cl = pcl.value;
				}
				else
				{					
					cl = Class.forName(typeName);
				}				
				rt = TypeConverter.toReflectedType(cl);
			}
			catch (ClassNotFoundException ec)
			{
				// When the second attempt also fails and throwOnError is false, rt stays null and
				// null is returned.
				if(throwOnError) throw new TypeLoadException(StringHelper.format("Type '{0}' is not found", new Object[]{name}));
			}
				
		}
			
		return rt;
	}
	
	// Resolves the Java array type names written in source form, such as "int[]".
	private static boolean resolveArrayType(String name, Holder<Class> pcl)
	{		
		// Comparisons ignore case, except that the exact wrapper names select the wrapper array.
		// On a match pcl.value holds the class and the result is true;
		// any unlisted name returns false so the caller falls back to Class.forName.
		if (StringHelper.equalsIgnoreCase( name,"byte[]" ) && !name.equals("Byte[]"))
			pcl.value = byte[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Byte[]" ) )
			pcl.value = Byte[].class;
		else if (StringHelper.equalsIgnoreCase( name,"boolean[]" ) && !name.equals("Boolean[]"))
			pcl.value = boolean[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Boolean[]" ) )
			pcl.value = Boolean[].class;
		else if (StringHelper.equalsIgnoreCase( name,"char[]" ) )
			pcl.value = char[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Character[]" ) )
			pcl.value = Character[].class;
		else if (StringHelper.equalsIgnoreCase( name,"short[]" ) && !name.equals("Short[]"))
			pcl.value = short[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Short[]" ) )
			pcl.value = Short[].class;
		else if (StringHelper.equalsIgnoreCase( name,"int[]" ) )
			pcl.value = int[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Integer[]" ) )
			pcl.value = Integer[].class;
		else if (StringHelper.equalsIgnoreCase( name,"long[]" ) && !name.equals("Long[]"))
			pcl.value = long[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Long[]" ) )
			pcl.value = Long[].class;
		else if (StringHelper.equalsIgnoreCase( name,"float[]" ) && !name.equals("Float[]"))
			pcl.value = float[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Float[]" ) )
			pcl.value = Float[].class;
		else if (StringHelper.equalsIgnoreCase( name,"double[]" ) && !name.equals("Double[]"))
			pcl.value = double[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Double[]" ) )
			pcl.value = Double[].class;
		else if (StringHelper.equalsIgnoreCase( name,"Object[]" ) )
			pcl.value = Object[].class;
		else 
			return false;
		// Every branch that sets pcl.value reaches this line. For example, "BYTE[]" matches the
		// first branch because it is not exactly "Byte[]", so it gives byte[].class. Pairs such as
		// "int[]" and "Integer[]" need no exclusion, because they cannot match each other even
		// when case is ignored.
		return true;
	}

	// Maps .NET "System." type names to the matching Java class names.
	private static String mapSystemTypeName(String name)
	{
		// Matching is exact and case-sensitive. Both "System.Byte" and "System.SByte" map to
		// java.lang.Byte. Any other "System." name gets the internal ms package prefix, so
		// "System.Guid" becomes "com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid".
		// Names without the prefix come back unchanged.
		if (name.equals("System.String"))
			return "java.lang.String";

		if (name.equals("System.Boolean"))
			return "java.lang.Boolean";
		
		if (name.equals("System.Byte") || name.equals("System.SByte"))
			return "java.lang.Byte";
		
		if (name.equals("System.Char"))
			return "java.lang.Character";
		
		if (name.equals("System.Double"))
			return "java.lang.Double";

		if (name.equals("System.Single"))
			return "java.lang.Float";

		if (name.equals("System.Int32"))
			return "java.lang.Integer";

		if (name.equals("System.Int64"))
			return "java.lang.Long";

		if (name.equals("System.Int16"))
			return "java.lang.Short";

		if (name.equals("System.Object"))
			return "java.lang.Object";

		// This prefix test has to come after the exact matches; otherwise "System.String" and the
		// other listed names would get the package prefix instead of their java.lang class.
		if (name.startsWith("System."))
			return "com.belvovio.signature.internal.c.a.pd.internal.ms." + name;

		return name;
	}
	

	public static ReflectedType getTypeByName(String classname)
	{
		// Passes throwOnError false, so an unknown name yields null rather than a
		// TypeLoadException.
		return resolveType(classname, false);
	}
	
	public static ReflectedType resolveTypeStrict(String name, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType getTypeFromName(String classname)
	{
		throw new NotImplementedException();
	}

	public static ReflectedType getTypeOf(String classname, boolean assemblyQualifiedName)
	{
		throw new NotImplementedException();
	}

	public static ReflectedType getTypeInAssembly(String typeName, String assemblyName)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType getTypeInAssemblyChecked(String typeName, String assemblyName, boolean checkDepName)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType fromDescriptor(Guid descriptor)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType fromDescriptorChecked(Guid descriptor, boolean checkCorruption)
	{
		throw new NotImplementedException();
	}

	public static ReflectedType fromDescriptorNamed(Guid descriptor, String name)
	{
		throw new NotImplementedException();
	}
	
	public static ReflectedType fromDescriptorNamedChecked(Guid descriptor, String name, boolean checkCorruption)
	{
		throw new NotImplementedException();
	}
	
	public static int getTypeCode(ReflectedType type)
	{
		if (type == null)
		{
			// A null type maps to code 0, which computeTypeCode itself never returns.
			return 0;
		}
		else
		{
			return type.computeTypeCode();
		}
	}

	// Returns the numeric type code of the runtime class.
	int computeTypeCode()
	{
		Class c = getRuntimeClass();

		// The boxed and primitive classes share one code; Integer.class and int.class both give 9.
		// The classes are compared exactly, so a subclass of a listed class falls through to the
		// default.
		if (c.equals(Boolean.class) || c.equals(boolean.class))
			return 3;
		else if (c.equals(Character.class) || c.equals(char.class))
			return 4;
		else if (c.equals(Byte.class) || c.equals(byte.class))
			return 6;
		else if (c.equals(Short.class) || c.equals(short.class))
			return 7;
		else if (c.equals(Integer.class) || c.equals(int.class))
			return 9;
		else if (c.equals(ULong.class))
			return 12;
		else if (c.equals(Long.class) || c.equals(long.class))
			return 11;
		else if (c.equals(Decimal2.class))
			return 15;
		else if (c.equals(Double.class) || c.equals(double.class))
			return 14;
		else if (c.equals(Float.class) || c.equals(float.class))
			return 13;
		else if (c.equals(DateHelper.class))
			return 16;
		else if (c.equals(String.class))
			return 18;
		else
		{
			// Every class not listed, including Object and arrays, gets code 1.
			return 1;
		}
	}
	
	public static ReflectedType[] getTypesOf(Object[] args)
	{
		if (args == null)
		{
			throw new ArgumentNullException("args");
		}
		ReflectedType[] types = new ReflectedType[args.length];
		for (int i = 0; i < types.length; i++)
		{
			// A null entry is rejected without a parameter name, while a null array reports
			// "args". Types come from ObjectHelper.typeOf in the same order as args.
			if (args[i] == null)
			{
				throw new ArgumentNullException();
			}

			types[i] = ObjectHelper.typeOf(args[i]);
		}
		return types;
	}
	
	public void setBaseType(ReflectedType baseType)
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}
	
	/**
	 * Created by getDefaultBinder on its first call and reused for every type after that.
	 */
	private static Binder defaultBinder;
	public static char nameSeparator = '.';
	/**
	 * Shared zero-length array used by getDefaultConstructor as the empty parameter list.
	 */
	public static ReflectedType[] emptyTypes = new ReflectedType[0];
	
	public static Binder getDefaultBinder()
	{
		if (defaultBinder == null)
		{
			defaultBinder = new DefaultBinder();
		}
		return defaultBinder;
	}
	
	public ReflectedType[] getNestedTypesFiltered(BooleanAsyncOperation filter, Object filterCriteria)
	{
		if (filter == null)
		{
			throw new ArgumentNullException("filter");
		}
		// matchingTypes is sized for the worst case in which every nested type passes the filter.
		// The filter is called once per nested type, always with the same filterCriteria.
		ReflectedType[] nestedTypes = getNestedTypes();
		int matchCount = 0;
		ReflectedType[] matchingTypes = new ReflectedType[nestedTypes.length];
		for (int i = 0; i < nestedTypes.length; i++)
		{
			if (filter.invoke(nestedTypes[i], filterCriteria))
			{
				matchingTypes[matchCount++] = nestedTypes[i];
			}
		}
		// When every type passes, the array from getNestedTypes is returned as it is. Otherwise a
		// trimmed copy is made: three nested types with two matches give a new array of length 2.
		if (matchCount == nestedTypes.length)
		{
			return nestedTypes;
		}
		else
		{
			ReflectedType[] result = new ReflectedType[matchCount];
			System.arraycopy(matchingTypes, 0,result, 0,matchCount);
			return result;
		}
	}
	
		
		
	/**
	 * Each bit of memberTypes enables one source: 8 fields, 1 constructors, 4 getEventsByFlags,
	 * 0x10 methods, 2 getPropertiesByFlags and 0x80 getInterfacesByFlags. Results keep that order,
	 * so 0x18 gives all fields followed by all methods. Bits outside these, such as 0x20, add
	 * nothing.
	 */
	public MemberInfo[] findMembersFiltered(int memberTypes, int bindingattr, MemberFilter filter, Object filterCriteria)
	{
		int count= 0;
		com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<MemberInfo> filterMembers = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<>();
		if ((memberTypes & 8) != 0)
		{
			ProxyMethod[] fields = getFieldsByFlags(bindingattr);
			for (int i = 0; i < fields.length; i++)
			{
				// A null filter accepts every member; otherwise the member is kept only when
				// filter.accept returns true.
				if (filter==null || filter.accept(fields[i], filterCriteria))
				{
					filterMembers.addItem(fields[i]);
				}
			}
		}
		if ((memberTypes & 1) != 0)
		{
			ConstructorInfo[] constructors = getConstructorsByFlags(bindingattr);
			for (int i = 0; i < constructors.length; i++)
			{
				if (filter==null || filter.accept(constructors[i], filterCriteria))
				{
					filterMembers.addItem(constructors[i]);
				}
			}
		}
		if ((memberTypes & 4) != 0)
		{
			FieldInfo[] events = getEventsByFlags(bindingattr);
			for (int i = 0; i < events.length; i++)
			{
				if (filter==null || filter.accept(events[i], filterCriteria))
				{
					filterMembers.addItem(events[i]);
				}
			}
		}
		if ((memberTypes & 0x10) != 0)
		{
			MethodBaseInfo[] methods = getMethodsByFlags(bindingattr);
			for (int i = 0; i < methods.length; i++)
			{
				if (filter==null || filter.accept(methods[i], filterCriteria))
				{
					filterMembers.addItem(methods[i]);
				}
			}
		}
		if ((memberTypes & 2) != 0)
		{
			MethodInfo[] props = getPropertiesByFlags(bindingattr);
			for (int i = 0; i < props.length; i++)
			{
				if (filter==null || filter.accept(props[i], filterCriteria))
				{
					filterMembers.addItem(props[i]);
				}
			}
		}
			
		if ((memberTypes & 0x80) != 0)
		{
			ReflectedType[] nestedtype = getInterfacesByFlags(bindingattr);
			for (int i = 0; i < nestedtype.length; i++)
			{
				if (filter==null || filter.accept(nestedtype[i], filterCriteria))
				{
					filterMembers.addItem(nestedtype[i]);
				}
			}				
		}
		
		// An empty list yields a zero-length array rather than null.
		return filterMembers.toArray(new MemberInfo[0]);		
	}
    
	
	/**
	 * Static initialisers that run when the class loads. objectType is compared in
	 * isObjectOrAttributed, and delegateType and enumType serve as the bases in
	 * checkGenericDefinition and isEnum.
	 */
	public final static Object objectType = TypeConverter.toReflectedType(Object.class);
    public final static Object classType = TypeConverter.toReflectedType(Class.class);
    private final static ReflectedType delegateType = TypeConverter.toReflectedType(DelegateBase.class);
    private final static ReflectedType enumType = TypeConverter.toReflectedType(EnumBase.class);
}
