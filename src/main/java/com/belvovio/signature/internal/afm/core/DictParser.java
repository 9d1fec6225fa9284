/*
 * Parses a dictionary body that opens at "dict begin" or "dict dup begin" and closes at "end". Its
 * single ProcedureParser child reads each /key value entry. Every completed entry's Token is
 * appended to a TokenContainer in the order the child reports it.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class DictParser extends TokenParser {
	public DictParser(final ParserState input, TokenParser parent, boolean parseAlpha) {
		super(input, parent);
		setEndExclusive(true);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("dict begin"), AsciiEncoding.getInstance().getBytes("dict dup begin") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("end") };
		// The third argument is passed as the child's dictionary flag, so nested dictionaries are
		// parsed only when parseAlpha is true. The child's last flag is always false.
		super.setChildren(new AbstractParser[] { new ProcedureParser(input, this, parseAlpha, false) });
	}

	private TokenContainer dictionary;

	public final TokenContainer getDictionary() {
		return dictionary;
	}

	@Override
	public void reset() {
		// Replaced on each reset so entries do not accumulate across dictionaries.
		dictionary = new TokenContainer();
		super.reset();
	}

	@Override
	protected void advance(int index) {
		super.advance(index);
	}

	@Override
	public void onEvent(Object sender) {
		ProcedureParser proc = TypeUtils.asType(sender, ProcedureParser.class);
		if (proc != null) {
			dictionary.getItems().add(proc.getOperands());
		}
		super.onEvent(sender);
	}
}
