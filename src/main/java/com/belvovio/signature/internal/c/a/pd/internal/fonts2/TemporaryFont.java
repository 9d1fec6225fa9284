/*
 * Loads TrueType font data into java.awt.Font objects and hands each one to FontBase.loadFont. The
 * file, stream, handle and byte-array entry points all end in loadFromBytes. When useTempFile is
 * off, that method parses the bytes from memory. When it is on, it writes them to a uniquely named
 * file in the temp directory and parses that file, which is marked for deletion when the JVM
 * exits. deleteStaleTempFiles removes leftover files matching two name patterns, on platform ids 0
 * to 3 only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.font5.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class TemporaryFont extends FontBase {
    /**
     * File-name pattern used by deleteStaleTempFiles; it matches names built with the prefix used
     * in loadFromBytes.
     */
    private static final String tempFilePattern = "aspose\\_*.tmp";
    /**
     * Shared across all instances and threads, so two files created by the same thread within one
     * millisecond still get different names.
     */
    private static final AtomicLong tempFileCounter = new AtomicLong();
    private final String tempFilePrefix = "aspose_";
    /**
     * True by default; false makes loadFromBytes parse from memory and write no file.
     */
    private boolean useTempFile = true;

    public TemporaryFont(boolean useTempFile) {
        this.useTempFile = useTempFile;
    }

    public TemporaryFont() {
        this(true);
    }

    public static void deleteStaleTempFiles() {
        int platformId = Environment2.getOSVersion().getPlatformId();
        // Only platform ids 0 to 3 are cleaned; on any other id the method returns without
        // touching the temp directory.
        if (platformId != 2 && platformId != 0 && platformId != 1 && platformId != 3) {
            return;
        }
        String tempPath = PathHelper.getTempPath();
        for (String file : FileSystemHelper.getFiles(tempPath, "\\+~JF*.tmp")) {
            new File(file).delete();
        }
        for (String file : FileSystemHelper.getFiles(tempPath, tempFilePattern)) {
            new File(file).delete();
        }
    }

    public void loadFromFile(String path) throws ArgumentException2 {
        // The stream is closed in finally, even when parsing throws.
        FileStream2 fileStream = new FileStream2(path, 3, 1);
        try {
            loadFromStream(fileStream);
        } finally {
            if (fileStream != null)
                fileStream.close();
        }
    }

    public void loadFromStream(Stream stream) {
        if (stream == null)
            throw new ArgumentException3("Value of parameter is incorrect");
        // The buffer is sized to the full stream length, so that length must fit in an int.
        byte[] data = new byte[((int) stream.getLength())];
        stream.read(data, 0, data.length);
        loadFromBytes(data);
    }

    public void loadFromSource(NativeHandle nativeHandle, int length) {
        if (nativeHandle == null)
            throw new ArgumentException3("Value of parameter is incorrect");
        // The handle's source data is cast to byte[], so a source holding any other type throws
        // ClassCastException.
        loadFromBytes((byte[]) nativeHandle.getSource().getData(), length);
    }

    public void loadFromSource(NativeHandle nativeHandle) {
        if (nativeHandle == null)
            throw new ArgumentException3("Value of parameter is incorrect");
        loadFromBytes((byte[]) nativeHandle.getSource().getData());
    }

    public void loadFromBytes(byte[] data) {
        if (data == null)
            throw new ArgumentException3("Value of parameter is incorrect");
        loadFromBytes(data, data.length);
    }

    /**
     * Only the first length bytes are parsed on the in-memory path. A parsing failure on either
     * path is rethrown as ArgumentException2 with the cause attached.
     */
    public void loadFromBytes(byte[] data, int length) {
        if (data == null)
            throw new ArgumentException3("Value of parameter is incorrect");
        if (!this.useTempFile) {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data, 0, length);
            try {
                // Font type 0 is java.awt.Font.TRUETYPE_FONT, the type named in the error message.
                loadFont(Font.createFont(0, byteArrayInputStream));
            } catch (Exception e) {
                throw new ArgumentException2("Unable to create java.awt.Font.TRUETYPE_FONT", e);
            } finally {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            // The name is built from the thread id, the current millisecond and a counter, behind
            // the prefix that deleteStaleTempFiles matches.
            String fileName = "aspose_" + Thread.currentThread().getId() + "_" + System.currentTimeMillis() + "_" + tempFileCounter.incrementAndGet() + ".tmp";
            File file = new File(PathHelper.getTempPath() + fileName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(data, 0, data.length);
                loadFont(Font.createFont(0, file));
            } catch (Exception e) {
                throw new ArgumentException2("Unable to create java.awt.Font.TRUETYPE_FONT", e);
            } finally {
                if (file != null) {
                    // deleteOnExit runs whether or not loading succeeded, so the file stays on
                    // disk until the JVM exits and is removed then.
                    file.deleteOnExit();
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void dispose() {
        this.fontList.clear();
        this.fontList = null;
    }
}
