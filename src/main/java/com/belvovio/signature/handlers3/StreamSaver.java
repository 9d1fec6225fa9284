/*
 * Produces the export output of an ExportContext as a byte buffer. When a document is loaded, it
 * is saved with options derived from the input's load options; otherwise the raw input bytes are
 * copied across. Either buffer is handed to setOutput and its size is recorded on the tracker. The
 * save is traced from start to result.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.DocumentSupport;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers4.ExportContext;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;

import java.io.ByteArrayOutputStream;

public class StreamSaver extends InstanceRegistry<StreamSaver> implements ExtractHandler {
    @Override
    public final Object applySignature(SignatureProcessor2 abstractSignatureHandler) throws Exception {
        // The stream argument is passed as null; output goes to the context through setOutput.
        return saveToStream(null, abstractSignatureHandler, false);
    }

    public final Object saveToStream(Stream outputStream, SignatureProcessor2 abstractSignatureHandler, Object init) throws Exception {
        ByteArrayOutputStream memoryStream = null;
        Object result = null;
        RuntimeException exception = null;
        // Handlers that are not an ExportContext give null here.
        ExportContext exportContext = Operators.as(abstractSignatureHandler, ExportContext.class);
        try {
            exportContext.traceSaveStart();
            memoryStream = new ByteArrayOutputStream();
            if (exportContext != null && exportContext.hasDocument()) {
                Document document = exportContext.getDocument();
                try {
                    // Save options come from DocumentSupport based on the input data source's load
                    // options, not from any save options.
                    document.save(memoryStream, DocumentSupport.createSaveOptions(exportContext.getInputDataSource().getLoadOptions()));
                    // The output is set before its size is recorded; both use the same in-memory
                    // buffer.
                    exportContext.setOutput(memoryStream);
                    abstractSignatureHandler.getTracker().setDestinDocumentSize(memoryStream.size());
                } catch (Exception ex) {
                    // Any failure while saving is rethrown as BelvoVioException carrying only the
                    // message.
                    throw new BelvoVioException(ex.getMessage());
                }

            } else if (exportContext != null) {
                // no loaded document: the source bytes are passed through unchanged
                try {
                    // The input stream is cast to MemoryStream. Any other stream type fails here
                    // and surfaces as BelvoVioSignatureException.
                    byte[] allBytes = ((MemoryStream) exportContext.getInputDataSource().inputStream).getBuffer();
                    // The copy buffer is sized to the source array length so it does not grow
                    // while writing.
                    ByteArrayOutputStream memorySignaturedStream = new ByteArrayOutputStream(allBytes.length);
                    memorySignaturedStream.write(allBytes, 0, allBytes.length);
                    exportContext.setOutput(memorySignaturedStream);
                    abstractSignatureHandler.getTracker().setDestinDocumentSize(memorySignaturedStream.size());
                } catch (Exception ex) {
                    throw new BelvoVioSignatureException(ex.getMessage());
                }
            }
            // On success the context itself is returned, carrying its output.
            result = exportContext;
        } catch (RuntimeException runtimeException) {
            exception = runtimeException;
            // RuntimeExceptions are held for the finally trace and rethrown unchanged.
            throw exception;
        } finally {
            // Runs on every exit, reporting null unless a RuntimeException escaped.
            exportContext.traceSaveResult(exception);
        }
        return result;
    }

    @Override
    protected Class<StreamSaver> getClazz() {
        return StreamSaver.class;
    }

    public static StreamSaver create() {
        return getInstance(StreamSaver.class);
    }
}
