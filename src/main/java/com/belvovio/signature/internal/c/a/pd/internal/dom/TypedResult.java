package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ld;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;

/**
 Represents DOM typed operation result. Contains some flags, logging information and executed operation <see
 langword="result" /> value.

 @param <TResult>
 Operation <see langword="result" /> type.

 */
public final class TypedResult<TResult extends l5f> extends OperationResult {
    public TypedResult(String message, boolean isValid) {
        super(message, isValid);
    }

    /**
     The operation result value.
     */
    private TResult result = null;

    public TypedResult(TResult _result) {
        // Results wrapped this way are always valid. The base constructor still builds an
        // exception from the message, so getException is not null.
        this(l10l.lI, true);
        result = _result;
    }

    @ld(lI = "Result")
    public final TResult getResult() {
        return result;
    }

    @Override
    protected void disposeManaged(boolean disposing) {
        // The wrapped result is owned by this object. It is disposed before the base cleanup runs.
        if (disposing && result != null) {
            result.dispose();
        }

        super.disposeManaged(disposing);
    }
}
