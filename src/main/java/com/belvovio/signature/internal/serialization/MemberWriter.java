/*
 * Contract for writing members from shape state with an identity table.
 */
package com.belvovio.signature.internal.serialization;

public interface MemberWriter
{
	void writeMembers(ShapeState state, ObjectIdTable idTable);
}
