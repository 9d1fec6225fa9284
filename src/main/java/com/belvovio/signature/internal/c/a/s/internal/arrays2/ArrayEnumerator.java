/*
 * Enumerates the first length slots of an array through a cursor that starts at -1 and is put back
 * to -1 by reset.
 */
package com.belvovio.signature.internal.c.a.s.internal.arrays2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class ArrayEnumerator<T> implements IGenericEnumerator<T>
{
	//#region Fields

	private int index = -1;
	private final T[] items;
	private int length;

	//#endregion

	//#region Constructors

	public ArrayEnumerator( T[] items, int length )
	{
		this.items = items;
		this.length = length;
		this.reset( );
	}

	//#endregion
	
	//#region Full imp of IGenericEnumerator

	public final void dispose( )
	{
	}

	/**
	 * Tests and advances in one step, so each next call must follow a true result; with length 3
	 * the cursor moves to 0, 1 and 2, then stays at 2 and returns false.
	 */
	public final boolean hasNext( )
	{
		if ( this.index + 1 < length )
		{
			this.index++;
			return true;
		}
		else
			return false;
	}

	public final void reset( )
	{
		this.index = -1;
	}

	public final T next( )
	{
		return this.items[ this.index ];
	}

	public void remove( )
	{
		throw new UnsupportedOperationException( );
	}

	//#endregion
}
