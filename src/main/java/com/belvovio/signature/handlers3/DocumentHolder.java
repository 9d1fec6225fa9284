/*
 * Read and write access to a held Document, which DocumentLoader.attach clears.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.internal.layout5.Document;

public interface DocumentHolder {
    Document getDocument();
    void setDocument(Document value);
}
