package com.belvovio.signature.internal.metafile.attributes;

import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ViewportListener;

public class VdcTypeAttribute extends AttributeBase
{
	public enum VdcValueType
	{
		/* Integer format.
 */
		
		Integer,
		/* Real format.
 */
		Real
	}

	/** Encoding Type of virtual device coordinate. */
	private VdcValueType type;

	/** Initializes instance of the VdcTypeAttribute. */
	public VdcTypeAttribute()
	{
	}

	/** Gets encoding type of virtual device coordinate.
		@return Encoding type of virtual device coordinate.
	*/
	public final VdcValueType getType()
	{
		return type;
	}

	/** Updates controlling encoding scheme.
		@param recipient Object meant to receive encoding scheme changes.
	*/
	@Override
	public void write(ViewportListener recipient)
	{
		// The type is written as its ordinal word, Integer 0 and Real 1. The encoding is updated
		// only after the word is buffered.
		recipient.setPageIndex((int) getType().ordinal());
		encoding.setVdcType(getType());
	}

	/** Returns string representation of this element.
		@return String representation of this element.
	*/
	@Override
	public String toString()
	{
		// Example output: VDCType [real].
		return String.format("VDCType [%s]", lowerCase(getType().toString()));
	}
}
