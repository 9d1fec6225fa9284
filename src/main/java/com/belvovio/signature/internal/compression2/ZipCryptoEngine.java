/*
 * Implements the ZipCrypto stream cipher on three 32-bit keys held in longs. The keys start at
 * fixed values, and initKeys then mixes the password bytes into them; both factories run this
 * setup. createForEntry also reads the entry's 12-byte encryption header, decrypts it and checks
 * its last byte to confirm the password. Each byte passed through encrypt or decrypt uses up one
 * keystream byte and feeds its plaintext back into updateKeys. An instance therefore carries state
 * and must see its bytes in stream order.
 */
package com.belvovio.signature.internal.compression2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The ZipCrypto algorithm used to encrypt entries in a Zip file.
 */
public class ZipCryptoEngine
{
	/**
	 * Changed in place by every updateKeys call, and each value is masked back to its low 32 bits
	 * after every step.
	 */
	private long[] keys = { 0x12345678L, 0x23456789L, 0x34567890L };

	private Crc32Table crc32 = new Crc32Table();

	private ZipCryptoEngine()
	{
	}

	public static ZipCryptoEngine fromPassword(String password)
	{
		ZipCryptoEngine zce = new ZipCryptoEngine();

		if (password == null)
		{
			throw new ZipPasswordException(
					"This entry requires a password.");
		}

		zce.initKeys(password);
		return zce;
	}

	public static ZipCryptoEngine createForEntry(String password, ZipEntry2 entry)
	{
		Stream2 stream = entry.stream;
		entry.header = new byte[12];
		byte[] header = entry.header;

		ZipCryptoEngine zce = new ZipCryptoEngine();

		if (password == null)
		{
			throw new ZipPasswordException(
					"This entry requires a password.");
		}

		zce.initKeys(password);

		{
			// Decrypting the header advances the keys past it, so later decrypt calls on this same
			// instance continue with the entry data.
			ZipEntry2.readEncryptionHeader(stream, header);

			// now, examine the header - we can tell if the password is correct
			byte[] decryptedHeader = zce.decrypt(header, header.length);

			// The decrypted byte 11 must match the top byte of the entry CRC. If flag bit 0x0008
			// is set, a mismatch does not fail at once and the second check below runs instead.
			if ((decryptedHeader[11] & 0xff) != ((byte)(entry.crc >> 24 & 0xff) & 0xff))
			{
				if ((entry.flags & 0x0008) != 0x0008)
				{
					throw new ZipPasswordException(
							"The password did not match.");
				}

				// if bit 3 (0x0008) of the general-purpose flags field
				// is set, check the last byte of the encryption header
				// against the high-order byte of the 16-bit lastmodtime
				if ((decryptedHeader[11] & 0xff) != ((byte)(entry.time >> 8 & 0xff) & 0xff))
				{
					throw new ZipPasswordException(
							"The password did not match.");
				}
			}
		}
		return zce;
	}

	// derives the next keystream byte from the low 16 bits of the third key
	private byte nextKeyByte()
	{
		// ORing in 2 keeps temp from being 0 or 1. Example: low 16 bits 0x0100 give temp 0x0102,
		// and 0x0102 * 0x0103 = 0x10506. Shifting right by 8 gives 0x105, and the byte cast keeps
		// 0x05.
		int temp = (int)((((int)(keys[2] & 0xffffffffL & 0xffffL) & 0xffffffffL) & 0xffffL) | 2);
		return (byte)(((temp) * (temp ^ 1)) >> 8);
	}

	public final byte[] decrypt(byte[] cipherText, int length)
	{
		if (cipherText == null)
		{
			throw new ZipCryptoException("Cannot decrypt.",
					new ArgumentException(
							"Bad length during Decryption: cipherText must be non-null.",
							"cipherText"));
		}

		if (length > cipherText.length)
		{
			throw new ZipCryptoException(
					"Cannot decrypt.",
					new ArgumentException(
							"Bad length during Decryption: the length parameter must be smaller than or equal to the size of the destination array.",
							"length"));
		}

		byte[] plaintext = new byte[length];

		for (int i = 0; i < length; i++)
		{
			byte cipherByte = cipherText[i];
			byte decrypted = (byte)((cipherByte & 0xff) ^ (nextKeyByte() & 0xff));
			// The keys take the recovered plaintext byte, as in encrypt, so encryption and
			// decryption produce the same key sequence.
			updateKeys(decrypted);

			plaintext[i] = decrypted;
		}

		return plaintext;
	}

	public final byte[] encrypt(byte[] plainText, int length)
	{
		if (plainText == null)
		{
			throw new ZipCryptoException(
					"Cannot encrypt.",
					new ArgumentException(
							"Bad length during Encryption: the plainText must be non-null.",
							"plaintext"));
		}

		if (length > plainText.length)
		{
			throw new ZipCryptoException(
					"Cannot encrypt.",
					new ArgumentException(
							"Bad length during Encryption: The length parameter must be smaller than or equal to the size of the destination array.",
							"length"));
		}

		byte[] cipherText = new byte[length];

		for (int i = 0; i < length; i++)
		{
			byte plainByte = plainText[i];
			cipherText[i] = (byte)((plainText[i] & 0xff) ^ (int)(nextKeyByte() & 0xff));
			// The keys are fed the plaintext byte, not the cipher byte, which lets decrypt rebuild
			// the identical keystream.
			updateKeys(plainByte);
		}

		return cipherText;
	}

	public final void initKeys(String passwd)
	{
		byte[] pwBytes = StringByteConverter.toBytes(passwd);
		for (int i = 0; i < passwd.length(); i++)
		{
			updateKeys(pwBytes[i]);
		}
	}

	private void updateKeys(byte byteValue)
	{
		// Key 0 gets one CRC step with the byte, and key 0's low byte is added to key 1. Key 1 is
		// then multiplied by 0x08088405 and incremented, modulo 2^32. Last, key 2 gets one CRC
		// step with key 1's top byte.
		keys[0] = crc32.computeCrc((int)keys[0], byteValue) & 0xffffffffL;
		keys[1] = (keys[1] & 0xffffffffL) + (keys[0] & 0xff) & 0xffffffffL;
		keys[1] = ((keys[1] & 0xffffffffL) * 0x08088405L & 0xffffffffL) + 1 & 0xffffffffL;
		keys[2] = crc32.computeCrc((int)keys[2], (byte)((keys[1] & 0xffffffffL) >> 24 & 0xffffffffL)) & 0xffffffffL;
	}
}
