package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.api.shared.internal.parsing.CharacterToken;
import com.belvovio.signature.internal.compat.api.shared.internal.parsing.CharacterToken.ElementKind;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * BlockCopy class (helpers for block buffer copy).
 */
public class BlockCopy {
	/**
	 * Copies a range of elements from an array starting at the specified source
	 * offset and pastes them to another array starting at the specified destination
	 * offset. The length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copy( SystemArray src, int srcOffset, SystemArray dst, int dstOffset, int count ) {
    	// Both arrays go through SystemArray.wrap and then the Object overload, so srcOffset,
    	// dstOffset and count are byte positions and a byte count, not element indexes.
    	BlockCopy.copy( 
    			SystemArray.wrap( src ), srcOffset,
    			SystemArray.wrap( dst ), dstOffset, 
    			count );
    }

	/**
	 * Copies a range of elements from an array starting at the specified source
	 * offset and pastes them to another array starting at the specified destination
	 * offset. The length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copy( Object src, int srcOffset, Object dst, int dstOffset, int count ) {
    	// Null arrays and negative offsets or count are rejected before any element kind is looked
    	// up. A count of zero passes and copies nothing.
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	
    	// The element kinds of both arrays decide between a direct element copy and the
    	// byte-by-byte path below.
    	ElementKind srcElemKind = CharacterToken.kindOf( CharacterToken.arrayClass( src ) );
    	ElementKind dstElemKind = CharacterToken.kindOf( CharacterToken.arrayClass( dst ) );
    	
    	int srcElemSize = CharacterToken.sizeOf( srcElemKind );
    	int dstElemSize = CharacterToken.sizeOf( dstElemKind );
    	
    	// Only arrays of the same element kind can be copied element by element. Mixed kinds
    	// always take the byte buffer path.
    	if( srcElemKind.equals( dstElemKind ) ) {
    		// Byte arrays skip the alignment test below.
    		if( srcElemKind.equals( ElementKind.ByteObject ) || srcElemKind.equals( ElementKind.BytePrimitive ) ) {
    			copyElements( src, srcOffset, dst, dstOffset, count, srcElemSize );
    			return;
    		}
    	
			// The direct copy needs both offsets and the count to fall on whole elements. With an
			// element size of 4, srcOffset 8, dstOffset 4 and count 12 copy 3 elements from index
			// 2 to index 1. A srcOffset of 6 falls through to the byte loop.
			if( ( srcOffset % srcElemSize ) == 0 && ( dstOffset % dstElemSize ) == 0 && ( ( count % srcElemSize ) == 0 ) && ( ( count % dstElemSize ) == 0 ) ) {
				copyElements( src, srcOffset, dst, dstOffset, count, srcElemSize );
				return;
			}
    	}
    	
    	// Unaligned or mixed-kind copies open a byte view over the requested range of each array.
    	CharacterToken srcToken = CharacterToken.open( src, srcOffset, count, srcElemKind, srcElemSize );
    	CharacterToken dstToken = CharacterToken.open( dst, dstOffset, count, dstElemKind, dstElemSize );
    	
    	final ByteBuffer srcBuffer = srcToken.getBuffer();
    	final ByteBuffer dstBuffer = dstToken.getBuffer();
    	
    	// Buffer positions are relative to each token's own offset, so the byte at dstOffset sits
    	// at dstOffset minus that offset.
    	dstBuffer.position( dstOffset - dstToken.getOffset() );
    	srcBuffer.position( srcOffset - srcToken.getOffset() );
    	// count is in bytes, so exactly count single bytes move regardless of element size.
    	for( int i = 0; i < count; i++ )
    	    dstBuffer.put( srcBuffer.get() );
    	
    	// Only the destination token is committed. The source token is only read.
    	dstToken.commit();
    }
    
    /**
	 * Copies a range of bytes from an array starting at the specified source offset
	 * and pastes them to an array starting at the specified destination offset. The
	 * length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copyBytes( byte[] src, int srcOffset, byte[] dst, int dstOffset, int count ) {
    	// For byte arrays, byte positions and element indexes are the same. System.arraycopy
    	// throws IndexOutOfBoundsException if the range passes the end of either array.
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	System.arraycopy( src, srcOffset, dst, dstOffset, count );
    }

	/**
	 * Copies a range of chars from an array starting at the specified source offset
	 * and pastes them to an array starting at the specified destination offset. The
	 * length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copyChars( char[] src, int srcOffset, char[] dst, int dstOffset, int count ) {
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	// Offsets and count are in bytes, so they are halved to char indexes. srcOffset 6 and
    	// count 10 copy 5 chars starting at index 3. Odd values are truncated.
    	System.arraycopy( src, srcOffset / 2, dst, dstOffset / 2, count / 2 );
    }
    
    /**
	 * Copies a range of ints from an array starting at the specified source offset
	 * and pastes them to an array starting at the specified destination offset. The
	 * length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copyInts( int[] src, int srcOffset, int[] dst, int dstOffset, int count ) {
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	// Byte offsets and count are divided by 4. A count of 10 copies 2 ints and drops the
    	// remaining 2 bytes.
    	System.arraycopy( src, srcOffset / 4, dst, dstOffset / 4, count / 4 );
    }

	/**
	 * Copies a range of doubles from an array starting at the specified source
	 * offset and pastes them to an array starting at the specified destination
	 * offset. The length and the indexes are specified as 32-bit integers.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            A 32-bit integer that represents the index in the src parameter
	 *            where the copy operation begins.
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            A 32-bit integer that represents the index in the dst parameter
	 *            where the copy operation begins writing.
	 * @param count
	 *            A 32-bit integer that represents the number of bytes to copy.
	 * @throws ArgumentNullException
	 *             src or dst is a null reference.
	 * @throws ArgumentOutOfRangeException
	 *             srcOffset, dstOffset, or count is less than zero.
	 */
    public static void copyDoubles( double[] src, int srcOffset, double[] dst, int dstOffset, int count ) {
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	// Byte offsets and count are divided by 8. Offsets 16 and count 24 copy 3 doubles starting
    	// at index 2.
    	System.arraycopy( src, srcOffset / 8, dst, dstOffset / 8, count / 8 );
    }
    
    /**
     * Only nulls and negative values are checked here. Upper bounds are left to the copy that
     * follows.
     */
    private static void validateCopy( Object src, int srcOffset, Object dst, int dstOffset, int count ) {
		if( src == null )
			throw new ArgumentNullException( "src" );
		
		if( dst == null )
			throw new ArgumentNullException( "dst" );
		
		if( srcOffset < 0 )
			throw new ArgumentOutOfRangeException( "srcOffset", "Non-negative number required." );
		
		if( dstOffset < 0 )
			throw new ArgumentOutOfRangeException( "dstOffset", "Non-negative number required." );
		
		if( count < 0 )
			throw new ArgumentOutOfRangeException( "count", "Non-negative number required." );
		
		if( count == 0 )
			return;
	}
    
    private static void copyElements( final Object src, final int srcOffset, final Object dst, final int dstOffset, final int count, final int elemSize ) {
		// Both ranges are checked before System.arraycopy runs.
		CharacterToken.validateRange( src, srcOffset, count, elemSize );
		CharacterToken.validateRange( dst, dstOffset, count, elemSize );
		
		// Byte offsets and count become element indexes by dividing by elemSize. Callers reach
		// this point only with byte arrays or with values that divide evenly.
		System.arraycopy( src, srcOffset / elemSize, dst, dstOffset / elemSize, count / elemSize );
	}
    
    /**
	 * Returns the number of bytes in the specified array.
	 * 
	 * @param array
	 *            An array.
	 * @return The number of bytes in the specified array.
	 * @throws ArgumentNullException
	 *             array is a null reference.
	 * @throws ArgumentException
	 *             An element of array is not a primitive type.
	 */
    public static int byteLength( SystemArray array ) {
    	if( array == null )
			throw new ArgumentNullException( "array" );
		
		// A negative length marks an array whose innermost element kind is Object.
		int length = primitiveByteLength( array );
		if( length < 0 )
			throw new ArgumentException( "Object must be an array of primitives." );
		
		return length;
    }
    
	private static int primitiveByteLength( final SystemArray array ) {
		// Array dimensions are stripped down to the innermost component type, so the kind of a
		// nested array is its leaf element kind.
		Class clazz = SystemArray.wrap( array ).getClass();
		while( clazz.isArray() )
			clazz = clazz.getComponentType();
		
		ElementKind kind = CharacterToken.kindOf( clazz );
		if( kind == ElementKind.Object )
			return -1;
		
        int elemSize = CharacterToken.sizeOf( kind );
		// The length is the top-level element count times the element size. 10 elements of size 4
		// give 40.
		return array.getLength() * elemSize;
    }

	/**
	 * Copies bytes to shorts.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in bytes).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in shorts).
	 * @param count
	 *            The bytes count.
	 */
    public static void copyBytesToShorts( byte[] src, int srcOffset, short[] dst, int dstOffset, int count ) {
    	validateCopy( src, srcOffset, dst, dstOffset, count );
    	// Wrapping at srcOffset makes the view start at that byte. Little-endian order makes
    	// src[srcOffset] the low byte of the first short. count/2 shorts are read, so a count of 7
    	// reads 3 shorts. Fewer remaining bytes than that raise BufferUnderflowException.
    	final ByteBuffer buffer = ByteBuffer.wrap( src, srcOffset, src.length - srcOffset ).order( ByteOrder.LITTLE_ENDIAN );
    	buffer.asShortBuffer().get( dst, dstOffset, count / 2 );
    }
    
	/**
	 * Copies bytes to ints.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in bytes).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in integers).
	 * @param count
	 *            The bytes count.
	 */
	public static void bytesToInts( byte[] src, int srcOffset, int[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
    	// count/4 little-endian ints are read starting at srcOffset. A count of 10 reads 2 ints.
    	final ByteBuffer buffer = ByteBuffer.wrap( src, srcOffset, src.length - srcOffset ).order( ByteOrder.LITTLE_ENDIAN );
    	buffer.asIntBuffer().get( dst, dstOffset, count / 4 );
	}
	
	/**
	 * Copies bytes to floats.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in bytes).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in floats).
	 * @param count
	 *            The bytes count.
	 */
	public static void bytesToFloats( byte[] src, int srcOffset, float[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
    	// count/4 floats are read from little-endian IEEE bit patterns starting at srcOffset.
    	final ByteBuffer buffer = ByteBuffer.wrap( src, srcOffset, src.length - srcOffset ).order( ByteOrder.LITTLE_ENDIAN );
    	buffer.asFloatBuffer().get( dst, dstOffset, count / 4 );
	}
	
	/**
	 * Copies bytes to doubles.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in bytes).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in doubles).
	 * @param count
	 *            The bytes count.
	 */
	public static void bytesToDoubles( byte[] src, int srcOffset, double[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
    	// count/8 little-endian doubles are read starting at srcOffset. A count of 20 reads 2
    	// doubles.
    	final ByteBuffer buffer = ByteBuffer.wrap( src, srcOffset, src.length - srcOffset ).order( ByteOrder.LITTLE_ENDIAN );
    	buffer.asDoubleBuffer().get( dst, dstOffset, count / 8 );
	}

	/**
	 * Copies shorts to bytes.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in shorts).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in bytes).
	 * @param count
	 *            The bytes count.
	 */
	public static void shortsToBytes( short[] src, int srcOffset, byte[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
		// The destination window is count bytes from dstOffset. Every short from srcOffset to the
		// end of src is written, 2 bytes each. 3 shorts need 6 bytes, and a smaller window raises
		// BufferOverflowException.
		final ByteBuffer buffer = ByteBuffer.wrap( dst, dstOffset, count ).order( ByteOrder.LITTLE_ENDIAN );
		buffer.asShortBuffer().put( src, srcOffset, src.length - srcOffset );
	}
	
	/**
	 * Copies ints to bytes.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in ints).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in bytes).
	 * @param count
	 *            The bytes count.
	 */
	public static void intsToBytes( int[] src, int srcOffset, byte[] dst, int dstOffset, int count ) {
		// Every int from srcOffset to the end of src is written as 4 little-endian bytes into a
		// window of count bytes. The window must hold all of them.
		final ByteBuffer buffer = ByteBuffer.wrap( dst, dstOffset, count ).order( ByteOrder.LITTLE_ENDIAN );
		buffer.asIntBuffer().put( src, srcOffset, src.length - srcOffset );
	}

	/**
	 * Copies floats to bytes.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in floats).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in bytes).
	 * @param count
	 *            The bytes count.
	 */
	public static void floatsToBytes( float[] src, int srcOffset, byte[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
		// Every float from srcOffset to the end of src takes 4 bytes in the count-byte window.
		final ByteBuffer buffer = ByteBuffer.wrap( dst, dstOffset, count ).order( ByteOrder.LITTLE_ENDIAN );
		buffer.asFloatBuffer().put( src, srcOffset, src.length - srcOffset );
	}
	/**
	 * Copies doubles to bytes.
	 * 
	 * @param src
	 *            The src.
	 * @param srcOffset
	 *            The src offset (in doubles).
	 * @param dst
	 *            The dst.
	 * @param dstOffset
	 *            The dst offset (in bytes).
	 * @param count
	 *            The bytes count.
	 */
	public static void doublesToBytes( double[] src, int srcOffset, byte[] dst, int dstOffset, int count ) {
		validateCopy( src, srcOffset, dst, dstOffset, count );
		// Every double from srcOffset to the end of src takes 8 bytes in the count-byte window. 2
		// doubles need a count of at least 16.
		final ByteBuffer buffer = ByteBuffer.wrap( dst, dstOffset, count ).order( ByteOrder.LITTLE_ENDIAN );
		buffer.asDoubleBuffer().put( src, srcOffset, src.length - srcOffset );
	}
    
}
