/*
 * Record of one captured field: the FieldMember, the value read from it, and whether that member
 * was captured recursively as a nested state.
 */
package com.belvovio.signature.internal.model.state;

import com.belvovio.signature.internal.reflection.members.FieldMember;

public final class MemberState
{
	private final FieldMember member;
	private final Object value;
	private final boolean reference;

	public MemberState(FieldMember member, Object value, boolean isReference)
	{
		this.member = member;
		this.value = value;
		this.reference = isReference;
	}

	public final FieldMember getMember()
	{
		return member;
	}

	public final Object getValue()
	{
		return value;
	}

	public final boolean isReference()
	{
		return reference;
	}
}
