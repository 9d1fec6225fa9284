/*
 * Font data source backed by a file path: it opens the file for reading, reports its size, and
 * checks that it exists.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.files.FileHelper;
import com.belvovio.signature.internal.ported.dotnet.core.internal.files.FileMetadata;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class FileFontSource2 extends FontDataSource {
    private final String path;

    public String getPath()
    {
        return this.path;
    }

    public FileFontSource2(String path)
    {
        this.path = path;
    }

    @Override
    public Stream openStream()
    {
        return FileHelper.openRead(this.path);
    }

    @Override
    public int getLength()
    {
        // A missing file, or a null path, reports length 0 instead of failing.
        if (!exists())
            return 0;
        else {
            return (int) new FileMetadata(this.path).getLength();
        }

    }

    @Override
    public boolean exists()
    {
        // A null path counts as absent rather than being passed to FileHelper.
        if (this.path == null)
            return false;
        return FileHelper.exists(this.path);
    }
}
