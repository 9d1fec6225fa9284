package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.Exceptions.TypeLoadException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ConstructorMember;
import com.belvovio.signature.internal.c.a.i.internal.reflection.DefaultBinder;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FieldBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FlagArray;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.reflection.FlagArrayOwner;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberBinder;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberFilterDelegate;
import com.belvovio.signature.internal.shaded.dotnet.runtime.internal.reflection.MemberLookup;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2;
import com.belvovio.signature.internal.c.a.i.internal.reflection.PropertyBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.TypeFilterDelegate;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.dotnet.runtime.system.Enum;
import com.belvovio.signature.internal.shaded.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.shaded.dotnet.runtime.system.collections.Generic.List;

/**
 * Internal class of support type info methods.
 */
@SerializableAttribute()
public abstract class AbstractType extends MemberBase implements MemberLookup
{
	/**
	 * Represents the separator used in the namespace of a TypeInfo name.
	 */
	public static char nameSeparator = '.';
	/**
	 * Built once when the class loads. computeValueType compares against these both by reference
	 * and through isAssignableFrom.
	 */
	private static final AbstractType valueType = TypeHelper.toAbstractType(lifeTime.class);
	private static final AbstractType enumType = TypeHelper.toAbstractType(Enum.class);
	private static MemberBinder defaultBinder;

	/**
	 * Gets the underlying Java class of the Type.
	 *
	 * @return Class of type.
	 */
	public abstract Class getUnderlyingClass();

    /**
	 * Gets the assembly that contains this type.
	 *
	 * @return The assembly containing the type.
	 */
    public abstract FlagArrayOwner getAssembly2();

	/**
	 * Gets the fully qualified name of the Type, including the namespace of the Type
     *
     * @return Name of the type.
	 */
    public abstract String getName12();
	
	/**
	 * Gets the full name of the Type.
	 *
	 * @return Fully-qualified type name.
	 */
    public abstract String getFullName();

	/**
	 * Returns the combination of type attribute flags specified on the Type.
     *
     * @return Bitwise combination of the attribute values
     * that describe the attribute set for the type.
	 */
	public int getAttributes()
    {
		// Not cached: every is* test below calls computeAttributes again.
		return computeAttributes();
	}
	
	/**
	 * Computes the combination of type attribute flags returned by getAttributes.
     *
     * @return Bitwise combination of the attribute values.
	 */
	protected abstract int computeAttributes();

	/**
	 * Returns the kind of member this object represents
	 *
	 * @return A member type value indicating that this is a Type.
	 */
	@Override
	public int getMemberType()
	{
		return 32;
	}

	/**
	 * Gets the type from which the current Type directly inherits.
	 *
     * @return Returns the class object representing the class from which
     * the current Type directly inherits/extends, or null if there is none.
	 */
	public abstract AbstractType getSuperType();

	/**
	 * Gets the type that declares this type.
	 *
	 * @return This type by default.
	 */
	@Override
	public AbstractType getDeclaringType()
	{
		// The base returns this rather than null. hasBaseType and the walk in isStructLike read
		// this value.
		return this;
	}

	/**
	 * Gets the method that declares this type.
	 *
	 * @return Null by default.
	 */
	public MethodBase getGenericInfo()
	{
		return null;
	}

	/**
	 * Gets the class object that was used to obtain this type.
	 *
	 * @return A Type object through which this Type object was obtained.
	 */
	@Override
	public AbstractType getReflectedType()
	{
		return this;
	}

	/**
	 * Gets the name of the Type followed by the name of its assembly.
	 *
	 * @return Description of the Type.
	 */
	public String getDescription()
	{
		// Example: a type named "A.B" in an assembly named "Lib" gives "A.B, Lib".
		return StringFormatter.format("{0}, {1}", new Object[]{this.getName12(), this.getAssembly2().getName()});
	}

	/**
	 * Retrieves the constructor of the type that takes no parameters.
	 *
	 * @return A constructor if a parameterless constructor exists otherwise null.
	 */
    public ConstructorMember getDefaultConstructor()
    {
        // Passes emptyTypes, which clears the null checks in getConstructorChecked and asks for
        // the constructor with no parameters.
        return getConstructorChecked(52, null, 3, emptyTypes, null);
    }

    /**
	 * Returns true if the declaring type of the Type is not null.
     *
     * @return True if the declaring type is not null, false otherwise.
	 */
	public boolean hasBaseType()
    {
		// With the base getDeclaringType this is always true; it can only be false where a
		// subclass returns null.
		return getDeclaringType() != null;
	}
	
	/**
	 * Gets the flags representing the special properties of a type.
	 *
	 * @return Flags representing the special properties of the Type
     * represented by this TypeInfo object.
	 */
	public int getTypeFlags()
	{
		throw new NotImplementedException();
	}
	
	/**
	 * For an array kind, checks that every declaring type is an interface or array kind;
     * otherwise checks whether the Type is an interface kind.
	 *
     * @return True if the check succeeds, otherwise false.
	 */
	public boolean isStructLike()
    {
		// For an array kind, every type on the declaring-type chain must be an interface or array
		// kind. The walk ends when getDeclaringType returns null or the type itself. Other kinds
		// just test for interface kind.
		if (this.isArrayKind())
		{
			for (AbstractType _type = this.getDeclaringType(); _type != null; _type = (_type.getDeclaringType() == _type) ? null : _type.getDeclaringType())
			{
				if (!(_type.isInterfaceKind() || _type.isArrayKind()))
				{
					return false;
				}
			}
			return true;
		}
		return this.isInterfaceKind();
	}

	/**
	 * Gets a value indicating whether the Type is a class.
     *
     * @return True if the low three attribute bits are 0; otherwise, false.
	 */
    public boolean isClassKind()
    {
        // The low three attribute bits (mask 7) hold one kind value from 0 to 7, and each is*Kind
        // method tests one value. So exactly one of the eight holds for any attribute value.
        // Example: attributes 0x21 have low bits 1, so only isInterfaceKind is true.
        return (this.getAttributes() & 7) == 0;
    }
	
	/**
	 * Gets a value indicating whether the Type is an interface.
	 *
	 * @return True if the Type is an interface; otherwise, false.
	 */
	public boolean isInterfaceKind()
    {
		return (this.getAttributes() & 7) == 1;
	}
	
	/**
	 * Gets a value indicating whether the Type is an array.
	 *
     * @return True if the Type is an array, otherwise false.
	 */
	public boolean isArrayKind()
    {
		return (this.getAttributes() & 7) == 2;
	}
	
	/**
	 * Gets a value indicating whether the current Type represents an enumeration.
	 *
	 * @return true if the current type represents an enumeration; otherwise, false.
	 */
	public boolean isEnumKind()
    {
		return (this.getAttributes() & 7) == 3;
	}
	
	/**
	 * Gets a value indicating whether the Type is a pointer.
	 *
	 * @return True if the Type is a pointer; otherwise, false.
	 */
	public boolean isPointerKind()
    {
		return (this.getAttributes() & 7) == 4;
	}
	
	/**
	 * Gets a value indicating whether the Type is passed by reference.
	 *
	 * @return This property is <c>true</c> if this object is being passed by reference; otherwise, <c>false</c>.
	 */
	public boolean isByRefKind()
    {
		return (this.getAttributes() & 7) == 5;
	}

    /**
     * Gets a value indicating whether the Type is a function.
     *
     * @return True if the Type is a function otherwise false.
     */
    public boolean isFunctionKind()
    {
        return (this.getAttributes() & 7) == 6;
    }

    /**
     * Gets a value indicating whether the Type current is other.
     *
     * @return True if the Type is other otherwise false.
     */
    public boolean isOtherKind()
    {
        return (this.getAttributes() & 7) == 7;
    }
	
	/**
	 * Gets a value indicating whether the Type is declared public.
	 *
	 * @return True if the Type is declared public; otherwise, false.
	 */
	public boolean isPublicVisibility()
    {
		// The bits under mask 0x18 are tested for 0, 8 and 16. The value 24, with both bits set,
		// satisfies none of the three methods.
		return (this.getAttributes() & 0x18) == 0;
	}
	
	/**
	 * Gets a value indicating whether the internal type is declared nested.
	 *
     * @return True if the visibility bits equal 8; otherwise, false.
	 */
	public boolean isNestedVisibility()
    {
		return (this.getAttributes() & 0x18) == 8;
	}

    public boolean isNestedFamilyVisibility()
    {
        return (getAttributes() & 0x18) == 16;
    }
	
	/**
	 * Gets a value indicating whether the 0x20 attribute bit is clear
	 * and the Type is not a value type.
	 *
	 * @return True if both conditions hold; otherwise, false.
	 */
	public boolean isNotPublicVisibility()
    {
		// Shares the 0x20 bit with isSealedFlag. With the bit set, isSealedFlag holds. With it
		// clear, this method holds only for non-value types, so a value type with the bit clear
		// satisfies neither.
		return (this.getAttributes() & 0x20) == 0 && !this.isValueTypeLike();
	}
		
	/**
	 * Gets a value indicating whether the 0x20 attribute bit is set.
	 *
     * @return True if the bit is set; otherwise, false.
	 */
	public boolean isSealedFlag()
    {
		return (this.getAttributes() & 0x20) == 32;
	}
	
	/**
	 * Gets a value indicating whether this type is a value type, specifically classes derived from
     * System.ValueType or System.Enum, or a primitive type.
	 *
     * @return True if this type is value type otherwise false.
	 */
	public boolean isValueTypeLike()
    {
		return this.computeValueType();
	}

    protected boolean computeValueType()
    {
        AbstractType _this = this;

        _this.getUnderlyingClass();
        // && binds tighter than ||, so a primitive type counts as a value type on its own. Any
        // other type counts only when it is neither of the two reference types and has one of them
        // among its supertypes, as isAssignableFrom judges it.
        return (_this != valueType && _this != enumType && (this.isAssignableFrom(valueType) || this.isAssignableFrom(enumType)) || this.isPrimitiveValue());
    }
	
	/**
	 * Gets a value indicating whether the reserved attribute bit is set.
	 *
     * @return true if the reserved bit is set; otherwise, false.
	 */
	public boolean isReservedFlagSet()
    {
		return (this.getAttributes() & 0x80) != 0;
	}
	
	/**
	 * Gets a value indicating whether the import attribute bit is set.
	 *
     * @return <c>true</c> if the import bit is set; otherwise, <c>false</c>.
	 */
	public boolean isImportFlag()
    {
		return (this.getAttributes() & 0x100) != 0;
	}
	
	/**
	 * Checks if an enum.
	 *
	 * @return true if an enum.
	 */
	public boolean isEnumType()
    {
		// Through isAssignableFrom this is true for types that have the enum type among their
		// supertypes, and false for the enum type itself.
		return this.isAssignableFrom(enumType);
	}
	
	/**
	 * Gets a value indicating whether the current structure represents a type by reference.
	 *
	 * @return true if this current structure is type by reference; otherwise, false.
	 */
	public boolean isByRefLikeType()
	{
		throw new NotImplementedException();
	}
	
	public boolean isInterfaceFlag()
    {
		return (this.getAttributes() & 0x400) != 0;
	}
	
	public boolean isSpecialNameFlag()
    {
		return (this.getAttributes() & 0x1000) != 0;
	}

    /**
	 * Determines whether the Type is serializable.
	 *
	 * @return True if the Type is serializable; otherwise, false.
	 */
	public boolean isSerializable()
    {
		// objectType holds the type for Object, which counts as serializable without an attribute
		// lookup.
		if (this.equals(objectType))
		{
			return true;
		}
		
		// Any SerializableAttribute found makes the type serializable; an empty array means no.
		return this.getCustomAttributes(TypeHelper.toAbstractType(SerializableAttribute.class), false).length != 0;
	}
	
	/**
	 * Checks whether the field layout is chosen automatically.
	 *
	 * @return (true) if field layout chosen automatically.
	 */
	public boolean isAutoLayout()
    {
		// The layout bits under mask 0x30000 are tested for 0, 0x10000 and 0x20000. 0x30000
		// satisfies none of the three layout methods.
		return ((this.getAttributes() & 0x30000) == 0);
	}

    /**
	 * Checks whether the field layout is sequential.
	 *
	 * @return (true) if field layout sequential.
	 */
	public boolean isSequentialLayout()
    {
		return ((this.getAttributes() & 0x30000) == 65536);
	}

    /**
	 * Checks whether the field layout is explicit.
	 *
     * @return (true) if field layout is explicit.
	 */
	public boolean isExplicitLayout()
    {
		return ((this.getAttributes() & 0x30000) == 131072);
	}
	
	/**
	 * Gets a value indicating whether the Type has the generic flag.
	 *
     * @return (true) if type has generic flag.
	 */
	public boolean hasGenericFlag()
    {
		return this.computeGenericFlag();
	}

    protected abstract boolean computeGenericFlag();
	
	/**
	 * Gets a value indicating whether the current Type object is a generic type definition.
	 *
     * @return False by default.
	 */
	public boolean isGenericTypeDefinition()
	{
		return false;
	}
	
	/**
     * Gets a value indicating whether the Type can be hosted in a context.
	 *
     * @return False by default.
	 */
	public boolean isContextful()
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
	
	public boolean isGenericTypeFlag()
	{
		return this.isGenericTypeDefinition();
	}
	
	public boolean isNotValueType()
	{
		return !this.isValueTypeLike();
	}

    public boolean isSecurityCritical()
    {
        return false;
    }
		
	public boolean isPrimitiveValue()
    {
		return this.computeIsPrimitive();
	}

    protected abstract boolean computeIsPrimitive();
	
	public boolean isMarshalByRef()
	{
		return false;
	}
	
	/**
	 * Gets a value indicating whether the Type is a COM class .
	 *
	 * @return true if the Type is a COM class .
	 */
	public boolean isComObject()
    {
		return this.computeIsComObject();
	}

    protected abstract boolean computeIsComObject();
	
	public boolean hasDeclaringMethod()
	{
		throw new NotImplementedException();
	}
	
	public boolean isRefLike()
	{
		throw new NotImplementedException();
	}

    /**
     * Gets the reference type to the global representative.
     *
     * @return Reference type to the global representative.
     */
    @Override
    public abstract AbstractType getRuntimeType();

    /**
     * Instantiates by reference class or type
     *
     * @return AbstractTypeInfo object represents an instantiation of class.
     */
    public AbstractType getByRefType()
    {
        throw new NotSupportedException();
    }

    /**
     * Instantiates a pointer undefined-sized data type
     *
     * @return AbstractTypeInfo object represents an instantiation of class.
     */
    public AbstractType getPointerType()
    {
        throw new NotSupportedException();
    }
	
	public AbstractType getArrayType()
	{
		throw new NotSupportedException();
	}
	
	public AbstractType makeArrayType(int rank)
	{
		throw new NotSupportedException();
	}
	
	public int getArrayRank()
	{
        throw new InvalidOperationException("Derived classes must provide an implementation.");
	}

	/**
     *
	 * @param types AbstractTypeInfo[].
     * @return the constructor represent.
	 */
	public ConstructorMember getConstructor(AbstractType[] types)
    {
        return getConstructorWithBinder(20, null, types, null);
	}

    public ConstructorMember getConstructorWithBinder(int bindingAttr,
                                                      MemberBinder binder,
                                                      AbstractType[] types,
                                                      FlagArray[] modifiers)
    {
        // A null array and a null element both throw with the same parameter name "types". Unlike
        // getConstructorChecked, the call convention is fixed at 3 here.
        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        for (int j = 0; j < types.length; j++)
        {
            if (types[j] == null)
            {
                throw new ArgumentNullException("types");
            }
        }

        return this.createConstructor(bindingAttr, binder, 3, types, modifiers);
    }

    public ConstructorMember getConstructorChecked(int bindingAttr,
                                                   MemberBinder binder,
                                                   int callConvention,
                                                   AbstractType[] types,
                                                   FlagArray[] modifiers)
    {
        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        for (int j = 0; j < types.length; j++)
        {
            if (types[j] == null)
            {
                throw new ArgumentNullException("types");
            }
        }

        return this.createConstructor(bindingAttr, binder, callConvention, types, modifiers);
    }

    protected abstract ConstructorMember createConstructor(int bindingAttr,
                                                  MemberBinder binder,
                                                  int callConvention,
                                                  AbstractType[] types,
                                                  FlagArray[] modifiers);

    public ConstructorMember[] getConstructors()
    {
        return this.listConstructors(20);
    }

    public abstract ConstructorMember[] listConstructors(int bindingAttr);

    /**
     * Gets the field with the specified name.
     * @param name Name of the field.
     * @return A field object represent.
     */
    public MethodBase2 getField(String name)
    {
        // Only the name is checked. Types and modifiers are passed on as null.
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        return this.createFieldInternal(name,
                                        28,
                                        null,
                                        3,
                                        null,
                                        null);
    }

    @Override
    public MethodBase2 getMethodByName(String name, int bindingAttr)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        return this.createFieldInternal(name,
                                        bindingAttr,
                                        null,
                                        3,
                                        null,
                                        null);
    }

    /**
     * Gets the field that fields a specified argument types.
     * @param name Name of the field.
     * @param types Array of argument types.
     * @return A field object represent.
     */
	public MethodBase2 getFieldOfTypes(String name, AbstractType[] types)
	{
        // Unlike the method lookups, every element of types is checked here, not just the array.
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

        return this.createFieldInternal(name,
                                        28,
                                        null,
                                        3,
                                        types,
                                        null);
	}

    public MethodBase2 getFieldOfTypesWithModifiers(String name, AbstractType[] types, FlagArray[] modifiers)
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

        return this.createFieldInternal(name,
                                        28,
                                        null,
                                        3,
                                        types,
                                        modifiers);
    }

    @Override
    public MethodBase2 getMethodByName(String name,
                                     int bindingAttr,
                                     MemberBinder binder,
                                     AbstractType[] types,
                                     FlagArray[] modifiers)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        for (int j = 0; j < types.length; j++)
        {
            if (types[j] == null)
            {
                throw new ArgumentNullException("types");
            }
        }

        return this.createFieldInternal(name, bindingAttr, binder, 3, types, modifiers);
    }

    public MethodBase2 createFieldChecked(String name,
                                         int bindingAttr,
                                         MemberBinder binder,
                                         int callConvention,
                                         AbstractType[] types,
                                         FlagArray[] modifiers)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        for (int j = 0; j < types.length; j++)
        {
            if (types[j] == null)
            {
                throw new ArgumentNullException("types");
            }
        }

        return this.createFieldInternal(name, bindingAttr, binder, callConvention, types, modifiers);
    }
	
	protected abstract MethodBase2 createFieldInternal(String name,
                                                      int bindingAttr,
                                                      MemberBinder binder,
                                                      int callConvention,
                                                      AbstractType[] types,
                                                      FlagArray[] modifiers);

    /**
     * Gets the fields of the class data type current.
     * @return The array field objects represent.
     */
	public MethodBase2[] getFields()
	{
        return getMethods(28);
	}

    @Override
    public abstract MethodBase2[] getMethods(int bindingAttr);

    /**
	 * Gets a field of the class by name.
	 *
	 * @param name Name of the field.
	 * @param bindingAttr A combination values of enumerated type representing
     * bit flags.
	 * @return A field object represent.
	 */
	@Override
	public abstract FieldBase getFields(String name, int bindingAttr);


    /**
     * Gets a property by name.
     *
     * @param name Name of the property.
     * @return The property of the class.
     */
    public FieldBase getProperty(String name)
    {
        return this.getFields(name, 28);
    }

    /**
     * Gets an object array of properties.
     *
     * @return The array properties of the class.
     */
    public FieldBase[] getProperties()
    {
        return this.getFields(28);
    }

	/**
	 * Gets all fields of class .
	 *
	 * @param bindingAttr A combination values of enumerated type representing
     * bit flags.
	 * @return A field object array represent.
	 */
    @Override
    public abstract FieldBase[] getFields(int bindingAttr);

    /**
     * Gets an object describing one of the data types declared in the current class.
     *
     * @param name Name of requested type.
     * @return Response TypeInfo object if exists.
     */
    public AbstractType getNestedType(String name)
    {
        return this.getNestedTypeInternal(name, false);
    }

    /**
     * Gets a type by name.
     *
     * @param name Name of requested type.
     * @param ignoreCase Ignore case.
     * @return Response TypeInfo object if exists.
     */
    public abstract AbstractType getNestedTypeInternal(String name, boolean ignoreCase);

    /**
     * An array of data types declared in the class data type current.
     *
     * @return An array of data types declared in the current class.
     */
    public abstract AbstractType[] getNestedTypes();

    /**
     * Gets the one event info of the class data type current.
     *
     * @param name Name of the event info.
     * @return One event info object represent.
     */
    public PropertyBase getEventInfo(String name)
    {
        return this.getEventInfoByFlags(name, 28);
    }

    public abstract PropertyBase getEventInfoByFlags(String name, int bindingFlags);

    /**
     * Gets the events of the class data type current.
     *
     * @return An array of event info objects represent.
     */
    public PropertyBase[] getEvents()
    {
        return listEvents(28);
    }

    public abstract PropertyBase[] listEvents(int bindingAttr);

    /**
     * Gets a method object by name.
     *
     * @param name Name of method.
     * @return Method object if exists.
     */
    public ExecutableMember getMethod(String name)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        return this.createMethod(name,
                                28,
                                null,
                                null,
                                null,
                                null);
    }

    @Override
    public ExecutableMember getProperty(String name, int bindingAttr)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        return this.createMethod(name, bindingAttr, null, null, null, null);
    }

    /**
     * Gets a method object by name and returns type.
     *
     * @param name Name of method.
     * @param returnType Response return type.
     * @return Method object if exists.
     */
    public ExecutableMember getMethodWithReturn(String name, AbstractType returnType)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        // This overload requires a return type and passes no argument types.
        if (returnType == null)
        {
            throw new ArgumentNullException("returnType");
        }

        return this.createMethod(name,
                                28,
                                null,
                                returnType,
                                null,
                                null);
    }

    /**
     * Gets a method object by name and argument types.
     *
     * @param name Name of method.
     * @param types Argument types.
     * @return Method object if exists.
     */
	public ExecutableMember getMethodOfTypes(String name, AbstractType[] types)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}

        // Only the array itself is checked. Null elements are passed on to createMethod, unlike
        // the field and constructor lookups, which reject them.
        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        return this.createMethod(name,
                                28,
                                null,
                                null,
                                types,
                                null);


	}

    /**
     * Gets a method object by name, return type, and argument types.
     *
     * @param name Name of method.
     * @param returnType Return types.
     * @param types Argument types.
     * @return Method object if exists.
     */
    public ExecutableMember getMethodWithReturnAndTypes(String name, AbstractType returnType, AbstractType[] types)
    {
        // returnType may be null in this overload and in getMethodFull; only name and types are
        // checked.
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        return this.createMethod(name,
                                28,
                                null,
                                returnType,
                                types,
                                null);
    }

    /**
     * Gets a method object by name, return type, argument types, and modifiers.
     *
     * @param name Name of method.
     * @param returnType Return types.
     * @param types Argument types.
     * @param modifiers Modifiers flag array.
     * @return Method object if exists.
     */
    public ExecutableMember getMethodFull(String name,
                                          AbstractType returnType,
                                          AbstractType[] types,
                                          FlagArray[] modifiers)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        return this.createMethod(name,
                                28,
                                null,
                                returnType,
                                types,
                                modifiers);
    }

    @Override
    public ExecutableMember getMethodWithBinder(String name, int bindingAttr,
                                                MemberBinder binder, AbstractType returnType,
                                                AbstractType[] types, FlagArray[] modifiers)
    {
        if (name == null)
        {
            throw new ArgumentNullException("name");
        }

        if (types == null)
        {
            throw new ArgumentNullException("types");
        }

        return this.createMethod(name, bindingAttr, binder, returnType, types, modifiers);
    }

    protected abstract ExecutableMember createMethod(String name,
                                                    int bindingAttr,
                                                    MemberBinder binder,
                                                    AbstractType returnType,
                                                    AbstractType[] types,
                                                    FlagArray[] modifiers);

    /**
	 * Gets the method objects matching the binding flags.
	 *
	 * @param bindingAttr A combination values of enumerated type  representing bit flags.
	 * @return An array of ExecutableMember objects.
	 */
    @Override
    public abstract ExecutableMember[] getProperties(int bindingAttr);

	/**
	 * Gets the method objects of the current class.
	 *
	 * @return An array of method objects represent.
	 */
    public ExecutableMember[] getMethods()
    {
        return getProperties(28);
    }

    public AbstractType[] getInterfaces()
    {
        return listInterfaces(28);
	}


    public AbstractType getInterface(String name)
    {
        return getInterface(name, 28);
    }

    public abstract AbstractType getInterface(String name, int bindingAttr);

    public abstract AbstractType[] listInterfaces(int bindingAttr);

    public MemberBase[] getMembersByName(String name)
    {
        return this.findMembers(name, 28);
    }

    @Override
    public MemberBase[] findMembers(String name, int bindingAttr)
    {
        // Delegates to getMembersUnsupported, which throws in this class. So findMembers and
        // getMembersByName throw unless a subclass overrides one of them.
        return this.getMembersUnsupported(name, 191, bindingAttr);
    }

    public MemberBase[] getMembersUnsupported(String name, int memberTypes, int bindingAttr)
    {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

	/**
	 * Gets a members of the data type current.
	 *
	 * @return A common member object represent.
	 */
    public MemberBase[] getMembers()
    {
        return this.getMembers(28);
    }

    @Override
    public abstract MemberBase[] getMembers(int bindingAttr);

	/**
	 * Gets a object by setting invoke.
	 *
	 * @param name Name of method.
	 * @param bindingAttr Field type for search on.
	 * @param binder Binder object.
	 * @param target Target class object for access.
	 * @param args Argument list.
	 * @return Object instantiation by name.
	 */
	public Object invokeMember(String name,
                               int bindingAttr, 
                               MemberBinder binder,
                               Object target, 
                               Object[] args)
	{
		return this.invokeMemberInternal(name, bindingAttr, binder, target, args, null, null, null);
	}

    public Object invokeMemberWithBinder(String name, int bindingAttr,
                                         MemberBinder binder, Object target, Object[] args, CultureInfo2 culture)
    {
        return this.invokeMemberInternal(name, bindingAttr, binder, target, args, null, culture, null);
    }

    @Override
    public abstract Object invokeMemberInternal(String name,
                                           int bindingAttr,
                                           MemberBinder binder,
                                           Object target,
                                           Object[] args,
                                           FlagArray[] modifiers,
                                           CultureInfo2 culture,
                                           String[] namedParameters);

	public MemberBase[] getGenericArguments()
	{
		throw new NotImplementedException();
	}


    public AbstractType[] getGenericParameterConstraints()
    {
        // Both paths throw; only the message differs by whether isGenericParameter is true.
        if (!isGenericParameter())
        {
            throw new InvalidOperationException("Method may only be called on a Type for which Type.IsGenericParameter is true.");
        }

        throw new InvalidOperationException();
	}
	
	/**
	 * Substitutes the elements of an array of types for the type parameters of the current generic type definition.
	 *
     * @param typeArguments An array of types to be substituted for
	 * the type parameters of the current generic type.
	 * @return A Type representing the current generic type
     * definition.
	 */
	public AbstractType makeGenericType(AbstractType[] typeArguments)
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}
	
	/**
	 * Retrieves the type of the object encompassed or referred to by the current array, pointer or reference type.
	 *
     * @return The type of the object encompassed or referred to by the current
	 * array, pointer, or reference type, or null if the current type is not an
     * array, pointer, or reference type.
	 */
	public abstract AbstractType getElementType();
	
	/**
	 * Returns an array of TypeInfo class objects that represent the
	 * generic arguments for the current generic type.
	 *
     * @return An array of TypeInfo objects that represent the generic
     * arguments for the current generic type.
	 */
	public AbstractType[] getGenericArgumentsArray()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}
	
	/**
     * Returns the Type object representing the generic type definition
     * from which the current generic type was created.
	 *
     * @return A Type object representing a generic type from which
     * the current Type was constructed.
	 */
	public AbstractType getGenericTypeDefinition()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}
	
	/**
	 * Determines whether the given class appears among the superclasses of the current class.
	 *
     * @param type The class object for the reference type to check.
	 * @return true if a superclass of the current class is the given class, or
     * if the given class is Object and not the current class; otherwise false.
	 */
	public boolean isAssignableFrom(AbstractType type)
	{
		// A null argument is rejected rather than answered with false.
		if (type == null)
		{
			throw new ArgumentNullException("type");
		}

		// The walk starts at the supertype, so this type is never compared with itself. The
		// direction is: true when the given type is a proper ancestor of this one. Example: with
		// String -> Object, String.isAssignableFrom(Object) is true.
		for (AbstractType inherit = this.getSuperType(); inherit != null; inherit = inherit.getSuperType())
		{
			if (inherit.isSameClass(type))
			{
				return true;
			}
		}

		// Object is accepted for every type except Object itself, even when the supertype chain
		// ends without reaching it. So x.isAssignableFrom(x) is false for every x.
		return type.isSameClass(TypeHelper.toAbstractType(Object.class)) && !type.isSameClass(this);
	}
	
	/**
	 * Determines whether instance is an instance of the current Type.
	 *
	 * @param o Object to test; must not be null.
	 * @return true if o is an instance of the current Type; otherwise, false.
	 */
	public boolean isInstanceOfObject(Object o)
    {
		// o must not be null; its class is looked up before any attribute bit is read.
		AbstractType type = TypeHelper.toAbstractType(o.getClass());
		
		// The two branches test the 0x20 bit from opposite sides. With the bit clear and a
		// non-value type, o's own class and its supertypes are compared with this type. With the
		// bit set, the result depends on o's type having a nested type with this type's name. A
		// value type with the bit clear falls through to false.
		if (this.isNotPublicVisibility())
		{
			for (AbstractType inherit = type; inherit != null; inherit = inherit.getSuperType())
			{
				if (inherit.isSameClass(this))
				{
					return true;
				}
			}
		}
		else if (this.isSealedFlag())
		{
			return type.getNestedType(this.getName()) != null;
		}
			
		return false;
	}
	
	/**
	 * Determines whether the current Type is compatible with the specified Type.
	 *
	 * @param type The Type to compare with the current Type.
	 * @return true if the types are compatible, otherwise, false.
	 */
	public boolean isCompatibleWith(AbstractType type)
    {
		// Checks run cheapest first, and the first success returns. A null argument is answered
		// with false, not an exception.
		if (type == null)
		{
			return false;
		}
		
		if (type.isSameClass(this))
		{
			return true;
		}
		
		// Direction matters: type.isAssignableFrom(this) holds when this type is a proper
		// supertype of the argument, or this is Object.
		if (type.isAssignableFrom(this))
		{
			return true;
		}
			
		// Same nested-type name test as the 0x20 branch of isInstanceOfObject.
		if (this.isSealedFlag() && type.getNestedType(this.getName()) != null)
		{
			return true;
		}
			
		// Runs only when both types report the generic flag. It then calls getElementType and
		// getArrayRank on both. The base getArrayRank throws InvalidOperationException, so this
		// check completes only for classes that override it.
		if (type.hasGenericFlag() && this.hasGenericFlag() && type.getElementType().isSameClass((this.getElementType())) && type.getArrayRank() == this.getArrayRank())
		{
			return true;
		}
			
		return false;
	}
	
	/**
	 * Declared as Object, so a test such as equals(objectType) goes through equals(Object).
	 */
	public static final Object objectType = TypeHelper.toAbstractType(Object.class);
	public static final Object classType = TypeHelper.toAbstractType(Class.class);
	
	/**
	 * Gets the name of the Type.
	 *
	 * @return Name of the Type .
	 */
	@Override
	public String toString()
	{
		return this.getName12();
	}
	
	public static Object placeholderValue;
	
	/**
	 * Determines if the underlying class of the current TypeInfo is the same as the underlying class of the specified Object .
	 *
     * @param obj The Object whose underlying class is to be compared
     * with the underlying class of the current Type.
	 * @return true if obj is a Type with the same underlying class, otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Compares underlying classes, not object identity, so two distinct instances over the
		// same Class are equal.
		return (obj instanceof AbstractType) && this.isSameClass((AbstractType) obj);
	}

    public boolean isSameClass(AbstractType obj)
	{
		// obj must not be null; its getUnderlyingClass is called directly.
		return getUnderlyingClass().equals(obj.getUnderlyingClass());
	}
	
	/**
	 * A shared zero-length array, used where no argument types are wanted, as in
	 * getDefaultConstructor.
	 */
	public static AbstractType[] emptyTypes = new AbstractType[0];
	
	/**
	 * Determines if two types are different.
	 *
     * @param a The first Type to compare.
     * @param b The second Type to compare.
	 * @return true if the types are not equivalent, otherwise, false.
	 */
	public static boolean isDifferentType(AbstractType a, AbstractType b)
	{
		return !isEquivalentType(a, b);
	}
	
	/**
	 * Determines if two types are equal, or both null.
	 * @param a The first Type to compare.
     * @param b The second Type to compare.
	 * @return true if both are null or of same type, otherwise, false.
	 */
	public static boolean isEquivalentType(AbstractType a, AbstractType b)
    {
		// Two nulls are equivalent, and a null with a non-null is not. Otherwise the underlying
		// classes decide. isDifferentType is the exact negation.
		if (a == b)
		{
			return true;
		}
			
		if ((a != null) && (b != null) && (a.isSameClass(b)))
		{
			return true;
		}
			
		return false;
	}
	
	/**
	 * Serves as a hash function for the type, suitable for use in hashing algorithms and data structures such as a hash table.
	 *
     * @return TypeInfo hash function for the type is return.
	 */
	@Override
	public int hashCode()
    {
		// When getRuntimeType returns another object, that object's hash is used, so a type and
		// its runtime type hash alike. Otherwise the inherited hash applies.
		AbstractType underlying = this.getRuntimeType();
		
		if (underlying != this)
		{
			return underlying.hashCode();
		}
			
		return super.hashCode();
	}
	
	/**
	 * Gets the type with the specified name.
	 *
	 * @param typeName The name of the type to get.
	 * @param throwOnError true to throw an exception if the type is not found; false to return a null reference.
	 * @param ignoreCase true to perform a case-insensitive search for typeName; otherwise, false.
     * @return Type.
	 */
	public static AbstractType getTypeByNameWithFlags(String typeName, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException();
	}


	/**
	 * Gets the type with the specified name, specifying whether to throw an exception if the type is not found.
	 *
	 * @param typeName The name of the type to get; anything after the first comma is ignored
	 * when the name is not a loadable class name.
	 * @param throwOnError true to throw an exception if the type is not found; false to return a null reference.
	 * @return Type.
	 */
	public static AbstractType getTypeByName(String typeName, boolean throwOnError)
    {
        // Resolution runs in two passes. The name first goes to Class.forName unchanged, so any
        // loadable Java binary name wins. Only when that fails is the text cut at the first comma,
        // mapped from System.* names and, for the listed array spellings, resolved through the
        // table. Example: "System.Int32, X" fails the first pass, is cut to "System.Int32", then
        // mapped to "java.lang.Integer".
        try
        {
            return TypeHelper.toAbstractType(Class.forName(typeName));
        }
        catch (ClassNotFoundException ex1)
        {
            try
            {
                // Everything from the first comma on is dropped, and a name without a comma is
                // kept whole. The remaining text is not trimmed.
                final String mappedName = mapSystemTypeName(StringFormatter.split(typeName, ',')[0]);
                Class type = null;
                Ref2<Class> primitiveTypeRef = new Ref2<Class>(null);

                // Class.forName does not accept source-style names such as "int[]", so names
                // ending in "[]" are checked against the table first. Any other name ending in
                // "[]" is still handed to Class.forName as it is.
                if (StringFormatter.endsWith(mappedName, "[]"))
                {
                    if (!resolvePrimitiveArray(mappedName, primitiveTypeRef))
                    {
                        type = Class.forName(mappedName);
                    }
                    else
                    {
                        type = primitiveTypeRef.value;
                    }
                }
                else
                {
                    type = Class.forName(mappedName);
                }

                return TypeHelper.toAbstractType(type);
            }
            catch (ClassNotFoundException ex2)
            {
                // Only a failure of the second pass reaches here. throwOnError chooses between a
                // TypeLoadException carrying the original, uncut name and a null result.
                if (throwOnError)
                {
                    throw new TypeLoadException(StringFormatter.format("Type '{0}' is not found", new Object[]{typeName}));
                }
                else
                {
                    return null;
                }
            }
        }
	}

    /**
     * Matches only the exact, case-sensitive spelling of a one-dimensional array of a primitive,
     * its wrapper or Object. On a match it stores the class in type.value and returns true.
     * Otherwise it leaves type.value untouched and returns false. "int[][]" and
     * "java.lang.Integer[]" do not match.
     */
    private static boolean resolvePrimitiveArray(String typeName, Ref2<Class> type)
    {
        boolean result = true;

        if (StringFormatter.equals(typeName, "byte[]"))
        {
            type.value = byte[].class;
        }
        else if (StringFormatter.equals(typeName, "Byte[]"))
        {
            type.value = Byte[].class;
        }
        else if (StringFormatter.equals(typeName, "boolean[]"))
        {
            type.value = boolean[].class;
        }
        else if (StringFormatter.equals(typeName, "Boolean[]"))
        {
            type.value = Boolean[].class;
        }
        else if (StringFormatter.equals(typeName, "char[]"))
        {
            type.value = char[].class;
        }
        else if (StringFormatter.equals(typeName, "Character[]"))
        {
            type.value = Character[].class;
        }
        else if (StringFormatter.equals(typeName, "short[]"))
        {
            type.value = short[].class;
        }
        else if (StringFormatter.equals(typeName, "Short[]"))
        {
            type.value = Short[].class;
        }
        else if (StringFormatter.equals(typeName, "int[]"))
        {
            type.value = int[].class;
        }
        else if (StringFormatter.equals(typeName, "Integer[]"))
        {
            type.value = Integer[].class;
        }
        else if (StringFormatter.equals(typeName, "long[]"))
        {
            type.value = long[].class;
        }
        else if (StringFormatter.equals(typeName, "Long[]"))
        {
            type.value = Long[].class;
        }
        else if (StringFormatter.equals(typeName, "float[]"))
        {
            type.value = float[].class;
        }
        else if (StringFormatter.equals(typeName, "Float[]"))
        {
            type.value = Float[].class;
        }
        else if (StringFormatter.equals(typeName, "double[]"))
        {
            type.value = double[].class;
        }
        else if (StringFormatter.equals(typeName, "Double[]"))
        {
            type.value = Double[].class;
        }
        else if (StringFormatter.equals(typeName, "Object[]"))
        {
            type.value = Object[].class;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Exact names are tested before the general "System." prefix, so "System.Int32" becomes
     * "java.lang.Integer" and not a prefixed name. System.Byte and System.SByte both map to
     * java.lang.Byte. Any other name starting with "System." gets the package prefix put in front
     * of the whole name. Names without that start come back unchanged.
     */
    private static String mapSystemTypeName(String typeName)
    {
        if (typeName.equals("System.String"))
        {
            return "java.lang.String";
        }
        else if (typeName.equals("System.Boolean"))
        {
            return "java.lang.Boolean";
        }
        else if (typeName.equals("System.Byte") || typeName.equals("System.SByte"))
        {
            return "java.lang.Byte";
        }
        else if (typeName.equals("System.Char"))
        {
            return "java.lang.Character";
        }
        else if (typeName.equals("System.Double"))
        {
            return "java.lang.Double";
        }
        else if (typeName.equals("System.Single"))
        {
            return "java.lang.Float";
        }
        else if (typeName.equals("System.Int32"))
        {
            return "java.lang.Integer";
        }
        else if (typeName.equals("System.Int64"))
        {
            return "java.lang.Long";
        }
        else if (typeName.equals("System.Int16"))
        {
            return "java.lang.Short";
        }
        else if (typeName.equals("System.Object"))
        {
            return "java.lang.Object";
        }
        else if (typeName.startsWith("System."))
        {
            return "com.aspose.tmp.ms." + typeName;
        }

        return typeName;
    }
	
	/**
	 * Gets the Type with the specified name, returning null if it is not found.
	 *
	 * @param typeName The name of the type to get.
	 * @return Type.
	 */
	public static AbstractType getTypeByNameDefault(String typeName)
	{
		return getTypeByName(typeName, false);
	}

	public static AbstractType getTypeByNameThrowing(String typeName, boolean throwOnError, boolean reflectionOnly)
	{
		throw new NotImplementedException();
	}

	public static AbstractType getTypeByFullName(String className)
	{
		throw new NotImplementedException();
	}

    public static AbstractType getTypeByNameChecked(String className, boolean reflectionOnly)
    {
        throw new NotImplementedException();
    }

    public static AbstractType getTypeFromAssembly(String typeName, String assemblyName)
    {
        throw new NotImplementedException();
    }

    public static AbstractType getTypeFromAssemblyFlag(String typeName, String assemblyName, boolean throwOnError)
    {
        throw new NotImplementedException();
    }

    public static AbstractType getTypeFromHandle(Guid2 guid)
    {
        throw new NotImplementedException();
    }

    public static AbstractType getTypeFromHandleFlag(Guid2 handle, boolean throwOnError)
    {
        throw new NotImplementedException();
    }

    public static AbstractType getTypeFromHandleName(Guid2 assemblyId, String typeName)
    {
        throw new NotImplementedException();
    }
	
	public static AbstractType getTypeFromHandleNameFlag(Guid2 assemblyId, String typeName, boolean throwOnError)
	{
		throw new NotImplementedException();
	}

	public static int getTypeCode(AbstractType type)
	{
		// A null type gives 0 without reaching getTypeCodeInternal, so 0 and 1 tell "no type"
		// apart from "unlisted type".
		if (type == null)
		{
			return 0;
		}
		return type.getTypeCodeInternal();
	}
	
	/**
	 * Boxed and primitive classes give the same code; Integer.class and int.class both give 9.
	 * Checks run top to bottom and the first match wins. Any class not listed, Object included,
	 * gives 1.
	 */
	int getTypeCodeInternal()
    {
		Class type = this.getUnderlyingClass();

		if (type.equals(Boolean.class) || type.equals(Boolean.TYPE))
        {
            return 3;
        }
		if (type.equals(Character.class) || type.equals(Character.TYPE))
        {
            return 4;
        }
		if (type.equals(Byte.class) || type.equals(Byte.TYPE))
        {
            return 6;
        }
		if (type.equals(Short.class) || type.equals(Short.TYPE))
        {
            return 7;
        }
		if (type.equals(Integer.class) || type.equals(Integer.TYPE))
        {
            return 9;
        }
        if (type.equals(UInt64.class))
        {
            return 12;
        }
		if (type.equals(Long.class) || type.equals(Long.TYPE))
        {
            return 11;
        }
        if (type.equals(DateTimeType.class))
        {
            return 15;
        }
		if (type.equals(Double.class) || type.equals(Double.TYPE))
        {
            return 14;
        }
		if (type.equals(Float.class) || type.equals(Float.TYPE))
        {
            return 13;
        }
        if (type.equals(DateTime2.class))
        {
            return 16;
        }
		if (type.equals(String.class))
        {
            return 18;
        }

		return 1;
	}

    /**
     * A null array throws with the parameter name "args". A null element throws with no parameter
     * name, so the array cannot hold nulls. An empty array yields an empty result.
     */
    public static AbstractType[] getArgumentTypes(Object[] args)
    {
        if (args == null)
        {
            throw new ArgumentNullException("args");
        }

        AbstractType[] types = new AbstractType[args.length];

        for (int i = 0; i < types.length; i++)
        {
            if (args[i] == null)
            {
                throw new ArgumentNullException();
            }

            types[i] = TypeUtils.getType(args[i]);
        }

        return types;
    }

	public void setBaseType(AbstractType value)
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static MemberBinder getDefaultBinder()
    {
        if (defaultBinder == null)
        {
            defaultBinder = new DefaultBinder();
        }

        return defaultBinder;
    }

	protected AbstractType()
	{
	}
	
	public AbstractType[] filterMembers(TypeFilterDelegate filter, Object filterCriteria)
	{
		// Here the filter is required; in getMembersFiltered a null filter means keep everything.
		if (filter == null)
		{
			throw new ArgumentNullException("filter");
		}

		AbstractType[] members = this.getNestedTypes();
		int count = 0;
		// Sized for the case where every nested type passes, then trimmed below.
		AbstractType[] result = new AbstractType[members.length];

		for (int j = 0; j < members.length; j++)
		{
			if (filter.invoke(members[j], filterCriteria))
			{
				result[count++] = members[j];
			}
		}

		// When every nested type passes, the array returned by getNestedTypes is handed back
		// itself, not a copy. Otherwise a new array of exactly count entries is built. Example: 5
		// nested types with 3 passing give a fresh array of length 3. An empty result from
		// getNestedTypes is returned as is.
		if (count == members.length)
		{
			return  members;
		}
		else
		{
			final AbstractType[] array = new AbstractType[count];
			System.arraycopy(result, 0, array, 0, count);
			return array;
		}
	}
	
	/**
	 * Collects members in a fixed order: methods, constructors, fields, properties, events,
	 * interfaces. Each group is included when its bit in memberTypes is set, in that order 8, 1,
	 * 4, 0x10, 2 and 0x80. A null filter keeps every member of the selected groups. The result is
	 * never null, and with no bits set it is empty.
	 */
	public MemberBase[] getMembersFiltered(int memberTypes, int bindingAttr, MemberFilterDelegate filter, Object filterCriteria)
	{
		int count = 0;
		List list = new List(); // MemberBase[]

		if ((memberTypes & 8) != 0)
		{
			MethodBase2[] methods = this.getMethods(bindingAttr);

			for (int j = 0; j < methods.length; j++)
			{
				if ((filter == null) || (filter.invoke(methods[j], filterCriteria)))
				{
					list.addItem(methods[j]);
				}
			}
		}

		if ((memberTypes & 1) != 0)
		{
			ConstructorMember[] constructors = this.listConstructors(bindingAttr);

			for (int j = 0; j < constructors.length; j++)
			{
				if ((filter == null) || (filter.invoke(constructors[j], filterCriteria)))
				{
					list.addItem(constructors[j]);
				}
			}
		}

		if ((memberTypes & 4) != 0)
		{
			FieldBase[] _fields = this.getFields(bindingAttr);

			for (int j = 0; j < _fields.length; j++)
			{
				if ((filter == null) || (filter.invoke(_fields[j], filterCriteria)))
				{
					list.addItem(_fields[j]);
				}

			}
		}

		if ((memberTypes & 0x10) != 0)
        {
            ExecutableMember[] properties = this.getProperties(bindingAttr);

			for (int j = 0; j < properties.length; j++)
			{
				if ((filter == null) || (filter.invoke(properties[j], filterCriteria)))
				{
					list.addItem(properties[j]);
				}
			}
		}

		if ((memberTypes & 2) != 0)
        {
            // Unlike the other groups, events are read through getEvents(), which applies its own
            // fixed flags instead of bindingAttr.
            PropertyBase[] events = this.getEvents();

			for (int j = 0; j < events.length; j++)
			{
				if ((filter == null) || (filter.invoke(events[j], filterCriteria)))
				{
					list.addItem(events[j]);
				}
			}
		}
		if ((memberTypes & 0x80) != 0)
        {
            AbstractType[] nested = this.listInterfaces(bindingAttr);

			for (int j = 0; j < nested.length; j++)
			{
				if ((filter == null) || (filter.invoke(nested[j], filterCriteria)))
				{
					list.addItem(nested[j]);
				}
			}
		}
		
		// The list keeps insertion order, so the array follows the group order above. A member
		// present in two groups appears twice.
		return (MemberBase[]) list.toArray(new MemberBase[0]);
	}
}
