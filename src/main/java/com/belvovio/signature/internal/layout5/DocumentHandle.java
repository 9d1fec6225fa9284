/*
 * Ties a document session to this handle: the constructor begins a session on the given document,
 * and dispose ends that session on the same document.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;

final class DocumentHandle implements ErrorResult {
  private DocumentBase document;

  DocumentHandle(DocumentBase doc) {
    document = doc;
    document.beginSession();
  }

  @Override
  public final void dispose() {
    document.endSession();
  }
}
