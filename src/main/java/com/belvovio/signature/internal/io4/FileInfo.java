/*
 * Represents one file path: the constructor validates it and resolves the full path once, which
 * existence checks, length and deletion then use, while the path as given is kept for toString and
 * error messages. Existence is checked against the file system on each call, so results can change
 * between calls.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;

import java.io.File;

@Serializable2
public final class FileInfo extends FileSystemInfo {

    public FileInfo(String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }
        validatePath(fileName);
        this.originalPath = fileName;
        fullPath = FileExtension.getFullPath(fileName);
    }

    public boolean exists5() {
        File file = new File(fullPath);
        return file.exists();
    }

    @Override
    public String getName() {
        return FileExtension.getFileName(this.fullPath);
    }

    /**
     * Length in bytes; a missing file raises FileNotFoundException naming the path as given rather
     * than the full path.
     */
    public long getLength() {
        if (!exists5()) {
            String message = StringHelper.concat(
                    new String[]{"Could not find file \"", originalPath, "\"."});
            throw new FileNotFoundException(message, originalPath);
        }
        File file = new File(fullPath);
        return file.length();
    }

    public void delete() {
        FileUtils.delete(fullPath);
    }

    @Override
    public String toString() {
        return originalPath;
    }
}
