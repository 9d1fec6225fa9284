package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// <summary>
/// Provides access to a font file.
/// </summary>
public class FontFileSource extends FontFile
{
    private String name;

    private String filePath;

    /// <summary>
    /// Sets a font file path.
    /// </summary>
    public void setFilePath(String value)
    {
        filePath = value;
    }

    /// <summary>
    /// Gets a font name.
    /// </summary>
    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    /// <inheritdoc />
    @Override
    public ColorSpace2 getFontTable()
    {
        byte[] data = ValueConverter.decodeBase64(filePath);
        return new MemoryStream2(data);
    }

    @Override
    public boolean isEmbeddable()
    {
        return !StringUtils.isNullOrEmpty(filePath);
    }
}
