/*
 * Shared registry instance that reads signature meta information for a processor. read takes the
 * document from the processor's document context and, when it is a paged document, returns that
 * document's own metadata. The result is never null: an absent document, a document that is not
 * paged, or a paged document without metadata all fall back to a new empty context.
 */
package com.belvovio.signature.pipeline.steps.metainfo;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

@SuppressWarnings({"UnusedParameters"})
public class MetaInfoProvider extends InstanceRegistry<MetaInfoProvider> implements MetaInfoReader {

    @Override
    protected Class<MetaInfoProvider> getClazz() {
    	return MetaInfoProvider.class;
    }

    public static MetaInfoProvider getInstance() {
        return getInstance(MetaInfoProvider.class);
    }

    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 context, SignatureSettings settings, boolean inThreadsCode) {
        SignatureMetaInfoContext entry = null;
        // Operators.as gives null rather than a paged document here when the document is absent or
        // of another kind, and the null check below handles both cases.
        PagedDocument pagedDocument = Operators.as(context.getDocumentContext().getDocument(), PagedDocument.class);
        if (pagedDocument != null) {
            entry = extractMetaInfo(pagedDocument, settings);
        }
        // This check also catches a paged document whose getMetadata returned null.
        if (entry == null) {
            entry = new SignatureMetaInfoContext();
        }
        return entry;
    }

    // Returns the document's metadata object exactly as stored, which may be null; read replaces
    // null with an empty context.
    private SignatureMetaInfoContext extractMetaInfo(PagedDocument pagedDocument, SignatureSettings settings) {
        return pagedDocument.getMetadata();
    }
}
