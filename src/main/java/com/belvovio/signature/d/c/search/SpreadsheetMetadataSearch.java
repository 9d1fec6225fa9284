/*
 * Collects workbook document properties as metadata signatures. search runs only when the
 * processor is a WorkbookPictureSearch that holds a workbook. For each MetadataSearchOptions it
 * checks built-in properties when asked to, and custom properties every time; each property whose
 * name matches gets a signature in one shared collection. createSignature converts a property's
 * value by its type code, and getOrCreateSignature keeps one signature per property name across
 * all options. The gathered signatures are copied into the result at the end.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.shapes4.DocumentProperty;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

/**
 * Spreadsheet metadata searcher
 */
public class SpreadsheetMetadataSearch extends InstanceRegistry<SpreadsheetMetadataSearch> implements SearchHandler {
    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchTask) throws Exception {
        // Other processor types give null, and the result is returned untouched; the workbook
        // comes from the processor's own field, not from the document context.
        WorkbookPictureSearch pictureSearch = Operators.as(searchTask, WorkbookPictureSearch.class);
        if (pictureSearch != null) {
            Workbook workbook = pictureSearch.getWorkbook();
            if (workbook != null) {
                MetadataSignatureCollection signatures = new MetadataSignatureCollection();

                // Options are processed in order, and a cancel request stops the loop after the
                // current option while keeping the signatures found so far.
                for (SearchOptions seachOptions : searchTask.getSearchOptions().getMetadataOptions()) {
                    MetadataSearchOptions options = Operators.as(seachOptions, MetadataSearchOptions.class);
                    if (options != null) {
                        if (options.getIncludeBuiltinProperties()) {
                            for (DocumentProperty documentProperty : (Iterable<DocumentProperty>) workbook.getBuiltInDocumentProperties()) {
                                if (options.matchesMetadata(signatures, documentProperty.getName())) {
                                    applySearchOptions(options, signatures, documentProperty);
                                }
                            }
                        }

                        for (DocumentProperty documentProperty : (Iterable<DocumentProperty>) workbook.getCustomDocumentProperties()) {
                            if (options.matchesMetadata(signatures, documentProperty.getName())) {
                                applySearchOptions(options, signatures, documentProperty);
                            }
                        }
                    }

                    if (pictureSearch.isCancelRequested()) {
                        break;
                    }
                }

                for (MetadataSignature signature : signatures) {
                    result.addSignature(signature);
                }
                pictureSearch.traceSearchCount(6);
            }
        }

        return result;
    }

    static void applySearchOptions(MetadataSearchOptions options, MetadataSignatureCollection signatures, DocumentProperty documentProperty) throws Exception {
        // A name already in the collection returns null, so the first option that matched a
        // property keeps it and later options do not overwrite its search options.
        SpreadsheetMetadataSignature signature = getOrCreateSignature(signatures, documentProperty);
        if (signature != null) {
            signature.setSearchOptions(options);
        }
    }

    public static SpreadsheetMetadataSignature getOrCreateSignature(MetadataSignatureCollection signatures, DocumentProperty documentProperty) throws Exception {
        SpreadsheetMetadataSignature signature = null;
        // No existing entry is returned: for a name already present this gives null and adds
        // nothing.
        if (!signatures.contains(documentProperty.getName())) {
            signature = createSignature(documentProperty);

            signatures.add(signature);
        }

        return signature;
    }

    public static SpreadsheetMetadataSignature createSignature(DocumentProperty documentProperty) {
        SpreadsheetMetadataSignature signature = new SpreadsheetMetadataSignature(documentProperty.getName());
        // Type codes 0, 3, 1 and 2 pick boolean, integer, date-time and double conversions. Codes
        // 4 and 5 and any other code fall back to the string form, so an unlisted code such as 7
        // stores toString().
        switch (documentProperty.getType()) {
            case 0:
                signature.setValue(documentProperty.toBool());
                break;

            case 3:
                signature.setValue(documentProperty.toInt());
                break;

            case 1:
                signature.setValue(documentProperty.toDateTime());
                break;

            case 2:
                signature.setValue(documentProperty.toDouble());
                break;

            case 4:
            case 5:
            default:
                signature.setValue(documentProperty.toString());
                break;
        }
        return signature;
    }

    @Override
    protected Class<SpreadsheetMetadataSearch> getClazz() {
        return SpreadsheetMetadataSearch.class;
    }

    public static SpreadsheetMetadataSearch create() {
        return SpreadsheetMetadataSearch.getInstance(SpreadsheetMetadataSearch.class);
    }
}
