/*
 * Stores and checks a VBA project password as a 29-byte record. The record holds a 0xFF byte,
 * three bytes of 24 flag bits, four masked salt bytes, twenty masked SHA-1 hash bytes and a zero
 * byte. Masking turns each zero byte into 1 and clears its flag, so the masked bytes contain no
 * zeros. One constructor builds the record from a password and fresh random salt. The other keeps
 * existing bytes and parses them on the first hash computation.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.StringBuilderUtil;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.StringUtil;
import com.belvovio.signature.internal.dateformat.util.RandomGenerator;
import com.belvovio.signature.internal.core.lib.shapes4.system.security.SHA1;

class VbaPasswordHash {
	private byte[] protectionData;
	private boolean hashComputed = false;
	private Encoding encoding;
	private String hashPrefix;
	private String hashSuffix;
	private byte[] maskedSalt;
	private byte[] maskedHash;

	private byte[] salt = null;
	private byte[] passwordHash = null;

	byte[] getProtectionData() {
		return protectionData;
	}

	VbaPasswordHash(byte[] protectionData, Encoding encoding) {
		this.protectionData = protectionData;
		this.encoding = encoding;
	}

	VbaPasswordHash(String password, Encoding encoding) {
		this.encoding = encoding;
		this.salt = generateSalt();
		// Set before computeHash so that it does not parse protection data that does not exist
		// yet.
		this.hashComputed = true;
		this.passwordHash = computeHash(password);

		//Encode Hash
		String[] prefixSuffix = new String[1];
		prefixSuffix[0] = hashPrefix;
		this.maskedSalt = encodeBits(this.salt, prefixSuffix);
		hashPrefix = prefixSuffix[0];

		prefixSuffix[0] = hashSuffix;
		this.maskedHash = encodeBits(this.passwordHash, prefixSuffix);
		hashSuffix = prefixSuffix[0];

		this.protectionData = new byte[29];
		int pos = 0;

		this.protectionData[pos++] = (byte) 0xFF;
		// Four salt flags followed by twenty hash flags make 24 characters, which are split into
		// three bytes.
		String bits = hashPrefix + hashSuffix;
		this.protectionData[pos++] = parseBinaryByte(bits.substring(0, 0 + 8));
		this.protectionData[pos++] = parseBinaryByte(bits.substring(8, 8 + 8));
		this.protectionData[pos++] = parseBinaryByte(bits.substring(16, 16 + 8));
		System.arraycopy(maskedSalt, 0, protectionData, pos, maskedSalt.length);
		pos += maskedSalt.length;
		System.arraycopy(maskedHash, 0, protectionData, pos, maskedHash.length);
		pos += maskedHash.length;
		this.protectionData[pos] = (byte) 0x0;
	}

	boolean verifyPassword(String password) {
		// computeHash must run first, because for stored data it fills passwordHash through
		// parseHashData.
		byte[] hash = computeHash(password);
		if (hash.length != passwordHash.length)
			return false;

		for (int i = 0; i < hash.length; i++)
			if (hash[i] != passwordHash[i])
				return false;

		return true;
	}

	private void parseHashData() {
		// A wrong length throws CellsException with code 6 before any field is read.
		if (protectionData.length != 29)
			throw new CellsException(6,
					"Vba protection password hash data must be 29 bytes");

		int pos = 0;

		//Ignore FF
		pos++;

		String bits = toBinaryString8(protectionData[pos++]) + toBinaryString8(protectionData[pos++]) + toBinaryString8(protectionData[pos++]);//24 bits
		// The first four flags belong to the salt and the next twenty to the hash, in the order
		// the password constructor writes them.
		hashPrefix = bits.substring(0, 0 + 4);
		hashSuffix = bits.substring(4, 4 + 20);

		this.maskedSalt = new byte[4];
		System.arraycopy(protectionData, pos, maskedSalt, 0, 4);
		pos += 4;

		this.maskedHash = new byte[20];
		System.arraycopy(protectionData, pos, maskedHash, 0, 20);
		pos += 20;

		this.salt = decodeBits(this.maskedSalt, hashPrefix);
		this.passwordHash = decodeBits(this.maskedHash, hashSuffix);

	}

	private static String toBinaryString8(byte b) {
		return StringUtil.padLeft(AngleConverter.toStringInBase(b, 2), 8, '0');
	}

	private static byte parseBinaryByte(String s) {
		int val = AngleConverter.parseInt(s, 2);
		return (byte) (val & 0xFF);
	}

	/**
	 * Each zero byte appends '0' and stores 1; any other byte appends '1' and stays as it is.
	 * Example: {0x00, 0x12, 0x34, 0x56} gives flags "0111" and bytes {1, 0x12, 0x34, 0x56}.
	 */
	private static byte[] encodeBits(byte[] bytes, String[] fixedBits) {
		StringBuilder bits = new StringBuilder(bytes.length);
		byte[] newBytes = new byte[bytes.length];

		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 0) {
				bits.append('0');
				newBytes[i] = 1;
			} else {
				bits.append('1');
				newBytes[i] = bytes[i];
			}
		}
		fixedBits[0] = StringBuilderUtil.asString(bits);
		return newBytes;
	}

	/**
	 * The output length follows the flags string. A '0' flag restores a zero byte, and any other
	 * character copies the masked byte.
	 */
	private static byte[] decodeBits(byte[] bytes, String fixedBits) {
		byte[] newBytes = new byte[fixedBits.length()];
		for (int i = 0; i < fixedBits.length(); i++) {
			if (fixedBits.charAt(i) == '0') {
				newBytes[i] = 0;
			} else
				newBytes[i] = bytes[i];
		}

		return newBytes;
	}

	/**
	 * Hashes the encoded password followed by the salt. Any exception from the SHA-1 provider
	 * yields null.
	 */
	private byte[] computeHash(String password) {
		if (!hashComputed) {
			parseHashData();
			hashComputed = true;
		}

		byte[] valueBytes = encoding.getBytes(password);
		byte[] buffer = new byte[valueBytes.length + salt.length];
		System.arraycopy(valueBytes, 0, buffer, 0, valueBytes.length);
		System.arraycopy(salt, 0, buffer, valueBytes.length, salt.length);

		try {
			SHA1 hashProvider = new SHA1("SHA1");;
			return hashProvider.computeHash(buffer);
		} catch (Exception ex) {
			return null;
		}

	}

	private static byte[] generateSalt() {
		RandomGenerator rand = new RandomGenerator();
		return new byte[]{(byte) rand.nextInt(0, 0xFF), (byte) rand.nextInt(0, 0xFF), (byte) rand.nextInt(0, 0xFF), (byte) rand.nextInt(0, 0xFF)};
	}

	/**
	 * The copy gets its own protection bytes and an encoding rebuilt from the code page, and it
	 * parses them on first use.
	 */
	public Object copy() {
		byte[] thisProtectionData = new byte[protectionData.length];
		System.arraycopy(protectionData, 0, thisProtectionData, 0, protectionData.length);
		VbaPasswordHash obj = new VbaPasswordHash(thisProtectionData, Encoding.getEncoding(encoding.getCodePage()));
		return obj;
	}
}
