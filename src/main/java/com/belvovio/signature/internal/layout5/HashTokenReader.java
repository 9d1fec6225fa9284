package com.belvovio.signature.internal.layout5;

/** 
 Token introduced by '#' characters; the number of characters gives its level.
*/
final class HashTokenReader extends LevelNode
{
	/** 
	 Reads a hash token at the specified position and records its suffix.
	 
	 @param text Text to be read.
	 @param startIndex Zero-based start index within text.
	 @return A value indicating whether a token has been read.
	*/
	@Override
	final boolean readHashToken(String text, int startIndex)
	{
		if (!this.matchesAt(text, startIndex))
		{
			return false;
		}

		// More than three tokens already counted rejects the read before the '#' run is examined.
		if (this.getTokenCount() > 3)
		{
			return false;
		}

		// The '#' run must be 1 to 6 characters long, and its length becomes the level, so "###"
		// gives level 3.
		if (this.getTokenText().length() <= 0 || this.getTokenText().length() > 6)
		{
			return false;
		}
		// An empty suffix is accepted; a non-empty one must begin with an identifier start
		// character.
		if (this.getSuffix().length() > 0 && !com.belvovio.signature.internal.document.layout.internal.StringUtil2.isIdentifierStart(this.getSuffix().charAt(0)))
		{
			return false;
		}

		// The suffix is recorded only after every check passes, so a rejected read leaves the
		// token list unchanged.
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.getTokenList(), this.getSuffix());
		this.setLevel(this.getTokenText().length());
		return true;
	}

	/** 
	 Returns true if a certain character is a valid prefix.
	 
	 @param c Character to be checked.
	 @return true if this character is a valid prefix.
	*/
	@Override
	protected final boolean isPrefixChar(char c)
	{
		switch (c)
		{
			case '#':
				return true;
		}

		return false;
	}

	/** 
	 Returns the type code of this token.
	*/
	@Override
	final byte getTokenType()
	{
		return 15;
	}
}
