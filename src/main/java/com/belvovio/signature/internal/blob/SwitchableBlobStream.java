/*
 * Lets data be written to a file path that may be the very file the current data stream reads
 * from. openStream writes straight to the path when it is a different file. Otherwise it loads
 * pending zip entries and writes to a temp file. dispose then closes the current stream, moves the
 * temp file over the path, reopens the path as the new stream and reports it through the switch
 * callback.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SwitchableBlobStream implements IDisposable {
    private final BlobManager blobManager;
    private final StreamSwitchHandler switchHandler;
    private final String tempPath;
    private Stream2 stream;
    private String tempFileName;
    private FileStream2 tempStream;

    /**
     * tempFilePath is the target to write, not a temp file; it is normalized so that it can be
     * compared with the stream's normalized path.
     */
    public SwitchableBlobStream(BlobManager blobManager, Stream2 dataStream, String tempFilePath, StreamSwitchHandler switchOverCallback) {
        this.blobManager = blobManager;
        stream = dataStream;
        switchHandler = switchOverCallback;
        tempPath = FileExtension.normalizePath(tempFilePath);
    }

    // When the target file is the one currently backing the stream, writing goes to a temp file first.
    public final FileStream2 openStream() {
        if (!isOwnedFile())
            return createFileStream(tempPath);
        // Pending zip entries are loaded while the original file is still in place, before any
        // replacement happens in dispose.
        blobManager.loadPendingEntries();
        ensureTempFile();
        return createFileStream(tempFileName);
    }

    private boolean isOwnedFile() {
        if (!TypeHelper.isOfType(stream, FileStream2.class))
            return false;
        if (!StringHelper.isEqual(FileExtension.normalizePath(((FileStream2) stream).getPath()), tempPath))
            return false;

        return true;
    }

    @Override
    public final void dispose() {
        if (tempStream != null)
            tempStream.dispose();
        // A swap happens only when openStream took the temp-file route. The old stream is disposed
        // before the move so that the file it holds can be replaced.
        if (tempFileExists()) {
            stream.dispose();
            FileUtils.moveFile(tempFileName, tempPath, true);
            FileUtils.deleteFile(tempFileName);
            switchToFile(tempPath);
        }
    }

    private boolean tempFileExists() {
        return !StringHelper.isNullOrEmpty(tempFileName) && FileUtils.fileExists(tempFileName);
    }

    private FileStream2 createFileStream(String path) {
        // Remembered so that dispose closes the write stream before any move.
        tempStream = new FileStream2(path, 2, 2);
        return tempStream;
    }

    private void ensureTempFile() {
        if (!blobManager.getTempFileService().getInitialized())
            blobManager.getTempFileService().init();
        tempFileName = blobManager.getTempFileService().getNextTempFilePath();
    }

    private void switchToFile(String path) {
        stream = new FileStream2(path, 3, 1, 1);
        switchHandler.onSwitch(stream);
    }

    public abstract static class StreamSwitchHandler extends MulticastDelegate2 {
        public abstract void onSwitch(Stream2 stream);
    }
}
