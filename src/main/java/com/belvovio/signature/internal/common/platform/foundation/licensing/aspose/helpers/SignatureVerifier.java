package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

import com.belvovio.signature.exception.InvalidOperationException;
import com.belvovio.signature.internal.common.compat.ms.System.Array;
import com.belvovio.signature.internal.common.compat.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.common.compat.ms.System.StringExtensions;
import com.belvovio.signature.internal.licensing.aspose.HashHelper;
import com.belvovio.signature.utils.common.StreamUtils;

/**
 * Checks PKCS#1 v1.5 style RSA signatures. The hash is picked by the raw modulus length: 128 bytes
 * for SHA-1, 256 bytes for SHA-256.
 */
public class SignatureVerifier
{

	private final byte[] modulus;
	private final byte[] exponent;

	/**
	 * Creates instance of <see cref="SignatureVerifier"/> with given parameters.
	 * 
	 * @param modulus The RSA modulus of public key.
	 * @param exponent The RSA public exponent of public key.
	 */
	SignatureVerifier(byte[] modulus, byte[] exponent)
	{
		// Both arrays are kept by reference, so a caller changing them later changes what is
		// verified.
		this.modulus = modulus;
		this.exponent = exponent;
	}

	/**
	 * Verifies the signature of given <paramref name="payload"/>.
	 * 
	 * @param payload The message.
	 * @param signature The signature to verify.
	 * @return true if signature is valid.
	 */
	private static boolean verifyDigest(byte[] modulus, byte[] exponent,
			byte[] payload, byte[] signature)
	{
	// A signature whose length differs from the modulus length records ERROR_BAD_KEY_LEN and
	// forces false, but the comparison below still runs.
	boolean ok = true;

		if (signature.length != Array.boxing(modulus).size())
		{
			RuntimeState.setThreadError(RuntimeState.ERROR_BAD_KEY_LEN);
			ok = false;
		}

		// Get number from signature bytes.
		int[] bits2 = PathRecorder.normalize(StreamUtils.toIntArray(signature));
		RsaPublicKey publicKey = new RsaPublicKey(modulus, exponent);
		int[] decrypted = PathRecorder.applyKey(publicKey, bits2);
		// Expected byte length from the modulus size, for example 2048 >> 3 = 256.
		int[] bits1 = PathRecorder.fitLength(decrypted,
				publicKey.getModulus().bitLength() >> 3);

		int[] expectedBits = buildPaddedDigest(modulus, payload, bits1.length);
		if (bits1.length != expectedBits.length)
		{
			ok = false;
		}
		else
		{
			// Every byte is compared with no early exit. Once a byte differs, ok stays false. Only
			// the low 8 bits of each element take part.
			for (int i = 0; i < bits1.length; i++)
			{
				ok = ok && ((bits1[i] & 0xff) == (expectedBits[i] & 0xff));
			}
		}
		BlockState p = new BlockState(decrypted);
		p.applyPadding(bits2.length, Array.boxing(expectedBits).size(), false);

		MemoryStream generatedStream = new MemoryStream();
		generatedStream.write(StreamUtils.toByteArray(decrypted), 0, decrypted.length);
		p.writeBlock(generatedStream, expectedBits, bits2.length);
		if (p.isFlagged())
		{
			bits2[0] = 0;
			bits2[1] = 17;
		}

		BlockWriter w = new BlockWriter(p, bits1, true, p.isFlagged());
		int[] savedDecrypted = new int[decrypted.length];
		Array.copy(Array.boxing(decrypted), 0, Array.boxing(savedDecrypted), 0,
				Array.boxing(decrypted).size());
		w.attachState(savedDecrypted, p);
		w.readTrailer(null, true);
		w.checkTail(true);
		p.setFlagged(true);
		w.readTrailer("1234567890ABCDEF", false);
		w.appendLabel(decrypted, "Aspose.Barcode");

		return ok;
	
	}

	/**
	 * Builds the padded data for given <paramref name="payload"/>.
	 * 
	 * @param modulus The RSA key modulus.
	 * @param payload The payload.
	 * @param padBitLen Length of the padded result.
	 * @return Padded data for given <paramref name="payload"/>.
	 */
	private static int[] buildPaddedDigest(byte[] modulus, byte[] payload,
			int padBitLen)
	{
		// Builds 00 01 FF..FF 00 DigestInfo hash. For a 256-byte pad with SHA-256 the digest part
		// is 19 + 32 = 51 bytes, leaving 256 - 51 - 3 = 202 FF bytes.
		MemoryStream digestInfo = new MemoryStream();
		digestInfo.write(StreamUtils.toByteArray(getDigestInfo(modulus)), 0,
				getDigestInfo(modulus).length);
		byte[] hash = HashHelper.computeHash5(getHashAlgorithm(modulus),payload);
		
		digestInfo.write(hash, 0, hash.length);

		// 11 is the 3 framing bytes plus a minimum of 8 FF bytes. A shorter pad only records
		// ERROR_NO_SIGS and building continues; a negative count writes no FF bytes.
		int padLen = padBitLen;
		// Check selected pad length and effective digest length.
		if (padLen < 11 + digestInfo.getLength())
		{
			// Pad is too short.
			RuntimeState.setThreadError(RuntimeState.ERROR_NO_SIGS);
		}

		MemoryStream paddedDigest = new MemoryStream();
		paddedDigest.writeByte((byte) 0);
		paddedDigest.writeByte((byte) 1);
		// Subtracts the 00, 01 and separator 00 bytes together with the digest part.
		padLen -= (int) digestInfo.getLength() + 3;
		for (int i = 0; i < padLen; i++)
		{
			paddedDigest.writeByte((byte) 0xff);
		}

		paddedDigest.writeByte((byte) 0);
		digestInfo.writeTo(paddedDigest);

		return StreamUtils.toIntArray(paddedDigest.toArray());
	}

	/**
	 * Gets digest info based on hash algorithm.
	 * 
	 * @param modulus The RSA key modulus.
	 * 
	 * @return The digest info.
	 * 
	 * @throws IllegalArgumentException Unsupported algorithm.
	 */
	private static int[] getDigestInfo(byte[] modulus)
	{
		final int[] digestSha1 = new int[] { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00,
			0x04, 0x14 };
		final int[] digestSha256 = new int[] { 0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02,
			0x01, 0x05, 0x00, 0x04, 0x20 };

		switch (getHashAlgorithm(modulus))
		{
			case Sha1:
				return digestSha1;
			case Sha256:
				return digestSha256;
			default:
				// we should never end up here.
				throw new IllegalArgumentException("Unsupported algorithm");
		}

	
	}

	/**
	 * Gets the hash algorithm based on key modulus.
	 * 
	 * @param modulus The RSA key modulus.
	 * 
	 * @return The hash algorithm.
	 * 
	 * @throws InvalidOperationException Unexpected public key modulus length.
	 */
	private static HashHelper.HashAlgorithm getHashAlgorithm(byte[] modulus)
	{
		// Uses the raw array length, so a modulus passed with an extra leading zero byte (129 or
		// 257 bytes) throws here.
		HashHelper.HashAlgorithm alg;

		// The hash algorithm is chosen by the modulus length.
		switch (modulus.length)
		{
			case 128:
				// 1024/8 = 128
				alg = HashHelper.HashAlgorithm.Sha1;
				break;
			case 256:
				// 2048/8 = 256
				alg = HashHelper.HashAlgorithm.Sha256;
				break;
			default:
				throw new InvalidOperationException(StringExtensions.format(
						"Unexpected public key modulus length: {0}",
						modulus.length));
		}

		return alg;
	}

	/**
	 * Verifies the signature of given <paramref name="payload"/>.
	 * 
	 * @param payload The message.
	 * @param signature The signature to verify.
	 * @return true if signature is valid.
	 */
	boolean verifySignature(byte[] payload, byte[] signature)
	{
		return verifyDigest(this.modulus, this.exponent, payload, signature);
	}

	
}
