package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.drawing.text.common.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Stream source over a file. When the file deletion is pending, the file is deleted after the stream is disposed.
 */
public final class FileStreamSource extends StreamSlice {
    private final boolean deleteOnDispose;
    private final String filePath;
    private boolean fileDeletePending;

    private FileStreamSource(FileStream2 stream, boolean exclusiveStream, boolean fileDeletePending, boolean leaveOpen, boolean leaveStreamOpen) {
        super(stream, leaveOpen, leaveStreamOpen);

        // create always passes true, so whether the file is deleted depends only on
        // fileDeletePending.
        this.deleteOnDispose = exclusiveStream;
        this.fileDeletePending = fileDeletePending;
        // Captured at construction so the path is still known in afterStreamDisposed, after the
        // stream is gone.
        this.filePath = stream.getName();
    }

    /**
     * Gets the file path.
     *
     * @return The file path.
     */
    public String getFilePath() {
        // Throws once this source is disposed, even though the path is still held.
        this.verifyNotDisposed();
        return this.filePath;
    }

    /**
     * Opens the file stream from the specified path.
     *
     * @param fileLocation     The file location.
     * @param fileDeletePending If true, the file is deleted after the stream is disposed.
     * @return The file stream source instance.
     */
    public static FileStreamSource open(String fileLocation, boolean fileDeletePending) {
        return create(fileLocation, fileDeletePending, false);
    }

    static FileStreamSource create(String fileLocation, boolean fileDeletePending, boolean leaveStreamOpen) {
        // An empty path is rejected with the same exception as a null one.
        if (StringUtils.isNullOrEmpty(fileLocation)) {
            throw new ArgumentNullException2("fileLocation");
        }

        return new FileStreamSource(
                FileOperations.createStream(fileLocation, 2, 3, 3),
                true,
                fileDeletePending,
                true,
                leaveStreamOpen);
    }

    @Override
    protected void afterStreamDisposed() {
        if (this.deleteOnDispose && this.fileDeletePending) {
            FileOperations.deleteFile(this.filePath);
            // Cleared so the file is deleted at most once.
            this.fileDeletePending = false;
        }

        // Base processing runs after the file has been deleted.
        super.afterStreamDisposed();
    }
}
