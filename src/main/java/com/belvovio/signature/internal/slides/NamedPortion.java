/*
 * Pairs a text portion with a name and its effective format source. As a TextProvider2 it reports
 * the name as its text, and it carries a mutable index that callers set.
 */
package com.belvovio.signature.internal.slides;

final class NamedPortion implements TextProvider2
{
	public final EffectivePortionFormat2 source;
	public final String name;
	public final Portion portion;

	private int index;
	public final int getIndex()
	{
	    return index;
	}
	public final void setIndex(int value)
	{
	    index = value;
	}

	NamedPortion(Portion portion, String name, EffectivePortionFormat2 source)
	{
		this.portion = portion;
		this.name = name;
		this.source = source;
	}

	@Override
	public final String getText()
	{
		return name;
	}
}
