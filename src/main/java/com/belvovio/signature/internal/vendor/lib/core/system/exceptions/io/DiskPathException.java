/*
 * I/O error for a path outside the disk, built on IOException2 with either a fixed default message
 * or the caller's.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public class DiskPathException extends IOException2
{
    public DiskPathException()
    {
        super("Attempted to access a path that is not on the disk.");
    }

    public DiskPathException(String message)
    {
        super(message);
    }
}
