/*
 * Holds a border's style as an integer code together with its width, and converts between the code
 * and a lowercase style name. setStyleByName and getStyleName share one fixed mapping of seven
 * names to codes, so a code chosen by name always maps back to the same name. The defaults are the
 * code used for "solid" and a width of 1000.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class BorderStyle2 extends Area2
{
    private int styleCode = 133;
    private int width = 1000;

    /**
     * Any int is accepted here; only the seven codes known to getStyleName can be turned back into
     * a name.
     */
    public void setStyleCode(int styleCode)
    {
        this.styleCode = styleCode;
    }

    public void setStyleByName(final String borderStyleName)
    {
        // Matching ignores case, so "Dashed" and "DASHED" both select the dashed code; a name
        // outside the seven leaves the current code unchanged.
        final String lowerCase = StringHelper.toLowerCase(borderStyleName);
        if ("dotted".equals(lowerCase))
        {
            this.setStyleCode(36);
        }
        else if ("dashed".equals(lowerCase))
        {
            this.setStyleCode(31);
        }
        else if ("solid".equals(lowerCase))
        {
            this.setStyleCode(133);
        }
        else if ("double".equals(lowerCase))
        {
            this.setStyleCode(37);
        }
        else if ("groove".equals(lowerCase))
        {
            this.setStyleCode(55);
        }
        else if ("ridge".equals(lowerCase))
        {
            this.setStyleCode(119);
        }
        else if ("none".equals(lowerCase))
        {
            this.setStyleCode(95);
        }
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getStyleCode()
    {
        return this.styleCode;
    }

    public String getStyleName()
    {
        String styleName;
        switch (this.getStyleCode())
        {
            case 95:
            {
                styleName = "none";
                break;
            }
            case 31:
            {
                styleName = "dashed";
                break;
            }
            case 36:
            {
                styleName = "dotted";
                break;
            }
            case 133:
            {
                styleName = "solid";
                break;
            }
            case 37:
            {
                styleName = "double";
                break;
            }
            case 55:
            {
                styleName = "groove";
                break;
            }
            case 119:
            {
                styleName = "ridge";
                break;
            }
            // A code set directly through setStyleCode that is not one of the seven ends up here,
            // so getStyleName fails with an exception rather than returning null.
            default:
            {
                throw new InvalidOperationException2(StringHelper.concat(new String[] { "Unsupported rule style: ", IntParser.toString(this.getStyleCode()) }));
            }
        }
        return styleName;
    }

    public int getWidth()
    {
        return this.width;
    }
}
