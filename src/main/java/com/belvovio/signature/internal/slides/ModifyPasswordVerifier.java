/*
 * Builds and checks a salted, iterated hash record (a ModifyVerifier) for a password to modify.
 * setPassword draws a 16-byte random salt and hashes the salt, then the password bytes, once with
 * SHA-1. It then rehashes the digest with a 4-byte counter appended, 100000 times, and stores the
 * algorithm ids, spin count, Base64 salt and Base64 hash. checkPassword repeats the same chain
 * with the algorithm and spin count read from any record and compares the Base64 strings. The
 * record is the only instance state, and null means no password is set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class ModifyPasswordVerifier
{
	/**
	 * True after setPassword or a non-null setEncryptionInfo, false after clearPassword.
	 */
	public final boolean isPasswordSet() {
		return this.encryptionInfo != null;
	}

	/**
	 * Holds the current verifier record; every instance method reads or replaces this one field.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier encryptionInfo;

	public final void setPassword(String password) {
		byte[] salt = new byte[16];
		new com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoRandom().nextBytes(salt);
		byte[] passwordBytes = com.belvovio.signature.internal.buffer3.Encoding2.getUnicode().getBytes(password);
		long iterations = 100000L; // password hashing, iterations count
		// Salt comes first: concatBytes places its second argument ahead of the first, so the
		// first hash covers the salt followed by the password bytes.
		byte[] result = concatBytes(passwordBytes, salt);
		com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Hash hashAlgorithm = new com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Hash();
		try {
			result = hashAlgorithm.computeHash(result);
			byte[] sequence = new byte[4];
			byte[] bytes;
			// The mask keeps the low 32 bits of the count. With 100000 the loop runs 100000 times
			// after the first hash, giving 100001 digests in all, and each round hashes the
			// previous digest followed by the four counter bytes from BitConverter.
			for (int i = 0; i < (iterations & 4294967295L); i++) {
				bytes = com.belvovio.signature.internal.c.a.s.ms.System.BitConverter.getBytes(i);
				sequence[0] = bytes[0];
				sequence[1] = bytes[1];
				sequence[2] = bytes[2];
				sequence[3] = bytes[3];
				// The argument order is reversed on purpose, so the counter bytes land after the
				// digest.
				byte[] resultWithSeq = concatBytes(sequence, result);
				result = hashAlgorithm.computeHash(resultWithSeq);
			}
		} finally {
			if (hashAlgorithm != null) {
				hashAlgorithm.dispose();
			}
		}
		this.encryptionInfo = new com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier();
		// These ids match what checkPassword accepts: class 1 and type 1 pass its checks, and sid
		// 4 maps to SHA1 in hashAlgorithmsById, the same algorithm used above.
		this.encryptionInfo.setCryptProviderType(2);
		this.encryptionInfo.setCryptAlgorithmClass(1);
		this.encryptionInfo.setCryptAlgorithmType(1);
		this.encryptionInfo.setCryptAlgorithmSid(4L);
		this.encryptionInfo.setSpinCount(iterations);
		this.encryptionInfo.setSaltData(com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.toBase64(salt));
		this.encryptionInfo.setHashData(com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.toBase64(result));
	}

	public final void clearPassword() {
		this.encryptionInfo = null;
	}

	public final boolean verifyPassword(String password) {
		boolean result;
		// A null or empty password, or a missing record, gives false here instead of the
		// ArgumentNullException that checkPassword would throw.
		if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(password) && this.encryptionInfo != null) {
			result = checkPassword(password, this.encryptionInfo);
		} else {
			result = false;
		}
		return result;
	}

	// The result holds the bytes of second followed by the bytes of first.
	private static byte[] concatBytes(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(second), 0,
				com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(result), 0, second.length);
		com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(first), 0,
				com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(result), second.length, first.length);
		return result;
	}

	/**
	 * The record is stored unchecked; its ids and spin count are validated only when checkPassword
	 * runs.
	 */
	public final void setEncryptionInfo(com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier value) {
		this.encryptionInfo = value;
	}

	/**
	 * Rebuilds the digest from the password and the record's salt, spin count and hash id, then
	 * matches it against the stored Base64 hash. Throws for null arguments, for a class or type
	 * other than 1, and for a sid absent from hashAlgorithmsById.
	 */
	public static boolean checkPassword(String password, com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier encryptionInfo) {
		if (password == null) {
			throw new ArgumentNullException("password");
		}
		if (encryptionInfo == null) {
			throw new ArgumentNullException("data");
		}
		if (encryptionInfo.getCryptAlgorithmClass() != 1) {
			throw new PptxException("An unknown cryptographic algorithm class is encountered for the password to modify.");
		}
		if (encryptionInfo.getCryptAlgorithmType() != 1) {
			throw new PptxException("An unknown cryptographic algorithm type is encountered for the password to modify.");
		}
		if (!ModifyPasswordVerifier.hashAlgorithmsById.containsKey(encryptionInfo.getCryptAlgorithmSid())) {
			throw new PptxException("An unknown cryptographic hashing algorithm is encountered for the password to modify.");
		}
		byte[] salt = com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64(encryptionInfo.getSaltData());
		byte[] passwordBytes = com.belvovio.signature.internal.buffer3.Encoding2.getUnicode().getBytes(password);
		long iterations = encryptionInfo.getSpinCount(); // password hashing, iterations count
		boolean result;
		byte[] extSalt = concatBytes(passwordBytes, salt);
		// The sid is known to be in the table at this point, so the name is non-empty;
		// createHashAlgorithm still throws if HashBase.create has no implementation for that name.
		com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hashAlgorithm = createHashAlgorithm(ModifyPasswordVerifier.hashAlgorithmsById
				.get_Item(encryptionInfo.getCryptAlgorithmSid()));
		try {
			extSalt = hashAlgorithm.computeHash(extSalt);
			byte[] sequence = new byte[4];
			byte[] bytes;
			// This is the same chain as setPassword, so a record written there with spin count
			// 100000 reproduces its hash only when the password bytes match.
			for (int i = 0; i < (iterations & 4294967295L); i++) {
				bytes = com.belvovio.signature.internal.c.a.s.ms.System.BitConverter.getBytes(i);
				sequence[0] = bytes[0];
				sequence[1] = bytes[1];
				sequence[2] = bytes[2];
				sequence[3] = bytes[3];
				byte[] resultWithSeq = concatBytes(sequence, extSalt);
				extSalt = hashAlgorithm.computeHash(resultWithSeq);
			}
			// The comparison is on Base64 text, so the stored hash must be in the same Base64 form
			// that toBase64 produces.
			result = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
					.areEqual(com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.toBase64(extSalt), encryptionInfo.getHashData());
		} finally {
			if (hashAlgorithm != null) {
				hashAlgorithm.dispose();
			}
		}
		return result;
	}

	/**
	 * Debug2.assertTrue states the non-empty-name precondition, and a null from HashBase.create
	 * becomes a PptxException naming the algorithm.
	 */
	private static com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase createHashAlgorithm(String name) {
		com.belvovio.signature.internal.c.a.s.internal.core.Debug2.assertTrue(!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(name));
		com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase algorithm = com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase.create(name);
		if (algorithm == null) {
			throw new PptxException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format(
					"The {0} hashing algorithm is not supported for encrypting and decrypting passwords to modify.", new Object[] { name }));
		}
		return algorithm;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier getEncryptionInfo() {
		return this.encryptionInfo;
	}

	/**
	 * Maps hash sids to algorithm names. Ids 8, 10 and 11 are absent, so records using them fail
	 * the sid check in checkPassword.
	 */
	private static final Dictionary<Long, String> hashAlgorithmsById = new Dictionary<>();
	static {
		hashAlgorithmsById.addItem(Long.valueOf(1L), "MD2");
		hashAlgorithmsById.addItem(Long.valueOf(2L), "MD4");
		hashAlgorithmsById.addItem(Long.valueOf(3L), "MD5");
		hashAlgorithmsById.addItem(Long.valueOf(4L), "SHA1");
		hashAlgorithmsById.addItem(Long.valueOf(5L), "MAC");
		hashAlgorithmsById.addItem(Long.valueOf(6L), "RIPEMD");
		hashAlgorithmsById.addItem(Long.valueOf(7L), "RIPEMD160");
		hashAlgorithmsById.addItem(Long.valueOf(9L), "HMAC");
		hashAlgorithmsById.addItem(Long.valueOf(12L), "SHA256");
		hashAlgorithmsById.addItem(Long.valueOf(13L), "SHA384");
		hashAlgorithmsById.addItem(Long.valueOf(14L), "SHA512");
	}
}
