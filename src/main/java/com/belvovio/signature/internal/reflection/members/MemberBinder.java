/*
 * Abstract selector that returns one MethodBase from candidates, given argument types and markers,
 * or one PropertyInfo, given its return type and index types.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

public abstract class MemberBinder {
	protected MemberBinder() {
	}

	public abstract MethodBase bindMethod(int bindingFlags, MethodBase[] candidates, RuntimeType[] types, Marker[] markers);

	public abstract PropertyInfo bindProperty(int bindingFlags, PropertyInfo[] candidates, RuntimeType returnType,
			RuntimeType[] indexes, Marker[] markers);
}
