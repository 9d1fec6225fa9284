/*
 * Runs an action or function and checks anything it throws against a list of classes. If the exact
 * class of the throw is in the list, it is absorbed: the optional finally action runs, and
 * callGuarded returns defaultResult. Any other throw, an Error included, is rethrown inside
 * WrappedException with its message. expectedExceptionTypes is a ready-made list that callers can
 * pass.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.render.engine.core.graphics.exceptions.ArgumentOutOfRangeException2;

public class ExceptionGuard
{
	public static final Class[] expectedExceptionTypes = new Class[] { com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2.class, com.belvovio.signature.internal.render.engine.core.graphics.exceptions.InvalidOperationException2.class, SecurityException.class, com.belvovio.signature.internal.render.engine.core.graphics.exceptions.NotSupportedException3.class, ArgumentOutOfRangeException2.class, com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2.class, Exception.class };

	public static void runGuarded(GuardedAction action, Class[] expectedExceptionTypes, GuardedAction finallyAction)
	{
		try
		{
			action.run();
		}
		catch(Throwable ex)
		{
			// The finally action runs only after an absorbed exception, not after normal
			// completion, and it is skipped when the type check rethrows.
			checkExceptionType(ex, expectedExceptionTypes);
			if(finallyAction != null)
				finallyAction.run();
		}
	}

	public static<T> T callGuarded(GuardedFunction<T> action, Class[] expectedExceptionTypes, GuardedAction finallyAction, T defaultResult)
	{
		try
		{
			return action.call();
		}
		catch(Throwable ex)
		{
			checkExceptionType(ex, expectedExceptionTypes);
			if(finallyAction != null)
				finallyAction.run();
			return defaultResult;
		}
	}

	static void checkExceptionType(Throwable ex, Class[] expectedExceptionTypes)
	{
		boolean isExpected = false;
		for (Class expectedType : expectedExceptionTypes)
		{
			// Compares exact classes instead of using instanceof, so a subclass of a listed class,
			// Exception included, is not matched; an empty list rethrows every throw.
			isExpected = ex.getClass() == expectedType;
			if (isExpected)
				break;
		}

		if(!isExpected)
			throw new com.belvovio.signature.internal.render.engine.core.errors.WrappedException(ex.getMessage(), ex);
	}

	public static abstract class GuardedAction extends com.belvovio.signature.internal.render.engine.core.runtime.BaseFilter
	{
		public abstract void run();
	}

	public static abstract class GuardedFunction<T> extends com.belvovio.signature.internal.render.engine.core.runtime.BaseFilter
	{
		public abstract T call();
	}
}
