package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ld;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5p;

/**
 Represents DOM operation result. Contains some flags and logging information.

 */
public class OperationResult implements l5f {
    /**
     Gets an instance of successful result.
     */
    public static final OperationResult Success = new OperationResult();

    /**
     The operation result error message.
     */
    private String errorMessage;
    /**
     An error detail of the operation result. Null by default.
     */
    private l5if exception;
    /**
     The operation result validity.
     */
    private boolean valid;

    /**
     Initializes a new instance of the {@link OperationResult} class.

     @param _message
     The error message.
     @param _valid
     The operation result validity.
     */
    public OperationResult(final String _message, final boolean _valid) {
        // The exception is always built from the message, even when _valid is true, so
        // getException is never null for results made here; only Success keeps it null.
        setErrorMessage(_message);
        setValid(_valid);
        setException(new l5if(_message));
    }

    /**
     Initializes a new instance of the {@link OperationResult} class.

     @param _exception
     The error detail.
     */
    public OperationResult(final l5if _exception) {
        // _exception must not be null, since its message is read at once. A result built this way
        // is always invalid.
        setException(_exception);
        setErrorMessage(_exception.getMessage());
        setValid(false);
    }

    /**
     Initializes a new instance of the {@link OperationResult} class.
     */
    private OperationResult() {
        // Used only for the shared Success instance. The exception stays null. setErrorMessage is
        // public, so changing this instance changes the result every saver returns.
        setErrorMessage(l10l.lI);
        setValid(true);
    }

    /**
     Gets a value indicating whether the operation result is valid.

     @return
     true if the operation result is valid; otherwise, false.
     */

    @ld(lI = "IsValid")
    public final boolean isValid() {
        return valid;
    }

    @ld(lI = "IsValid")
    protected final void setValid(boolean value) {
        valid = value;
    }

    /**
     Gets an error message of the operation result.

     @return
     The error message.
     */

    @ld(lI = "ErrorMessage")
    public final String getErrorMessage() {
        return errorMessage;
    }

    @ld(lI = "ErrorMessage")
    public final void setErrorMessage(String value) {
        errorMessage = value;
    }

    /**
     Gets an error detail of the operation result. Null by default.

     @return
     The error detail.
     */

    @ld(lI = "Exception")
    public final l5if getException() {
        return exception;
    }

    @ld(lI = "Exception")
    private void setException(l5if value) {
        exception = value;
    }

    /**
     * Subclasses release what they own here. The base class holds nothing to release.
     */
    protected void disposeManaged(boolean disposing) {

    }

    @Override
    public final void dispose() {
        // Subclass cleanup runs before l5p.lI receives this instance.
        disposeManaged(true);
        l5p.lI(this);
    }
}
