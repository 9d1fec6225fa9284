package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// <summary>
/// Represents a file system font.
/// </summary>
public class NamedFontSource extends FontFile
{

    private final String name;

    /// <summary>
    /// Gets the full font file path (name).
    /// </summary>
    public String getName()
    {
        return name;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="NamedFontSource"/> class.
    /// </summary>
    /// <param name="name">A full font file path.</param>
    public NamedFontSource(String name)
    {
        this.name = name;
    }

    /// <inheritdocs />
    @Override
    public ColorSpace2 getFontTable()
    {
        return FileOperations.openReadStream(name);
    }

    /// <inheritdocs />
    @Override
    public boolean isEmbeddable()
    {
        if (name == null)
        {
            return false;
        }

        return FileOperations.isExistingFile(name);
    }
}
