/*
 * Tags a token with an integer type. matchesChar treats type 8 tokens as CharNode and compares
 * their character. Types 24 and 12 are the end and break checks, and one shared end token is kept.
 */
package com.belvovio.signature.internal.layout5;

class Token
{
	private int type;
	
	Token(int type)
	{
		this.type = type;
	}
	
	final int getType()
	{
		return type;
	}
	
	final boolean matchesChar(char ch)
	{
		return type == 8 && ((CharNode)this).getValue() == ch;
	}
	
	final boolean isEndToken()
	{
		return type == 24;
	}
	
	final boolean isBreakToken()
	{
		return type == 12;
	}
	
	static Token endToken = new Token(24);
}
