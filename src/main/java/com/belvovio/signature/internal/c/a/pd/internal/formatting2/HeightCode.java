package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "(sH" commands.
 */
public class HeightCode extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "(sH";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "(s#H";

    /**
     * The value.
     */
    private float value;

    /**
     * checkPrefix runs first, so both "(s" and ")s" are accepted and set enabled before the value
     * is read.
     */
    @Override
    public int parse(String token)
    {
        checkPrefix(token);

        // "(s12.5H" gives 12.5.
        value = Float.parseFloat(token.substring(2, token.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // The bounds 0.1 to 576 match SectionProperties MIN_WIDTH/MAX_WIDTH. Out-of-range values
        // skip setWidth.
        if (value >= 0.1f && value <= 576.00f)
        {
            composer.getFont().setWidth(value, isEnabled());
        }

        // The font is applied even when the width was rejected.
        composer.applyFont(isEnabled());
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
