/*
 * Serves as the base for records whose whole body is four bytes carrying one boolean flag.
 * Subclasses set the flag either directly or from raw data, and writeRecord writes the header
 * followed by the flag byte and three zero bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;

public abstract class BooleanResource extends PsdHeader
{

    private boolean flag;

    protected BooleanResource (boolean flag)
    {
        this.flag = flag;
    }

    protected BooleanResource (byte[] data)
    {
        // The raw body must be exactly four bytes. Only the first byte is read as the flag, and
        // the other three are ignored.
        if (data.length != 4)
            throw new AdjustmentException (StringFormatter.concat (new Object[]{"Invalid ", TypeUtils.getType (this), " length. Expected 4"}));
        this.flag = Convert2.toBoolean (Byte.valueOf (data[0]));
    }

    /**
     * Gets the signature
     */
    @Override
    public int getSignature ()
    {
        return 943868237;
    }

    /**
     * Gets the length
     */
    @Override
    public int getLength ()
    {
        return 4;
    }

    /**
     * Gets the version
     */
    @Override
    public int getFormatVersion ()
    {
        return 6;
    }

    protected final boolean getFlag ()
    {
        return this.flag;
    }

    protected final void setFlag (boolean value)
    {
        this.flag = value;
    }

    /**
     * Writes the record
     */
    @Override
    public void writeRecord (StreamContainer stream, int version)

    {
        writeHeader (stream);
        // The flag takes the first byte and three zero bytes follow it, which fills the four bytes
        // reported by getLength.
        stream.write (new byte[]{Convert2.booleanToByte (Boolean.valueOf (this.flag)), 0, 0, 0});
    }
}
