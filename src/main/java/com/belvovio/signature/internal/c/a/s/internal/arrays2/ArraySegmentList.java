/*
 * Presents a window of a shared array, starting at a fixed offset, as a list whose count is kept
 * apart from the array. Indexed reads and writes go straight to items[offset + index]. Iteration
 * works on a copy of the current window handed to ArrayEnumerator, so later changes to the list
 * are not seen by an enumerator already made.
 */
package com.belvovio.signature.internal.c.a.s.internal.arrays2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

import java.util.Arrays;

public class ArraySegmentList<T> implements IGenericList<T>
{
	//#region Fields

	private final T[] items;
	private final int offset;
	private int count;

	//#endregion

	//#region Constructors

	public ArraySegmentList( T[] items, int offset, int count )
	{
		this.items = items;
		this.offset = offset;
		this.setCount( count );		
	}

	//#endregion

	//#region Full imp of IGenericList

	@Override
	public int size( )
	{
		return this.count;
	}

	public final int getCount( )
	{
		return count;
	}

	private void setCount( int value )
	{
		this.count = value;
	}

	@Override
	public final IGenericEnumerator<T> iterator( )
	{
		// The copy holds exactly count elements; for offset 2 and count 3 it takes slots 2, 3 and
		// 4.
		return new ArrayEnumerator<T>( Arrays.copyOfRange( items, this.offset, this.offset + this.getCount( ) ), this.getCount( ) );
	}

	@Override
	public final void addItem( T item )
	{		
		// Writes into the slot just past the window without growing the array, so capacity is
		// bounded by the array length; an add beyond it throws ArrayIndexOutOfBoundsException
		// before count changes.
		this.items[ this.offset + this.getCount( ) ] = item;
		this.setCount( this.getCount( ) + 1 );
	}

	@Override
	public final void clear( )
	{
		// Only the count drops to zero; the array slots keep their old references.
		this.setCount( 0 );
	}

	@Override
	public final boolean containsItem( T item )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final void copyToTArray( T[] array, int arrayIndex )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final boolean removeItem( T item )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final boolean isReadOnly( )
	{
		return false;
	}

	@Override
	public final int indexOfItem( T item )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final void insertItem( int index, T item )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final void removeAt( int index )
	{
		throw new NotImplementedException( );
	}

	@Override
	public final T get_Item( int index )
	{
		// The index is added to offset with no check against count; only the array bounds limit
		// it.
		return this.items[ this.offset + index ];
	}

	@Override
	public final void set_Item( int i, T value )
	{
		this.items[ this.offset + i ] = value;
	}	
	
	//#endregion
}
