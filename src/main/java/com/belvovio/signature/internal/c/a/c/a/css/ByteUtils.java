package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.core.lib.imaging.platform.system.RoundingUtil;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.StringUtil;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.drawing.model.SizeF3;

//Utilities class.

public class ByteUtils
{
    /**
    Reverse (switch bytes from big-endian to low-endian and vise-versa) int.
    
    @param n Number to process.
    @return Processed number.
    */
    public static int reverseIntBytes(int n)
    {
        // Only the low four bytes are reversed, e.g. 0x11223344 becomes 0x44332211.
        return (int) ByteUtils.reverseLongBytes(n);
    }
    
    /**
     * Reverse (switch bytes from big-endian to low-endian and vise-versa) long.
     * 
     * @param n Number to process.
     * @return Processed number.
     */
    public static long reverseLongBytes(long n)
    {
        // Bytes above the low 32 bits are dropped from the result.
        return (n & 0x000000ffL) << 24 | (n & 0x0000ff00L) << 8 | (n & 0x00ff0000L) >> 8 | (n & 0xff000000L) >> 24;
    }
    
    /**
     * Reverse (switch bytes from big-endian to low-endian and vise-versa) short.
     * 
     * @param n Number to process.
     * @return Processed number.
     */
    
    public static short reverseShortBytes(short n)
    {
        return (short) (ByteUtils.swapBytes16(n) & 0xFFFF);
    }
    
    public static int swapBytes16(int n)
    {
        // Swaps the low two bytes, e.g. 0x1234 becomes 0x3412; higher bits are dropped.
        return (n & 0xFFFF & 0xFF) << 8 | (n & 0xFFFF & 0xFF00) >> 8;
    }
    
    /**
    Writes the little endian bytes for an Int32
    
    @param value The value to write
    @param buffer The buffer to write the bytes into
    @param offset The offset to begin writing into the buffer
    */
    public static void writeIntLittleEndian(int value, byte[] buffer, int offset)
    {
        // Writes the least significant byte first, so buffer must hold at least offset+4 bytes.
        for (int i = 0; i < 4; i++)
        {
            buffer[offset + i] = (byte) value;
            value >>= 8;
        }
    }
    
    public static boolean isOdd(long number)
    {
        return (number & 1) != 0;
    }
    
    /**
     * Ceil a divide.
     * @param x     Divisible.
     * @param y     Divisor.
     * @return      Result.
     */
    
    public static int ceilDivide(long x, int y)
    {
        // For example, 7 and 2 give 4, and 8 and 2 give 4. A y of 0 throws ArithmeticException.
        long result = x / y;
        long reserv = x % y;
        
        if (reserv != 0)
        {
            result += 1;
        }
        
        return (int) result;
    }
    
    /**
     * Round up into segment size.
     * @param n  The size of segment.
     * @param s  The number to round up.
     * @return   Result.
     */
    
    public static int roundUpTo(long s, int n)
    {
        // For example, s=10 with n=4 gives 12.
        return ceilDivide(s, n) * n;
    }
    
    public static void alignStream(BinaryStream stream, int alignSize) throws Exception
    {
        // A position that is already aligned stays where it is. Otherwise the stream is extended
        // if needed and positioned at the next multiple of alignSize.
        int absoluteSize = ByteUtils.roundUpTo(stream.getPosition(), alignSize);
        
        if (stream.getLength() < absoluteSize)
        {
            stream.setLength(absoluteSize);
        }
        
        stream.setPosition(absoluteSize);
    }
    
    public static void copyStream(BinaryStream srcStream, BinaryStream dstStream) throws Exception
    {
        if (srcStream == null)
        {
            throw new IllegalArgumentException("srcStream");
        }
        
        if (dstStream == null)
        {
            throw new IllegalArgumentException("dstStream");
        }
        
        byte[] buffer = new byte[4096];
        int srcRead;
        // Copies from the current source position and stops at the first read that returns 0.
        while ((srcRead = srcStream.read(buffer, 0, buffer.length)) != 0)
        {
            dstStream.write(buffer, 0, srcRead);
        }
    }
    
    public static boolean isNotEmpty(String value)
    {
        return !StringUtil.isNullOrEmpty(value);
    }
    
    public static void checkNotEmpty(String value, String parameterName)
    {
        if (!ByteUtils.isNotEmpty(value))
        {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\\r\\nParameter name: \"" + parameterName);
        }
    }
    
    public static int roundToInt(double number)
    {
        return (int) RoundingUtil.round(number);
    }
    
    public static int hexDigitValue(char digit)
    {
        // Expects a character already accepted by isHexDigit; for example 'b' gives 11. Other
        // characters yield values with no meaning.
        if (digit <= 57)
        {
            return digit - 48;
        }
        else
        {
            if (digit <= 70)
            {
                return 10 + (digit - 65);
            }
            else
            {
                return 10 + (digit - 97);
            }
        }
    }
    
    public static boolean isHexDigit(char c)
    {
        return ((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f'));
    }
    
    public static boolean sizesNearlyEqual(SizeF3 s1, SizeF3 s2, double roundFactor)
    {
        if (Math.abs(s1.getWidth() - s2.getWidth()) <= roundFactor)
        {
            if (Math.abs(s1.getHeight() - s2.getHeight()) <= roundFactor)
            {
                return true;
            }
        }
        
        // Sizes also match when width and height are swapped; both tolerance checks are inclusive.
        if (Math.abs(s1.getWidth() - s2.getHeight()) <= roundFactor)
        {
            if (Math.abs(s1.getHeight() - s2.getWidth()) <= roundFactor)
            {
                return true;
            }
        }
        
        return false;
    }
    /**
     Determine if text contains test; both are upper-cased first when matchCase is set.
    */
    public static boolean containsText(String text, String test, boolean matchCase)
    {
        if (matchCase)
        {
            text = text.toUpperCase();
            test = test.toUpperCase();
        }
        
        return text.indexOf(test) >= 0;
    }
}
