package com.belvovio.signature.internal.layout5;

/** 
 Red component modifier.
*/
final class RedModifier extends DoubleValueProperty
{
	/** 
	 Applies this property to the specified value.
	 
	 @param value Value to be transformed.
	 @return Transformed color.
	*/
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.Color2 transform(com.belvovio.signature.internal.document.layout.internal.Color2 value)
	{
		// Only component B is scaled by the property value; A, C and D pass through unchanged. For
		// example, B of 200 with a value of 0.5 sends 100.0 to MathUtils.convert.
		return new com.belvovio.signature.internal.document.layout.internal.Color2(value.getComponentA(), com.belvovio.signature.internal.document.layout.internal.MathUtils.convert(value.getComponentB() * this.getValue()), value.getComponentC(), value.getComponentD());
	}

	@Override
	public final int getDepth()
	{
		return 21;
	}

	@Override
	protected final DoubleValueProperty createCopy()
	{
		// The copy starts as a new, empty instance; no value is carried over here.
		return new RedModifier();
	}

	/** 
	 Sets the attribute value to the specified writer.
	 
	 @param ns Namespace identifier.
	 @param writer Writer.
	*/
	@Override
	public final void setAttribute(String ns, WordprocessingXmlWriter writer)
	{
		writeDoubleAttribute("redMod", ns, this.getValue(), writer);
	}
}
