/*
 * Base of every token, holding an int type code fixed at construction: 0 start tag, 1 end tag, 2
 * text, 3 comment, 4 doctype, 5 end of file. StartTagToken passes 0 and TextToken passes 2. The as
 * methods are unchecked casts that throw ClassCastException for the wrong subclass, so test the
 * type first. toString formats the code through EnumFormatter with TokenType.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

public abstract class Token
{
	public final int type;

	public final int getType()
	{
		return this.type;
	}

	public Token(int type)
	{
		this.type = type;
	}

	public final boolean isCharacter()
	{
		return this.type == 2;
	}

	public final boolean isComment()
	{
		return this.type == 3;
	}

	public final boolean isDoctype()
	{
		return this.type == 4;
	}

	public final boolean isStartTag()
	{
		return this.type == 0;
	}

	public final boolean isEndTag()
	{
		return this.type == 1;
	}

	public final boolean isEOF()
	{
		return this.type == 5;
	}

	public final ElementTag asTag()
	{
		return (ElementTag)this;
	}

	public final StartTagToken asStartTag()
	{
		return (StartTagToken)this;
	}

	public final PathRecorder asEndTag()
	{
		return (PathRecorder)this;
	}

	public final ExifReader asComment()
	{
		return (ExifReader)this;
	}

	public final TextToken asCharacter()
	{
		return (TextToken)this;
	}

	public String toString()
	{
		return EnumFormatter.format(TokenType.class, this.type);
	}
}
