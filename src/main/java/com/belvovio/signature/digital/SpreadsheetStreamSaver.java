/*
 * Saves the signed workbook of a WorkbookSignatureSettings to a stream from the output session.
 * applySignature resolves the save format from the load and save options and applies the resolved
 * password to the workbook settings. For format code 5 it also sets encryption options when the
 * workbook is encrypted and has a password, then requests a stream whose extension matches the
 * format. saveToStream writes the workbook in that format and records the written length on the
 * tracker, with save tracing around the work.
 */
package com.belvovio.signature.digital;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.cells.sign.WorkbookSignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.SpreadsheetSaveOptions;

public class SpreadsheetStreamSaver extends InstanceRegistry<SpreadsheetStreamSaver> implements ExtractHandler {

    @Override
    protected Class<SpreadsheetStreamSaver> getClazz() {
        return SpreadsheetStreamSaver.class;
    }

    public static SpreadsheetStreamSaver getStreamSaver() {
        return getInstance(SpreadsheetStreamSaver.class);
    }

    /**
     * Saves signed workbook in the format resolved from load and save options.
     *
     * @param processor if signature processor is not signature settings does nothing.
     * @return The same signature processor, or null if it is not signature settings.
     * @throws Exception
     */
    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        Object result = null;
        if(Operators.is(processor, WorkbookSignatureSettings.class)){
            WorkbookSignatureSettings signatureSettings = Operators.as(processor, WorkbookSignatureSettings.class);
            int saveFormat = SpreadsheetSaveOptions.resolveSaveFormat(signatureSettings.getLoadOptions(), signatureSettings.getSaveOptions());
            // The password is assigned before any format check, so it applies whatever save format
            // was resolved.
            signatureSettings.getWorkbook().getSettings().setPassword(SignOptionsUtils.resolvePasswordFor(signatureSettings));
            // Encryption options change only for format 5, and only if the settings report
            // encryption with a non-null password after the assignment above.
            if (saveFormat == 5) {
                if (signatureSettings.getWorkbook().getSettings().isEncrypted() && signatureSettings.getWorkbook().getSettings().getPassword() != null) {
                    signatureSettings.getWorkbook().setEncryptionOptions(1, 128);
                }
            }
            // Extension and save format come from the same resolved value, so the stream's
            // extension matches the content written to it.
            String extension = SpreadsheetSaveOptions.getFileExtension(saveFormat);
            return saveToStream(signatureSettings.getOutputSession().getStream(extension), processor, Operators.boxing(false));
        }

        return result;
    }

    public final Object saveToStream(Stream destination, SignatureProcessor2 processor, Object disposeStream) throws Exception {
        WorkbookSignatureSettings signatureSettings = Operators.as(processor, WorkbookSignatureSettings.class);
        RuntimeException exception = null;
        try {
            processor.traceSaveStart();

            // The format is resolved again from the settings' options rather than passed in, so
            // direct callers of saveToStream get the same format.
            int saveFormat = SpreadsheetSaveOptions.resolveSaveFormat(signatureSettings.getLoadOptions(), signatureSettings.getSaveOptions());
            signatureSettings.getWorkbook().save(destination.toOutputStream(), saveFormat);

            // add counter for stream
            processor.getTracker().setDestinDocumentSize(destination.getLength());
        } catch (RuntimeException e) {
            // Stored so the finally block can report the failure before it propagates.
            exception = e;
            throw e;
        } finally {
            // Traced exactly once per call, with null on success.
            processor.traceSaveResult(exception);
        }

        // Returns the same settings object that came in as the processor.
        return signatureSettings;
    }

}
