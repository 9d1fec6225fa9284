package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "(sW" commands.
 */
public class WidthCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "(sW";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "(s#W";

    /**
     * The value.
     */
    private int value;

    /**
     * "(s40W" gives 40. The number is returned instead of 0, so the caller receives it.
     */
    @Override
    public int parse(String token)
    {
        value = Integer.parseInt(token.substring(2, token.length() - 1));

        return value;
    }

    @Override
    public void write(PclComposer composer)
    {
        // Passes the attached data as is, even when it is null or empty.
        composer.getDrawing().setWidthData(getData());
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
