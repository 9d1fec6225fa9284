/*
 * Holds the output side of a signing session. It is built from a stream or a path through
 * SourceDocument, keeps the save options and a ShapePathRenderer as its data handler, and hands
 * out the output stream for writing. With a stream source, loadFromStream copies the input bytes
 * into an in-memory ByteArrayOutputStream. With a path, getStream(extension) asks the data handler
 * for an output stream the first time it is called. closeStream closes and clears that stream
 * unless the document is loaded.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handler.IDataHandler;
import com.belvovio.signature.handler.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.utils.io.streams.OutputStreamWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StreamSignatureSession extends SourceDocument {

    private SaveOptions saveOptions;

    public final SaveOptions getSaveOptions() {
        return saveOptions;
    }

    public final void setSaveOptions(SaveOptions value) {
        saveOptions = value;
    }

    private IDataHandler dataHandler;

    public final IDataHandler getDataHandler() {
        return dataHandler;
    }

    public final void setDataHandler(IDataHandler value) {
        dataHandler = value;
    }

    public final void setOwner(LoadedDocument value) {
        owner = value;
    }

    private LoadedDocument owner;

    /**
     * Evaluated once, after the SourceDocument constructor returns and before this constructor's
     * body runs, so it sees only a stream set during superclass construction and does not follow
     * later writes; a stream that is not a ByteArrayOutputStream fails the cast.
     */
    private long size = getStream() != null ? ((ByteArrayOutputStream) getStream()).size() : 0L;

    public final long getSize() {
        return size;
    }

    /**
     * Init.
     *
     * @param signedStream Signed file stream.
     */
    public StreamSignatureSession(LoadedDocument owner, Stream signedStream, SignatureSettings signatureSettings,
                                  SaveOptions saveOptions) throws Exception {
        super(signedStream, signatureSettings);
        setOwner(owner);
        setSaveOptions(saveOptions);
        // The handler is built from the same settings and save options the session keeps.
        setDataHandler(new ShapePathRenderer(signatureSettings, saveOptions));
    }

    public StreamSignatureSession(LoadedDocument owner, String inputFilePath, SignatureSettings signatureSettings,
                                  SaveOptions saveOptions) throws Exception {
        super(inputFilePath, signatureSettings);
        setOwner(owner);
        setSaveOptions(saveOptions);
        setDataHandler(new ShapePathRenderer(signatureSettings, saveOptions));
    }

    /**
     * Opens a stream only when none exists yet and a file path is set; later calls wrap the same
     * stream in a new OutputStreamWrapper, and with no stream and no path the wrapper holds null.
     */
    public final Stream getStream(String extension) {
        try {
            if ((getStream() == null && !StringExtensions.isNullOrEmpty(getFilePath()))) {
                String tempFilePath = getFilePath();
                String dirName = Path.getDirectoryName(getFilePath());
                // The target directory is created before the handler opens the stream, so a path
                // into a missing folder still works.
                FileUtils.createDirectoryIfMissing(dirName);
                String fileExtension = Path.getExtension(getFilePath());
                // setting extension
                if (getSaveOptions().getAddMissingExtenstion() &&
                        com.belvovio.signature.internal.c.a.ms.System.StringExtensions.isNullOrEmpty(
                                fileExtension)) {
                    // Path out/report with extension pdf and the save option on becomes
                    // out/report.pdf; a path that already has an extension is used as is.
                    String originalFileName = Path.getFileNameWithoutExtension(getFilePath());
                    tempFilePath = Path.combine(dirName, originalFileName + "." + extension);
                }
                // get a stream using Data Handler
                setStream(getDataHandler().getOutputStream(tempFilePath));
            }
        } catch (Exception e) {
            // Checked failures from path handling or the handler surface as RuntimeException.
            throw new RuntimeException(e);
        }
        return new OutputStreamWrapper(getStream());
    }

    public void closeStream() {
        // Skipped when isLoaded() is true; otherwise the stream is closed and cleared, so the next
        // getStream(extension) opens a new one.
        if (!isLoaded() && getStream() != null) {
            try {
                getStream().close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            setStream((OutputStream) null);
        }
    }

    @Override
    protected void loadFromStream(Stream stream) throws Exception {
        if (stream == null) {
            setStream((OutputStream) null);
        } else {
            stream.setPosition(0);
            // Requires a MemoryStream; only the first getLength bytes are copied, because the
            // backing buffer can be longer than the content.
            final byte[] bytes = ((MemoryStream) stream).getBuffer();
            final OutputStream os = new ByteArrayOutputStream();
            try {
                os.write(bytes, 0, (int) stream.getLength());
                os.close();
            } catch (IOException ex) {
                // Only the message of the IO failure is kept in the new exception.
                throw new BelvoVioSignatureException(ex.getMessage());
            }
            setStream(os);
        }
    }

    /**
     * The one stream slot that loadFromStream, getStream(extension), closeStream and the size
     * initializer all read or replace.
     */
    private OutputStream outputStream;

    public OutputStream getStream() {
        return outputStream;
    }

    public void setStream(OutputStream value) {
        outputStream = value;
    }
}
