/*
 * Runs one of three conversions, chosen by the runtime type of the options: PDF to HTML as a file,
 * PDF to HTML into a stream, or HTML to PDF. Each path loads a Document from input stream 0, calls
 * InternalHelper.configure with the same argument, and saves to the target named by output item 0.
 * It disposes the document in a finally block and returns a ProcessResult with one output data
 * source. An output item of type 0 is read as a file data source and type 1 as a stream source.
 * The stream variant writes through the static stream on PdfToHtmlOptions, so it locks on that
 * class while saving.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfhtml;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.HtmlLoadOptions;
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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Provides functionality to convert PD document to Html document or vice versa.
 */
public final class PdfHtmlConverter implements IDocumentProcessor, Disposable {

    public PdfHtmlConverter() {
    }

    /**
     * Converts pdf to html or html to pdf depending on the options type.
     *
     * @param options PdfToHtmlOptions or HtmlToPdfOptions instance.
     * @return Result holding the output data source.
     */
    @Override
    public final ProcessResult convert(final IProcessOptions options) {
        if (options == null) {
            throw new ArgumentException("Must not be null.", "options");
        }
        // A null cast result means the options are not of that type, so dispatch moves on to the
        // next check.
        PdfToHtmlOptions pdfToHtmlOptions = TypeConverter.cast(options, PdfToHtmlOptions.class);
        if (pdfToHtmlOptions != null) {
            // Only the stream mode takes the stream path; both file modes, and any other mode
            // value, save to a file.
            if (PdfToHtmlOptions.SaveMode.STREAM_WITH_EMBEDDED_RESOURCES == pdfToHtmlOptions.getMode()) {

                return convertPdfToHtmlStream(pdfToHtmlOptions);
            }
            return convertPdfToHtmlFile(pdfToHtmlOptions);
        }
        HtmlToPdfOptions htmlToPdfOptions = TypeConverter.cast(options, HtmlToPdfOptions.class);
        if (htmlToPdfOptions != null) {
            return convertHtmlToPdf(htmlToPdfOptions);
        }

        // Reached for any non-null options object that is neither of the two converter option
        // types.
        throw new InvalidOperationException(
                "Processing PdfHtml assumes an options object of PdfToHtmlOptions or HtmlToPdfOptions type.");
    }

    /**
     * Converts the pdf to an html file.
     *
     * @param pdfToHtmlOptions
     *            Pdf to Html converter options.
     */
    private ProcessResult convertPdfToHtmlFile(PdfToHtmlOptions pdfToHtmlOptions) {
        ProcessResult result = new ProcessResult();

        String outputFile = StringHelper.EMPTY;

        Document pdfDocument = loadDocument(pdfToHtmlOptions.getInputStream(0));

        if (pdfDocument == null)
            return result;

        IDataItem dataItem = pdfToHtmlOptions.getOutputList().get_Item(0);
        if (dataItem.getType() == 0) {
            FileDataSource fileDataSource = TypeConverter.cast(dataItem, FileDataSource.class);
            outputFile = fileDataSource.getString();
        }

        // The finally block disposes the document whether or not save throws. The output entry is
        // added only after a successful save.
        try {
            pdfDocument.save(outputFile, pdfToHtmlOptions.getSaveOptions());
        } finally {
            if (pdfDocument != null)
                pdfDocument.dispose();
        }

        // The result reports the saved path, not an open stream.
        result.getOutputs().addItem(new FileNameDataSource(outputFile));
        return result;
    }

    /**
     * Converts pdf to a streams.
     *
     * @param pdfToHtmlOptions
     *            Pdf to Html converter options.
     */
    private ProcessResult convertPdfToHtmlStream(PdfToHtmlOptions pdfToHtmlOptions) {
        ProcessResult result = new ProcessResult();

        // Memory stream that is not used further.
        MemoryStream resultStream = new MemoryStream();

        Document pdfDocument = loadDocument(pdfToHtmlOptions.getInputStream(0));
        if (pdfDocument == null)
            return result;

        // create a fake path, will be ignored by streams saving strategy
        String outputFile = "fake_path_out.html";

        // outputStream is static on PdfToHtmlOptions, and the page-markup strategy writes every
        // page to it. The lock keeps setting the target and saving together, so another conversion
        // cannot swap the stream partway through a save.
        synchronized (PdfToHtmlOptions.class) {
        IDataItem dataItem = pdfToHtmlOptions.getOutputList().get_Item(0);
        // Only a type 1 output item replaces the shared target; otherwise pages go to whatever
        // stream was set before.
        if (dataItem.getType() == 1) {
            IStreamSource streamSource = TypeConverter.cast(dataItem, IStreamSource.class);
            PdfToHtmlOptions.outputStream = streamSource.asInputStream();
        }

        try {
            pdfDocument.save(outputFile, pdfToHtmlOptions.getSaveOptions());
        } finally {
            if (pdfDocument != null)
                pdfDocument.dispose();
        }
        }

        // The result wraps the options' output stream 0, not the stream assigned to the static
        // field above.
        result.getOutputs().addItem(new StreamDataSource(pdfToHtmlOptions.getOutputStream(0)));
        return result;
    }

    /**
     * Load Document from temp stream.
     *
     * @param tempStream
     *            Stream holding the source document.
     */
    private Document loadDocument(Stream tempStream) {
        // The caller owns the returned document and must dispose it.
        Document pdfDocument = new Document(tempStream);

        InternalHelper.configure(pdfDocument, 6);

        return pdfDocument;
    }

    /**
     * Convert html to pdf.
     *
     * @param htmlToPdfOptions
     *            Html to Pdf converter options.
     */
    private ProcessResult convertHtmlToPdf(HtmlToPdfOptions htmlToPdfOptions) {
        ProcessResult result = new ProcessResult();
        // The base-URL constructor is used only when a base URL is set; otherwise the load options
        // start from their defaults.
        HtmlLoadOptions loadOptions = htmlToPdfOptions.getBaseUrl() != null ? new HtmlLoadOptions(htmlToPdfOptions.getBaseUrl()) : new HtmlLoadOptions();

        // The four settings are copied onto the load options before the Document is built, because
        // the Document receives loadOptions in its constructor.
        loadOptions.setRenderToSinglePage(htmlToPdfOptions.isRenderToSinglePage());
        loadOptions.setHtmlMediaType(htmlToPdfOptions.getMediaType());
        loadOptions.setPageLayoutOption(htmlToPdfOptions.getPageLayoutOption());
        loadOptions.setPageInfo(htmlToPdfOptions.getPageInfo());

        Stream outputStream = null;
        IDataItem dataItem;
        Stream inputStream = htmlToPdfOptions.getInputStream(0);
        Document pdfDocument = new Document(inputStream.toInputStream(), loadOptions);

        try {
            InternalHelper.configure(pdfDocument, 6);

            outputStream = htmlToPdfOptions.getOutputStream(0);
            pdfDocument.save(outputStream);

            dataItem = htmlToPdfOptions.getOutputList().get_Item(0);
            // A non-stream output is closed here because the result refers to it by file name. A
            // type 1 stream stays open because the result hands it to the caller.
            if (dataItem.getType() != 1)
                closeStream(outputStream);
        } finally {

            if (pdfDocument != null)
                pdfDocument.dispose();
        }

        /*
         * Prepare output data source
         */
        Object documentSource = null;
        // Type 0 reports the file path and type 1 the written stream. Any other type leaves
        // documentSource null, and that null is still added to the outputs.
        switch (dataItem.getType()) {
            case 0:
                FileDataSource fileDataSource = TypeConverter.cast(dataItem, FileDataSource.class);
                documentSource = new FileNameDataSource(fileDataSource.getString());
                break;
            case 1:
                documentSource = new StreamDataSource(outputStream);
                break;
            default:
                break;
        }

        ((GenericList) result.getOutputs()).addItem(documentSource);

        return result;
    }

    /**
     * Wraps dispose so that a null stream is skipped.
     */
    private void closeStream(Stream stream) {
        if (stream != null)
            stream.dispose();
    }

    /**
     * The converter holds no resources of its own, so there is nothing to release.
     */
    @Override
    public final void dispose() {
    }
}
