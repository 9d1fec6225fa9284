/*
 * Numeric schema type for signed bytes, bounded to -128 through 127 by a shared range facet, with
 * type code 46. Parsing runs three stages in order: the facet's string check, the numeric parse,
 * then the range check. Each stage returns its failure instead of throwing. The parsed byte
 * reaches result[0] only when all three stages succeed.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.SByteMethods;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.core.shared.lib.internal.sqltypes.NumberParser;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class SignedByteType extends NumericTypeBase
{
	private static final ManagedType byteType = TypeHelper.typeOf(byte.class);
	private static final ManagedType byteArrayType = TypeHelper.typeOf(byte[].class);
	/**
	 * Shared by every instance. The bounds are the byte limits converted to decimals.
	 */
	private static final ValueFacet valueRange =
		new RangeValidator(TypeHelper.wrap((byte)-128, 5).toDecimal(), TypeHelper.wrap((byte)127, 5).toDecimal());

	@Override
	public ValueFacet getValueRange()
	{
		return valueRange;
	}

	@Override
	public int getTypeCode()
	{
		return 46;
	}

	@Override
	public int compare(Object value, Object other)
	{
		// Only the first operand is unboxed to a byte; the second goes to SByteMethods.compareTo
		// as it is.
		return SByteMethods.compareTo(TypeHelper.unbox(value, byte.class).byteValue(), other);
	}

	@Override
	public ManagedType getJavaType()
	{
		return byteType;
	}


	@Override
	public ManagedType getArrayType()
	{
		return byteArrayType;
	}


	@Override
	public RuntimeException parseValue(String str, XmlTextEncoder nsmgr, AttributeLookup nt,
		Object[] result)
	{
		// Clearing the slot first means every early return leaves the caller holding null.
		result[0] = null;
		// The one-element array lets checkString replace the string, and parsing uses whatever it
		// left there.
		String[] refStr = {str};
		RuntimeException ex = valueRange.checkString(refStr, this);
		str = refStr[0];

		if (ex != null)
		{
			return ex;
		}

		byte[] refVal = {0};
		SystemException3 se = NumberParser.parseSignedByte(str, refVal);
		byte val = refVal[0];

		if (se != null)
		{
			return se;
		}

		// The byte is widened to short before being handed to the range facet.
		ex = valueRange.checkRange((short)val, this);

		if (ex != null)
		{
			return ex;
		}
		else
		{
			result[0] = val;
			return null;
		}
	}
}
