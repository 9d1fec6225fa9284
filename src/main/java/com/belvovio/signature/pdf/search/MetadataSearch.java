/*
 * Reads the PDF document's metadata entries and reports them as metadata signatures. For each
 * MetadataSearchOptions, search splits every metadata key into a namespace and a name with
 * parseMetadataName and asks the options whether that name matches. Matching entries go through
 * addMetadata into one collection that is shared by all options. addMetadata keeps only the first
 * signature for each name and fills its typed value through setMetadataValue. The collection is
 * copied into the search result after the loop.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

/**
 * Finds simple metadata signature in PDF document
 */
public class MetadataSearch extends InstanceRegistry<MetadataSearch> implements SearchHandler {

    /**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

		PdfImageSearch pdfSearchProcessor = Operators.as(searchProcessor, PdfImageSearch.class);
        if (pdfSearchProcessor == null)
            return searchResult;

		Document document = Operators.as(pdfSearchProcessor.getDocumentContext().getDocument(), Document.class);

        if (document == null)
            return searchResult;

		MetadataSignatureCollection signatureCollection = new MetadataSignatureCollection();

		for (SearchOptions searchOptions : searchProcessor.getSearchOptions().getMetadataOptions()) {

            // Other option types are ignored, but every options entry still reports progress and
            // gives a chance to cancel.
            if (searchOptions instanceof MetadataSearchOptions) {
				MetadataSearchOptions options = (MetadataSearchOptions) searchOptions;
                for (String key : document.getMetadata().getKeys()) {
					PdfMetadataSignature signature = parseMetadataName(key);

					if (options.matchesMetadata(signatureCollection, signature.getName())) {

						// The metadata value is read only for keys whose name matched the options.
						XmpValue value = document.getMetadata().get_Item(key);

						signature.setSearchOptions(options);
						addMetadata(signatureCollection, signature, value);

					}
                }
            }
            searchProcessor.reportProgress();
            if (pdfSearchProcessor.isCancelRequested())
                break;
        }

		// Signatures are added to the result only after all options have run, and also when
		// cancellation broke out early.
		for (MetadataSignature metadataSignature : signatureCollection)
		{
			searchResult.addSignature(metadataSignature);
		}

		pdfSearchProcessor.traceSearchCount(6);

        return searchResult;
    }

    /**
     * Parses the name of the meta data.
     * @param metaDataName The meta data name, its parts separated by ':'.
     * @return PdfMetadataSignature object.
     */
    public static PdfMetadataSignature parseMetadataName(String metaDataName) {
        // The name starts as the whole key and loses each leading part in turn; "xmp" stays as the
        // namespace only when the split yields no parts.
        String namePart = metaDataName;
		String namespacePart = "xmp";

		String[] parts = StringExtensions.split(metaDataName, ':');

        if (parts != null && parts.length > 0) {
			namespacePart = parts[0];

            // For "dc:title" the parts are dc and title, so the namespace becomes dc; removing dc
            // leaves ":title", and stripping the colon gives the name "title". For "a:b:c" the
            // name ends as "c" and the namespace is "a".
            for (int i = 0; i < parts.length - 1; i++) {
				// indexOf finds the first occurrence of the part anywhere in the remaining name,
				// which for keys in namespace:name form is at its start.
				int ind = StringExtensions.indexOf(namePart, parts[i]);
                if (ind > -1)
                {
					namePart = StringExtensions.remove(namePart, ind, parts[i].length());
                }
                if (StringExtensions.startsWith(namePart, ":"))
				{
					namePart = StringExtensions.remove(namePart, 0, 1);
                }
            }
        }

		return new PdfMetadataSignature(namePart, StringExtensions.Empty, namespacePart);
	}

    /**
     * Add meta data.
     * @param signatures The MetadataSignatureCollection.
     * @param signature The PdfMetadataSignature.
     * @param value The XmpValue.
     */
    public static void addMetadata(MetadataSignatureCollection signatures, PdfMetadataSignature signature, XmpValue value) {
        // Duplicate names are dropped, so the first signature stored for a name keeps its value
        // and its options.
        if (signature != null && !signatures.contains(signature.getName())) {
            setMetadataValue(signature, value);
			signatures.add(signature);
        }
    }

    /**
     * Set meta data value.
     * @param signature The XMP metadata signature.
     * @param value The PDF XMP Value.
     */
    public static void setMetadataValue(PdfMetadataSignature signature, XmpValue value) {
        // The checks run from most to least specific, integer before double before date-time, and
        // any other value kind falls back to its string form.
        if (value.isInteger()) {
			signature.setValue(value.toInteger());
        } else if (value.isDouble()) {
			signature.setValue(value.toDouble());
        } else if (value.isDateTime()) {
			signature.setValue(value.toDateTime());
        } else {
            signature.setValue(value.toString());
        }
    }

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<MetadataSearch> getClazz() {
        return MetadataSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static MetadataSearch create() {
        return getInstance(MetadataSearch.class);
    }
}
