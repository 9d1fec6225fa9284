/*
 * Per-entry state for signing one archive member. It snapshots the source entry's metadata, builds
 * a DocumentResultSignature from that entry, and later holds either the signed output or the
 * failure. The expected flow is construction, then fillResult with the signed bytes or markFailed
 * with the exception. After that comes writeTo on a writer archive, and dispose to drop the
 * stream.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

public class SignedEntry {

    private Date timestamp = new Date();

    private String comment;
    private String name;
    private long compressedSize;
    private long size;

    private Stream stream;

    private IResult result;
    private DocumentResultSignature signature;

    private boolean failed;
    private String errorMessage;


    private void setTimestamp(Date value)
    {
        timestamp = value;
    }


    private void setComment(String value)
    {
        comment = value;
    }


    public final String getName() {
        return name;
    }

    private void setName(String value)
    {
        name = value;
    }


    private void setCompressedSize(long value)
    {
        compressedSize = value;
    }


    private void setSize(long value)
    {
        size = value;
    }


    public final Stream getStream()
    {
        return stream;
    }

    public final void setStream(Stream value)
    {
        stream = value;
    }


    final void setResult(IResult value)
    {
        result = value;
    }

    final DocumentResultSignature getSignature() {
        return signature;
    }

    final void setSignature(DocumentResultSignature value)
    {
        signature = value;
    }


    /**
     * Only metadata is copied here; the content stream stays null until fillResult or setStream
     * supplies one.
     */
    public SignedEntry(ArchiveEntry archiveEntry)
    {
        setTimestamp(archiveEntry.getModified());
        setComment(archiveEntry.getComment());
        setName(archiveEntry.getName());
        setCompressedSize(archiveEntry.getCompressedSize());
        setSize(archiveEntry.getUncompressedSize());
        setSignature(new DocumentResultSignature(archiveEntry));
    }


    public final boolean isFailed() {
        return failed;
    }

    private void setFailed(boolean value)
    {
        failed = value;
    }


    private void setErrorMessage(String value)
    {
        errorMessage = value;
    }


    public final void fillResult(IResult result, ByteArrayOutputStream stream)
    {
        // The output bytes are copied into a new array and wrapped, so later writes to the passed
        // ByteArrayOutputStream do not change this entry's stream.
        setStream(Stream.fromJava(new ByteArrayInputStream(stream.toByteArray())));
        setResult(result);

        // The destination size is the signed output's byte count, recorded before the result is
        // applied to the signature.
        getSignature().setDestinDocumentSize(stream.size());
        getSignature().applyResult(result);
    }


    public final void markFailed(Exception exception)
    {
        setFailed(true);
        // The message is stored both here and on the signature result, so the failure is visible
        // through getSignatureResult; a null message stays null.
        setErrorMessage(exception.getMessage());

        getSignature().setErrorMessage(exception.getMessage());
    }


    public final void writeTo(Archive writer) throws Exception
    {
        // Needs a stream from fillResult or setStream first; the entry keeps its original name in
        // the writer.
        writer.addEntry(getName(), getStream().toInputStream());
    }


    public final DocumentResultSignature getSignatureResult()
    {
        return getSignature();
    }


    public final void dispose()
    {
        if (getStream() != null)
        {
            setStream(null);
        }
    }
}
