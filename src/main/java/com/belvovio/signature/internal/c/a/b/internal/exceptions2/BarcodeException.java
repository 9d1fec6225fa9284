package com.belvovio.signature.internal.c.a.b.internal.exceptions2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * The barcode exception.
 */
@FormatInfoMarker
public class BarcodeException extends ItemFormatException
{
    /**
     * Initializes a new instance of the BarcodeException class.
     */
    public BarcodeException()
    {
        // No message and no inner exception.
        super();
    }

    /**
     * Initializes a new instance of the BarcodeException class.
     * 
     * @param message The message.
     */
    public BarcodeException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the BarcodeException class.
     * 
     * @param message The message.
     * @param inner The inner.
     */
    public BarcodeException(String message, SystemException3 inner)
    {
        // The inner exception must be a SystemException3, not any Throwable.
        super(message, inner);
    }
}
