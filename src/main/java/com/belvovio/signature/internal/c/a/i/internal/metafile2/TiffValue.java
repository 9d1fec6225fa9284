package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.dotnet.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.vendor.dotnet.drawing.internal.interop.Marshal;
import com.belvovio.signature.internal.vendor.dotnet.drawing.internal.text.StringEncoder;
import com.belvovio.signature.internal.vendor.dotnet.drawing.system.IDisposable;

/**
 * Holds one TIFF value as an element count, a type code from TiffValueType and a buffer of the
 * encoded elements. Only the single byte, short and long constructors also fill the inline scalar.
 */
public final class TiffValue implements IDisposable
{
	private PreviewContext parent;
	private int count;
	private int type;
	private int scalar;
	private ImageAttributes2 buffer;

	private TiffValue( )
	{
	}

	/**
	 * Initializes a new instance as a byte value.
	 */
	public TiffValue( PreviewContext parent , byte value )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 1;
		this.buffer = Marshal.allocate( 1 );
		// Masking keeps the byte unsigned in the scalar, so a byte of 0xFF gives 255 rather than
		// -1.
		this.scalar = value & 0xff;
		Marshal.writeByte( this.buffer , value );
	}

	/**
	 * Initializes a new instance as an array of byte value.
	 */
	public TiffValue( PreviewContext parent , byte[] values )
	{
		this.parent = parent;
		this.count = values.length;
		this.type = 1;
		this.buffer = Marshal.allocate( this.count );
		Marshal.copy( values , 0 , this.buffer , this.count );
	}

	/**
	 * Initializes a new instance as a short value.
	 */
	public TiffValue( PreviewContext parent , short value )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 3;
		this.buffer = Marshal.allocate( 2 );
		// The short is sign-extended into the scalar, so -1 stays -1.
		this.scalar = value;
		Marshal.writeShort( this.buffer , value );
	}

	/**
	 * Initializes a new instance as an array of short value.
	 */
	public TiffValue( PreviewContext parent , short[] values )
	{
		this.parent = parent;
		this.count = values.length;
		this.type = 3;
		this.buffer = Marshal.allocate( 2 * this.count );
		Marshal.copy( values , 0 , this.buffer , this.count );
	}

	/**
	 * Initializes a new instance as a long value.
	 */
	public TiffValue( PreviewContext parent , long value )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 4;
		this.buffer = Marshal.allocate( 4 );
		// Only the low 32 bits are kept, so 0x100000001L is stored as 1.
		this.scalar = (int)value;
		Marshal.writeInt( this.buffer , (int)value );
	}

	/**
	 * Initializes a new instance as an array of long value.
	 */
	public TiffValue( PreviewContext parent , long[] values )
	{
		this.parent = parent;
		this.count = values.length;
		this.type = 4;
		this.buffer = Marshal.allocate( 4 * this.count );
		// LONG elements take 4 bytes each, so every value is narrowed to int before copying.
		int[] tmp = new int[ values.length ];
		for( int i = 0 ; i < values.length ; i++ )
		{
			tmp[ i ] = (int)values[ i ];
		}
		Marshal.copy( tmp , 0 , this.buffer , this.count );
	}

	/**
	 * Initializes a new instance as an ASCII value.
	 */
	public TiffValue( PreviewContext parent , String value )
	{
		this.parent = parent;
		StringEncoder encoderNoAutodetect = new StringEncoder( );
		// The buffer and count follow the encoded byte count, not the string length.
		byte[] byteValue = new byte[ encoderNoAutodetect.getByteCount( value ) ];
		encoderNoAutodetect.getBytes( value , 0 , value.length( ) , byteValue , 0 );
		this.count = byteValue.length;
		this.type = 2;
		this.buffer = Marshal.allocate( this.count );
		Marshal.copy( byteValue , 0 , this.buffer , this.count );
	}

	/**
	 * Initializes a new instance as a byte value.
	 */
	public TiffValue( PreviewContext parent , byte value , boolean forceUndefinedType )
	{
		// The scalar is left at 0 here, unlike the single byte constructor without the flag.
		this.parent = parent;
		this.count = 1;
		if( forceUndefinedType )
			this.type = 7;
		else
			this.type = 1;
		this.buffer = Marshal.allocate( 1 );
		Marshal.writeByte( this.buffer , value );
	}

	/**
	 * Initializes a new instance as an array of byte value.
	 */
	public TiffValue( PreviewContext parent , byte[] values , boolean forceUndefinedType )
	{
		this.parent = parent;
		this.count = values.length;
		if( forceUndefinedType )
			this.type = 7;
		else
			this.type = 1;
		this.buffer = Marshal.allocate( this.count );
		Marshal.copy( values , 0 , this.buffer , this.count );
	}

	/**
	 * Initializes a new instance as a rational value.
	 */
	public TiffValue( PreviewContext parent , int numerator , int denominator )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 5;
		this.buffer = Marshal.allocate( 8 );
		int[] tmp = new int[ 2 ];
		tmp[ 0 ] = numerator;
		tmp[ 1 ] = denominator;
		Marshal.copy( tmp , 0 , this.buffer , tmp.length );
	}

	/**
	 * Initializes a new instance as an array of rational value.
	 */
	public TiffValue( PreviewContext parent , int[] numerator , int[] denominator )
	{
		// The arrays must have equal length; a mismatch throws before any field is set.
		if( numerator.length != denominator.length )
			throw (new ArgumentException( "Invalid parameter used." ));
		this.parent = parent;
		this.count = numerator.length;
		this.type = 5;
		// Each rational takes 8 bytes, numerator first. For element 2 the numerator is at offset
		// 16 and the denominator at 20.
		this.buffer = Marshal.allocate( 4 * this.count * 2 );
		for( int i = 0 ; i < this.count ; i++ )
		{
			Marshal.writeInt( this.buffer , 4 * 2 * i , numerator[ i ] );
			Marshal.writeInt( this.buffer , 4 * ( 2 * i + 1 ) , denominator[ i ] );
		}
	}

	/**
	 * Initializes a new instance as a long range value.
	 */
	public TiffValue( PreviewContext parent , long minimal , long maximal )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 6;
		this.buffer = Marshal.allocate( 8 );
		int[] tmp = new int[ 2 ];
		tmp[ 0 ] = (int)minimal;
		tmp[ 1 ] = (int)maximal;
		Marshal.copy( tmp , 0 , this.buffer , tmp.length );
	}

	/**
	 * Initializes a new instance as an array of long range value.
	 */
	public TiffValue( PreviewContext parent , long[] minimal , long[] maximal )
	{
		if( minimal.length != maximal.length )
			throw (new ArgumentException( "Invalid parameter used." ));
		this.parent = parent;
		this.count = minimal.length;
		this.type = 6;
		// Same layout as rationals, with the minimum at 8*i and the maximum at 8*i+4, both
		// narrowed to int.
		this.buffer = Marshal.allocate( 4 * this.count * 2 );
		ImageAttributes2 buf = this.buffer;
		for( int i = 0 ; i < this.count ; i++ )
		{
			Marshal.writeInt( buf , 4 * 2 * i , (int)minimal[ i ] );
			Marshal.writeInt( buf , 4 * ( 2 * i + 1 ) , (int)maximal[ i ] );
		}
	}

	/**
	 * Initializes a new instance.
	 */
	public TiffValue( PreviewContext parent , int count , int type , int length )
	{
		this.parent = parent;
		// The buffer size comes from length alone; count and type are stored as given, with no
		// check against it.
		this.buffer = ImageAttributes2.allocate( length );
		this.count = count;
		this.type = type;
	}

	/**
	 * Initializes a new instance as a rational range value.
	 */
	public TiffValue( PreviewContext parent , int red , int green , int blue , int alpha )
	{
		this.parent = parent;
		this.count = 1;
		this.type = 8;
		this.buffer = Marshal.allocate( 16 );
		int[] tmp = new int[ 4 ];
		tmp[ 0 ] = red;
		tmp[ 1 ] = green;
		tmp[ 2 ] = blue;
		tmp[ 3 ] = alpha;
		Marshal.copy( tmp , 0 , this.buffer , tmp.length );
	}

	/**
	 * Initializes a new instance as an array of rational range value.
	 */
	public TiffValue( PreviewContext parent , int[] red , int[] green , int[] blue , int[] alpha )
	{
		// These three comparisons together require all four arrays to share one length.
		if( red.length != green.length || blue.length != alpha.length || red.length != blue.length )
			throw (new ArgumentException( "Invalid parameter used." ));
		this.parent = parent;
		this.count = red.length;
		this.type = 8;
		// Each element takes 16 bytes. Element 1 has red at offset 16, green at 20, blue at 24 and
		// alpha at 28.
		this.buffer = Marshal.allocate( 4 * this.count * 4 );
		ImageAttributes2 buf = this.buffer;
		for( int i = 0 ; i < this.count ; i++ )
		{
			Marshal.writeInt( buf , 4 * 4 * i , red[ i ] );
			Marshal.writeInt( buf , 4 * ( 4 * i + 1 ) , green[ i ] );
			Marshal.writeInt( buf , 4 * ( 4 * i + 2 ) , blue[ i ] );
			Marshal.writeInt( buf , 4 * ( 4 * i + 3 ) , alpha[ i ] );
		}
	}

	/**
	 * Initializes a new instance holding only a scalar.
	 */
	@Deprecated
	public TiffValue( PreviewContext parent , int localScalar )
	{
		// No buffer is allocated, so getBuffer returns null for such an instance.
		this.parent = parent;
		this.count = 1;
		this.type = 1;
		this.scalar = localScalar;
	}

	public PreviewContext getParent( )
	{
		return this.parent;
	}

	public void setParent( PreviewContext value )
	{
		this.parent = value;
	}

	/**
	 * The value of an inline scalar.
	 */
	@Deprecated
	public int getScalar( )
	{
		return this.scalar;
	}

	/**
	 * The number of elements in the buffer.
	 */
	public int getCount( )
	{
		return this.count;
	}

	/**
	 * The Type of the memory buffer.
	 */
	public int getType( )
	{
		return this.type;
	}

	/**
	 * The type of data represented in this value.
	 */
	public int getTypeId( )
	{
		// Returns the same field as getType.
		return this.type;
	}

	ImageAttributes2 getBuffer( )
	{
		return this.buffer;
	}

	private void release( boolean disposing )
	{
	}

	@Override
	public void dispose( )
	{
		release( true );
	}
}
