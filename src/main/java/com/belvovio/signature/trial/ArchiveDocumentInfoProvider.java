/*
 * Builds document info for an archive by turning each archive entry into a
 * DocumentResultSignature. getDocumentInfo reads the archive from the source's document context
 * and passes its entry count to the source's createDocumentInfo. It then fills the documents list
 * in entry order and disposes the iterator if it implements IDisposable. MaxDocumentsTrialRule
 * uses this provider for its document info.
 */
package com.belvovio.signature.trial;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

/**
 * Document info provider
 */
public class ArchiveDocumentInfoProvider extends InstanceRegistry<ArchiveDocumentInfoProvider> implements DocumentInfoProvider {

    @Override
    protected Class<ArchiveDocumentInfoProvider> getClazz() {
        return ArchiveDocumentInfoProvider.class;
    }

    public static ArchiveDocumentInfoProvider getInstance() {
        return ArchiveDocumentInfoProvider.getInstance(ArchiveDocumentInfoProvider.class);
    }

    @Override
    public final IDocumentInfo getDocumentInfo(DocumentSource args) throws Exception {
        // The document is expected to be an Archive; its entry count is what goes to
        // createDocumentInfo.
        Archive archive = Operators.as(args.getDocumentContext().getDocument(), Archive.class);
        DocumentInfo dInfo = args.<DocumentInfo>createDocumentInfo(archive.getEntryCount());

        // The documents list is replaced with a new empty one before filling, so it ends up
        // holding exactly one signature per entry, in iteration order.
        dInfo.setDocuments(new List<>());
        Iterator iterator = archive.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                ArchiveEntry archiveEntry = (ArchiveEntry) iterator.next();
                DocumentResultSignature signature = new DocumentResultSignature(archiveEntry);
                dInfo.getDocuments().addItem(signature);
            }
        } finally {
            // Disposal sits in a finally block, so it happens even if building a signature throws.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return dInfo;
    }
}
