/*
 * Adapts a tar header plus an in-memory copy of its data to ArchiveEntry. Name and sizes are read
 * from the header each time they are requested. The comment is always empty. The modification date
 * is the moment this object was created, not a value from the header.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

import java.io.ByteArrayInputStream;
import java.util.Date;

public class TarEntry implements ArchiveEntry
{
    private TarArchiveEntry entry; 
    final TarArchiveEntry getEntry()
    {
        return entry;
    }

    private void setEntry(TarArchiveEntry value)
    {
        entry = value;
    }



    private TarEntry parent;

    final TarEntry getParent()
    {
        return parent;
    }

    TarEntry(TarArchiveEntry entry, ByteArrayInputStream entryStream) 
    {
        setEntry(entry);
        // readAllBytes drains the passed stream into a new MemoryStream, so the caller's stream is
        // at its end afterwards.
        setStream(new MemoryStream(entryStream.readAllBytes()));
    }

    private String name;

    @Override
    public final String getName()
    {
        name = getEntry() != null ? getEntry().getName() : null;
        return name;
    }


    private String comment = "";

    @Override
    public final String getComment()
    {
        return comment;
    }


    private Date modified = DateTime.toJava(DateTime.getUtcNow());

    @Override
    public final Date getModified()
    {
        return modified;
    }


    public long size;

    @Override
    public final long getUncompressedSize()
    {
        if (getParent() != null)
        {
            size = getParent().getUncompressedSize();
        }
        else
        {
            // Uses the header's size, or 0 when no header is set; a parent, when present, takes
            // precedence.
            size = getEntry() != null ? getEntry().getSize() : 0;
        }
        return size;
    }


    public long compressedSize;

    @Override
    public final long getCompressedSize()
    {
        if (getParent() != null)
        {
            compressedSize = getParent().getCompressedSize();
        }
        else
        {
            // Tar data is stored uncompressed, so this reports the same header size as
            // getUncompressedSize.
            compressedSize = getEntry() != null ? getEntry().getSize() : 0;
        }
        return compressedSize;
    }


    public Stream stream;

    @Override
    public final Stream getStream() throws Exception {
        return stream;
    }

    private void setStream(Stream value)
    {
        stream = value;
    }
}
