/*
 * Collects the track kerning block of font metrics text, from a StartTrackKern token to an
 * EndTrackKern token followed by a line ending. A single TrackKernParser child does the per-line
 * work. Each time that child raises an event, onEvent wraps its text in a Token and appends it to
 * the container. reset swaps in an empty container before the base reset runs.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.imaging.codec.afmdata.Token;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;
import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;

public class TrackKernReader extends TokenParser
{
	private TokenContainer tokens;
	public final TokenContainer getTokens()
	{
		return this.tokens;
	}

	public TrackKernReader(ParserState state, TokenParser parent)
	{
		super(state, parent);
		startTokens = new byte[][]
				{
						AsciiEncoding.getInstance().convert("StartTrackKern")
				};
		// CR LF, CR alone and LF alone are all listed, so the block end matches whichever line
		// ending the file uses.
		endTokens = new byte[][]
				{
						AsciiEncoding.getInstance().convert("EndTrackKern\r\n"),
						AsciiEncoding.getInstance().convert("EndTrackKern\r"),
						AsciiEncoding.getInstance().convert("EndTrackKern\n")
				};
		super.setChildren(new AbstractParser[]
				{
						new TrackKernParser(state, this)
				});
	}

	@Override
	public void reset()
	{
		tokens = new TokenContainer();
		super.reset();
	}

	@Override
	protected void advance(int length)
	{
		super.advance(length);
	}

	@Override
	public void onEvent(Object sender)
	{
		TrackKernParser parser;
		if ((parser = TypeUtils.cast(sender, TrackKernParser.class)) != null)
		{
			Token token = new Token();
			token.setValue((Object)parser.getText());
			// Every collected token gets position 0 and no key; only its value carries the parsed
			// text.
			token.setPosition(0);
			this.getTokens().getItems().addToken(token);
		}
		// Events from any sender, collected or not, are still passed on to the base class.
		super.onEvent(sender);
	}
}
