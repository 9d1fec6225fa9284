package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;

/**
 * Property built from a getter and/or a setter. At least one must be non-null, because the members
 * here use the setter only when the getter is null and dereference it without a check.
 */
class RuntimePropertyInfo extends PropertyInfo {

    private RuntimeMethod getter;
    private RuntimeMethod setter;
    private String name;

    private final int index;

    /**
     * Creates a new instance of this class.
     */
    public RuntimePropertyInfo(RuntimeMethod getter, RuntimeMethod setter, int index) {
        // Name example: getter "getWidth" gives "Width", and a lone setter "setWidth" gives the
        // same. If both are null, the name line throws NullPointerException.
        this.getter = getter;
        this.setter = setter;
        this.index = index;
        // The property name is the accessor name without its three-letter prefix
        this.name = StringHelper.substring(getter == null ? setter.getName7() : getter.getName7(), 3);
    }


    public int getIndex() {
        return this.index;
    }

    /**
     * Gets the attributes.
     *
     * @return the attributes.
     */
    @Override
    public int getAttributes() {
        // The getter wins whenever present, here and for the declaring type, index parameters and
        // annotations. The setter is used only for write-only properties.
        return getter != null ? getter.getModifierFlags() : setter.getModifierFlags();
    }

    /**
     * Gets a value indicating whether this instance can read.
     *
     * @return True if can read.
     */
    @Override
    public boolean canRead() {
        return getter != null;
    }

    /**
     * Gets a value indicating whether this instance can write.
     *
     * @return True if can write.
     */
    @Override
    public boolean canWrite() {
        return setter != null;
    }

    /**
     * Gets the type of the property.
     *
     * @return Object of type {@link ManagedType}.
     */
    @Override
    public ManagedType getPropertyType() {
        if (getter != null) {
            return getter.getMethodReturnType();
        } else {
            // For a setter the value is the last parameter, after any index parameters: set(int i,
            // String v) gives String. A setter with no parameters falls back to its return type.
            ParameterInfo[] parameters = setter.getParameters();

            if (parameters.length > 0) {
                return parameters[parameters.length - 1].getParameterType();
            }

            return setter.getMethodReturnType();
        }
    }

    /**
     * Gets the accessors.
     *
     * @param nonPublic if set to <c>true</c> [non public].
     * @return ExecutableMember[]
     */
    @Override
    public ExecutableMember[] getAccessors(boolean nonPublic) {
        // The getter is listed first, then the setter. nonPublic is passed on, but both accessor
        // getters ignore it, so every existing accessor is listed.
        GenericList<ExecutableMember> list = new GenericList<ExecutableMember>();

        if (getter != null) {
            list.append(getGetMethod(nonPublic));
        }

        if (setter != null) {
            list.append(getSetMethod(nonPublic));
        }

        return (ExecutableMember[]) list.toArray(new ExecutableMember[0]);
    }

    /**
     * Gets the get method.
     *
     * @param nonPublic ignored.
     * @return An ExecutableMember method.
     */
    @Override
    public ExecutableMember getGetMethod(boolean nonPublic) {
        // Returns the accessor whatever its visibility.
        return getter;
    }

    /**
     * Gets the set method.
     *
     * @param nonPublic ignored.
     * @return An ExecutableMember method.
     */
    @Override
    public ExecutableMember getSetMethod(boolean nonPublic) {
        return setter;
    }

    /**
     * Gets the index parameters.
     *
     * @return ParameterInfo[]
     */
    @Override
    public ParameterInfo[] getIndexParameters() {
        // Index parameters are all of the getter's parameters. For a write-only property they are
        // the setter's parameters without the trailing value parameter.
        if (getter != null) {
            return getter.getParameters();
        }
        ParameterInfo[] setterParams = setter.getParameters();
        return setterParams.length > 0 ? java.util.Arrays.copyOf(setterParams, setterParams.length - 1) : setterParams;
    }

    /**
     * Gets the property information.
     *
     * @return MemberInfo
     */
    @Override
    public MemberInfo getPropertyInfo() {
        return null;
    }

    /**
     * Gets the type of the declaring.
     *
     * @return The declaring type.
     */
    @Override
    public ManagedType getDeclaringType2() {
        if (getter != null) {
            return getter.getDeclaringType2();
        }
        return setter.getDeclaringType2();
    }

    /**
     * Gets the property name, the accessor name without its prefix.
     */
    @Override
    public String getName7() {
        return name;
    }

    @Override
    public ManagedType getReturnType() {
        return null;
    }

    /**
     * Test if the custom attribute specified in {@code attributeType} is available in the property
     * represented by this {@code RuntimePropertyInfo}.
     *
     * @param attributeType   the custom attribute type.
     * @param ignoreAnnotatio ignored.
     * @return true if one or more of attributeType exists in this accessor; otherwise false.
     * @see #getCustomAttributes(ManagedType, boolean)
     */
    @Override
    public boolean isDefined(ManagedType attributeType, boolean ignoreAnnotatio) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        final ReflectionType reflectionType = TypeHelper.as(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Argument must be a Type", "attributeType");
        }
        return AnnotationCollector.isDefined(this, reflectionType);
    }

    /**
     * Gets all custom attributes as array of {@code Object} for this property.
     *
     * @param ignoreAnnotatio ignored.
     * @return an array of {@code Object} objects that represent all custom attributes that exists in this property;
     * an empty array if no custom attributes was found for this property.
     */
    @Override
    public Object[] getCustomAttributes(boolean ignoreAnnotatio) {
        return AnnotationCollector.getCustomAttributes(this, TypeHelper.typeOf(Object.class));
    }

    /**
     * Gets all custom attributes as Object[] with the specified {@code attributeType}.
     *
     * @param attributeType   the custom attribute {@link ManagedType}.
     * @param ignoreAnnotatio ignored.
     * @return an Object[] with all custom attributes of the specified {@code attributeType}, that exists in this property;
     * an empty array if no custom attributes were found for {@code attributeType}.
     */
    @Override
    public Object[] getCustomAttributes(ManagedType attributeType, boolean ignoreAnnotatio) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        final ReflectionType reflectionType = TypeHelper.as(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
        }
        return AnnotationCollector.getCustomAttributes(this, reflectionType);
    }

    /**
     * Gets the property value on specified object, passing the specified {@code index} values.
     *
     * @param obj   the property owner.
     * @param index a 1-dimensional array of property index values that may be null.
     * @return an {@code Object} containing the property value.
     */
    @Override
    public Object getValue(Object obj, Object[] index) {
        // Uses the fixed invocation flags 60, with no binder and no culture.
        return getValue(obj, 60, null, index, null);
    }

    /**
     * Returns the property value on specified object with optional index values for
     * index properties.
     *
     * @param obj        the property owner.
     * @param invokeAttr the invocation attribute flags.
     * @param binder     the binder passed to the getter invocation.
     * @param index      a 1-dimensional array of property index values that may be {@code null}.
     * @param culture    ignored.
     * @return an {@code Object} containing the property value.
     */
    @Override
    public Object getValue(Object obj, int invokeAttr, Binder binder, Object[] index, CultureHelper culture) {
        // The culture argument is not forwarded, and invoke always receives null for it. The index
        // array, null included, is passed unchanged as the getter's argument list.
        ExecutableMember member = getGetMethod(true);

        // Reading a write-only property throws ArgumentException2.
        if (member == null) {
            throw new ArgumentException2("Property Get method was not found.");
        }

        return member.invoke(obj, invokeAttr, binder, index, null);
    }

    /**
     * Sets the property value for this property on specified object, passing the specified {@code index} values.
     *
     * @param obj   the property owner.
     * @param value the new value for property.
     * @param index a 1-dimensional array of property index values that may be {@code null}.
     */
    @Override
    public void setValue(Object obj, Object value, Object[] index) {
        // Same fixed flags 60 as getValue, with no binder and no culture.
        setValue(obj, value, 60, null, index, null);
    }

    /**
     * Sets the property value on specified object with optional index values for
     * index properties.
     *
     * @param obj        the property owner.
     * @param value      the new value for property.
     * @param invokeAttr the invocation attribute flags.
     * @param binder     the binder passed to the setter invocation.
     * @param index4     a 1-dimensional array of property index values that may be {@code null}.
     * @param culture    the culture passed to the setter invocation.
	 */
	@Override
	public void setValue(Object obj, Object value, int invokeAttr, Binder binder, Object[] index4, CultureHelper culture) {
		ExecutableMember member = getSetMethod(true);

		// Writing a read-only property throws ArgumentException2.
		if (member == null) {
			throw new ArgumentException2("Property set method not found.");
		}

		// The new value is passed after the index values
		Object[] parameters = null;

		// Example: index {2, 3} and value v give {2, 3, v}, while a null index gives {v}.
		if (index4 != null) {
			parameters = new Object[index4.length + 1];

			for (int i = 0; i < index4.length; i++) {
				parameters[i] = index4[i];
			}

			parameters[index4.length] = value;
		} else {
			parameters = new Object[] { value };
		}

		member.invoke(obj, invokeAttr, binder, parameters, culture);
	}

    /**
     * Sets the property value through the specified invoker.
     *
     * @param invoker    The invoker.
     * @param obj        The object.
     * @param value      The value.
     * @param invokeAttr The invoke attr.
     * @param binder     The binder.
     * @param index4     The index.
     * @param culture    The culture.
     */
    @Override
    public void setValue(ExecutableMember2.MethodInvoker invoker, Object obj, Object value, int invokeAttr, Binder binder,
                         Object[] index4, CultureHelper culture) {
        // The argument layout must match the other setValue overload so both call the setter
        // alike. Only the invoker differs.
        ExecutableMember member = getSetMethod(true);

        if (member == null) {
            throw new ArgumentException2("Property set method not found.");
        }

        // The new value is passed after the index values
        Object[] parameters = null;

        if (index4 != null) {
            parameters = new Object[index4.length + 1];

            for (int i = 0; i < index4.length; i++) {
                parameters[i] = index4[i];
            }

            parameters[index4.length] = value;
        } else {
            parameters = new Object[]{value};
        }

        member.invoke(invoker, obj, invokeAttr, binder, parameters, culture);
    }

    @Override
    public Annotation[] getAnnotations() {
        // When a getter exists, only its annotations are returned and the setter's are not
        // included.
        if (getter != null) {
            return getter.getAnnotations();
        }
        return setter.getAnnotations();
    }
}
