/*
 * A stream over a file that records its path and whether it was created or opened. createFile and
 * openFile are the ways in, and both reject a null or empty path. When a createFile stream closes
 * while its persistent flag is true, the file is deleted. Setting a destination that names the
 * same file, compared by normalized path, is rejected.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.common.adapter.base.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class FileBackedStream extends OffsetStream {
    /**
     * True only for createFile streams; openFile sets it false, which makes disposeCore throw.
     */
    private final boolean temporal;
    private final String fileLocation;
    /**
     * Not final: disposeCore sets it, and onClosed clears it after deleting the file.
     */
    private boolean persistent;

    private FileBackedStream(FileStream2 baseStream, boolean closableBaseStream, boolean temporal, boolean persistent) {
        super(baseStream, closableBaseStream);
        this.temporal = temporal;
        this.persistent = persistent;
        this.fileLocation = baseStream.getPath();
    }

    /**
     * Returns the persistent flag, not a stream; it is true for createFile with persistent true or
     * after disposeCore(true).
     */
    public boolean closeStream() {
        verifyNotDisposed();
        return persistent;
    }

    /**
     * Allowed only on createFile streams; the argument becomes the persistent flag, so passing
     * true makes close delete the file.
     */
    public void disposeCore(boolean disposing) {
        verifyNotDisposed();
        requireExplicitCreation();
        this.persistent = disposing;
    }

    public boolean isTemporal() {
        verifyNotDisposed();
        return temporal;
    }

    public String getFileLocation() {
        verifyNotDisposed();
        return fileLocation;
    }

    public static AsyncStream unwrapStream(FileBackedStream stream) {
        AsyncStream result = null;
        // A null stream gives null rather than throwing.
        if (stream != null) {
            result = stream.getBaseStream();
        }

        return result;
    }

    public static FileStream2 unwrapFileStream(FileBackedStream stream) {
        FileStream2 result = null;
        if (stream != null) {
            result = (FileStream2) stream.getBaseStream();
        }

        return result;
    }

    static FileBackedStream createFile(String fileLocation, boolean persistent) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        }

        return new FileBackedStream(CffStringIndex.create(fileLocation), true, true, persistent);
    }

    static FileBackedStream openFile(String fileLocation) {
        if (StringHelper.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        }

        return new FileBackedStream(CffStringIndex.open(fileLocation, 3), true, false, false);
    }

    @Override
    protected void onClosed() {
        // Deletion runs before super.onClosed, and clearing the flag keeps a repeated onClosed
        // from deleting the file again.
        if (temporal && persistent) {
            CffStringIndex.delete(fileLocation);
            persistent = false;
        }

        super.onClosed();
    }

    @Override
    public void onDestinationSet(AsyncStream destinationStream) {
        FileStream2 target = TypeHelper.safeCast(destinationStream, FileStream2.class);
        // Both paths go through normalize before comparing, so two spellings that normalize alike
        // count as the same file.
        if (target != null
                && StringHelper.areEqual(StringHelper.normalize(target.getPath()), StringHelper.normalize(fileLocation))) {
            throw new ArgumentException2("Saving to the same stream is not allowed.");
        }

        super.onDestinationSet(destinationStream);
    }

    private void requireExplicitCreation() {
        if (!temporal) {
            throw new IllegalStateException("The stream was not created explicitly and cannot be marked as temporal or persistent.");
        }
    }
}
