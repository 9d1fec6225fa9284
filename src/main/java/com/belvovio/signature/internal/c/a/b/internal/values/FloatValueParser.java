/*
 * Converts schema text to a float and returns it boxed only when the result is finite; every
 * rejected input surfaces as a SchemaException.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.FloatConverter;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.Messages;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;

public class FloatValueParser extends ValueParser
{
	@Override
	public Object parse(String s, XmlTextEncoder textEncoder, AttributeLookup lookup)
	{
		float single;
		// Wraps any runtime failure from FloatConverter, so callers see a schema error carrying
		// the offending text and the original cause.
		try
		{
			single = FloatConverter.parse(s);
		}
		catch (RuntimeException e)
		{
			throw new SchemaException(Messages.format("The value '{0}' is invalid according to its data type.", s), e);
		}
		// Infinity and NaN parse without error but still fall through to the throw below.
		if (!FloatUtil.isInfinity(single) && !FloatUtil.isNaN(single))
		{
			return single;
		}
		throw new SchemaException("The value '{0}' is invalid according to its data type.", s);
	}
}
