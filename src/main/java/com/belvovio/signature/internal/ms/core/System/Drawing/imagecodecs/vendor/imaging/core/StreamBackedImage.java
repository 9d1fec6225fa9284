/*
 * Abstract base for an image bound to an OffsetStream it owns: subclasses supply isDirty, flush
 * and writeTo, and each save path picks a destination stream and passes it to handle, which ends
 * in writeTo. The stored stream is released with the object's managed resources, and the saving
 * methods check disposal first.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.shaded.common.lib.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileInfo;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class StreamBackedImage extends DisposableBase {

    private OffsetStream stream;

    public OffsetStream getStream() {
        return stream;
    }

    public void setStream(OffsetStream value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // The hook sees the new stream before it is stored; finally stores it even if the hook
        // throws.
        try {
            onStreamAssigned(value);
        } finally {
            stream = value;
        }
    }

    public abstract boolean isDirty();

    public abstract void flush();

    protected void onStreamAssigned(OffsetStream newStream) {
    }

    public void save() {
        throwIfDisposed();
        if (stream == null) {
            throw new IllegalStateException("Cannot perform save operation when underlying stream is not defined.");
        }

        // Rewinds so the image is written from the start of its own base stream.
        stream.rewind();
        handle(stream.getBaseStream());
    }

    public void handle(AsyncStream stream) {
        throwIfDisposed();
        // When the target is this image's own base stream and isDirty returns false, flush runs
        // first and the stream's position is put back so writeTo starts where the caller left it.
        if (this.stream != null && stream == this.stream.getBaseStream() && !isDirty()) {
            // Same base stream with no pending changes: flush it and restore the position.
            long position = stream.getPosition();
            flush();
            stream.setPosition(position);
        }

        writeTo(stream);
    }

    protected abstract void writeTo(AsyncStream stream);

    public void saveAs(String fileName) {
        throwIfDisposed();

        // Same file: writes into the existing base stream at its current position, without
        // rewinding; otherwise a FileStream2 from CffStringIndex.create is written and released
        // even if writing fails.
        if (isSameFile(fileName)) {
            handle(stream.getBaseStream());
        } else {
            FileStream2 fs = CffStringIndex.create(fileName);
            try {
                handle(fs);
            } finally {
                if (fs != null) {
                    fs.release();
                }
            }
        }

    }

    public void saveAsOptions(String fileName, boolean flush) {
        throwIfDisposed();

        if (isSameFile(fileName)) {
            if (flush) {
                stream.rewind();
            } else {
                // Move to the end of the stream.
                stream.seek(0L, 2);
            }

            handle(stream.getBaseStream());
        } else if (!flush && CffStringIndex.exists(fileName)) {
            FileStream2 fs = CffStringIndex.append(fileName);
            try {
                handle(fs);
            } finally {
                if (fs != null) {
                    fs.release();
                }
            }
        } else {
            FileStream2 fs = CffStringIndex.create(fileName);
            try {
                handle(fs);
            } finally {
                if (fs != null) {
                    fs.release();
                }
            }
        }
    }

    @Override
    protected void releaseManaged() {
        // Released and cleared before the base class releases its own resources, so later calls
        // see no stream.
        if (stream != null) {
            stream.release();
            stream = null;
        }

        super.releaseManaged();
    }

    private boolean isSameFile(String fileName) {
        boolean result = false;

        // Only a FileBackedStream can match; a null or other stream gives false, so the save
        // methods fall through to opening the named file.
        if (this.stream instanceof FileBackedStream) {
            FileBackedStream fbs = TypeHelper.castAs(stream, FileBackedStream.class);
            FileInfo left = new FileInfo(fbs.getFileLocation());
            FileInfo right = new FileInfo(fileName);

            result = StringHelper.isEqual(left.getFullName(), right.getFullName());
        }

        return result;
    }
}
