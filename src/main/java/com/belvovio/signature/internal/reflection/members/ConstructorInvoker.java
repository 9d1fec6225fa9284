/*
 * Abstract constructor member built on MethodBase. Subclasses supply the wrapped
 * java.lang.reflect.Constructor and the binder-aware invocation. This base reports kind 1, rejects
 * return-type queries with NotSupportedException2, and sends plain invoke calls through
 * invokeWithBinder.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.core.common.base.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

import java.lang.reflect.Constructor;

public abstract class ConstructorInvoker extends MethodBase {
	public static String constructorName = ".ctor";
	public static String staticConstructorName = ".cctor";

	protected ConstructorInvoker() {
		super();
	}

	public abstract Constructor getConstructor();

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public RuntimeType getReturnType() {
		throw new NotSupportedException2();
	}

	public Object invoke(Object[] parameters) {
		// Passes flags 0 with a null binder and a null culture, so invokeWithBinder receives null
		// for both.
		return this.invokeWithBinder(0, null, parameters, null);
	}

	public abstract Object invokeWithBinder(int invokeFlags, MemberBinder binder, Object[] parameters, Culture culture);
}
