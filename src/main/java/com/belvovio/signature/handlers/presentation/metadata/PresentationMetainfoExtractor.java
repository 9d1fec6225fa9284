/*
 * Reads signature meta information from a presentation's document properties. read first calls
 * collectMetadata, which turns old-style hidden properties into a metadata collection that backs
 * the context. When references are requested, it also turns ordinary custom properties, and
 * optionally the standard built-in properties, into metadata signatures. If no old-style context
 * is found, read falls back to the first new-style hidden property. Every signature created here
 * is also registered with the settings through addSignature, and read never returns null.
 */
package com.belvovio.signature.handlers.presentation.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.MetaInfoContextHolder;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.presentation.search.PresentationMetadataSearch;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;

import java.util.ArrayList;
import java.util.List;

public class PresentationMetainfoExtractor extends InstanceRegistry<PresentationMetainfoExtractor> implements MetaInfoReader {
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings options, boolean loadReferences) throws Exception {
        // The context is chosen in this order: the old-hidden context, else the new-hidden
        // context, else an empty one; reference signatures are then appended to whichever was
        // chosen. For example, a presentation with one new-hidden property and two plain custom
        // properties, read with loadReferences true and standard signatures off, yields the
        // new-hidden context with two signatures appended.
        SignatureMetaInfoContext metaInfoContext = null;
        Presentation presentation = Operators.as(processor.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            MetaInfoContextHolder holder = collectMetadata(presentation, options, loadReferences);
            metaInfoContext = holder.getContext();
            // The holder's context is set only when the old-hidden collection ended up non-empty.
            if (holder.getContext() == null) {
                metaInfoContext = findNewHiddenContext(presentation, options);
            }
            // findNewHiddenContext returns null when no new-hidden property exists, so an empty
            // context is substituted here.
            if (metaInfoContext == null) {
                metaInfoContext = new SignatureMetaInfoContext();
            }
            if (loadReferences && holder != null && holder.getMetadataSignatures() != null && holder.getMetadataSignatures().size() > 0) {
                // The chosen context may carry no list, so one is created before appending; an
                // existing list keeps its entries and receives the new ones after them.
                metaInfoContext.setMetadataSignatures(metaInfoContext.getMetadataSignatures() != null ? metaInfoContext.getMetadataSignatures() : new ArrayList());
                metaInfoContext.getMetadataSignatures().addAll(holder.getMetadataSignatures());
            }
        }
        // This point is reached with null when the document is not a Presentation, so callers
        // still receive an empty context.
        if (metaInfoContext == null) {
            metaInfoContext = new SignatureMetaInfoContext();
        }
        return metaInfoContext;
    }

    /**
     * Scans custom properties in index order and stops at the first new-hidden name, so any later
     * new-hidden properties are ignored. That property becomes a signature, which is registered
     * with the settings and wrapped in a container whose context is returned; null means no such
     * property was found.
     */
    private SignatureMetaInfoContext findNewHiddenContext(Presentation presentationDocument, SignatureSettings options) {
        SignatureMetaInfoContext newHiddenContext = null;
        int propertyCount = presentationDocument.getDocumentProperties().getCountOfCustomProperties();
        for (int index = 0; index < propertyCount; index++) {
            String propertyName = presentationDocument.getDocumentProperties().getCustomPropertyName(index);
            if (InternalMetadata.isNewHidden(propertyName)) {
                PresentationMetadataSignature signature = PresentationMetadataSearch.createSignature(presentationDocument, propertyName);
                options.addSignature(signature);
                DocumentMetainfoContainer container = DocumentMetainfoContainer.create(signature);
                newHiddenContext = container.getContext();
                break;
            }
        }
        return newHiddenContext;
    }

    /**
     * Old-hidden properties are loaded into a local collection whatever loadReferences is, while
     * plain custom properties become reference signatures only when loadReferences is true.
     * New-hidden properties are skipped here because findNewHiddenContext handles them. The
     * holder's context stays null unless the collection is non-empty after the scan.
     */
    private MetaInfoContextHolder collectMetadata(Presentation presentationDocument, SignatureSettings options, boolean loadReferences) throws Exception {
        MetaInfoContextHolder holder = new MetaInfoContextHolder();
        MetadataSignatureCollection metadataSignatureCollection = new MetadataSignatureCollection();
        // Standard properties go in first, and the custom properties added below are not checked
        // for duplicates, so a custom property named like a standard one still gets its own
        // signature.
        if (loadReferences && options.getIncludeStandardMetadataSignatures()) {
            addStandardProperties(holder.getMetadataSignatures(), presentationDocument, options);
        }
        int propertyCount = presentationDocument.getDocumentProperties().getCountOfCustomProperties();
        for (int index = 0; index < propertyCount; index++) {
            String propertyName = presentationDocument.getDocumentProperties().getCustomPropertyName(index);
            if (InternalMetadata.isOldHidden(propertyName)) {
                PresentationMetadataSearch.loadSignature(metadataSignatureCollection, presentationDocument, propertyName);
            } else if (loadReferences && !InternalMetadata.isNewHidden(propertyName)) {
                PresentationMetadataSignature signature = PresentationMetadataSearch.createSignature(presentationDocument, propertyName);
                options.addSignature(signature);
                holder.getMetadataSignatures().add(signature);
            }
        }
        if (metadataSignatureCollection.getCount() > 0) {
            SignatureMetaInfoContext constructor = new SignatureMetaInfoContext(metadataSignatureCollection);
            holder.setContext(constructor);
        }
        return holder;
    }

    /**
     * Offers 22 built-in properties in this fixed order; any whose getter returns null is dropped
     * by addPropertySignature.
     */
    private void addStandardProperties(java.util.List<MetadataSignature> metadataSignatures, Presentation document, SignatureSettings options) {
        addPropertySignature(metadataSignatures, options, "ApplicationTemplate", document.getDocumentProperties().getApplicationTemplate());
        addPropertySignature(metadataSignatures, options, "AppVersion", document.getDocumentProperties().getAppVersion());
        addPropertySignature(metadataSignatures, options, "Author", document.getDocumentProperties().getAuthor());
        addPropertySignature(metadataSignatures, options, "Category", document.getDocumentProperties().getCategory());
        addPropertySignature(metadataSignatures, options, "Comments", document.getDocumentProperties().getComments());
        addPropertySignature(metadataSignatures, options, "Company", document.getDocumentProperties().getCompany());
        addPropertySignature(metadataSignatures, options, "ContentStatus", document.getDocumentProperties().getContentStatus());
        addPropertySignature(metadataSignatures, options, "ContentType", document.getDocumentProperties().getContentType());
        addPropertySignature(metadataSignatures, options, "CreatedTime", document.getDocumentProperties().getCreatedTime());
        addPropertySignature(metadataSignatures, options, "HyperlinkBase", document.getDocumentProperties().getHyperlinkBase());
        addPropertySignature(metadataSignatures, options, "Keywords", document.getDocumentProperties().getKeywords());
        addPropertySignature(metadataSignatures, options, "LastPrinted", document.getDocumentProperties().getLastPrinted());
        addPropertySignature(metadataSignatures, options, "LastSavedBy", document.getDocumentProperties().getLastSavedBy());
        addPropertySignature(metadataSignatures, options, "LastSavedTime", document.getDocumentProperties().getLastSavedTime());
        addPropertySignature(metadataSignatures, options, "Manager", document.getDocumentProperties().getManager());
        addPropertySignature(metadataSignatures, options, "NameOfApplication", document.getDocumentProperties().getNameOfApplication());
        addPropertySignature(metadataSignatures, options, "PresentationFormat", document.getDocumentProperties().getPresentationFormat());
        addPropertySignature(metadataSignatures, options, "RevisionNumber", document.getDocumentProperties().getRevisionNumber());
        addPropertySignature(metadataSignatures, options, "SharedDoc", document.getDocumentProperties().getSharedDoc());
        addPropertySignature(metadataSignatures, options, "Subject", document.getDocumentProperties().getSubject());
        addPropertySignature(metadataSignatures, options, "Title", document.getDocumentProperties().getTitle());
        addPropertySignature(metadataSignatures, options, "TotalEditingTime", document.getDocumentProperties().getTotalEditingTime());
    }

    // Adds a signature for the property unless one with the same name is already listed
    private void addPropertySignature(java.util.List<MetadataSignature> metadataSignatures, SignatureSettings options, String name, Object value) {
        // A null value or an empty name adds nothing; names are compared with equals, so "Author"
        // and "author" count as different.
        if (value == null || StringExtensions.isNullOrEmpty(name)) {
            return;
        }
        // The duplicate check is a linear scan of the list so far; adding all 22 standard
        // properties to an empty list costs 0 + 1 + … + 21 = 231 comparisons.
        for (MetadataSignature sigItem : metadataSignatures) {
            if (sigItem.getName().equals(name)) {
                return;
            }
        }
        PresentationMetadataSignature metadataSignature = new PresentationMetadataSignature(name, value);
        // Each new signature is both registered with the settings and kept in the caller's list,
        // which read later appends to the returned context.
        options.addSignature(metadataSignature);
        metadataSignatures.add(metadataSignature);
    }

    @Override
    protected Class<PresentationMetainfoExtractor> getClazz() {
        return PresentationMetainfoExtractor.class;
    }

    public static PresentationMetainfoExtractor create() {
        return getInstance(PresentationMetainfoExtractor.class);
    }
}
