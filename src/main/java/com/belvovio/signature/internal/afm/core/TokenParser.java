/*
 * Base for the font-program parsers in this package. It binds each parser to the shared
 * ParserState whose data buffer is parsed and whose block size and enabled flag the subclasses
 * read. It rejects a state without data and rethrows any runtime failure during parsing as a
 * CodecStateException.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.imaging.codec.common.CodecStateException;
import com.belvovio.signature.internal.imaging.codec.common.TextCodec;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public abstract class TokenParser extends AbstractParser {
	private ParserState input;

	protected TokenParser(final ParserState input, TokenParser parent) {
		super(parent, input.getData());
		this.input = input;
		// The check runs after the base constructor, so the null buffer has already been passed up
		// by the time this exception is thrown.
		if (input.getData() == null) {
			throw new CodecStateException(
					StringUtils.format("The parser {0} could not start because parsing content is empty",
							new Object[] { ObjectUtil.typeOf(this).getName() }));
		}
	}

	public final ParserState getInput() {
		return input;
	}

	@Override
	public void parse(int index, int[] counter) {
		try {
			super.parse(index, counter);
		} catch (RuntimeException exp) {
			// The message names the concrete parser class plus its TextCodec description, and the
			// original exception is kept as the cause.
			throw new CodecStateException(StringUtils.format("Error happened during parsing {0}",
					new Object[] { StringUtils.join(new String[] { ObjectUtil.typeOf(this).getName(), new TextCodec().describe(this) }) }), exp);
		}
	}
}
