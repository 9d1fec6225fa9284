/*
 * Holds one lexical token: its type, channel, index in the token stream, line and column, plus
 * either explicit text or start and stop offsets into a CharSource. When only offsets are set,
 * getText fetches the text from the source on first use and caches it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSerialized;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/** 
 Holds a token for text streams.
*/
public class TextToken implements Token
{
	public int type;
	public int line;
	/**
	 * column and tokenIndex start at -1 to mean not set, while line starts at 0.
	 */
	public int column = -1;
	public int channel = 0;
	@NotSerialized
	public CharSource source;
	public java.lang.String text;
	public int tokenIndex = -1;
	public int start;
	public int stop;

	public TextToken(int type)
	{
		this.type = type;
	}

	public TextToken(CharSource tokenSource, int type, int channel, int start, int stop)
	{
		this.source = tokenSource;
		this.type = type;
		this.channel = channel;
		this.start = start;
		this.stop = stop;
	}


	public TextToken(int type, java.lang.String text)
	{
		this.type = type;
		this.channel = 0;
		this.text = text;
	}

	/**
	 * Copies another token's fields; start and stop are copied only when that token is a
	 * TextToken, and source is never copied, so the copy depends on the text from
	 * oldToken.getText, which may be null.
	 */
	public TextToken(Token oldToken)
	{
		this.text = oldToken.getText();
		this.type = oldToken.getType();
		this.line = oldToken.getLine();
		this.tokenIndex = oldToken.getTokenIndex();
		this.column = oldToken.getColumn();
		this.channel = oldToken.getChannel();
		TextToken newToken = TypeConverter.as(oldToken, TextToken.class);
		if (newToken != null)
		{
			this.start = newToken.start;
			this.stop = newToken.stop;
		}
	}

	/** 
	 The type of the token identifier.

	 @return This returns the token identifier.
	*/
	@Override
	public int getType()
	{
		return type;
	}
	@Override
	public void setType(int value)
	{
		type = value;
	}

	/** 
	 Line number that the token is on.
	*/
	@Override
	public int getLine()
	{
		return line;
	}
	@Override
	public void setLine(int value)
	{
		line = value;
	}

	/** 
	 The column of the first character of the token.
	*/
	@Override
	public int getColumn()
	{
		return column;
	}
	@Override
	public void setColumn(int value)
	{
		column = value;
	}

	/** 
	 The channel the token is on.
	*/
	@Override
	public int getChannel()
	{
		return channel;
	}
	@Override
	public void setChannel(int value)
	{
		channel = value;
	}

	public int getStart()
	{
		return start;
	}
	public void setStart(int value)
	{
		start = value;
	}

	public int getStop()
	{
		return stop;
	}
	public void setStop(int value)
	{
		stop = value;
	}

	/** 
	 The token index in the stream, -1 if not set.
	*/
	@Override
	public int getTokenIndex()
	{
		return tokenIndex;
	}

	@Override
	public void setTokenIndex(int value)
	{
		tokenIndex = value;
	}

	/** 
	 The source the token text is taken from.
	*/
	public CharSource getTokenSource()
	{
		return source;
	}
	public void setTokenSource(CharSource value)
	{
		source = value;
	}

	/** 
	 The char contents of the token.
	*/
	@Override
	public java.lang.String getText()
	{
		if (text != null)
		{
			return text;
		}
		if (this.source == null)
		{
			return null;
		}
		// Reads the text from the source once and caches it, so later changes to start or stop do
		// not change it; with TextReader the stop index is inclusive, so start 10 and stop 14 give
		// five characters.
		this.text = source.substring(start, stop);
		return this.text;
	}
	@Override
	public void setText(java.lang.String value)
	{
		this.text = value;
	}

	/** 
	 A text representation of this token.

	 @return The string.
	*/
	@Override
	public java.lang.String toString()
	{
		// A positive channel adds a ,channel=N part; channel 0 adds nothing.
		java.lang.String channel = StringHelper.EMPTY;
		if (this.channel > 0)
		{
			channel = StringHelper.concat(new java.lang.String[] {",channel=", IntParser.toString(this.channel)});
		}
		java.lang.String text = getText();
		if (text != null)
		{
			// Newlines, carriage returns and tabs each become two backslashes followed by n, r or
			// t, so the output stays on one line.
			text = StringHelper.replace(StringHelper.replace(StringHelper.replace(text, "\n", "\\\\n"), "\r", "\\\\r"), "\t", "\\\\t");
		}
		else
		{
			text = "<no text>";
		}
		return StringHelper.concat(new java.lang.String[] {"[@", IntParser.toString(this.getTokenIndex()), ",", IntParser.toString(this.start), ":", IntParser.toString(this.stop), "='", text, "',<",
				IntParser.toString(this.type), ">", channel, ",", IntParser.toString(this.line), ":", IntParser.toString(this.getColumn()), "]"});
	}

}
