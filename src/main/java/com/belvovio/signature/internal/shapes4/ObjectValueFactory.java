/*
 * Wraps any value in a BiffRecord2 subclass chosen by its runtime type. Double, Integer, String,
 * Boolean and DateTime are tested in turn, and null and all other types get their own wrappers.
 */
package com.belvovio.signature.internal.shapes4;

class ObjectValueFactory extends BiffRecord2
{
	static BiffRecord2 wrap(Object value) throws Exception
	{
		BiffRecord2 wrap = null;
		if (value instanceof Double)
		{
			wrap = new DoubleValueObject(value);
		}
		else if (value instanceof Integer)
		{
			wrap = new IntegerRecord(value);
		}
		else if (value instanceof String)
		{
			wrap = new StringValueObject(value);
		}
		else if (value instanceof Boolean)
		{
			wrap = new BooleanRecord(value);
		}
		else if (value instanceof DateTime)
		{
			wrap = new DateRecord3(value);
		}
		else if (value == null)
		{
			// Reached only for null, since every instanceof test above is false for null.
			wrap = new HeaderRecord2(value);
		}
		else
		{
			wrap = new GenericValueObject(value);
		}
		return wrap;
	}
}
