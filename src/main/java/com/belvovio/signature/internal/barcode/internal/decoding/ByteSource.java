package com.belvovio.signature.internal.barcode.internal.decoding;

/**
 * Simple substitute for {@code byte[]} arrays.
 */
interface ByteSource
{
	/**
	 * Obtains byte value by index.
	 *
	 * @param index Data index.
	 * @return Byte value.
	 */
	byte byteAt(int index);

	/**
	 * Obtains the number of bytes.
	 *
	 * @return Length.
	 */
	int length();
}
