/*
 * Stream container backed by a file path. It refuses to save into the file it is reading from.
 * Once its stream is disposed it deletes a temporary file if a delete is pending.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.FrameworkException;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.common.PathHelper;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.files.FileHelper;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.runtime.TypeCast;
import com.belvovio.signature.internal.shaded.imaging.cad.system.io.FileStream;
import com.belvovio.signature.internal.shaded.imaging.cad.system.io.Stream;

public final class FileStreamContainer extends StreamContainer {
    private String filePath;
    private boolean isTemporary;
    private boolean deletePending;

    /**
     * Throws once the container is disposed instead of returning a path that may no longer be
     * valid.
     */
    public String getFilePath() {
        this.verifyNotDisposed();
        return this.filePath;
    }

    @Override
    protected void afterStreamDisposed() {
        // Deletion needs both flags. Clearing deletePending afterwards makes the delete happen at
        // most once. The base class step runs after the file is gone.
        if (this.isTemporary && this.deletePending) {
            FileHelper.delete(this.filePath);
            this.deletePending = false;
        }

        super.afterStreamDisposed();
    }

    /**
     * Only a FileStream target is checked. Both paths are made full before comparing, so a
     * relative and an absolute path to the same file still match and throw. Other streams pass to
     * the base check.
     */
    void beforeSaveInternal(Stream stream) {
        FileStream fileStream = TypeCast.asType(stream, FileStream.class);
        if (fileStream != null && PathHelper.areEqual(PathHelper.getFullPath(fileStream.getName()), PathHelper.getFullPath(this.filePath))) {
            throw new FrameworkException("Saving to the same stream is not allowed.");
        } else {
            super.beforeSaveInternal(stream);
        }
    }
}
