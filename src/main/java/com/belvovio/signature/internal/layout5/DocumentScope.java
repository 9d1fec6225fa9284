/*
 * Pairs a scope start with a scope end on a document. The constructor calls zzXPz with the scope
 * id, and dispose calls zzXAx with the same id, so each scope should be disposed exactly once.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;

/**
 * Starts a scope on a document and ends it on dispose.
*/
final class DocumentScope implements ErrorResult
{
    private DocumentBase document;

    private int scopeId;

    DocumentScope(DocumentBase document)
    {
        this(document, 0);
    }

    DocumentScope(DocumentBase document, int scopeId)
    {
        this.document = document;
        this.document.zzXPz(scopeId);
        this.scopeId = scopeId;
    }

    @Override
    public final void dispose()
    {
        this.document.zzXAx(this.scopeId);
    }
}
