/*
 * Wraps a FileStream2 as an ImageStream and ties the file's lifetime to the stream. A file opened
 * through the create path can be marked temporal, and it is then deleted once the underlying
 * stream is disposed. Files opened through the open paths are never created or temporal, and
 * setTemporal refuses them. Accessors check for disposal first, and saving into a file stream on
 * the same path is rejected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

import java.io.File;

public final class TemporaryFileStream extends ImageStream {
    private final boolean created;
    /**
     * Captured from the stream at construction, so the path is still known for deletion after the
     * stream is disposed.
     */
    private final String filePath;
    private boolean temporal;

    private TemporaryFileStream(FileStream2 stream, boolean created, boolean temporal, boolean canRead, boolean canWrite) {
        super(stream, canRead, canWrite);
        this.created = created;
        this.temporal = temporal;
        this.filePath = stream.getPath();
    }

    public boolean isTemporal() {
        this.verifyNotDisposed();
        return this.temporal;
    }

    public void setTemporal(boolean value) {
        this.verifyNotDisposed();
        this.ensureCreated();
        this.temporal = value;
    }

    public boolean isCreated() {
        this.verifyNotDisposed();
        return this.created;
    }

    public String getFilePath() {
        this.verifyNotDisposed();
        return this.filePath;
    }

    public static BaseStream to_Stream(TemporaryFileStream s) {
        BaseStream ms = null;
        if (s != null) {
            ms = s.getBaseStream();
        }

        return ms;
    }

    /**
     * Casts the base stream to FileStream2, the type the constructor receives; null input gives
     * null.
     */
    public static FileStream2 to_FileStream(TemporaryFileStream s) {
        FileStream2 fs = null;
        if (s != null) {
            fs = (FileStream2) s.getBaseStream();
        }

        return fs;
    }

    public static TemporaryFileStream createFileStream(String fileLocation, boolean temporal) {
        return createFileStreamInternal(fileLocation, temporal, false);
    }

    /**
     * Rejects null or empty paths and marks the stream as created; the create path passes a
     * different first mode argument to openStreamShare than the open paths do.
     */
    static TemporaryFileStream createFileStreamInternal(String fileLocation, boolean temporal, boolean canWrite) {
        if (StringFormatter.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException("fileLocation");
        } else {
            return new TemporaryFileStream(ChannelBlock.openStreamShare(fileLocation, 2, 3, 3), true, temporal, true, canWrite);
        }
    }

    public static TemporaryFileStream openFileStream(String fileLocation) {
        return openFileStreamInternal(fileLocation, false);
    }

    static TemporaryFileStream openFileStreamInternal(String fileLocation, boolean canWrite) {
        if (StringFormatter.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException("fileLocation");
        } else {
            return new TemporaryFileStream(ChannelBlock.openStreamShare(fileLocation, 3, 3, 3), false, false, true, canWrite);
        }
    }

    /**
     * Works like openFileStreamInternal but is public and lets callers choose whether the stream
     * is writable.
     */
    public static TemporaryFileStream openExistingFileStream(String fileLocation, boolean canWrite) {
        if (StringFormatter.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException("fileLocation");
        } else {
            return new TemporaryFileStream(ChannelBlock.openStreamShare(fileLocation, 3, 3, 3), false, false, true, canWrite);
        }
    }

    @Override
    protected void afterStreamDisposed() {
        // If deleting an existing regular file fails, deletion is deferred to JVM exit; temporal
        // is then cleared so that a second call does not try again.
        if (this.created && this.temporal) {
            File fileInfo = new File(this.filePath);
            if (fileInfo.isFile() && fileInfo.exists() && !fileInfo.delete()) {
                fileInfo.deleteOnExit();
            }

            this.temporal = false;
        }

        super.afterStreamDisposed();
    }

    @Override
    void beforeSaveInternal(BaseStream stream) {
        FileStream2 fs = TypeHelper.as(stream, FileStream2.class);
        // Both paths are normalized before comparing, and a match throws BufferSizeException,
        // because the target would be the very file this stream reads from.
        if (fs != null && StringFormatter.areEqual(StringFormatter.normalize(fs.getPath()), StringFormatter.normalize(this.filePath))) {
            throw new BufferSizeException("Saving to the same stream is not allowed.");
        } else {
            super.beforeSaveInternal(stream);
        }
    }

    /**
     * Guards setTemporal: only streams built with created set to true may change the temporal
     * flag.
     */
    private void ensureCreated() {
        if (!this.created) {
            throw new BufferSizeException("The stream was not created explicitly and cannot be marked as temporal or persistent.");
        }
    }
}
