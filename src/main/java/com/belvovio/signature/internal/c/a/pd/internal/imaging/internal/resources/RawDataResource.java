/*
 * Writes a caller-supplied byte array verbatim as a record body, with no type code set in the
 * constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;

public final class RawDataResource extends BaseRecord {
    private final byte[] data;

    /**
     * A null array is rejected with ArgumentNullException. The array is kept by reference, so
     * later edits by the caller change both getDataSize and the written bytes.
     */
    public RawDataResource(byte[] data) {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }

        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getDataSize()
    {
        return this.data.length;
    }

    @Override
    public int getBodyLength()
    {
	    return 0;
    }

    @Override
    protected void writeBody(DataWriter writer)
    {
	    writer.write(this.data);
    }

}
