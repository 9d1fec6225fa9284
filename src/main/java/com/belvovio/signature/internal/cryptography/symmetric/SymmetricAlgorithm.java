/*
 * Base for symmetric ciphers that holds the key, IV, block and key sizes, mode and padding.
 * Setters check values against the legal size lists or the CipherMode and PaddingMode definitions.
 * Changing the block or key size drops the IV or key, so the next getter calls the subclass's
 * generateIV or generateKey. newEncryptor and newDecryptor pass those lazily produced values to
 * the abstract factory methods, and dispose and clear wipe the key bytes once.
 */
package com.belvovio.signature.internal.cryptography.symmetric;

import com.belvovio.signature.internal.compat.shared.runtime.enums.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.compat.shared.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.shared.runtime.system.exceptions.security.cryptography.CryptographicException;
import com.belvovio.signature.internal.compat.shared.runtime.system.resources.Messages;

public abstract class SymmetricAlgorithm implements Disposable {

	protected int blockSize;

	protected byte[] iv;

	protected int keySize;

	protected byte[] key;

	protected KeySizes[] legalBlockSizes;

	protected KeySizes[] legalKeySizes;

	// default CipherMode value
	protected int modeField = 1;

	protected int feedbackSize;

	// default PaddingMode value
	protected int padding = 2;

	/**
	 * Guards disposeManaged so the key is wiped only the first time.
	 */
	private boolean disposed = false;

	protected SymmetricAlgorithm() {

	}

	@Override
	public void dispose() {
		disposeManaged(true);
		Ignore.release(this);
	}

	public void clear() {
		disposeManaged(true);
	}

	protected void disposeManaged(boolean disposing) {
		if (!disposed) {
			// Overwrites the key bytes before dropping the reference, so the secret does not stay
			// in the array.
			if (key != null) {
				ArrayHelper.clear(key, 0, key.length);
				key = null;
			}
			disposed = true;
		}
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int value) {
		if (!KeySizes.isLegalSize(legalBlockSizes, value)) {
			throw new CryptographicException(
					Messages.get("block size not supported by algorithm"));
		}

		// Only an actual change discards the IV; setting the same size keeps it.
		if (blockSize != value) {
			blockSize = value;
			iv = null; // force a (new) IV to be generated
		}
	}

	public int getFeedbackSize() {
		return feedbackSize;
	}

	public byte[] getIV() {
		// Generates the IV on first request; returning a copy stops callers changing the stored
		// bytes.
		if (iv == null) {
			generateIV();
		}
		return (byte[]) iv.clone();
	}

	public void setIV(byte[] value) {
		if (value == null)
			throw new ArgumentNullException("value");

		// Lengths are in bytes and sizes in bits: a 16-byte IV passes only when blockSize is 128.
		if ((value.length << 3) != blockSize) {
			throw new CryptographicException(
					Messages.get("IV length is different than block size"));
		}
		iv = (byte[]) value.clone();
	}

	public byte[] getKey() {
		if (key == null) {
			generateKey();
		}
		return (byte[]) key.clone();
	}

	public void setKey(byte[] value) {
		if (value == null)
			throw new ArgumentNullException("value");

		// For example, a 32-byte key gives size 256, which must be allowed by legalKeySizes;
		// keySize is then updated to match the key.
		int size = value.length << 3;
		if (!KeySizes.isLegalSize(legalKeySizes, size)) {
			throw new CryptographicException(
					Messages.get("Key size not supported by algorithm"));
		}

		keySize = size;
		key = (byte[]) value.clone();
	}

	public int getKeySize() {
		return keySize;
	}

	public void setKeySize(int value) {
		if (!KeySizes.isLegalSize(legalKeySizes, value)) {
			throw new CryptographicException(
					Messages.get("Key size not supported by algorithm"));
		}
		keySize = value;
		key = null; // force a (new) key to be generated
	}

	public KeySizes[] getLegalKeySizes() {
		return legalKeySizes;
	}

	public int getMode() {
		return modeField;
	}

	public void setMode(int value) {
		// Accepts only integers defined in CipherMode and leaves modeField unchanged on failure.
		if (!EnumBase.isDefined(CipherMode.class, value)) {
			throw new CryptographicException(
					Messages.get("Cipher mode not available"));
		}
		modeField = value;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int value) {
		if (!EnumBase.isDefined(PaddingMode.class, value)) {
			throw new CryptographicException(
					Messages.get("Padding mode not available"));
		}
		padding = value;
	}

	public CryptoTransform newEncryptor() {
		// getKey and getIV create missing values first, so a fresh instance gets a generated key
		// and IV.
		return createEncryptor(getKey(), getIV());
	}

	public abstract CryptoTransform createEncryptor(byte[] rgbKey,
			byte[] rgbIV);

	public CryptoTransform newDecryptor() {
		return createDecryptor(getKey(), getIV());
	}

	public abstract CryptoTransform createDecryptor(byte[] rgbKey,
			byte[] rgbIV);

	public abstract void generateIV();

	public abstract void generateKey();

	public static SymmetricAlgorithm createByName(String algName) {
		// The configured object is cast, so a name that maps to any other type throws
		// ClassCastException here.
		return (SymmetricAlgorithm) CryptoConfig.createAlgorithm(algName);
	}

	@Override
	public String toString() {
		String className = ObjectUtil.getType(this).getFullName().substring(
				ObjectUtil.getType(this).getFullName().lastIndexOf('.') + 1);
		return "System.Security.Cryptography." + className;
	}
}
