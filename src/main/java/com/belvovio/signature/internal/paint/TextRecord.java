/*
 * Encodes and decodes a compact text record: 16-bit location, byte count and flags, then an
 * optional 16-bit rectangle, the string bytes padded to even length and optional 16-bit spacing
 * values. The rectangle is present only when flag4 or flag2 is set. The constructors encode a
 * string with a given charset, and read fills data but not text. getSize gives how far write
 * advances for the same state.
 */
package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.flags.BitFlags;

import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A text record with 16-bit coordinates.
 */
public final class TextRecord extends DrawingRecord
{
	public TextRecord()
	{
	}
	
	public TextRecord( String text, Charset encoding, Point location )
	{
		ByteBuffer b = encoding.encode( text );
		this.data = new byte[ b.remaining() ];
		b.get( this.data );
		this.location = location;
		this.text = text;
	}

	public TextRecord( String text, Charset encoding, Rectangle rc )
	{
		this( text, encoding, rc, null );
	}

	/**
	 * Spacing values are copied only when there is exactly one per character. Otherwise indices
	 * stays null and none are written. flag4 is set so that write emits the rectangle.
	 */
	public TextRecord( String text, Charset encoding, Rectangle rc, int[] dx )
	{
		ByteBuffer b = encoding.encode( text );
		this.data = new byte[ b.remaining() ];
		b.get( this.data );
		this.location = rc.getLocation();
		this.bounds = rc;
		this.flags = BitFlags.flag4;
		this.text = text;
		if( dx != null && text.toCharArray().length == dx.length )
			indices = (int[]) dx.clone();
	}

	public int read( byte[] bb, int position, int length ) throws RenderException
	{
		int startPosition = position;
		// Location is stored y first, then x.
		location = new Point( ByteUtils.readShort( bb, position + 2 ), ByteUtils.readShort( bb, position ) );
		position += 4;
		short stringLength = ByteUtils.readShort( bb, position );
		position += 2;
		flags = ByteUtils.readShort( bb, position );
		position += 2;
		if( ( flags & ( BitFlags.flag4 | BitFlags.flag2 ) ) != 0 )
		{
			bounds = ByteUtils.readRectangleShort( bb, position );
			position += 8;
		}
		this.data = copyBytes( bb, position, stringLength );
		// Skips the string rounded up to an even length: 5 bytes advance 6, and 4 advance 4.
		position += ( stringLength + 1 ) / 2 * 2;
		// Two or more bytes left before index length are read as spacing values, capped at
		// stringLength. For example, length 30, position 20 and stringLength 8 give min(8, 5) = 5
		// entries.
		if( position < length - 1 )
		{
			indices = new int[ Math.min( stringLength, ( length - position ) / 2 ) ];
			for( int i = 0; i < indices.length; i++, position += 2 )
				indices[ i ] = ByteUtils.readShort( bb, position );
		}
		return position - startPosition;
	}

	public int getSize()
	{
		// For example, 5 data bytes with the rectangle flag and 5 spacing values give 8 + 8 + 6 +
		// 10 = 32.
		return 8 + ( ( ( flags & ( BitFlags.flag4 | BitFlags.flag2 ) ) != 0 ) ? 8 : 0 ) + ByteUtils.align2( data.length ) + ( ( indices != null ) ? indices.length * 2 : 0 );
	}
	
	public int write( byte[] bb, int position )
	{
		int startPosition = position;
		ByteUtils.writeShort( bb, position, (short) location.y );
		position += 2;
		ByteUtils.writeShort( bb, position, (short) location.x );
		position += 2;
		ByteUtils.writeShort( bb, position, (short) data.length );
		position += 2;
		ByteUtils.writeShort( bb, position, (short) flags );
		position += 2;
		if( ( flags & ( BitFlags.flag4 | BitFlags.flag2 ) ) != 0 )
		{
			ByteUtils.writeRectangleShort( bb, position, bounds );
			position += 8;
		}
		System.arraycopy( data, 0, bb, position, data.length );
		// Advances over the padding byte, although only data.length bytes are copied, so the pad
		// keeps whatever the buffer held.
		position += ByteUtils.align2( data.length );
		if( indices != null )
			for( int i = 0; i < indices.length; i++, position += 2 )
				ByteUtils.writeShort( bb, position, (short) indices[ i ] );
		// Returns the absolute position after the record, not its length.
		return position;
	}
}
