/*
 * Base for parsers that read from a FontStream: it keeps the stream, refuses to start when the
 * stream has no data, and wraps any runtime failure during parse in a ParseException. That
 * exception names the parser type, adds a ParseDumper description of its state, and keeps the
 * original error as the cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class BaseParser extends ContentToken {
	private FontStream source;

	protected BaseParser(FontStream source, BaseParser parent) {
		super(parent, source.getData());
		this.source = source;
		// The check comes after the super call because Java requires the super constructor first,
		// so ContentToken has already received the null data when this throws.
		if (source.getData() == null) {
			throw new ParseException(
					StringHelper.format("The parser {0} could not start because parsing content is empty",
							new Object[] { ObjectHelper.getType(this).getName() }));
		}
	}

	public FontStream getSource() {
		return this.source;
	}

	@Override
	public void parse(int binaryPosition, int[] binarySize) {
		try {
			super.parse(binaryPosition, binarySize);
		} catch (RuntimeException err) {
			throw new ParseException(StringHelper.format("Error happened during parsing {0}", new Object[] {
					StringHelper.join(new String[] { ObjectHelper.getType(this).getName(),
							new ParseDumper().describe(this) }) }), err);
		}
	}

}
