package com.belvovio.signature.internal.c.a.b.internal.exceptions2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ErrorFormatException;
import com.belvovio.signature.internal.interop.Marshal;

/**
 * The environment error.
 */
@FormatInfoMarker
public class ValidationException extends ErrorFormatException
{
    // #region Fields

    /**
     * Message information.
     */
    private String message;

    // #endregion

    // #region Constructors

    /**
     * Initializes a new instance of the ValidationException class.
     */
    public ValidationException()
    {
        // Marshal.intPtrSize() is passed to the base as the error code, and no message field is
        // set.
        super(Marshal.intPtrSize());
    }

    /**
     * Initializes a new instance of the ValidationException class.
     * 
     * @param errorCode The code of error.
     */
    public ValidationException(int errorCode)
    {
        super(errorCode);
    }

    /**
     * Initializes a new instance of the ValidationException class.
     * 
     * @param errorCode The code of error.
     * @param message Message information.
     */
    public ValidationException(int errorCode, String message)
    {
        super(errorCode, message);
        // This is the only constructor that stores a message here, so getMessage returns it only
        // for this form.
        this.message = message;
    }

    // #endregion

    // #region Public Methods

    @Override
    public int getErrorCode()
    {
        // Reports the code held by the base class through getErrorCode3.
        return super.getErrorCode3();
    }

    /**
     * Get message information.
     * 
     * @return Message information
     */
    @Override
    public String getMessage()
    {
        // Falls back to the base message when no message was stored here.
        return message != null ? message : super.getMessage();
    }

    // #endregion
}
