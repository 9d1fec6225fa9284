package com.belvovio.signature.utils.files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Makes and removes temporary files, in the system's temporary directory.
 */
public class TempFileManager {

    TempFileManager() {
    }

    /**
     * Creates a new empty temporary file whose name is made from the one given (its base name,
     * a unique part and its extension), for example "temp-123456789.zip" for "temp.zip".
     *
     * @param fileName The name the temporary file is named after.
     * @return The path of the new file.
     */
    public Path createTempPath(String fileName) {
        String name = Paths.get(fileName).getFileName().toString();
        int dot = name.lastIndexOf('.');
        String prefix = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : null;
        try {
            return Files.createTempFile(prefix + "-", suffix);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Removes a temporary file if it still exists. A file that cannot be removed now (for instance,
     * one still open) is removed when the program ends.
     *
     * @param path The file.
     */
    public void delete(Path path) {
        if (path == null) {
            return;
        }
        try {
            Files.deleteIfExists(path);
        } catch (IOException ex) {
            path.toFile().deleteOnExit();
        }
    }
}
