/*
 * Holds up to four numbers of a WG command. parse needs at least three and takes a fourth when one
 * is present. render passes only the first three to the arc writer with the flag true. toString
 * writes the fourth only when it is above -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.core.PclOperator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

public class WgOperator extends PclOperator
{

    public static final String keyword = "WG";
    /**
     * These defaults apply when the command has no parameters: -1073741824, -32768 and -361 for
     * the first three, and 5 for the fourth, which also stays 5 when only three numbers are given.
     */
    private float first = -32768 * 32768f;
    private float second = -32768;
    private float third = -361;
    private float fourth = 5;


    @Override
    public int parse(String command)
    {
        if (command.length() > 2)
        {
            StringTokenizer tokenizer = new StringTokenizer(command.substring(2), ", +");
            first = Float.parseFloat(tokenizer.nextToken());
            second = Float.parseFloat(tokenizer.nextToken());
            third = Float.parseFloat(tokenizer.nextToken());
            // For example, "WG50,0,45" sets 50, 0 and 45 and leaves fourth at 5, while
            // "WG50,0,45,2" sets fourth to 2. Fewer than three tokens makes nextToken throw.
            if (tokenizer.hasMoreTokens())
            {
                fourth = Float.parseFloat(tokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer c)
    {
        c.getCurves().writeArc(first, second, third, true);
    }

    @Override
    public String toString()
    {
        StringBuilder res = new StringBuilder(keyword);
        res.append(formatNumber(first, null));
        res.append(',');
        res.append(formatNumber(second, null));
        res.append(',');
        res.append(formatNumber(third, null));
        // With the default of 5 the fourth field is always written. Only a value of -1 or below,
        // parsed or set through setFourth, leaves it out.
        if (fourth > -1)
        {
            res.append(',');
            res.append(formatNumber(fourth, null));
        }
        res.append(';');
        return res.toString();
    }

    @Override
    public String getKeyword()
    {
        return keyword;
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

    public float getThird()
    {
        return third;
    }

    public void setThird(float third)
    {
        this.third = third;
    }

    public float getFourth()
    {
        return fourth;
    }

    public void setFourth(float fourth)
    {
        this.fourth = fourth;
    }

}
