/*
 * Wraps a FileStream2 in an OffsetStream and keeps its path plus two flags. explicit is true only
 * for streams built by openWith; temporal asks for the file at that path to be deleted on release.
 * Accessors call throwIfDisposed before answering, setTemporal is refused for non-explicit
 * streams, and save rejects a target file whose path matches this one, ignoring case.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.imaging.core.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

public final class FileBackedStream extends OffsetStream {
    private final boolean explicit;
    private final String path;
    private boolean temporal;

    private FileBackedStream(FileStream2 stream, boolean explicit, boolean temporal, boolean closeOnDispose) {
        this(stream, explicit, temporal, closeOnDispose, false);
    }

    private FileBackedStream(FileStream2 stream, boolean explicit, boolean temporal, boolean closeOnDispose, boolean unused) {
        super(stream, closeOnDispose, unused);
        this.explicit = explicit;
        this.temporal = temporal;
        // The path is captured once here, so getPath and afterRelease use it without asking the
        // stream again.
        this.path = stream.getPath();
    }

    public final boolean isTemporal() {
        throwIfDisposed();
        return temporal;
    }

    public final void setTemporal(boolean value) {
        throwIfDisposed();
        checkExplicit();
        temporal = value;
    }

    public final boolean isExplicit() {
        throwIfDisposed();
        return explicit;
    }

    public final String getPath() {
        throwIfDisposed();
        return path;
    }

    /**
     * A null wrapper yields null instead of throwing; otherwise the base stream is returned as it
     * is.
     */
    public static AsyncStream toStream(FileBackedStream stream) {
        AsyncStream baseStream = null;
        if (stream != null) {
            baseStream = stream.getBaseStream();
        }
        return baseStream;
    }

    /**
     * The cast throws ClassCastException if the base stream is not a FileStream2.
     */
    public static FileStream2 asFileStream(FileBackedStream stream) {
        FileStream2 fileStream = null;
        if (stream != null) {
            fileStream = (FileStream2) stream.getBaseStream();
        }
        return fileStream;
    }

    public static FileBackedStream openExisting(String fileLocation, boolean temporal) {
        return openWith(fileLocation, temporal, false);
    }

    /**
     * Streams built here are explicit and pass closeOnDispose true, and only explicit streams may
     * later change temporal.
     */
    static FileBackedStream openWith(String fileLocation, boolean temporal, boolean bool) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        }
        return new FileBackedStream(CffStringIndex.create(fileLocation), /*explicit*/ true, temporal, /*closeOnDispose*/ true, bool);
    }

    public static FileBackedStream create(String fileLocation) {
        return createNew(fileLocation, false);
    }

    /**
     * The stream is non-explicit and non-temporal, so calling setTemporal on it throws
     * XmpBaseException and afterRelease never deletes its file.
     */
    static FileBackedStream createNew(String fileLocation, boolean unused) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        }
        return new FileBackedStream(CffStringIndex.open(fileLocation, 3, 3, 3), false, false, /*closeOnDispose*/ true, unused);
    }

    @Override
    protected void afterRelease() {
        // The file is deleted only when both flags are set, and before the base class's release
        // step runs. Clearing temporal makes a repeated call skip the delete.
        if (explicit && temporal) {
            CffStringIndex.delete(path);
            temporal = false;
        }
        super.afterRelease();
    }

    @Override
    protected void save(AsyncStream stream) {
        FileStream2 fileStream = TypeHelper.tryCast(stream, FileStream2.class);
        // Both paths are lowercased before comparing, so a target at C:/Img/A.jpg matches a stream
        // at c:/img/a.jpg and is rejected. Targets that tryCast does not yield as a FileStream2
        // skip this check.
        if (fileStream != null && StringHelper.isEqual(StringHelper.toLowerCaseInvariant(fileStream.getPath()),
                StringHelper.toLowerCaseInvariant(path))) {
            throw new XmpBaseException("Saving to the same stream is not allowed.");
        }
        super.save(stream);
    }

    private void checkExplicit() {
        if (!explicit) {
            throw new XmpBaseException(
                    "The stream was not created explicitly and cannot be marked as temporal or persistent.");
        }
    }
}
