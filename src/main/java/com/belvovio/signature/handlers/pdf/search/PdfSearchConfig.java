/*
 * Turns the XMP property keys of a loaded PDF Document into metadata signatures. It sorts them in
 * one pass into the new-style hidden property, the old-style hidden properties and, when asked
 * for, plain references. DocumentMetainfoContainer then combines the three into one meta-info
 * context. The new-style property and any references are also registered on the settings, while
 * old-style entries only go into their collection. Instances come from the shared instance
 * registry through create.
 */
package com.belvovio.signature.handlers.pdf.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.pdf.search.MetadataSearch;

import java.util.ArrayList;

/**
 * Reads a PDF document's signature meta-info from its XMP metadata, where PdfSearchDefaults keeps
 * it. When references are requested and the settings ask for standard metadata, the other XMP
 * properties are listed as metadata signatures as well.
 */
public class PdfSearchConfig extends InstanceRegistry<PdfSearchConfig> implements MetaInfoReader {
    /**
     * Returns null when the processor has no document context or its document is not a PDF
     * Document. Otherwise a context is built even when the metadata has no keys, from an empty
     * collection, a null new-style signature and an empty reference list.
     */
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings settings, boolean loadReferences) throws Exception {
        SignatureMetaInfoContext metaInfoContext = null;
        Document document = processor.getDocumentContext() != null
                ? Operators.as(processor.getDocumentContext().getDocument(), Document.class) : null;
        if (document != null) {
            // Old-style hidden properties (one per signature) take precedence over the new-style
            // single property, as for the other document families.
            MetadataSignatureCollection oldHidden = new MetadataSignatureCollection();
            PdfMetadataSignature newHidden = null;
            java.util.List<MetadataSignature> references = new ArrayList<MetadataSignature>();
            for (String key : document.getMetadata().getKeys()) {
                PdfMetadataSignature signature = MetadataSearch.parseMetadataName(key);
                if (InternalMetadata.isNewHidden(signature.getName())) {
                    // Only the first new-style key in key order is used; a later one is parsed but
                    // neither given a value nor added to the settings. Example: if keys A and B
                    // are both new-style, newHidden is A and B is dropped.
                    if (newHidden == null) {
                        MetadataSearch.setMetadataValue(signature, document.getMetadata().get_Item(key));
                        settings.addSignature(signature);
                        newHidden = signature;
                    }
                } else if (InternalMetadata.isOldHidden(signature.getName())) {
                    MetadataSearch.addMetadata(oldHidden, signature, document.getMetadata().get_Item(key));
                } else if (loadReferences && settings.getIncludeStandardMetadataSignatures()) {
                    // A key that is neither kind of hidden property is kept only when references
                    // are requested and the settings include standard metadata; otherwise it is
                    // dropped after parsing.
                    MetadataSearch.setMetadataValue(signature, document.getMetadata().get_Item(key));
                    settings.addSignature(signature);
                    references.add(signature);
                }
            }
            metaInfoContext = DocumentMetainfoContainer.createContext(oldHidden, newHidden, references);
        }
        return metaInfoContext;
    }

    /**
     * The class under which the instance registry keeps the shared instance that create returns.
     */
    @Override
    protected Class<PdfSearchConfig> getClazz() {
        return PdfSearchConfig.class;
    }

    public static PdfSearchConfig create() {
        return getInstance(PdfSearchConfig.class);
    }
}
