/*
 * Creates output streams as files in one directory, the system temp directory by default. Each
 * file is named from a fixed name, or from the type the caller passes when that name is null.
 * releaseStream disposes streams one at a time; the provider keeps no streams itself, so its
 * dispose has nothing to do.
 */
package com.belvovio.signature.internal.html.io;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FileCreateStreamProvider implements ICreateStreamProvider {
    private String directory;

    public String getDirectory() {
        return this.directory;
    }

    public void setDirectory(String value) {
        this.directory = value;
    }

    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public FileCreateStreamProvider() {
        this(null);
    }

    public FileCreateStreamProvider(String name) {
        this(FileSystemHelper.getTempDirectory(), name);
    }

    public FileCreateStreamProvider(String directory, String name) {
        this.setDirectory(directory);
        this.setName(name);
    }

    @Override
    public Stream getStream(String type, String ext) {
        // The file name is the base name plus ext with no separator in between, so ext must carry
        // its own dot: base "page" and ext ".html" give page.html.
        String nm = this.getName();
        if (nm == null) {
            nm = type;
        }
        return FileStreams.create(PathHelper.combine(this.getDirectory(), StringHelper.format(
                "{0}{1}", new Object[]{nm, ext})));
    }

    @Override
    public Stream getStream(String type, String ext, int index) {
        String nm = this.getName();
        if (nm == null) {
            nm = type;
        }
        // The indexed form puts an underscore before the index: base "page", index 2 and ext
        // ".png" give page_2.png in the directory.
        return FileStreams
                .create(PathHelper.combine(this.getDirectory(), StringHelper.format("{0}_{1}{2}", new Object[]{nm, index, ext})));
    }

    @Override
    public void releaseStream(Stream stream) {
        if (stream != null) {
            stream.dispose();
        }
    }

    @Override
    public void dispose() {
    }
}
