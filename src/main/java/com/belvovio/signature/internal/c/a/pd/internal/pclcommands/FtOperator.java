/*
 * Holds an integer and up to two optional numbers of an FT command, parsed from the text after the
 * keyword. render forwards them to the fill writer. toString writes back only the parts that were
 * present, and uses the inherited hasValues flag to tell a bare "FT" from one with parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.core.PclOperator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

public class FtOperator extends PclOperator
{

    public static final String keyword = "FT";
    private int value = 0;
    /**
     * The defaults -1 and -32769 mark unset values, and toString tests first > -1 and second >
     * -32769 against them.
     */
    float first = -1f;
    float second = -32769f;

    @Override
    public int parse(String command)
    {
        if (command.length() > 2)
        {
            StringTokenizer tokenizer = new StringTokenizer(command.substring(2), ", +");
            // Integer.parseInt needs the first token to be a whole number, so "FT3.5" throws
            // NumberFormatException.
            value = Integer.parseInt(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens())
            {
                first = Float.parseFloat(tokenizer.nextToken());
            }
            if (tokenizer.hasMoreTokens())
            {
                second = Float.parseFloat(tokenizer.nextToken());
            }
            hasValues = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer c)
    {
        // an unset second parameter is passed on as 0
        float x2 = second;
        // The threshold -32 * 1024 is -32768. The default -32769 and any parsed value below -32768
        // fall under it and become 0, so "FT3,4" renders as writeFill(3, 4, 0).
        if (second < -32 * 1024)
        {
            x2 = 0;
        }
        c.getCurves().writeFill(value, first, x2);
    }

    @Override
    public String toString()
    {
        StringBuilder res = new StringBuilder(keyword);
        if (hasValues)
        {
            res.append(value);
            if (first > -1)
            {
                res.append(',');
                res.append(formatNumber(first, null));
            }
            if (second > -32769f)
            {
                res.append(',');
                res.append(formatNumber(second, null));
            }
        }
        res.append(';');
        return res.toString();
    }

    @Override
    public String getKeyword()
    {
        return keyword;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public float getFirst()
    {
        return first;
    }

    public void setFirst(float first)
    {
        this.first = first;
    }

    public float getSecond()
    {
        return second;
    }

    public void setSecond(float second)
    {
        this.second = second;
    }
}
