/*
 * Manages one temporary folder per instance and hands out unique file paths inside it. init first
 * deletes prefixed folders under the root that no other process still locks, then creates this
 * folder and opens a .pid file inside it. getNextTempFilePath works only after a successful init.
 * dispose closes and deletes the .pid file, then passes the folder to Directory2.deleteEmpty. A
 * lock object guards the initialized flag, the .pid path and the lock file.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class BlobTempFileService implements ExtensionBase {
    private final Object lock = new Object();
    private final ErrorHandler errorHandler;
    private final TempFileInfo tempFileInfo;
    private String pidFilePath;
    private boolean initialized = false;
    private FileStream2 lockFile;

    public BlobTempFileService() {
        errorHandler = new DefaultErrorHandler();
        tempFileInfo = new DefaultTempFileInfo();
    }

    public BlobTempFileService(String tempRootPath) {
        errorHandler = new DefaultErrorHandler();
        tempFileInfo = new DefaultTempFileInfo(tempRootPath);
    }

    public BlobTempFileService(ErrorHandler errorHandler, TempFileInfo tempFileInfo) {
        if (errorHandler == null)
            throw new ArgumentNullException("errorHandler");
        if (tempFileInfo == null)
            throw new ArgumentNullException("tempFileInfo");
        this.errorHandler = errorHandler;
        this.tempFileInfo = tempFileInfo;
    }

    /**
     * The name is generated before the lock is taken. The call then throws unless init has
     * succeeded, so after a failed init the service cannot supply paths.
     */
    @Override
    public final String getNextTempFilePath() {
        String fileName = ClassType.getGuidFormatter().format("N");
        synchronized (lock) {
            if (!initialized)
                throw new InvalidOperationException("Blob temp file service is not initialized successfully");
            return FileExtension.combinePath(tempFileInfo.getDirectory(), fileName);
        }
    }

    @Override
    public final boolean getInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public final TempFileInfo getTempFileInfo() {
        return tempFileInfo;
    }

    /**
     * Calling init twice throws. If creating the folder or opening the .pid file fails, the error
     * is logged and the service stays uninitialized, so a later init can try again and also
     * repeats the cleanup.
     */
    @Override
    public final void init() {
        synchronized (lock) {
            if (initialized)
                throw new InvalidOperationException("Already initialized");
            cleanupStaleFiles();
            pidFilePath = FileExtension.combinePath(tempFileInfo.getDirectory(), ".pid");
            try {
                Directory2.createDirectory(tempFileInfo.getDirectory());
                // The open .pid file marks the folder as in use by this process.
                lockFile = new FileStream2(pidFilePath, 1);
            } catch (RuntimeException ex) {
                errorHandler.logError(ex.toString());
                return;
            }
            initialized = true;
        }
    }

    /**
     * Without a successful init, only an existing folder is passed to deleteEmpty. Otherwise the
     * .pid handle is closed first, which releases the in-use mark that cleanupStaleFiles tests
     * for, and then the file is deleted.
     */
    @Override
    public final void dispose() {
        synchronized (lock) {
            if (!initialized) {
                if (Directory2.exists(tempFileInfo.getDirectory()))
                    Directory2.deleteEmpty(tempFileInfo.getDirectory());
                return;
            }
            if (lockFile != null) {
                lockFile.close();
                FileUtils.deleteFile(pidFilePath);
            }
            Directory2.deleteEmpty(tempFileInfo.getDirectory());
        }
    }

    /**
     * Scans the root for directories whose names start with the prefix. If opening a folder's .pid
     * lock throws, the exception is swallowed and the folder is kept. If the open succeeds, or
     * returns null, the folder is deleted recursively, and a delete failure is logged rather than
     * thrown.
     */
    private void cleanupStaleFiles() {
        for (String path : Directory2.getDirectories(tempFileInfo.getRootPath(), StringHelper.format("{0}*", new Object[]{tempFileInfo.getPrefix()}))) {
            String pidFilePath = FileExtension.combinePath(path, ".pid");
            try {
                // Opening the .pid file only succeeds when no live process holds it.
                IDisposable lockFile = FileUtils.openLock(pidFilePath, 3, 3, 0);
                if (lockFile != null)
                    lockFile.dispose();
                try {
                    Directory2.delete(path, true);
                } catch (RuntimeException ex) {
                    errorHandler.logError(ex.toString());
                }
            } catch (RuntimeException ex) {
            }
        }
    }
}
