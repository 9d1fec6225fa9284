/*
 * Base for images held in a BoundedStream that can write themselves out: save rewinds the held
 * stream and writes into its base stream, while saveToFile and saveToFileWithMode target that base
 * stream when the path names the same file as a TemporaryFileStream, or else a newly created or
 * appended file they dispose afterwards. Every save path ends in saveTo, which calls the
 * subclass's writeStream, and disposal releases the held stream.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.casting.CastHelper;
import com.belvovio.signature.internal.vendor.imaging.core.internal.files.FileHelper;
import com.belvovio.signature.internal.vendor.imaging.core.internal.files.FilePath;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Base class for objects that are backed by a stream and can save their content.
 */
public abstract class StreamImage extends DisposableObject2 {
    private BoundedStream stream;

    public BoundedStream getStream() {
        return stream;
    }

    public void setStream(BoundedStream value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // onStreamChanged runs before the field changes, so it still sees the old stream through
        // getStream; the new stream is stored even if the hook throws.
        try {
            onStreamChanged(value);
        } finally {
            stream = value;
        }
    }


    public abstract boolean isDirty();

    public abstract void writeContent();


    public void save() {
        checkNotDisposed();

        if (stream == null) {
            throw new IllegalStateException("Cannot perform save operation when underlying stream is not defined.");
        }

        stream.rewind();
        saveTo(stream.getBaseStream());


    }

    public void saveTo(Stream outStream) {
        checkNotDisposed();

        // Only when writing back into the held base stream with no pending changes does
        // writeContent run first, with the position put back afterwards so writeStream starts
        // where the caller left it.
        if (stream != null && outStream == stream.getBaseStream() && !isDirty()) {
            long position = outStream.getPosition();
            writeContent();
            outStream.setPosition(position);
        }

        writeStream(outStream);
    }

    protected abstract void writeStream(Stream outStream);

    protected void onStreamChanged(BoundedStream newStream) {
    }

    public void saveToFile(String path) {
        checkNotDisposed();

        // isSameFile is false when no stream is held, so stream is non-null in this branch.
        if (isSameFile(path)) {
            saveTo(stream.getBaseStream());
        } else {
            FileStream fileStream = FileHelper.create(path);
            try {
                saveTo(fileStream);
            } finally {
                if (fileStream != null) {
                    fileStream.dispose();
                }
            }
        }
    }

    public void saveToFileWithMode(String path, boolean mode) {
        checkNotDisposed();

        if (isSameFile(path)) {
            if (mode) {
                // from start
                stream.rewind();
            } else {
                // on end
                stream.seek(0L, /* SeekOrigin.End */2);
            }
            saveTo(stream.getBaseStream());
        } else {
            // For another path, false appends only to a file that already exists; otherwise a new
            // file is created.
            if (!mode && FileHelper.exists(path)) {
                FileStream fileStream = FileHelper.openAppend(path);
                try {
                    saveTo(fileStream);
                } finally {
                    if (fileStream != null) {
                        fileStream.dispose();
                    }
                }
            } else {
                FileStream fileStream = FileHelper.create(path);
                try {
                    saveTo(fileStream);
                } finally {
                    if (fileStream != null) {
                        fileStream.dispose();
                    }
                }
            }
        }
    }

    private boolean isSameFile(String path) {
        boolean result = false;
        // Any other kind of stream counts as a different file; for a temporary file stream both
        // names are turned into full names before the comparison.
        if (stream instanceof TemporaryFileStream) {
            TemporaryFileStream temporaryFileStream = CastHelper.safeCast(stream, TemporaryFileStream.class);
            FilePath fileToWrite = new FilePath(temporaryFileStream.getFileName());
            FilePath currentFile = new FilePath(path);
            result = StringFormatter.areEqual(fileToWrite.getFullName(), currentFile.getFullName());
        }
        return result;
    }

    @Override
    protected void disposeManaged() {
        if (stream != null) {
            stream.dispose();
            stream = null;
        }

        super.disposeManaged();
    }
}
