/*
 * Finds a member accessor for a type; TypeTable treats null as no surrogate.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

public interface SurrogateSelector
{
	MemberAccessor getSurrogate(RuntimeType type, ObjectIdTable ids, SurrogateSelector[] selector);
}
