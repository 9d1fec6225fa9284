package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;

/**
* Represents image contents descriptor.
*/
public final class ImageDescriptorBlock extends PropertyContainer
{
    /**
    * Initializes a new instance of the {@link ImageDescriptorBlock} class.
    * 
    * @param values The values.
    */
    public ImageDescriptorBlock(Dictionary<String, Object> values)
    {
        super(values);
    }

    /**
    * Initializes a new instance of the {@link ImageDescriptorBlock} class.
    */
    public ImageDescriptorBlock()
    {
        // Default text is four letters plus a carriage return, five characters, which matches the
        // run length 5 set by the Dimension2 default constructor.
        setText("Text\r");
    }

    /**
    * Gets the text content.
    */
    public final String getText()
    {
        // Reverses setText in the opposite order: the stored bytes are unescaped first, then
        // decoded.
        return PdfObjectSerializer.decodeText(PdfObjectSerializer.unescapeBytes(Converter.castToClass(get(Object.class, "Text"), byte[].class)));
    }

    /**
    * Sets the text content.
    */
    public final void setText(String value)
    {
        put("Text", PdfObjectSerializer.escapeBytes(PdfObjectSerializer.encodeText(value)));
    }
}
