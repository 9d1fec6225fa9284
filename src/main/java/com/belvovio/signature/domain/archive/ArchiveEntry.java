/*
 * Read-only view of one archive member: name, comment, modification date, both sizes and its
 * content stream.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.util.Date;

public interface ArchiveEntry
{
    String getName();

    String getComment();

    Date  getModified();

    long getUncompressedSize();

    long getCompressedSize();

    Stream getStream() throws Exception;
}
