/*
 * Font source whose stream content and length come from its fontName string, with filePath kept as
 * the key that SystemFontMapper uses to find and deduplicate registrations. Validity depends only
 * on fontName being present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/*
  Font source whose data is held in a string, registered under a file path.
 */
public class FontFileSource extends FontDataSource {
    private String fontName;
    private String filePath;

    public String getFontName()
    {
        return fontName;
    }
    public void setFontName(String value)
    {
        fontName = value;
    }


    public String getFilePath()
    {
        return filePath;
    }
    public void setFilePath(String value)
    {
        filePath = value;
    }

    @Override
    public Stream openStream()
    {
        byte [] data = ValueConverter.toBytes(getFontName());
        // The stream is built from the bytes that ValueConverter produces for fontName, not from
        // the file at filePath.
        return new MemoryStream2(data );
    }
    @Override
    public int getLength()
    {
        // The length counts string characters, which matches the stream length only when the
        // conversion gives one byte per character. A null fontName throws here, so isValid should
        // be checked first.
        return getFontName().length();
    }
    @Override
    public boolean isValid()
    {
        return !StringHelper.isNullOrEmpty(getFontName());
    }

}
