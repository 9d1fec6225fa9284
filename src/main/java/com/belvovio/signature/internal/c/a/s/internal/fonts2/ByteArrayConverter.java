package com.belvovio.signature.internal.c.a.s.internal.fonts2;

/**
 * Converts int array to byte array
 *
 */
public final class ByteArrayConverter {


	/**
	 * Converts int array into byte array and places it in destination array
	 * 
	 * @param src
	 *            Source array
	 * @param dst
	 *            Destination array
	 * @return Destination array
	 */
	public static byte[] convertToBytes(int[] src, byte[] dst)
	{
		if (src == null)
		{
			return null;
		}
		else
		{
			if (src.length == 0)
			{
				// Empty input always returns a new empty array, and dst is ignored.
				return new byte[0];
			}
			
			// A dst that is not null is filled in place. It must hold at least src.length bytes,
			// and any bytes after that are left untouched.
			byte[] result = (dst == null) ? new byte[src.length] : dst;
			
			for (int i = 0; i < src.length; i++)
			{
				// Keeps only the low eight bits, so 300 becomes 44.
				result[i] = (byte) src[i];
			}

			return result;
		}
	}	
}
