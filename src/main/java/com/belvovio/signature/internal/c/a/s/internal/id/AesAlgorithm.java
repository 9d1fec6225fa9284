/*
 * Sets up a block cipher algorithm object with 128-bit blocks, a 128-bit default key, CBC mode and
 * PKCS7 padding, and hands out BlockCipherTransform instances for encryption or decryption. Both
 * factory methods first check the key and IV against this object's settings. They then pass the
 * current mode and padding codes into the transform, so a later change to mode or padding affects
 * only transforms created after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.id;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform;
import com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath;
import com.belvovio.signature.internal.c.a.s.internal.asn1.KeySizeRange;
import com.belvovio.signature.internal.c.a.s.internal.asn1.V4Header;

public class AesAlgorithm extends GeometryPath
{
	private static final KeySizeRange[] BLOCK_SIZES = new KeySizeRange[]
	{
		new KeySizeRange(128, 128, 0) 
	};

	private static final KeySizeRange[] KEY_SIZES = new KeySizeRange[]
	{
		new KeySizeRange(128, 256, 64) 
	};

	public AesAlgorithm()
	{
		this.legalBlockSizes = AesAlgorithm.BLOCK_SIZES;
		this.legalKeySizes = AesAlgorithm.KEY_SIZES;
		// Sizes are assigned before generateKey and generateIv run below, since both size their
		// arrays from getKeySize and getBlockSize.
		this.blockSize = AesAlgorithm.BLOCK_SIZES[0].getMinSize(); 
		this.keySize = AesAlgorithm.KEY_SIZES[0].getMinSize();

		this.feedbackSize = 8;
		this.mode = 1; // CBC
		this.padding = 2; // PKCS7

		this.generateKey();
		this.generateIv();
	}

	@Override
	public CryptoTransform createEncryptor(byte[] key, byte[] iv)
	{
		validateKey(key);
		validateIv(iv);
		return new BlockCipherTransform(key, iv, this.getMode(), this.getPadding(), true);
	}

	@Override
	public CryptoTransform createDecryptor(byte[] key, byte[] iv)
	{
		validateKey(key);
		validateIv(iv);
		return new BlockCipherTransform(key, iv, this.getMode(), this.getPadding(), false);
	}

	@Override
	public void generateKey()
	{
		// Bits become bytes here: the 128-bit default key gives a 16-byte array, which
		// V4Header.nextBytes then fills.
		this.key = new byte[this.getKeySize() / 8];
		new V4Header().nextBytes(this.key);
	}

	@Override
	public void generateIv()
	{
		this.iv = new byte[this.getBlockSize() / 8];
		new V4Header().nextBytes(this.iv);
	}

	private void validateKey(byte[] key)
	{
		if (key == null)
			throw new ArgumentNullException("rgbKey", "The value cannot be undefined.");

		// The length is converted to bits for isValidKeySize, so a 24-byte key is checked as 192.
		if (isValidKeySize(key.length * 8) == false)
			throw new ArgumentException("The key has an invalid size for this algorithm.", "rgbKey");
	}

	private void validateIv(byte[] iv)
	{
		// ECB needs no initialization vector
		if (this.getMode() == 2)
			return;

		if (iv == null)
			throw new CryptographicException("The specified encryption mode requires the use of an initialization vector (IV).");

		// The IV must be exactly 16 bytes, a fixed 128 bits rather than a value read from
		// getBlockSize.
		if (iv.length * 8 != 128)
			throw new ArgumentException("The specified initialization vector (IV) does not match the block size for this algorithm.", "rgbIV");
	}
}
