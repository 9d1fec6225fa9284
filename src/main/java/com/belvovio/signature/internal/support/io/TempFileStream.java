/*
 * Opens a random-access file stream and can remove the file when the stream is disposed. The
 * no-argument, byte-array and access-only constructors create a new uniquely named file in a
 * subfolder of the system temp directory and open it read-write. The path constructor opens an
 * existing file with the chosen access. Disposal closes the underlying stream first and then, if
 * requested, deletes the file.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.filestream.RandomAccessFileStream;

import java.io.File;

public class TempFileStream extends RandomAccessFileStream {

    /**
     * Fixed at construction: true for the no-argument and byte-array forms, caller-chosen
     * otherwise.
     */
    private final boolean deleteOnClose;

    public TempFileStream() {
        super(createTempFileName(), "rw");
        deleteOnClose = true;
    }

    /**
     * The file is freshly named and does not exist yet, so it is always opened read-write.
     */
    public TempFileStream(FolderLayer access, boolean deleteOnClose) {
        super(createTempFileName(), "rw");
        this.deleteOnClose = deleteOnClose;
    }

    public TempFileStream(String path, FolderLayer access, boolean deleteOnClose) {
        // Only FolderLayer.Write opens the file read-write; any other value opens it read-only.
        super(path, access == FolderLayer.Write ? "rw" : "r");
        this.deleteOnClose = deleteOnClose;
    }

    public TempFileStream(byte[] buff) {
        this();
        write(buff, 0, buff.length);
    }

    @Override
    protected void dispose(boolean disposing) {

        // The base stream is disposed first so its file handle is released before deletion is
        // attempted.
        super.dispose(disposing);

        if (this.deleteOnClose && (!(this.fileName.isEmpty()))) {
            try {
                File file = new File(this.fileName);
                if (file.isFile() && file.exists()) {
                    // If immediate deletion fails, the file is left for the JVM to delete when it
                    // exits. Runtime exceptions are swallowed so that disposal itself does not
                    // throw.
                    if (!file.delete())
						file.deleteOnExit();
				}
            } catch (RuntimeException e) {
            }
        }

    }


    /**
     * The subfolder is created when missing, and the file name is a new Guid2 value plus ".tmp".
     */
    private static String createTempFileName() {
        String tmpFolder = com.belvovio.signature.internal.core.adapter.imaging.internal.files.PathNames.combine(com.belvovio.signature.internal.core.adapter.imaging.internal.files.PathNames.getTempPath(), "Aspose.Imaging");
        if (!com.belvovio.signature.internal.core.adapter.imaging.internal.files.PlatformInfo.directoryExists(tmpFolder))
            com.belvovio.signature.internal.core.adapter.imaging.internal.files.PlatformInfo.createDirectory(tmpFolder);

        return com.belvovio.signature.internal.core.adapter.imaging.internal.files.PathNames.combine(tmpFolder, Guid2.newGuid() + ".tmp");

    }
}
