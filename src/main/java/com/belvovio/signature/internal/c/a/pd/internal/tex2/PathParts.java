package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * @brief Represents the parts (components) of a file name.
 */

class PathParts {

    private String path = StringHelper.EMPTY;
    private String directory = StringHelper.EMPTY;
    private String folder = StringHelper.EMPTY;
    private String extension = StringHelper.EMPTY;

    /**
     * Creates a new instance of the {@link PathParts} class.
     *
     * @param fileName The name of the file.
     */
    PathParts(String fileName) {
        // Any exception from the helpers is swallowed, leaving the remaining parts empty. Null or
        // empty input gives empty parts, while path keeps the value as given, null included.
        try {
            path = fileName;
            folder = StringHelper.isNullOrEmpty(path) ? StringHelper.EMPTY : PathHelper.getFolder(path);
            directory = StringHelper.isNullOrEmpty(path) ? StringHelper.EMPTY : PathHelper.getDirectory(path);
            extension = StringHelper.isNullOrEmpty(path) ? StringHelper.EMPTY : PathHelper.getExtension(path);
        } catch (Exception ignored) {
        }
    }


    String getPath() {
        return path;
    }

    String getFolder() {
        return folder;
    }

    /**
     * Gets the directory path.
     */
    String getDirectory() {
        return directory;
    }

    String getExtension() {
        return extension;
    }

}
