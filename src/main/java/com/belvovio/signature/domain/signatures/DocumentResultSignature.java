/*
 * Collects the outcome of signing one document: its file name, processing time, total signature
 * count, source and destination sizes, the signatures that succeeded or failed, and an error
 * message. A public constructor first records the name and sizes from an archive entry or a
 * rendered page. applyResult later fills in the timing, the count and the two lists from an
 * IResult. No metainfo is produced, since toMetaInfo returns null.
 */
package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.utils.common.Public;

/**
 * Definition of the result object for the single signed document.
 */
public class DocumentResultSignature extends BaseSignature {
    private String fileName;
    private long processingTime;
    private int totalSignatures;
    private long sourceDocumentSize;
    private long destinDocumentSize;
    /**
     * Both lists start empty from the private constructor, and applyResult replaces them rather
     * than appending to them.
     */
    private List<BaseSignature> succeeded;
    private List<BaseSignature> failed;
    private String errorMessage;

    @Public
    public final String getFileName() {
        return fileName;
    }

    private void setFileName(String value) {
        fileName = value;
    }

    @Public
    public final long getProcessingTime() {
        return processingTime;
    }

    private void setProcessingTime(long value) {
        processingTime = value;
    }

    @Public
    public final int getTotalSignatures() {
        return totalSignatures;
    }

    private void setTotalSignatures(int value) {
        totalSignatures = value;
    }

    @Public
    public final long getSourceDocumentSize() {
        return sourceDocumentSize;
    }

    private void setSourceDocumentSize(long value) {
        sourceDocumentSize = value;
    }

    @Public
    public final long getDestinDocumentSize() {
        return destinDocumentSize;
    }

    public void setDestinDocumentSize(long value) {
        destinDocumentSize = value;
    }

    @Public
    public final java.util.List<BaseSignature> getSucceeded() {
        // Converts the internal list to a java.util.List on each call, while getSucceededItems
        // returns the field itself.
        return List.toJava(getSucceededItems());
    }

    public List<BaseSignature> getSucceededItems() {
        return succeeded;
    }

    private void setSucceededItems(List<BaseSignature> value) {
        succeeded = value;
    }

    @Public
    public final java.util.List<BaseSignature> getFailed() {
        return List.toJava(getFailedItems());
    }

    public List<BaseSignature> getFailedItems() {
        return failed;
    }

    private void setFailedItems(List<BaseSignature> value) {
        failed = value;
    }

    @Public
    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String value) {
        errorMessage = value;
    }

    /**
     * Initializes a new instance of the DocumentResultSignature class.
     */
    private DocumentResultSignature() {
        // Uses SignatureType.Unknown; the counters start at zero and both lists empty, so their
        // getters return no null even if applyResult is never called, though the file name and
        // error message stay null until set.
        super(SignatureType.Unknown);
        setProcessingTime(0);
        setSourceDocumentSize(0);
        setDestinDocumentSize(0);
        setTotalSignatures(0);
        setSucceededItems(new List<BaseSignature>());
        setFailedItems(new List<BaseSignature>());
    }

    /**
     * Initializes a new instance of the DocumentResultSignature class.
     *
     * @param archiveEntry File that represents the archive entry.
     */
    public DocumentResultSignature(ArchiveEntry archiveEntry) {
        this();
        // Only the last path component is kept, so "docs/a.pdf" gives "a.pdf"; the uncompressed
        // size counts as the source size and the compressed size as the destination size.
        setFileName(Path.getFileName(archiveEntry.getName()));
        setSourceDocumentSize(archiveEntry.getUncompressedSize());
        setDestinDocumentSize(archiveEntry.getCompressedSize());
    }

    /**
     * Initializes a new instance of the DocumentResultSignature class.
     *
     * @param file Page descriptor.
     */
    public DocumentResultSignature(DocumentPage file) {
        this();
        // The name is built from the page index and format, so index 2 with a format that prints
        // as png gives "image-2.png"; the page length becomes the source size and the page size
        // the destination size.
        setFileName("image-" + file.getIndex() + "." + file.getFileFormat());
        setSourceDocumentSize(file.getLength());
        setDestinDocumentSize(file.getSize());
    }

    /**
     * Apply parameters from the result object.
     *
     * @param result Result object.
     */
    public void applyResult(IResult result) {
        // Leaves the file name and sizes untouched and takes the result's list objects as they
        // are, replacing the current ones.
        setProcessingTime(result.getProcessingTime());
        setTotalSignatures(result.getTotalSignatures());
        setSucceededItems(result.getSucceededSignatures());
        setFailedItems(result.getFailedSignatures());
    }

    @Override
    public SignatureMetaInfo toMetaInfo() {
        // A result object has no metainfo form, so callers receive null.
        return null;
    }
}
