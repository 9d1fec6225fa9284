package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "*cD" commands.
 */
public class DimensionCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "*cD";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "*c#D";

    /**
     * The value.
     */
    private int value = 0;

    /**
     * "*c3D" gives 3. Non-numeric digits throw NumberFormatException.
     */
    @Override
    public int parse(String token)
    {
        value = Integer.parseInt(token.substring(2, token.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // The value goes to the drawing without a range check.
        composer.getDrawing().setDimension(value);
    }

    @Override
    public String toString()
    {
        return PREFIX + TEMPLATE.replace("#", String.valueOf(value));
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
