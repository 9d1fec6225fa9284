/*
 * Writes a signed word-processing document from a SignContext to an output stream chosen by
 * extension. applySignature resolves the password and extension, fetches the stream and calls
 * saveWordProcessing. That method resolves a numeric target format and saves either directly or
 * through password-bearing SaveOptions from createSaveOptions, then records the output size. After
 * a save attempt the context's document and document context are cleared, so a later call writes
 * nothing.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.words.sign.SignContext;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.DocSaveOptions;
import com.belvovio.signature.internal.layout5.HtmlSaveOptions;
import com.belvovio.signature.internal.layout5.ImageSaveOptions;
import com.belvovio.signature.internal.layout5.OdtSaveOptions;
import com.belvovio.signature.internal.layout5.OoxmlSaveOptions;
import com.belvovio.signature.internal.layout5.PdfSaveOptions;
import com.belvovio.signature.internal.layout5.PsSaveOptions;
import com.belvovio.signature.internal.layout5.RtfSaveOptions;
import com.belvovio.signature.internal.layout5.SaveOptions;
import com.belvovio.signature.internal.layout5.TxtSaveOptions;
import com.belvovio.signature.internal.layout5.WordML2003SaveOptions;
import com.belvovio.signature.internal.layout5.XpsSaveOptions;
import com.belvovio.signature.options.saveoptions.WordProcessingSaveOptions;

public class WordProcessingSaver extends InstanceRegistry<WordProcessingSaver> implements ExtractHandler {

    public final Object saveWordProcessing(Stream stream, SignatureProcessor2 handler) throws Exception {
        return saveWordProcessing(stream, handler, false);
    }

    /**
     * Only SignContext handlers are saved; any other handler yields null.
     */
    @Override
    public Object applySignature(SignatureProcessor2 handler) throws Exception {
        Object result = null;
        if (Operators.is(handler, SignContext.class)) {
            SignContext signContext = Operators.as(handler, SignContext.class);
            // A password counts as present only when the resolved string is neither null nor
            // empty, and this flag affects the extension chosen.
            boolean sourcePasswordExists = !StringExtensions.isNullOrEmpty(SignOptionsUtils.resolvePassword(signContext.getLoadOptions(), signContext.getSaveOptions()));
            String outputExtension = WordProcessingSaveOptions.getOutputExtension(signContext.getLoadOptions(), signContext.getSaveOptions(), sourcePasswordExists);
            Stream outputStream = signContext.getOutputContainer().getStream(outputExtension);

            // On success this is the SignContext returned by saveWordProcessing.
            result = saveWordProcessing(outputStream, handler, false);
        }
        return result;
    }

    public final Object saveWordProcessing(Stream stream, SignatureProcessor2 handler, Object init) throws Exception {
        SignContext signContext = Operators.as(handler, SignContext.class);
        SaveOptions saveOptions = null;
        RuntimeException exception = null;
        try {
            handler.traceSaveStart();
            // With no document the method writes nothing, but it still traces start and result and
            // returns the context.
            if (signContext.getDocument() != null) {
                String sourcePassword = SignOptionsUtils.resolvePassword(signContext.getLoadOptions(), signContext.getSaveOptions());
                boolean destPasswordExists = !StringExtensions.isNullOrEmpty(sourcePassword);
                // The same password test as in applySignature feeds format resolution, so
                // extension and format are derived from the same flag.
                int targetFormat = WordProcessingSaveOptions.resolveFormat(signContext.getLoadOptions(), signContext.getSaveOptions(), destPasswordExists);
                try {
                    if (!destPasswordExists) {
                        // Without a password the document is saved straight from the numeric
                        // format code.
                        signContext.getDocument().save(stream.toOutputStream(), targetFormat);
                    } else {
                        // createSaveOptions attaches the password only for codes 10, 11 and 20 to 27. Codes
                        // it does not list yield null.
                        saveOptions = createSaveOptions(targetFormat, sourcePassword);
                        signContext.getDocument().save(stream.toOutputStream(), saveOptions);
                    }
                    // The size is taken from the stream length after the save.
                    handler.getTracker().setDestinDocumentSize(stream.getLength());
                } catch (Exception ex) {
                    // Save failures are rethrown as BelvoVioSignatureException carrying only the
                    // message.
                    throw new BelvoVioSignatureException(ex.getMessage());
                } finally {
                    // Runs after both success and failure, so one loaded document can be saved
                    // only once; the next call sees a null document.
                    signContext.setDocument(null);
                    signContext.setDocumentContext((LoadResult) null);
                }
            }
        } catch (RuntimeException runtimeException) {
            // RuntimeExceptions are rethrown unchanged after being kept for the trace in the
            // finally block.
            exception = runtimeException;
            throw exception;
        } finally {
            handler.traceSaveResult(exception);
        }
        return signContext;
    }

    /**
     * Maps a numeric format code to a matching SaveOptions subclass. For example, 21 with password
     * "p" gives OoxmlSaveOptions(21) holding "p", while 40 gives a plain PdfSaveOptions that drops
     * the password.
     */
    public static SaveOptions createSaveOptions(int format, String password) {
        SaveOptions saveOptions = null;
        switch (format) {
            case 10:
            case 11:
                // Grouped codes hand the code itself to the constructor; the single-code cases 30,
                // 31, 40, 47 and 70 use no-argument constructors, while 41 also passes its code.
                saveOptions = new DocSaveOptions(format);
                ((DocSaveOptions) saveOptions).setPassword(password);
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                saveOptions = new OoxmlSaveOptions(format);
                ((OoxmlSaveOptions) saveOptions).setPassword(password);
                break;

            case 30:
                saveOptions = new RtfSaveOptions();
                break;

            case 31:
                saveOptions = new WordML2003SaveOptions();
                break;

            case 40:
                saveOptions = new PdfSaveOptions();
                break;

            case 41:
                saveOptions = new XpsSaveOptions(format);
                break;

            case 44:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // Codes 44 and 100 to 105 all map to ImageSaveOptions, each constructed with its
                // own code.
                saveOptions = new ImageSaveOptions(format);
                break;

            case 47:
                saveOptions = new PsSaveOptions();
                break;

            case 50:
            case 51:
            case 52:
                saveOptions = new HtmlSaveOptions(format);
                break;

            case 60:
            case 61:
                saveOptions = new OdtSaveOptions(format);
                break;

            case 70:
                saveOptions = new TxtSaveOptions();
                break;
            // Unlisted codes fall through to here and return null, which saveWordProcessing then
            // passes on to save.
            default:
                break;
        }
        return saveOptions;
    }

    @Override
    protected Class<WordProcessingSaver> getClazz() {
        return WordProcessingSaver.class;
    }

    public static WordProcessingSaver create() {
        return getInstance(WordProcessingSaver.class);
    }
}
