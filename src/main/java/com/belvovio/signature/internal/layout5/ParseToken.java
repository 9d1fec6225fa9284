/*
 * Mutable record for one parser token: state flags, a position, a single character and optional
 * text. It has two factories, one for an end-of-input token and one for a character token.
 */
package com.belvovio.signature.internal.layout5;

final class ParseToken
{
	AttrResolver source;
	boolean eof;
	boolean escaped;
	boolean quoted;
	boolean inline;
	int position;
	char character;
	String text;

	ParseToken()
	{
		reset();
	}

	private void reset()
	{
		eof = false;
		escaped = false;
		quoted = false;
		inline = false;
		// The position -1 marks it as unset. Only createEof sets it to 0.
		position = -1;
		character = '\0';
		text = null;
	}

	static ParseToken createEof()
	{
		ParseToken token = new ParseToken();
		token.eof = true;
		token.position = 0;
		return token;
	}

	static ParseToken ofChar(char c, String text)
	{
		ParseToken token = new ParseToken();
		token.eof = false;
		token.position = -1;
		token.character = c;
		token.text = text;
		return token;
	}
}
