/*
 * Holds one cached image: a name and MIME type fixed at construction, plus a size and decoded
 * image data that ImageCache sets after decoding the bitmap.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageResource
{
    private String name;
    private String mimeType;
    private ImageSize size;
    private ImageBase data;

    public ImageResource(String name, String mimeType)
    {
        setName(name);
        setMimeType(mimeType);
    }

    public String getName()
    {
        return name;
    }

    /**
     * Private, so the name can only be set through the constructor.
     */
    private void setName(String value)
    {
        name = value;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    private void setMimeType(String value)
    {
        mimeType = value;
    }

    public ImageSize getSize()
    {
        return size;
    }

    public void setSize(ImageSize size)
    {
        this.size = size;
    }

    public ImageBase getData()
    {
        return data;
    }

    public void setData(ImageBase data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Formats as the name followed by the MIME type in parentheses, for example "logo.png
        // (image/png)".
        return StringHelper.concat(new String[]{getName(), " (", getMimeType(), ")"});
    }
}
