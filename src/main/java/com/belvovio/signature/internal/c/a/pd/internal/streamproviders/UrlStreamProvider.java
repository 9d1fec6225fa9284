/*
 * Turns the first of the given URLs into a file path, makes sure its directory exists, and opens a
 * stream at that path through the wrapped create-stream provider. Releasing a stream is passed
 * straight to that provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streamproviders;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UrlPathResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;

/**
 * The provider to create streams for a given urls
 */
public class UrlStreamProvider implements StreamProvider {

    private final ICreateStreamProvider streamProvider;

    /**
     * The provider to create streams for a given urls
     *
     * @param streamProvider The provider used to create the streams
     */
    public UrlStreamProvider(ICreateStreamProvider streamProvider) {
        this.streamProvider = streamProvider;
    }

    @Override
    public Stream getStream(Url[] urls) {
        // Only the first URL decides the path; any further URLs are ignored.
        String path = UrlPathResolver.toPath(urls[0]);
        // Paths longer than 250 characters are cut to their first 230, so a 300-character path
        // keeps characters 0 to 229. The cut can fall inside the file name.
        if (path.length() > 250) {
            path = StringHelper.substring(path, 0, 230);
        }
        String directory = PathHelper.getDirectoryName(path);
        // If no directory can be taken from the path, the call fails with an argument exception
        // that names destinationUrl.
        if (directory == null) {
            throw new ArgumentException3("Invalid save path.", "destinationUrl");
        }
        if (!FileSystemHelper.directoryExists(directory)) {
            FileSystemHelper.createDirectory(directory);
        }
        // The whole path is passed as the name, with an empty extension. With FileStreamProvider,
        // these are used only when its own base name or extension is null.
        return streamProvider.getStream(path, "");
    }

    @Override
    public void releaseStream(Stream stream) {
        streamProvider.releaseStream(stream);
    }
}
