/*
 * Holds an edit-box element's border values, two integer sizes and a multiline flag, all read by
 * init and then returned by getters, and reports its start and end to the environment's visitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;

public class FoEditBox2 extends com.belvovio.signature.internal.c.a.pd.internal.layout14.LayoutEnvironment
{
	private com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues borderValues;
	private int sizeA;
	private int sizeB;
	private boolean multiline;
	
	public FoEditBox2(StyleValue styleValue)
	{
		super(styleValue);
	}
	
	@Override
	public void init(com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		super.init(resolver);
		this.borderValues = new com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues(resolver);
		// Both sizes keep only the int value of the resolved lengths.
		this.sizeA = resolver.resolveValue(241).asLength().getValue();
		this.sizeB = resolver.resolveValue(240).asLength().getValue();
		// The flag is parsed from the resolved value's string form rather than read as a typed
		// value.
		this.multiline = com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean.parse(resolver.resolveValue(239).toString());
	}
	
	@Override
	public String getName()
	{
		return "edit-box";
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues getBorderValues()
	{
		return this.borderValues;
	}
	
	public boolean getMultiline()
	{
		return this.multiline;
	}
	
	public int getSizeB()
	{
		return this.sizeB;
	}
	
	public int getSizeA()
	{
		return this.sizeA;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		getEnvironment().getVisitor().visitStart(this);
	}
	
	@Override
	public void onEnd()
	{
		// visitEnd fires before the base onEnd, the reverse of onStart, where the base runs first.
		getEnvironment().getVisitor().visitEnd(this);
		super.onEnd();
	}
	
	@Override
	public int getType()
	{
		return 84;
	}
}
