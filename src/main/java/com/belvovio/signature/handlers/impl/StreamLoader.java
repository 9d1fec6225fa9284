/*
 * Loads a processor's input stream into an archive chosen by the load options' file code, and
 * records the entry count as the processor's page count. loadFrom and loadStream both lead to
 * loadStreamChecked. That method rewinds the stream and opens it as Tar or Zip with the load
 * password; it rejects code 181 with an error and leaves the archive null for any other code. The
 * load start is traced first, and the result, with any library exception, is traced whether or not
 * the load succeeds. attach clears a result holder's archive and the processor's document context.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.TarArchive;
import com.belvovio.signature.domain.archive.ZipArchive;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.SignatureProcessor2;

public class StreamLoader extends InstanceRegistry<StreamLoader> implements ImageLoader {
    /**
     * Entry count from the most recent load on this instance; it is 0 when no archive was opened.
     */
    private int pagesCount;

    public final int getPagesCount() {
        return this.pagesCount;
    }

    public final void setPagesCount(int value) {
        this.pagesCount = value;
    }

    public final com.belvovio.signature.handlers.LoadResult loadFrom(SignatureProcessor2 signatureProcessor) throws Exception {
        return loadStream(signatureProcessor.getInputDataSource().getStream(), signatureProcessor);
    }

    public final com.belvovio.signature.handlers.LoadResult loadStream(Stream stream, SignatureProcessor2 signatureProcessor) throws Exception {
        return loadStreamChecked(stream, signatureProcessor, Boolean.FALSE);
    }

    public final com.belvovio.signature.handlers.LoadResult loadStreamChecked(Stream stream, SignatureProcessor2 signatureProcessor,
                                                                              @SuppressWarnings("UnusedParameters") Object repeatChecks) throws Exception {
        Archive archive = null;
        // Holds a caught exception so the finally block can pass it to tracing.
        com.belvovio.signature.internal.c.a.ms.System.Exception ex = null;
        try {
            signatureProcessor.traceLoadStart();
            // Rewinds so that reading starts at the beginning, whatever earlier reads did to the
            // stream.
            StreamUtils.rewind(stream);
            // The load options must be set on the processor; the password from them is handed to
            // whichever archive gets opened.
            String password = signatureProcessor.getLoadOptions().getPassword();
            int pageCount = 0;
            switch ((int) signatureProcessor.getLoadOptions().getFileCode()) {
                case 38:
                    archive = new TarArchive(stream, password);
                    break;
                case 39:
                    archive = new ZipArchive(stream, password);
                    break;
                case 181:
                    // Code 181 is rejected with an error key instead of being loaded.
                    SignatureExceptions.throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
                    break;
                default:
                    // Any other code leaves the archive null, so the result reports zero pages and
                    // a null document.
                    break;
            }
            if (archive != null){
                pageCount = archive.getEntryCount();
            }
            setPagesCount(pageCount);
            // The count is pushed to the processor before validatePages runs, so validation sees
            // this load's count.
            signatureProcessor.setPagesCount(getPagesCount());
            signatureProcessor.validatePages(stream);
            return new ArchiveLoadResult(archive);
        } catch (com.belvovio.signature.internal.c.a.ms.System.Exception e) {
            ex = e;
            throw e;
        } finally {
            // Runs on both paths. After a successful load, ex is null and the archive is reported.
            signatureProcessor.traceLoadResult(ex, archive, null);
        }
    }

    @Override
    public final void attach(SignatureProcessor2 signatureProcessor) {
        // Processors that are not ResultHolders skip the archive reset, but the document context
        // is cleared in either case.
        ResultHolder holder = Operators.as(signatureProcessor, ResultHolder.class);
        if (holder != null && holder.getResult() != null) {
            holder.getResult();
            holder.setResult(null);
        }
        signatureProcessor.setDocumentContext((com.belvovio.signature.handlers.LoadResult)null);
    }

    @Override
    protected Class<StreamLoader> getClazz() {
        return StreamLoader.class;
    }

    public static StreamLoader create() {
        return getInstance(StreamLoader.class);
    }
}
