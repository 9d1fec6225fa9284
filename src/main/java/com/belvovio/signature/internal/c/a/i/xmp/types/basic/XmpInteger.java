package com.belvovio.signature.internal.c.a.i.xmp.types.basic;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.c.a.i.xmp.types.XmpTypeBase;

/**
 * Simple type represents integer value. Corresponds to XML Schema xs:integer type.
 */
public final class XmpInteger extends XmpTypeBase
{
    /**
     * Stored as long; the int constructor widens into it.
     */
    private long value;

    /**
     * Initializes a new instance of the {@link XmpInteger} struct.
     * @param value The numeric value.
     */
    public XmpInteger(long value)
    {
        this.value = value;
    }

    /**
     * Initializes a new instance of the {@link XmpInteger} struct.
     * @param value The numeric value.
     */
    public XmpInteger(int value)
    {
        this((long) value);
    }

    /**
     * Initializes a new instance of the {@link XmpInteger} structure from a string representing a number.
     * @param value A string representing a number.
     * @exception ArgumentNullException <b>value</b> is null or empty.
     */
    public XmpInteger(String value)
    {
        // Null and empty text are rejected here. Any other text goes to CadHandle.parse, which
        // decides the accepted syntax and how bad input fails.
        if (StringFormatter.isNullOrEmpty(value))
        {
            throw new ArgumentNullException("value");
        }

        this.value = CadHandle.parse(value);
    }

/**
    Gets or sets the value.
    
*/
   
    public long getValue()
    {

        return this.value;

    }

    public void setValue(long value)
    {
        this.value = value;

    }

/**
    Gets the XMP string representation.
    
*/
    @Override
    public String getXmpRepresentation()
    {
       // Output comes from CadHandle.format, the same helper that parses in the string
       // constructor.
       return CadHandle.format(value);
    }

}
