package com.belvovio.signature.internal.imaging.codec.convert;

/**
 * Int to short converter.
 */
public class ShortConverter
{
	/**
	 * Converts value to short.
	 *
	 * @param value Value.
	 * @return Short value.
	 */
    public static short toShort(int value)
    {
        // The cast keeps only the low 16 bits, so 0x18000 becomes the short -32768.
        return (short)value;
    }
}
