/*
 * Wraps a document structure built by PdfObjectFactory and saves it to a path, to a given stream
 * or to its own underlying stream. Every constructor passes its arguments to the factory and casts
 * the result to DocumentRoot, so structure and root refer to the same object. Each save creates a
 * DocumentSaveHandler for the target and disposes it in a finally block. The handler writes either
 * with a full save or with saveCopy. Which one is chosen depends on whether the target is the
 * structure's own stream and on ownsStream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.OptimizedMemoryStream;
import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.rest.TrackingStream;

public class Document2 implements DocumentModel {
    private DocumentNode structure;
    private DocumentRoot root;
    /**
     * Set to true only by the (Stream, int) constructor. When true, save(Stream) does a full save
     * even when the target is the document's own stream.
     */
    private boolean ownsStream = false;
    /**
     * Set only through setStream. The save methods use the structure's stream, not this field.
     */
    Stream stream = null;

    @Override
    public DocumentNode getStructure() {
        return this.structure;
    }

    @Override
    public DocumentRoot getRoot() {
        return this.root;
    }

    public Document2(String path) {
        this.structure = PdfObjectFactory.createDocument(path);
        // The cast throws ClassCastException if the factory returns a node that is not a
        // DocumentRoot.
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(String path, String documentPassword) {
        this.structure = PdfObjectFactory.createDocument(path, documentPassword);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(String path, String documentPassword, boolean closeStream) {
        this.structure = PdfObjectFactory.createDocument(path, documentPassword, closeStream);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(Stream stream) {
        this.structure = PdfObjectFactory.createDocument(stream);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(Stream stream, String documentPassword, boolean ownsStream) {
        this.structure = PdfObjectFactory.createDocument(stream, documentPassword, ownsStream);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(Stream stream, String documentPassword) {
        this.structure = PdfObjectFactory.createDocument(stream, documentPassword);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(int streamCapacity) {
        // Builds a new in-memory document. MemoryExtender's default decides whether the backing
        // stream is an OptimizedMemoryStream or a MemoryStream2.
        this.structure = PdfObjectFactory.createDocument(MemoryExtender.isOptimizedMemoryStreamByDefault() ? new OptimizedMemoryStream() : new MemoryStream2(), streamCapacity);
        this.root = (DocumentRoot) this.structure;
    }

    public Document2(Stream stream, int streamCapacity) {
        this.ownsStream = true;
        this.structure = PdfObjectFactory.createDocument(stream, streamCapacity);
        this.root = (DocumentRoot) this.structure;
    }

    @Override
    public void save(String path, SaveOptions options) {
        DocumentSaveHandler saveHandler = PdfObjectFactory.createSaver(path, this.root);
        try {
            saveHandler.save(options);
        } finally {
            if (saveHandler != null) {
                saveHandler.dispose();
            }
        }
    }

    @Override
    public void save(Stream stream, SaveOptions options) {
        DocumentSaveHandler saveHandler = PdfObjectFactory.createSaver(stream, this.root);
        try {
            // Writing back into the document's own stream, when that stream is not owned, uses
            // saveCopy.
            if (stream.equals(this.getStructure().getStream()) && !this.ownsStream)
                saveHandler.saveCopy(options);
            else {
                if (TypeConverter.isOfType(stream, TrackingStream.class) && stream.equals(this.getStructure().getStream()) && !this.ownsStream)
                    saveHandler.saveCopy(options);
                else
                    saveHandler.save(options);
            }
        } finally {
            if (saveHandler != null) {
                saveHandler.dispose();
            }
        }

        if (stream.equals(this)) {
        }
    }

    @Override
    public void saveWithFlag(Stream stream, SaveOptions options, boolean lockOriginalDocument) {
        // Rewinds the source stream so the copy below starts at byte 0.
        this.getStructure().getStream().seek(0L, 0);
        DocumentSaveHandler saveHandler = null;
        // Unless the source is an OptimizedMemoryStream and locking was requested, the content is
        // copied into a temporary memory stream and saved there, leaving the document's stream
        // untouched. The result is then copied to the target.
        if (!(this.getStructure().getStream() instanceof OptimizedMemoryStream) || !lockOriginalDocument) {
            MemoryStream2 cachedStream = new MemoryStream2();
            StreamUtil.copyTo(this.getStructure().getStream(), cachedStream);

            saveHandler = PdfObjectFactory.createSaver(cachedStream, this.root);
            try {
                saveHandler.saveCopy(options);
                cachedStream.seek(0L, 0);
                StreamUtil.copyTo(cachedStream, stream);
                // Leaves the target at position 0 so the caller can read the result from the
                // start.
                stream.seek(0L, 0);
            } finally {
                if (saveHandler != null) {
                    saveHandler.dispose();
                }
                if (cachedStream != null) {
                    cachedStream.dispose();
                }
            }
        } else {

            // In the locked OptimizedMemoryStream case the copy is written directly into the
            // target, with no temporary stream.
            saveHandler = PdfObjectFactory.createSaver(stream, this.root);
            try {
                saveHandler.saveCopy(options);
            } finally {
                if (saveHandler != null)
                    saveHandler.dispose();
            }
        }
    }

    @Override
    public void save(SaveOptions options) {
        // Saves in place, into the structure's own stream.
        DocumentSaveHandler saveHandler = PdfObjectFactory.createSaver(this.getStructure().getStream(), this.root);
        try {
            // An empty stream gets a full save, otherwise the existing content is kept
            if (this.getStructure().getStream().getLength() == 0)
                saveHandler.save(options);
            else
                saveHandler.saveCopy(options);
        } finally {
            if (saveHandler != null) {
                saveHandler.dispose();
            }
        }
    }

    @Override
    public void dispose() {
        // Only the structure is disposed here; the stream field set through setStream is not
        // closed.
        this.getStructure().dispose();
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() { return  this.stream; }
}
