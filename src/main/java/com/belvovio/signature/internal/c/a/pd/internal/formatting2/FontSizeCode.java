/*
 * Reads the number from an "&k#S" token and maps it to a font width when written: 0 gives 10, 2
 * gives 16.66 and 4 gives 12. Any other number leaves the font untouched. toString renders the
 * stored number back into the template.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.command.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "&kS" commands.
 */
public class FontSizeCode extends BitmapException
{
    public static final String CODE = "&kS";

    public static final String TEMPLATE = "&k#S";

    @Override
    public String getToken()
    {
        return CODE;
    }

    /**
     * The value.
     */
    private int value;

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

    @Override
    public int parse(String token)
    {
        // Drops the two leading characters and the trailing letter, so "&k4S" yields "4". An empty
        // or non-numeric middle makes Integer.parseInt throw NumberFormatException.
        value = Integer.parseInt(token.substring(2, token.length() - 1));

        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        if (value == 0 || value == 2 || value == 4)
        {
            float size = 10f;
            if (value == 2)
            {
                size = 16.66f;
            }
            else if (value == 4)
            {
                size = 12f;
            }

            // The primary flag is read once and passed to both setWidth and applyFont, so both
            // calls get the same value.
            boolean extend = composer.isPrimary();
            composer.getFont().setWidth(size, extend);
            composer.applyFont(extend);
        }
    }

    @Override
    public String toString()
    {
        String size = formatNumber(value, numberFormat);
        return StringExtensions.concat(new String[]{PREFIX, StringExtensions.replace(TEMPLATE, "#", size)});
    }
}
