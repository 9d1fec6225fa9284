/*
 * Typed list of Token items over the base class's inner list; addToken appends, and getToken casts
 * the stored item back to Token.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class TokenList extends com.belvovio.signature.internal.imaging.codec.collections.AbstractList
{
	public final Token getToken(int index)
	{
		return (Token) this.getInnerList().get_Item(index);
	}

	public final void addToken(Token token)
	{
		this.getInnerList().addItem(token);
	}

	@Override
	public Object get_Item(int index)
	{
		return getToken(index);
	}
}
