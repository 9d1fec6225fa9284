/*
 * Holds one entry written by HuffmanTable's run-length pass, a code-length symbol or repeat code
 * plus its extra value, filled in through the setters.
 */
package com.belvovio.signature.internal.c.a.a.g.huffman;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class RleSymbol extends TypedBase implements Cloneable
{
	private byte symbol;
	private byte extra;
	
	public final byte getSymbol()
	{
		return symbol;
	}
	
	public final void setSymbol(byte value)
	{
		symbol = value;
	}
	
	public final byte getExtra()
	{
		return extra;
	}
	
	public final void setExtra(byte value)
	{
		extra = value;
	}

	/**
	 * copy, clone and Clone all build a new RleSymbol through this field copy.
	 */
	public void copyFieldsTo(RleSymbol target)
	{
		target.symbol = this.symbol;
		target.extra = this.extra;
	}

	public RleSymbol copy()
	{
		RleSymbol result = new RleSymbol();
		copyFieldsTo(result);
		return result;
	}
	
	public Object clone() 
	{
		return copy();
	}		
	
	private boolean sameFields(RleSymbol obj)
	{
		return true;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (!(obj instanceof RleSymbol))
		{
			return false;
		}

		return sameFields((RleSymbol)(obj));
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object obj) 
	{
		this.copyFieldsTo((RleSymbol)(obj));
	}	
}
