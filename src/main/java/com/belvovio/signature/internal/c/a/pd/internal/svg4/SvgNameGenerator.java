/*
 * Produces numbered file names for images saved beside an output file, and the references that the
 * SVG uses to point to those files.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UriHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SvgNameGenerator
{
    private int counter;

    private String fileName;
    private String baseName;
    private String prefix;

    public SvgNameGenerator(String fileName)
    {
        if (fileName != null)
        {
            this.fileName = PathHelper.getDirectoryName(fileName);
            this.prefix = "";
            this.baseName = PathHelper.getFileNameWithoutExtension(fileName);
        }
        else
            throw new UnsupportedOperationException("later");

    }

    public String nextName(int format)
    {
        // counter is raised before formatting. With base name doc and extension png, the first
        // name is doc.001.png and the 1000th is doc.1000.png, both placed in the output file's
        // directory.
        counter++;
        String name = StringHelper.format("{0}.{1:D3}.{2}", new Object[]{baseName, Integer.valueOf(counter), ImageHelper.getExtension(format)});
        return PathHelper.combine(fileName, name);
    }

    public String resolveUri(String uri)
    {
        if (UriHelper.isAbsoluteUri(uri))
            return uri;

        // A relative reference keeps only its file name, joined with prefix, which the constructor
        // sets to empty.
        return UriHelper.combine(prefix, PathHelper.getFileName(uri));
    }
}
