package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

import com.belvovio.signature.internal.common.compat.ms.core.System.Security.Cryptography.BigIntegerUtil;
import com.belvovio.signature.utils.common.StreamUtils;

import java.math.BigInteger;

/**
 * Holds an RSA public key as two non-negative big integers and applies it by modular
 * exponentiation.
 */
public class RsaPublicKey
{
	
	private final BigInteger modulus;
	private final BigInteger exponent;

	/**
	 * Creates an instance of the <see cref="RsaPublicKey"/> with given parameters.
	 * 
	 * @param modulus The RSA modulus.
	 * @param exponent The RSA public exponent.
	 */
	public RsaPublicKey(byte[] modulus, byte[] exponent)
	{
		// Leading zero bytes are dropped first, so { 0x00, 0x00, 0x01, 0x00 } is read as { 0x01,
		// 0x00 }.
		this.modulus = BigIntegerUtil.create(stripLeadingZeros(modulus));
		this.exponent = BigIntegerUtil.create(stripLeadingZeros(exponent));

	}

	/**
	 * Applies the public key to the input data.
	 * 
	 * @param input The input data.
	 * @return The result after applying the public key.
	 */
	byte[] applyPublicKey(int[] input)
	{
		BigInteger bigInt = BigIntegerUtil.create(StreamUtils.toByteArray(input));
		BigInteger d = bigInt.modPow(this.exponent, this.modulus); // input^exponent (mod n)
		// BigInteger.toByteArray gives the minimal two's-complement form. It gains a leading zero
		// byte when the top bit is set and is shorter than the modulus when the result has leading
		// zeros.
		return d.toByteArray();
	}

	/**
	 * Gets the modulus of current key.
	 * 
	 * @return The key modulus.
	 */
	BigInteger getModulus()
	{
		return this.modulus;
	}

	/**
	 * Returns the same array when its first byte is nonzero or it is empty. An all-zero array
	 * becomes an empty array.
	 */
	private static byte[] stripLeadingZeros(byte[] data)
	{
		int skip = -1;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] != 0)
			{
				break;
			}

			skip = i;
		}

		skip++;
		byte[] stripped;

		// If there are one or more leading zeros.
		if (skip > 0)
		{
			// Cut off the leading zeros at the beginning.
			stripped = new byte[data.length - skip];
			System.arraycopy(data, skip, stripped, 0, stripped.length);
		}
		else
		{
			stripped = data;
		}

		return stripped;
	}
	
}
