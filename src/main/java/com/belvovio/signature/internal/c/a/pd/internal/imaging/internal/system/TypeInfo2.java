package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.TypeLoadException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.Ref2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.Binder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.ConstructorInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.EventInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.ExtraInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.MemberFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.MemberInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.MethodInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.ParameterModifier2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.PropertyInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.Reflectable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.ResourceLocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/// <summary>
/// Provides access to metadata for a class, and provides access to
/// the metadata for a class's members.
/// </summary>
@Attribute2
public abstract class TypeInfo2 extends MemberInfo2 implements Reflectable {
    public static Object DEFAULT_DEPTH;
    public static char CHARSET_NAME;
    public static TypeInfo2[] syncRoot;
    public static final Object syncLock;
    public static final Object hasRawMask;
    private static final TypeInfo2 renderContext = TypeHelper.typeOf(ValueTypeBase.class);
    private static final TypeInfo2 header = TypeHelper.typeOf(EnumBase.class);
    private static Binder2 RenderContext2;

    static {
        // renderContext and header are set in their declarations, which run before this block.
        // syncLock and hasRawMask are assigned here, once, when the class initializes.
        CHARSET_NAME = '.';
        // This shared zero-length array stands for "no parameter types" in lookups such as
        // getConstructorInfo.
        syncRoot = new TypeInfo2[0];
        syncLock = TypeHelper.typeOf(Object.class);
        hasRawMask = TypeHelper.typeOf(Class.class);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="TypeInfo2"/> class
    /// </summary>
    protected TypeInfo2() {
    }

    //-----------------------------------------------------
    // Provides access to the Java class

    /// <summary>
    /// Java Class type.
    /// </summary>
    public abstract Class getClassType();

    public abstract ResourceLocator getResourceLocator();

    /// <summary>
    /// Java Class name.
    /// </summary>
    public abstract String getName();

    /// <summary>
    /// Java Class name (in unambiguous format).
    /// </summary>
    public abstract String getFullName();

    /// <summary>
    /// Attributes associated with the Class.
    /// </summary>
    public int getAttributes() {
        // All attribute predicates read this value, so overriding getAttributesCore alone is
        // enough to change every one of them.
        return this.getAttributesCore();
    }

    /// <summary>
    /// Implements <see cref="TypeInfo2.getAttributes"/>
    /// </summary>
    protected abstract int getAttributesCore();

    @Override
    public int getBitSize() {
        // Every type reports 32 here, whatever its actual kind.
        return 32;
    }

    @Override
    public TypeInfo2 getSuperType() {
        return this;
    }

    public ExtraInfo getExtraInfo() {
        return null;
    }

    @Override
    public TypeInfo2 getUnderlyingType() {
        return this;
    }

    /// <summary>
    /// Returns the type name and the full name of its resource locator, separated by a comma.
    /// </summary>
    public java.lang.String getDescription() {
        // For example, a type named "Foo" whose resource locator's full name is "Lib" gives "Foo,
        // Lib".
        return StringUtils.format("{0}, {1}", new Object[]{this.getName(), this.getResourceLocator().getFullName()});
    }

    /// <summary>
    /// Base class of the <see cref="TypeInfo2"/>.
    /// </summary>
    public abstract TypeInfo2 getBaseType();

    /// <summary>
    /// Looks up the parameterless constructor using binding flags 52.
    /// </summary>
    public ConstructorInfo2 getConstructorInfo() {
        // The shared empty array asks for a constructor that takes no parameters.
        return this.getConstructorWithFlags(52, null, 3, syncRoot, null);
    }

    /// <summary>
    /// Returns a value that indicates whether the <see cref="TypeInfo2.getSuperType"/> property has a value.
    /// </summary>
    /// <see cref="TypeInfo2.getSuperType"/>
    public boolean hasSuperType() {
        return this.getSuperType() != null;
    }

    public int getGenericArgumentCount() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Returns whether the type is public, or nested public with every enclosing
    /// type public or nested public.
    /// </summary>
    public boolean isVisibleType() {
        // A nested public type is visible only if every type on its getSuperType chain is public
        // or nested public. The first one that is neither makes the result false. A type that is
        // not nested public is visible exactly when it is public.
        if (this.isNestedPublic()) {
            int scopeIndex;
            boolean result = true;
            TypeInfo2 superType = this.getSuperType();
            while (superType != null) {
                if (!superType.isPublic() && !superType.isNestedPublic())
                    return false;
                TypeInfo2 next = superType.getSuperType();
                if (next == superType)
                    break;
                superType = next;
            }
            return result;
        } else
            return this.isPublic();
    }

    /// <summary>
    /// Returns a value that indicates whether the <c>Type</c> is not
    /// declared public.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is not declared
    /// public and is not a nested type; otherwise, <c>false</c>.
    /// </returns>
    public boolean isNotPublic() {
        // The low three attribute bits hold one visibility value from 0 to 7. Exactly one of the
        // eight visibility predicates is true for any attribute value. For example, attributes
        // 0x10102 give 2, so the type is nested public.
        return (this.getAttributes() & 7) == 0;
    }

    /// <summary>
    /// Returns a value that indicates whether the <c>Type</c> is
    /// declared public.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is declared public and is
    /// not a nested type; otherwise, <c>false</c>.
    /// </returns>
    public boolean isPublic() {
        return (this.getAttributes() & 7) == 1;
    }

    /// <summary>
    /// Returns a value that indicates whether a class or interface is nested and
    /// declared public.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is nested and declared
    /// public; otherwise, <c>false</c>.
    /// </returns>
    public boolean isNestedPublic() {
        return (this.getAttributes() & 7) == 2;
    }

    /// <summary>
    /// Returns a value that indicates whether a class is a nested
    /// private class.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is a nested private
    /// class; otherwise, <c>false</c>.
    /// </returns>
    public boolean isNestedPrivate() {
        return (this.getAttributes() & 7) == 3;
    }

    /// <summary>
    /// Returns a value that indicates whether a class is nested and
    /// visible only within its own family.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is nested and visible only
    /// within its own family; otherwise, <c>false</c>.
    /// </returns>
    public boolean isNestedFamily() {
        return (this.getAttributes() & 7) == 4;
    }

    /// <summary>
    /// Returns a value that indicates whether a class is nested and
    /// visible only within its own assembly.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is nested and visible only
    /// within its own assembly; otherwise, <c>false</c>.
    /// </returns>
    public boolean isNestedAssembly() {
        return (this.getAttributes() & 7) == 5;
    }

    /// <summary>
    /// Returns a value that indicates whether a class is nested and
    /// visible only to classes that belong to both its own family and its own
    /// assembly.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is nested and visible only
    /// to classes that belong to both its own family and its own assembly; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isNestedFamAndAssem() {
        return (this.getAttributes() & 7) == 6;
    }

    /// <summary>
    /// Returns a value that indicates whether a class is nested and
    /// visible only to classes that belong to its own family or to its own
    /// assembly.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is nested and visible only
    /// to classes that belong to its own family or to its own assembly; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isNestedFamOrAssem() {
        return (this.getAttributes() & 7) == 7;
    }

    /// <summary>
    /// Returns a value that indicates whether the class layout is
    /// automatic, which means that the common language runtime selects an
    /// appropriate layout for the members of the class.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the class layout is automatic; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isAutoLayout() {
        // Layout takes the two bits in mask 0x18, which can hold 0, 8 or 16. If both bits are set
        // (24), no layout predicate is true.
        return (this.getAttributes() & 0x18) == 0;
    }

    /// <summary>
    /// Returns a value that indicates whether the fields of the class are laid
    /// out sequentially, in the order that they were emitted to the metadata.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the class fields are laid out sequentially;
    /// otherwise, <c>false</c>.
    /// </returns>
    public boolean isSequentialLayout() {
        return (this.getAttributes() & 0x18) == 8;
    }

    /// <summary>
    /// Returns a value that indicates whether the explicit layout of the class is
    /// used.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the class layout is explicit; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isExplicitLayout() {
        return (this.getAttributes() & 0x18) == 16;
    }

    /// <summary>
    /// Returns whether attribute bit 0x20 is clear and the <c>Type</c> is not a value type.
    /// </summary>
    public boolean isAnsiClass() {
        // Value types never count as ansi classes. A value type with bit 0x20 clear is therefore
        // neither ansi nor unicode.
        return (this.getAttributes() & 0x20) == 0 && !this.isValueType();
    }

    /// <summary>
    /// Returns whether attribute bit 0x20 is set.
    /// </summary>
    public boolean isUnicodeClass() {
        return (this.getAttributes() & 0x20) == 32;
    }

    /// <summary>
    /// Returns a value that indicates whether the <c>Type</c> is a value type.
    /// </summary>
    /// <returns>
    /// <c>true</c> if the <c>Type</c> is a value type; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isValueType() {
        return this.isValueTypeCore();
    }

    /// <summary>
    /// Implements <see cref="TypeInfo2.isValueType"/>
    /// </summary>
    protected boolean isValueTypeCore() {
        Class classType = this.getClassType();
        // The two base types themselves are not value types; only types derived from them are. Any
        // type whose isStructure() is true also counts, whatever its base.
        return this != renderContext && this != header && (this.isSubclassOf(renderContext) || this.isSubclassOf(header))
                || isStructure();
    }

    /// <summary>
    /// Returns whether attribute bit 0x80 is set.
    /// </summary>
    public boolean isSpecialName() {
        return (this.getAttributes() & 0x80) != 0;
    }

    /// <summary>
    /// Returns whether attribute bit 0x100 is set.
    /// </summary>
    public boolean isRuntimeSpecialName() {
        return (getAttributes() & 0x100) != 0;
    }

    /// <summary>
    /// Returns whether the <c>Type</c> derives from the enumeration base type.
    /// </summary>
    public boolean isSubtypeOfHeader() {
        return isSubclassOf(TypeInfo2.header);
    }

    public boolean isComObject() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Returns whether attribute bit 0x400 is set.
    /// </summary>
    public boolean isWindowsRuntime() {
        return (getAttributes() & 0x400) != 0;
    }

    /// <summary>
    /// Returns whether attribute bit 0x1000 is set.
    /// </summary>
    public boolean isMarshalByRef() {
        return (getAttributes() & 0x1000) != 0;
    }

    /// <summary>
    /// Returns <c>true</c> for the Object type; otherwise whether the
    /// <c>Attribute2</c> annotation is present on the <c>Type</c>.
    /// </summary>
    public boolean isAttributeDefined() {
        // The Object type is always reported as carrying the annotation. Every other type is
        // checked directly, without looking at inherited annotations.
        return this.equals(syncLock) ? true : this.getCustomAttributes(TypeHelper.typeOf(Attribute2.class), false).length != 0;
    }

    /// <summary>
    /// Returns a value that indicates whether the character set format attribute
    /// <c>AnsiClass</c> is selected for the <c>Type</c>.
    /// </summary>
    /// <returns>
    /// <c>true</c> if <c>AnsiClass</c> is selected for the
    /// character set format attribute of the <c>Type</c>; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isDefaultCharSet() {
        // Character set takes the two bits in mask 0x30000, which can hold 0, 0x10000 or 0x20000.
        // For example, attributes 0x10102 select the unicode character set. If both bits are set,
        // none of the three predicates holds.
        return (this.getAttributes() & 0x30000) == 0;
    }

    /// <summary>
    /// Returns a value that indicates whether the string format attribute
    /// <c>UnicodeClass</c> is selected for the <c>Type</c>.
    /// </summary>
    /// <returns>
    /// <c>true</c> if <c>UnicodeClass</c> is selected for the
    /// string format attribute of the <c>Type</c>; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isUnicodeCharSet() {
        return (this.getAttributes() & 0x30000) == 65536;
    }

    /// <summary>
    /// Returns a value that indicates whether the string format attribute
    /// <c>AutoClass</c> is selected for the <c>Type</c>.
    /// </summary>
    /// <returns>
    /// <c>true</c> if <c>AutoClass</c> is selected for the
    /// string format attribute of the <c>Type</c>; otherwise,
    /// <c>false</c>.
    /// </returns>
    public boolean isAutoCharSet() {
        return (this.getAttributes() & 0x30000) == 131072;
    }

    //-----------------------------------------------------
    // Generics
    public boolean isGenericType() {
        return this.isGenericTypeCore();
    }

    protected abstract boolean isGenericTypeCore();

    public boolean isByRef() {
        return false;
    }

    public boolean isPointer() {
        return false;
    }

    public boolean isGenericParameter() {
        return false;
    }

    public int getGenericParameterPosition() {
        throw new NotImplementedException();
    }

    public boolean isByRefLike() {
        // This always matches isByRef, so it changes only when isByRef is overridden.
        return isByRef();
    }

    public boolean isReferenceType() {
        // This is always the opposite of isValueType, so overriding isValueTypeCore changes both.
        return !isValueType();
    }

    public boolean isPointerLike() {
        return false;
    }

    public boolean isStructure() {
        return isStructureCore();
    }

    protected abstract boolean isStructureCore();

    public boolean isOpen() {
        return false;
    }

    public boolean isSerializable() {
        return this.isSerializableCore();
    }

    protected abstract boolean isSerializableCore();

    public boolean containsGenericParameters() {
        throw new NotImplementedException();
    }

    public boolean isEnumType() {
        throw new NotImplementedException();
    }

    @Override
    public abstract TypeInfo2 getTypeDefinition();

    public TypeInfo2 getArrayType() {
        throw new NotSupportedException();
    }

    public TypeInfo2 getPointerType() {
        throw new NotSupportedException();
    }

    public TypeInfo2 getByRefType() {
        throw new NotSupportedException();
    }

    public TypeInfo2 getArrayType(int rank) {
        throw new NotSupportedException();
    }

    public int getGenericParameterIndex() {
        throw new InvalidOperationException("Derived classes must provide an implementation.");
    }

    /// <summary>
    /// Searches for the constructor with params of the specified type and number of parameters.
    /// </summary>
    /// <param name="types">
    /// An array of Type objects representing the number, order, and type of the parameters for
    /// the desired constructor.
    /// </param>
    /// <returns>
    /// A ConstructorInfo object representing the constructor
    /// with params of the specified type, if successful; null otherwise.
    /// </returns>
    public ConstructorInfo2 getConstructor(TypeInfo2[] types) {
        return this.getConstructorWithFlags(20, null, types, null);
    }

    /// <summary>
    /// Searches for the constructor params of the specified type, number,
    /// and order of params, using the specified binding constraints.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <param name="binder">
    /// An object that defines a set of properties and enables binding, which can
    /// involve selection of an overloaded method, coercion of argument types, and invocation of a
    /// member using reflection.
    /// </param>
    /// <param name="types">
    /// An array of Type objects representing the number, order, and type of the
    /// params for the desired constructor.
    /// </param>
    /// <param name="modifiers">
    /// An array of ParameterModifier objects representing the attributes associated with the
    /// corresponding element in the types array.
    /// </param>
    /// <returns>
    /// An object representing the constructor with params that
    /// match the specified requirements, if found; otherwise a null reference.
    /// </returns>
    public ConstructorInfo2 getConstructorWithFlags(int bindingAttr, Binder2 binder, TypeInfo2[] types, ParameterModifier2[] modifiers) {
        // types may be empty but must contain no null element. Either violation throws before the
        // lookup is delegated. The default calling convention 3 is passed on.
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getConstructorCore(bindingAttr, binder, 3, types, modifiers);
    }

    /// <summary>
    /// Searches for the constructor params of the specified type, number,
    /// and order of params, using the specified binding constraints.
    /// </summary>
    public ConstructorInfo2 getConstructorWithFlags(int bindingAttr, Binder2 binder, int callConvention, TypeInfo2[] types, ParameterModifier2[] modifiers) {
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getConstructorCore(bindingAttr, binder, callConvention, types, modifiers);
    }

    /// <summary>
    /// When overridden in a derived class, searches for a constructor 
    /// whose parameters match the specified argument types and modifiers,
    /// using the specified binding constraints and the specified calling convention.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <param name="binder">
    /// An object that defines a set of properties and enables binding, which can
    /// involve selection of an overloaded member, coercion of argument types, and invocation of
    /// a member using reflection.
    /// </param>
    /// <param name="callConvention">
    /// The calling convention.
    /// </param>
    /// <param name="types">
    /// An array of Type objects representing the number, order, and type of the
    /// parameters for the desired constructor.
    /// </param>
    /// <param name="modifiers">
    /// An array of ParameterModifier objects representing the attributes associated with the
    /// corresponding element in the <c>types</c> array.
    /// </param>
    /// <returns>
    /// An object representing the constructor whose parameters match
    /// the specified argument types and modifiers, if found; otherwise <c>null</c>.
    /// </returns>
    protected abstract ConstructorInfo2 getConstructorCore(int bindingAttr, Binder2 binder, int callConvention,
            TypeInfo2[] types, ParameterModifier2[] modifiers);


    /// <summary>
    /// Retrieves the constructors defined for the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array that contains the constructors defined for the current <c>Type</c>.
    /// </returns>
    public ConstructorInfo2[] getConstructors() {
        return this.getConstructorsCore(20);
    }

    /// <summary>
    /// When overridden in a derived class, returns an array of <c>ConstructorInfo</c>
    /// objects representing the constructors defined for the current <c>Type</c>,
    /// using the specified binding constraints.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of <c>ConstructorInfo</c> objects representing all constructors
    /// defined for the current <c>Type</c> that match the specified binding constraints.
    /// </returns>
    public abstract ConstructorInfo2[] getConstructorsCore(int bindingAttr);

    //-----------------------------------------------------
    // Methods
    /// <summary>
    /// Searches for the method with the specified name.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the method to get.
    /// </param>
    /// <returns>
    /// The MethodInfo object representing the method whose name matches the 
    /// name parameter, if found; otherwise null.
    /// </returns>
    public MethodInfo2 getMethod(java.lang.String name) {
        // Only the name is checked here; null modifiers and a null binder are passed on as they
        // are.
        if (name == null)
            throw new ArgumentNullException("name");
        return this.getMethodCore(name, 28, null, 3, null, null);
    }

    /// <summary>
    /// Searches for the method with the specified name, using the specified
    /// binding constraints.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the method to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// The MethodInfo object representing the method
    /// whose name matches the name parameter, if found; otherwise null.
    /// </returns>
    @Override
    public MethodInfo2 getMethod(java.lang.String name, int bindingAttr) {
        if (name == null)
            throw new ArgumentNullException("name");
        return this.getMethodCore(name, bindingAttr, null, 3, null, null);
    }

    /**
     * The name is checked before types, so a call where both are null reports "name".
     */
    public MethodInfo2 getMethod(java.lang.String name, TypeInfo2[] types) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getMethodCore(name, 28, null, 3, types, null);
    }

    /// <summary>
    /// Searches for the specified public method whose parameters match the 
    /// specified argument types and modifiers.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the method to get.
    /// </param>
    /// <param name="types">
    /// An array of Type objects representing the arguments of the method.
    /// </param>
    /// <param name="modifiers">
    /// An array of ParameterModifier objects representing the modifiers
    /// for parameters associated with each element of the types array.
    /// </param>
    /// <returns>
    /// The MethodInfo object representing the public method,
    /// whose name, params, parameter modifiers match the specified requirements;
    /// otherwise null.
    /// </returns>
    public MethodInfo2 getMethod(java.lang.String name, TypeInfo2[] types, ParameterModifier2[] modifiers) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getMethodCore(name, 28, null, 3, types, modifiers);
    }

    /// <summary>
    /// Searches for the specified method whose parameters match the specified
    /// argument types and modifiers, using the specified binding constraints.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the method to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <param name="binder">
    /// An object that defines a set of properties and enables binding, which can
    /// involve selection of an overloaded method, coercion of argument types, and invocation of a
    /// member using reflection.
    /// </param>
    /// <param name="types">
    /// An array of Type objects representing the number, order, and type of the
    /// parameters for the desired method.
    /// </param>
    /// <param name="modifiers">
    /// An array of ParameterModifier objects representing the modifiers for 
    /// parameters associated with each element of the types array.
    /// </param>
    /// <returns>
    /// An MethodInfo object representing the method that matches types, if found,
    /// using the specified binding constraints; otherwise null.
    /// </returns>
    @Override
    public MethodInfo2 getMethod(java.lang.String name, int bindingAttr, Binder2 binder, TypeInfo2[] types, ParameterModifier2[] modifiers) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getMethodCore(name, bindingAttr, binder, 3, types, modifiers);
    }

    /// <summary>
    /// Searches for the specified method whose parameters match the specified
    /// argument types and modifiers, using the specified binding constraints and
    /// the specified calling convention.
    /// </summary>
    public MethodInfo2 getMethod(java.lang.String name, int bindingAttr, Binder2 binder, int callConvention,
                                        TypeInfo2[] types, ParameterModifier2[] modifiers) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");

        for (int i = 0; i < types.length; ++i)
            if (types[i] == null)
                throw new ArgumentNullException("types");

        return this.getMethodCore(name, bindingAttr, binder, callConvention, types, modifiers);
    }

    /// <summary>
    /// When overridden in a derived class, searches for the specified method whose
    /// parameters match the specified argument types and modifiers, using the specified 
    /// binding constraints and the specified calling convention.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the method to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <param name="binder">
    /// An object that defines a set of properties and enables binding, which can
    /// involve selection of an overloaded method, coercion of argument types, and invocation of a
    /// member using reflection.
    /// </param>
    /// <param name="callConvention">
    /// The calling convention.
    /// </param>
    /// <param name="types">
    /// An array of Type objects representing the number, order, and type of the
    /// parameters for the desired method.
    /// </param>
    /// <param name="modifiers">
    /// An array of ParameterModifier objects representing the modifiers for 
    /// parameters associated with each element of the types array.
    /// </param>
    /// <returns>
    /// An MethodInfo object representing the method that matches types, if found,
    /// using the specified binding constraints; otherwise null.
    /// </returns>
    protected abstract MethodInfo2 getMethodCore(java.lang.String name, int bindingAttr, Binder2 binder,
                                         int callConvention, TypeInfo2[] types, ParameterModifier2[] modifiers);

    /// <summary>
    /// Returns the all public methods of the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array of <c>MethodInfo</c> objects representing all the public
    /// methods defined for the current <c>Type</c>.
    /// </returns>
    public MethodInfo2[] getMethods() {
        return this.getMethodsCore(28);
    }

    /// <summary>
    /// When overridden in a derived class, searches for the methods defined for the current 
    /// <c>Type</c>, using the specified binding constraints.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of <c>MethodInfo</c> objects representing the methods defined for the
    /// current <c>Type</c> that match the specified binding constraints.
    /// </returns>
    @Override
    public abstract MethodInfo2[] getMethodsCore(int bindingAttr);


    /// <summary>
    /// When overridden in a derived class, searches for the specified field, using the specified 
    /// binding constraints.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the data field to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// A FieldInfo object representing the field declared or inherited by the current 
    /// <c>Type</c> that has the specified name and binding attributes;
    /// otherwise null.
    /// </returns>
    @Override
    public abstract TransformBlock getFieldCore(java.lang.String name, int bindingAttr);

    /// <summary>
    /// Searches for the public field with the specified name.
    /// </summary>
    /// <param name="name">
    ///  The string containing the name of the data field to get.
    /// </param>
    /// <returns>
    /// A FieldInfo object representing the public field with the specified name, 
    /// if found; otherwise null.
    /// </returns>
    public TransformBlock getField(java.lang.String name) {
        // The name is passed on without a null check, as in getEvent, getNestedType and
        // getInterface.
        return this.getFieldCore(name, 28);
    }

    /// <summary>
    /// Returns all the public fields of the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array of FieldInfo objects representing all the public 
    /// fields defined for the current <c>Type</c>.
    /// </returns>
    public TransformBlock[] getFields() {
        return this.getFieldsCore(28);
    }

    /// <summary>
    /// When overridden in a derived class, searches for the fields defined for the current 
    /// <c>Type</c>, using the specified binding constraints.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of FieldInfo objects representing the data fields defined 
    /// for the current <c>Type</c> that match the specified binding constraints.
    /// </returns>
    @Override
    public abstract TransformBlock[] getFieldsCore(int bindingAttr);

    //-----------------------------------------------------
    public TypeInfo2 getNestedType(java.lang.String name) {
        return this.getNestedTypeCore(name, false);
    }

    /// <summary>
    /// When overridden in a derived class, searches for the specified nested type.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the nested type to get.
    /// </param>
    /// <param name="ignore">
    /// Search option flag.
    /// </param>
    /// <returns></returns>
    public abstract TypeInfo2 getNestedTypeCore(java.lang.String name, boolean ignore);

    /// <summary>
    /// When overridden in a derived class, gets all the nested types defined for the current type.
    /// </summary>
    /// <returns></returns>
    public abstract TypeInfo2[] getNestedTypeArray();


    public EventInfo2 getEvent(java.lang.String name) {
        return this.getEventCore(name, 28);
    }

    /// <summary>
    /// Implement EventInfo getEventCore 
    /// </summary>
    /// <param name="name">Event name</param>
    /// <param name="bindingAttr">Flags.</param>
    /// <returns>Return EventInfo.</returns>
    public abstract EventInfo2 getEventCore(java.lang.String name, int bindingAttr);

    /// <summary>
    /// Returns the all public events of the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array of <c>EventInfo</c> objects representing all the 
    /// public events that are declared or inherited by the current 
    /// <c>Type</c>.
    /// </returns>
    public EventInfo2[] getEvents() {
        return this.getEventsCore(28);
    }

    /// <summary>
    /// When overridden in a derived class, searches for events, using the specified binding 
    /// constraints.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of EventInfo objects representing all events of the current <c>Type</c> 
    /// that match the specified binding constraints.
    /// </returns>
    public abstract EventInfo2[] getEventsCore(int bindingAttr);

    //-----------------------------------------------------
    // Properties

    /// <summary>
    /// Searches for the public property with the specified name.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the public property to get.
    /// </param>
    /// <returns>
    /// A PropertyInfo object representing the public property with
    /// the specified name, if found; otherwise null.
    /// </returns>
    public PropertyInfo2 getProperty(java.lang.String name) {
        if (name == null)
            throw new ArgumentNullException("name");
        return this.getPropertyCore(name, 28, null, null, null, null);
    }

    /// <summary>
    /// Searches for the specified property, using the specified binding 
    /// constraints.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the property to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// A PropertyInfo object representing the property
    /// that has the specified name, if found; otherwise null.
    /// </returns>
    @Override
    public PropertyInfo2 getProperty(java.lang.String name, int bindingAttr) {
        if (name == null)
            throw new ArgumentNullException("name");
        return this.getPropertyCore(name, bindingAttr, null, null, null, null);
    }

    public PropertyInfo2 getProperty(java.lang.String name, TypeInfo2 returnType) {
        if (name == null)
            throw new ArgumentNullException("name");
        // This overload requires a return type. The overloads that take types accept a null
        // returnType and pass it on.
        if (returnType == null)
            throw new ArgumentNullException("returnType");
        return this.getPropertyCore(name, 28, null, returnType, null, null);
    }

    public PropertyInfo2 getPropertyByTypes(java.lang.String name, TypeInfo2[] types) {
        if (name == null)
            throw new ArgumentNullException("name");
        // Only the array itself is checked here; unlike the method lookups, null elements are not
        // rejected at this level.
        if (types == null)
            throw new ArgumentNullException("types");
        return this.getPropertyCore(name, 28, null, null, types, null);
    }

    public PropertyInfo2 getProperty(java.lang.String name, TypeInfo2 returnType, TypeInfo2[] types) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");
        return this.getPropertyCore(name, 28, null, returnType, types, null);
    }

    public PropertyInfo2 getProperty(java.lang.String name, TypeInfo2 returnType, TypeInfo2[] types, ParameterModifier2[] modifiers) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");
        return this.getPropertyCore(name, 28, null, returnType, types, modifiers);
    }

    @Override
    public PropertyInfo2 getProperty(java.lang.String name, int bindingAttr, Binder2 binder, TypeInfo2 returnType, TypeInfo2[] types,
                                        ParameterModifier2[] modifiers) {
        if (name == null)
            throw new ArgumentNullException("name");
        if (types == null)
            throw new ArgumentNullException("types");
        return this.getPropertyCore(name, bindingAttr, binder, returnType, types, modifiers);
    }

    /// <summary>
    /// When overridden in a derived class, searches for the specified property whose parameters match 
    /// the specified argument types and modifiers, using the specified binding constraints.
    /// </summary>
    protected abstract PropertyInfo2 getPropertyCore(java.lang.String name, int bindingAttr, Binder2 binder,
                                           TypeInfo2 returnType, TypeInfo2[] types, ParameterModifier2[] modifiers);

    /// <summary>
    /// When overridden in a derived class, searches for properties, using the specified binding constraints.
    /// </summary>
    /// <param name="bindingAttr">A bitwise combination of BindingFlag values that control the binding process.</param>
    /// <returns>
    /// An array of PropertyInfo objects representing all the properties 
    /// declared or inherited by the current Type that match the
    /// specified binding constraints.
    /// </returns>
    @Override
    public abstract PropertyInfo2[] getPropertiesCore(int bindingAttr);

    /// <summary>
    /// Returns all the public properties of the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array of <c>PropertyInfo</c> objects representing all
    /// public properties of the current <c>Type</c>.
    /// </returns>
    public PropertyInfo2[] getProperties() {
        return this.getPropertiesCore(28);
    }

    /// <summary>
    /// Gets an array of the interfaces implemented on this <c>Type</c> and its subtypes.
    /// </summary>
    /// <returns>
    /// An array of <c>Type</c> objects representing all the interfaces
    /// implemented by the current <c>Type</c> and its subtypes.
    /// </returns>
    public TypeInfo2[] getInterfaces() {
        return this.getInterfacesCore(28);
    }

    /// <summary>
    /// Retrieves the list of interfaces implemented or inherited by the <c>Type</c>.
    /// </summary>
    /// <param name="bindingAttr">A bitwise combination of BindingFlag values that control the binding process.</param>
    /// <returns>
    /// An array of <c>Type</c> objects representing all the interfaces
    /// implemented by the current <c>Type</c> and its subtypes. 
    /// </returns>
    public abstract TypeInfo2[] getInterfacesCore(int bindingAttr);

    public TypeInfo2 getInterface(java.lang.String name) {
        return this.getInterfaceCore(name, 28);
    }

    /// <summary>
    /// Searches for the interface with the specified name and binding attributes.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the interface to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// A <c>Type</c> object representing the interface with the 
    /// specified name, if found; otherwise null.
    /// </returns>
    public abstract TypeInfo2 getInterfaceCore(java.lang.String name, int bindingAttr);


    /// <summary>
    /// Searches for the members defined for the current <c>Type</c> with the specified name.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the members to get.
    /// </param>
    /// <returns>
    /// An array of MemberInfo objects representing the matching members.
    /// </returns>
    public MemberInfo2[] getMembers(java.lang.String name) {
        return this.getMembers(name, 28);
    }

    /// <summary>
    /// Searches for the members defined for the current <c>Type</c> with the specified name,
    /// using the specified binding constraints.
    /// </summary>
    /// <param name="name">
    /// The string containing the name of the members to get.
    /// </param>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of MemberInfo objects representing the matching members.
    /// </returns>
    @Override
    public MemberInfo2[] getMembers(java.lang.String name, int bindingAttr) {
        // The fixed member-type mask 191 goes to getMembersCore, which throws
        // NotSupportedException here unless a subclass overrides it.
        return this.getMembersCore(name, 191, bindingAttr);
    }

    public MemberInfo2[] getMembersCore(java.lang.String name, int memberType, int bindingAttr) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /// <summary>
    /// Searches for the public members of the current <c>Type</c>.
    /// </summary>
    /// <returns>
    /// An array of <c>MemberInfo</c> objects representing the public members
    /// defined for the current <c>Type</c>.
    /// </returns>
    public MemberInfo2[] getMembers() {
        return this.getMembersCore(28);
    }

    /// <summary>
    /// When overridden in a derived class, searches for members.
    /// </summary>
    /// <param name="bindingAttr">
    /// A bitwise combination of BindingFlag values that control the binding process.
    /// </param>
    /// <returns>
    /// An array of <c>MemberInfo</c> objects representing all members 
    /// declared or inherited by the current <c>Type</c> that match
    /// the specified binding constraints.
    /// </returns>
    @Override
    public abstract MemberInfo2[] getMembersCore(int bindingAttr);

    public Object invokeMember(java.lang.String name, int invokeAttr, Binder2 binder, Object target, Object[] args) {
        // This overload supplies null for modifiers, culture and named parameters.
        return this.invokeMember(name, invokeAttr, binder, target, args, null, null, null);
    }

    public Object invokeMember(java.lang.String name, int invokeAttr, Binder2 binder, Object target, Object[] args,
                               CultureInfo2 culture) {
        // This overload supplies null for modifiers and named parameters, and forwards only the
        // culture.
        return this.invokeMember(name, invokeAttr, binder, target, args, null, culture, null);
    }

    /// <summary>
    /// Invokes the specified member.
    /// </summary>
    @Override
    public abstract Object invokeMember(java.lang.String name, int invokeAttr, Binder2 binder, Object target,
                                        Object[] args, ParameterModifier2[] modifiers, CultureInfo2 culture, java.lang.String[] namedParameters);

    /// <summary>
    /// Retrieves a MemberInfo object of all of the members of a type that are declared in
    /// this type.
    /// </summary>
    /// <returns>
    /// An array of MemberInfo objects representing all the declared members of the
    /// current <c>Type</c>.
    /// </returns>
    public MemberInfo2[] getDeclaredMembers() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// When overridden in a derived class, returns an array that represents the constraints on the current generic <c>Type</c> parameter.
    /// </summary>
    /// <returns>An array of <c>Type</c> objects that represent the constraints on the current generic type parameter.</returns>
    /// <exception cref="InvalidOperationException">The current type is not a generic type parameter; that is, <see cref="TypeInfo2.isGenericParameter"/>  returns <c>false</c>.</exception>
    public TypeInfo2[] getGenericParameterConstraints() {
        // This method always throws. The message explains the reason only when the type is not a
        // generic parameter.
        if (!this.isGenericParameter())
            throw new InvalidOperationException("Method may only be called on a Type for which Type.IsGenericParameter is true.");

        throw new InvalidOperationException();
    }

    public TypeInfo2 makeGenericType(TypeInfo2[] args) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public abstract TypeInfo2 getReflectedType();

    public TypeInfo2[] getGenericArguments() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public TypeInfo2 getEnclosingType() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /// <summary>
    /// Determines whether the current <c>Type</c> derives from the specified <c>Type</c>.
    /// </summary>
    /// <param name="type">
    /// The type to compare with the current <c>Type</c>.
    /// </param>
    /// <returns>
    /// <c>true</c> if one of the base types of the current <c>Type</c> is the
    /// specified type, or if the specified type is Object and differs from the
    /// current <c>Type</c>; otherwise, <c>false</c>.
    /// </returns>
    public boolean isSubclassOf(TypeInfo2 type) {
        // A null argument throws here, whereas isAssignableTo returns false for null.
        if (type == null)
            throw new ArgumentNullException("type");

        // The walk starts at the base type, so a type is never a subclass of itself through this
        // loop.
        TypeInfo2 superType = this.getBaseType();
        while (superType != null) {
            // Comparison goes through isSameType, so two different TypeInfo2 instances wrapping
            // the same Class are treated as equal.
            if (superType.isSameType(type))
                return true;
            superType = superType.getBaseType();
        }

        // When the chain does not reach the given type, Object still counts as a base of every
        // type except Object itself. For example, Object.isSubclassOf(Object) is false.
        return type.isSameType(TypeHelper.typeOf(Object.class)) && !type.isSameType(this);
    }

    /// <summary>
    /// Determines whether the specified object is an instance of the current <c>Type</c>.
    /// </summary>
    /// <param name="value">
    /// An instance. 
    /// </param>
    public boolean isInstance(Object value) {
        // A null value fails on getClass() with a NullPointerException before any check runs.
        TypeInfo2 type = TypeHelper.typeOf(value.getClass());
        // The branch is chosen by this type's attribute bits. An ansi class walks the value's
        // class and its bases. A unicode class looks for a nested type named by getExtraInfoType.
        // A value type matches nothing and returns false.
        if (this.isAnsiClass()) {
            while (type != null) {
                if (type.isSameType(this))
                    return true;
                type = type.getBaseType();
            }
        } else if (this.isUnicodeClass()) {
            // The check passes whenever that nested-type lookup returns any non-null type.
            return type.getNestedType(this.getExtraInfoType()) != null;
        }
        return false;
    }

    /// <summary>
    /// Determines whether an instance of the specified <c>Type</c> can be 
    /// assigned to a variable of the current <c>Type</c>.
    /// </summary>
    /// <param name="type">
    /// The type to compare with the current type.
    /// </param>
    public boolean isAssignableTo(TypeInfo2 type) {
        if (type == null)
            return false;

        // Each test asks whether the argument is or derives from this type, so the result is true
        // when a value of type can be stored as this type.
        if (type.isSameType(this))
            return true;

        if (type.isSubclassOf(this))
            return true;

        // Unicode classes may also accept types that declare a nested type named by
        // getExtraInfoType, even without a base-type relation.
        if (this.isUnicodeClass()) {
            if (type.getNestedType(this.getExtraInfoType()) != null)
                return true;
        }
        // getGenericParameterIndex throws InvalidOperationException in this class. This test
        // therefore needs both types to override it whenever both are generic with the same
        // reflected type.
        if (type.isGenericType() && this.isGenericType() && type.getReflectedType().isSameType(this.getReflectedType()) &&
                type.getGenericParameterIndex() == this.getGenericParameterIndex())
            return true;

        return false;
    }

    /// <summary>
    /// Returns the name of the current <c>Type</c>. 
    /// </summary>
    /// <returns>
    /// A string containing the name of the <c>Type</c>.
    /// </returns>
    @Override
    public java.lang.String toString() {
        return this.getName();
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the wrapped Java class, so wrappers of different subclasses
        // compare equal when their class matches.
        return (o instanceof TypeInfo2) && isSameType((TypeInfo2) o);
    }

    public boolean isSameType(final TypeInfo2 other) {
        // other must not be null, because its class type is read without a check.
        return this.getClassType().equals(other.getClassType());
    }

    public static boolean areNotEqual(TypeInfo2 t1, TypeInfo2 t2) {
        return !TypeInfo2.areEqual(t1, t2);
    }

    public static boolean areEqual(final TypeInfo2 t1, final TypeInfo2 t2) {
        // Two nulls, or the same reference, are equal. Exactly one null is never equal to
        // anything.
        if (t1 == t2) return true;
        return (t1 != null) && (t2 != null) && t1.isSameType(t2);
    }

    @Override
    public int hashCode() {
        // A type whose definition is another object takes its hash from that definition. Only a
        // type that is its own definition uses the inherited hash.
        final TypeInfo2 definition = this.getTypeDefinition();
        if (definition != this) return definition.hashCode();

        return super.hashCode();
    }

    /// <summary>
    /// Gets the <c>Type</c> with the specified name, specifying whether to
    /// perform a case-sensitive search and whether to throw an exception if the
    /// type is not found.
    /// </summary>
    public static TypeInfo2 getTypeByName(String name, boolean throwOnError, boolean ignoreCase) {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Gets the <c>Type</c> with the specified name, performing a
    /// case-sensitive search and specifying whether to throw an exception if
    /// the type is not found.
    /// </summary>
    public static TypeInfo2 getType(final String name, boolean throwOnError) {
        // The full name is tried first exactly as given. Only if that fails is it cut at the first
        // comma and mapped. For example, "System.Int32, X" fails as it stands, is cut to
        // "System.Int32", and resolves to java.lang.Integer. Only ClassNotFoundException is caught
        // in either step, so other loading errors still propagate.
        try {
            final Class type = Class.forName(name);
            return TypeHelper.typeOf(type);
        } catch (final ClassNotFoundException e1) {
            try {
                final String typeName = getJavaTypeName(StringUtils.split(name, ',')[0]);
                final Ref2<Class> res = new Ref2<Class>(null);
                Class type;
                // Class.forName does not accept names written with "[]", so the common primitive
                // and boxed array names are resolved from a fixed table. Other names ending in
                // "[]" are handed to Class.forName unchanged.
                if (StringUtils.endsWith(typeName, "[]")) {
                    if (!isKnownArrayType(typeName, res)) {
                        type = Class.forName(typeName);
                    } else {
                        type = res.value;
                    }
                } else {
                    type = Class.forName(typeName);
                }
                return TypeHelper.typeOf(type);
            } catch (final ClassNotFoundException e2) {
                // When throwOnError is false, a name that fails both attempts yields null rather
                // than an exception.
                if (throwOnError) {
                    throw new TypeLoadException(StringUtils.format("Type '{0}' is not found", new Object[]{name}));
                }
                return null;
            }

        }
    }

    /**
     * The result is true only for the listed names, and only then is res.value written. For
     * example, "int[]" gives int[].class, and "Integer[]" gives Integer[].class.
     */
    private static boolean isKnownArrayType(String typeName, Ref2<Class> res) {
        boolean result = true;
        if (StringUtils.areEqual(typeName, "byte[]"))
            res.value = byte[].class;
        else if (StringUtils.areEqual(typeName, "Byte[]"))
            res.value = Byte[].class;
        else if (StringUtils.areEqual(typeName, "boolean[]"))
            res.value = boolean[].class;
        else if (StringUtils.areEqual(typeName, "Boolean[]"))
            res.value = Boolean[].class;
        else if (StringUtils.areEqual(typeName, "char[]"))
            res.value = char[].class;
        else if (StringUtils.areEqual(typeName, "Character[]"))
            res.value = Character[].class;
        else if (StringUtils.areEqual(typeName, "short[]"))
            res.value = short[].class;
        else if (StringUtils.areEqual(typeName, "Short[]"))
            res.value = Short[].class;
        else if (StringUtils.areEqual(typeName, "int[]"))
            res.value = int[].class;
        else if (StringUtils.areEqual(typeName, "Integer[]"))
            res.value = Integer[].class;
        else if (StringUtils.areEqual(typeName, "long[]"))
            res.value = long[].class;
        else if (StringUtils.areEqual(typeName, "Long[]"))
            res.value = Long[].class;
        else if (StringUtils.areEqual(typeName, "float[]"))
            res.value = float[].class;
        else if (StringUtils.areEqual(typeName, "Float[]"))
            res.value = Float[].class;
        else if (StringUtils.areEqual(typeName, "double[]"))
            res.value = double[].class;
        else if (StringUtils.areEqual(typeName, "Double[]"))
            res.value = Double[].class;
        else if (StringUtils.areEqual(typeName, "Object[]"))
            res.value = Object[].class;      
        else
            result = false;

        return result;
    }

    /**
     * The match is exact and case-sensitive. System.Byte and System.SByte both map to
     * java.lang.Byte. Any other "System." name keeps its full text behind a fixed package prefix.
     * A name without that prefix is returned unchanged, for example "java.util.List".
     */
    private static String getJavaTypeName(String typeName) {
        if (typeName.equals("System.String"))
            return "java.lang.String";

        if (typeName.equals("System.Boolean"))
            return "java.lang.Boolean";

        if (typeName.equals("System.Byte") || typeName.equals("System.SByte"))
            return "java.lang.Byte";

        if (typeName.equals("System.Char"))
            return "java.lang.Character";

        if (typeName.equals("System.Double"))
            return "java.lang.Double";

        if (typeName.equals("System.Single"))
            return "java.lang.Float";

        if (typeName.equals("System.Int32"))
            return "java.lang.Integer";

        if (typeName.equals("System.Int64"))
            return "java.lang.Long";

        if (typeName.equals("System.Int16"))
            return "java.lang.Short";

        if (typeName.equals("System.Object"))
            return "java.lang.Object";

        if (typeName.startsWith("System."))
            return "com.aspose.tmp.ms." + typeName;

        return typeName;
    }

    /// <summary>
    /// Gets the <c>Type</c> with the specified name, performing a case-sensitive
    /// search and returning null if the type is not found.
    /// </summary>
    public static TypeInfo2 getType(final String name) {
        return getType(name, false);
    }

    /// <summary>
    /// Gets the <c>Type</c> with the specified name, specifying whether to
    /// search case-sensitively and whether to throw an exception if the type is
    /// not found.
    /// </summary>
    public static TypeInfo2 getTypeChecked(String name, boolean throwOnError, boolean ignoreCase) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeOrNull(String name) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 resolveType(String name, boolean throwOnError) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeWithAssembly(String typeName, String assemblyName) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeWithAssembly(String typeName, String assemblyName, boolean throwOnError) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeFrom(Guid2 clsid) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeFrom(Guid2 clsid, boolean throwOnError) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeFrom(Guid2 clsid, String server) {
        throw new NotImplementedException();
    }

    public static TypeInfo2 getTypeFrom(Guid2 clsid, String server, boolean throwOnError) {
        throw new NotImplementedException();
    }

    public static int getTypeCode(final TypeInfo2 value) {
        // A null type yields 0, which is distinct from the 1 returned for unmatched types.
        if (value == null) {
            return 0;
        }
        return value.getTypeCodeInternal();
    }

    /**
     * Primitive and boxed forms of the same kind return the same code. Each test is an exact Class
     * match, so subclasses fall through to the default 1.
     */
    int getTypeCodeInternal() {
        Class topType = this.getClassType();
        if (topType.equals(Boolean.class) || topType.equals(boolean.class)) {
            return 3;
        }
        if (topType.equals(Character.class) || topType.equals(char.class)) {
            return 4;
        }
        if (topType.equals(Byte.class) || topType.equals(byte.class)) {
            return 6;
        }
        if (topType.equals(Short.class) || topType.equals(short.class)) {
            return 7;
        }
        if (topType.equals(Integer.class) || topType.equals(int.class)) {
            return 9;
        }
        if (topType.equals(UnsignedLong.class)) {
            return 12;
        }
        if (topType.equals(Long.class) || topType.equals(long.class)) {
            return 11;
        }
        if (topType.equals(PathHelper.class)) {
            return 15;
        }
        if (topType.equals(Double.class) || topType.equals(double.class)) {
            return 14;
        }
        if (topType.equals(Float.class) || topType.equals(float.class)) {
            return 13;
        }
        if (topType.equals(DateConverter.class)) {
            return 16;
        }
        if (topType.equals(String.class)) {
            return 18;
        }
        return 1;
    }

    /// <summary>
    /// Returns the <c>Type</c> of each object; throws if the array or any element is null.
    /// </summary>
    public static TypeInfo2[] getTypes(Object[] objects) {
        // A null array is reported under the name "args". A null element throws without a name,
        // and no partial result is returned.
        if (objects == null)
            throw new ArgumentNullException("args");

        // The result has the same length and order as the input, so an empty input gives an empty
        // array.
        TypeInfo2[] typeDescriptors = new TypeInfo2[objects.length];

        for (int i = 0; i < typeDescriptors.length; i++) {
            if (objects[i] == null)
                throw new ArgumentNullException();

            typeDescriptors[i] = TypeNameProvider.getType(objects[i]);
        }
        return typeDescriptors;
    }
 
    public void setElementType(TypeInfo2 typeInfo2) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public static Binder2 getDefaultBinder() {
        // The binder is created on the first call and the same instance is returned afterwards.
        if (RenderContext2 == null) {
            RenderContext2 = new EntityData();
        }
        return RenderContext2;
    }

    /// <summary>
    /// Returns nested array of the current <c>Type</c>, filtering using the specified filter and filter criteria
    /// </summary>
    /// <param name="filter">
    /// The delegate that does the comparisons, returning <c>true</c> if
    /// the type matches the criteria; <c>false</c> otherwise.
    /// </param>
    /// <param name="filterCriteria">
    /// Search criteria that determines whether a type is returned in the array.
    /// </param>
    /// <returns>
    /// filtered array of <c>Type</c>
    /// </returns>
    public TypeInfo2[] getFilteredNestedTypes(TypeFilter filter, Object filterCriteria) {
        if (filter == null)
            throw new ArgumentNullException("filter");

        TypeInfo2[] nestedTypes = this.getNestedTypeArray();
        int matchNum = 0;
        TypeInfo2[] array = new TypeInfo2[nestedTypes.length];

        for (int i = 0; i < nestedTypes.length; i++) {
            // Matches are packed at the front of the scratch array in their original order, and
            // matchNum counts them.
            if (filter.invoke(nestedTypes[i], filterCriteria))
                array[matchNum++] = nestedTypes[i];
        }

        // When every nested type matches, including the empty case, the array from
        // getNestedTypeArray is returned itself instead of a copy. For example, with 5 nested
        // types and 2 matches, a new array of length 2 is returned; with 5 matches, the original
        // array comes back.
        if (matchNum == nestedTypes.length)
            return nestedTypes;

        TypeInfo2[] selectedTypes = new TypeInfo2[matchNum];
        System.arraycopy(array, 0, selectedTypes, 0, matchNum);

        return selectedTypes;
    }

    
    /// <summary>
    /// Returns the members of the kinds selected by the first mask that pass the filter
    /// </summary>
    public MemberInfo2[] getFilteredMembers(int bindingFlags, int memberType,
                                          MemberFilter filter, Object filterCriteria) {
        // Members are collected by kind in a fixed order: methods, constructors, fields,
        // properties, events, then interfaces. Each kind is included only when its bit is set in
        // bindingFlags. For example, bindingFlags 12 (8 | 4) returns methods followed by fields.
        MemberInfo2[] result;
        int matchNum = 0;
        // The list accepts every kind of member, so mixed kinds can be gathered before the single
        // conversion to MemberInfo2[] at the end.
        ObjectList matchedList = new ObjectList();

        // METHODS

        if ((bindingFlags & 8) != 0) {
            MethodInfo2[] foundMethods = this.getMethodsCore(memberType);
            for (int i = 0; i < foundMethods.length; i++) {
                // A null filter keeps every member found. Otherwise filterCriteria is passed
                // unchanged to each call.
                if (filter == null || filter.invoke(foundMethods[i], filterCriteria))
                    matchedList.addItem(foundMethods[i]);
            }
        }

        // CONSTRUCTOR

        if ((bindingFlags & 1) != 0) {
            ConstructorInfo2[] foundCtors = this.getConstructorsCore(memberType);
            for (int i = 0; i < foundCtors.length; i++) {
                if (filter == null || filter.invoke(foundCtors[i], filterCriteria))
                    matchedList.addItem(foundCtors[i]);
            }
        }

        // FIELDS

        if ((bindingFlags & 4) != 0) {
            TransformBlock[] foundFields = this.getFieldsCore(memberType);
            for (int i = 0; i < foundFields.length; i++) {
                if (filter == null || filter.invoke(foundFields[i], filterCriteria))
                    matchedList.addItem(foundFields[i]);
            }
        }

        // PROPERTIES

        if ((bindingFlags & 16) != 0) {
            PropertyInfo2[] foundProperties = this.getPropertiesCore(memberType);
            for (int i = 0; i < foundProperties.length; i++) {
                if (filter == null || filter.invoke(foundProperties[i], filterCriteria))
                    matchedList.addItem(foundProperties[i]);
            }
        }

        // EVENTS

        if ((bindingFlags & 2) != 0) {
            // Events are always gathered through getEvents(), so memberType is not applied to
            // them, unlike the other kinds.
            EventInfo2[] foundEvents = this.getEvents();
            for (int i = 0; i < foundEvents.length; i++) {
                if (filter == null || filter.invoke(foundEvents[i], filterCriteria))
                    matchedList.addItem(foundEvents[i]);
            }
        }

        // INTERFACE

        if ((bindingFlags & 128) != 0) {
            // Interfaces are TypeInfo2 values, which are also MemberInfo2, so they fit into the
            // same result array.
            TypeInfo2[] foundInterfaces = this.getInterfacesCore(memberType);
            for (int i = 0; i < foundInterfaces.length; i++) {
                if (filter == null || filter.invoke(foundInterfaces[i], filterCriteria))
                    matchedList.addItem(foundInterfaces[i]);
            }
        }

        result = (MemberInfo2[]) matchedList.toArray(new MemberInfo2[0]);

        return result;
    }
}
