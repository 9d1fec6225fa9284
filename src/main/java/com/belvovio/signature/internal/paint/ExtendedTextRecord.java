/*
 * Reads and writes a text record that starts with a 40-byte header: point, character count, string
 * offset, flags, rectangle and spacing offset. The string and an optional array of 32-bit spacing
 * values follow the header. Both offsets count from imageRecordPosition, so read jumps to them
 * instead of continuing after the header, and write converts them back into buffer indices.
 */
package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * A text record with 32-bit coordinates and offsets relative to the record.
 */
public final class ExtendedTextRecord extends DrawingRecord
{
	/**
	 * Returns the distance from position to the point where reading stopped.
	 */
	public int read( byte[] bb, int position, int imageRecordPosition, boolean unicode ) throws RenderException
	{
		int startPosition = position;
		location = ByteUtils.readPoint( bb, position );
		position += 8;
		int length2 = ByteUtils.readInt( bb, position );
		position += 4;
		int offString = ByteUtils.readInt( bb, position );
		position += 4;
		flags = ByteUtils.readInt( bb, position );
		position += 4;
		bounds = ByteUtils.readRectangle( bb, position );
		position += 16;
		int offDx = ByteUtils.readInt( bb, position );
		position += 4;
		// The string offset is relative to imageRecordPosition, so the cursor jumps there. length2
		// counts characters, which are doubled into bytes for UTF-16.
		position = imageRecordPosition + offString;
		if( unicode )
			try
			{
				data = copyBytes( bb, position, length2 * 2 );
				text = new String( bb, position, length2 * 2, "UTF-16LE" );
				position += length2 * 2;
			}
			catch( UnsupportedEncodingException x )
			{
				// If the charset is unavailable, each character is read as a 2-byte value through
				// ByteUtils instead.
				char[] s = new char[ length2 ];
				for( int i = 0; i < s.length; i++, position += 2 )
					s[ i ] = ByteUtils.readChar( bb, position );
				text = new String( s );
			}
		else
		{
			data = copyBytes( bb, position, length2 );
			text = new String( data, StandardCharsets.ISO_8859_1 );
		}
		if( offDx > 0 )
		{
			// Each spacing value takes 4 bytes. When offDx is zero or negative, nothing is read
			// and indices keeps its previous value.
			position = imageRecordPosition + offDx;
			// flag 0x2000 stores two spacing entries per character
			indices = new int[ ( ( flags & 0x2000 ) != 0 ) ? ( length2 * 2 ) : length2 ];
			for( int i = 0; i < indices.length; i++, position += 4 )
				indices[ i ] = ByteUtils.readInt( bb, position );
		}
		return position - startPosition;
	}

	public int computeSize( boolean unicode, int imageRecordPosition )
	{
		// Unicode adds the padding that align2 applies to imageRecordPosition. For example, a
		// non-Unicode record with 5 characters and no spacing values needs 40 + 5 = 45 bytes.
		final int size = unicode ? ( 40 + ByteUtils.align2( imageRecordPosition ) - imageRecordPosition ) 
							  : 40;
		return ( indices != null ) ? ( ByteUtils.align4( size + text.length() * ( unicode ? 2 : 1 ) ) + indices.length * 4 ) 
								: size + text.length() * ( unicode ? 2 : 1 );
	}
	
	public int write( byte[] bb, int position, int imageRecordPosition, boolean unicode )
	{
		int startPosition = position;
		ByteUtils.writePoint( bb, position, location );
		position += 8;
		ByteUtils.writeInt( bb, position, text.length() );
		position += 4;
		// The string goes right after the 40-byte header, measured from imageRecordPosition.
		// Unicode text is re-encoded from text and aligned with align2, while single-byte output
		// reuses the stored data bytes.
		int offString = 40 + imageRecordPosition;
		byte[] textData = null;
		if( unicode )
			try
			{
				textData = text.getBytes( "UTF-16LE" );
				offString = ByteUtils.align2( offString );
			}
			catch( Exception x )
			{
			}
		else
			textData = data;
		// The spacing array follows the string at the next align4 offset. An offset of 0 tells
		// read that no spacing values follow.
		int offDx = ( indices != null ) ? ByteUtils.align4( offString + textData.length ) 
									 : 0;
		ByteUtils.writeInt( bb, position, offString );
		position += 4;
		ByteUtils.writeInt( bb, position, flags );
		position += 4;
		ByteUtils.writeRectangle( bb, position, bounds );
		position += 16;
		ByteUtils.writeInt( bb, position, offDx );
		position += 4;
		System.arraycopy( textData, 0, bb, position, textData.length );
		position += textData.length;
		if( offDx > 0 )
		{
			// Turns the spacing offset back into a buffer index by removing the
			// imageRecordPosition base and adding the record start.
			position = offDx - imageRecordPosition + startPosition;
			for( int i = 0; i < indices.length; i++, position += 4 )
				ByteUtils.writeInt( bb, position, indices[ i ] );
		}
		// Returns the absolute buffer position after the last byte written, whereas read returns a
		// length.
		return position;
	}
}
