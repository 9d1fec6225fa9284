/*
 * Describes where temporary blob files go: a root path, a fixed folder-name prefix, and a folder
 * under the root named with that prefix plus an identifier generated per instance. Each instance
 * therefore gets its own folder name, and BlobTempFileService can still find sibling folders by
 * the prefix.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DefaultTempFileInfo implements TempFileInfo {
    private final String rootPath;
    private final String directory;
    /**
     * Field initializers run before either constructor body, so both constructors can already use
     * this value.
     */
    private final String uniqueId = ClassType.getGuidFormatter().format("N");

    public DefaultTempFileInfo() {
        rootPath = FileExtension.getTempPath();
        directory = FileExtension.combinePath(getRootPath(), formatFolderName(uniqueId));
    }

    /**
     * Rejects a null root or one that does not exist; the folder for this instance is not created
     * here.
     */
    public DefaultTempFileInfo(String rootTempPath) {
        if (rootTempPath == null)
            throw new ArgumentNullException("rootPath");
        if (!Directory2.exists(rootTempPath))
            throw new ArgumentException(StringHelper.format("Directory \"{0}\" does not exist", new Object[]{rootTempPath}), "rootPath");
        rootPath = rootTempPath;
        directory = FileExtension.combinePath(getRootPath(), formatFolderName(uniqueId));
    }

    @Override
    public final String getDirectory() {
        return directory;
    }

    @Override
    public final String getRootPath() {
        return rootPath;
    }

    @Override
    public final String getPrefix() {
        return "slides_";
    }

    private String formatFolderName(String id) {
        return StringHelper.format(StringHelper.concat(new String[]{"slides_", "{0}"}), new Object[]{id});
    }
}
