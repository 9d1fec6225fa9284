/*
 * Snapshot of an object as its runtime type plus the captured MemberState entries across its type
 * hierarchy. capture and restore delegate to ObjectStateCapture, and restore needs a target of
 * exactly the same type.
 */
package com.belvovio.signature.internal.model.state;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

public final class ObjectState
{
	private final RuntimeType type;
	private final MemberState[] members;

	public ObjectState(RuntimeType type, MemberState[] members)
	{
		this.type = type;
		this.members = members;
	}

	public final RuntimeType getType()
	{
		return type;
	}

	public final MemberState[] getMembers()
	{
		return members;
	}

	public static ObjectState capture(Object targetObject)
	{
		return ObjectStateCapture.capture(targetObject);
	}

	public final void restore(Object targetObject)
	{
		ObjectStateCapture.restore(targetObject, this);
	}
}
