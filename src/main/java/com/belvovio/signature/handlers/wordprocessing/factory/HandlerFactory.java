package com.belvovio.signature.handlers.wordprocessing.factory;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.WordProcessingMetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.words.sign.MetadataSignHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentProperty;
import com.belvovio.signature.search3.MetadataSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and keeps the signature meta-info of a word-processing document. The meta-info is kept in
 * one hidden custom document property (named by the hidden-name info); documents signed with
 * old-style hidden properties (one per signature) are read as well. When references are
 * requested, the visible custom properties, and the built-in ones when the settings ask for
 * standard metadata, are listed as metadata signatures too.
 */
public class HandlerFactory extends InstanceRegistry<HandlerFactory> implements MetaInfoReader, MetadataAccessor {
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings settings, boolean loadReferences) throws Exception {
        SignatureMetaInfoContext metaInfoContext = null;
        Document document = processor.getDocumentContext() != null
                ? Operators.as(processor.getDocumentContext().getDocument(), Document.class) : null;
        if (document != null) {
            // Old-style hidden properties take precedence over the new-style single property.
            MetadataSignatureCollection oldHidden = new MetadataSignatureCollection();
            WordProcessingMetadataSignature newHidden = null;
            List<MetadataSignature> references = new ArrayList<MetadataSignature>();
            for (DocumentProperty property : document.getCustomDocumentProperties()) {
                String name = property.getName();
                if (InternalMetadata.isNewHidden(name)) {
                    if (newHidden == null) {
                        newHidden = MetadataSearcher.createSignature(property);
                        settings.addSignature(newHidden);
                    }
                } else if (InternalMetadata.isOldHidden(name)) {
                    MetadataSearcher.getOrCreateSignature(oldHidden, property);
                } else if (loadReferences) {
                    WordProcessingMetadataSignature signature = MetadataSearcher.createSignature(property);
                    settings.addSignature(signature);
                    references.add(signature);
                }
            }
            if (loadReferences && settings.getIncludeStandardMetadataSignatures()) {
                for (DocumentProperty property : document.getBuiltInDocumentProperties()) {
                    // Unset properties give no signature.
                    if (property.getValue() != null) {
                        WordProcessingMetadataSignature signature = MetadataSearcher.createSignature(property);
                        settings.addSignature(signature);
                        references.add(signature);
                    }
                }
            }
            metaInfoContext = DocumentMetainfoContainer.createContext(oldHidden, newHidden, references);
        }
        return metaInfoContext;
    }

    /**
     * Creates the hidden property that keeps the meta-info text.
     */
    @Override
    public final MetadataSignature extract(SignatureProcessor2 processor, String text) {
        return new WordProcessingMetadataSignature(InternalMetadata.getHiddenNameInfo(), text);
    }

    @Override
    public final void writeMetadata(SignatureProcessor2 processor, MetadataSignature signature) throws Exception {
        Document document = Operators.as(processor.getDocumentContext().getDocument(), Document.class);
        // A document that is not a word-processing Document is ignored without error.
        if (document != null) {
            MetadataSignHandler.writeMetadataProperty(document, signature);
        }
    }

    @Override
    protected Class<HandlerFactory> getClazz() {
        return HandlerFactory.class;
    }

    public static HandlerFactory create() {
        return getInstance(HandlerFactory.class);
    }
}
