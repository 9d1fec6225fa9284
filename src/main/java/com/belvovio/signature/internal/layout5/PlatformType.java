/*
 * Holds two public constant byte arrays, firstMarker and secondMarker, for other code in the
 * package.
 */
package com.belvovio.signature.internal.layout5;

final class PlatformType
{
	public static final byte[] firstMarker = new byte[]
	{
		69, 86, 65, 76, 85, 65, 84, 73, 79, 78
	};
	
	public static final byte[] secondMarker = new byte[]
	{
		80, 65, 73, 68
	};
}
