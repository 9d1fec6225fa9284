/*
 * Writes blob errors and warnings as single lines through Debug2.logLine, tagged with the severity
 * and BlobManager so they stand apart from other output.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class DefaultErrorHandler implements ErrorHandler {
    @Override
    public final void logError(String message) {
        Debug2.logLine(StringHelper.format("[ERROR: BlobManager] : {0}", new Object[]{message}));
    }

    @Override
    public final void logWarning(String message) {
        Debug2.logLine(StringHelper.format("[WARNING: BlobManager] : {0}", new Object[]{message}));
    }
}
