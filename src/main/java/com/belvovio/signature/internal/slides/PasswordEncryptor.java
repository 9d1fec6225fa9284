/*
 * Encrypts and decrypts data with AES under a key derived from a password, and hashes the start of
 * a stream as a checksum. The constructor stores the password's UTF-8 bytes with defaults of 1024
 * iterations, SHA1 and a 32-byte key. encrypt and decrypt both call deriveKey, which on first use
 * hashes the password into startKey with the algorithm named by hashAlgorithm, then runs PBKDF2
 * over startKey with the given salt. The salt and the initialisation vector must each be 16 bytes,
 * which generateSalt and generateInitVector supply. hashAlgorithmNames is the single lookup table:
 * positions 0 to 2 name checksum types, and positions 3 to 5 name start-key hashes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

class PasswordEncryptor
{
	public final int getIterationCount() {
		return this.iterationCount;
	}

	/**
	 * Rejects zero and negatives; the value feeds PBKDF2 in deriveKey on every encrypt and
	 * decrypt.
	 */
	public final void setIterationCount(int value) {
		if (value <= 0) {
			throw new ArgumentOutOfRangeException("value", "The value of iteration count must be a positive number.");
		}
		this.iterationCount = value;
	}

	private int iterationCount;

	public final int getDerivedKeySize() {
		return this.derivedKeySize;
	}

	/**
	 * The size is in bytes: the default 32 gives a 256-bit AES key, because encrypt and decrypt
	 * set the key size to the key length times 8.
	 */
	public final void setDerivedKeySize(int value) {
		if (value <= 0) {
			throw new ArgumentOutOfRangeException("value", "The value of derived key size must be a positive number.");
		}
		this.derivedKeySize = value;
	}

	private int derivedKeySize;

	public final String getHashAlgorithm() {
		return this.hashAlgorithm;
	}

	/**
	 * Null and empty throw here. Other names are accepted, but only SHA1, the xmldsig sha1 URI and
	 * the xmldsig sha256 URI work; any other name fails later in deriveStartKey with
	 * NotSupportedException. Once startKey is cached, a new name no longer changes later keys.
	 */
	public final void setHashAlgorithm(String value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(value, com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.EMPTY)) {
			throw new ArgumentOutOfRangeException("value");
		}
		this.hashAlgorithm = value;
	}

	private String hashAlgorithm;

	/**
	 * startKey stays null until the first encrypt or decrypt derives it, so call this only after
	 * one of those.
	 */
	public final int getStartKeyLength() {
		return this.startKey.length;
	}

	/**
	 * Holds the hash of passwordBytes, computed once by deriveStartKey and reused for every later
	 * salt.
	 */
	private byte[] startKey;

	private byte[] passwordBytes;

	/**
	 * Index order matters: computeChecksum and getChecksumBufferSize switch on positions 0, 1 and
	 * 2, and deriveStartKey on 3, 4 and 5. Inserting or reordering names changes which hash each
	 * name selects.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable hashAlgorithmNames = new com.belvovio.signature.internal.util2.KeywordTable("urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k", "SHA1/1K", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha1-1k", "http://www.w3.org/2000/09/xmldsig#sha256", "SHA1", "http://www.w3.org/2000/09/xmldsig#sha1");

	public PasswordEncryptor(String password) {
		// Null and empty passwords are rejected here, so passwordBytes is never empty afterwards.
		if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(password)) {
			throw new ArgumentException("The argument is null or empty.", "password");
		}
		// Going through the setter applies its positive-value check; the other two defaults are
		// written straight to their fields.
		this.setIterationCount(1024);
		this.hashAlgorithm = "SHA1";
		this.derivedKeySize = 32;
		this.passwordBytes = com.belvovio.signature.internal.buffer3.Encoding2.getUTF8().getBytes(password);
	}

	/**
	 * Returns 16 random bytes, the exact salt length that validateEncryptionParams and
	 * validateDecryptionParams require; generateInitVector below does the same for the vector.
	 */
	public final byte[] generateSalt() {
		byte[] randomArray = new byte[16];
		new com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoRandom().nextBytes(randomArray);
		return randomArray;
	}

	public final byte[] generateInitVector() {
		byte[] randomArray = new byte[16];
		new com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoRandom().nextBytes(randomArray);
		return randomArray;
	}

	/**
	 * Hashes at most the first 1024 bytes, read from the stream's current position, with SHA-256
	 * for index 0 and SHA-1 for indexes 1 and 2. It then rewinds the stream so the caller can read
	 * it in full. A 5000-byte stream gives 1024 hashed bytes; a 300-byte stream gives 300.
	 */
	public final byte[] computeChecksum(com.belvovio.signature.internal.io4.Stream2 stream, String checksumType) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}
		if (checksumType == null) {
			throw new ArgumentNullException("checksumType");
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(checksumType, com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.EMPTY)) {
			throw new ArgumentException("The argument is empty.", "checksumType");
		}
		// This call also rejects unsupported types with NotSupportedException before any bytes are
		// read.
		int checksumBufferSize = getChecksumBufferSize(stream, checksumType);
		byte[] buffer = new byte[checksumBufferSize];
		stream.read(buffer, 0, checksumBufferSize);
		// The rewind happens before hashing, so the stream is left at its start whichever case is
		// taken below.
		stream.seek(0L, 0);
		switch (PasswordEncryptor.hashAlgorithmNames.indexOf(checksumType)) {
		case 0: {
			com.belvovio.signature.internal.c.a.s.internal.asn1.Sha256Hash hashAlgorithm = com.belvovio.signature.internal.c.a.s.internal.asn1.Sha256Factory.create();
			try {
				return hashAlgorithm.computeHash(buffer);
			} finally {
				if (hashAlgorithm != null) {
					hashAlgorithm.dispose();
				}
			}
		}
		case 1:
		case 2: {
			com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Hash hashAlgorithm = new com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Hash();
			try {
				return hashAlgorithm.computeHash(buffer);
			} finally {
				if (hashAlgorithm != null) {
					hashAlgorithm.dispose();
				}
			}
		}
		default:
			throw new NotSupportedException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Checksum type '{0}' is not supported.", new Object[] { checksumType }));
		}
	}

	/**
	 * Reads data from its current position to its end in 4096-byte chunks, encrypts it with AES
	 * under a key derived from salt, and returns the ciphertext as an array. Decrypting the result
	 * needs the same password, salt, initialisation vector, iteration count, hash name and key
	 * size.
	 */
	public final byte[] encrypt(com.belvovio.signature.internal.io4.Stream2 data, byte[] salt, byte[] initVector) {
		this.validateEncryptionParams(data, salt, initVector);
		byte[] key = this.deriveKey(salt);
		byte[] result = null;
		com.belvovio.signature.internal.io4.MemoryStream2 resultStream = new com.belvovio.signature.internal.io4.MemoryStream2();
		try {
			com.belvovio.signature.internal.c.a.s.internal.asn1.AesCipher aes = new com.belvovio.signature.internal.c.a.s.internal.asn1.AesCipher();
			try {
				aes.setMode(1);
				aes.setPadding(5);
				aes.setBlockSize(128);
				// A 32-byte derived key gives 256 bits; other derivedKeySize values change the AES
				// key size to match.
				aes.setKeySize(key.length * 8);
				aes.setKey(key);
				aes.setIV(initVector);
				com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform encryptor = aes.createEncryptor();
				try {
					com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoStream cryptoStream = new com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoStream(resultStream, encryptor,
							1); //CryptoStreamMode.Write
					try {
						byte[] buffer = new byte[4096];
						int bytesRead;
						while ((bytesRead = data.read(buffer, 0, buffer.length)) > 0) {
							cryptoStream.write(buffer, 0, bytesRead);
						}
						// Emits the final padded block, which has to happen before resultStream is
						// read.
						cryptoStream.flushFinalBlock();
						resultStream.seek(0L, 0);
						// The array is taken out here, before the finally blocks dispose
						// resultStream.
						result = resultStream.toArray();
					} finally {
						if (cryptoStream != null) {
							cryptoStream.dispose();
						}
					}
				} finally {
					if (encryptor != null) {
						encryptor.dispose();
					}
				}
			} finally {
				if (aes != null) {
					aes.dispose();
				}
			}
		} finally {
			if (resultStream != null) {
				resultStream.dispose();
			}
		}
		return result;
	}

	/**
	 * Returns the plaintext in a new memory stream rewound to position 0, and the caller owns that
	 * stream. The stream wrapping data is disposed here.
	 */
	public final com.belvovio.signature.internal.io4.Stream2 decrypt(byte[] data, byte[] salt, byte[] initVector) {
		this.validateDecryptionParams(data, salt, initVector);
		byte[] key = this.deriveKey(salt);
		com.belvovio.signature.internal.io4.MemoryStream2 resultStream = new com.belvovio.signature.internal.io4.MemoryStream2();
		com.belvovio.signature.internal.io4.MemoryStream2 dataStream = new com.belvovio.signature.internal.io4.MemoryStream2(data);
		try {
			com.belvovio.signature.internal.c.a.s.internal.asn1.AesCipher aes = new com.belvovio.signature.internal.c.a.s.internal.asn1.AesCipher();
			try {
				aes.setMode(1);
				aes.setPadding(5);
				aes.setBlockSize(128);
				aes.setKeySize(key.length * 8);
				aes.setKey(key);
				aes.setIV(initVector);
				com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform decryptor = aes.createDecryptor();
				try {
					com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoStream cryptoStream = new com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoStream(dataStream, decryptor,
							0); //CryptoStreamMode.Read
					try {
						byte[] buffer = new byte[4096];
						int bytesRead;
						// Pulls plaintext through the decrypting stream in chunks of up to 4096
						// bytes until a read returns 0.
						while ((bytesRead = cryptoStream.read(buffer, 0, buffer.length)) > 0) {
							resultStream.write(buffer, 0, bytesRead);
						}
					} finally {
						if (cryptoStream != null) {
							cryptoStream.dispose();
						}
					}
				} finally {
					if (decryptor != null) {
						decryptor.dispose();
					}
				}
			} finally {
				if (aes != null) {
					aes.dispose();
				}
			}
		} finally {
			if (dataStream != null) {
				dataStream.dispose();
			}
		}
		resultStream.seek(0L, 0);
		return resultStream;
	}

	/**
	 * Picks SHA-256 for index 3 and SHA-1 for indexes 4 and 5, so the default name SHA1 selects
	 * SHA-1. Any other name throws before startKey is set.
	 */
	private void deriveStartKey() {
		com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hashAsymmetricAlgorithm = null;
		switch (PasswordEncryptor.hashAlgorithmNames.indexOf(this.getHashAlgorithm())) {
		case 3: {
			hashAsymmetricAlgorithm = com.belvovio.signature.internal.c.a.s.internal.asn1.Sha256Factory.create();
			break;
		}
		case 4:
		case 5:
			hashAsymmetricAlgorithm = new com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Hash();
			break;
		default:
			throw new NotSupportedException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("The start key generation name '{0}' is not supported.", new Object[] { this.getHashAlgorithm() }));
		}
		this.startKey = hashAsymmetricAlgorithm.computeHash(this.passwordBytes);
		hashAsymmetricAlgorithm.dispose();
	}

	/**
	 * Fills startKey on first use, then stretches it with PBKDF2 using the caller's salt,
	 * iterationCount and derivedKeySize; with the defaults that is 1024 iterations to a 32-byte
	 * key.
	 */
	private byte[] deriveKey(byte[] salt) {
		if (this.startKey == null) {
			this.deriveStartKey();
		}
		return new com.belvovio.signature.internal.c.a.s.internal.asn1.Pbkdf2(this.startKey, salt, this.getIterationCount()).deriveBytes(this.getDerivedKeySize());
	}

	private void validateEncryptionParams(com.belvovio.signature.internal.io4.Stream2 data, byte[] salt, byte[] initVector) {
		if (data == null) {
			throw new ArgumentNullException("stream");
		}
		if (salt == null) {
			throw new ArgumentNullException("salt");
		}
		if (initVector == null) {
			throw new ArgumentNullException("initVector");
		}
		// The salt and the vector must both be exactly 16 bytes; for example, a 32-byte salt
		// throws InvalidDataException reporting 32.
		if (salt.length != 16) {
			throw new InvalidDataException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Salt has invalid length ({0} bytes) for encryption algorithm.", new Object[] { salt.length }));
		}
		if (initVector.length != 16) {
			throw new InvalidDataException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Initialisation vector has invalid length ({0} bytes) for encryption algorithm.", new Object[] { initVector.length }));
		}
	}

	private void validateDecryptionParams(byte[] data, byte[] salt, byte[] initVector) {
		if (data == null) {
			throw new ArgumentNullException("data");
		}
		if (salt == null) {
			throw new ArgumentNullException("salt");
		}
		if (initVector == null) {
			throw new ArgumentNullException("initVector");
		}
		if (salt.length != 16) {
			throw new InvalidDataException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Salt has invalid length ({0} bytes) for decryption algorithm.", new Object[] { salt.length }));
		}
		if (initVector.length != 16) {
			throw new InvalidDataException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Initialisation vector has invalid length ({0} bytes) for decryption algorithm.", new Object[] { initVector.length }));
		}
	}

	private static int getChecksumBufferSize(com.belvovio.signature.internal.io4.Stream2 stream, String checksumType) {
		// The long length is cast to int before capping: lengths up to 1024 pass through
		// unchanged, and larger ones become 1024.
		int checksumBufferSize = (int) stream.getLength();
		switch (PasswordEncryptor.hashAlgorithmNames.indexOf(checksumType)) {
		case 0:
		case 1:
		case 2:
			if (checksumBufferSize > 1024) {
				checksumBufferSize = 1024;
			}
			return checksumBufferSize;
		default:
			throw new NotSupportedException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Checksum type '{0}' is not supported.", new Object[] { checksumType }));
		}
	}
}
