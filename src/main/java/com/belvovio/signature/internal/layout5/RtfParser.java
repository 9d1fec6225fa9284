package com.belvovio.signature.internal.layout5;

class RtfParser
{
	private com.belvovio.signature.internal.document.layout.core.internal.ByteReader reader;
	private TokenBuffer buffer = new TokenBuffer();
	private TokenBuffer savedBuffer = new TokenBuffer();
	private com.belvovio.signature.internal.document.layout.core.internal.GroupStack groupStack = new com.belvovio.signature.internal.document.layout.core.internal.GroupStack();
	private int ucSkip = 1;
	private int skipCount;
	private boolean skipping;
	/**
	 * rewindPending and savedLength carry a look-ahead from markRewindPoint to the next
	 * applyPendingRewind.
	 */
	private boolean rewindPending;
	private boolean crlfSeen;
	private int savedLength;
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable UC_KEYWORDS = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("\\uc", "\\u");

	protected RtfParser(com.belvovio.signature.internal.document.layout.core.internal.ByteReader reader)
	{
		this.reader = reader;
	}

	void parseIgnorableGroup() throws Exception
	{
		this.parseToken();
		if (this.buffer.isNamed())
		{
			switch (UC_KEYWORDS.lookup(this.buffer.getName()))
			{
				case 0:
					this.ucSkip = this.buffer.parseInt();
					break;
				case 1:
					this.skipUnicodeFallback();
					break;
			}
		}
	}

	/**
	 * Scans raw bytes, counting unescaped braces, until depth reaches zero; for example depth 1
	 * over "a{b}c}" goes 2, 1, 0 and then closeGroup tags the token and restores ucSkip. A
	 * backslash toggles the escape, so "\\{" still counts its brace.
	 */
	final void skipGroup(int depth) throws Exception
	{
		int count = 0;
		boolean escaped = false;
		for (boolean end = false; !end; )
		{
			switch (this.reader.read())
			{
				case -1:
					this.buffer.reset(5);
					end = true;
					break;
				case 123:
					if (!escaped)
						++depth;
					escaped = false;
					break;
				case 125:
					if (!escaped)
						--depth;
					escaped = false;
					if (depth == 0)
					{
						this.closeGroup();
						end = true;
					}
					break;
				case 92:
					escaped = !escaped;
					break;
				default:
					escaped = false;
					break;
			}

			++count;
		}
	}

	private void skipUnicodeFallback() throws Exception
	{
		if (this.ucSkip <= 0)
			return;
		TokenBuffer active = this.buffer;
		this.buffer = this.savedBuffer;
		this.enterSkipMode();
		while (this.skipCount > 0)
			this.parseToken();
		this.exitSkipMode();
		this.buffer = active;
	}

	/**
	 * CR and LF between tokens are dropped; any other byte is pushed back so parseText or
	 * markRewindPoint rereads it.
	 */
	private void parseToken() throws Exception
	{
		this.applyPendingRewind();
		for (boolean done = false; !done; )
		{
			int c = this.reader.read();
			switch (c)
			{
				case -1:
					this.buffer.reset(5);
					this.exitSkipMode();
					done = true;
					break;
				case 123:
					this.openGroup();
					done = true;
					break;
				case 125:
					this.closeGroup();
					done = true;
					break;
				case 92:
					this.parseEscape();
					done = true;
					break;
				case 10:
				case 13:
					break;
				default:
					this.rewindOne();
					if (this.crlfSeen && this.buffer.isPending())
					{
						this.markRewindPoint();
						done = true;
					}
					else
					{
						this.parseText();
						done = true;
					}
					break;
			}
		}
	}

	// Moves the reader back over the control word read by markRewindPoint.
	private void applyPendingRewind() throws Exception
	{
		if (this.rewindPending && this.buffer.isPending())
		{
			// With savedLength 4 and length 7 the reader moves back 3 + 1 = 4 bytes.
			long branchLength = this.buffer.getLength() - this.savedLength;
			this.reader.seek(this.reader.getPosition() - branchLength - 1L);
			this.buffer.setPending(false);
		}

		// Cleared even when nothing was rewound, so a look-ahead affects only the next token.
		this.rewindPending = false;
	}

	// Reads ahead a control word after a line break and remembers where to rewind to.
	private void markRewindPoint() throws Exception
	{
		this.buffer.clearCache();
		this.savedLength = this.buffer.getLength();
		this.parseControlWord(this.reader.read());
		this.rewindPending = true;
	}

	/**
	 * Called after a backslash; \' pushes back both bytes so parseText decodes the hex escape as
	 * text, and a backslash before CR or LF becomes \par.
	 */
	private void parseEscape() throws Exception
	{
		int c = this.reader.read();
		switch (c)
		{
			case -1:
				this.buffer.reset(5);
				this.exitSkipMode();
				break;
			case 39:
				this.rewindOne();
				this.rewindOne();
				this.parseText();
				break;
			case 42:
			case 45:
			case 58:
			case 92:
			case 95:
			case 123:
			case 124:
			case 125:
			case 126:
				this.writeEscapedChar(c);
				break;
			case 10:
			case 13:
				this.buffer.setName("\\par");
				this.decrementSkip();
				break;
			default:
				this.writeControlOpen(c);
				break;
		}
	}

	private void openGroup() throws Exception
	{
		// A brace ends the fallback early and is pushed back so the next parseToken returns it as
		// a normal group token.
		if (this.skipping)
		{
			this.exitSkipMode();
			this.rewindOne();
		}
		else
		{
			this.buffer.reset(2);
			this.groupStack.push(this.ucSkip);
		}
	}

	private void closeGroup() throws Exception
	{
		if (this.skipping)
		{
			this.exitSkipMode();
			this.rewindOne();
		}
		else
		{
			this.buffer.reset(3);
			// An unbalanced closing brace leaves ucSkip unchanged.
			if (this.groupStack.getCount() > 0)
				this.ucSkip = this.groupStack.pop();
		}
	}

	private void writeEscapedChar(int c) throws Exception
	{
		this.buffer.reset(1);
		this.buffer.writeByte(92);
		this.buffer.writeByte(c);
		this.decrementSkip();
	}

	private void writeControlOpen(int c) throws Exception
	{
		this.buffer.reset(1);
		this.buffer.writeByte(92);
		this.parseControlWord(c);
	}

	/**
	 * The name is written first, and the optional '-' and the digits are then measured from
	 * startOffset; for \fs24 the size set is 2.
	 */
	private void parseControlWord(int c) throws Exception
	{
		int ch = c;
		while (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isLetter(ch))
		{
			this.buffer.writeByte(ch);
			ch = this.reader.read();
		}

		int startOffset = this.buffer.getLength();
		if (ch == 45)
		{
			this.buffer.writeByte(ch);
			ch = this.reader.read();
		}

		this.crlfSeen = false;
		// The byte after CR is pushed back, and the CR itself is pushed back below, so parseToken
		// later drops both.
		if (ch == 13)
		{
			if (this.reader.read() == 10)
				this.crlfSeen = true;
			this.rewindOne();
		}

		// c holds the previously read character of the numeric parameter
		for (c = ch; com.belvovio.signature.internal.document.layout.internal.StringUtil2.isDigit(ch) || (char) ch == '.'; ch = this.reader.read())
		{
			if ((char) ch != '.')
			{
				if ((char) c == '.')
					this.buffer.writeByte(46);
				this.buffer.writeByte(ch);
			}

			c = ch;
		}

		// A trailing dot is left unread: both rewinds step back over the delimiter and then the
		// dot, so it becomes text.
		if ((char) c == '.')
		{
			this.rewindOne();
			ch = 46;
		}

		// A space delimiter is consumed; any other delimiter is reread.
		if (ch != 32 && ch != -1)
			this.rewindOne();
		this.buffer.setSize(this.buffer.getLength() - startOffset);
		if ("\\bin".equals(this.buffer.getName()))
			this.readBinary();
		this.decrementSkip();
	}

	private void readBinary() throws Exception
	{
		// A negative count reads nothing, the initial capacity is capped at 4096, and the read
		// stops early at end of input.
		int length = Math.max(this.buffer.parseInt(), 0);
		java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream(Math.min(length, 4096));
		for (int i = 0; i < length; i++)
		{
			int b = this.reader.read();
			if (b == -1)
				break;
			data.write(b);
		}

		this.buffer.setData(data.toByteArray());
	}

	private void parseText() throws Exception
	{
		this.buffer.reset(4);
		for (boolean done = false; !done && (!this.skipping || this.skipCount > 0); )
		{
			int c = this.reader.read();
			switch (c)
			{
				case -1:
					this.exitSkipMode();
					done = true;
					break;
				case 123:
				case 125:
					this.rewindOne();
					done = true;
					break;
				case 10:
				case 13:
					break;
				case 92:
					c = this.reader.read();
					switch (c)
					{
						case -1:
							this.exitSkipMode();
							done = true;
							break;
						// An escaped brace or backslash is kept as one literal byte and ends the
						// text token.
						case 123:
						case 125:
						case 92:
							this.buffer.writeByte(c);
							done = true;
							break;
						case 39:
							char high = (char) this.reader.read();
							char low;
							low = (char) this.reader.read();
							this.buffer.writeByte(decodeHexPair(high, low));
							this.decrementSkip();
							break;
						// Both bytes are pushed back so the control word is read as its own token.
						default:
							this.rewindOne();
							this.rewindOne();
							done = true;
							break;
					}
					break;
				default:
					this.buffer.writeByte(c);
					this.decrementSkip();
					break;
			}
		}
	}

	/**
	 * 'e','9' gives 233; if either character is not a hex digit it counts as 0, and results below
	 * 32 other than LF and CR become 95, so 'z','1' gives 95.
	 */
	private static int decodeHexPair(char high, char low)
	{
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isHexDigit(high) && com.belvovio.signature.internal.document.layout.internal.StringUtil2.isHexDigit(low))
			return com.belvovio.signature.internal.document.layout.internal.StringUtil2.hexValue(high) << 4 | com.belvovio.signature.internal.document.layout.internal.StringUtil2.hexValue(low);
		int result = hexDigitValue(high) << 4 | hexDigitValue(low);
		if (result < 32 && result != 10 && result != 13)
			return 95;
		return result;
	}

	private static int hexDigitValue(char ch)
	{
		return com.belvovio.signature.internal.document.layout.internal.StringUtil2.isHexDigit(ch) ? com.belvovio.signature.internal.document.layout.internal.StringUtil2.hexValue(ch) : 0;
	}

	private void enterSkipMode()
	{
		this.skipCount = this.ucSkip;
		this.skipping = true;
	}

	private void exitSkipMode()
	{
		this.skipCount = 0;
		this.skipping = false;
	}

	/**
	 * Also runs outside skip mode; enterSkipMode resets the count, so earlier decrements have no
	 * effect.
	 */
	private void decrementSkip()
	{
		this.skipCount--;
	}

	private void rewindOne() throws Exception
	{
		this.reader.seek(this.reader.getPosition() - 1L);
	}

	/**
	 * The main buffer is returned except while skipUnicodeFallback has swapped in savedBuffer.
	 */
	TokenBuffer getBuffer()
	{
		return this.buffer;
	}

	final com.belvovio.signature.internal.document.layout.core.internal.ByteReader getReader()
	{
		return this.reader;
	}
}
