package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.array.MarkerAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.reflect.Field;

/**
 * Represents the properties of a field.
 */
public abstract class FieldBase extends MemberBase {
	/**
	 * Gets the attributes of the field.
	 *
	 * @return attributes.
	 */
	public abstract int getAttributes();

	/**
	 * Initializes a new instance of the {@link FieldBase} class.
	 */
	protected FieldBase() {
	}

	/**
	 * Get Field for the field. Allows to access outer fields of java objects.
	 *
	 * @return field.
	 */
	public abstract Field getReflectedField();

	/**
	 * Gets the type of this field object.
	 *
	 * @return an {@link AbstractType} that represents the type of this field.
	 */
	public abstract AbstractType getFieldType();

	/**
	 * Returns the value of the field.
	 *
	 * @return object.
	 */
	public abstract Object getValue(Object obj);

	/**
	 * Sets value of the field.
	 */

	public void setValue(Object obj, Object val) {
		// Uses invokeAttr 0, the default binder and no culture. Subclasses implement only
		// setValueWithBinder, and it must accept a null culture.
		setValueWithBinder(obj, val, 0, AbstractType.getDefaultBinder(), null);
	}

	/**
	 * Sets value of the field using a binder and invoke attrs.
	 */
	public abstract void setValueWithBinder(Object obj, Object val, int invokeAttr, MemberBinder binder, CultureInfo2 culture);

	/**
	 * Gets a {@code MemberKinds} value indicating that this member is a field.
	 *
	 * @return The field type.
	 */

	@Override
	public int getMemberType() {
		// 4 is the Field bit in MemberKinds.
		return MemberKinds.Field;
	}

	/**
	 * Gets a value indicating whether the field's value is a compile time constant.
	 * The following methods indicate whether the field is static, init-only, public,
	 * private, family, assembly, family and assembly, family or assembly, and P/Invoke implemented.
	 */
	public boolean isLiteral() {
		// Literal, Static and InitOnly are single bits, so a non-zero AND is enough.
		return (getAttributes() & FieldAttributes.Literal) != 0;
	}

	public boolean isStatic() {
		return (getAttributes() & FieldAttributes.Static) != 0;
	}

	public boolean isInitOnly() {
		return (getAttributes() & FieldAttributes.InitOnly) != 0;
	}

	public boolean isPublic() {
		// Access is a level, not a bit, so it is masked and then compared. For example, 22 (Static
		// | Public) & 7 = 6, which is Public.
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.Public;
	}

	public boolean isPrivate() {
		// Equality is needed here: the Private bit (1) is also set in Assembly (3) and FamORAssem
		// (5).
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.Private;
	}

	public boolean isFamily() {
		// Family (4) shares its bit with FamORAssem (5) and Public (6), so only equality
		// identifies it.
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.Family;
	}

	public boolean isAssembly() {
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.Assembly;
	}

	public boolean isFamilyAndAssembly() {
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.FamANDAssem;
	}

	public boolean isFamilyOrAssembly() {
		return (getAttributes() & FieldAttributes.FieldAccessMask) == FieldAttributes.FamORAssem;
	}

	public boolean isPinvokeImpl() {
		// Comparing against the flag itself is the same as a non-zero test, because PinvokeImpl is
		// a single bit.
		return (getAttributes() & FieldAttributes.PinvokeImpl) == FieldAttributes.PinvokeImpl;
	}

	/**
	 * Gets a value indicating whether this field has a special name.
	 *
	 * @return true if field has a special name, otherwise false.
	 */
	public boolean isSpecialName() {
		return (getAttributes() & FieldAttributes.SpecialName) == FieldAttributes.SpecialName;
	}

	/**
	 * Returns a value indicating whether this field carries the marker attribute.
	 *
	 * @return true if the attribute is present, otherwise false.
	 */
	public boolean isAttributeDefined() {
		// Searches only for the marker attribute type and passes false for inherited attributes.
		// Any match makes this true.
		return (this.getCustomAttributes(TypeHelper.typeOf(MarkerAttribute.class), false)).length != 0;
	}

	public Object getRawConstantValue() {
		// This always throws NotSupportedException.
		throw new NotSupportedException("This non-CLS method is not implemented.");
	}
}
