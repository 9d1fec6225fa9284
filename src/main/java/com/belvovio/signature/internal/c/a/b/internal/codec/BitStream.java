package com.belvovio.signature.internal.c.a.b.internal.codec;

import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;

/**
 * A stream of bits held one per list element, each 0 or 1, with a single read/write cursor. The
 * cursor always stays between 0 and the bit count.
 */
public class BitStream
{
	protected int position;
	protected GenericList<Byte> bits;


	/**
	 * Initializes a new instance of the BitStream class with a byte array and specifies whether it contains bit data.
	 *
	 * @param buffer A byte array of literal data.
	 * @param isBits A boolean value specifying if buffer contains bit data.
	 */
	public BitStream( byte [] buffer, boolean isBits )
	{
		this.position = 0;
		this.bits = new GenericList<Byte>();

		if ( isBits )
		{
			// With isBits set, the buffer holds one bit per byte, so its length is the bit count.
			// Only the low bit of each byte is kept.
			this.appendBits( buffer, buffer.length );
		}
		else
		{
			// Each byte expands to 8 bits, so a 3-byte buffer gives 24 bits.
			this.appendBits( toBits( buffer ), buffer.length * 8 );
		}
	}

	/**
	 * Initializes a new instance of the BitStream class with a byte array, buffer
	 * containing bit data, and a bitCount indicating how much data is contained
	 * within buffer.  if isBits is true, the entire buffer only contains 0 or 1,
	 * otherwise the buffer contains literal data like characters, numbers, etc.
	 *
	 * @param buffer A byte array of bits (each byte will be 0 or 1).
	 * @param numberOfBits Number of valid bits in buffer, start at zero.
	 * @param isBits Flag to indicate whether buffer contains bits (0,1) or literal data.
	 */
	public BitStream( byte [] buffer, int numberOfBits, boolean isBits )
	{
		this.position = 0;
		this.bits = new GenericList<Byte>();

		if ( isBits )
		{
			this.appendBits( buffer, numberOfBits );
		}
		else
		{
			// numberOfBits counts bits after expansion. appendBits caps it at the available bits.
			this.appendBits( toBits( buffer ), numberOfBits );
		}
	}


	/**
	 * Writes a byte array of bit data to the stream.
	 *
	 * @param data A byte array containing bit data (one bit per byte).
	 */
	public void writeBits( byte [] data )
	{
		// Writing past the end first pads with zeros up to the new end. Bits under the cursor are
		// then overwritten, not shifted.
		int endPosition = data.length + this.position;
		if ( this.bits.size() < endPosition )
		{
			int diff = endPosition - this.bits.size();
			for (int i = 0; i < diff; i++)
			{
				this.bits.append( (byte) 0 );
			}
		}
		for (int i = 0; i < data.length; i++)
		{
			this.bits.setItem(this.position + i, (byte) ( (data[i] & 0xFF) & 1 ) );
		}

		this.position += data.length;
	}

	/**
	 * Writes an integer of bitCount to the stream.
	 *
	 * @param value An integer value to write into the stream.
	 * @param bitCount Number of bits of value to be written in the stream. Maximum value should be 32.
	 */
	public void writeInt( int value, int bitCount )
	{
		if ( 32 < bitCount )
		{
			bitCount = 32;
		}
		this.writeBits( BitPacking.toBits( value, bitCount ) );
	}

	/**
	 * Writes all 8 bits of a byte to the stream.
	 *
	 * @param value A byte value to write into the stream.
	 */
	public void writeByte( byte value )
	{
		// The 0xFF mask stops negative bytes from sign-extending, so (byte)-1 writes the 8 bits of
		// 255.
		this.writeBits( BitPacking.toBits((int) (value & 0xFF), 8 ) );
	}

	/**
	 * Writes bitCount bits of a byte to the stream.
	 *
	 * @param value A byte value to write into the stream.
	 * @param bitCount Number of bits of value to be written in the stream. Maximum value should be 8.
	 */
	public void writeByte( byte value, int bitCount )
	{
		if ( 8 < bitCount ) { bitCount = 8; }
		this.writeBits( BitPacking.toBits((int) (value & 0xFF), bitCount ) );
	}


	/**
	 * Gets an array of bits from the stream, the array will contain at most bitCount items.
	 *
	 * @param bitCount Number of bits to return.
	 *
	 * @return A bit-array from the stream, each element will be 1 or 0.  length could be less than but no more than bitCount.
	 */
	public byte [] readBits( int bitCount )
	{
		return this.extractBits( bitCount, false );
	}

	/**
	 * Gets an integer of read bits, bitCount in amount.
	 *
	 * @param bitCount Number of bits to include in the returned value. Maximum value should be 32.
	 *
	 * @return An integer, containing bitCount bits (if possible).
	 */
	public int readInt( int bitCount )
	{
		if ( 32 < bitCount )
		{
			bitCount = 32;
		}
		// When fewer bits remain than requested, readBits returns a shorter array. 0 is passed as
		// the fallback value.
		return BitPacking.decodeFirstOr( this.readBits( bitCount ), bitCount, 0 );
	}

	/**
	 * Gets an integer of read bits, bitCount in amount.
	 *
	 * @param bitCount Number of bits to include in the returned value. Maximum value should be 32.
	 *
	 * @return An integer, containing bitCount bits (if possible).
	 */
	public int readIntValue( int bitCount )
	{
		return this.readInt( bitCount );
	}

	/**
	 * Gets a byte of read bits, bitCount in amount.
	 *
	 * @param bitCount Number of bits to include in the returned value. Maximum value should be 8.
	 *
	 * @return A byte, containing bitCount bits (if possible).
	 */
	public byte readByte( int bitCount )
	{
		if ( 8 < bitCount ) { bitCount = 8; }
		return (byte) BitPacking.decodeFirstOr( this.readBits( bitCount ), bitCount, (int) 0 );
	}

	/**
	 * Gets a byte of read bits, 8 in amount.
	 *
	 * @return A byte, containing 8 bits.
	 */
	public byte readByte()
	{
		return (byte) BitPacking.decodeFirstOr( this.readBits( 8 ), 8, (int) 0 );
	}


	/**
	 * Gets an array of bits from the stream, but does not advance it.
	 *
	 * @param bitCount Number of bits to return.
	 *
	 * @return a bit-array from the stream, each element will be 1 or 0.  length could be less than but no more than bitCount.
	 */
	public byte [] peekBits( int bitCount )
	{
		return this.extractBits( bitCount, true );
	}

	/**
	 * Gets an integer of bitCount from the stream, but does not advance it.
	 *
	 * @param bitCount Number of bits to return. Maximum value should be 32.
	 *
	 * @return An integer, containing bitCount bits (if possible).
	 */
	public int peekInt( int bitCount )
	{
		if ( 32 < bitCount )
		{
			bitCount = 32;
		}
		return BitPacking.decodeFirstOr( this.peekBits( bitCount ), bitCount, 0 );
	}


	/**
	 * Gets an byte of bitCount from the stream, but does not advance it.
	 *
	 * @param bitCount Number of bits to return. Maximum value should be 8.
	 *
	 * @return A byte, containing bitCount bits (if possible).
	 */
	public byte peekByte( int bitCount )
	{
		if ( 8 < bitCount ) { bitCount = 8; }
		return (byte) BitPacking.decodeFirstOr( this.peekBits( bitCount ), bitCount, 0 );
	}


	public byte peekByte()
	{
		return (byte) BitPacking.decodeFirstOr( this.peekBits( 8 ), 8, 0 );
	}


	/**
	 * Positions are in bits. An unknown origin leaves the target at 0. The result is clamped to
	 * the range 0 to the bit count, so seeking -5 from CURRENT at position 3 lands at 0.
	 */
	public int seek( int offset, int seekOrigin )
	{
		int finalPos = 0;

		switch ( seekOrigin )
		{
			case SeekOrigin.BEGIN:
			{
				finalPos = offset;
			}
			break;
			case SeekOrigin.CURRENT:
			{
				finalPos = this.position + offset;
			}
			break;
			case SeekOrigin.END:
			{
				finalPos = this.bits.size() + offset;
			}
			break;
		}

		this.setPosition( finalPos );

		return this.position;
	}



	/**
	 * Drops the bits after the last set bit, once that point is rounded up to a whole byte.
	 */
	public void trim()
	{
		int l = this.computeLength();
		// Nothing to drop if the stream is already at that length or is empty.
		if ( this.bits.size() == l ) { return; }
		if ( 0 == this.bits.size() ) { return; }

		GenericList<Byte> trimmedBits = new GenericList<Byte>(l);
		for (int i = 0; i < l; i++)
		{
			trimmedBits.setItem(i, this.bits.getItem(i) );
		}
		this.bits = trimmedBits;
		this.setPosition( this.position );
	}


	public int getBitCount()
	{
		return this.bits.size();
	}

	public int getPosition()
	{
		return this.position;
	}

	public int getRemainingBits()
	{
		return this.bits.size() - this.position;
	}

	/**
	 * Counts only up to the byte-rounded end of the set bits. It can be smaller than
	 * getRemainingBits, and negative when the cursor is past that point.
	 */
	public int getRemainingCapacity()
	{
		return this.computeLength() - this.position;
	}


	protected int computeLength()
	{
		// Rounds up to a byte boundary. If the last set bit is at index 9, then l = 10, x = 2 and
		// the result is 16, capped at the real size. With no set bit the result is 0.
		int l = this.findLastSetBit() + 1;
		int x = l / 8;
		if ( 0 != ( l % 8 ) ) { x++; }

		return BitUtils.min( this.bits.size(), ( x * 8 ) );
	}

	protected int findLastSetBit()
	{
		for (int i = this.bits.size() - 1; i >= 0; i--)
		{
			if ( 0 != ( this.bits.getItem(i) & 0xFF ) )
			{
				return i;
			}
		}

		return -1;
	}

	protected byte [] extractBits( int bitCount, boolean isPeeking )
	{
		int remaining = this.bits.size() - this.position;
		// Requests past the end are shortened to what remains. At the end this gives an empty
		// array, and the cursor does not move.
		if ( remaining < bitCount )
		{
			bitCount = remaining;
		}
		if ( bitCount == 0 ) { return new byte[ 0 ]; }
		byte [] data = new byte[ bitCount ];

		for (int i = 0; i < bitCount; i++)
		{
			data[i] = (byte) ( (this.bits.getItem(this.position + i) & 0xFF) & 1 );
		}

		if ( ! isPeeking )
		{
			this.position += bitCount;
		}

		return data;
	}

	protected byte [] toBits( byte [] buffer )
	{
		GenericList<Byte> bits = new GenericList< Byte >();
		for (int i = 0; i < buffer.length; i++)
		{
			// The mask gives a value from 0 to 255, so every byte yields exactly 8 bits.
			byte [] bitsForByte = BitPacking.toBits((int) (buffer[i] & 0xFF), 8 );
			for (int ii = 0; ii < bitsForByte.length; ii++)
			{
				bits.append( bitsForByte[ii] );
			}
		}

		byte [] buf = new byte[bits.size()];
		for (int i = 0; i < buf.length; i++)
		{
			buf[i] = bits.get(i);
		}
		return buf;
	}

	protected void appendBits( byte [] bits, int bitCount )
	{
		// Caps the count at the array length, so the loop never reads past the array.
		if ( bits.length < bitCount )
		{
			bitCount = bits.length;
		}
		for (int i = 0; i < bitCount; i++)
		{
			this.bits.append( (byte) ( (bits[i] & 0xFF) & 1 ));
		}
	}

	protected void setPosition( int value )
	{
		this.position = value;
		if ( this.position < 0 ) { this.position = 0; }
		if ( this.bits.size() < this.position )
		{
			this.position = this.bits.size();
		}
	}


	/**
	 * Origin values for seek, registered with EnumBase under the names Begin, Current and End.
	 */
	static final class SeekOrigin extends EnumBase
	{
		public static final int BEGIN = 0;
		public static final int CURRENT = 1;
		public static final int END = 2;

		static
		{
			EnumBase.register(new EnumBase.ValueEnumInfo( SeekOrigin.class, Integer.class )
			{
				{
					addConstant( "Begin", (long) BEGIN );
					addConstant( "Current", (long) CURRENT );
					addConstant( "End", (long) END );
				}
			} );
		}

		private SeekOrigin() { }
	}
}
