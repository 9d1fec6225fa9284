/*
 * Wraps a TokenList that the constructor creates empty, so items can be added right away.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class TokenContainer
{
	private TokenList items;
	public final TokenList getItems()
	{
		return this.items;
	}
	public final void setItems(TokenList value)
	{
		this.items = value;
	}


	public TokenContainer()
	{
		setItems(new TokenList());
	}
}
