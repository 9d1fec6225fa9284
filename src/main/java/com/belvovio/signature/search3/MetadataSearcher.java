/*
 * Turns document properties whose names a MetadataSearchOptions accepts into metadata signatures.
 * For each option, search checks built-in properties when the option asks for them and custom
 * properties always, passing each accepted property to addProperty. Signatures gather in a
 * MetadataSignatureCollection checked by property name, so a name is recorded once and keeps the
 * first option that matched it. The collection is copied into result only after the options loop
 * ends, whether it ran to completion or stopped on cancellation.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.WordProcessingMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentProperty;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

public class MetadataSearcher extends InstanceRegistry<MetadataSearcher> implements SearchHandler {
    @Override
    protected Class<MetadataSearcher> getClazz() {
        return MetadataSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // Retrieve 'SearchContext' instance
        SearchContext searchContext = Operators.as(searchProcessor, SearchContext.class);
        if (searchContext == null) {
            return result;
        }

        // Retrieve 'Document' instance
        Document document = searchContext.getDocument();
        if (document == null) {
            return result;
        }

        // List of signature which might be add to search result
        MetadataSignatureCollection signatures = new MetadataSignatureCollection();

        // Iterate metadata search options
        for (SearchOptions item : searchProcessor.getSearchOptions().getMetadataOptions()) {
            // Retrieve 'MetadataSearchOptions' instance
            MetadataSearchOptions searchOptions = Operators.as(item, MetadataSearchOptions.class);
            if (searchOptions != null) {
                // Check built-in document properties
                if (searchOptions.getIncludeBuiltinProperties()) {
                    // Built-in and custom properties share one collection, so a custom property
                    // named like an already-added built-in one is not added again.
                    for (DocumentProperty property : document.getBuiltInDocumentProperties()) {
                        if (searchOptions.matchesMetadata(signatures, property.getName())) {
                            addProperty(searchOptions, signatures, property);
                        }
                    }
                }

                // Check custom document properties
                for (DocumentProperty property : document.getCustomDocumentProperties()) {
                    if (searchOptions.matchesMetadata(signatures, property.getName())) {
                        addProperty(searchOptions, signatures, property);
                    }
                }
            }

            // Check for cancellation
            if (searchContext.isCancelRequested()) {
                // Cancellation is checked once per option, after both property scans, so an option
                // already started always finishes.
                break;
            }
        }

        // Add metadata signatures
        for (MetadataSignature signature : signatures) {
            // Signatures reach result in the collection's iteration order, and a cancelled search
            // still adds those gathered so far.
            result.addSignature(signature);
        }
        // Trace search
        searchContext.traceSearchCount(6);
        return result;
    }

    /**
     * Returns null, not the existing signature, when a signature with this property's name is
     * already in the collection; otherwise it creates, registers and returns a new one. Two
     * properties both named "Title" give a signature only for the first.
     */
    public static WordProcessingMetadataSignature getOrCreateSignature(MetadataSignatureCollection signatures, DocumentProperty property) {
        WordProcessingMetadataSignature result = null;
        if (!signatures.contains(property.getName())) {
            result = createSignature(property);
            signatures.add(result);
        }
        return result;
    }

    static void addProperty(MetadataSearchOptions searchOptions, MetadataSignatureCollection signatures, DocumentProperty property) {
        // Create and register a signature unless one with this name was already added
        WordProcessingMetadataSignature result = getOrCreateSignature(signatures, property);
        // A null result means the name was already present, so the earlier option stays attached
        // and this one is ignored.
        if (result != null) {
            result.setSearchOptions(searchOptions);
        }
    }

    public static WordProcessingMetadataSignature createSignature(DocumentProperty documentProperty) {
        // Create signature for specified document property
        WordProcessingMetadataSignature result = new WordProcessingMetadataSignature(documentProperty.getName());

        // Depending on document property type get its value and store into new signature
        switch (documentProperty.getType()) {
            case 0: {
                result.setValue(documentProperty.toBool());
                break;
            }
            case 1: {
                result.setValue(documentProperty.toDateTime());
                break;
            }
            case 2: {
                result.setValue(documentProperty.toDouble());
                break;
            }
            case 3: {
                result.setValue(documentProperty.toInt());
                break;
            }
            case 4: {
                result.setValue(documentProperty.toString());
                break;
            }
            case 5: {
                result.setValue(documentProperty.toString());
                break;
            }
            case 6: {
                result.setValue(documentProperty.toString());
                break;
            }
            case 7: {
                result.setValue(documentProperty.toByteArray());
                break;
            }
            case 8: {
                result.setValue(documentProperty.toString());
                break;
            }
        }
        return result;
    }

    public static MetadataSearcher create() {
        return getInstance(MetadataSearcher.class);
    }
}
