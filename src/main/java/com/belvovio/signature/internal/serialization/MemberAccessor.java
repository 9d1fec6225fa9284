/*
 * Contract for setting a member on a target and reading one from a graph.
 */
package com.belvovio.signature.internal.serialization;

public interface MemberAccessor
{
	void setMember(Object target, ShapeState state, ObjectIdTable idTable);

	Object getMember(Object graph, ShapeState state, ObjectIdTable idTable, SurrogateSelector surrogateSelector);
}
