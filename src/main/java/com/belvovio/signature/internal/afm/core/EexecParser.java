/*
 * Reads the encrypted segment that follows "currentfile eexec" and a line break, running up to a
 * run of '0' characters, and produces the decrypted bytes in getValue(). When the shared
 * ParserState is enabled, the segment is read as hex text, with two digits per cipher byte.
 * Otherwise it is read as binary data split into length-prefixed segments whose headers are
 * stripped. Usable bytes are decrypted one at a time into a ByteWriter, and finish copies them
 * into an array of exactly the written length.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.ByteWriter;
import com.belvovio.signature.internal.imaging.codec.type1helpers.EexecCipher;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class EexecParser extends TokenParser {
	public EexecParser(final ParserState input, TokenParser parent) {
		super(input, parent);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("currentfile eexec\n"),
				AsciiEncoding.getInstance().getBytes("currentfile eexec\r\n"), AsciiEncoding.getInstance().getBytes("currentfile eexec\r") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("0000000000000000000") };
		header = new ItemList(6);
	}

	private byte[] decrypted;

	public final byte[] getValue() {
		return decrypted;
	}

	/**
	 * Bytes left in the current binary segment. Zero or less means the next byte belongs to a
	 * segment header.
	 */
	private int remaining;
	private EexecCipher decryptor;

	@Override
	public void reset() {
		// Pair state and segment counting restart together with the cipher, so a partial hex pair
		// or header never carries into a later parse.
		decryptor = new EexecCipher(0);
		remaining = 0;
		hexIndex = 0;
		if (header != null)
			header.clear();
		output = null;
		super.reset();
	}

	private ByteWriter output;
	@Override
	protected void finish() {
		decrypted = new byte[output.getCount()];
		SystemArray.copyRaw(output.getBytes(), 0, decrypted, 0, output.getCount());
		output = null;
		super.finish();
	}

	/**
	 * Holds the first digit of a pair until its partner arrives. Because it persists across calls,
	 * a line break between the two digits does not split the byte.
	 */
	private byte[] pendingHex = new byte[2];
	private int hexIndex;
	private ItemList header;
	
	@Override
	protected void advance(int index) {
		boolean use = false;
		byte val = data[index];
		if (output == null) {
			if (getInput().isEnabled())
				output = new ByteWriter(data.length - index / 2);
			else
				output = new ByteWriter(data.length - index);
		}
		if (getInput().isEnabled()) {
			// two hex digits make up one encrypted byte; other characters are skipped
			byte[] vale = { 0 };
			boolean isHexDigit = decodeHexDigit(data[index], vale);
			if (isHexDigit) {
				pendingHex[hexIndex++] = vale[0];
				if (hexIndex >= pendingHex.length) {
					// Example: digits 'A' then '3' give 10*16+3 = 163, passed to the cipher as
					// 0xA3. A trailing unpaired digit is never emitted.
					val = (byte) ((pendingHex[0] & 0xFF) * 16 + (pendingHex[1] & 0xFF));
					use = true;
					hexIndex = 0;
				}
			}
		} else {
			// binary segment: 6-byte header (0x80, type 1 or 2, little-endian length) before the data
			if (remaining <= 0) {
				if (header.size() == 0 && (data[index] & 0xFF) != 128
						|| header.size() == 1 && (data[index] & 0xFF) != 2 && (data[index] & 0xFF) != 1) {
					// A first byte other than 0x80, or a type byte other than 1 or 2, means no
					// header is present. The rest of the data is then taken as raw ciphertext,
					// beginning with this byte.
					remaining = Integer.MAX_VALUE;

					use = true;
				}
				header.addItem(data[index]);
				if (header.size() == 6) {
					// Example: header 80 02 10 27 00 00 gives 0x00002710, so the next 10000 bytes
					// are decrypted. Valid header bytes themselves are never written.
					remaining = (TypeUtils.castTo(header.get_Item(5), byte.class).byteValue() & 0xFF) << 24;
					remaining += (TypeUtils.castTo(header.get_Item(4), byte.class).byteValue() & 0xFF) << 16;
					remaining += (TypeUtils.castTo(header.get_Item(3), byte.class).byteValue() & 0xFF) << 8;
					remaining += ((Byte) header.get_Item(2)).byteValue() & 0xFF;

					// Clearing lets the byte after this segment's data start a new header, so
					// consecutive segments are read one after another.
					header.clear();
				}

			} else {
				use = true;
			}
		}
		if (use) {
			output.write(decryptor.decrypt(val));
			// Only binary mode counts down, because hex mode has no segment length.
			if (!getInput().isEnabled())
				remaining--;
		}
		super.advance(index);
	}

	private static boolean decodeHexDigit(byte hexDigit, byte[] value) {
		value[0] = hexDigit;
		// Puts the digit's value, 0 to 15, in value[0] and returns true for 0-9, A-F or a-f. For
		// any other byte it returns false and value[0] keeps the raw byte, which the caller
		// ignores.
		if ((value[0] & 0xFF) >= '0' && (value[0] & 0xFF) <= '9') {
			value[0] = (byte) ((value[0] & 0xFF) - '0');
			return true;
		} else if ((value[0] & 0xFF) >= 'A' && (value[0] & 0xFF) <= 'F') {
			value[0] = (byte) ((value[0] & 0xFF) - ('A' - 10));
			return true;
		} else if ((value[0] & 0xFF) >= 'a' && (value[0] & 0xFF) <= 'f') {
			value[0] = (byte) ((value[0] & 0xFF) - ('a' - 10));
			return true;
		} else {
			return false;
		}
	}
}
