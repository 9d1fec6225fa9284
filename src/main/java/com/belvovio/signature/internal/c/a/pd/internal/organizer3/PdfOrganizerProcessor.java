/*
 * Splits one PDF source into several output documents, one per configured output item, with each
 * document holding a single page of the source in order. process checks the options and passes
 * them to buildResult. buildResult opens and loads the input, lets splitDocument copy the pages,
 * and saves each piece to its output stream. It then reports each output item back as a file-name
 * or stream data source. Streams are disposed according to the options' dispose flags, whether or
 * not saving succeeds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.organizer3;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.StreamDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.organizer.PdfOrganizerOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class PdfOrganizerProcessor implements IDocumentProcessor {
    @Override
    public final ProcessResult process(IProcessOptions options) {
        if (options == null) {
            throw new ArgumentException3("Must not be null.", "options");
        }

        // Options of any other type fall through to the exception below, and the cast result is
        // handled through its PdfOrganizerOptionsBase view.
        if (TypeConverter.isOfType(options, PdfOrganizerOptions.class)) {
            return buildResult(TypeConverter.cast(options, PdfOrganizerOptions.class));
        }

        throw new InvalidOperationException2(
                "Processing PdfOrganizer assumes an options object of " +
                        "PdfOrganizerMergeOptions/PdfOrganizerSplitOptions/PdfOrganizerRotateOptions/" +
                        "PdfOrganizerResizeOptions/PdfOrganizerCompressOptions/PdfOrganizerOptimizeOptions type.");
    }

    private ProcessResult buildResult(PdfOrganizerOptionsBase options) {
        ProcessResult result = new ProcessResult();

        Stream inputStream = null;
        Stream[] outputStreams = null;
        try {
            inputStream = options.createStream(0, options);

            // The same value 12 is applied to every split document in splitDocument.
            Document doc = options.createDocument(inputStream, 12);
            Document[] docs = splitDocument(doc, options);

            outputStreams = new Stream[docs.length];
            // Output i receives split document i, so there is one output stream per output item.
            for (int i = 0; i < outputStreams.length; i++) {
                outputStreams[i] = options.getOutputStream(i);
                docs[i].save(outputStreams[i]);
            }
        } finally {
            // This runs even when loading or saving throws, so the input and outputs are released
            // whenever their flags ask for it.
            if (options.getDisposeInput()) {
                options.disposeStream(inputStream);
            }

            if (options.getDisposeOutput()) {
                options.disposeStreams(outputStreams);
            }
        }

        // Result items line up with output items by index: kind 0 is reported by its file name,
        // and kind 1 by the stream written at the same index.
        for (int i = 0; i < options.getOutputItems().size(); i++) {
            Object item = null;
            IDataItem p1 = (IDataItem) options.getOutputItems().get_Item(i);
            switch (p1.getKind()) {
                case 0:
                    item = new FileNameDataSource(TypeConverter.cast(p1, FileDataSource.class).getFileName());
                    break;
                case 1:
                    item = new StreamDataSource(outputStreams[i]);
                    break;
                // For any other kind, a null item is still added, which keeps result indices
                // aligned with output items.
                default:
                    break;
            }

            ((GenericList) result.getItems()).addItem(item);
        }

        return result;
    }

    /**
     * Copies page i+1 of the source into the i-th new document, because pages are addressed from
     * 1; with three output items the documents get pages 1, 2 and 3. The number of pages copied is
     * the number of output items, not the source's page count.
     */
    private Document[] splitDocument(Document doc, PdfOrganizerOptionsBase options) {
        int flags = 12;
        Document[] docs = new Document[options.getOutputItems().size()];
        for (int i = 0; i < docs.length; i++) {
            Document d = new Document();
            InternalHelper.applyFlags(d, flags);
            d.getPages().add_Rename_Namesake(doc.getPages().get_Item(i + 1));
            docs[i] = d;
        }

        return docs;
    }
}
