/*
 * Child parser element that captures one TrackKern line, starting at the TrackKern marker and
 * ending at the first line break. Each appended input byte is decoded and added to a buffer.
 * flushText publishes the buffer as text, which the parent TrackKernTable reads in its add method.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Text of TrackKernTable element
 */
class TrackKernText extends ParserBase
{

    private String text;
    private TextBuilder2 buffer;

    /**
     * Initializes a new instance of the {@link TrackKernText} class.
     *
     * @param context The context.
     * @param parent  The parent element.
     */
    public TrackKernText(FontContext context, ParserBase parent)
    {
        super(context, parent);
        this.startPatterns = new byte[][]{Encoding2.getDefault().encode("TrackKern")};
        // Any of CRLF, CR or LF ends the line.
        this.endPatterns = new byte[][]{Encoding2.getDefault().encode("\r\n"), Encoding2.getDefault().encode("\r"), Encoding2.getDefault().encode("\n")};


        super.setChildren(new SignatureContext2[]{});


    }

    /**
     * Gets the text of TrackKernTable element
     */
    public String getText()
    {
        return this.text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    @Override
    public void reset()
    {
        this.text = null;
        // After reset, text stays null until flushText runs.
        this.buffer = new TextBuilder2();
        super.reset();
    }

    @Override
    protected void appendGlyph(int index)
    {
        // Each input byte is decoded on its own, with the default encoding, before it is appended.
        this.buffer.append(Encoding2.getDefault().decode(new byte[]{this.input[index]}));
        super.appendGlyph(index);
    }

    @Override
    public void add(Object content)
    {
        super.add(content);
    }

    @Override
    protected void flushText()
    {
        // Must run before the parent reads getText, or the parent sees null.
        this.text = this.buffer.toString();
        super.flushText();
    }


}
