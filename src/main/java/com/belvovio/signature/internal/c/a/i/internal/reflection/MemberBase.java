package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;

import java.lang.annotation.Annotation;

/**
 * Obtains information about the attributes of a member and provides access to member metadata.
 */
@SerializableAttribute
public abstract class MemberBase implements CustomAttributeProvider {

	/**
	 * Indicates whether an attribute of the given type is defined on this member.
	 */
	@Override
	public abstract boolean isDefined(AbstractType type, boolean inherit);

	/**
	 * Indicates the kind of the current member.
	 */
	public abstract int getMemberType();

	/**
	 * Indicates the assembly of the member.
	 */
	public abstract MemberInfo getAssembly();

	/**
	 * Indicates the member type in the current reflected type.
	 */
	public abstract AbstractType getReflectedType();

	/**
	 * Indicates the declaring type for the current member.
	 */
	public abstract AbstractType getDeclaringType();

	/**
	 * Indicates the name of the current member.
	 */
	public abstract String getName();

	/**
	 * Gets custom attributes defined for this member.
	 */
	@Override
	public abstract Object[] getCustomAttributes(boolean inherit);

	/**
	 * Gets custom attributes of the given type defined for this member.
	 */
	@Override
	public abstract Object[] getCustomAttributes(AbstractType attributeType, boolean inherit);

	/**
	 * Indicates annotations defined for this member.
	 *
	 * @return An array of annotations if annotated otherwise empty array.
	 */
	public abstract Annotation[] getAnnotations();

	/**
	 * Initializes a new instance of the {@link MemberBase} class.
	 */
	protected MemberBase() {
	}

	/**
	 * A slot for an AbstractType that subclasses may fill in and reuse. It starts as null, and
	 * this class never reads or writes it. It is protected and not final, and nothing here
	 * synchronizes access to it.
	 */
	protected AbstractType cachedType;
}
