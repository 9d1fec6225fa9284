package com.belvovio.signature.internal.c.a.i.xmp.types.basic;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.c.a.i.xmp.types.XmpTypeBase;

/**
 * The boolean value.
 */
public final class XmpBoolean extends XmpTypeBase
{

    private boolean value;

	/**
	 * Initializes a new instance of the {@link XmpBoolean} class.
	 */
	public XmpBoolean(boolean value)
	{
        this.value = value;
	}

	/**
	 * Initializes a new instance of the {@link XmpBoolean} class.
	 */
	public XmpBoolean()
	{
		// The default value is false.
		this(false);
	}

	/** 
	 Initializes a new instance of the {@link XmpBoolean} class.
	 
	 @param value The string value representing to boolean.
	*/
	public XmpBoolean(String value)
	{
		// Null and empty text are both rejected. Any other text goes to BooleanUtils.parse, which
		// decides what counts as true.
		if (StringFormatter.isNullOrEmpty(value))
		{
			throw new ArgumentNullException("value");
		}

        this.value = BooleanUtils.parse(value);
	}

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

	/**
	 * Gets the XMP string representation.
	 */
	@Override
	public String getXmpRepresentation()
	{
		// The output spelling comes from BooleanUtils.toBooleanString, not from the text that was
		// parsed.
		return BooleanUtils.toBooleanString(value);
	}
}
