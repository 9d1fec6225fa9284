package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.s.internal.id.AesAlgorithm;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.crypto.CipherTransform;
import com.belvovio.signature.internal.c.a.s.internal.crypto.CryptoStream;
import com.belvovio.signature.internal.c.a.s.internal.crypto.GeometryPath;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashProvider;
import com.belvovio.signature.internal.c.a.s.internal.crypto.Sha1Hasher;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.GarbageCollector;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class StandardEncryptionHandler implements IDisposable
{
	private byte[] hashKey;

	private byte[] passwordBytes;

        public StandardEncryptionHandler(byte[] data, String password)
        {
            hashKey = new byte[20];

            //Header.
            //Headersize
            int offset = 8;
            long headerSize = 0;
            long keyAlgId = 0;
            long algorithmIdValue = 0;
            int keyLength = 0;
            long saltValue2 = 0;
            
            if (data == null || data.length < offset + 28)
                throw new PptxReadException("Encryption header is invalid ");

            headerSize = ByteConverter.readInt32(data, offset);
            if (headerSize < 34 || headerSize + 16 > data.length)
                throw new PptxReadException("Encryption header is invalid ");
            //Flags
            //skip it
            //sizeExtra
            //skip it
            //algID
            keyAlgId = ByteConverter.readUInt32(data, offset + 12);
            //algIdHash
            algorithmIdValue = ByteConverter.readUInt32(data, offset + 16);
            // keyLength 128 bit ~ 0x80
            //It could be ignored by using  of AES encryption
            keyLength = (int)ByteConverter.readUInt32(data, offset + 20);
            //ProviderType
            saltValue2 = ByteConverter.readUInt32(data, offset + 24);
            //Reserved1
            //skip it
            //Reserved2
            //skip it
            //CSPNameString
            String CSPNameString = Encoding2.getEncoding().decode(data, 44, (int)(headerSize - 34));
            offset = 12 + (int) headerSize;

            //EncryptionVerifier
            int saltSize = ByteConverter.readInt32(data, offset);
            offset = offset + 4;

            if (saltSize < 0 || (long) offset + 2L * saltSize + 4L > data.length)
                throw new PptxReadException("Encryption verifier is invalid ");

            byte[] salt = new byte[saltSize];
            byte[] verifier = new byte[saltSize];
            //Salt
            System.arraycopy(data, offset, salt, 0, saltSize);
            //EncryptedVerifier
            System.arraycopy(data, offset + saltSize, verifier, 0, saltSize);
            offset = offset + saltSize + saltSize;
            //verifierHashSize 4byte not used
            offset = offset + 4;

            //EncryptedVerifierHash
            byte[] hash = new byte[data.length - offset];
            System.arraycopy(data, offset, hash, 0, hash.length);
            offset = offset + saltSize;

        passwordBytes = Encoding2.getEncoding().getBytes(password);

            if ((passwordBytes.length < 1) || (passwordBytes == null))
	        {
	        	throw new InvalidPasswordException("The password could not be null or empty ");
	        }

            switch ((int)keyAlgId)
            {
                case 0x660E: //128 bit
                case 0x660F: //192 bit
                case 0x6610: //256 bit
                    //Setup parameters.
                    keyAlgorithm = keyAlgId;
                    this.salt = saltValue2;
                    algorithmId = algorithmIdValue;
                    this.verifier = verifier;
                    encryptedVerifierHash = hash;
                    keySalt = salt;
                    verifierCipher = new Sha1Hasher();

                    // Hash password.
                    hashKey = hashPassword(passwordBytes, keySalt);
                    break;
                default:
                    throw new PptxReadException("Do not support such  keyAlgId ");
            }
        }

	/**
	 * Initialize the cryptographic service.
	 *
	 * @param password The password.
	 * @param keyLength The desired key length.
	 */
	public StandardEncryptionHandler(String password, int keyLength)
	{
		
                passwordBytes = Encoding2.getEncoding().getBytes(password);

                switch (keyLength)
                {
                    case 128:
		        keyAlgorithm = 0x660E;
                        break;
                    case 192:
		        keyAlgorithm = 0x660F;
                        break;
                    case 256:
		        keyAlgorithm = 0x6610;
                        break;
                    default:
                        throw new PptxReadException("Do not support such  key length ");
                }
	        if ((passwordBytes.length < 1) || (passwordBytes == null))
	        {
	        	throw new InvalidPasswordException("The password could not be null or empty ");
	        }

                keySalt = ClassType.getRandom().nextBytes();

                verifierCipher = new Sha1Hasher();

	        // Hash password.
	        hashKey = hashPassword(passwordBytes, keySalt);

	        
	}

	private long keyAlgorithm = 0x660E;

	private long algorithmId = 0x8004;

	private byte[] verifier;

	private byte[] encryptedVerifierHash;

	private long salt = 0x18;

	private byte[] keySalt;

	private byte[] secretKey;

	private HashProvider verifierCipher;

	private GeometryPath aesCipherEngine;

	private CipherTransform encryptor;

	private CipherTransform decryptor;
	
	private void deriveKey(byte[] keyMaterial)
	{
		byte[] tmpKey = new byte[4];
		byte[] hash = new byte[20];
		
		// Make key buffer large enough to hash single buffer in place.
		byte[] key = new byte[40 - 16];
		System.arraycopy(keyMaterial, 0, key, 0, keyMaterial.length);

		Sha1Hasher hashProvider = new Sha1Hasher();
		try
		{
			// Hash final key material.
			hash = hashProvider.computeHash(key);

			// Modify the hash value to get large block.
			byte[] x1 = new byte[64];
			for (int i = 0; i < 64; i++)
			{
				x1[i] = (byte)0x36;
			}

			for (int i = 0; i < 20; i++)
			{
				x1[i] ^= hash[i];
			}

			byte[] x2 = new byte[64];
			for (int i = 0; i < 64; i++)
			{
				x2[i] = (byte)0x5c;
			}

			for (int i = 0; i < 20; i++)
			{
				x2[i] ^= hash[i];
			}

			// Hash to generate final key.
			byte[] x3 = new byte[40];

			System.arraycopy(hashProvider.computeHash(x1), 0, x3, 0, 20);
			System.arraycopy(hashProvider.computeHash(x2), 0, x3, 20, 20);

			// Determine key length to use.
			int keyLength = 0;
			
			if ((keyAlgorithm & 0xffffffffL) == 0x660E)
				keyLength = 128 / 8;
			else if ((keyAlgorithm & 0xffffffffL) == 0x660F)
				keyLength = 192 / 8;
			else if ((keyAlgorithm & 0xffffffffL) == 0x6610)
				keyLength = 256 / 8;
			else
				throw new InvalidDataException("Key length id value is invalid.");

			// Get key data.
			secretKey = new byte[keyLength];
			System.arraycopy(x3, 0, secretKey, 0, keyLength);

			aesCipherEngine = new AesAlgorithm();
			aesCipherEngine.setKeySize(secretKey.length * 8);
			aesCipherEngine.setChainingMode(2);
			aesCipherEngine.setPaddingMode(1);
			// Create encryption engine.
			encryptor = aesCipherEngine.createEncryptor(secretKey, null);
			// Create decription engine.
			decryptor = aesCipherEngine.createDecryptor(secretKey, null);
		}
		finally
		{
			if(hashProvider != null)
				hashProvider.dispose();
		}
	}

	/**
	* Verify the password.
	*
	* @return True if the password is correct.
	*/
	public final boolean verifyPassword()
	{
		if (disposed)
			throw new ObjectDisposedException(null);

		// Derive the key from the hash.
		deriveKey(hashKey);

		// Decrypt the verifier.
		byte[] decryptedVerifier = new byte[16];
		decryptBlock(verifier, decryptedVerifier);

		// Create verified hash.
		byte[] verifierHash = verifierCipher.computeHash(decryptedVerifier);

		// Decrypt verifier hash.
		decryptBlock(encryptedVerifierHash, encryptedVerifierHash);

		// Compare decrypted and encrypted hash and return result.
		for (int i = 0; i < 14; i++)
		{
			if ((encryptedVerifierHash[i] & 0xff) != (verifierHash[i] & 0xff))
				return false;
		}

		return true;
	}

	/**
	 * Create the Hash final.
	 *
	 * @param password The password.
	 * @param salt The key salt.
	 * @return The hash.
	 */
	private byte[] hashPassword(byte[] password, byte[] salt)
	{
		if (disposed)
			throw new ObjectDisposedException(null);

		byte[] hash = new byte[20];

		byte[] data = new byte[password.length + salt.length];

		// Salt data.
		System.arraycopy(salt, 0, data, 0, salt.length);
		// Password data.
		System.arraycopy(password, 0, data, salt.length, password.length);

		// Hash initial salt and password.
		hash = verifierCipher.computeHash(data);

		// 50k iterate and hash the salt/password.
		int keySize = 24;
		byte[] buf = new byte[keySize];
		byte[] iterator = new byte[4];

		for (long i = 0; (i & 0xffffffffL) < 50000; i++)
		{
			// Little endian order.
			System.arraycopy(ByteConverter.getBytes(i), 0, buf, 0, 4);
			System.arraycopy(hash, 0, buf, 4, hash.length);

			hash = verifierCipher.computeHash(buf);
		}

		return hash;
	}

	/**
	 * Decrypt the document properties stream.
	 *
	 * @param toDecrypt The stream to decrypt.
	 * @return The decrypted stream.
	 */
	public final MemoryStream2 decryptStream(MemoryStream2 toDecrypt)
	{
		if (disposed)
			throw new ObjectDisposedException(null);

		// Derive key from hash.
		deriveKey(hashKey);

		// Open a binary reader on the stream.
		BinaryReader reader = new BinaryReader(toDecrypt);
		byte[] buf = new byte[8];
		toDecrypt.read(buf, 0, 8);
		// Read the decrypted buffer size.
		long bufferSize = ByteConverter.readInt64Raw(buf, 0);

		// Create output stream to hold the decrypted data.
		MemoryStream2 outputStream = new MemoryStream2((int)((toDecrypt.getLength() + 15) / 16) * 16);
		BinaryWriter writer = new BinaryWriter(outputStream);

		// Skip the size header.
		reader.getBaseStream().seek(8L, 0);

		// Decrypt stream block by block.
		byte[] data = new byte[16];
		for (int i = 0; i < (toDecrypt.getLength() + 15) / 16; i++)
		{
			// Read the next block.
			reader.read(data, 0, 16);

			// Decrypt the block.
			decryptBlock(data, data);

			// Write to output stream.
			writer.write(data);
		}

		reader.close();

		outputStream.seek(0L, 0);
		
		// Make stream the correct size.
		if (outputStream.getLength() > bufferSize)
			outputStream.setLength(bufferSize);

		return outputStream;
	}

	/**
	 * Create the encryption verifier.
	 *
	 * @return The encryption verifier.
	 */
	public final MemoryStream2 createVerifier()
	{
		if (disposed)
			throw new ObjectDisposedException(null);

		// Create new stream.
		MemoryStream2 encryptionInfo = new MemoryStream2(248);
		BinaryWriter writer = new BinaryWriter(encryptionInfo);

		// Write versioning information.
		byte[] data0 = new byte[16];

		data0[0] = 3;
		data0[2] = 2;
		data0[4] = 36;
		data0[8] = -92;
		data0[12] = 36;

		// Write.
		writer.write(data0);

		// Write key data.
		byte[] data1 = new byte[16];

		// Write algorithm.
		data1[4] = (byte)(((keyAlgorithm & 0xffffffffL) & 0xffL) & 0xffffffffL);
		data1[5] = (byte)((((keyAlgorithm & 0xffffffffL) & 0xff00L) >> 8) & 0xffffffffL);
		// Hash algorithm.
		data1[8] = 0x04;
		data1[9] = (byte)0x80;
		// Key length in bits.
		int keyBits = 128 + (int)((keyAlgorithm & 0xffffffffL) - 0x660E) * 64;
		data1[12] = (byte)(keyBits & 0xff);
		data1[13] = (byte)((keyBits >> 8) & 0xff);

		// Write key data.
		writer.write(data1);

		// Write provider type and reserved fields.
		byte[] data2 = new byte[16];
		data2[0] = (byte)(((salt & 0xffffffffL) & 0xffL) & 0xffffffffL);
		writer.write(data2, 0, 12);

		// Write provider name.
		byte[] data3 = new byte[16];
		writer.write(Encoding2.getEncoding().getBytes("Microsoft Enhanced RSA and AES Cryptographic Provider (Prototype)\0"));

		// Hash password.
		byte[] hashVerifier = hashPassword(passwordBytes, keySalt);

		byte[] randomBytes = { (byte)0x00, (byte)0x11, (byte)0x11, (byte)0x22, (byte)0x22, (byte)0x32, (byte)0x33, (byte)0x43, (byte)0x44, (byte)0x54, (byte)0x55, (byte)0x45, (byte)0x24, (byte)0x3C, (byte)0x44, (byte)0x04 };
		
		// Write salt size.
		data3 = new byte[4];
		data3[0] = 0x10;
		writer.write(data3, 0, 4);

		// Write the salt.
		writer.write(keySalt);

		encryptedVerifierHash = new byte[32];

		// Hash the random verifier.
		byte[] tmp = verifierCipher.computeHash(randomBytes);

		System.arraycopy(tmp, 0, encryptedVerifierHash, 0, 20);

		// Derive key and encrypt verifier.
		deriveKey(hashKey);

		encryptBlock(randomBytes, randomBytes);

		writer.write(randomBytes);

		// Write the encrypted verifier hash size.
		data3 = new byte[4];
		data3[0] = 0x14;
		writer.write(data3, 0, 4);

		//Padd the hash.
		byte[] temp = new byte[16];
		System.arraycopy(encryptedVerifierHash, 0, temp, 0, 16);
		encryptBlock(temp, temp);
		System.arraycopy(temp, 0, encryptedVerifierHash, 0, 16);
		System.arraycopy(encryptedVerifierHash, 16, temp, 0, 16);
		encryptBlock(temp, temp);
		System.arraycopy(temp, 0, encryptedVerifierHash, 16, 16);
		writer.write(encryptedVerifierHash);

		// Flags must be zero.
		writer.write(0, 0);

		return encryptionInfo;
	}

	/**
	 * Encrypt the document properties stream.
	 *
	 * @param toEncrypt The stream to encrypt.
	 * @return The encrypted stream.
	 */
	public final MemoryStream2 encryptStream(Stream2 toEncrypt)
	{
		if (disposed)
			throw new ObjectDisposedException(null);

		// Derive key from hash.
		deriveKey(hashKey);

		// Open a binary reader on the stream.
		BinaryReader reader = new BinaryReader(toEncrypt);

		// Create output stream to hold the encrypted data.
		MemoryStream2 outputStream = new MemoryStream2(((int)(toEncrypt.getLength() / 16) * 16) + 8); //Добавить 8, для размера данных
		BinaryWriter writer = new BinaryWriter(outputStream);

		// Write buffer size.
		byte[] bufferSize = new byte[8];
		bufferSize[0] = (byte)(((toEncrypt.getLength() & 0xffL) & 0xffffffffL) & 0xffffffffL);
		bufferSize[1] = (byte)((((toEncrypt.getLength() & 0xff00L) >> 8) & 0xffffffffL) & 0xffffffffL);
		bufferSize[2] = (byte)((((toEncrypt.getLength() & 0xff0000L) >> 16) & 0xffffffffL) & 0xffffffffL);
		bufferSize[3] = (byte)((((toEncrypt.getLength() & 0xff000000L) >> 24) & 0xffffffffL) & 0xffffffffL);
		writer.write(bufferSize);

		// Encrypt stream block by block.
		for (int i = 0; i < (toEncrypt.getLength() + 15) / 16; i++)
		{
			// Read the next block.
			byte[] data = new byte[16];
			reader.read(data, 0, 16);

			// Encrypt the block.
			encryptBlock(data, data);

			// Write to output stream.
			writer.write(data);
		}


		outputStream.seek(0L, 0);

		return outputStream;
	}

	/**
	 * Dispose encryption object.
	 */
	@Override
	public final void dispose()
	{
		disposeResources(true);
		GarbageCollector.suppressFinalize(this);
	}

	/**
	 * Disposes resources.
	 *
	 * @param disposing if set to <c>true</c> [disposing].
	 */
	protected void disposeResources(boolean disposing)
	{
		if (disposed)
			return;

		if (disposing)
		{
			TypeHelper.cast(aesCipherEngine, IDisposable.class).dispose();
			encryptor.dispose();
			decryptor.dispose();
			TypeHelper.cast(verifierCipher, IDisposable.class).dispose();
		}
		disposed = true;
	}

	private boolean disposed;

	/**
	 * Encrypt a block of data.
	 *
	 * @param plainData The plain data.
	 * @param encryptedData The encrypted data.
	 */
	private void encryptBlock(byte[] plainData, byte[] encryptedData)
	{
		MemoryStream2 buffer = new MemoryStream2(encryptedData);
		try
		{
			CryptoStream cryptoStream = new CryptoStream(buffer, encryptor, 1);
			try
			{
				cryptoStream.write(plainData, 0, plainData.length);
			}
			finally
			{
				if (cryptoStream != null)
					cryptoStream.dispose();
			}
		}
		finally
		{
			if (buffer != null)
				buffer.dispose();
		}
	}

	/**
	 * Decrypt a block of data.
	 *
	 * @param encryptedData The encrypted data.
	 * @param plainData The plain data.
	 */
	private void decryptBlock(byte[] encryptedData, byte[] plainData)
	{
		MemoryStream2 buffer = new MemoryStream2(encryptedData);
		try
		{
			CryptoStream cryptoStream = new CryptoStream(buffer, decryptor, 0);
			try
			{
				cryptoStream.read(plainData, 0, encryptedData.length);
			}
			finally
			{
				if (cryptoStream != null)
					cryptoStream.dispose();
			}
		}
		finally
		{
			if (buffer != null)
				buffer.dispose();
		}
	}
}
