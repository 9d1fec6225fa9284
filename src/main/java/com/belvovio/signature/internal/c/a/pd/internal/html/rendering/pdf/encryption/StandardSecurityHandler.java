/*
 * Builds the PDF standard security handler dictionary. From the document's encryption info it
 * derives the owner entry, the document encryption key and the user entry, and accept then writes
 * these out with the permissions and the revision. The constructor's order is required:
 * setAlgorithm sets keyBits and revision, computeOwnerEntry fills ownerKey, computeEncryptionKey
 * hashes ownerKey, and computeUserEntry uses encryptionKey. computeObjectKey later derives a
 * per-object EncryptionKey from encryptionKey, and it reuses the shared objectKeyBuffer on each
 * call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.signature.internal.c.a.pd.internal.hashing.Md5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.Rc4Cipher;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.security.SecureRandom;

public class StandardSecurityHandler extends PdfIndirectObject
{
	private static final byte[] paddingBytes = new byte[] { 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A };
	private static final byte[] aesSuffix = new byte[] { 0x73, 0x41, 0x6C, 0x54 };
	
	private final byte[] objectKeyBuffer = new byte[5];
	private final Rc4Cipher rc4Cipher = new Rc4Cipher();
	
	/**
	 * Set by setAlgorithm to 40 or 128, which makes encryptionKey 5 or 16 bytes long.
	 */
	private int keyBits;
	private int revision;
	private int permissions;
	private byte[] ownerKey;
	private byte[] encryptionKey;
	private byte[] userKey;
	
	public StandardSecurityHandler(PdfDocument document, byte[] id)
	{
		super(document);
		
		PdfEncryptionInfo info = document.getOptions().getEncryptionInfo();
		setAlgorithm(info.getEncryptionAlgorithm());
		permissions = info.getPermissions();
		
		// Set all revision 3 reserved bits; clear last 2 bits
		permissions |= (revision == 3 || revision == 4) ? 0xfffff0c0 : 0xffffffc0;
		// For example, at revision 3, permissions 4 becomes 0xfffff0c4 after the OR; the AND
		// leaves it as it is, because its two low bits are already clear.
		permissions &= 0xfffffffc;
		
		// A null or empty user password becomes an empty array, which encrypt replaces with the
		// whole padding table.
		byte[] userBytes = CommonUtils.isNotNullOrEmpty(info.getUserPassword()) ? EncodingHelper.getDefault().getBytes(info.getUserPassword()) : ArrayUtils.EMPTY_BYTES;
		// When no owner password is given, random bytes stand in for it.
		computeOwnerEntry(userBytes, CommonUtils.isNotNullOrEmpty(info.getOwnerPassword()) ? EncodingHelper.getDefault().getBytes(info.getOwnerPassword()) : randomPassword());
		
		// Must follow computeOwnerEntry, because the key hash reads ownerKey; computeUserEntry
		// then needs the finished encryptionKey.
		computeEncryptionKey(id, userBytes);
		computeUserEntry(id);
	}
	
	/**
	 * Gives 32 bytes, exactly one padded block, so encrypt adds no padding to it.
	 */
	private static byte[] randomPassword()
	{
		byte[] password = new byte[32];
		new SecureRandom().nextBytes(password);
		return password;
	}
	
	/**
	 * Pads or truncates to exactly 32 bytes: the input comes first, and the rest is filled from
	 * the start of paddingBytes. For example, a 5-byte password gives those 5 bytes plus the first
	 * 27 table bytes, and a 40-byte password keeps its first 32. Null or empty input gives the
	 * table itself.
	 */
	private static byte[] encrypt(byte byteExpression[])
	{
		byte expression[] = new byte[32];
		if (byteExpression == null || byteExpression.length == 0)
		{
			ArrayHelper.copy(ArrayHelper.wrap(paddingBytes), 0, ArrayHelper.wrap(expression), 0, 32);
			return expression;
		}
		
		ArrayHelper.copy(ArrayHelper.wrap(byteExpression), 0, ArrayHelper.wrap(expression), 0, MathHelper.min(byteExpression.length, 32));
		if (byteExpression.length < 32)
		{
			ArrayHelper.copy(ArrayHelper.wrap(paddingBytes), 0, ArrayHelper.wrap(expression), byteExpression.length, 32 - byteExpression.length);
		}
		
		return expression;
	}
	
	@Override
	public void accept(PdfWriter writer)
	{
		writer.beginObject(this);
		writer.beginDictionary();
		writer.writeRaw("/Filter /Standard");
		// The owner and user entries are written as hex strings in angle brackets.
		writer.writeString("/O", StringHelper.format("<{0}>", new Object[] { CommonUtils.toHexString(ownerKey) }));
		writer.writeString("/U", StringHelper.format("<{0}>", new Object[] { CommonUtils.toHexString(userKey) }));
		writer.writeNumber("/P", permissions);
		writer.writeNumber("/R", revision);
		// Revision 2 writes /V 1 with no /Length, revision 3 writes /V 2 with /Length 128, and any
		// other revision throws.
		switch (revision)
		{
			case 2:
				writer.writeNumber("/V", 1);
				break;
			case 3:
				writer.writeNumber("/V", 2);
				writer.writeNumber("/Length", 128);
				break;
			default:
				throw new InvalidOperationException2("Unexpected encryption method.");
		}				
		writer.endDictionary();
		writer.endObject();
	}
	
	/**
	 * Hashes encryptionKey followed by the five bytes of objectKeyBuffer. The usable length is the
	 * key length plus 5, capped at 16: a 5-byte key gives 10, and a 16-byte key gives 21, cut to
	 * 16.
	 */
	public EncryptionKey computeObjectKey(int objectNumber, int generationNumber)
	{
		// Only the low 24 bits of the object number and the low 16 bits of the generation enter
		// the hash, low byte first; object 0x012345 gives 45 23 01.
		objectKeyBuffer[0] = (byte)objectNumber;
		objectKeyBuffer[1] = (byte)(objectNumber >> 8);
		objectKeyBuffer[2] = (byte)(objectNumber >> 16);
		objectKeyBuffer[3] = (byte)generationNumber;
		objectKeyBuffer[4] = (byte)(generationNumber >> 8);
		
		Md5Hash hash = new Md5Hash();
		hash.update(encryptionKey, encryptionKey.length);
		hash.update(objectKeyBuffer, objectKeyBuffer.length);
		
		if (revision == 4)
		{
			hash.update(aesSuffix, objectKeyBuffer.length);
		}
		hash.finish();
		byte[] key = hash.getHash();
		
		int keylen = encryptionKey.length + 5;
		if (keylen > 16)
		{
			keylen = 16;
		}
		
		return new EncryptionKey(key, keylen);
	}
	
	/**
	 * Algorithm 0 selects 40-bit keys at revision 2, and 1 selects 128-bit keys at revision 3; any
	 * other value throws from the constructor before any key work.
	 */
	private void setAlgorithm(int encryptionAlgorithm)
	{
		switch (encryptionAlgorithm)
		{
			case 0:
				keyBits = 40;
				revision = 2;
				break;
			case 1:
				keyBits = 128;
				revision = 3;
				break;
			default:
				throw new ArgumentException3("Invalid encryption mode.");
		}
	}
	
	private void computeOwnerEntry(byte[] userPassword, byte[] ownerPassword)
	{
		ownerKey = new byte[32];
		byte[] paddedOwner = encrypt(ownerPassword);
		// An empty owner password is replaced by the padded user password before hashing.
		if (ownerPassword == null || ownerPassword.length == 0)
		{
			paddedOwner = encrypt(userPassword);
		}
		
		byte[] digest = new Md5Hash().computeHash(paddedOwner);
		byte[] paddedUser = encrypt(userPassword);
				
		if (revision == 3 || revision == 4)
		{
			// At revision 3 mkey is 16 bytes, and the first 16 bytes of the digest are re-hashed
			// 50 times in place.
			byte[] mkey = new byte[keyBits / 8];
			Md5Hash hash = new Md5Hash();
			try
			{
				for (int i = 0; i < 50; i++)
				{
					ArrayHelper.copy(ArrayHelper.wrap(hash.computeHash(digest, 0, mkey.length)), 0, ArrayHelper.wrap(digest), 0, mkey.length);
				}
			}
			finally
			{
				if (hash != null)
				{
					hash.dispose();
				}
			}
			
			// The owner entry starts as the padded user password and is RC4-encrypted 20 times;
			// pass i uses each digest byte XOR i as the key, so digest byte 0x10 becomes 0x13 on
			// pass 3.
			ArrayHelper.copy(ArrayHelper.wrap(paddedUser), 0, ArrayHelper.wrap(ownerKey), 0, 32);
			for (int i = 0; i < 20; ++i)
			{
				for (int j = 0; j < mkey.length; ++j)
				{
					mkey[j] = (byte)(digest[j] & 0xFF ^ i);
				}
				rc4Cipher.setKey(mkey);
				rc4Cipher.transform(ownerKey);
			}
		}
		else
		{
			// Revision 2 uses a single pass keyed with the first 5 digest bytes.
			rc4Cipher.setKey(digest, 0, 5);
			rc4Cipher.transform(paddedUser, ownerKey);
		}
	}
	
	/**
	 * Hashes the padded user password, then ownerKey, then the four permission bytes, then the id
	 * if one is given, and keeps the first keyBits/8 bytes; at revision 3 those bytes are
	 * re-hashed 50 more times.
	 */
	private void computeEncryptionKey(byte[] id, byte[] userPassword)
	{
		encryptionKey = new byte[keyBits / 8];
		
		Md5Hash hash = new Md5Hash();
		byte[] userBytes = encrypt(userPassword);
		hash.update(userBytes, userBytes.length);
		
		hash.update(ownerKey, ownerKey.length);
		// Low byte first, so 0xfffff0c4 is hashed as c4 f0 ff ff.
		byte[] ext = new byte[] {
			(byte)permissions,
			(byte)(permissions >> 8),
			(byte)(permissions >> 16),
			(byte)(permissions >> 24)
		};
		
		hash.update(ext, 4);
		if (id != null)
		{
			hash.update(id, id.length);
		}
		hash.finish();
		byte[] digest = hash.getHash();
		
		byte[] key = new byte[encryptionKey.length];
		ArrayHelper.copy(ArrayHelper.wrap(digest), 0, ArrayHelper.wrap(key), 0, encryptionKey.length);
		
		if (revision == 3 || revision == 4)
		{
			hash = new Md5Hash();
			try
			{
				for (int i = 0; i < 50; i++)
				{
					ArrayHelper.copy(ArrayHelper.wrap(hash.computeHash(key)), 0, ArrayHelper.wrap(key), 0, encryptionKey.length);
				}
			}
			finally
			{
				if (hash != null)
				{
					hash.dispose();
				}
			}
		}
		
		ArrayHelper.copy(ArrayHelper.wrap(key), 0, ArrayHelper.wrap(encryptionKey), 0, encryptionKey.length);
	}
	
	/**
	 * At revision 3, id.length is read without a null check, so a null id throws
	 * NullPointerException; in the other branch id is not used.
	 */
	private void computeUserEntry(byte[] id)
	{
		userKey = new byte[32];
		
		if (revision == 3 || revision == 4)
		{
			Md5Hash hash = new Md5Hash();
			hash.update(paddingBytes, paddingBytes.length);
			hash.update(id, id.length);
			hash.finish();
			byte[] digest = hash.getHash();
			
			// The first 16 bytes take the hash of the padding table and id, the last 16 stay zero,
			// and only the first 16 are then encrypted 20 times.
			ArrayHelper.copy(ArrayHelper.wrap(digest), 0, ArrayHelper.wrap(userKey), 0, 16);
			for (int i = 16; i < 32; i++)
			{
				userKey[i] = 0;
			}
			
			for (int i = 0; i < 20; ++i)
			{
				for (int j = 0; j < encryptionKey.length; ++j)
				{
					// The digest array is reused as the key buffer; only its first
					// encryptionKey.length bytes are overwritten, and setKey reads exactly that
					// many.
					digest[j] = (byte)((encryptionKey[j] & 0xFF) ^ i);
				}
				rc4Cipher.setKey(digest, 0, encryptionKey.length);
				rc4Cipher.transform(userKey, 0, 16);
			}
		}
		else
		{
			// Revision 2 encrypts the padding table once with the document key.
			rc4Cipher.setKey(encryptionKey);
			rc4Cipher.transform(paddingBytes, userKey);
		}
	}
}
