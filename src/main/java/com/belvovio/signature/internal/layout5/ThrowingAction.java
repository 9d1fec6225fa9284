/*
 * Callback that writes to a ByteSink and may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

interface ThrowingAction {
    void run(ByteSink stream) throws Exception;
}
