/*
 * Wraps a file stream as a BoundedStream and remembers the file's path. create makes a new file
 * and marks the stream as explicitly created, so its temporal flag may be changed. If that flag is
 * still true at disposal, afterDispose deletes the file. open wraps an existing file, can never be
 * made temporal and is never deleted. validateTarget refuses to save into a file stream whose
 * normalized path matches this one, and the getters call checkNotDisposed first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class FileBackedStream extends BoundedStream {
    private final boolean explicitlyCreated;
    private final String fileLocation;
    private boolean temporal;

    private FileBackedStream(FileStream2 fileStream, boolean explicitlyCreated, boolean temporal, boolean canDispose) {
        super(fileStream, canDispose);
        this.explicitlyCreated = explicitlyCreated;
        this.temporal = temporal;
        // The path is captured at construction, so afterDispose can delete the file without
        // reading the wrapped stream.
        this.fileLocation = fileStream.getPath();
    }

    public boolean isTemporal() {
        this.checkNotDisposed();
        return this.temporal;
    }

    public void setTemporal(boolean temporal) {
        this.checkNotDisposed();
        // Only streams made by create may change temporal; those from open throw
        // IllegalStateException here.
        this.requireExplicit();
        this.temporal = temporal;
    }

    public boolean getExplicitlyCreated() {
        this.checkNotDisposed();
        return this.explicitlyCreated;
    }

    public String getFileLocation() {
        this.checkNotDisposed();
        return this.fileLocation;
    }

    /**
     * Null in gives null out here and in fileStreamOf; otherwise the wrapped base stream is
     * returned.
     */
    public static Stream streamOf(FileBackedStream fileBackedStream) {
        Stream result = null;
        if (fileBackedStream != null) {
            result = fileBackedStream.getBaseStream();
        }

        return result;
    }

    public static FileStream2 fileStreamOf(FileBackedStream fileBackedStream) {
        FileStream2 result = null;
        if (fileBackedStream != null) {
            result = (FileStream2)fileBackedStream.getBaseStream();
        }

        return result;
    }

    static FileBackedStream create(String fileLocation, boolean temporal) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        } else {
            return new FileBackedStream(FileStreams.create(fileLocation), true, temporal, true);
        }
    }

    static FileBackedStream open(String fileLocation) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        } else {
            return new FileBackedStream(FileStreams.open(fileLocation, 3), false, false, true);
        }
    }

    @Override
    protected void afterDispose() {
        if (this.explicitlyCreated && this.temporal) {
            FileStreams.delete(this.fileLocation);
            // Clearing the flag means a repeated afterDispose call does not try to delete the file
            // again.
            this.temporal = false;
        }

        super.afterDispose();
    }

    @Override
    public void validateTarget(Stream target) {
        FileStream2 targetStream = TypeConverter.safeCast(target, FileStream2.class);
        // Paths are compared only after StringHelper.normalize; any target that passes goes on to
        // the base class check.
        if (targetStream != null && StringHelper.areEqual(StringHelper.normalize(targetStream.getPath()), StringHelper.normalize(this.fileLocation))) {
            throw new ArgumentException3("Saving to the same stream is not allowed.");
        } else {
            super.validateTarget(target);
        }
    }

    private void requireExplicit() {
        if (!this.explicitlyCreated) {
            throw new IllegalStateException("The stream was not created explicitly and cannot be marked as temporal or persistent.");
        }
    }
}
