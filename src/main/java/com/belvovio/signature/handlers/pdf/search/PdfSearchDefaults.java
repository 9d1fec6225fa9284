package com.belvovio.signature.handlers.pdf.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.impl.text.MetadataSignHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;

/**
 * Keeps a PDF document's signature meta-info in one hidden XMP property (named by the hidden-name
 * info), which PdfSearchConfig reads back.
 */
public class PdfSearchDefaults extends InstanceRegistry<PdfSearchDefaults> implements MetadataAccessor {
    @Override
    public final MetadataSignature extract(SignatureProcessor2 processor, String text) {
        return new PdfMetadataSignature(InternalMetadata.getHiddenNameInfo(), text);
    }

    @Override
    public final void writeMetadata(SignatureProcessor2 processor, MetadataSignature signature) {
        Document document = Operators.as(processor.getDocumentContext().getDocument(), Document.class);
        // A document that is not a PDF Document is ignored without error.
        if (document != null) {
            MetadataSignHandler.applySignature(document, signature);
        }
    }

    @Override
    protected Class<PdfSearchDefaults> getClazz() {
        return PdfSearchDefaults.class;
    }

    public static PdfSearchDefaults create() {
        return getInstance(PdfSearchDefaults.class);
    }
}
