/*
 * Runs PDF/A conversion or validation over lists of data items. The public convert picks a path by
 * the type of the options object; each path opens every input as a Document through createDocument
 * and openInput, gets per-document settings from the options' buildOptions, and disposes the
 * document when done. Conversion pairs input i with output i and writes the converted document
 * there, while validation produces one result per input. Both paths return their results as data
 * sources inside a ProcessResult.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa2;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.PdfFormatConversionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.ObjectDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.StreamDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/// <summary>
/// Converts documents to PDF/A or validates them against a PDF/A format.
/// </summary>
public final class PdfAConverter implements IDocumentProcessor

{

    /**
     * Processes the given options: converts for PdfAConvertOptions, validates for PdfAValidateOptions.
     *
     * @param options The conversion or validation options.
     * @return The result with the output data sources.
     */
    @Override
    public final ProcessResult convert(IProcessOptions options) {
        if (options == null) {
            throw new ArgumentException3("Must not be null.", "options");
        }

        // Conversion options are tried first, and a non-null result from TypeConverter.convert
        // selects that path; validation is only tried when this conversion yields null.
        PdfAConvertOptions convertOpts = TypeConverter.convert(options, PdfAConvertOptions.class);
        if (convertOpts != null) {
            return convert(convertOpts);
        }

        PdfAValidateOptions validateOpts = TypeConverter.convert(options, PdfAValidateOptions.class);
        if (validateOpts != null) {
            return convert(validateOpts);
        }

        // Reached when the options convert to neither type, so any other IProcessOptions
        // implementation is rejected here.
        throw new InvalidOperationException2(
                "Processing PdfAConverter assumes an options object of PdfAConvertOptions or "
                        + "PdfAValidateOptions type.");
    }

    private ProcessResult convert(PdfAConvertOptions options) {
        // Inputs and outputs are matched by position, so the counts must be equal; for example,
        // two inputs and one output fail here before any document is opened.
        if (options.getInputList().size() != options.getOutputList().size()) {
            throw new InvalidOperationException2(
                    "For the PdfAConverter plugin the Inputs and "
                            + "Outputs collections should contain an equal number of data sources.");
        }

        ProcessResult result = new ProcessResult();
        for (int i = 0; i < options.getInputList().size(); i++) {
            Document document = createDocument((IDataItem) options.getInputList().get_Item(i));
            try {
                // buildOptions is called once per document because, with the automatic format
                // setting, it reads the target format from this document.
                document.convert(options.buildOptions(document));

                IDataItem outputItem = (IDataItem) options.getOutputList().get_Item(i);
                // Data type 0 saves to the named file and type 1 saves to the item's stream, and
                // the result reports that same file name or stream. Any other type saves nothing
                // and adds no output for this input.
                switch (outputItem.getDataType()) {
                    case 0: // file data
                        FileDataSource fileSource = (FileDataSource) outputItem;
                        String fileName = fileSource.getFileName();
                        document.save(fileName);

                        result.getOutputs().addItem(new FileNameDataSource(fileName));
                        break;
                    case 1: // stream data
                        IStreamSource streamSource = (IStreamSource) outputItem;
                        Stream stream = streamSource.getStream();
                        document.save(stream);

                        result.getOutputs().addItem(new StreamDataSource(stream));
                        break;
                }
            } finally {
                // Disposing in finally releases the document even when conversion or saving
                // throws.
                if (document != null) {
                    document.dispose();
                }
            }
        }

        return result;
    }

    private ProcessResult convert(PdfAValidateOptions options) {
        ProcessResult result = new ProcessResult();
        Iterator iterator = options.getInputList().iterator();
        try {
            while (iterator.hasNext()) {
                IDataItem iDataItem = (IDataItem) iterator.next();
                Document document = createDocument(iDataItem);
                try {
                    // Options are built before validating, so the reported format index is the one
                    // actually checked; for example, an automatic setting that detects PDF_A_2B is
                    // reported as 4.
                    final PdfFormatConversionOptions buildOptions = options.buildOptions(document);
                    final boolean b = document.validate(buildOptions);
                    // Each input yields one ObjectDataSource that wraps the input item, the format
                    // index and the validation outcome, added in input order.
                    result.getOutputs().addItem(new ObjectDataSource(
                            new PdfAValidateResult(iDataItem, PdfAOptionsBase.toFormatIndex(buildOptions.getFormat()), b)));
                } finally {
                    if (document != null) {
                        document.dispose();
                    }
                }
            }
        } finally {
            // The iterator is disposed only if it implements Disposable, whether the loop finished
            // normally or threw.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }

    private static Stream openInput(IDataItem item) {
        // Type 0 opens the named file for reading, type 1 hands over the item's own stream, and
        // any other type throws before a Document is created.
        switch (item.getDataType()) {
            case 0: // file data
                FileDataSource fileSource = (FileDataSource) item;
                return FileStreams.openRead(fileSource.getFileName());
            case 1: // stream data
                IStreamSource streamSource = (IStreamSource) item;
                return streamSource.getStream();
            default:
                throw new ArgumentException3("Unsupported DataType.");
        }
    }

    private static Document createDocument(IDataItem item) {
        return new Document(openInput(item));
    }

}
