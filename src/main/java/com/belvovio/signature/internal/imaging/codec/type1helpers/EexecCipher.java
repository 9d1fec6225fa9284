/*
 * Single-byte stream cipher: each step XORs the byte with the high byte of a 16-bit key, then
 * updates the key from the cipher byte. Because both directions feed the cipher byte into the key,
 * decrypt reverses encrypt when both start from the same r.
 */
package com.belvovio.signature.internal.imaging.codec.type1helpers;

public class EexecCipher
{
	final static int MULTIPLIER = 52845;
	final static int INCREMENT = 22719;

	private int key;

	public EexecCipher(int r)
	{
		// Any r other than 0 or 1 leaves the key at 0.
		switch (r)
		{
			case 0:
				this.key = 55665;
				break;
			case 1:
				this.key = 4330;
				break;
		}
	}

	public final byte decrypt(byte cipherByte)
	{
		byte plainByte = (byte)((cipherByte & 0xff) ^ ((byte)(this.key >> 8) & 0xff));
		// Example: with key 55665 the high byte is 217, so cipher byte 0 decrypts to 217.
		this.key = (((cipherByte & 0xff) + this.key) * MULTIPLIER + INCREMENT) & (0xffff);
		return plainByte;
	}

	public final byte encrypt(byte plainByte)
	{
		byte cipherByte = (byte)((plainByte & 0xff) ^ ((byte)(this.key >> 8) & 0xff));
		this.key = (((cipherByte & 0xff) + this.key) * MULTIPLIER + INCREMENT) & (0xffff);
		return cipherByte;
	}
}
