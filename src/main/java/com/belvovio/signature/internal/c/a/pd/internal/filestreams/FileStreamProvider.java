/*
 * Opens file streams in the directory taken from one path given at construction. When the path
 * supplied a base name or extension, these override the name and extension passed to getStream.
 * Closing happens per stream, through releaseStream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filestreams;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;

/**
 * Creates file streams in the directory of the given file path.
 */
public class FileStreamProvider implements ICreateStreamProvider {

    private final String directory;
    private final String baseName;
    private final String extension;

    public FileStreamProvider(String filePath) {
        directory = PathHelper.getDirectoryName(filePath);
        baseName = PathHelper.getFileNameWithoutExtension(filePath);
        extension = PathHelper.getExtension(filePath);
    }

    @Override
    public Stream getStream(String name, String extension) {
        // The name and extension arguments are used only when the matching field is null;
        // otherwise every call gets the same base name and extension from the constructor path.
        String baseName = this.baseName != null ? this.baseName : name;
        String fullExtension = this.extension != null ? this.extension : extension;
        String fileName = StringHelper.format("{0}{1}", baseName, fullExtension);

        return FileStreams.openFile(PathHelper.combine(directory, fileName));
    }

    @Override
    public Stream getStream(String name, String extension, int index) {
        String baseName = this.baseName != null ? this.baseName : name;
        String fullExtension = this.extension != null ? this.extension : extension;
        // The index goes between an underscore and the extension, with no dot added. For example,
        // base name "report", index 3 and extension ".html" give "report_3.html".
        String fileName = StringHelper.format("{0}_{1}{2}", baseName, index, fullExtension);


        return FileStreams.openFile(PathHelper.combine(directory, fileName));
    }

    @Override
    public void releaseStream(Stream stream) {
        // A null stream is ignored, so it is harmless to release a stream that was never opened.
        if (stream != null) {
            stream.dispose();
        }
    }

    /**
     * The provider holds no open resources of its own, so disposing it does nothing.
     */
    @Override
    public void dispose() {
    }
}
