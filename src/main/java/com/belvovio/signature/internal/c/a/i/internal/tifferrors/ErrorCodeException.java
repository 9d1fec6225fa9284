/*
 * Carries an int error code alongside a FormatException message; the code is set only by the two
 * constructors that take one, and stays 0 otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.tifferrors;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.errors.FormatException;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffErrorCode;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public class ErrorCodeException extends FormatException
{

    public ErrorCodeException(String message)
    {
        super(message);
    }

    public ErrorCodeException(String message, Exception e)
    {
        super(message, e);
    }
    public ErrorCodeException(String message, int code)
    {
        super(message);
        this.errorCode = code;
    }
    public ErrorCodeException(int code)
    {
        // Builds the message from the code with EnumExtensions.toString over TiffErrorCode, so the
        // text follows the code.
        super(EnumExtensions.toString(TiffErrorCode.class, code));
        errorCode = code;
    }
    private int errorCode;

    public int getErrorCode()
    {
        return this.errorCode;
    }
}
