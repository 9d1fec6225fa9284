package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "(sV" commands.
 */
public class SpacingCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "(sV";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "(s#V";

    /**
     * The value.
     */
    private float value;

    @Override
    public int parse(String token)
    {
        // checkPrefix runs first, so both "(s" and ")s" are accepted and set enabled before the
        // value is read.
        checkPrefix(token);

        value = Float.parseFloat(token.substring(2, token.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // The bounds 0.25 to 999.75 match SectionProperties MIN_HEIGHT/MAX_HEIGHT. Out-of-range
        // values are ignored.
        if (value >= 0.25f && value <= 999.75)
        {
            composer.getFont().setHeight(value, isEnabled());
        }
    }

    @Override
    public String toString()
    {
        String v = formatNumber(value, numberFormat);
        return applyFlag(PREFIX + TEMPLATE.replace("#", v));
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
    public float getValue()
    {
        return value;
    }

    /**
     * Sets the value.
     * @param value the value to set
     */
    public void setValue(float value)
    {
        this.value = value;
    }
}
