/*
 * Wraps a byte array so getRenderer can hand it out as a ReadResult whose data and length are that
 * array, with status 0 on success.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.callbacks.RendererProvider;
import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ReadResult;

class ByteArraySource implements RendererProvider
{

    private final byte[] data;

    public ByteArraySource(byte[] data)
    {
        this.data = data;
    }

    public ReadResult getRenderer()
    {
        ReadResult result = new ReadResult();

        try
        {
            // Reading length on a null array throws here; the catch then records the exception
            // text and status 2 instead.
            result.length = data.length;
            result.data = data;
            result.status = 0;
        }
        catch (RuntimeException ex)
        {
            result.errorMessage = ex.toString();
            result.status = 2;
        }

        return result;
    }

}
