/*
 * Holds the decoded state shared by the text records: the string, its raw bytes, bounds, flags,
 * location and spacing values. The subclasses fill these fields in their read methods and emit
 * them again in their write methods.
 */
package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base class of records that draw text at a location.
 */
public abstract class DrawingRecord
{
	String text = null;
	byte[] data = null;
	Rectangle bounds;
	int flags;
	Point location;
	int[] indices;

	/**
	 * Copies length bytes from srcIndex into a new array. For example, a 10-byte source with
	 * srcIndex 4 and length 3 yields bytes 4 to 6.
	 */
	public static byte[] copyBytes( byte[] src, int srcIndex, int length ) throws RenderException
	{
		byte[] bb = new byte[ length ];
		for( int i = 0; i < length; i++ )
			bb[ i ] = src[ srcIndex ++ ];
		return bb;
	}
	
	public void setLocation( Point location )
	{
		this.location = location;
	}
	
	public Point getLocation()
	{
		return location;
	}

	public String getText()
	{
		return text;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	public void setData( byte[] data )
	{
		this.data = data;
	}
	
	public byte[] getData()
	{
		return data;
	}

	public int getFlags()
	{
		return flags;
	}

	public int[] getIndices()
	{
		return indices;
	}
}
