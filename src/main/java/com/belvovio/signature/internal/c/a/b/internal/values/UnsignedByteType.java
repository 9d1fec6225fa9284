/*
 * Schema type for unsigned bytes, bounded to 0 through 255 and given type code 51. It parses like
 * the signed variant: string facet check, numeric parse, range check, each returning its failure
 * rather than throwing. The value is stored in a Java byte, so values above 127 are held as
 * negative bytes and must be masked to read them back.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ByteMethods;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.core.shared.lib.internal.sqltypes.NumberParser;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class UnsignedByteType extends SimpleTypeBase
{
	/**
	 * Java's byte is signed, so the upper half of the 0 to 255 range is held as negative values.
	 */
	private static final ManagedType byteType = TypeHelper.typeOf(byte.class);
	private static final ManagedType byteArrayType = TypeHelper.typeOf(byte[].class);
	private static final ValueFacet valueRange =
		new RangeValidator(Decimal2.valueOf(0), Decimal2.valueOf(255));

	@Override
	public ValueFacet getValueRange()
	{
		return valueRange;
	}

	@Override
	public int getTypeCode()
	{
		return 51;
	}

	@Override
	public int compare(Object value, Object other)
	{
		return ByteMethods.compareTo(TypeHelper.unbox(value, byte.class).byteValue(), other);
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
	public RuntimeException parseValue(String str, XmlTextEncoder nsmgr,
		AttributeLookup nt, Object[] result)
	{
		// Clearing the slot first means every early return leaves the caller holding null.
		result[0] = null;
		String[] refStr = {str};
		// checkString may replace the text through the one-element array, and the parse reads the
		// updated value.
		RuntimeException ex = valueRange.checkString(refStr, this);
		str = refStr[0];
		if (ex != null)
		{
			return ex;
		}

		byte[] refVal = {0};
		SystemException3 se = NumberParser.parseUnsignedByte(str, refVal);
		byte val = refVal[0];
		if (se != null)
		{
			return se;
		}

		// Masking recovers the unsigned value: text 200 is stored as byte -56, and -56 & 0xFF
		// gives 200 back before the range check.
		ex = valueRange.checkRange((short)(val & 0xFF), this);
		if (ex != null)
		{
			return ex;
		}
		else
		{
			// The signed byte is stored unchanged, so readers of result[0] must mask it with 0xFF
			// to get 0 through 255.
			result[0] = val;
			return null;
		}
	}
}
