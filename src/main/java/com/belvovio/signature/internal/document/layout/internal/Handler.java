/*
 * Callback that accepts pages and exposes a processing result.
 */
package com.belvovio.signature.internal.document.layout.internal;

public interface Handler {
    void accept(Page page);

    ProcessingResult getResult();
}
