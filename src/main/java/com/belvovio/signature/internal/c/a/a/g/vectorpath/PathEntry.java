package com.belvovio.signature.internal.c.a.a.g.vectorpath;

/// <summary>
/// Provides an abstract base class for entries within a path.
///
/// </summary>
public abstract class PathEntry
{
    /// <summary>
    /// Size of the path entry.
    /// </summary>
    public final int getSize()
    {
        // Fixed at 26, the same slot width PathRecord reads and writes.
        return 26;
    }

    /// <summary>
    /// Raw value of the path entry.
    /// </summary>
    public byte[] data;

    /// <summary>
    /// Gets the raw value of the path entry.
    /// </summary>
    public byte[] getData()
    {
        // Returns the field itself, so writes through it change the entry.
        return data;
    }
}
