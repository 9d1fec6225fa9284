/*
 * Checks a value against the length and enumeration constraints in the facet collection's parse
 * state. Bits of flagsA choose which checks run: exact length, then minimum, then maximum, then
 * enumeration. The first failure is returned as an exception object instead of being thrown, and
 * null means the value passed. checkValue exposes the same result as a RuntimeException.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class FacetValidator extends ValueFacet
{

	public SystemException3 validate(Object value, FacetCollection facets)
	{
		DotNetArray s = TypeHelper.<DotNetArray>castAs(value, DotNetArray.class);
		ParseState ser = facets.getParseState();
		// With no parse state the flags are 0, so no check runs and validate returns null.
		int indx = (ser != null ? ser.flagsA : 0);
		// Bits 1, 2 and 4 select the length, minimum length and maximum length checks.
		if ((indx & 7) != 0)
		{
			int len = s.getLength();
			// The exact length is read from ser.kind, the minimum from ser.start and the maximum
			// from ser.length. Example: flags 6, start 2, length 4 and an array of 5 pass the
			// minimum check but fail the maximum check.
			if ((indx & 1) != 0 && ser.kind != len)
			{
				return new SchemaException("The actual length is not equal to the specified length.", StringHelper.empty);
			}

			if ((indx & 2) != 0 && len < ser.start)
			{
				return new SchemaException("The actual length is less than the MinLength value.", StringHelper.empty);
			}

			if ((indx & 4) != 0 && ser.length < len)
			{
				return new SchemaException("The actual length is greater than the MaxLength value.", StringHelper.empty);
			}

		}

		// Bit 0x10 selects the enumeration check.
		if ((indx & 0x10) != 0 && !containsValue(value, ser.rightNode, facets))
		{
			return new SchemaException("The Enumeration constraint failed.", StringHelper.empty);
		}

		return null;
	}

	@Override
	public boolean containsValue(Object value, ItemList values, FacetCollection vt)
	{
		// Returns true at the first entry that compares equal through vt.compare. An empty list
		// returns false, which makes the enumeration check fail.
		for (int i = 0; i < values.size(); ++i)
		{
			if (vt.compare(value, values.get(i)) == 0)
			{

				return true;
			}
		}
		return false;
	}

	@Override
	public RuntimeException checkValue(Object value, FacetCollection vt)
	{
		// A null result passes through the cast unchanged and still means success.
		Throwable ex = validate(value, vt);
		return (RuntimeException)ex;
	}
}
