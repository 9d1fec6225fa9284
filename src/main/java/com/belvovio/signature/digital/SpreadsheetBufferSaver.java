/*
 * Serialises the workbook of a SpreadsheetContext into an in-memory byte buffer that is stored
 * back on that context, rather than into an output stream. When a workbook is loaded, it is saved
 * in a format taken from the input load options, and the buffer size is traced and recorded.
 * Without a workbook, the raw input bytes are copied into the buffer unchanged. applySignature
 * returns the context, or null when the processor is not a SpreadsheetContext.
 */
package com.belvovio.signature.digital;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.spreadsheet.pictures.SpreadsheetContext;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.SpreadsheetSaveOptions;

import java.io.ByteArrayOutputStream;

public class SpreadsheetBufferSaver extends InstanceRegistry<SpreadsheetBufferSaver> implements ExtractHandler {

    @Override
    protected Class<SpreadsheetBufferSaver> getClazz() {
        return SpreadsheetBufferSaver.class;
    }

    public static SpreadsheetBufferSaver getBufferSaver() {
        return getInstance(SpreadsheetBufferSaver.class);
    }

    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        // No destination stream is supplied; the result ends up in the context's buffer.
        return writeBuffer(null, processor, false);
    }

    public final Object writeBuffer(Stream destination, SignatureProcessor2 processor, Object disposeStream) throws Exception {
        SpreadsheetContext context = Operators.as(processor, SpreadsheetContext.class);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        if (context != null && context.getWorkbook() != null) {

            RuntimeException exception = null;
            try {
                context.traceSaveStart();
                Workbook workbook = context.getWorkbook();
                // Format code 6 is kept only when the input data source has no load options.
                int format = 6;
                LoadOptions loadOptions = context.getInputDataSource().getLoadOptions();
                if (loadOptions != null) {
                    format = SpreadsheetSaveOptions.getDefaultSaveFormat(loadOptions);
                }

                workbook.save(outputStream, format);
                context.setBuffer(outputStream);

                // add counter for buffer
                processor.getTracker().setDestinDocumentSize(outputStream.size());
            } catch (RuntimeException e) {
                // Kept for the finally block, so the trace records the failure before it
                // propagates.
                exception = e;
                throw e;
            } finally {
                // Runs on both success and failure, passing null when the save succeeded.
                context.traceSaveResult(exception);
            }
        } else if(context != null) {
            // Requires the input stream to be a MemoryStream; any other stream type makes this
            // cast throw ClassCastException.
            byte[] memoryStream = ((MemoryStream)context.getInputDataSource().inputStream).toArray();
            // The buffer is sized to the input length so the copy fits without growing.
            ByteArrayOutputStream newStream = new ByteArrayOutputStream(memoryStream.length);
            newStream.write(memoryStream, 0, memoryStream.length);
            context.setBuffer(newStream);
        }

        return context;
    }
}
