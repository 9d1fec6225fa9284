/*
 * Decrypts one charstring of a definition entry. The body begins after an RD or -| token and ends
 * before ND, |- or noaccess def, each with or without a leading space. Every byte passed to
 * advance goes through the cipher into a ByteWriter opened in notifyStart. Finish then drops as
 * many leading bytes as the shared ParserState block size and keeps the rest as getValue().
 * ProcedureParser writes that block size when it reads a number under the key lenIV.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.c.a.a.g.parse.core.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.parse.core.MatchCounter;
import com.belvovio.signature.internal.imaging.codec.type1helpers.EexecCipher;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class CharStringDefParser extends TokenParser implements MatchCounter {
	public CharStringDefParser(final ParserState input, TokenParser parent) {
		super(input, parent);
		setEndExclusive(true);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("RD "), AsciiEncoding.getInstance().getBytes("-| "),
				AsciiEncoding.getInstance().getBytes("RD"), AsciiEncoding.getInstance().getBytes("-|") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes(" ND\r"), AsciiEncoding.getInstance().getBytes(" ND\n"),
				AsciiEncoding.getInstance().getBytes(" |-\r"), AsciiEncoding.getInstance().getBytes(" |-\n"), AsciiEncoding.getInstance().getBytes("ND\r"),
				AsciiEncoding.getInstance().getBytes("ND\n"), AsciiEncoding.getInstance().getBytes("|-\r"), AsciiEncoding.getInstance().getBytes("|-\n"),
				AsciiEncoding.getInstance().getBytes(" noaccess def"), AsciiEncoding.getInstance().getBytes("noaccess def") };
	}

	private byte[] result;

	public final byte[] getValue() {
		return result;
	}

	private int position;

	@Override
	public final int getCount() {
		return position;
	}

	@Override
	public final void setCount(int value) {
		position = value;
	}

	private int length;

	@Override
	public final int getLimit() {
		return length;
	}

	@Override
	public final void setLimit(int value) {
		length = value;
	}

	private EexecCipher decoder;

	@Override
	public void reset() {
		result = null;
		output = null;
		// A new cipher per reset means each run decrypts from the cipher's starting state instead
		// of continuing from the state the previous string left.
		decoder = new EexecCipher(1);
		super.reset();
	}

	private ByteWriter output;

	@Override
	protected void advance(int index) {
		// Bytes are decrypted as they arrive, so the decrypted output keeps the source order and
		// the skip in finish always removes the earliest bytes.
		byte val = decoder.decrypt(data[index]);
		output.write(val);
		super.advance(index);
	}

	@Override
	protected void notifyStart() {
		super.notifyStart();
		// The writer's initial capacity is read from getLimit() at the moment the start is
		// reported.
		output = new ByteWriter(getLimit());
	}

	@Override
	protected void finish() {
		// Example: block size 4 and 20 decrypted bytes give a 16-byte result; block size 10 with
		// only 6 bytes gives an empty array.
		int skip = leadingBytes();
		result = new byte[output.getCount() - skip];

		SystemArray.copyRaw(output.getBytes(), skip, result, 0, output.getCount() - skip);
		super.finish();
	}

	private int leadingBytes() {
		// A negative block size keeps every decrypted byte. Otherwise the skip is capped at the
		// byte count, so the result length can never go below zero.
		int skip = getInput().getBlockSize();
		if (skip < 0) {
			return 0;
		}
		return Math.min(skip, output.getCount());
	}
}
