/*
 * Builds the standard PDF encryption dictionary and the keys behind it. The constructor reads
 * mode, permission bits and both passwords, then derives the /O value, the file key and the /U
 * value in turn, each step feeding the next. writeTo emits these with /P, /R and /V.
 * computeObjectKey mixes the file key with an object's number and generation into the key
 * EncryptionKey uses for RC4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.MD5Digest;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.RC4Cipher;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.security.SecureRandom;

/**
 * Standard security handler (128- and 40- bit keys).
 */
public class StandardSecurityHandler extends PdfObject
{
	/**
	 * One RC4 instance shared by the /O and /U computations; each use rekeys it first.
	 */
	private RC4Cipher rc4Cipher;
	/**
	 * Scratch bytes overwritten by every computeObjectKey call.
	 */
	private byte[] keyBuffer;
	/**
	 * Computed 32-byte /O value, not the raw owner password bytes held in the constructor's local
	 * of the same name.
	 */
	private byte[] ownerKey;
	private byte[] userKey;
	private int revision;
	private int keyLength;
	private int permissions;
	/**
	 * File key of keyLength / 8 bytes: 5 for 40-bit, 16 for 128-bit.
	 */
	private byte[] encryptionKey;

	// Password padding sequence
	private static final byte[] padding = new byte[] 
			{ 
			    (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
			    (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
			    (byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
			    (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A
			};
	private static final byte[] aesSalt = new byte[] { 0x00, 0x00, 0x00, 0x00 };
	
	public StandardSecurityHandler(PdfContext context, byte[] id)
	{
		super(context);
		rc4Cipher = new RC4Cipher();
		keyBuffer = new byte[5];
		
		NamedValue ev = context.getSettings().getEncryption();
		// Sets revision and keyLength, which the permission mask and all three key steps depend
		// on; any mode other than 0 or 1 throws.
		setEncryptionMode(ev.getLength());
		
		permissions = ev.getIndex();
		// With index 4, revision 3 gives 0xfffff0c4, written as -3900, and revision 2 gives
		// 0xffffffc4, or -60; bits 0 and 1 are then always cleared.
		permissions |= (revision == 3 || revision == 4) ? 0xfffff0c0 : 0xffffffc0;
		permissions &= ~3;
		
		byte[] userKey = BitTest.hasText(ev.getName())
			? EncodingHelper.getDefault().getBytes(ev.getName()) 
			: ArrayUtils.emptyBytes;
		// With no owner password, random bytes stand in for it.
		byte[] ownerKey = BitTest.hasText(ev.getValue())
				? EncodingHelper.getDefault().getBytes(ev.getValue()) 
				: randomPassword();
		
		// Order matters: the file key hashes the /O value, and the /U value is RC4 output under
		// the file key.
		computeOwnerKey(userKey, ownerKey);
		computeEncryptionKey(id, userKey);
		computeUserKey(id);
	}
	
	@Override
	public void writeTo(PdfWriter writer)
	{
		writer.beginObject(this);
		
		writer.beginDictionary();
		writer.write("/Filter /Standard");
		writer.writeEntry("/O", StringHelper.format("<{0}>", new Object[] { BitTest.toHex(ownerKey) }));
		writer.writeEntry("/U", StringHelper.format("<{0}>", new Object[] { BitTest.toHex(userKey) }));
		writer.writeNumberEntry("/P", permissions);
		writer.writeNumberEntry("/R", revision);
		
		// Only revisions 2 and 3 can be written: revision 2 adds /V 1 and no /Length, revision 3
		// adds /V 2 and /Length 128, and any other revision throws.
		switch (revision)
		{
			case 2:
				writer.writeNumberEntry("/V", 1);
				break;
			case 3:
				writer.writeNumberEntry("/V", 2);
				writer.writeNumberEntry("/Length", 128);
				break;
			default:
				throw new InvalidOperationException2("Unexpected encryption method.");
		}
	
		writer.endDictionary();
		writer.endObject();
	}

	/**
	 * MD5 over the file key, then the low three bytes of the object number and low two of the
	 * generation, least significant first; object 0x012345 at generation 0 adds 45 23 01 00 00.
	 */
	public EncryptionKey computeObjectKey(int number, int generation)
	{
		keyBuffer[0] = (byte)number;
		keyBuffer[1] = (byte)(number >> 8);
		keyBuffer[2] = (byte)(number >> 16);
		keyBuffer[3] = (byte)generation;
		keyBuffer[4] = (byte)(generation >> 8);

		MD5Digest md5 = new MD5Digest();
		md5.update(encryptionKey, encryptionKey.length);
		md5.update(keyBuffer, keyBuffer.length);

		if (revision == 4)
		{
			md5.update(aesSalt, keyBuffer.length);
		}
		
		md5.finish();
		byte[] key = md5.getHash();
		
		// File key length plus 5, capped at 16: 10 bytes for 40-bit, 16 for 128-bit.
		int length = encryptionKey.length + 5;
		if (length > 16)
		{
			length = 16;
		}

		return new EncryptionKey(key, length);
	}
	
	private void setEncryptionMode(int mode)
	{
		switch (mode)
		{
			case 0:
				keyLength = 40;
				revision = 2;
				break;

			case 1:
				keyLength = 128;
				revision = 3;
				break;

			default:
				throw new ArgumentException3("Invalid encryption mode.");
		}
	}

	private void computeOwnerKey(byte[] userKey, byte[] ownerKey)
	{
		this.ownerKey = new byte[32];

		byte[] paddedOwnerKey;

		paddedOwnerKey = padPassword(ownerKey);
		// An empty or null owner password falls back to the user password.
		if (ownerKey == null || ownerKey.length == 0)
		{
			paddedOwnerKey = padPassword(userKey);
		}

		MD5Hash hash = MD5Hash.create();
		byte[] key = hash.computeHash(paddedOwnerKey);
		byte[] paddedUserKey = padPassword(userKey);

		// Revision 2 makes one RC4 pass over the padded user password, keyed by the first 5 bytes
		// of the owner hash.
		if (revision != 3 && revision != 4)
		{
			rc4Cipher.setKeyRange(key, 0, 5);
			rc4Cipher.transform(paddedUserKey, this.ownerKey);
		}
		else
		{
			byte[] temp = new byte[keyLength / 8];
			MD5Hash md5 = MD5Hash.create();

			// Revision 3 rehashes the first keyLength / 8 key bytes 50 times, then encrypts the
			// padded user password 20 times, keying pass i with each key byte XOR i, so pass 0
			// uses the key unchanged.
			for (int i = 0; i < 50; i++)
			{
				byte[] hashKey = md5.computeHash(key, 0, temp.length);

				ArrayHelper.copy(ArrayHelper.box(hashKey), 0, ArrayHelper.box(key), 0, temp.length);
			}

			ArrayHelper.copy(ArrayHelper.box(paddedUserKey), 0, ArrayHelper.box(this.ownerKey), 0, 32);

			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < temp.length; j++)
				{
					temp[j] = (byte)((key[j] & 0xff) ^ i);
				}

				rc4Cipher.setKey(temp);
				rc4Cipher.transformInPlace(this.ownerKey);
			}
		}
	}
	
	/**
	 * MD5 over the padded user password, the 32-byte /O value, the permissions as four
	 * little-endian bytes and the id if given; the first keyLength / 8 bytes are kept, and
	 * revision 3 rehashes them 50 times.
	 */
	private void computeEncryptionKey(byte[] id, byte[] password)
	{
		encryptionKey = new byte[keyLength / 8];

		MD5Digest hash = new MD5Digest();
		byte[] paddedPassword = padPassword(password);
		hash.update(paddedPassword, paddedPassword.length);
		hash.update(ownerKey, ownerKey.length);
		hash.update
			(
			    new byte[]
				{
				    (byte)permissions,
					(byte)(permissions >> 8),
					(byte)(permissions >> 16),
					(byte)(permissions >> 24)
				},
				4
			);

		if (id != null)
		{
			hash.update(id, id.length);
		}
		
		hash.finish();
		byte[] key = hash.getHash();
		byte[] tkey = new byte[encryptionKey.length];
		ArrayHelper.copy(ArrayHelper.box(key), 0, ArrayHelper.box(tkey), 0, encryptionKey.length);
		
		if (revision == 3 || revision == 4)
		{
			MD5Hash md5 = MD5Hash.create();

			for (int i = 0; i < 50; i++)
			{
				byte[] md5Result = md5.computeHash(tkey);

				ArrayHelper.copy(ArrayHelper.box(md5Result), 0, ArrayHelper.box(tkey), 0, encryptionKey.length);
			}
		}

		ArrayHelper.copy(ArrayHelper.box(tkey), 0, ArrayHelper.box(encryptionKey), 0, encryptionKey.length);
	}
	
	/**
	 * Revision 2 RC4-encrypts the padding table under the file key. Revision 3 hashes the padding
	 * table and id, RC4-encrypts that 16-byte hash 20 times with the file key XOR the pass number,
	 * and zero-fills bytes 16 to 31.
	 */
	private void computeUserKey(byte[] id)
	{
		userKey = new byte[32];

		if (revision != 3 && revision != 4)
		{
			rc4Cipher.setKey(encryptionKey);
			rc4Cipher.transform(padding, userKey);
		}
		else
		{
			// This path reads id.length, so revision 3 needs a non-null id, unlike
			// computeEncryptionKey.
			MD5Digest hash = new MD5Digest();
			hash.update(padding, padding.length);
			hash.update(id, id.length);
			
			hash.finish();
			// This local hash shadows the encryptionKey field, which stays the XOR source below.
			byte[] encryptionKey = hash.getHash();
			
			ArrayHelper.copy(ArrayHelper.box(encryptionKey), 0, ArrayHelper.box(this.userKey), 0, 16);

			for (int i = 16; i < 32; i++)
			{
				userKey[i] = 0;
			}

			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < this.encryptionKey.length; j++)
				{
					encryptionKey[j] = (byte)((this.encryptionKey[j] & 0xff) ^ i);
				}

				rc4Cipher.setKeyRange(encryptionKey, 0, this.encryptionKey.length);
				rc4Cipher.transformInPlaceRange(userKey, 0, 16);
			}
		}
	}
	
	/**
	 * 32 fresh random bytes per call, never stored, so each handler without an owner password gets
	 * a different one.
	 */
	private static byte[] randomPassword()
	{
		byte[] password = new byte[32];
		new SecureRandom().nextBytes(password);
		return password;
	}

	/**
	 * Always 32 bytes: up to 32 password bytes, then the padding table's leading bytes; a 5-byte
	 * password takes 27 padding bytes, and null or empty gives the padding table itself.
	 */
	private static byte[] padPassword(byte[] password)
	{
		byte[] paddedPassword = new byte[32];

		if (password == null || password.length == 0)
		{
			ArrayHelper.copy(ArrayHelper.box(padding), 0, ArrayHelper.box(paddedPassword), 0, 32);
		}
		else
		{
			ArrayHelper.copy(ArrayHelper.box(password), 0, ArrayHelper.box(paddedPassword), 0, MathHelper.min(password.length, 32));

			if (password.length < 32)
			{
				ArrayHelper.copy(ArrayHelper.box(padding), 0, ArrayHelper.box(paddedPassword), password.length, 32 - password.length);
			}
		}

		return paddedPassword;
	}
}
