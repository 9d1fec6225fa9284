/*
 * Runs an action supplied by a subclass and reports whether it failed in the expected way. The
 * expected type is set at construction and can be replaced through the setter, and neither accepts
 * null.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentNullException;

public abstract class ExpectedExceptionRunner
{
	private AbstractType exceptionType;
	
	protected ExpectedExceptionRunner(AbstractType exceptionType)
	{
		if (exceptionType == null)
		{
			throw new ArgumentNullException("exceptionType");
		}
		
		this.exceptionType = exceptionType;
	}
	
	public AbstractType getExceptionType()
	{
		return exceptionType;
	}
	
	public void setExceptionType(AbstractType value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("ExceptionType");
		}
		
		if (value != exceptionType)
		{
			exceptionType = value;
		}
	}
	
	protected abstract void execute();
	
	public boolean catchesExpectedException()
	{
		boolean success = false;
		try
		{
			execute();
		}
		catch (com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.Exception ex)
		{
			// Exceptions of the library's own type are matched by identity of their type object,
			// and one of another type propagates. Any other Exception or an OutOfMemoryError
			// counts as success, and a normal return yields false.
			if (ex.getType() == exceptionType)
			{
				success = true;
			}
			else
			{
				throw ex;
			}
		}
		catch (java.lang.Exception ex)
		{
			success = true;
		}
		catch (java.lang.OutOfMemoryError memoryError)
		{
			success = true;
		}
		
		return success;
	}
}
