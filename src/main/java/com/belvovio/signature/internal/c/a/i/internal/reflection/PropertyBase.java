package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;

/**
 * Base class for a member that is reached through add, remove, raise and other accessors.
 */
public abstract class PropertyBase extends MemberBase {
	/**
	 * Gets the attributes for this member.
	 *
	 * @return Returns the attributes.
	 */
	public abstract int getAttributes();

	/**
	 * Gets the type of the first parameter of the accessor returned by {@code getAccessor(true)}.
	 *
	 * @return Returns the type, or null if the accessor has no parameters.
	 */
	public AbstractType getPropertyType() {
		// Asks for the accessor with nonPublic true, so a non-public accessor still supplies the
		// type. Only the first parameter counts, and an empty parameter list yields null.
		ParameterInfo[] parameters = getAccessor(true).getParameters();
		if (parameters.length > 0) {
			return parameters[0].getParameterType();
		}
		return null;
	}

	/**
	 * Always returns true.
	 *
	 * @return Always return true.
	 */
	public boolean canRead() {
		return true;
	}

	/**
	 * Gets a value that identifies this member as having a special name.
	 *
	 * @return The special name flag.
	 */
	public boolean isSpecialName() {
		// 0x200 is 512, the same bit as SpecialName in ParameterAttributes and FieldAttributes.
		return (getAttributes() & 0x200) != 0;
	}

	/**
	 * Gets the {@code MemberKinds} value of this member.
	 *
	 * @return The member kind.
	 */
	@Override
	public int getMemberType() {
		// Members of this class report MemberKinds.Event (2), not MemberKinds.Property (16), so
		// filters by kind must ask for Event.
		return MemberKinds.Event;
	}

	protected PropertyBase() {
	}

	/**
	 * Gets the public accessor returned by {@link #getAccessor(boolean)}.
	 *
	 * @return The public accessor.
	 */
	public MethodBase2 getGetMethod() {
		// Passing false returns the accessor only if it is public.
		return getAccessor(false);
	}

	/**
	 * Gets the first accessor of this member.
	 *
	 * @param nonPublic <b>true</b> to return the accessor even if it is non-public;
	 *                  <b>false</b> to return it only if it is public.
	 * @return The accessor.
	 */
	public abstract MethodBase2 getAccessor(boolean nonPublic);

	/**
	 * Gets the public accessor returned by {@link #getSetAccessor(boolean)}.
	 *
	 * @return The public accessor.
	 */
	public MethodBase2 getSetMethod() {
		// Passing false returns the second accessor only if it is public.
		return getSetAccessor(false);
	}

	/**
	 * Gets the second accessor of this member.
	 *
	 * @param nonPublic <b>true</b> to return the accessor even if it is non-public;
	 *                  <b>false</b> to return it only if it is public.
	 * @return The accessor.
	 */
	public abstract MethodBase2 getSetAccessor(boolean nonPublic);

	/**
	 * Gets the public accessor returned by {@link #getOtherAccessor(boolean)}.
	 */
	public MethodBase2 getOtherMethod() {
		return getOtherAccessor(false);
	}

	/**
	 * Gets the third accessor of this member.
	 */
	public abstract MethodBase2 getOtherAccessor(boolean nonPublic);

	/**
	 * Gets all further accessors; this base implementation returns an empty array.
	 */
	public MethodBase2[] getAccessors(boolean nonPublic) {
		// Subclasses override this to expose more accessors. Callers must handle the empty array
		// returned here.
		return new MethodBase2[0];
	}

	/**
	 * Gets all further public accessors.
	 */
	public MethodBase2[] getAccessorArray() {
		return getAccessors(false);
	}
}
