/*
 * Converts a PDF into DOC or DOCX output. process checks that the options are a
 * DocConversionOptions, then convert loads the first input stream as a Document and saves it once
 * per output item with the shared save options, recording each written target in the returned
 * ProcessResult. Output items of type 0 are written by file name and items of type 1 to a stream;
 * items of any other type are skipped. The document is disposed after the output loop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.docconvert;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.StreamDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public final class PdfToDocProcessor implements IDocumentProcessor, Disposable {
    /**
     * Do nothing.
     */
    @Override
    public final void dispose() {
    }

    /**
     * Convert document to DOC, DOCX.
     *
     * @param processOptions Options object.
     * @return Process result.
     */
    @Override
    public final ProcessResult process(IProcessOptions processOptions) {
        if (processOptions == null) {
            throw new SystemArgumentException("Must not be null.", "options");
        }

        // A null result here is the case reported by the InvalidOperationException below.
        DocConversionOptions options = TypeConverter.as(processOptions, DocConversionOptions.class);
        if (options != null) {
            return convert(options);
        } else {
            throw new InvalidOperationException("Processing PdfDoc assumes an options object of "
                + "PdfToDocOptions" + " type.");
        }
    }

    private ProcessResult convert(DocConversionOptions options) {
        final ProcessResult result = new ProcessResult();
        Stream stream = null;
        String fileName = StringHelper.EMPTY;

        // Only input 0 is read; any further inputs held by the options are not used by this
        // conversion.
        Document doc = loadDocument(options.getInputStream(0));
        if (doc == null)
            return result;

        Object targets = null;
        Iterator iterator = options.getOutputList().iterator();
        try {
            while (iterator.hasNext()) {
                IDataItem t = (IDataItem) iterator.next();
                switch (t.getType()) {
                    case 0:
                        if (TypeConverter.isInstance(t, FileDataSource.class)) {
                            fileName = TypeConverter.as(t, FileDataSource.class).getFileName();
                        }

                        // Every target gets a full save of the same loaded document with the same
                        // save options, so two file targets produce two separate files.
                        doc.save(fileName, options.getSaveOptions());

                        FileNameDataSource fs = new FileNameDataSource(TypeConverter.as(t, FileDataSource.class).getFileName());
                        // The result records a new FileNameDataSource naming the written file
                        // rather than the caller's own item.
                        result.getOutputs().addItem(fs);
                        break;

                    case 1:
                        if (TypeConverter.isInstance(t, IStreamSource.class))
                            stream = TypeConverter.as(t, IStreamSource.class).getStream();

                        // The stream is adapted with toOutputStream only for the save; the same
                        // Stream object is then handed back inside a StreamDataSource.
                        doc.save(stream.toOutputStream(), options.getSaveOptions());

                        StreamDataSource ss = new StreamDataSource(stream);
                        result.getOutputs().addItem(ss);
                        break;
                }
            }
        } finally {
            // Runs whether the loop finishes or a save throws, releasing the iterator when it
            // implements Disposable.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        doc.dispose();

        return result;
    }

    private Document loadDocument(Stream stream) {
        Document doc = new Document(stream);
        // Applies configuration code 16 to the freshly loaded document before any save uses it.
        InternalHelper.configure(doc, 16);
        return doc;
    }
}
