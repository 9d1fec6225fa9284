/*
 * Decodes LZW codes from a stream laid out as blocks, each a length byte followed by that many
 * data bytes. Bits are taken lowest first and each code is masked to the current width. A failed
 * block read comes back as a disabled SettingsRecord carrying an error message instead of an
 * exception.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

public class LzwDecoder extends AbstractLzwDecoder {	

	private int savedBits;
	private int savedBitCount;

	private byte[] block;
	private final int headerLength;
	private int codeMask;
	private int blockLength;
	private int blockPos;
	private int bitCount;
	private int bitBuffer;

	private final SubStream source;

	public LzwDecoder(SubStream streamContainer, int tableBitsSize) {
		this(streamContainer, tableBitsSize, 0, 1);
	}

	protected LzwDecoder(SubStream streamContainer, int tableBitsSize, int earlyChange, int headerLength) {
		super(tableBitsSize, earlyChange);
		if (streamContainer == null)
			throw new ArgumentNullException2("streamContainer");

		source = streamContainer;
		this.headerLength = headerLength;
		// Room for the largest block of 255 bytes after headerLength leading bytes; readBlock puts
		// the length at index 0 and the data from index 1.
		block = new byte[255 + this.headerLength];
		codeMask = (1 << getCodeBits()) - 1;
		blockLength = this.headerLength;
		// Setting the position equal to the length makes the first readCode fetch a block.
		blockPos = this.headerLength;
	}

	@Override
	protected SettingsRecord readCode() {
		SettingsRecord result = new SettingsRecord();
		result.enabled = true;
		int code = getEndCode();

		while (bitCount < getCodeBits()) {
			if (blockPos < blockLength) {
				bitBuffer |= (block[blockPos++] & 0xFF) << bitCount;
				bitCount += 8;
			} else {
				SettingsRecord blockResult = readBlock();
				if (!blockResult.enabled)
					return blockResult;

				blockLength = blockResult.level;
				// A zero-length block ends the data; the loop stops and the code stays the end
				// code.
				if (blockLength <= 0)
					break;

				blockLength += headerLength;
				blockPos = headerLength;
			}
		}

		// Bits are consumed only when a block was available; savedBits and savedBitCount hold the
		// state before the shift, for restoreSavedBits.
		if (blockLength > 0) {
			code = bitBuffer & codeMask;
			savedBits = bitBuffer;
			bitBuffer >>= getCodeBits();
			savedBitCount = bitCount;
			bitCount -= getCodeBits();
		}

		result.level = code;
		return result;
	}

	@Override
	protected SettingsRecord readFirstCode() {
		SettingsRecord result = readCode();

		// Until a clear code appears, the last code is undone and the read is retried one bit
		// later; for example, with 9-bit codes anything other than 256 is skipped this way.
		if (blockLength != 0 && result.enabled && result.level != getClearCode()) {
			restoreSavedBits();
			return readFirstCode();
		}

		return result;
	}

	protected void restoreSavedBits() {
		bitBuffer = savedBits;
		// Restores the buffer as it was before the last code and drops its lowest bit.
		bitBuffer >>= 1;

		bitCount = savedBitCount;
		bitCount--;
	}

	@Override
	protected void onCodeBitsChanged() {
		codeMask = (1 << getCodeBits()) - 1;
	}

	protected SettingsRecord readBlock() {
		SettingsRecord result = new SettingsRecord();

		result.enabled = false;
		if (source.read(block, 0, 1) == 1) {
			int len = block[0] & 0xFF;
			if (source.read(block, 1, len) == len) {
				result.enabled = true;
				result.level = len;

				return result;
			}
		}

		result.name = "Unexpected end of stream. Cannot decompress data.";

		return result;
	}
}
