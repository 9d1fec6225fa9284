/*
 * Adapts a zip entry plus an in-memory copy of its data to ArchiveEntry. The constructor copies
 * name, comment, modification date and both sizes once, so each getter returns a stored value
 * without going back to the entry. Unlike TarEntry, the date and comment here come from the entry
 * itself.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.internal.a.a.a.a.a.g.G;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.util.Date;

public class ZipEntry2 implements ArchiveEntry
{

    private G entry; 


    private void setEntry(G value)
    {
        entry = value;
    }
    
    ZipEntry2(G entry, ByteArrayInputStream entryStream) 
    {
        setEntry(entry);
        setName(entry.getName());
        setComment(entry.getComment());
        setModified(entry.getLastModifiedDate());
        // Both sizes are taken as the entry reports them at construction; later reads do not
        // consult the entry again.
        setSize(entry.getSize());
        setCompressedSize(entry.getCompressedSize());        
        // readAllBytes drains the given stream into a new MemoryStream, so getStream serves this
        // object's own copy of the bytes.
        setStream(new MemoryStream(entryStream.readAllBytes()));
    }

    private String name;

    @Override
    public final String getName()
    {
        return name;
    }

    private void setName(String value)
    {
        name = value;
    }


    private String comment;

    @Override
    public final String getComment()
    {
        return comment;
    }

    private void setComment(String value)
    {
        comment = value;
    }


    private Date modified;

    @Override
    public final Date getModified()
    {
        return modified;
    }

    private void setModified(Date value)
    {
        modified = value;
    }


    private long size;

    @Override
    public final long getUncompressedSize()
    {
        return size;
    }

    private void setSize(long value)
    {
        size = value;
    }


    private long compressedSize;

    @Override
    public final long getCompressedSize()
    {
        return compressedSize;
    }

    private void setCompressedSize(long value)
    {
        compressedSize = value;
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
