/*
 * Models a type for a reflection layer that maps .NET-style type queries onto Java classes. Each
 * instance wraps a runtime Class through getRuntimeClass, and equality, hashing and the primitive
 * code all work from that class. The convenience lookups for constructors, methods, properties,
 * events, fields and interfaces check their arguments, fill in fixed binding values and pass the
 * call to one protected abstract factory or query per member kind, which subclasses supply. The
 * attribute predicates read bit fields from the int that computeAttributes returns. The static
 * getType methods resolve a type name first as a Java class name, then as a .NET System name
 * mapped to a Java name.
 */
package com.belvovio.signature.internal.c.a.b.internal.xxr;

import com.belvovio.signature.internal.reflection.BindingFlags;
import com.belvovio.signature.internal.reflection.DefaultBinder;
import com.belvovio.signature.internal.reflection.EventInfoBase;
import com.belvovio.signature.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.reflection.ExecutableMember2;
import com.belvovio.signature.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.reflection.ITypeMembers;
import com.belvovio.signature.internal.reflection.MemberInfo2;
import com.belvovio.signature.internal.reflection.MemberPredicate;
import com.belvovio.signature.internal.reflection.ParameterModifier;
import com.belvovio.signature.internal.reflection.PropertyInfo;
import com.belvovio.signature.internal.reflection.RuntimeConstructor;
import com.belvovio.signature.internal.reflection.RuntimeEnvironment;
import com.belvovio.signature.internal.reflection.TypePredicate;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.TypeLoadException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;

@FormatInfoMarker
public abstract class TypeKind extends MemberInfo2 implements ITypeMembers {

	/**
	 * Public, mutable and never set here, so it stays null unless other code assigns it.
	 */
	public static Object defaultValue;

	/**
	 * Assigned '.' in the static block below.
	 */
	public static char delimiter;

	/**
	 * One shared zero-length array, used by getDefaultConstructor as its parameter list so that
	 * the non-null check on types passes.
	 */
	public static TypeKind[] EMPTY_TYPES;

	public static final Object objectType;

	public static final Object classType;

	/**
	 * Reference types for isValueTypeCheck and isValueTypeDerived; a type counts as value-like
	 * when isAssignableFrom reports one of these two.
	 */
	private static final TypeKind enumBaseType = TypeHelper.fromClass(EnumBase.class);

	private static final TypeKind valueTypeBase = TypeHelper.fromClass(ValueTypeBase.class);

	/**
	 * Created by the first getDefaultBinder call and returned by every later call.
	 */
	private static BindingFlags defaultBinder;

	static {
		// Static initializers run in textual order, so enumBaseType and valueTypeBase are already
		// set when this block runs and assigns objectType and classType.
		delimiter = '.';
		EMPTY_TYPES = new TypeKind[0];
		objectType = TypeHelper.fromClass(Object.class);
		classType = TypeHelper.fromClass(Class.class);
	}

	protected TypeKind() {
	}

	public abstract Class getRuntimeClass();
	
	public abstract RuntimeEnvironment getModule();

	public abstract String getFullName();

	public abstract String getSimpleName2();

	/**
	 * Calls computeAttributes on every call and keeps no cached copy, so each predicate below
	 * reads the value the subclass gives at that moment.
	 */
	public int getAttributes() {
		return computeAttributes();
	}

	protected abstract int computeAttributes();

	@Override
	public int getMemberKind() {
		return 32;
	}

	@Override
	public TypeKind getDeclaringType2() {
		// Returning this makes each type its own declaring type, which is why the loop in
		// isStructLike needs its self-reference check to end.
		return this;
	}

	public ExecutableMember2 getEventInfo() {
		return null;
	}

	@Override
	public TypeKind getReflectedType() {
		return this;
	}

	/**
	 * Joins the full name and the module's platform name with a comma, so a type "a.B" in a module
	 * whose platform name is "X" gives "a.B, X".
	 */
	public String describe() {
		return ErrorText.format("{0}, {1}", new Object[]{this.getFullName(), this.getModule().getPlatformName()});
	}

	public abstract TypeKind getBaseType();

	/**
	 * Passes EMPTY_TYPES so the lookup asks for a constructor with no parameters; an empty array
	 * passes the null check in getConstructorOf.
	 */
	public RuntimeConstructor getDefaultConstructor() {
		return getConstructorOf(52, null, 3, EMPTY_TYPES, null);
	}
	
	public boolean hasBaseType() {
		return getDeclaringType2() != null;
	}

	public int getGenericArgumentCount() {
		throw new NotImplementedException2();
	}
	
	public boolean isStructLike() {
		// a nested public type counts only if every enclosing type is public or nested public
		if (this.isNestedPublic())
		{
			// Starts true, so a nested public type with no non-public ancestor in the chain
			// returns true.
			boolean isParentPublic = true;
			for (TypeKind it = this.getDeclaringType2(); it != null; it = it.getDeclaringType2())
			{
				if (!it.isPublic() && !it.isNestedPublic())
				{
					isParentPublic = false;
					break;
				}
				// Stops when a type reports itself as its own declaring type; getDeclaringType2
				// does that by default, so without this check the loop would never end.
				if (it.getDeclaringType2() == it)
					break;
			}
			return isParentPublic;
		}
		else
			return this.isPublic();
	}

	/**
	 * The low three attribute bits hold one value from 0 to 7, and each of the eight predicates
	 * below matches exactly one. For attributes 0x10001, & 7 gives 1, so only isPublic is true.
	 */
	public boolean isNotPublic() {
		return (getAttributes() & 7) == 0;
	}

	public boolean isPublic() {
		return (getAttributes() & 7) == 1;
	}

	public boolean isNestedPublic() {
		return (getAttributes() & 7) == 2;
	}

	public boolean isNestedPrivate() {
		return (getAttributes() & 7) == 3;
	}

	public boolean isNestedFamily() {
		return (getAttributes() & 7) == 4;
	}

	public boolean isNestedAssembly() {
		return (getAttributes() & 7) == 5;
	}

	public boolean isNestedFamilyAndAssembly() {
		return (getAttributes() & 7) == 6;
	}

	public boolean isNestedFamilyOrAssembly() {
		return (getAttributes() & 7) == 7;
	}

	/**
	 * Bits 0x18 give three layout cases: 0 is auto, 8 is sequential and 16 is explicit. The fourth
	 * value, 0x18, matches none of the three predicates.
	 */
	public boolean isAutoLayout() {
		return (getAttributes() & 0x18) == 0;
	}

	public boolean isSequentialLayout() {
		return (getAttributes() & 0x18) == 8;
	}

	public boolean isExplicitLayout() {
		return (getAttributes() & 0x18) == 16;
	}

	/**
	 * Needs bit 0x20 clear, the bit that isInterfaceType tests, and the type must not be
	 * value-like, so a value type with a clear 0x20 bit is not a class type.
	 */
	public boolean isClassType() {
		return (getAttributes() & 0x20) == 0 && !isValueTypeInstance();
	}

	public boolean isInterfaceType() {
		return (getAttributes() & 0x20) == 32;
	}

	public boolean isValueTypeInstance() { return isValueTypeCheck(); }

	/**
	 * The wrapper types EnumBase and ValueTypeBase themselves are left out by the identity checks.
	 * Their subtypes, as isAssignableFrom reports them, count as value-like, and so does any type
	 * for which computeNativeFlag is true.
	 */
	protected boolean isValueTypeCheck() {
		TypeKind tp = this;
		tp.getRuntimeClass();
		boolean ret = tp != enumBaseType && tp != valueTypeBase && (isAssignableFrom(enumBaseType) || isAssignableFrom(valueTypeBase));
		ret = ret || isPrimitiveCheck();
		return ret;
	}
	
	public boolean isSerializable() {
		return (getAttributes() & 0x80) != 0;
	}

	public boolean isImported() {
		return (getAttributes() & 0x100) != 0;
	}
	
	public boolean isValueTypeDerived() {
		return isAssignableFrom(valueTypeBase);
	}

	public boolean isComImport() {
		throw new NotImplementedException2();
	}

	public boolean isSpecialName() {
		return (getAttributes() & 0x400) != 0;
	}

	public boolean isPinned() {
		return (getAttributes() & 0x1000) != 0;
	}

	/**
	 * True for the Object type itself, or when getCustomAttributes finds at least one
	 * FormatInfoMarker annotation on the type without looking at inherited ones. This class
	 * carries that annotation.
	 */
	public boolean isProxyType(){
		if(this.equals(objectType))
			return true;

		return (getCustomAttributes(TypeHelper.fromClass(FormatInfoMarker.class), false).length != 0);
	}

	/**
	 * Bits 0x30000 work like the layout bits: 0 is auto, 0x10000 (65536) is ansi and 0x20000
	 * (131072) is unicode, and 0x30000 matches none of the three. For attributes 0x10001 only
	 * isAnsiClass is true.
	 */
	public boolean isAutoClass() {
		return (getAttributes() & 0x30000) == 0;
	}

	public boolean isAnsiClass() {
		return (getAttributes() & 0x30000) == 65536;
	}

	public boolean isUnicodeClass() {
		return (getAttributes() & 0x30000) == 131072;
	}

	public boolean isGenericParameterFlag() {
		return computeGenericParameterFlag();
	}

	protected abstract boolean computeGenericParameterFlag();

	public boolean isGenericDefinition() {
		return false;
	}
	
	public boolean isSzArray() {
		return false;
	}

	public boolean isGenericParameter() {
		return false;
	}

	public int getGenericParameterPosition() {
		throw new NotImplementedException2();
	}

	public boolean isByRefLike() {
		return isGenericDefinition();
	}
	
	public boolean isNotValueType() {
		return !isValueTypeInstance();
	}

	public boolean isPointerType() {
		return false;
	}

	public boolean isPrimitiveCheck(){
		return computeNativeFlag();
	}

	protected abstract boolean computeNativeFlag();

	public boolean isNestedTypeFlag() {
		return false;
	}
	
	public boolean isVisibleCheck(){
		return computeVisibleFlag();
	}

	protected abstract boolean computeVisibleFlag();

	public boolean getDeclaringMethod() {
		throw new NotImplementedException2();
	}
	
	public boolean getStructLayout() {
		throw new NotImplementedException2();
	}

	public abstract TypeKind getDeclaringType();

	public TypeKind getElementTypeOrThrow() {
		throw new NotSupportedException2();
	}

	public TypeKind getArrayTypeOrThrow() {
		throw new NotSupportedException2();
	}

	public TypeKind getPointerTypeOrThrow() {
		throw new NotSupportedException2();
	}

	public TypeKind getArrayOfRank(int rank){
		throw new NotSupportedException2();
	}
		
	/**
	 * Always throws here. isAssignableTo calls it on both types in its generic-parameter branch,
	 * so subclasses that report computeGenericParameterFlag as true must override it.
	 */
	public int getHashCodeBase(){
		throw new InvalidOperationException2("Derived classes must provide an implementation.");
	}

	/**
	 * Passes binding value 20, which is not the 28 used by most other lookups here.
	 */
	public RuntimeConstructor getConstructor(TypeKind[] types) {
		return getConstructorBy(20, null, types, null);
	}

	/**
	 * Always passes 3 as the call convention; use getConstructorOf to choose one.
	 */
	public RuntimeConstructor getConstructorBy(int bindingAttr, BindingFlags binder,
			TypeKind[] types, ParameterModifier[] modifiers) {

		// A null array and a null element both throw ArgumentNullException2 with the name "types",
		// so the two cases give the same error.
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i) {
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		}
		
		return createConstructor(bindingAttr, binder, 3, types, modifiers);
	}
	
	/**
	 * Does the same checks as getConstructorBy but passes the caller's call convention through to
	 * createConstructor.
	 */
	public RuntimeConstructor getConstructorOf(
			int bindingAttr, BindingFlags binder, int callConvention,
			TypeKind[] types, ParameterModifier[] modifiers) {
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i)
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		
		return createConstructor(bindingAttr, binder,
				callConvention, types, modifiers);
	}

	/**
	 * Every constructor lookup in this class ends here, so all parameter matching for constructors
	 * happens in the subclass.
	 */
	protected abstract RuntimeConstructor createConstructor(
			int bindingAttr, BindingFlags binder, int callConvention,
			TypeKind[] types, ParameterModifier[] modifiers);

	public RuntimeConstructor[] getConstructors() {
		return getConstructorsOf(20);
	}
	
	public abstract RuntimeConstructor[] getConstructorsOf(int bindingAttr);

	public ExecutableMember getField(String name) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		return createMethodImpl(name, 28, null, 3, (TypeKind[]) null, null);
	}
	
	/**
	 * Passes a null types array to createMethodImpl, as getField(String) also does.
	 * Implementations must therefore accept null types as a name-only lookup, while the overloads
	 * that take types reject null.
	 */
	public ExecutableMember getMethodByName(String name, int bindingAttr) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		return createMethodImpl(name, bindingAttr, null, 3, 
				(TypeKind[]) null, null);
	}
	
	/**
	 * Checks the array and each element before the lookup, then uses binding value 28, call
	 * convention 3 and no modifiers.
	 */
	public ExecutableMember getMethodOf(String name, TypeKind[] types) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i) {
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		}
		return createMethodImpl(name, 28, null, 3, types, null);
	}

	public ExecutableMember getMethodWithBinder(String name,
			TypeKind[] types, ParameterModifier[] modifiers) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i) {
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		}
		return createMethodImpl(name, 28, null, 3, types, modifiers);
	}

	public ExecutableMember getMethod(String name, int bindingAttr,
			BindingFlags binder, TypeKind[] types, ParameterModifier[] modifiers) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i) {
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		}
		return createMethodImpl(name, bindingAttr, binder, 3, types,
				modifiers);
	}

	/**
	 * This is the only public method overload that takes a call convention; the other overloads
	 * fix it at 3.
	 */
	public ExecutableMember createMethod(String name, int bindingAttr,
			BindingFlags binder, int callConvention, TypeKind[] types,
			ParameterModifier[] modifiers) {
		
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		for (int i = 0; i < types.length; ++i) {
			if (types[i] == null)
				throw new ArgumentNullException2("types");
		}

		return createMethodImpl(name, bindingAttr, binder, callConvention, types,
					modifiers);
	}

	/**
	 * Every method lookup in this class ends here; the public overloads differ only in which
	 * values they check and which defaults they fill in.
	 */
	protected abstract ExecutableMember createMethodImpl(String name, int bindingAttr,
			BindingFlags binder, int callConvention, TypeKind[] types,
			ParameterModifier[] modifiers);

	public ExecutableMember[] getMethods() {
		return getMethods(28);
	}

	public abstract ExecutableMember[] getMethods(int bindingAttr);

	public abstract EventInfoBase getEventByName(String name, int bindingAttr);

	public EventInfoBase getEvent(String name) {
		return getEventByName(name, 28);
	}

	public EventInfoBase[] getEvents() {
		return getEvents(28);
	}
	
	public abstract EventInfoBase[] getEvents(int bindingAttr);

	/**
	 * Passes false as throwOnError, so what happens when the name is not found is left to the
	 * subclass's findType.
	 */
	public TypeKind getTypeByName(String fullName)
	{
		return findType(fullName, false);
	}
    
	public abstract TypeKind findType(String fullName, boolean throwOnError);

	public abstract TypeKind[] getNestedTypes();

	public FieldInfo getNestedType(String name){
		return getField(name, 28);
	}

	public abstract FieldInfo getField(String name, int bindingAttr);

	public FieldInfo[] getMethods2() {
		return getFields(28);
	}

	public abstract FieldInfo[] getFields(int bindingAttr);

	/**
	 * Only the name is checked; the return type, the parameter types and the modifiers are all
	 * passed as null.
	 */
	public PropertyInfo getMethod(String name) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		return createProperty(name, 28,
				null, null, null, null);
	}

	public PropertyInfo getProperty(String name, int bindingAttr) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		return createProperty(name, bindingAttr, null, null, null, null);
	}
	
	/**
	 * The only property lookup that requires a non-null returnType; the overloads that take both
	 * returnType and types check only types.
	 */
	public PropertyInfo getPropertyOf(String name,
			TypeKind returnType) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (returnType == null) {
			throw new ArgumentNullException2("returnType");
		}
		return createProperty(name, 28,
				null, returnType, null, null);
	}
	
	/**
	 * The types array is checked for null, but its elements are not, as they are in the method and
	 * constructor lookups.
	 */
	public PropertyInfo getPropertyWithTypes(String name,
			TypeKind[] types) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		} else if (types == null) {
			throw new ArgumentNullException2("types");
		}
		return createProperty(name, 28,
				null, null, types, null);
	}
	
	public PropertyInfo getPropertyWithSignature(String name,
			TypeKind returnType, TypeKind[] types) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		return createProperty(name, 28,
				null, returnType, types, null);
	}
		
	public PropertyInfo getPropertyWithBinder(String name,
			TypeKind returnType, TypeKind[] types,
			ParameterModifier[] modifiers) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		return createProperty(name, 28,
				null, returnType, types, modifiers);
	}
	
	public PropertyInfo getPropertyBySignature(
			String name, int bindingAttr, BindingFlags binder,
			TypeKind returnType, TypeKind[] types,
			ParameterModifier[] modifiers) {
		if (name == null) {
			throw new ArgumentNullException2("name");
		}
		if (types == null) {
			throw new ArgumentNullException2("types");
		}
		return createProperty(name, bindingAttr, binder, returnType, types,
				modifiers);
	}

	protected abstract PropertyInfo createProperty(String name, int bindingAttr, BindingFlags binder,
		TypeKind returnType, TypeKind[] types, ParameterModifier[] modifiers);

	public abstract PropertyInfo[] getProperties(int bindingAttr);
	
	public PropertyInfo[] getMethodInfos() {
		return getProperties(28);
	}

	public TypeKind[] getInterfaces() {
		return getInterfacesOf(28);
	}

	public abstract TypeKind[] getInterfacesOf(int bindingAttr);

	public TypeKind getPropertyByName(String name)
	{
		return getPropertyByNameOf(name, 28);
	}
	
	public abstract TypeKind getPropertyByNameOf(String name, int bindingAttr);
	
	public MemberInfo2[] getMembersByName(String name){
		
		return getMembersByNameOf(name, 28);
	}
	
	/**
	 * Fixes the member-kind mask at 191 and passes it to getMembersOf, which throws unless a
	 * subclass overrides it.
	 */
	public MemberInfo2[] getMembersByNameOf(String name, int bindingAttr){
		return getMembersOf(name, 191, bindingAttr); 
	}

	public MemberInfo2[] getMembersOf(String name, int memberKind,
			int bindingAttr) {
		throw new NotSupportedException2("Derived classes must provide an implementation.");
	}
	
	public MemberInfo2[] getAllMembers(){
		return getMembersOf(28);
	}
		
	public abstract MemberInfo2[] getMembersOf(int bindingAttr);
		
	/**
	 * Both short overloads pass null for the missing modifiers, culture and named parameters and
	 * call the abstract eight-argument overload.
	 */
	public Object invokeMember(String name, int bindingAttr, BindingFlags binder, 
			Object target, Object[] args) {
		return invokeMember(name, bindingAttr, binder, target, args, null, null, null);
	}
	
	public Object invokeMember(String name, int bindingAttr, BindingFlags binder, 
			Object target, Object[] args, CultureHelper culture) {
		return invokeMember(name, bindingAttr, binder, target, args, null, culture, null);
	}

	public abstract Object invokeMember(String name, int bindingAttr, BindingFlags binder, 
			Object target, Object[] args, ParameterModifier[] modifiers, 
			CultureHelper culture, String[] namedParameters);
	
	public MemberInfo2[] getPropertyInfos() {

		throw new NotImplementedException2();
	}

	/**
	 * Always throws: with the explanatory message when the type is not a generic parameter, and
	 * with no message otherwise. In this class isGenericParameter always returns false.
	 */
	public TypeKind[] getGenericParameterConstraints() { 
		if (!isGenericParameter()) {
			throw new InvalidOperationException2(
					"Method may only be called on a Type for " +
					"which Type.IsGenericParameter is true."); 
		}
		throw new InvalidOperationException2();
	}
	
	public TypeKind makeGenericType(TypeKind[] typeArguments) {
		throw new NotSupportedException2("Derived classes must provide an implementation.");
	}

	public abstract TypeKind getUnderlyingSystemType();

	public TypeKind[] getGenericArguments(){

		throw new NotSupportedException2("Derived classes must provide an implementation.");
	}

	public TypeKind getDeclaringTypeOrThrow(){

		throw new NotSupportedException2("Derived classes must provide an implementation.");
	}

	/**
	 * Walks this type's base chain, not sourceType's: it is true when sourceType is a base type of
	 * this. For B extends A, A.isAssignableFrom(B) is false but B.isAssignableFrom(A) is true.
	 */
	public boolean isAssignableFrom(TypeKind sourceType){
	 
		if (sourceType == null) {
			throw new ArgumentNullException2("type");
		}
		
		for (TypeKind type = getBaseType(); type != null; type = type.getBaseType()) {
			if (type.equalsType(sourceType)) {
				return true;
			}
		}
		
		// When the walk finds nothing, Object still counts as a match for any type other than
		// Object itself.
		boolean res = sourceType.equalsType(TypeHelper.fromClass(java.lang.Object.class)) 
					  && !sourceType.equalsType(this);
		
		return res;
	}
	
	/**
	 * obj must be non-null, since getClass is called on it with no check.
	 */
	public boolean isInstanceOf(Object obj) {
		// uses the runtime type of the object
		TypeKind rt = TypeHelper.fromClass(obj.getClass());
		
		// For class types, walks the object's own base chain from its runtime type upward,
		// comparing each step with this through equalsType.
		if (isClassType()) {
			TypeKind temp = rt; 
			while(temp != null) {
				if (temp.equalsType(this))
					return true;
				temp = temp.getBaseType();
			}
		}
		else if (isInterfaceType()) {
				// For interface types, asks the object's runtime type whether getTypeByName finds
				// this type's getName7 value. A type that is neither a class nor an interface type
				// always gives false.
				return rt.getTypeByName(getName7()) != null;
		}
		
		return false;
	}
	
	/**
	 * Checks are tried in order and the first success wins: equality, then
	 * targetType.isAssignableFrom(this), then a lookup of the interface by name, then the
	 * generic-parameter match. A null target gives false instead of throwing.
	 */
	public boolean isAssignableTo(TypeKind targetType){
		if (targetType == null)
			return false;
		if (targetType.equalsType(this))
			return true;

		if (targetType.isAssignableFrom(this))
			return true;

		if (this.isInterfaceType())
		{
			if (targetType.getTypeByName(getName7()) != null)
			{
				return true;
			}
		}

		// Two generic parameters match only when their underlying system types are equal and their
		// getHashCodeBase values are the same; getHashCodeBase throws unless a subclass overrides
		// it.
		if (targetType.isGenericParameterFlag() && this.isGenericParameterFlag())
		{
			if (targetType.getUnderlyingSystemType().equalsType(this.getUnderlyingSystemType()) &&
				targetType.getHashCodeBase() == this.getHashCodeBase())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public String toString(){

		return getFullName();
	}

	@Override
	public boolean equals(Object o){

		if(o instanceof TypeKind)
			return equalsType((TypeKind)o);

		return false;
	}

	/**
	 * Two TypeKind objects are equal when they wrap equal runtime classes, even if they are
	 * different instances. A null argument fails when getRuntimeClass is called on it.
	 */
	public boolean equalsType(TypeKind other){

		return getRuntimeClass().equals(other.getRuntimeClass());
	}

	public static boolean areNotEqual(TypeKind t1, TypeKind t2) {
		return !areEqual(t1, t2);
	}
	
	/**
	 * Null-aware: two nulls are equal, one null against a non-null is not, and otherwise
	 * equalsType decides.
	 */
	public static boolean areEqual(TypeKind t1, TypeKind t2) {
		if (t1 == t2)
			return true;
		else if (t1 != null && t2 != null) {
			if (t1.equalsType(t2))
				return true;
		}
		return false;
	}
	
	@Override
	public int hashCode(){
		// delegate to the declaring type when it is a different instance
		TypeKind declType = getDeclaringType();
		if (declType != this) return declType.hashCode();

		return super.hashCode();
	}

	public static TypeKind getTypeOrThrow(String className, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Tries the name as a Java class name first, so "java.lang.String" resolves at once. Only when
	 * Class.forName fails does it try the .NET name mapping below.
	 */
	public static TypeKind getType(String typeName, boolean throwOnError)
	{
		TypeKind res = null;
		try
		{
			res = TypeHelper.fromClass(Class.forName(typeName));
		}
		catch (ClassNotFoundException e)
		{
			// fall back to mapping the CLR type name to a Java class name
			String c = toJavaTypeName(ErrorText.splitByChar(typeName,',')[0]);

			// Keeps only the text before the first comma and maps it, so "System.Int32, A" becomes
			// "java.lang.Integer".
			Class arCls = null;
			OutParam<Class> outClass = new OutParam<Class>(null);
			try {
				// Names containing "[]" are checked against the fixed array table first, because
				// Class.forName does not accept source-style names such as "int[]". Names not in
				// the table go to Class.forName unchanged.
				if (ErrorText.contains(c,"[]"))
				{
					if (!tryGetPrimitiveArray(c,outClass))
						arCls = Class.forName(c);
					else
						arCls = outClass.value;
				}
				else
					arCls = Class.forName(c);
			}
			catch (ClassNotFoundException e1)
			{
				// Failure gives a TypeLoadException2 with the original name only when throwOnError
				// is set, and null otherwise; the one-argument getType always passes false.
				if (throwOnError)
					throw new TypeLoadException2(ErrorText.format("Type '{0}' is not found", new Object[]{typeName}));

				res = null;
				return res;
			}
			res = TypeHelper.fromClass(arCls);
		}
		return res;
	}

	/**
	 * Matches only the exact names listed, with no package prefix and one pair of brackets. On a
	 * match it stores the array class in ret and returns true; otherwise it returns false and
	 * leaves ret unchanged.
	 */
	private static boolean tryGetPrimitiveArray(String javaClassName, OutParam<Class> ret)
	{
		boolean res = true;
		if (ErrorText.isEqual(javaClassName,"byte[]"))
			ret.value = byte[].class;
		else if (ErrorText.isEqual(javaClassName,"Byte[]"))
			ret.value = Byte[].class;
		else if (ErrorText.isEqual(javaClassName,"boolean[]"))
			ret.value = boolean[].class;
		else if (ErrorText.isEqual(javaClassName,"Boolean[]"))
			ret.value = Boolean[].class;
		else if (ErrorText.isEqual(javaClassName,"char[]"))
			ret.value = char[].class;
		else if (ErrorText.isEqual(javaClassName,"Character[]"))
			ret.value = Character[].class;
		else if (ErrorText.isEqual(javaClassName,"short[]"))
			ret.value = short[].class;
		else if (ErrorText.isEqual(javaClassName,"Short[]"))
			ret.value = Short[].class;
		else if (ErrorText.isEqual(javaClassName,"int[]"))
			ret.value = int[].class;
		else if (ErrorText.isEqual(javaClassName,"Integer[]"))
			ret.value = Integer[].class;
		else if (ErrorText.isEqual(javaClassName,"long[]"))
			ret.value = long[].class;
		else if (ErrorText.isEqual(javaClassName,"Long[]"))
			ret.value = Long[].class;
		else if (ErrorText.isEqual(javaClassName,"float[]"))
			ret.value = float[].class;
		else if (ErrorText.isEqual(javaClassName,"Float[]"))
			ret.value = Float[].class;
		else if (ErrorText.isEqual(javaClassName,"double[]"))
			ret.value = double[].class;
		else if (ErrorText.isEqual(javaClassName,"Double[]"))
			ret.value = Double[].class;
		else if (ErrorText.isEqual(javaClassName,"Object[]"))
			ret.value = Object[].class;
		else
			res = false;

		return res;
	}

	/**
	 * Exact matches for the listed System names map to boxed java.lang classes, and both
	 * System.Byte and System.SByte map to java.lang.Byte. Names that do not start with "System."
	 * are returned unchanged.
	 */
	private static String toJavaTypeName(String clrTypeName){
		String tn = clrTypeName;
		if (tn.equals("System.String"))
			return "java.lang.String";
		if (tn.equals("System.Boolean"))
			return "java.lang.Boolean";
		if (tn.equals("System.Byte") || tn.equals("System.SByte"))
			return "java.lang.Byte";
		if (tn.equals("System.Char"))
			return "java.lang.Character";
		if (tn.equals("System.Double"))
			return "java.lang.Double";
		if (tn.equals("System.Single"))
			return "java.lang.Float";
		if (tn.equals("System.Int32"))
			return "java.lang.Integer";
		if (tn.equals("System.Int64"))
			return "java.lang.Long";
		if (tn.equals("System.Int16"))
			return "java.lang.Short";
		if (tn.equals("System.Object"))
			return "java.lang.Object";

		// For example "System.Decimal" is not in the table above and becomes
		// "com.belvovio.signature.internal.c.a.b.internal.ms.System.Decimal", so the "System."
		// prefix stays in the class name.
		if (tn.startsWith("System."))
		{
			// other System types live in the internal ms package
			tn = "com.belvovio.signature.internal.c.a.b.internal.ms."+tn;
		}
		return tn;
	}

	public static TypeKind getType(String fullName)
	{
		return getType(fullName, false);
	}

	public static TypeKind getTypeOrFail(String className, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeNoLoad(String className)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeSafe(String className, boolean ignoreCase)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeFromAssembly(String assemblyName, String className)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeFromAssemblyOrThrow(String assemblyName, String className, boolean throwOnFailure)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeOf(EncoderParamKey arg)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeOfChecked(EncoderParamKey arg, boolean any)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeOfNamed(EncoderParamKey key, String name)
	{
		throw new NotImplementedException2();
	}

	public static TypeKind getTypeOfNamedChecked(EncoderParamKey aParameterKey, String assemblyQualifiedTypeName, boolean throwOnError)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Gives 0 for a null type, so callers can pass a missing type without checking for null first.
	 */
	public static int getPrimitiveCodeOf(TypeKind tp)
	{
		if (tp == null)
			return 0;
		return tp.getPrimitiveCode();
	}

	/**
	 * A boxed class and its primitive class give the same code, so Integer.class and int.class
	 * both give 9. The tests use exact class equality, so their order does not change the result,
	 * and any class not listed gives 1.
	 */
	int getPrimitiveCode()
	{
		Class obj = getRuntimeClass(); 
		if (( obj.equals(Boolean.class) || obj.equals(boolean.class) )) {
			return 3;
		}
		if (( obj.equals(Character.class) || obj.equals(char.class) ))
			return 4;
		if (( obj.equals(Byte.class) || obj.equals(byte.class) ))
			return 6;
		if (( obj.equals(Short.class) || obj.equals(short.class) ))
			return 7;
		if (( obj.equals(Integer.class) || obj.equals(int.class) ))
			return 9;
		if (obj.equals(UnsignedLong.class))
			return 12;
		if (( obj.equals(Long.class) || obj.equals(long.class) ))
			return 11;
		if (obj.equals(Decimal2.class))
			return 15;
		if (( obj.equals(Double.class) || obj.equals(double.class) ))
			return 14;
		if (( obj.equals(Float.class) || obj.equals(float.class) ))
			return 13;
		if (obj.equals(DateTimeValue.class))
			return 16;
		if (obj.equals(String.class))
			return 18;

		return 1;
	}

	/**
	 * Fails on a null array or on any null element, since a null has no type to report; each
	 * element's type comes from TypeResolver.typeOf.
	 */
	public static TypeKind[] getTypesOf(Object[] arglist)
	{
		if (arglist == null)
			throw new ArgumentNullException2("args");
		TypeKind[] res = new TypeKind[arglist.length];
		for (int i = 0; i < res.length; i++) {
			if (arglist[i] == null)
				throw new ArgumentNullException2();
			res[i] = TypeResolver.typeOf(arglist[i]);
		}
		return res;
	}

	public void setBaseType(TypeKind baseSystemType)
	{
		throw new NotSupportedException2("Derived classes must provide an implementation.");
	}

	/**
	 * Creates the DefaultBinder on the first call and stores it in the static field, so later
	 * calls get the same instance.
	 */
	public static BindingFlags getDefaultBinder()
	{
		if (defaultBinder == null) {
			defaultBinder = new DefaultBinder();
		}
		return defaultBinder;
	}

	/**
	 * Filters this type's nested types, not its members, and calls the predicate once per type
	 * with the same criteria.
	 */
	public TypeKind[] filterMembers(TypePredicate filter, Object filterCriteria)
	{
		if (filter == null)
			throw new ArgumentNullException2("filter");
		TypeKind[] ResultMembers = getNestedTypes();
		int Count = 0;
		TypeKind[] FilteredResultMembers = new TypeKind[ResultMembers.length];
		for (int i = 0; i < ResultMembers.length; i++) {
			if (filter.test(ResultMembers[i], filterCriteria)) {
				FilteredResultMembers[(Count++)] = ResultMembers[i];
			}
		}
		// When every type passes, the array from getNestedTypes is returned unchanged instead of a
		// copy. When 3 of 5 pass, a new array of length 3 holds them in their original order.
		if (Count == ResultMembers.length) {
			return ResultMembers;
		}
		TypeKind[] Temp = new TypeKind[Count];
		System.arraycopy(FilteredResultMembers, 0, Temp, 0, Count);
		return Temp;
	}

	/**
	 * Each bit of memberType adds one member kind, and the result lists the kinds in the fixed
	 * order methods (8), constructors (1), events (4), properties (0x10), fields (2) and
	 * interfaces (0x80), not in bit order. For example memberType 0x0A gives the methods first,
	 * then the fields.
	 */
	public MemberInfo2[] findMembers(int memberType, int bindingAttr, MemberPredicate filter, Object filterCriteria) {
		int Count = 0;
		GenericList<MemberInfo2> list = new GenericList<MemberInfo2>();

		// A null filter accepts every member; otherwise filter.test decides for each member with
		// the caller's criteria.
		if ((memberType & 8) != 0)
		{
			ExecutableMember result[] = getMethods(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				ExecutableMember methodInfo = result[i];
				if ((filter == null) || (filter.test(methodInfo, filterCriteria) ))
					list.append(methodInfo);
			}
		}

		if ((memberType & 1) != 0)
		{
			RuntimeConstructor result[] = getConstructorsOf(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				RuntimeConstructor conInfo = result[i];
				if ( (filter == null) || (filter.test(conInfo, filterCriteria )) )
					list.append(conInfo);
			}
		}

		if ((memberType & 4) != 0)
		{
			EventInfoBase result[] = getEvents(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				EventInfoBase eventInfo = result[i];
				if ( (filter == null) || (filter.test(eventInfo, filterCriteria)) )
					list.append(eventInfo);
			}
		}

		if ((memberType & 0x10) != 0)
		{
			PropertyInfo result[] = getProperties(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				PropertyInfo propInfo = result[i];
				if ( (filter == null) || (filter.test(propInfo, filterCriteria)) )
					list.append(propInfo);
			}
		}

		if ((memberType & 2) != 0)
		{
			FieldInfo result[] = getFields(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				FieldInfo fldInfo = result[i];
				if ( (filter == null) || (filter.test(fldInfo, filterCriteria)))
					list.append(fldInfo);
			}
		}

		if ((memberType & 0x80) != 0)
		{
			TypeKind result[] = getInterfacesOf(bindingAttr);

			for (int i = 0; i < result.length; ++i) {
				TypeKind ifaceType = result[i];
				if ( (filter == null) || (filter.test(ifaceType, filterCriteria)) )
					list.append(ifaceType);
			}
		}

		// The zero-length array only gives toArray its element type; a memberType with none of the
		// six bits set gives an empty result.
		MemberInfo2[] member = new MemberInfo2[0];
		return list.toArray(member);
	}

}
