/*
 * Pairs a converter with a callback, so that process passes an argument through the converter and
 * hands the result to the callback. Copying is shallow: duplicate, clone and Clone all build an
 * empty instance and let copyTo give it the same two references. equals compares both fields with
 * ObjectUtils.safeEquals.
 */
package com.belvovio.signature.internal.c.a.s.internal.arrays2;

import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class ResultDispatcher<TArg, TResult> extends CloneableBase
{
	//#region Fields

	private AsyncFunction<TArg, TResult> converter;
	private Action<TResult> callback;

	//#endregion

	//#region Constructors

	public ResultDispatcher( )
	{
		this.converter = null;
		this.callback = null;
	}

	public ResultDispatcher( Action<TResult> callback, AsyncFunction<TArg, TResult> converter )
	{
		this.callback = callback;
		this.converter = converter;
	}

	//#endregion

	//#region Methods

	public final void process( TArg arg )
	{
		// Both fields must be set; the no-argument constructor leaves them null, so a dispatcher
		// built that way needs copyTo from another one before process is called, or invoke on null
		// throws NullPointerException.
		callback.invoke( converter.invoke( arg ) );
	}

	public void copyTo( ResultDispatcher l )
	{
		l.converter = this.converter;
		l.callback = this.callback;		
	}

	public ResultDispatcher duplicate( )
	{
		ResultDispatcher l = new ResultDispatcher( );
		copyTo( l );
		return l;
	}

	public Object clone( )
	{
		return duplicate( );
	}

	private boolean contentEquals( ResultDispatcher l )
	{
		return ObjectUtils.safeEquals( l.converter, converter ) &&
			ObjectUtils.safeEquals( l.callback, callback );
	}

	public boolean equals( Object o )
	{
		// Null and identity are settled first; any other ResultDispatcher is equal when both
		// fields match, whatever its type arguments.
		if ( ObjectUtils.referenceEquals( null, o ) ) return false;
		if ( ObjectUtils.referenceEquals( this, o ) ) return true;
		if ( ! ( o instanceof ResultDispatcher ) ) return false;
		return contentEquals( ( ResultDispatcher )o );
	}

	//#endregion

	//#region .NET equivalents

	public Object Clone( )
	{
		return duplicate( );
	}

	public void CloneTo( Object o )
	{
		// The argument must be a ResultDispatcher, otherwise the cast throws ClassCastException.
		copyTo( ( ResultDispatcher )o );
	}

	//#endregion
}
