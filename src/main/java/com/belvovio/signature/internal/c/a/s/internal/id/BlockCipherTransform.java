/*
 * Encrypts or decrypts data block by block through FormattingElementList, in the mode and padding
 * chosen by integer codes. Callers make any number of transformBlock calls with whole blocks, then
 * one transformFinalBlock call that handles padding. In CBC mode the chaining value returned by
 * each call is kept in feedback, so calls must come in stream order. When decrypting with a
 * padding that must be stripped, the last block of each call is held in pending until the final
 * call, and that final call then resets pending and feedback for a new message.
 */
package com.belvovio.signature.internal.c.a.s.internal.id;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform;
import com.belvovio.signature.internal.c.a.s.internal.asn1.PaddingMode;
import com.belvovio.signature.internal.c.a.s.internal.asn1.V4Header;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class BlockCipherTransform implements CryptoTransform
{
	private final byte[] key;
	/**
	 * Chaining value for CBC: it is replaced by the result of each cbcEncrypt or cbcDecrypt call
	 * and restored from iv after a message.
	 */
	private byte[] feedback;
	/**
	 * The starting chaining value, restored when a message ends so the transform can be reused.
	 */
	private final byte[] iv;
	/**
	 * Ciphertext block held back during padded decryption; it is null when nothing is held.
	 */
	private byte[] pending;

	private final int cipherMode;
	private final int paddingMode;
	private final boolean encrypting;

	@Override
	public final int getInputBlockSize()
	{
		// Block size from FormattingElementList, converted from bits to bytes; the same value
		// serves as both input and output size.
		return FormattingElementList.blockSizeBits() / 8;
	}

	@Override
	public final int getOutputBlockSize()
	{
		return FormattingElementList.blockSizeBits() / 8;
	}

	@Override
	public final boolean canReuseTransform()
	{
		return true;
	}

	@Override
	public final boolean canTransformMultipleBlocks()
	{
		return true;
	}

	public BlockCipherTransform(byte[] key, byte[] feedback, int cipherMode, int paddingMode, boolean encrypting)
	{
		this.key = key;
		this.feedback = feedback;
		// feedback starts as the caller's array, while iv keeps its own copy so that clearPending
		// can restore the start value.
		this.iv = feedback == null ? null : feedback.clone();
		this.cipherMode = cipherMode;
		this.paddingMode = paddingMode;
		this.encrypting = encrypting;
	}

	@Override
	public final void dispose()
	{
		//ignore
	}

	@Override
	public final int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount,
			byte[] outputBuffer, int outputOffset)
	{
		checkTransformArgs(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);

		if (encrypting)
		{
			// The whole blocks are copied to the output and encrypted there in place, so the
			// result is as long as the input.
			int count = inputCount;
			System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, count);
			encryptBlocks(outputBuffer, outputOffset, count);
			return count;
		}
		else
		{
			// padding None or Zeros: nothing to strip later
			if (paddingMode == 1 || paddingMode == 3)
			{
				int count = inputCount;
				System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, count);
				decryptBlocks(outputBuffer, outputOffset, count);
				return count;
			}
			else
			{
				// the last block is held back so its padding can be removed in transformFinalBlock
				if (pending == null)
				{
					// First call: all but the last block is output and decrypted; for a
					// single-block input the count is 0 and nothing is returned yet.
					int count = inputCount - getInputBlockSize();
					pending = new byte[getInputBlockSize()];
					System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, count);
					System.arraycopy(inputBuffer, inputOffset + count, pending, 0, getInputBlockSize());
					decryptBlocks(outputBuffer, outputOffset, count);
					return count;
				}
				else
				{
					// Later calls put the held block first, then all but the new last block, which
					// becomes pending; for example, a 3-block input returns 3 blocks (the old
					// pending block plus 2).
					int count = inputCount - getInputBlockSize();
					byte[] held = new byte[getInputBlockSize()];
					System.arraycopy(inputBuffer, inputOffset + count, held, 0, getInputBlockSize());
					System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset + getInputBlockSize(), count);
					System.arraycopy(pending, 0, outputBuffer, outputOffset, getInputBlockSize());
					pending = held;
					int total = count + getInputBlockSize();
					decryptBlocks(outputBuffer, outputOffset, total);
					return total;
				}
			}
		}
	}

	@Override
	public final byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount)
	{
		checkFinalArgs(inputBuffer, inputOffset, inputCount);

		if (encrypting)
		{
			// Input length is rounded down to whole blocks. Zeros adds a block only for a partial
			// tail, None adds none, and the other paddings always add one. With 16-byte blocks, 20
			// bytes under PKCS7 gives 32, and 32 bytes gives 48, a full block of padding.
			int blockCount = (inputCount / getInputBlockSize()) * getInputBlockSize();
			if ((paddingMode == 3 && inputCount % getInputBlockSize() != 0) || (paddingMode != 3 && paddingMode != 1))
				blockCount += getInputBlockSize();

			byte[] outputBuffer = new byte[blockCount];
			System.arraycopy(inputBuffer, inputOffset, outputBuffer, 0, inputCount);
			// addPadding fills from inputCount to the end, so the pad length is the gap between
			// the two.
			addPadding(outputBuffer, inputCount);
			encryptBlocks(outputBuffer, 0, blockCount);

			// Resets state so the next call starts a new message from the original IV.
			clearPending();

			return outputBuffer;
		}
		else if (pending == null)
		{
			int blockCount = inputCount;
			byte[] outputBuffer = new byte[blockCount];
			System.arraycopy(inputBuffer, inputOffset, outputBuffer, 0, inputCount);
			decryptBlocks(outputBuffer, 0, blockCount);

			byte[][] blocks = new byte[][] { outputBuffer };
			removePadding(blocks);

			byte[] result = blocks[0];

			clearPending();

			return result;
		}
		else
		{
			// The held block goes before the final input so that the padding at the message end is
			// decrypted with it.
			int blockCount = getInputBlockSize() + inputCount;
			byte[] outputBuffer = new byte[blockCount];
			System.arraycopy(pending, 0, outputBuffer, 0, getInputBlockSize());
			System.arraycopy(inputBuffer, inputOffset, outputBuffer, getInputBlockSize(), inputCount);
			decryptBlocks(outputBuffer, 0, blockCount);

			byte[][] blocks = new byte[][] { outputBuffer };
			removePadding(blocks);

			byte[] result = blocks[0];

			clearPending();

			return result;
		}
	}

	private void encryptBlocks(byte[] data, int offset, int count)
	{
		if (count == 0)
			return;

		switch (cipherMode)
		{
		case 1: // CBC
			// The returned chaining value is kept, linking blocks across transformBlock calls.
			feedback = FormattingElementList.cbcEncrypt(data, offset, count, key, feedback);
			break;
		case 2: // ECB
			FormattingElementList.ecbEncrypt(data, offset, count, key);
			break;
		default:
			throw new NotSupportedException("The specified cipher mode is not supported.");
		}
	}

	private void decryptBlocks(byte[] data, int offset, int count)
	{
		if (count == 0)
			return;

		switch (cipherMode)
		{
		case 1: // CBC
			feedback = FormattingElementList.cbcDecrypt(data, offset, count, key, feedback);
			break;
		case 2: // ECB
			FormattingElementList.ecbDecrypt(data, offset, count, key);
			break;
		default:
			throw new NotSupportedException("The specified cipher mode is not supported.");
		}
	}

	private void addPadding(byte[] data, int offset)
	{
		// Pad length as one byte: a 32-byte array with offset 20 gives 12.
		byte padValue = (byte)(data.length - offset);
		switch (paddingMode)
		{
		case 1: // None
			break;

		case 2: // PKCS7
			for (int j = offset; j < data.length; j++)
				data[j] = padValue;
			break;

		case 3: // Zeros
			for (int j = offset; j < data.length; j++)
				data[j] = 0;
			break;

		case 4: // ANSIX923
			for (int j = offset; j < data.length - 1; j++)
				data[j] = 0;

			if ((padValue & 0xff) > 0)
				data[data.length - 1] = padValue;
			break;

		case 5: // ISO10126
			// ISO10126 fills all pad bytes but the last from V4Header.nextBytes, and the last byte
			// holds the count.
			if ((padValue & 0xff) > 1)
			{
				byte[] random = new byte[(padValue & 0xff) - 1];
				new V4Header().nextBytes(random);
				System.arraycopy(random, 0, data, offset, random.length);
			}
			if ((padValue & 0xff) > 0)
				data[data.length - 1] = padValue;
			break;

		default:
			String message = StringHelper.format("The padding mode {0} is not supported.", new Object[] { EnumFormatter.format(PaddingMode.class, paddingMode) });
			throw new CryptographicException(message);
		}
	}

	// blocks[0] is replaced by the unpadded data
	private void removePadding(byte[][] blocks)
	{
		// Empty decrypted data has no pad byte to read and is returned as is.
		if (blocks[0].length == 0)
			return;

		switch (paddingMode)
		{
		case 1: // None
		case 3: // Zeros
			break;

		case 2: // PKCS7
		case 4: // ANSIX923
		case 5: // ISO10126
			// The last byte gives the pad length, which must run from 1 to one block and fit the
			// data. For example, PKCS7 data ending 04 04 04 04 loses 4 bytes, ANSIX923 expects
			// zeros before the count, and ISO10126 leaves them unchecked.
			int padCount = blocks[0][blocks[0].length - 1] & 0xff;
			if (padCount < 1 || padCount > getInputBlockSize() || padCount > blocks[0].length)
				throw new CryptographicException("Padding is invalid and cannot be removed.");
			if (paddingMode != 5)
			{
				int expected = (paddingMode == 2) ? padCount : 0;
				for (int j = blocks[0].length - padCount; j < blocks[0].length - 1; j++)
				{
					if ((blocks[0][j] & 0xff) != expected)
						throw new CryptographicException("Padding is invalid and cannot be removed.");
				}
			}
			byte[] unpadded = new byte[blocks[0].length - padCount];
			System.arraycopy(blocks[0], 0, unpadded, 0, unpadded.length);
			blocks[0] = unpadded;
			break;

		default:
			String message = StringHelper.format("The padding mode {0} is not supported.", new Object[] { EnumFormatter.format(PaddingMode.class, paddingMode) });
			throw new CryptographicException(message);
		}
	}

	private void clearPending()
	{
		pending = null;
		// A fresh copy of iv is used, so the stored start value is kept apart from the array that
		// chaining works on.
		feedback = iv == null ? null : iv.clone();
	}

	private void checkTransformArgs(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset)
	{
		if (inputBuffer == null)
			throw new ArgumentNullException("inputBuffer");
		if (outputBuffer == null)
			throw new ArgumentNullException("outputBuffer");

		if (inputOffset < 0 || inputOffset >= inputBuffer.length)
			throw new ArgumentOutOfRangeException("inputOffset");
		// Only a positive whole number of blocks is accepted here; partial data goes to
		// transformFinalBlock.
		if (inputCount <= 0 || inputCount > inputBuffer.length || inputCount % getInputBlockSize() != 0)
			throw new ArgumentOutOfRangeException("inputCount");

		if (inputCount + inputOffset > inputBuffer.length)
			throw new ArgumentException("The inputOffset or inputCount or both arguments are out of range.");

		if (outputOffset < 0 || outputOffset >= outputBuffer.length)
			throw new ArgumentOutOfRangeException("outputOffset");
	}

	private void checkFinalArgs(byte[] inputBuffer, int inputOffset, int inputCount)
	{
		if (inputBuffer == null)
			throw new ArgumentNullException("inputBuffer");

		// An empty inputBuffer is accepted when inputOffset and inputCount are both 0.
		if (inputOffset < 0 || inputOffset > inputBuffer.length)
			throw new ArgumentOutOfRangeException("inputOffset");

		if (inputCount < 0 || inputCount + inputOffset > inputBuffer.length)
			throw new ArgumentOutOfRangeException("inputCount");

		// A partial last block is allowed only when encrypting with a padding other than None;
		// decrypting always needs whole blocks.
		if (inputCount % getInputBlockSize() != 0 && (!encrypting || paddingMode == 1))
			throw new CryptographicException("The input data is not a complete block.");
	}
}
