package com.belvovio.signature.internal.c.a.i.internal.endianio;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.interop.StructLayout;

public abstract class EndianBitConverter
{
    /**
     * A single shared instance, created when the class loads; the BigEndianBitConverter
     * constructor is package-private.
     */
    private static final BigEndianBitConverter bigEndian = new BigEndianBitConverter();

    public static BigEndianBitConverter getBigEndian()
    {
        return bigEndian;
    }

    /**
     * Requires bytesRequired bytes from startIndex, so an array of length 4 read as a 4-byte value
     * accepts only startIndex 0.
     */
    private static void checkBounds(byte[] value, int startIndex, int bytesRequired)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        if (startIndex < 0 || startIndex > value.length - bytesRequired)
        {
            throw new ArgumentOutOfRangeException("startIndex");
        }
    }
    
    public static String bytesToString(byte[] bytes)
    {
    	return BitConverter2.toHyphenString(bytes);
    }
    
    public static String bytesToString(byte[] bytes, int startIndex)
    {
    	return BitConverter2.toHyphenString(bytes, startIndex);
    }
    
    public static String bytesToString(byte[] bytes, int startIndex, int len)
    {
    	return BitConverter2.toHyphenString(bytes, startIndex, len);
    }
    
    /**
     * Holds one 32-bit pattern as both an int and a float, so a float can be reinterpreted as an
     * int and back.
     */
    @StructLayout(layoutKind = 2, pack = 0, charSet = 1, size = 0)
    private static class SingleConverter extends CloneableBase
    {
    	
    	public SingleConverter()
    	{
    		
    	}
    	
        // Both fields hold the same 32 bits, as in an explicit-layout union.
        SingleConverter(int intBits)
        {
        	// Float.intBitsToFloat followed by floatToRawIntBits keeps the same bits, so both
        	// fields stay in step.
        	this.floatValue = Float.intBitsToFloat(intBits);
            this.intBits = intBits;
        }
        
        SingleConverter(float floatValue)
        {
        	// The raw variant keeps NaN payloads as they are, so the exact bits reach the output
        	// bytes.
        	this.intBits = Float.floatToRawIntBits(floatValue);
            this.floatValue = floatValue;
        }

        public static boolean equalValues(SingleConverter v1, SingleConverter v2)
        {
        	return v1.equals(v2);
        }
        
        private int intBits;
        int getIntBits()
        {
        	return this.intBits;
        }

        private float floatValue;
        float getFloatValue()
        {
        	return this.floatValue;
        }
        
        public void copyTo(SingleConverter target)
        {
        	target.intBits = this.intBits;
        	target.floatValue = this.floatValue;
        }

        public SingleConverter copy()
        {
        	SingleConverter target = new SingleConverter();
        	this.copyTo(target);
        	return target;
        }
        
        private boolean equalsFields(SingleConverter value)
        {
        	// Both fields must match; float == makes a NaN floatValue unequal to itself.
        	return (value.intBits == this.intBits) && (value.floatValue == this.floatValue);
        }
        
        @Override
        public boolean equals(Object value)
		{
           if (value == this)
           {
               return true;
           }
           else if (!(value instanceof SingleConverter))
           {
               return false;
           }
           else
           {
        	   SingleConverter v = (SingleConverter)value;
        	   return this.equalsFields(v);
           }
		}

		@Override
		public int hashCode()
		{
			return Float.floatToRawIntBits(floatValue) ^ this.intBits;
		}

		@Override
		public Object Clone()
		{
			return copy();
		}

		@Override
		public void CloneTo(Object target)
		{
			this.copyTo((SingleConverter) target);
		}
    }

    /**
     * Example: 1.0f gives 0x3F800000.
     */
    public static int floatToInt32Bits(float v)
    {
    	SingleConverter converter = new SingleConverter(v);

    	return converter.getIntBits();
    }
    
    public static float int32BitsToFloat(int v)
    {
    	SingleConverter converter = new SingleConverter(v);
    	
    	return converter.getFloatValue();
    }
    
    public abstract boolean isLittleEndian();
    
    /**
     * Static and byte-order independent, since it reads one byte only.
     */
    public static boolean readBoolean(byte[] value, int startIndex)
    {
    	checkBounds(value, startIndex, 1);
        return BitConverter2.toBoolean(value, startIndex);
    }
    public abstract int getSize();
    /**
     * Reads four bytes in this converter's order and reinterprets them as a float, the reverse of
     * putSingle.
     */
    public float readSingle(byte[] value, int startIndex)
    {
    	return int32BitsToFloat(readInt32(value, startIndex));
    }

    /**
     * The cast keeps the low 16 bits, so 0xFF,0xFE in big-endian order gives -2.
     */
    public short readInt16(byte[] value, int startIndex)
    {
    	return (short) readBits(value, startIndex, 2);
    }

    public int readInt32(byte[] value, int startIndex)
    {
    	return (int) readBits(value, startIndex, 4);
    }
    
    public long readInt64(byte[] value, int startIndex)
    {
    	return (long) readBits(value, startIndex, 8);
    }
    
    /**
     * The two bytes are returned without sign extension, so 0xFF,0xFE gives 65534.
     */
    public int readUInt16(byte[] value, int startIndex)
    {
    	return (int)readBits(value, startIndex, 2);
    }

/**
 * The value is kept in a long so that values above Integer.MAX_VALUE stay positive.
 */
public long readUInt32(byte[] value, int startIndex)
    {
        return readBits(value, startIndex, 4);
    }

    public long readUInt64(byte[] value, int startIndex)
    {
        return readBits(value, startIndex, 8);
    }
    
    /**
     * Shared entry point for every multi-byte read: it checks bounds, then the subclass assembles
     * the bytes.
     */
    private long readBits(byte[] value, int startIndex, int bytesToConvert)
    {
    	checkBounds(value, startIndex, bytesToConvert);
        return readBytesAsLong(value, startIndex, bytesToConvert);
    }

    protected abstract long readBytesAsLong(byte[] value, int index, int bytesToConvert);
    public DateTimeType readVector(byte[] value, int startIndex)
    {
        // Four consecutive 32-bit values at startIndex, +4, +8 and +12, so 16 bytes are needed;
        // each read is bounds-checked.
        int[] b = new int[4];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = readInt32(value, startIndex + 4 * i);
        }
        return new DateTimeType(b);
    }
    
    public byte[] vectorToBytes(DateTimeType vector)
    {
        // Mirrors readVector, writing the four ints from DateTimeType.getBits back-to-back into a
        // fresh 16-byte array.
        byte[] value = new byte[16];
        int[] b = DateTimeType.getBits(vector);
        for (int i = 0; i < 4; i++)
        {
            writeLongBytes(b[i], 4, value, i * 4); 
        }
        return value;
    }

    public void writeVector(DateTimeType vector, byte[] buffer, int startIndex)
    {
        // Writes 16 bytes from startIndex straight through writeLongBytes without
        // writeBytesChecked, so the caller must supply room; EndianBinaryWriter passes its 16-byte
        // buffer at index 0.
        int[] b = DateTimeType.getBits(vector);
        for (int i = 0; i < 4; i++)
        {
            writeLongBytes(b[i], 4, buffer, startIndex + i * 4); 
        }

    }

    /// <summary>
    /// Convert to byte array.
    /// </summary>
    private byte[] toBytes(long value, int bytes) 
    {
        // The array is sized to the value width, so the bounds check in writeBytesChecked always
        // passes here.
        byte[] buffer = new byte[bytes];
        writeBytesChecked(value, bytes, buffer, 0);
        return buffer;
    }

    public static byte[] getBytes(boolean value)
    {
    	// Static and byte-order independent; it delegates to BitConverter2.
    	return BitConverter2.getBytes(Boolean.valueOf(value));
    }
    
    public byte[] getBytes(char value)
    {
        // The char is widened without a sign, and its two bytes come out in this converter's
        // order.
        return toBytes((long)value, 2);
    }

    public byte[] getBytes(float value)
    {
        // Encodes the raw float bits, so getBytes(1.0f) on the big-endian converter gives
        // 3F-80-00-00.
        return toBytes(floatToInt32Bits(value), 4);
    }

    public byte[] getBytes(long value)
    {
        return toBytes(value, 8);
    }
    
    /// <summary>
    /// Writes the given value to the buffer at the given position
    /// </summary>
    /// <param name="value">The value to write</param>
    /// <param name="buffer">The buffer to write the bytes into</param>
    /// <param name="index">The index at which to write</param>
    /// <param name="bytes">The number of significant bytes to write</param>
    private void writeBytesChecked(long value, int bytes, byte[] buffer, int index) 
    {
        if (buffer == null)
        {
            throw new ArgumentNullException("buffer", "Byte array must not be null");
        }
        // Checks only the upper end; index + bytes must not pass the array length.
        if (buffer.length < index + bytes)
        {
        	throw new ArgumentOutOfRangeException("Buffer not big enough for value");
        }
        writeLongBytes(value, bytes, buffer, index);
    }

    /// <summary>
    /// Actually performs the writing of bytes into a buffer. Implementation specific.
    /// </summary>
    /// <param name="value">The value to write</param>
    /// <param name="bytes">The number of useful bytes in the value</param>
    /// <param name="buffer">The buffer to write to</param>
    /// <param name="index">The index at which to start writing</param>
    protected abstract void writeLongBytes(long value, int bytes, byte[] buffer, int index);

    /**
     * True is stored as the single byte 1 and false as 0.
     */
    public void putBoolean(boolean value, byte[] buffer, int index) 
    {
        writeBytesChecked(value ? 1 : 0, 1, buffer, index);
    }

    public void putChar(char value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 2, buffer, index);
    }

    /**
     * The short is sign-extended into a long, but only the low 2 bytes are written, so -2 becomes
     * 0xFF,0xFE.
     */
    public void putInt16(short value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 2, buffer, index);
    }

    public void putInt32(int value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 4, buffer, index);
    }

    public void putInt64(long value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 8, buffer, index);
    }

    public void putSingle(float value, byte[] buffer, int index) 
    {
        writeBytesChecked((long)floatToInt32Bits(value), 4, buffer, index);
    }

    /**
     * Only the low 16 bits of the int survive, so 0x12345 is written as 0x23,0x45 in big-endian
     * order.
     */
    public void putUInt16(int value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 2, buffer, index);
    }

    /**
     * Only the low 32 bits are written; any higher bits of the long are dropped.
     */
    public void putUInt32(long value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 4, buffer, index);
    }
    
    public void putUInt64(long value, byte[] buffer, int index) 
    {
        writeBytesChecked(value, 8, buffer, index);
    }

}
