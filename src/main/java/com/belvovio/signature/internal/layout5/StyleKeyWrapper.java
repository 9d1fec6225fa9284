/*
 * Wraps a ClassId so that equality, hash code and text all delegate to it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// <summary>
/// Wrapper for class id.
/// </summary>
class StyleKeyWrapper extends ColorReference
{
	private ClassId wrapped;
	StyleKeyWrapper(ClassId wrapped)
	{
		this.wrapped = wrapped;
	}
	
	private boolean equalsWrapped(StyleKeyWrapper other)
	{
		return wrapped.equals(other.wrapped);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(ObjectUtil.isSame(null, obj)) return false;
		if(ObjectUtil.isSame(this, obj)) return true;
		// The exact class check means a subclass instance never equals a StyleKeyWrapper, even
		// when its ClassId is equal, which keeps equals symmetric.
		if(obj.getClass() != StyleKeyWrapper.class) return false;
		return equalsWrapped((StyleKeyWrapper)obj);
	}
	
	@Override
	public int hashCode()
	{
		// Equal wrappers hold equal ClassIds, so delegating the hash keeps it consistent with
		// equals.
		return wrapped.hashCode();
	}
	
	@Override
	public String toString()
	{
		return wrapped.toString();
	}
}
