package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "(fW" commands.
 */
public class FontCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "(fW";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "(f#W";

    /**
     * The value.
     */
    private int value;

    @Override
    public int parse(String token)
    {
        // "(f40W" gives 40. The number is returned instead of 0, so the caller receives it.
        value = Integer.parseInt(token.substring(2, token.length() - 1));

        return value;
    }

    @Override
    public void write(PclComposer composer)
    {
        // Null or empty data leaves the drawing's font data unchanged.
        if (getData() != null && getData().length > 0)
        {
            composer.getDrawing().setFontData(getData());
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(PREFIX);
        sb.append(TEMPLATE.replace("#", String.valueOf(value)));
        return sb.toString();
    }

    @Override
    public String getToken()
    {
        return CODE;
    }

    /**
     * Gets the value.
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Sets the value.
     * @param value the value to set
     */
    public void setValue(int value)
    {
        this.value = value;
    }
}
