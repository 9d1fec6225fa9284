/*
 * Holds a non-null string as a copyable style item; copy goes through the protected copy
 * constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class StringValue extends StyleCopy
{
	private String value;
	public final String getValue() {
		return value;
	}

	/**
	 * Both constructors go through this setter, so a null value throws ArgumentNullException at
	 * construction too.
	 */
	public final void setValue(String value) {
		if (null == value) throw new ArgumentNullException("value");
		this.value = value;
	}

	public StringValue(String value)
	{
		setValue(value);
	}

	@Override
	public StyleCopy copy()
	{
		return new StringValue(this);
	}
	
    protected StringValue(StringValue sample)
	{
		super(sample);

		this.setValue(sample.value);
    }

	@Override
	public Object cloneT() 
	{
		return copy();
	}


}
