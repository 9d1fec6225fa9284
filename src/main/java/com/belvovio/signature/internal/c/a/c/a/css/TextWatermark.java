/*
 * Builds an XML-like WatermarkSettings string from the current text, font, color and opacity each
 * time write runs, stores it with setData, and then lets ContentElement write it. The short
 * constructor leaves text null, which selects the image-source form.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.core.lib.imaging.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.Color;

public class TextWatermark extends ContentElement
{
    private String text;
    private String fontName;
    private float fontSize;
    private Color color;
    /**
     * Defaults to fully opaque and is emitted in both branches.
     */
    private float opacity = 1;

    public TextWatermark(Document2 document, String text, String fontName, float fontSize, Color color) throws Exception
    {
    	this(document);
        this.text = text;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.color = color;
    }

    public TextWatermark(Document2 document) throws Exception
    {
        super(document);
    }

    public void setOpacity(float value)
    {
        opacity = value;
    }

    @Override
    public void write(PdfWriter writer) throws Exception
    {
        StringBuilder xmp = new StringBuilder();
        xmp.append("<WatermarkSettings>");

        // Null or empty text chooses the SourceFile form; font name, size and color are read only
        // here, so color may be null only when text is empty.
        if (!StringUtil.isNullOrEmpty(text))
        {
            xmp.append("<Font name=\"");
            xmp.append(fontName);
            xmp.append("\" size=\"");
            TextWriter.appendFloat(fontSize, xmp);
            xmp.append("\" />");
            xmp.append(text);
            xmp.append("<Color r=\"");
            // Channels are divided by 256, so 255 becomes 0.99609375 and 128 becomes 0.5.
            TextWriter.appendFloat((color.getR() & 0xFF) / 256.0f, xmp);
            xmp.append("\" g=\"");
            TextWriter.appendFloat((color.getG() & 0xFF) / 256.0f, xmp);
            xmp.append("\" b=\"");
            TextWriter.appendFloat((color.getB() & 0xFF) / 256.0f, xmp);
            xmp.append("\" />");
        }
        else
        {
            xmp.append("<SourceFile type=\"\" name=\"CurrentImage\" />");
        }

        xmp.append("<Opacity value=\"");
        TextWriter.appendFloat(opacity, xmp);
        xmp.append("\" /></WatermarkSettings>");

        // The data is rebuilt on every write, so a setOpacity call made before write is reflected
        // in the output.
        setData(StringBuilderUtil.asString(xmp));

        super.write(writer);
    }
}
