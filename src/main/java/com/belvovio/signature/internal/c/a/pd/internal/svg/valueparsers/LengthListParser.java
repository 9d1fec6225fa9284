/*
 * Supplies the length-list variant of AbstractListParser: the shared token walk fills a
 * LengthListBuilder, and the result is a GenericList of SVGLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.LengthListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.NumericBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class LengthListParser extends AbstractListParser
{
	@Override
	public ValueBuilder<GenericList<SVGLength>> getParser(IBrowsingContext context)
	{
		return new LengthListBuilder(context);
	}

	protected GenericList<SVGLength> getResult(NumericBuilder<GenericList<SVGLength>> builder)
	{
		return builder.build();
	}

	@Override
	public TypeKey getValueType()
	{
		return TypeKey.ofNullable(SVGLength.class);
	}

	/**
	 * Reached when the shared walk meets a token kind it does not handle. It returns the list
	 * built so far through getResult, the same build call used at the normal end, so an unhandled
	 * token shortens the list instead of raising an error.
	 */
	@Override
	protected Object finishList(NumericBuilder builder)
	{
	  return this.getResult(builder);
	}
}
